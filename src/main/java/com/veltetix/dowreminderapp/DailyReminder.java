/*
 * Lists the contacts whose reminder has come due and lets the user clear one by confirming on its
 * checkbox, which moves that reminder six months ahead. The fragment inflates the layout into the
 * static fragmentView, then builds a separate DailyReminder and calls initFlow on it. initFlow
 * wires the search box, opens the static datasource and fills the list. deleteReminder later
 * relies on that shared state: it finds the list through fragmentView and writes through
 * datasource, so initFlow must have set both before a checkbox is handled.
 */
package com.veltetix.dowreminderapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.util.GregorianCalendar;
import java.util.List;

public class DailyReminder extends ActionBarActivity 
{
	/**
	 * Set by initFlow; the search listener reads it on each text change, which can only happen
	 * after initFlow has assigned it.
	 */
	MyCustomAdapter adapter;
	private ListView remindersListView;
	/**
	 * Static so that the datasource opened by initFlow on the fragment's DailyReminder is the same
	 * one deleteReminder writes through.
	 */
	private static CommentsDataSource datasource;

	    static View fragmentView;
	  @Override
	    protected void onCreate(Bundle savedInstanceState) 
	    {		    	
 			super.onCreate(savedInstanceState);
	    	setContentView(R.layout.activity_daily_reminder);
	    	 if (savedInstanceState == null) 
	    	 {
	    	        	getSupportFragmentManager().beginTransaction()
	    	                    .add(R.id.container, new PlaceholderFragment())
	    	                    .commit();    	        	    
	    	    }      

	    }

	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) 
	    {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.daily_reminder, menu);	        
	        return true;
	    }

	    /**
	     * The home (up) button closes this screen, and other items fall through to the default
	     * handling.
	     */
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) 
	    {
	        boolean result;
	        if(item.getItemId()==android.R.id.home)
	        {
	        	finish();
	        	result = true;
	        }
	        else
	        {
	        	result = super.onOptionsItemSelected(item);
	        }
	        return result;
	    }

	   /**
	    * Needs fragmentView to be inflated. Loads only due reminders, and typing in the search
	    * box filters the list.
	    */
	   public void initFlow() 
	    {    
		   		EditText edittext = (EditText)fragmentView.findViewById(R.id.dailySearchName);
		   		edittext.addTextChangedListener(new TextWatcher() 
		   		{
			   		  
			        	public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) 
			            {
			        		
			                // When user changed the Text
			        		adapter.getFilter().filter(cs);  
			            }
			      
			        	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			                int arg3) 
			        	{
			            }
			      
			        	public void afterTextChanged(Editable arg0) 
			        	{
			            }
			        });   
	    		remindersListView = (ListView)fragmentView.findViewById(R.id.myReminderList); 
	    		datasource = new CommentsDataSource(remindersListView.getContext());
	    		datasource.open();
	    		// The list is a snapshot taken once, when the fragment's activity is created, so
	    		// reminders that fall due later show up only after the screen is rebuilt.
	    		List <Entries> values = datasource.getAllReminders();
     			adapter = new MyCustomAdapter(remindersListView.getContext(),
     			   R.layout.daily_reminder_list_layout,values);
     		remindersListView.setAdapter(adapter);
     		remindersListView.setTextFilterEnabled(true);
     	
	    }   
	   /**
	    * view is the checkbox of a list row.
	    */
	   public void deleteReminder(View view)
	   {
		   final  CheckBox c = (CheckBox)view;
		   final ListView l = (ListView)fragmentView.findViewById(R.id.myReminderList);
		   // The position comes from the checkbox's parent row and is read before the dialog
		   // opens, so the handler still knows which row was meant when the user answers.
		   final int pos = l.getPositionForView((View) view.getParent());
		   // The dialog cannot be cancelled, so it closes only through one of its two buttons, and
		   // each of them unchecks the box.
		   new AlertDialog.Builder(this)
		     .setTitle("Alert")
		     .setMessage("Please Confirm!")
		     .setIcon(android.R.drawable.ic_dialog_alert)
		     .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
		     {
		         public void onClick(DialogInterface dialog, int whichButton) 
		         {
		        	final Entries item = (Entries) l.getItemAtPosition(pos);
		        	GregorianCalendar d = new GregorianCalendar();
		     	    d.add(GregorianCalendar.MONTH, 6);//Add six months to the current date
		     	    // MONTH is zero-based, hence the +1, and nothing is zero-padded: 31 August
		     	    // 2024 plus six months gives 28 February 2025, stored as "28/2/2025", the
		     	    // day/month/year form that getAllReminders parses.
		     	    int month = (d.get(GregorianCalendar.MONTH)+1);
		     	    final String updateDate =(d.get(GregorianCalendar.DAY_OF_MONTH))+"/"+month+
		     	    "/"+d.get(GregorianCalendar.YEAR);
		     	   
		        	// After this update the reminder date lies in the future, so the row is no
		        	// longer due on the next load.
		        	datasource.updateReminderAt(updateDate, item.getId());
		 			ArrayAdapter<Entries> adapter2 = (ArrayAdapter<Entries>)l.getAdapter();
	 				// Removes the row from the shown list at once, without reloading from the
	 				// database.
	 				adapter2.remove(item);
	 				adapter2.notifyDataSetChanged();
	 				c.setChecked(false); 
		         }})
		     .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
		    		 {
		         public void onClick(DialogInterface dialog, int whichButton) 
		         {		     				
		     				c.setChecked(false);
		         }}).setCancelable(false).show();	   		   
		   
	   }	    
	    /**
	     * A placeholder fragment containing a simple view.
	     */
	    public static class PlaceholderFragment extends Fragment 
	    {

	        public PlaceholderFragment() {
	        }

	        @Override
	        public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                Bundle savedInstanceState) 
	        {
	        		// Stored statically so that the DailyReminder built in onActivityCreated and
	        		// the activity's own handlers reach the same view.
	        		fragmentView = inflater.inflate(R.layout.fragment_daily_reminder, container, false);	       		     
	        		return fragmentView;
	        }
	        @Override
	        public void onActivityCreated(Bundle savedInstanceState) 
	        {
	    	    	
	        	super.onCreate(savedInstanceState);
	    		// This instance is created with new rather than started by the system; initFlow
	    		// works only through fragmentView, the static datasource and this instance's own
	    		// fields.
	    		DailyReminder c = new DailyReminder();
	    		// onActivityCreated runs after onCreateView, so fragmentView is already set when
	    		// initFlow reads it.
	    		c.initFlow();

	    	}

	    }

}
