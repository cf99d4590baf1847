/*
 * Tests the daily reminder screen against stored entries: which entries it lists, searching by
 * name, and what ticking a row's box does. Dates are built from today when the test runs, so the
 * due and not-due cases hold on any day.
 */
package com.veltetix.dowreminderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class DailyReminderTest extends AppTestBase {

	/**
	 * Today moved by whole months, written day/month/year without zero padding. Calendar months
	 * count from 0, hence the + 1. If the day is past the new month's end it is clamped: 31/1/2024
	 * plus one month gives 29/2/2024.
	 */
	private static String date(int monthsAhead) {
		GregorianCalendar d = new GregorianCalendar();
		d.add(Calendar.MONTH, monthsAhead);
		return d.get(Calendar.DAY_OF_MONTH) + "/" + (d.get(Calendar.MONTH) + 1) + "/"
				+ d.get(Calendar.YEAR);
	}

	private static ListView list(DailyReminder screen) {
		return (ListView) screen.findViewById(R.id.myReminderList);
	}

	/** Name and date of each row shown, sorted. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			rows.add(((TextView) row.getChildAt(0)).getText() + " "
					+ ((TextView) row.getChildAt(1)).getText());
		}
		// Sorted so the assertions do not depend on the order the screen lists its rows.
		Collections.sort(rows);
		return rows;
	}

	private static CheckBox tick(ListView list, int row) {
		// The checkbox is each row's third child, after the name and date texts.
		CheckBox box = (CheckBox) ((ViewGroup) list.getChildAt(row)).getChildAt(2);
		box.performClick();
		return box;
	}

	/**
	 * Reads the stored reminder date back from the database, or null if no entry has that name.
	 */
	private String reminderOf(String name) {
		for (Entries e : db.getAllEntries()) {
			if (e.getName().equals(name)) {
				return e.getCurrDate();
			}
		}
		return null;
	}

	@Test
	public void listsDueRemindersAndSearchesByName() {
		// Only entries with flag 1 and a reminder of today or earlier are expected. Arun (flag 0),
		// Asha (a month ahead) and Bina (empty date) stay out, while Amit's two-digit year still
		// shows.
		store("Anil", "9800000001", "1", date(0));
		store("Amit", "9800000002", "1", "1/1/24");
		store("Arun", "9800000003", "0", "1/1/2024");
		store("Asha", "9800000004", "1", date(1));
		store("Bina", "9800000005", "1", "");
		store("Bala", "9800000006", "1", "5/6/2025");
		DailyReminder screen = start(DailyReminder.class, null);
		assertEquals("[Amit 1/1/24, Anil " + date(0) + ", Bala 5/6/2025]",
				rows(list(screen)).toString());

		((EditText) screen.findViewById(R.id.dailySearchName)).setText("a");
		settle();
		// "a" keeps Amit and Anil but drops Bala, although Bala contains an a. So the search is
		// expected to match the start of the name, regardless of case.
		assertEquals("[Amit 1/1/24, Anil " + date(0) + "]", rows(list(screen)).toString());
	}

	@Test
	public void tickAsksThenMovesTheReminderOnYesOnly() {
		store("Anil", "9800000001", "1", "1/1/2024");
		DailyReminder screen = start(DailyReminder.class, null);

		// Ticking raises a confirmation dialog. No must leave the box unticked, the stored date
		// unchanged and the row listed.
		CheckBox box = tick(list(screen), 0);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(box.isChecked());
		assertEquals("1/1/2024", reminderOf("Anil"));
		assertEquals(1, list(screen).getCount());

		box = tick(list(screen), 0);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(box.isChecked());
		// Yes moves the reminder to six months from today rather than from the old date, unticks
		// the box, and drops the row because it is no longer due.
		assertEquals(date(6), reminderOf("Anil"));
		assertEquals(0, list(screen).getCount());
	}

	@Test
	public void tickOnAFilteredListMovesTheRowShown() {
		store("Amit", "9800000001", "1", "1/1/2024");
		store("Bina", "9800000002", "1", "2/1/2024");
		DailyReminder screen = start(DailyReminder.class, null);
		((EditText) screen.findViewById(R.id.dailySearchName)).setText("b");
		settle();
		// Amit is first in the unfiltered list, but after searching "b" position 0 is Bina, so the
		// tick must act on the row shown.
		assertEquals("Bina", list(screen).getItemAtPosition(0).toString());

		tick(list(screen), 0);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(date(6), reminderOf("Bina"));
		assertEquals("1/1/2024", reminderOf("Amit"));
		assertEquals(0, list(screen).getCount());
	}
}
