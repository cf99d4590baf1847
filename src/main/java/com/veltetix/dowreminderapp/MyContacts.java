/*
 * Shows the stored entries in a searchable list, opens Details with the tapped entry's fields as
 * Intent extras, and deletes an entry after a Yes/No confirmation. The fragment publishes its root
 * view in the static fragmentView. onActivityCreated then runs initFlow on a newly built
 * MyContacts, which reads that view and the static datasource opened by this activity. The
 * database is opened in onCreate and onResume and closed in onPause. Back starts MainActivity
 * instead of finishing.
 */
package com.veltetix.dowreminderapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

public class MyContacts extends ActionBarActivity {

	// Declare Variables
	private ListView entriesListView;
	/**
	 * Set by initFlow on the instance built in the fragment, not on the running activity. The
	 * search listener uses that instance's adapter.
	 */
	ArrayAdapter<Entries> adapter;
	static View fragmentView;
	/**
	 * Static so the instance built in onActivityCreated sees the database this activity opened.
	 */
	private static CommentsDataSource datasource;
	/**
	 * Keys for the extras sent to Details; the id goes as a String, the other values as the
	 * entry's getters return them.
	 */
	protected static final String EXTRA_ID = "entry_id";
	protected static final String EXTRA_NAME = "entry_name";
	protected static final String EXTRA_ADDRESS = "entry_address";
	protected static final String EXTRA_LANDLINE = "entry_landline";
	protected static final String EXTRA_MOBILE = "entry_mobile";
	protected static final String EXTRA_CITY = "entry_city";
	protected static final String EXTRA_PIN = "entry_pin";
	protected static final String EXTRA_RFLAG = "entry_rflag";
	protected static final String EXTRA_PDATE = "entry_pdate";
	protected static final String EXTRA_CDATE = "entry_cdate";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_contacts);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
		datasource = new CommentsDataSource(this);
		datasource.open();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_contacts, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		switch (item.getItemId()) {
		// The Up/Home button closes this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_my_contacts,
					container, false);

			// Published statically so initFlow, which runs on a separate instance, can find the
			// search box and the list.
			fragmentView = rootView;

			return rootView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// initFlow reads only the static fragmentView and datasource, plus fields of the
			// instance it runs on.
			MyContacts c = new MyContacts();
			c.initFlow();
		}
	}

	public void initFlow() {

		EditText edittext = (EditText) fragmentView
				.findViewById(R.id.searchName);
		edittext.addTextChangedListener(new TextWatcher() {

			// Each change re-filters with the whole search text, using ArrayAdapter's built-in
			// filter over the entries.
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// When user changed the Text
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

		entriesListView = (ListView) fragmentView
				.findViewById(R.id.myEntriesList);

		// Loaded once when the flow starts. Later deletions update the adapter directly instead of
		// reloading.
		List<Entries> values = datasource.getAllEntries();

		// show the stored entries in the ListView
		adapter = new ArrayAdapter<Entries>(entriesListView.getContext(),
				R.layout.my_custom_list_layout, R.id.entryName, values);

		entriesListView.setAdapter(adapter);

		entriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// When clicked, open the details of the selected entry
				final Entries item = (Entries) parent
						.getItemAtPosition(position);
				System.out.println("item clicked" + item.getId());
				Intent intent = new Intent(entriesListView.getContext(),
						Details.class);
				intent.putExtra(EXTRA_NAME, item.getName());
				// Concatenation turns the numeric id into a String extra.
				intent.putExtra(EXTRA_ID, item.getId() + "");
				intent.putExtra(EXTRA_ADDRESS, item.getAddress());
				intent.putExtra(EXTRA_CITY, item.getCity());
				intent.putExtra(EXTRA_PIN, item.getPin());
				intent.putExtra(EXTRA_LANDLINE, item.getLandline());
				intent.putExtra(EXTRA_MOBILE, item.getMobile());
				intent.putExtra(EXTRA_PDATE, item.getPDate());
				intent.putExtra(EXTRA_RFLAG, item.getRFlag());
				intent.putExtra(EXTRA_CDATE, item.getCurrDate());
				entriesListView.getContext().startActivity(intent);
			}
		});

		entriesListView.setTextFilterEnabled(true);

	}

	/**
	 * Receives a view inside a list row; its parent is the row, which getPositionForView maps to a
	 * position. The position is fixed before the dialog opens, and the entry is looked up only
	 * when Yes is pressed.
	 */
	public void deleteContact(View view) {
		final ListView l = (ListView) findViewById(R.id.myEntriesList);
		final int pos = l.getPositionForView((View) view.getParent());
		// Not cancelable, so the dialog closes only through Yes or No.
		new AlertDialog.Builder(this)
				.setTitle("Alert")
				.setMessage("The contact will be deleted!")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Retrieve selected known
								// contact
								Entries item = (Entries) l
										.getItemAtPosition(pos);
								try {
									// The entry is deleted from the database first, then removed
									// from the adapter initFlow set on this list, so the list
									// updates without reloading. Any exception is reported only by
									// printing its cause.
									datasource.deleteEntry(item);
									ArrayAdapter<Entries> adapter = (ArrayAdapter<Entries>) l
											.getAdapter();
									adapter.remove(item);
									adapter.notifyDataSetChanged();
								} catch (Exception e2) {
									System.out.println(e2.getCause());
								}
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).setCancelable(false).show();
	}

	@Override
	protected void onResume() {
		// Reopened on every resume because onPause closes it; on first start it is opened both in
		// onCreate and here.
		datasource.open();
		super.onResume();
	}

	@Override
	protected void onPause() {
		datasource.close();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Starts MainActivity without finishing, so this activity stays on the back stack.
		Intent setIntent = new Intent(this, MainActivity.class);
		startActivity(setIntent);
	}
}
