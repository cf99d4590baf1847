/*
 * Shared base for the Robolectric screen tests. Before each test it opens the app's own data
 * source on the test application's database, so tests can seed entries and read back what a screen
 * stored. Its helpers then drive the screens as a user would: start a screen, take the intent it
 * fired, let loopers run, and press a dialog button.
 */
package com.veltetix.dowreminderapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the tests share: the app's own data source on the test's database, and the steps a user
 * takes (start a screen, answer its dialog, open Details from My Contacts).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected CommentsDataSource db;

	@Before
	public void openDatabase() {
		db = new CommentsDataSource(RuntimeEnvironment.getApplication());
		db.open();
	}

	/**
	 * Fills the fields a test does not check with fixed values built from the name. For example,
	 * store("Ravi", ...) gives address Ravi Road, landline 0221234, city Pune, PIN 411001 and last
	 * purchase 1/1/2024, which DetailsTest then expects on screen.
	 */
	protected Entries store(String name, String mobile, String rflag, String cdate) {
		return db.createEntry(name, name + " Road", "0221234", mobile, "Pune",
				"411001", rflag, "1/1/2024", cdate);
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so its fragments and
	 * their onActivityCreated have run when this returns.
	 */
	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Removes and returns the oldest started intent not yet taken, so each call moves to the next
	 * one; null when none is left.
	 */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Lets a search filter's worker thread, then the main looper, run out. */
	protected static void settle() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button (DialogInterface.BUTTON_*) of the dialog on screen. */
	protected static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		settle();
	}

	/** Taps the first row of My Contacts and gives the intent that opens Details. */
	protected static Intent detailsOfFirstContact() {
		MyContacts contacts = start(MyContacts.class, null);
		ListView list = (ListView) contacts.findViewById(R.id.myEntriesList);
		// Clicks by position through the list's item click listener, with no row view needed.
		list.performItemClick(null, 0, 0);
		return nextStarted();
	}
}
