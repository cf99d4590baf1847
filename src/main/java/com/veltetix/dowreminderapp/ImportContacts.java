/*
 * Lists the .xls files at the root of external storage and, when one is tapped, imports its first
 * sheet into the entries database through CommentsDataSource, then closes the screen and shows a
 * toast with the outcome. The flow starts when the fragment's onCreateView stores its root view in
 * importView and calls initFlow. Everything is static so the fragment and the click listener can
 * reach it. readExcelFile and the click handler share the result through ToastText. onCreate must
 * have opened datasource before a file is tapped.
 */
package com.veltetix.dowreminderapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;

public class ImportContacts extends ActionBarActivity {

	// Declare Variables
	private static ListView filesListView;
	private static ArrayAdapter<String> adapter;
	/**
	 * Set by the fragment before it calls initFlow; initFlow finds the list inside it, so calling
	 * initFlow before this is assigned fails.
	 */
	private static View importView;
	private static CommentsDataSource datasource;
	/**
	 * Holds the result of the last readExcelFile call: empty on full success, otherwise the
	 * skipped row numbers or "all".
	 */
	private static String ToastText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_contacts);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
		// Stored statically so the static readExcelFile can write entries. It is only used once a
		// file is tapped, after this has run.
		datasource = new CommentsDataSource(this);
		datasource.open();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.import_contacts, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The settings item is consumed and does nothing.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static void initFlow() {
		List<String> values = getAllFiles();
		filesListView = (ListView) importView.findViewById(R.id.myFilesList);
		// show the .xls files found on external storage
		adapter = new ArrayAdapter<String>(filesListView.getContext(),
				R.layout.import_list, values);

		filesListView.setAdapter(adapter);
		filesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				final String item = (String) parent.getItemAtPosition(position);
				// The whole import runs synchronously on the UI thread, so ToastText is final when
				// it is read below. The activity is finished first, and the toast uses that same
				// activity as its context.
				ImportContacts.readExcelFile(filesListView.getContext(), item);
				((Activity) filesListView.getContext()).finish();
				// Skipped row numbers are each followed by a space, so rows 3 and 12 read "3 12 ";
				// "all" means nothing could be read.
				if (!ToastText.equals("")) {
					Toast.makeText(
							filesListView.getContext(),
							"Excel file imported with error in following rows - "
									+ ToastText, Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(filesListView.getContext(),
							"Excel file imported succesfully", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

	}

	/**
	 * Takes row 0 as a header. Each later row maps columns 0 to 8 to name, address, mobile,
	 * landline, city, pin, reminder flag, purchase date and current date. The row is stored unless
	 * an entry with the same name, mobile and landline already exists.
	 */
	private static void readExcelFile(Context context, String filename) {
		// Cleared so the message reports only this import.
		ToastText = "";
		// Both an unmounted and a read-only state abort the import before the file is opened.
		if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
			Log.w("FileUtils", "Storage not available or read only");
			ToastText = "all";
		} else {
			try {
				// The name comes from getAllFiles, which lists this same root directory.
				File file = new File(Environment.getExternalStorageDirectory(),
						filename);
				FileInputStream myInput = new FileInputStream(file);

				// Create a POIFSFileSystem object
				POIFSFileSystem myFileSystem = new POIFSFileSystem(myInput);

				// Create a workbook using the File System
				HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);

				// Get the first sheet from workbook
				HSSFSheet mySheet = myWorkBook.getSheetAt(0);

				/** We now need something to iterate through the cells. **/
				Iterator<Row> rowIter = mySheet.rowIterator();

				// Counts the rows the iterator returns, so the first row after the header is 1;
				// these are the numbers the toast reports.
				int rowno = 0;
				// skip the header row
				if (rowIter.hasNext()) {
					rowIter.next();
				}
				while (rowIter.hasNext()) {
					rowno++;
					try {
						// An exception anywhere in a row, including this cast or a cell
						// conversion, is caught by the empty catch below. The row is then dropped
						// without being added to ToastText, and the loop goes on.
						HSSFRow myRow = (HSSFRow) rowIter.next();
						HSSFCell myCell = myRow.getCell(0,
								HSSFRow.RETURN_BLANK_AS_NULL);
						String name;
						// A blank name cell is accepted and stored as "". Only a present cell
						// whose text comes out empty skips the row.
						if (myCell == null) {
							name = "";
						} else {
							name = myCell.toString();
							if (name == null || name.contentEquals("")) {
								ToastText += rowno + " ";
								continue;
							}
						}
						myCell = myRow.getCell(1, HSSFRow.RETURN_BLANK_AS_NULL);
						String address;
						if (myCell == null) {
							address = "";
						} else {
							address = myCell.toString();
							if (address == null || address.equals("")) {
								address = "";
							}
						}
						myCell = myRow.getCell(2, HSSFRow.RETURN_BLANK_AS_NULL);
						String mobile;
						// A blank mobile becomes "-" without any check. The duplicate test sees
						// "-", and the stored value is "" once non-digits are stripped.
						if (myCell == null) {
							mobile = "-";
						} else {
							// A number cell is read as the text Excel shows, "9876543210", not
							// "9.87654321E9". Any text Double.parseDouble accepts passes.
							myCell.setCellType(CellType.STRING);
							mobile = myCell.toString();
							// A non-numeric mobile such as "98765-43210" skips the whole row and
							// reports it. A non-numeric landline or pin is only blanked. The null
							// test comes first, so isNumeric never gets null.
							if (mobile == null || (!isNumeric(mobile))) {
								ToastText += rowno + " ";
								continue;
							}
						}
						myCell = myRow.getCell(3, HSSFRow.RETURN_BLANK_AS_NULL);
						String landline;
						if (myCell == null) {
							landline = "";
						} else {
							// Read as text like the mobile, so a number cell keeps its plain
							// digits. A value that fails isNumeric becomes "" and the row still
							// imports.
							myCell.setCellType(CellType.STRING);
							landline = myCell.toString();
							if (landline == null || (!isNumeric(landline))) {
								landline = "";
							}
						}
						myCell = myRow.getCell(4, HSSFRow.RETURN_BLANK_AS_NULL);
						String city;
						if (myCell == null) {
							city = "";
						} else {
							city = myCell.toString();
							if (city == null || city.equals("")) {
								city = "";
							}
						}
						myCell = myRow.getCell(5, HSSFRow.RETURN_BLANK_AS_NULL);
						String pin;
						if (myCell == null) {
							pin = "";
						} else {
							myCell.setCellType(CellType.STRING);
							pin = myCell.toString();
							if (pin == null || (!isNumeric(pin))) {
								pin = "";
							}
						}
						myCell = myRow.getCell(6, HSSFRow.RETURN_BLANK_AS_NULL);
						String rflag;
						if (myCell == null) {
							// A blank flag defaults to "0".
							rflag = "0";
						} else {
							myCell.setCellType(CellType.STRING);
							rflag = myCell.toString();
							// Only the texts "0" and "1" are kept, a number cell 1 included;
							// anything else becomes "0".
							if (rflag == null
									|| (!rflag.equals("0") && !rflag
											.equals("1"))) {
								rflag = "0";
							}
						}
						myCell = myRow.getCell(7, HSSFRow.RETURN_BLANK_AS_NULL);
						String pdate;
						if (myCell == null) {
							pdate = "";
						} else {
							// Unlike cdate below, a date cell here is kept as whatever the cell's
							// toString gives, with no date formatting.
							pdate = myCell.toString();
							if (pdate == null || pdate.equals("")) {
								pdate = "";
							}
						}
						myCell = myRow.getCell(8, HSSFRow.RETURN_BLANK_AS_NULL);
						String cdate;
						if (myCell == null) {
							cdate = "";
						} else if (myCell.getCellTypeEnum() == CellType.NUMERIC
								&& DateUtil.isCellDateFormatted(myCell)) {
							// An Excel date is kept in the day/month/year form that
							// getAllReminders parses.
							cdate = new SimpleDateFormat("d/M/yyyy").format(myCell
									.getDateCellValue());
						} else {
							cdate = myCell.toString();
							if (cdate == null || cdate.equals("")) {
								cdate = "";
							}
						}
						// Duplicates are checked with mobile and landline before non-digits are
						// stripped, while createEntry gets the stripped values. For example,
						// mobile "98.7" is checked as "98.7" and stored as "987".
						if (!datasource.entry_exist(name, mobile, landline)) {
							datasource
									.createEntry(
											name,
											address,
											landline.replaceAll("[^\\d]", ""),
											mobile.replaceAll("[^\\d]", ""),
											city,
											pin.replaceAll("[^\\d]", ""),
											rflag, pdate, cdate);
						}
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				// A file that cannot be read as a workbook imports nothing.
				e.printStackTrace();
				// Replaces any row numbers gathered so far.
				ToastText = "all";
			}
		}
	}

	/**
	 * Looks only at the top level of external storage, not subfolders, and returns bare names. The
	 * suffix test is case-sensitive, so ".XLS" and ".xlsx" files are not offered.
	 */
	private static List<String> getAllFiles() {
		List<String> fileList = new ArrayList<String>();
		File f = Environment.getExternalStorageDirectory();
		File[] file = f.listFiles();
		// null when the root cannot be listed, e.g. without permission or unmounted
		if (file == null) {
			return fileList;
		}
		for (File fval : file) {
			if (fval.isFile() && fval.getPath().endsWith(".xls")) {
				fileList.add(fval.getName());
			}
		}
		return fileList;
	}

	/**
	 * True only for MEDIA_MOUNTED; the read-only state counts as unavailable here and is reported
	 * by isExternalStorageReadOnly.
	 */
	public static boolean isExternalStorageAvailable() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	public static boolean isExternalStorageReadOnly() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_import_contacts,
					container, false);
			// Must be assigned before initFlow, which looks up the file list in this view.
			importView = rootView;
			initFlow();
			return rootView;
		}

	}

	/**
	 * A null argument would throw NullPointerException rather than return false, so callers test
	 * for null first.
	 */
	public static boolean isNumeric(String str) {
		try {
			Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}
}
