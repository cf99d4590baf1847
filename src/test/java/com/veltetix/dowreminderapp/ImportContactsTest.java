/*
 * Tests ImportContacts by writing real .xls workbooks with Apache POI into external storage,
 * tapping the file in the screen's list, and checking the stored entries and the result toast. The
 * cases are a header row, a bad row, a duplicate row, number and date cells, a file that is not a
 * workbook, and a storage folder that does not exist.
 */
package com.veltetix.dowreminderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ImportContactsTest extends AppTestBase {

	/**
	 * Writes an .xls at the storage root: a header row, then one row per array. A Double is a
	 * number cell and a Date a date cell, as Excel keeps what is typed in them.
	 */
	private static void writeSheet(String name, Object[]... rows) throws Exception {
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet();
		HSSFCellStyle dateStyle = book.createCellStyle();
		// The built-in m/d/yy format is what marks a numeric cell as a date in Excel files, so POI
		// reads it back as one.
		dateStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("m/d/yy"));
		// The header is row 0, so the bad row in the first test is sheet row 2, the number the
		// error toast reports.
		sheet.createRow(0).createCell(0).setCellValue("Name");
		for (int r = 0; r < rows.length; r++) {
			HSSFRow row = sheet.createRow(r + 1);
			for (int c = 0; c < rows[r].length; c++) {
				HSSFCell cell = row.createCell(c);
				if (rows[r][c] instanceof Double) {
					cell.setCellValue((Double) rows[r][c]);
				} else if (rows[r][c] instanceof Date) {
					cell.setCellValue((Date) rows[r][c]);
					cell.setCellStyle(dateStyle);
				} else {
					cell.setCellValue((String) rows[r][c]);
				}
			}
		}
		FileOutputStream out = new FileOutputStream(new File(
				Environment.getExternalStorageDirectory(), name));
		book.write(out);
		out.close();
	}

	/**
	 * Taps every row whose text equals the file name. If none matches, nothing is imported and the
	 * screen is returned untouched.
	 */
	private static ImportContacts importFile(String name) {
		ImportContacts screen = start(ImportContacts.class, null);
		ListView list = (ListView) screen.findViewById(R.id.myFilesList);
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, 0);
			}
		}
		return screen;
	}

	@Test
	public void importsGoodRowsOnceAndNamesBadOnesPerImport() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String[] ravi = { "Ravi", "12 Main St", "9876543210", "0222345", "Pune",
				"411001", "1", "1/1/2024", "1/7/2024" };
		// Sheet columns run name, address, mobile, landline, city, PIN, flag, last purchase,
		// reminder. The stored landline therefore comes from the fourth cell and the mobile from
		// the third. The repeated Ravi row must not be stored twice, and Bad, with text in the
		// mobile column, must be reported by its row number.
		writeSheet("shop.xls", ravi,
				new String[] { "Bad", "", "not a number" }, ravi);
		writeSheet("more.xls", new String[] { "Gita", "", "9811111111" });
		// A file that is not .xls, which the list is expected to leave out, so two files remain.
		new File(Environment.getExternalStorageDirectory(), "notes.txt").createNewFile();

		ImportContacts screen = importFile("shop.xls");
		assertEquals(2, ((ListView) screen.findViewById(R.id.myFilesList)).getCount());
		assertTrue(screen.isFinishing());
		assertEquals("Excel file imported with error in following rows - 2 ",
				ShadowToast.getTextOfLatestToast());
		List<Entries> all = db.getAllEntries();
		// [Ravi] through Entries.toString: the repeated row added no second Ravi, and Bad was not
		// stored.
		assertEquals("[Ravi]", all.toString());
		Entries e = all.get(0);
		assertEquals("12 Main St|0222345|9876543210|Pune|411001|1|1/1/2024|1/7/2024",
				e.getAddress() + "|" + e.getLandline() + "|" + e.getMobile() + "|"
						+ e.getCity() + "|" + e.getPin() + "|" + e.getRFlag() + "|"
						+ e.getPDate() + "|" + e.getCurrDate());

		// A second import keeps the earlier rows and reports success with no row list.
		importFile("more.xls");
		assertEquals("Excel file imported succesfully", ShadowToast.getTextOfLatestToast());
		assertEquals("[Ravi, Gita]", db.getAllEntries().toString());
	}

	@Test
	public void importsNumberAndDateCellsAsTyped() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Number cells for mobile, landline, PIN and flag are expected back without a decimal
		// part, so 9876543210d is stored as 9876543210. GregorianCalendar months count from 0, so
		// month 6 is July and the date cell is expected as 1/7/2024.
		writeSheet("numbers.xls", new Object[] { "Ravi", "", 9876543210d, 222345d, "Pune",
				411001d, 1d, "1/1/2024", new GregorianCalendar(2024, 6, 1).getTime() });

		importFile("numbers.xls");
		assertEquals("Excel file imported succesfully", ShadowToast.getTextOfLatestToast());
		Entries e = db.getAllEntries().get(0);
		assertEquals("222345|9876543210|411001|1|1/7/2024", e.getLandline() + "|"
				+ e.getMobile() + "|" + e.getPin() + "|" + e.getRFlag() + "|" + e.getCurrDate());
		// Flag 1 with a past reminder date, so the entry is expected among the reminders too.
		assertEquals("[Ravi]", db.getAllReminders().toString());
	}

	@Test
	public void reportsAFileItCannotReadAndOpensOnStorageItCannotList() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Text saved under an .xls name cannot be opened as a workbook, and the toast is expected
		// to say all rows failed.
		FileWriter text = new FileWriter(new File(Environment.getExternalStorageDirectory(),
				"broken.xls"));
		text.write("not a workbook");
		text.close();
		importFile("broken.xls");
		assertEquals("Excel file imported with error in following rows - all",
				ShadowToast.getTextOfLatestToast());

		// Points storage at a folder that was never created; the screen must still open, with an
		// empty list.
		ShadowEnvironment.setExternalStorageDirectory(new File(
				Environment.getExternalStorageDirectory(), "missing").toPath());
		ImportContacts screen = start(ImportContacts.class, null);
		assertEquals(0, ((ListView) screen.findViewById(R.id.myFilesList)).getCount());
	}
}
