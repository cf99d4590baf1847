/*
 * Home screen whose handlers each start one other screen through an explicit intent. They take a
 * View because the layout binds them to button clicks. None passes extras, so FormActivity opens
 * blank and saves as an insert.
 */
package com.veltetix.dowreminderapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The home screen: one button for each of the app's screens.
 */
public class MainActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Added only on a fresh start; after recreation the fragment manager restores the existing
		// fragment.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
	}

	/**
	 * No extras are attached, so the form opens in add mode.
	 */
	public void addContact(View view) {
		startActivity(new Intent(this, FormActivity.class));
	}

	public void myContacts(View view) {
		startActivity(new Intent(this, MyContacts.class));
	}

	public void dailyReminder(View view) {
		startActivity(new Intent(this, DailyReminder.class));
	}

	public void importContacts(View view) {
		startActivity(new Intent(this, ImportContacts.class));
	}

	public void phoneContacts(View view) {
		startActivity(new Intent(this, PhoneContacts.class));
	}

	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_main, container, false);
		}
	}
}
