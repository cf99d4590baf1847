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

/**
 * Adapter that filters entries by name prefix. entry starts as the same list as orig; filtering
 * replaces entry with a new list on the UI thread, and orig stays the full set.
 */
public class MyCustomAdapter extends ArrayAdapter<Entries> {
	boolean notifyChanged;
	private List<Entries> entry;
	private List<Entries> orig;
	public MyCustomAdapter(Context context, int textViewResourceId,
			List<Entries> entry) {
		super(context, textViewResourceId, entry);
		this.entry = entry;
		this.orig = entry;
	}
	
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		View v = convertView;
		if (v == null) {

			LayoutInflater vi = (LayoutInflater) getContext()
			.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.daily_reminder_list_layout, null);

		}
		// Positions index the current filtered list, not orig.
		Entries i = entry.get(position);
		if (i != null) {

			TextView name = (TextView) v.findViewById(R.id.dailyReminderName);
			TextView reminder = (TextView) v.findViewById(R.id.dailyReminderDate);

			String cdate = i.getCurrDate();
			name.setText(i.getName());
			reminder.setText(cdate);

		}
		return v;

	}

	public Filter getFilter() {
		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults oReturn = new FilterResults();
				final List<Entries> results = new ArrayList<Entries>();
				if (constraint != null) {
					// Reads orig only: entry is swapped on the UI thread, in publishResults.
					if (orig != null && orig.size() > 0) {

						for (final Entries g : orig) {

							// Case-insensitive prefix match on name; an empty constraint matches
							// every entry.
							if (g.getName().toLowerCase()
									.startsWith(constraint.toString().toLowerCase()))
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
				entry = (List<Entries>) results.values;

				notifyDataSetChanged();

			}
		};
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		notifyChanged = true;
	}

	/**
	 * Drops the entry from the filtered list shown as well as from the full set.
	 */
	@Override
	public void remove(Entries object) {
		entry.remove(object);
		super.remove(object);
	}

	@Override
	public int getCount() {
		return entry.size();
	}

	/**
	 * Resolves against the filtered list, matching what getView shows; the ListView's own
	 * getItemAtPosition comes here.
	 */
	@Override
	public Entries getItem(int position) {
		return entry.get(position);
	}

	/**
	 * Resolves against the filtered list, matching what getView shows.
	 */
	public Entries getItemAtPosition(int pos) {
		return entry.get(pos);
	}
}
