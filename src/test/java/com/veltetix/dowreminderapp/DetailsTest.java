/*
 * Tests the Details screen reached the way a user gets there. One entry is stored, row 0 of My
 * Contacts is tapped, and the intent that tap starts is fed to Details. The tests check the texts
 * shown, confirmed delete, and the dial and SMS intents built from the mobile number.
 */
package com.veltetix.dowreminderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DetailsTest extends AppTestBase {

	private Details openStored() {
		store("Ravi", "9876543210", "1", "1/7/2024");
		return start(Details.class, detailsOfFirstContact());
	}

	/** The Delete, Edit, Call and Message buttons, in that order. */
	static View button(Details details, int index) {
		return ((ViewGroup) details.findViewById(R.id.detailsName).getParent())
				.getChildAt(6 + index);
	}

	private static String text(Details details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheEntry() {
		Details details = openStored();
		assertEquals("Ravi", text(details, R.id.detailsName));
		// The address line joins address, city and PIN with single spaces, using store's fixed
		// values.
		assertEquals("Ravi Road Pune 411001", text(details, R.id.detailsAddress));
		assertEquals("Landline: 0221234", text(details, R.id.detailsLandline));
		assertEquals("Mobile: 9876543210", text(details, R.id.detailsMobile));
		// Last purchase is store's fixed 1/1/2024; the reminder is the date passed to store.
		assertEquals("Last Purchase 1/1/2024", text(details, R.id.detailsPDate));
		assertEquals("Reminder Set For 1/7/2024", text(details, R.id.detailsRDate));
	}

	@Test
	public void deleteConfirmedDeletesAndGoesHome() {
		Details details = openStored();
		button(details, 0).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(db.getAllEntries().isEmpty());
		assertEquals("Contact Deleted Sucessfully.", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(details.isFinishing());
	}

	@Test
	public void callDialsTheMobile() {
		button(openStored(), 2).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL opens the dialler with the number filled in and does not place the call.
		assertEquals("tel:9876543210", dial.getDataString());
	}

	@Test
	public void messageOpensSmsToTheMobile() {
		button(openStored(), 3).performClick();
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// The message is expected as a VIEW of the mms-sms type with the number in the "address"
		// extra, not as an smsto: URI.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("9876543210", sms.getStringExtra("address"));
	}
}
