/*
 * Tests that each home button starts its screen, in layout order, and that the up item in the
 * action bar closes My Contacts, Details and DailyReminder.
 */
package com.veltetix.dowreminderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

public class MainActivityTest extends AppTestBase {

	@Test
	public void eachHomeButtonOpensItsScreen() {
		Class<?>[] screens = { FormActivity.class, MyContacts.class,
				DailyReminder.class, ImportContacts.class, PhoneContacts.class };
		MainActivity home = start(MainActivity.class, null);
		// The fragment's root is the container's first child, and its children are the buttons, in
		// the same order as screens.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) home
				.findViewById(R.id.container)).getChildAt(0);
		assertEquals(screens.length, buttons.getChildCount());
		for (int i = 0; i < screens.length; i++) {
			buttons.getChildAt(i).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent()
					.getClassName());
		}
	}

	@Test
	public void homeMenuItemClosesItsScreen() {
		// Each screen is started with no intent, so Details opens with no extras here.
		Class<?>[] screens = { MyContacts.class, Details.class, DailyReminder.class };
		for (Class<?> screen : screens) {
			ActionBarActivity activity = start(
					screen.asSubclass(ActionBarActivity.class), null);
			// A RoboMenu lets the test build the options menu and pass the home item straight to
			// onOptionsItemSelected.
			RoboMenu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			assertTrue(activity.onOptionsItemSelected(menu.findItem(android.R.id.home)));
			assertTrue(screen.getName(), ((Activity) activity).isFinishing());
		}
	}
}
