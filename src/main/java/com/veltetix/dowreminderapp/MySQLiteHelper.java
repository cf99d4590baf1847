/*
 * Creates and versions the SQLite file dow.db, which holds one table of entries. Every column is
 * text except the autoincrement _id.
 */
package com.veltetix.dowreminderapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_ENTRIES = "tbl_entries";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_DEVICEID = "deviceid";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_ADDRESS = "address";
	public static final String COLUMN_LANDLINE = "landline";
	public static final String COLUMN_MOBILE = "mobile";
	public static final String COLUMN_CITY = "city";
	public static final String COLUMN_PIN = "pin";
	public static final String COLUMN_RFLAG = "reminder_flag";
	public static final String COLUMN_PDATE = "purchase_date";
	public static final String COLUMN_CURRDATE = "currdate";

	private static final String DATABASE_NAME = "dow.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs.
	 */
	private static final int DATABASE_VERSION = 8;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_ENTRIES + "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_DEVICEID
			+ " text, " + COLUMN_NAME + " text, " + COLUMN_ADDRESS + " text, "
			+ COLUMN_LANDLINE + " text, " + COLUMN_MOBILE + " text, "
			+ COLUMN_CITY + " text, " + COLUMN_PIN + " text, " + COLUMN_RFLAG
			+ " text, " + COLUMN_PDATE + " text, " + COLUMN_CURRDATE + " text "
			+ ");";

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// No migration takes place: the table and all its rows are dropped, then rebuilt empty by
		// onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENTRIES);
		onCreate(db);
	}

}
