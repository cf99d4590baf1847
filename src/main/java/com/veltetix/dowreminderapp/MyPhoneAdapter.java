/*
 * Shows strings of the form name~~~~number as two text fields per row and filters them by
 * substring. The filter scans the full list in orig and publishes its matches into entry, which
 * getView, getCount and getItemAtPosition read. Because of this, positions always refer to the
 * current filtered list.
 */
package com.veltetix.dowreminderapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyPhoneAdapter extends ArrayAdapter<String> {
	boolean notifyChanged;
	private List<String> entry;
	private List<String> orig;

	public MyPhoneAdapter(Context context, int textViewResourceId,
			List<String> entry) {
		super(context, textViewResourceId, entry);
		this.entry = entry;
		// Both start as the same list, so before any filtering the full set is shown.
		this.orig = entry;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {

			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(
							android.content.Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.phone_contact_list_layout, null);

		}
		String i = entry.get(position);
		if (i != null) {
			TextView name = (TextView) v.findViewById(R.id.phoneName);
			TextView number = (TextView) v.findViewById(R.id.phoneNumber);
			// An item without the separator splits into one element, and reading sepentry[1] then
			// throws.
			String[] sepentry = i.split("~~~~");
			name.setText(sepentry[0]);
			number.setText(sepentry[1]);
		}
		return v;
	}

	public Filter getFilter() {
		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults oReturn = new FilterResults();
				final List<String> results = new ArrayList<String>();
				if (constraint != null) {
					// Reads orig only: entry is swapped on the UI thread, in publishResults.
					if (orig != null && orig.size() > 0) {

						for (final String g : orig) {

							// The separator is removed before matching, so a query can span name
							// and number: "Ann~~~~555" matches "nn5".
							if (g.replace("~~~~", "").toLowerCase()
									.contains(constraint.toString().toLowerCase()))
							{
								results.add(g);

							}
						}
					}
					oReturn.values = results;
				}
				return oReturn;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				entry = (List<String>) results.values;

				notifyDataSetChanged();

			}
		};
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		notifyChanged = true;
	}

	@Override
	public int getCount() {
		return entry.size();
	}

	public String getItemAtPosition(int pos) {
		return entry.get(pos);
	}
}
