/*
 * Tests the My Contacts list: showing every entry, searching by name, the intent a tapped row
 * builds for Details, and a row's delete button with its confirmation dialog.
 */
package com.veltetix.dowreminderapp;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

public class MyContactsTest extends AppTestBase {

	@Test
	public void listsSearchesAndOpensDetails() {
		store("Alice", "9800000001", "1", "1/1/2030");
		store("Bob", "9800000002", "1", "1/1/2030");
		Entries albert = store("Albert", "9800000003", "0", "2/2/2030");
		MyContacts screen = start(MyContacts.class, null);
		ListView list = (ListView) screen.findViewById(R.id.myEntriesList);
		assertEquals(3, list.getCount());

		((EditText) screen.findViewById(R.id.searchName)).setText("al");
		settle();
		assertEquals(2, list.getCount());
		// "al" keeps Alice and Albert and drops Bob. Albert is at position 1 of the filtered list,
		// so the tap must resolve against the rows shown.
		list.performItemClick(null, 1, 0);
		Intent details = nextStarted();
		assertEquals(Details.class.getName(), details.getComponent().getClassName());
		assertEquals("Albert", details.getStringExtra(MyContacts.EXTRA_NAME));
		// The id travels as a string extra, hence the + "" on the stored long.
		assertEquals(albert.getId() + "", details.getStringExtra(MyContacts.EXTRA_ID));
		assertEquals("9800000003", details.getStringExtra(MyContacts.EXTRA_MOBILE));
		assertEquals("2/2/2030", details.getStringExtra(MyContacts.EXTRA_CDATE));
	}

	@Test
	public void rowDeleteAsksThenDeletesOnYesOnly() {
		store("Alice", "9800000001", "1", "1/1/2030");
		store("Bob", "9800000002", "1", "1/1/2030");
		MyContacts screen = start(MyContacts.class, null);
		ListView list = (ListView) screen.findViewById(R.id.myEntriesList);

		// Row 1 is Bob. No must leave both entries in the database and both rows in the list.
		deleteButtonOfRow(list, 1).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, db.getAllEntries().size());
		assertEquals(2, list.getCount());

		deleteButtonOfRow(list, 1).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// Yes must remove Bob from the database and from the list without the screen being
		// reopened.
		assertEquals("[Alice]", db.getAllEntries().toString());
		assertEquals(1, list.getCount());
	}

	private static View deleteButtonOfRow(ListView list, int row) {
		// The delete button is the second child of a row.
		return ((ViewGroup) list.getChildAt(row)).getChildAt(1);
	}
}
