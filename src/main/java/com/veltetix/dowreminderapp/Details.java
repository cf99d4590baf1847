/*
 * Shows one contact taken from the launching Intent's extras and offers delete, edit, call and
 * message actions on it. The fragment inflates the layout into the static detailView, then builds
 * a separate Details and calls initFlow, which copies the extras into static fields and fills the
 * text views. The button handlers read those same statics, so they see the values initFlow stored
 * whichever Details instance receives them. onCreate opens the static datasource that
 * deleteContact later writes through.
 */
package com.veltetix.dowreminderapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class Details extends ActionBarActivity {

	/**
	 * Static, like the fields below, so that values set by initFlow on the fragment-built instance
	 * are visible to the handler methods.
	 */
	private static CommentsDataSource datasource;
	 static View detailView;
	 private static String id;
	 private static String name =  "";
	 private static String address =  "";
	 private static String city =  "";
	 private static String pin =  "";
	 private static String landline =  "";
	 private static String mobile =  "";
	 private static String pdate =  "";
	 private static String cdate =  "";
	 private static String rflag=  "";


	    @Override
	    protected void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_details);
	        if (savedInstanceState == null) 
	        {
	        	getSupportFragmentManager().beginTransaction()
	                    .add(R.id.container, new PlaceholderFragment())
	                    .commit();	        
	        }
	      	// Opened here so that deleteContact can delete through it; initFlow does not use it.
	      	datasource = new CommentsDataSource(this);
	  		datasource.open();
	    }

	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.details, menu);	        
	        return true;
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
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
	    * Each extra is read as a String, and a key that is absent yields null.
	    */
	   public void initFlow(Intent intent) 
	    {
			 	name =  intent.getStringExtra("entry_name");
			 	address =  intent.getStringExtra("entry_address");
			 	city =  intent.getStringExtra("entry_city");
			 	pin =  intent.getStringExtra("entry_pin");
			 	landline =  intent.getStringExtra("entry_landline");
			 	mobile =  intent.getStringExtra("entry_mobile");	 
			 	pdate =  intent.getStringExtra("entry_pdate");
			 	cdate =  intent.getStringExtra("entry_cdate");
			 	rflag = intent.getStringExtra("entry_rflag");
			 	id =  intent.getStringExtra("entry_id");
			 	
			 	// Any exception is swallowed, such as a null pdate or cdate reaching replaceAll,
			 	// and the views after that point are left without their text.
			 	try
			 	{
				 	TextView textTemp = (TextView)detailView.findViewById(R.id.detailsName);
				 	textTemp.setText(name);
				 	textTemp =(TextView)detailView.findViewById(R.id.detailsAddress);
				 	textTemp.setText(address+" "+city+" "+pin);
				 	textTemp =(TextView)detailView.findViewById(R.id.detailsLandline);
				 	textTemp.setText("Landline: "+landline);
				 	textTemp =(TextView)detailView.findViewById(R.id.detailsMobile);
				 	textTemp.setText("Mobile: "+mobile);
				 	textTemp =(TextView)detailView.findViewById(R.id.detailsPDate);
				 	// Strips every space, so "5 / 3 / 2024" shows as "5/3/2024"; the stripped
				 	// value also replaces the field that editContact forwards.
				 	pdate = pdate.replaceAll(" ","");
				 	textTemp.setText("Last Purchase "+pdate);
				 	textTemp =(TextView)detailView.findViewById(R.id.detailsRDate);			 	

				 	cdate = cdate.replaceAll(" ","");
				 	textTemp.setText("Reminder Set For "+cdate);	
			 	}
			 	catch(Exception ex)
			 	{			 		
			 	}
	    }   
	   /**
	    * Asks for confirmation first; only the positive button deletes.
	    */
	   public void deleteContact(View view)
	   {
		   new AlertDialog.Builder(this)
	     .setTitle("Alert")
	     .setMessage("The contact will be deleted!")
	     .setIcon(android.R.drawable.ic_dialog_alert)
	     .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
	     {
	         public void onClick(DialogInterface dialog, int whichButton) 
	         {
	        	 try
	        	 {
		   			 	
		   			 	// deleteEntryAt parses id as a number, so a null or non-numeric id throws;
		   			 	// the catch then prints the cause and leaves this screen open.
		   			 	datasource.deleteEntryAt(id);
	    	     		Toast toast = Toast.makeText(getApplicationContext(),
	     			   "Contact Deleted Sucessfully.", Toast.LENGTH_LONG);
	     				toast.show();  	     					 	
	     				// MainActivity is started before finish, so the user lands on it and does
	     				// not return to the deleted contact.
	     				Intent i = new Intent(getApplicationContext(),MainActivity.class);
	     				startActivity(i);
	     				finish();
	        	 }
	        	 catch(Exception ex)
	        	 {
	        		 	System.out.println(ex.getCause());
	        	 }
	         }})
	     .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
	    		 {
	         public void onClick(DialogInterface dialog, int whichButton) 
	         {
	         }
	     }).setCancelable(false).show();	   	   		   
	   }
	   
  
	   /**
	    * Forwards every stored value, entry_id included, under the same keys initFlow read; pdate
	    * and cdate go out without spaces.
	    */
	   public void editContact(View view)
	   {
		   
		   Intent intent = new Intent	(this,FormActivity.class);
		    intent.putExtra("entry_name", name);
		    intent.putExtra("entry_id", id);
		    intent.putExtra("entry_address", address);
		    intent.putExtra("entry_city", city);
		    intent.putExtra("entry_pin", pin);
		    intent.putExtra("entry_landline", landline);
		    intent.putExtra("entry_mobile", mobile);
		    intent.putExtra("entry_pdate", pdate);
		    intent.putExtra("entry_rflag", rflag);
		    intent.putExtra("entry_cdate", cdate);	   
	    	startActivity(intent);
	   }	   
	   /**
	    * Takes the number from the shown text, not from the mobile field, so the "Mobile: " prefix
	    * written by initFlow must match the one removed here; for "Mobile: 12345" the dialer gets
	    * "12345".
	    */
	   public void callContact(View v)
	   {
			TextView t = (TextView)detailView.findViewById(R.id.detailsMobile);
			String no = t.getText().toString();
			no = no.replaceAll("Mobile: ","");

		   // ACTION_DIAL opens the dialer with the number filled in, and the call is placed only
		   // when the user presses call.
		   Intent callintent = new Intent(Intent.ACTION_DIAL);
		   callintent.setData(Uri.parse("tel:"+no));
		   startActivity(callintent);  
	   }
	   public void messageContact(View v)
	   {

		    TextView t = (TextView)detailView.findViewById(R.id.detailsMobile);
			String no = t.getText().toString();
			no = no.replaceAll("Mobile: ","");
			// Opens the messaging app with the number as "address" and an empty body, after the
			// same prefix stripping as callContact.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", ""); 
			sendIntent.putExtra("address", no);
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
	   }
	   
	    public static class PlaceholderFragment extends Fragment 
	    {

	        public PlaceholderFragment() {
	        }

	        @Override
	        public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                Bundle savedInstanceState) 
	        {
	        		// Stored statically so that the Details created in onActivityCreated and the
	        		// activity that handles button clicks share one view.
	        		detailView = inflater.inflate(R.layout.fragment_details, container, false);
	        		return detailView;
	        }
	        @Override
	        public void onActivityCreated(Bundle savedInstanceState) 
	        {
	        	super.onCreate(savedInstanceState);
	    		Details c = new Details();
	    		// Reads the hosting activity's Intent, so the extras are the ones that launched
	    		// this screen.
	    		Intent intent = getActivity().getIntent();
	    		c.initFlow(intent);
	        }

	    }

}
