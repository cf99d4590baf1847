/*
 * Form screen that either inserts a new contact or updates an existing one. onCreate opens the
 * data source and adds the fragment. Once the fragment's activity exists, it calls initFlow to
 * copy the launching intent's extras into the fields. saveContact later reads the fields back in
 * the same FIELDS order and chooses insert or update by whether the intent carries an id extra.
 */
package com.veltetix.dowreminderapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Adds a contact, or edits the one whose extras it was given (Details passes entry_id).
 */
public class FormActivity extends ActionBarActivity {

	private CommentsDataSource datasource;
	/**
	 * The text fields and the extras that fill them, in createEntry's order less the flag.
	 */
	private static final int[] FIELDS = { R.id.formName, R.id.formAddress,
			R.id.formLandline, R.id.formMobile, R.id.formCity, R.id.formPin,
			R.id.formPDate, R.id.formCDate };
	private static final String[] EXTRAS = { MyContacts.EXTRA_NAME,
			MyContacts.EXTRA_ADDRESS, MyContacts.EXTRA_LANDLINE,
			MyContacts.EXTRA_MOBILE, MyContacts.EXTRA_CITY,
			MyContacts.EXTRA_PIN, MyContacts.EXTRA_PDATE,
			MyContacts.EXTRA_CDATE };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form);
		// Added only on a first start, because after recreation the fragment manager restores the
		// fragment itself and a second add would stack two forms.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
		datasource = new CommentsDataSource(this);
		// Must be open before saveContact runs, which is the only place this activity uses it.
		datasource.open();
	}

	/**
	 * A missing extra gives null, and setText(null) shows an empty field, so a launch with no
	 * extras opens a blank form. Only the exact string "1" ticks the box; null or "0" leaves it
	 * clear.
	 */
	public void initFlow(Intent intent) {
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) findViewById(FIELDS[i])).setText(intent
					.getStringExtra(EXTRAS[i]));
		}
		((CheckBox) findViewById(R.id.formRFlag)).setChecked("1".equals(intent
				.getStringExtra(MyContacts.EXTRA_RFLAG)));
	}

	/**
	 * Wired to the save button by the layout. The flag sits between v[5] and v[6] because both
	 * data source calls take it before the two dates. For example, the Meena form in the tests is
	 * stored as Meena|4 Hill Rd|0224444|9811111111|Mumbai|400001|1|3/3/2024|3/9/2024.
	 */
	public void saveContact(View view) {
		String[] v = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++) {
			v[i] = ((EditText) findViewById(FIELDS[i])).getText().toString();
		}
		// Only a fully empty name is refused, so a name of spaces is stored. On refusal the form
		// stays open with what was typed.
		if (v[0].equals("")) {
			Toast.makeText(this, "Please enter a name.", Toast.LENGTH_LONG).show();
			return;
		}
		String rflag = ((CheckBox) findViewById(R.id.formRFlag)).isChecked() ? "1" : "0";
		// PhoneContacts passes a name and mobile but no id, so saving a tapped phone contact still
		// inserts a new row.
		String id = getIntent().getStringExtra(MyContacts.EXTRA_ID);
		if (id == null) {
			datasource.createEntry(v[0], v[1], v[2], v[3], v[4], v[5], rflag, v[6], v[7]);
		} else {
			datasource.updateEntryAt(v[0], v[1], v[2], v[3], v[4], v[5], rflag, v[6], v[7], id);
		}
		Toast.makeText(getApplicationContext(), "Contact Saved Successfully.",
				Toast.LENGTH_LONG).show();
		// Home is started and this form finished, so Back from home does not return to the saved
		// form.
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
	}

	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_form, container, false);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			FormActivity c = (FormActivity) getActivity();
			// Runs after the fragment's view is attached to the activity, so initFlow's
			// findViewById calls on the activity can reach the form fields.
			c.initFlow(c.getIntent());
		}
	}
}
