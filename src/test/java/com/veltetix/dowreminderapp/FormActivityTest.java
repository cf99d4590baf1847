/*
 * Tests FormActivity in both modes. A blank add must store all nine fields. An edit reached from
 * Details must change that same row. A save with no name must store nothing.
 */
package com.veltetix.dowreminderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FormActivityTest extends AppTestBase {

	private static EditText field(FormActivity form, int id) {
		return (EditText) form.findViewById(id);
	}

	/**
	 * The save button is the last child of the fields' parent. Clicking it runs saveContact
	 * through the layout's onClick.
	 */
	private static void save(FormActivity form) {
		ViewGroup fields = (ViewGroup) form.findViewById(R.id.formName).getParent();
		fields.getChildAt(fields.getChildCount() - 1).performClick();
	}

	@Test
	public void addStoresANewEntry() {
		FormActivity form = start(FormActivity.class, null);
		int[] ids = { R.id.formName, R.id.formAddress, R.id.formLandline,
				R.id.formMobile, R.id.formCity, R.id.formPin, R.id.formPDate,
				R.id.formCDate };
		String[] values = { "Meena", "4 Hill Rd", "0224444", "9811111111",
				"Mumbai", "400001", "3/3/2024", "3/9/2024" };
		for (int i = 0; i < ids.length; i++) {
			field(form, ids[i]).setText(values[i]);
		}
		// The box starts unticked, so one click ticks it and the flag is stored as 1.
		form.findViewById(R.id.formRFlag).performClick();
		save(form);

		List<Entries> all = db.getAllEntries();
		assertEquals(1, all.size());
		Entries e = all.get(0);
		// Fields are joined in the data source's order, with the flag before the two dates.
		assertEquals("Meena|4 Hill Rd|0224444|9811111111|Mumbai|400001|1|3/3/2024|3/9/2024",
				e.getName() + "|" + e.getAddress() + "|" + e.getLandline() + "|"
						+ e.getMobile() + "|" + e.getCity() + "|" + e.getPin() + "|"
						+ e.getRFlag() + "|" + e.getPDate() + "|" + e.getCurrDate());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(form.isFinishing());
	}

	@Test
	public void editFromDetailsUpdatesThatEntry() {
		Entries stored = store("Ravi", "9876543210", "1", "1/7/2024");
		Details details = start(Details.class, detailsOfFirstContact());
		// Button 1 is Edit. The intent it starts carries the entry's id and fields, which the form
		// must show before anything is changed.
		DetailsTest.button(details, 1).performClick();
		FormActivity form = start(FormActivity.class, nextStarted());
		assertEquals("Ravi", field(form, R.id.formName).getText().toString());
		assertEquals("1/7/2024", field(form, R.id.formCDate).getText().toString());

		field(form, R.id.formMobile).setText("9000000000");
		// The stored flag is 1, so this click unticks the box and the update writes 0.
		form.findViewById(R.id.formRFlag).performClick();
		save(form);

		List<Entries> all = db.getAllEntries();
		assertEquals(1, all.size());
		// The same id and still one row means the save updated in place rather than inserting.
		// Untouched fields such as city keep their values.
		assertEquals(stored.getId(), all.get(0).getId());
		assertEquals("Ravi", all.get(0).getName());
		assertEquals("9000000000", all.get(0).getMobile());
		assertEquals("0", all.get(0).getRFlag());
		assertEquals("Pune", all.get(0).getCity());
	}

	@Test
	public void emptyNameIsNotStored() {
		// An empty Intent still has no id extra, so the form is in add mode.
		FormActivity form = start(FormActivity.class, new Intent());
		field(form, R.id.formMobile).setText("9811111111");
		save(form);
		assertTrue(db.getAllEntries().isEmpty());
		assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());
		// The form stays open so the user can add a name.
		assertFalse(form.isFinishing());
	}
}
