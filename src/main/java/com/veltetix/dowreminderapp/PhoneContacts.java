/*
 * Lists every phone number in the device's contacts and filters the list as the user types. The
 * fragment calls initFlow once its view exists. initFlow reads each number into a "name~~~~number"
 * string, hands the list to MyPhoneAdapter, wires the search box to the adapter's filter, and
 * sends a tapped row's name and number to FormActivity as extras for a new entry.
 */
package com.veltetix.dowreminderapp;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the phone's contacts with a search box; a tapped contact opens FormActivity to add it.
 */
public class PhoneContacts extends ActionBarActivity {

	MyPhoneAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_contacts);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
	}

	public void initFlow(View view) {
		List<String> values = new ArrayList<String>();
		// Phone.CONTENT_URI gives one row per number, so a contact with two numbers is listed
		// twice. Rows are ordered by display name, and column 0 is the name and column 1 the
		// number.
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null,
				Phone.DISPLAY_NAME);
		while (cursor.moveToNext()) {
			// Joins name and number with the marker the click handler splits on. For example, Bala
			// with 98200 22222 becomes "Bala~~~~98200 22222".
			values.add(cursor.getString(0) + "~~~~" + cursor.getString(1));
		}
		// Closed once every row is copied into strings, since the adapter only holds the list.
		cursor.close();
		adapter = new MyPhoneAdapter(this, R.layout.phone_contact_list_layout,
				values);
		ListView list = (ListView) view.findViewById(R.id.phoneList);
		list.setAdapter(adapter);

		EditText edittext = (EditText) view.findViewById(R.id.phoneSearchName);
		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// Filter.filter works on a background thread and publishes its result later, so
				// the row count changes only after the loopers run.
				adapter.getFilter().filter(cs);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter resolves the position against the filtered list shown.
				String[] contact = adapter.getItemAtPosition(position).split("~~~~");
				Intent intent = new Intent(PhoneContacts.this, FormActivity.class);
				// Only name and mobile are sent and no entry id, so FormActivity's save inserts a
				// new row.
				intent.putExtra(MyContacts.EXTRA_NAME, contact[0]);
				intent.putExtra(MyContacts.EXTRA_MOBILE, contact[1]);
				startActivity(intent);
			}
		});
	}

	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_phone_contacts,
					container, false);
		}

		/**
		 * Runs after onCreateView, so getView() is the inflated layout in which initFlow finds the
		 * list and the search box.
		 */
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			((PhoneContacts) getActivity()).initFlow(getView());
		}
	}
}
