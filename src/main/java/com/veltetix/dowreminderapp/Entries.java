/*
 * Plain holder for one stored contact. The data source fills it through the setters and the
 * screens and tests read it through the getters. Every field except the row id is text, so dates,
 * the reminder flag, phone numbers and the PIN are all carried as strings that nothing here parses
 * or checks.
 */
package com.veltetix.dowreminderapp;

/**
 * One row of tbl_entries, as CommentsDataSource reads it.
 */
public class Entries {

	private long id;
	private String name;
	private String address;
	private String landline;
	private String mobile;
	private String city;
	private String pin;
	/**
	 * Reminder flag as text. FormActivity writes "1" when its checkbox is ticked and "0" when it
	 * is not, and initFlow ticks the box only for exactly "1".
	 */
	private String rflag;
	/**
	 * Last purchase and reminder dates, kept as the strings typed or imported in day/month/year
	 * order, such as 1/7/2024. currdate is the one Details shows as "Reminder Set For" and
	 * DailyReminder lists.
	 */
	private String pdate;
	private String currdate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLandline() {
		return landline;
	}

	public void setLandline(String landline) {
		this.landline = landline;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getRFlag() {
		return rflag;
	}

	public void setRFlag(String rflag) {
		this.rflag = rflag;
	}

	public String getPDate() {
		return pdate;
	}

	public void setPDate(String pdate) {
		this.pdate = pdate;
	}

	public String getCurrDate() {
		return currdate;
	}

	public void setCurrDate(String currdate) {
		this.currdate = currdate;
	}

	/**
	 * MyContacts shows and filters its ArrayAdapter by this text.
	 */
	@Override
	public String toString() {
		// Returns null when no name was set. Tests also compare whole lists through this text,
		// e.g. [Ravi, Gita].
		return name;
	}
}
