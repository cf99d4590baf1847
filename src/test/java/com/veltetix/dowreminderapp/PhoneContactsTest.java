/*
 * Tests PhoneContacts with a content provider registered under the contacts authority that always
 * returns three fixed rows. It checks the list, a search on part of a number, and the form a
 * tapped contact opens.
 */
package com.veltetix.dowreminderapp;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PhoneContactsTest extends AppTestBase {

	/** The device's contacts, which Robolectric lacks: one table of names and numbers. */
	public static class DeviceContacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection,
				String[] selectionArgs, String sortOrder) {
			// Built on the projection the caller asked for, so the two values fill whatever
			// columns PhoneContacts requested, name then number. Selection and sort order are
			// ignored, so rows come back in this order.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Asha", "98200 11111" });
			cursor.addRow(new Object[] { "Bala", "98200 22222" });
			cursor.addRow(new Object[] { "Chetan", "98300 33333" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// PhoneContacts only queries, so the other operations return empty results.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection,
				String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void listsSearchesAndAddsTheTappedContact() {
		// Must be registered before the screen starts, because its fragment queries
		// Phone.CONTENT_URI, under this authority, in onActivityCreated.
		Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
		PhoneContacts screen = start(PhoneContacts.class, null);
		ListView list = (ListView) screen.findViewById(R.id.phoneList);
		assertEquals(3, list.getCount());
		ViewGroup row = (ViewGroup) list.getChildAt(2);
		// Row 2 is Chetan, whose row is expected to show name and number in separate texts.
		assertEquals("Chetan 98300 33333", ((TextView) row.getChildAt(0)).getText() + " "
				+ ((TextView) row.getChildAt(1)).getText());

		((EditText) screen.findViewById(R.id.phoneSearchName)).setText("22222");
		settle();
		// "22222" matches only Bala's number, so the search is expected to cover the number as
		// well as the name.
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		Intent add = nextStarted();
		assertEquals(FormActivity.class.getName(), add.getComponent().getClassName());
		// Starting a form from the captured intent shows that the name and mobile extras fill its
		// fields.
		FormActivity form = start(FormActivity.class, add);
		assertEquals("Bala", ((TextView) form.findViewById(R.id.formName)).getText().toString());
		assertEquals("98200 22222",
				((TextView) form.findViewById(R.id.formMobile)).getText().toString());
	}
}
