/*
 * Wraps the SQLite table tbl_entries, which holds contact entries with a purchase date and a
 * reminder date, and offers insert, update, delete, lookup and listing. open must be called before
 * any other method, because every query goes through the database field it sets, and close
 * releases the helper. cursorToEntries turns each row into an Entries object by reading columns by
 * position, so allColumns fixes the shape of every query. getAllReminders narrows the list to
 * flagged rows whose reminder date, stored as day/month/year text, has arrived.
 */
package com.veltetix.dowreminderapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CommentsDataSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private MySQLiteHelper dbHelper;
	  /**
	   * The order matters because cursorToEntries reads these columns by index 0 to 9, so adding
	   * or moving a column here needs the same change there.
	   */
	  private String[] allColumns = { "_id",
	      "name" ,
	      "address",
	      "landline",
	      "mobile"  ,
	      "city"    ,
	      "pin"     ,
	      "reminder_flag"     ,
	      "purchase_date"   ,
	      "currdate" 
	      };
	 

	  public CommentsDataSource(Context context) {
	    dbHelper = new MySQLiteHelper(context);
	  }

	  /**
	   * Sets the database that every other method uses; until this call database is null.
	   */
	  public void open() throws SQLException 
	  {
	    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
	    dbHelper.close();
	  }

	  public Entries createEntry(String name,String address,
			  String landline,String mobile,String city,
			  String pin,String rflag,String pdate,String cdate) 
	  {
		  
	    ContentValues values = new ContentValues();
	    values.put("name", name);
	    values.put("address", address);
	    values.put("landline", landline);
	    values.put("mobile", mobile);
	    values.put("city", city);
	    values.put("pin", pin);    
	    values.put("reminder_flag", rflag);    

	    values.put("purchase_date", pdate);
	    values.put("currdate", cdate );

	    
	    // SQLiteDatabase.insert returns the new row id, or -1 on failure, in which case the query
	    // that follows matches no row.
	    long insertId = database.insert("tbl_entries", null,values);
	    // Reads the row back by its id so that the returned Entries carries the generated _id.
	    Cursor cursor = database.query("tbl_entries",allColumns, "_id = " + insertId, null,null, null, null);
	    cursor.moveToFirst();
	    Entries newEntry = cursorToEntries(cursor);
	    cursor.close();
	    return newEntry;
	  }

	  public void deleteEntry(Entries entry) 
	  {
	    long id = entry.getId();
	    System.out.println("Comment deleted with id: " + id);
	    database.delete("tbl_entries", "_id = " + id,null);
	  }
	  public void deleteEntryAt(String rid) 
	  {
		    // Throws NumberFormatException when rid is null or not a whole number, before any
		    // delete runs.
		    long id = Long.parseLong(rid);
		    database.delete("tbl_entries", "_id = " + id,null);
	  }
	  public void updateEntryAt(String name,String address,
			  String landline,String mobile,String city,
			  String pin,String rflag,String pdate,
			  String cdate,String id) 
	  {		  
		    ContentValues values = new ContentValues();
		    values.put("name", name);
		    values.put("address", address);
		    values.put("landline", landline);
		    values.put("mobile", mobile);
		    values.put("city", city);
		    values.put("pin", pin);
		    values.put("reminder_flag", rflag);  
		    values.put("purchase_date", pdate);
		    values.put("currdate", cdate );
		    
		    // Overwrites all nine data columns of the one row whose _id equals id.
		    database.update("tbl_entries", values,  "_id=?", new String[] { id });
	  }	  
	  /**
	   * Changes only the reminder date and leaves the flag and other fields as they are;
	   * DailyReminder uses it to push a reminder forward.
	   */
	  public void updateReminderAt(String cdate,long id) 
	  {		  
		    ContentValues values = new ContentValues();
		    values.put("currdate", cdate );
		    database.update("tbl_entries", values,  "_id="+id, null);
	  }	
	  public List<Entries> getAllEntries() 
	  {
	    List<Entries> entries = new ArrayList<Entries>();
	    // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
	    Cursor cursor = database.query("tbl_entries",allColumns, null, null, null, null, null);
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) 
	    {
	      Entries entry = cursorToEntries(cursor);
	      entries.add(entry);
	      cursor.moveToNext();
	    }	  	    
	    cursor.close();
	    return entries;
	  }	  

	  /**
	   * Expects the cursor to sit on a row whose columns follow allColumns.
	   */
	  private Entries cursorToEntries(Cursor cursor) 
	  {
	    Entries entry = new Entries();
	    entry.setId(cursor.getLong(0));
	    entry.setName(cursor.getString(1));
	    entry.setAddress(cursor.getString(2));
	    entry.setLandline(cursor.getString(3));
	    entry.setMobile(cursor.getString(4));
	    entry.setCity(cursor.getString(5));
	    entry.setPin(cursor.getString(6));
	    entry.setRFlag(cursor.getString(7));
	    entry.setPDate(cursor.getString(8));
	    entry.setCurrDate(cursor.getString(9));
	    
	    return entry;
	  }
	  /**
	   * Returns true only when one or more rows match all three values exactly; any exception
	   * during the query is printed and gives false.
	   */
	  public boolean entry_exist (String name,String mobile,String landline)
	  {
		  boolean exist = false;
		  try
		  {			  
			  String where = "name = ? and mobile = ? and landline = ? ";
			  String []whereArgs= {name,mobile,landline};
			  Cursor entry_cursor = database.query("tbl_entries", allColumns, where, whereArgs, null, null, null);
			  if(entry_cursor!=null && entry_cursor.getCount()>0)
			  {
				  exist = true;
			  }
			  entry_cursor.close();
			 
		  }
		  catch(Exception ex)
		  {
			  System.out.println("Aaa"+ ex.getMessage());

		  }
			  return exist;
		  	
	  }
	  public List<Entries> getAllReminders() 
	  {
		    List<Entries> entries = new ArrayList<Entries>();
		    // The sort compares the stored currdate text character by character, not as a date.
		    Cursor cursor = database.query("tbl_entries",allColumns, null, null, null, null,"currdate ASC");
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) 
		    {
		      Entries entry = cursorToEntries(cursor);
		      String rflag  = entry.getRFlag();
		      String currdate   = entry.getCurrDate();
		      // Skips rows with a null, empty or one-character reminder date, and rows whose
		      // reminder_flag is "0".
		      if(currdate!=null && currdate.length()>1 && ! rflag.equals("0"))		      
		      {

			      String dateparts[] = currdate.split("/");
			      // A year without "20" in it is treated as two digits, so "5/3/24" becomes year
			      // 2024.
			      if(dateparts[2].indexOf("20")<0)
			      {
			    	  dateparts[2] = "20"+dateparts[2];
			      }
			      // Month is zero-based in GregorianCalendar, hence the -1: "5/3/2024" gives 5
			      // March 2024 at midnight.
			      GregorianCalendar d = new GregorianCalendar(Integer.parseInt(dateparts[2]),Integer.parseInt(dateparts[1])-1,Integer.parseInt(dateparts[0]));
			      GregorianCalendar today = new GregorianCalendar();			   
			      System.out.println(d.get(Calendar.DAY_OF_MONTH)+"/"+d.get(Calendar.MONTH)+"/"+d.get(Calendar.YEAR));
			      System.out.println(today.get(Calendar.DAY_OF_MONTH)+"/"+today.get(Calendar.MONTH)+"/"+today.get(Calendar.YEAR));
			      // A compareTo result below 1 means the reminder date is not after the current
			      // instant; because d is at midnight, a reminder dated today is included and one
			      // dated tomorrow is not.
			      if(d.compareTo(today)<1)
			      {			    	  
				      entries.add(entry);
			      }
		      }
		      cursor.moveToNext();
		    }	  	    
		    cursor.close();
		    return entries;
	  }	  	  
		  
		  
}
