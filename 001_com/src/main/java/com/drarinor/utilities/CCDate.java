package com.drarinor.utilities;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** ***************************************************************** * <p>
 * An <tt>CCDate</tt> stores the date and time of an event. This impementation
 * vastly simplifies its <tt>Java.Util.Date</tt> counterpart.
 * The associated time zone is stored with the
 * <tt>CCDate</tt> in raw form as a string ID which is never translated.
 * This keeps the <tt>CCDate</tt> information portable after it is
 * serialized.
 *
 * &nbsp;
 *
 * This class uses a simple conversion among internal member fields,
 * <tt>Java.Util.Date</tt>, and <tt>Java.Util.TimeZone</tt>.
 * Rollover of fields when adding to a date is left to
 * <tt>java.util.GregorianCalendar.add</tt>.
 *
</p>

 ******************************************************************* */

public class CCDate
	implements Serializable, Cloneable
{

	/**
	 * Representation of time and date stored as std fmt:
	 * yyyyMMddHHmmss.
	 */
	private String	m_strDate;
	
	/** Time zone which the date is in relation to by rules rather than by GMT offset. */
	private String	m_strTimeZone;
	
	/** Null date is stored for convenience and the fact that we must always have a date */
	private static final CCDate	sm_cdtNullDate = new CCDate();
	
	/** <tt>SimpleDateFormat</tt> is stored for better handling of times */
	private static final SimpleDateFormat	sm_dateFmt = new SimpleDateFormat("yyyyMMddHHmmss");

	/** Unique base for the message ids of this class */
	private static final CCUmiBase sm_umiBase = new CCUmiBase(
												  "001", 
												  "016");	

	/** Unique message id for the error with which the <tt>CCDate</tt> <br>
	 * is attempting to be written
	 */
	private static final String CCMSG_ID_BAD_WRITE = "001";

	/** Unique message id for the error with which the <tt>CCDate</tt> <br>
	 * is attempting to read.
	 */
	private static final String CCMSG_ID_EOF = "002";

	/** Unique message id for the error with which the <tt>CCDate</tt> <br>
	 * is attempting to read.
	 */
	private static final String CCMSG_ID_BAD_READ = "003";

	// ---------------------------------------------------- Constructor
	
	/** 
	 * <p>
	 * Empty <tt>CCDate</tt> constructor. Produces a date which is all 
	 * zeroes in UTC.
	 * </p>
	 *
	 */

	public CCDate() 
		{ m_strDate = "00000000000000"; m_strTimeZone = "UTC"; }
		
	// ---------------------------------------------------- Constructor
	
	/**
	 * <p>
	 * Creates date in the default time zone. The date is formatted in the
	 * default time zone and that time zone's ID is saved.
	 * </p>
	 *
	 * @param d Java <tt>java.util.Date</tt> based object passed into the
	 * constructor; <tt>null</tt> gives the null date.
	 * 
	 * @see Java.Util.Date
	 */

	public CCDate(Date d) {			
		// A null Date gives the all-zero null date, but the zone is still the default zone rather
		// than UTC. Equality ignores the zone for the null date anyway.
		m_strDate = (d == null) ? "00000000000000" : CCDate.toStdDate(d);
				// sm_dateFmt formats in the default time zone, so the saved ID matches the zone of
				// the digits.
				m_strTimeZone = new GregorianCalendar().getTimeZone().getID();
	}
	
	// ---------------------------------------------------- Constructor
	
	/**
	 * <p>
	 * Creates date as specified by the user with the <tt>java.util.Date</tt>
	 * and a time zone ID. The time zone ID is kept as it is passed.
	 * </p>
	 *
	 * @param d Java <tt>java.util.Date</tt> based object passed into the
	 * constructor; <tt>null</tt> gives the null date.
	 *
	 * @param strTimeZone - ID representing the time zone.
	 * 
	 * @see Java.Util.Date
	 */

	public CCDate(Date d, String strTimeZone) {			
		// The digits are still formatted in the default time zone; strTimeZone is only stored
		// beside them.
		m_strDate = (d == null) ? "00000000000000" : CCDate.toStdDate(d);
				m_strTimeZone = strTimeZone;
	}
	
	// ---------------------------------------------------- Constructor
	
	/**
	 * <p>
	 * Creates date from the time of the given calendar, formatted in the
	 * default time zone, and saves the calendar's time zone ID.
	 * </p>
	 *
	 * @param glCal Java <tt>java.util.Calendar</tt> based object passed into the
	 * constructor.
	 * 
	 * @see Java.Util.Date
	 */

	public CCDate(Calendar glCal) {			
		// The digits come from the default-zone formatter, while the ID comes from the calendar.
		m_strDate = CCDate.toStdDate(glCal.getTime());
				m_strTimeZone = glCal.getTimeZone().getID();
	}
		
	// ---------------------------------------------------- Constructor
	
	/**
	 * <p>
	 * Copy constructor. Returns an exact copy of another <tt>CCDate</tt>.
	 * </p>
	 *
	 * @param cdt <tt>CCDate</tt> object being copied.
	 */

	public CCDate(CCDate cdt) {
		// Both fields are immutable Strings, so sharing them is enough for an independent copy.
		m_strDate = 	cdt.m_strDate;
		m_strTimeZone = cdt.m_strTimeZone;				
	}
	
	// ---------------------------------------------------- Constructor
	
	/**
	 * <p>
	 * Returns date parsed out of the date String passed in. Short strings
	 * are padded with zeroes. An optional time zone may follow the date,
	 * separated by a single colon; otherwise the default time zone is used.
	 * </p>
	 *
	 * @param strDate Standardized date string as read from the database.
	 */

	public CCDate(String strDate) {
		// Only the first 14 characters form the date. A null string throws NullPointerException.
		if (strDate.length() > 14) {
			m_strDate  = strDate.substring(0, 14);
			// A zone is taken only when character 14 is a colon. "…:" with nothing after it stores
			// an empty zone ID. Any other trailing text is dropped and the default zone is used.
			if (strDate.charAt(14) == ':')
				m_strTimeZone = strDate.substring(15);
			else
				m_strTimeZone = new GregorianCalendar().getTimeZone().getID();
		}
		else {
			// Short input is right-padded with zeroes to 14 digits, so "12345" becomes
			// "12345000000000". An empty string gives the null-date digits.
			m_strDate = (new StringBuffer (strDate).append("00000000000000").
							toString() ).substring(0,14);
						
			m_strTimeZone = new GregorianCalendar().getTimeZone().getID();
		}
	}
	
	// ---------------------------------------------------- Constructor
	
	/**
	 * <p>
	 * Saves the given date string and time zone as they are.
	 * </p>
	 *
	 * @param strDate Date string.
	 * @param strZone Time zone in string format.
	 */

	public CCDate(String strDate, String strZone) {
		// Nothing is checked here. A string shorter than 14 characters makes the substring-based
		// getters throw StringIndexOutOfBoundsException.
		m_strDate = strDate;
		m_strTimeZone = strZone;
	}

	// ---------------------------------------------------- getTimeZoneID
	
	/**
	 * <p>
	 * Returns the ID of the time zone of this data.  This is the java time zone ID and
	 * is kept in string form.
	 * </p>
	 *
	 * @return String <tt>CCDate</tt> ID for the associated time zone.
	 */

	public String getTimeZoneID() { return m_strTimeZone; }
	
	// ---------------------------------------------------- getTimeZone
	
	/**
	 * <p>
	 * Returns Java <tt>TimeZone</tt> class based on the stored time zone ID.
	 * </p>
	 *
	 * @return <tt>Java.Util.TimeZone</tt> returned based on the time zone format
	 * we are using for storage of the local time zone.
	 *
	 * @see #getTimeZoneDisplayName()
	 */

	public TimeZone getTimeZone()
		{ return java.util.TimeZone.getTimeZone(m_strTimeZone); }
		
	// ---------------------------------------------------- getTimeZoneDisplayName
	
	/**
	 * <p>
	 *  Returns the longer name for the time zone.
	 * </p>
	 *
	 * @return The long name displayed form of the time zone rather than returning
	 * an Abreviated form of the the time zone.
	 *
	 * @see Java.Util.TimeZone
	 * @see #getTimeZone()
	 */

	public String getTimeZoneDisplayName() {
		return getDisplayName(getTimeZone());
	}
	
	// ---------------------------------------------------- getDateString
	
	
	/**
	 * <p>
	 * Returns date displayed in DateString format.
	 * </p>
	 *
	 * @return String date without the time zone.
	 */

	public String getDateString() { return m_strDate; }
	
	// ---------------------------------------------------- toString
	
	
	/**
	 * <p>
	 * Returns date displayed in DateString format.
	 * </p>
	 *
	 * @return String date without the time zone.
	 */

	public String toString() { return m_strDate; }

	// ---------------------------------------------------- toString
	
	/**
	 * <p>
	 * Returns full time specifier in String format: the date, a colon and
	 * the time zone ID.
	 * </p>
	 *
	 * @return String date of CCDate.
	 */

	public String toFullString() {
		return (new StringBuffer().append(m_strDate).
			append(":").append(m_strTimeZone).toString());
	}
	
	// ---------------------------------------------------- toString
	
	/**
	 * <p>
	 * Translate the time as stored in the database to a time that can be displayed.
	 * </p>
	 *
	 * @return String date of CCDate.
	 */

	public String toDisplayString() {
		return (new StringBuffer().append(m_strDate).append(":").
			append(getDisplayName(java.util.TimeZone.getTimeZone(m_strTimeZone))).toString());
	}
	
	// ---------------------------------------------------- getDate
	

	/**
	 * <p>
	 * Converts this date into a <tt>java.util.Date</tt> object and 
	 * returns it. This object's standard fmt String is simply parsed
	 * into a date and returned; the current date is returned if it
	 * cannot be parsed.
	 * </p>
	 *
	 * @return <tt>Java.Util.Date</tt> from our standard date-fmt String.
	 */

	public Date getDate() { 
		// The digits are read in the formatter's default time zone, and the stored zone is not
		// applied. Text that cannot be parsed yields the current time rather than an error.
		try { return sm_dateFmt.parse(m_strDate);	}		
		catch (ParseException e) { return new java.util.Date(); }
	}

	// ---------------------------------------------------- getXMLTime
	

	/**
	 * <p>
	 * Converts this time into XML representation of time.  XML time includes the
	 * time and a Z string signifying GMT time.  The time is shifted based on
	 * the offsets of the stored time zone and then formatted as an XML string.
	 * </p>
	 *
	 * @return Java.String formatted version of this specific date.
	 */

	public String getXMLTime() {
		// Calendar months are 0-based, hence getMonth() - 1.
		CCGregorianCalendar glCal = 
			new CCGregorianCalendar(getYear(), 
								  getMonth() - 1, getDay(), 
							      getHour(), getMinute(), getSecond());
							      	
		glCal.setTimeZone(TimeZone.getTimeZone(m_strTimeZone));

		/* Shift the time by subtracting the zone offset and the
		 * daylight savings amount of the stored time zone.
		 */
		glCal.setTimeInMsec(glCal.getTimeInMsec() -
							glCal.get(Calendar.ZONE_OFFSET) -
							glCal.get(Calendar.DST_OFFSET));
		// The shifted calendar is turned back into digits by the default-zone formatter.
		CCDate cdt = new CCDate (glCal);
		
		StringBuffer strBuf = new StringBuffer (40) ;
		// The fixed positions rely on a 14-digit string: 0-3 year, 4-5 month, 6-7 day, 8-9 hour,
		// 10-11 minute, 12-13 second. Together they give "yyyy-MM-ddTHH:mm:ssZ".
		strBuf.append(cdt.m_strDate.substring(0,4)).append('-');
		strBuf.append(cdt.m_strDate.charAt(4)).append(cdt.m_strDate.charAt(5)).
			append('-');
		strBuf.append(cdt.m_strDate.charAt(6)).append(cdt.m_strDate.charAt(7)).
			append('T');
		strBuf.append(cdt.m_strDate.charAt(8)).append(cdt.m_strDate.charAt(9)).
			append(':');
		strBuf.append(cdt.m_strDate.charAt(10)).append(cdt.m_strDate.charAt(11)).
			append(':');
		strBuf.append(cdt.m_strDate.charAt(12)).append(cdt.m_strDate.charAt(13)).
			append('Z');

		return strBuf.toString();
	}
	
	// ---------------------------------------------------- equals
	
	/**
	 * <p>
	 * Returns boolean based on whether Date strings are equal.  The comparisons
	 * for equality are the date-member and the time-zone member of the
	 * <tt>CCDate</tt> objects; the time zone is ignored for the null date.
	 * </p> 
	 *
	 * @param cdt Object being compared to.
	 * @return true Same identical date<br> false not
	 *
	 * @See #isSameDateAs(CCDate)
	 * @See #isSameTimeZoneAs(CCDate)
	 */

	public boolean equals(Object cdt) {
		// Two null dates are equal whatever their zones. Any other pair must match on both the
		// digits and the zone ID.
		return ( (cdt instanceof CCDate) &&
				(getDateString().equals( ((CCDate) cdt).getDateString())) &&
				(
					 getTimeZoneID().equals( ((CCDate)cdt).getTimeZoneID()) || 
					 getDateString().equals(CCDate.getNullDate().getDateString())
				)
		       );
	}

	// ---------------------------------------------------- hashCode

	/**
	 * <p>
	 * Returns a hash code built from the date string only, since equal
	 * null dates may differ in time zone.
	 * </p>
	 *
	 * @return Hash code of the date string.
	 */

	public int hashCode() {
		return m_strDate.hashCode();
	}
	
	// ---------------------------------------------------- isSameTimeZoneAs
	
	/**
	 * <p>
	 * Returns boolean based on whether time zone specifiers are the same between
	 * two CCDate objects.
	 * </p>
	 *
	 * @param cdt Object being compared to.
	 * @return true Same identical time zone<br> false not.
	 *
	 * @See #isSameDateAs(CCDate)
	 * @See #equals(Object)
	 */

	public boolean isSameTimeZoneAs(CCDate cdt) {
		return (m_strTimeZone.equals(cdt.m_strTimeZone));
	}
	
	// ---------------------------------------------------- isSameDateAs
	
	/**
	 * <p>
	 * Compares and returns boolean based on the date part of a <tt>CCDate</tt>
	 * without taking into account the time and time zone.
	 * </p>
	 *
	 * @param cdt Object being compared to.
	 * @return true Same identical date<br> false not.
	 *
	 * @See #isSameTimeZoneAs(CCDate)
	 * @See #equals(Object) 
	 */

	public boolean isSameDateAs(CCDate cdt) {
		// Characters 0-7 are yyyyMMdd, so the time and zone are ignored.
		return (m_strDate.substring(0, 8).equals(cdt.m_strDate.substring(0, 8)));
	}
	
	// ---------------------------------------------------- isSameDayOfYearAs
	
	/**
	 * <p>
	 * Compares day,month and returns the boolean
	 * </p>
	 *
	 * @param cdt Object being compared to.
	 * @return true Same identical year day<br> false not.
	 *
	 * @See #isSameDateAs(CCDate)
	 * @See #equals(Object) 
	 */

	public boolean isSameDayOfYearAs(CCDate cdt) {
		// Characters 4-7 are MMdd, so the year is ignored.
		return (m_strDate.substring(4, 8).equals(cdt.m_strDate.substring(4, 8)));
	}
	
	// ---------------------------------------------------- isSameTimeAs
	
	/**
	 * <p>
	 * Compares time as given by hour, minute, and second fields and returns
	 * the boolean that results.
	 * </p>
	 *
	 * @param cdt Object being compared to.
	 * @return true Same identical time<br> false not.
	 *
	 * @See #isSameDateAs(CCDate)
	 * @See #equals(Object) 
	 */

	public boolean isSameTimeAs(CCDate cdt) {
		// Characters 8-13 are HHmmss, so the date and zone are ignored.
		return (m_strDate.substring(8,14).equals(cdt.m_strDate.substring(8,14)));
	}
	
	// ---------------------------------------------------- getMinuteOfDay
	
	/**
	 * <p>
	 * Returns the minute of the day 0-1439.
	 * </p>
	 *
	 * @return Minute of the day 0-1439
	 */

	public int getMinuteOfDay() {
		// HHmm is parsed as one number. "1345" gives 13*60 + 45 = 825, and "0905" gives 545.
		int	intTemp = parse(m_strDate.substring(8,12));
		return (intTemp/100 )*60 + (intTemp % 100);
	}
	
	// ---------------------------------------------------- getSecondOfDay
	
	/**
	 * <p>
	 * Returns the second of the day 0-86399.
	 * </p>
	 *
	 * @return Second of the day; <tt>0</tt> if the time cannot be parsed.
	 */

	public int getSecondOfDay() {
		int	intTemp = parse(m_strDate.substring(8,14));
		// HHmmss is parsed as one number. "134520" gives 13*3600 + 45*60 + 20 = 49520. Unparseable
		// text gives 0.
		return (intTemp/10000 )*60*60 + (intTemp/100 % 100)*60 + (intTemp  % 100);
	}
	
	// ---------------------------------------------------- isNullDate
	
	/**
	 * <p>
	 * Returns true if the given date is null
	 * </p>
	 *
	 * @return True If the date is null with all zeroes and visa-versa.
	 *
	 * @see #getNullDate()
	 */

	public boolean isNullDate()
		{ return CCDate.getNullDate().getDateString().equals(getDateString());}
		
	// ---------------------------------------------------- dateOnly
	

	/**
	 * <p>
	 * This function fixes <tt>CCDate</tt> so that it contains only the the 
	 * date portion.  This is done by setting the time-field to 00:00:00.
	 * </p>
	 *
	 * @return This <tt>CCDate</tt>, which now contains only the the date portion with the
	 * time set to 00:00:00.
	 *
	 * @see #timeOnly()
	 */

	public CCDate dateOnly() {
		// This object is changed in place and returned for chaining; no copy is made.
		m_strDate = new StringBuffer ().append(m_strDate.substring(0, 8)).append("000000").toString();
		return this;
	}
	
	// ---------------------------------------------------- timeOnly
	
	/**
	 * <p>
	 * This function fixes <tt>CCDate</tt> so that it contains only the the 
	 * time portion.  This is done by filling the date field with zeroes.
	 * </p>
	 *
	 * @return This <tt>CCDate</tt>, which now contains only the the time portion.
	 *
	 * @see #dateOnly()
	 */

	public CCDate timeOnly() {
		// This object is changed in place and returned, as in dateOnly().
		m_strDate = new StringBuffer ().append("00000000").append(m_strDate.substring(8, 14)).toString();
		return this;
	}
	
	// ---------------------------------------------------- isEarlierThan
	
	/**
	 * <p>
	 * Compares the date string of this object with that of the given
	 * <tt>CCDate</tt>. The null date is never earlier.
	 * </p>
	 *
	 * @param cdt <tt>CCDate</tt> to which we compare
	 * @return <tt>True</tt> if current object is earlier<br>
	 * <tt>False</tt> if this is either greater or equal to cdt
	 *
	 * @see #isLaterThan(CCDate)
	 */

	public boolean isEarlierThan(CCDate cdt) {
		// Plain string order matches time order only because both strings are 14 fixed-width
		// digits. Zones are not compared.
		return !equals(CCDate.getNullDate()) && (m_strDate.compareTo(cdt.toString()) < 0);
	}
	
	// ---------------------------------------------------- isLaterThan
	
	/**
	 * <p>
	 * Compares date of this object to date of another <tt>CCDate</tt> passed in
	 * a parameter. The null date is always later.
	 * </p>
	 *
	 * @param cdt <tt>CCDate</tt> from which to compare this one.
	 * @return <tt>True</tt> if current object is later than the object passed
	 * into the method<br>
	 * <tt>False</tt> if this is either earlier or equal to the date passed.
	 *
	 * @see #isEarlierThan(CCDate)
	 */

	public boolean isLaterThan(CCDate cdt) {
		// A null date is later than everything, including another null date.
		return equals(CCDate.getNullDate()) || (m_strDate.compareTo(cdt.toString()) > 0);
	}
	
	// ---------------------------------------------------- add
	
	/**
	 * <p>
	 * Adds to this date the given field and amount.  A
	 * <tt>GregorianCalendar</tt> is built from this date, its <tt>add</tt> method
	 * is called with the given parameters, and finally a new <tt>CCDate</tt>
	 * object created from this <tt>GregorianCalendar</tt> is returned.
	 * </p>
	 *
	 * @param intField <tt>Calendar</tt> field constant determining the
	 * field to add to the date.
	 * @param intAmount Number of amount to add to the field.
	 * @return New <tt>CCDate</tt> created from the old with the given amount added
	 * to the given field.
	 *
	 * @See #timeOnly()
	 * @See #dateOnly()
	 */

	public CCDate add(int intField, int intAmount)
	{
		// Month is shifted to Calendar's 0-based numbering.
		CCGregorianCalendar glCal = 
			new CCGregorianCalendar (getYear(), 
								   getMonth()-1, getDay(), 
								   getHour(), getMinute(), getSecond());
							      
		/* The calendar is set to our saved time zone so that boundary
		 * rollover is computed by that zone's rules.
		 */
		glCal.setTimeZone(TimeZone.getTimeZone(m_strTimeZone));
		// intField must be a java.util.Calendar field constant. Overflow into larger fields
		// follows GregorianCalendar rules.
		glCal.add(intField, intAmount);

		// A new CCDate is returned and this one is unchanged. Its digits are formatted in the
		// default zone, and it keeps the calendar's zone ID.
		CCDate cdt = new CCDate(glCal);
		return cdt;
	}

	// ---------------------------------------------------- getYear

	/**
	 * <p>
	 * Returns year as a number.
	 * </p>
	 *
	 * @return Year as a number.
	 *
	 * @see #getMonth()
	 * @see #getDay()
	 */

	public int getYear() { return parse(m_strDate.substring(0, 4));	}
	
	// ---------------------------------------------------- getMonth

	/**
	 * <p>
	 * Returns month as a number.
	 * </p>
	 *
	 * @return Month as a number. January is 1, February is 2, and continues along.
	 *
	 * @see #getYear()
	 * @see #getDay()
	 */

	public int getMonth() { return parse(m_strDate.substring(4, 6));	}
	
	// ---------------------------------------------------- getDay

	/**
	 * <p>
	 * Returns day of the month starting with 1 as the first day of the month.
	 * </p>
	 *
	 * @return Day of the month, returned as <i>1 based rather than 0</i> based.
	 *
	 * @see #getYear()
	 * @see #getMonth()
	 */

	public int getDay() { return parse(m_strDate.substring(6, 8));	}
			
	// ---------------------------------------------------- getHour

	/**
	 * <p>
	 * Returns hour of the day from 0 - 23.
	 * </p>
	 *
	 * @return Integer of hour beggining with 0.
	 *
	 * @see #getMinute()
	 * @see #getSecond()
	 */

	public int getHour() { return parse(m_strDate.substring(8, 10)); }
	
	// ---------------------------------------------------- getMinute
	

	/**
	 * <p>
	 * Returns minute of the hour from 0 - 59.
	 * </p>
	 *
	 * @return Integer of minute.
	 *
	 * @see #getHour()
	 * @see #getSecond()
	 */

	public int getMinute() { return parse(m_strDate.substring(10, 12)); }
	
	// ---------------------------------------------------- getSecond
	

	/**
	 * <p>
	 * Returns second of the minute 0 - 59.
	 * </p>
	 *
	 * @return Integer from 0 - 59.
	 *
	 * @see #getMinute()
	 * @see #getHour()
	 */

	public int getSecond() { return parse(m_strDate.substring(12, 14)); }
	
	// ---------------------------------------------------- getFirstDayOfMonth
	

	/**
	 * <p>
	 * Returns the number of days of the year before the first day of this
	 * date's month, so that 2001-01-31 would be counted as 31 with the day
	 * added whereas 2001-02-01 would be 32. Returns 0 given an invalid month.
	 * </p>
	 *
	 * @return Days of the year before this month.
	 *
	 */

	public int getFirstDayOfMonth() {
		int	intRet;
		// Gregorian leap-year rule: century years are leap years only when divisible by 400.
		boolean	isLeapYear = (getYear() % 4 == 0) && (getYear() % 100 != 0 || getYear() % 400 == 0);

		// An invalid month gives 0, the same as January. March of a leap year gives 59 + 1 = 60.
		switch(getMonth()) {
			case 1:
				intRet = 0;
				break;
			case 2:
				intRet = 31;
				break;
			case 3:
				intRet = 59 + (isLeapYear ? 1 : 0);
				break;
			case 4:
				intRet = 90 + (isLeapYear ? 1 : 0);
				break;
			case 5:
				intRet = 120 + (isLeapYear ? 1 : 0);
				break;
			case 6:
				intRet = 151 + (isLeapYear ? 1 : 0);
				break;
			case 7:
				intRet = 181 + (isLeapYear ? 1 : 0);
				break;
			case 8:
				intRet = 212 + (isLeapYear ? 1 : 0);
				break;
			case 9:
				intRet = 243 + (isLeapYear ? 1 : 0);
				break;
			case 10:
				intRet = 273 + (isLeapYear ? 1 : 0);
				break;
			case 11:
				intRet = 304 + (isLeapYear ? 1 : 0);
				break;
			case 12:
				intRet = 334 + (isLeapYear ? 1 : 0);
				break;
			default:
				intRet = 0;
		}
	
		return intRet;
	}
	
	// ---------------------------------------------------- daysInMonth
	
	/**
	 * <p>
	 * Returns number of days in a given month from 1-12.
	 * </p>
	 *
	 * @param intMonth Integer month to search for according current year.
	 * @return Number of days in month, or 0 for an invalid month. Check is
	 * made for leap year.
	 */

	public int daysInMonth(final int intMonth) {
		int intRet;
		// The leap-year test uses this object's year, not an argument.
		boolean isLeapYear = (getYear() % 4 == 0) && (getYear() % 100 != 0 || getYear() % 400 == 0);

			// Only 1-12 are valid. Anything else returns 0, so isValid() rejects any day for that
			// month.
			switch(intMonth) {
			case 1:
				intRet = 31;
				break;
			case 2:
				intRet = 28 + (isLeapYear ? 1 : 0);
				break;
			case 3:
				intRet = 31;
				break;
			case 4:
				intRet = 30;
				break;
			case 5:
				intRet = 31;
				break;
			case 6:
				intRet = 30;
				break;
			case 7:
				intRet = 31;
				break;
			case 8:
				intRet = 31;
				break;
			case 9:
				intRet = 30;
				break;
			case 10:
				intRet = 31;
				break;
			case 11:
				intRet = 30;
				break;
			case 12:
				intRet = 31;
				break;
			default:
				intRet = 0;
		}

		return intRet;
	}
	
	// ---------------------------------------------------- difference
		
	/**
	 * <p>
	 * Returns difference in milliseconds between this object and the one
	 * which was passed in. The difference in days is computed from the
	 * year, month, and day; seconds of the day are then added on.
	 * </p>
	 *
	 * @param cdt Date from which differnce is returned.
	 * @return Number of milliseconds difference between the two <tt>CCDate</tt>
	 * objects.
	 *
	 */

	public long difference(CCDate cdt)	{
		// Every year is counted as 365 days, and zones are ignored. If this date is Feb 1 (31 days
		// before plus day 1 = 32) and cdt is Jan 31 (0 + 31 = 31) in the same year at the same
		// time, the result is 1 day = 86400000 ms. The result is negative when this date is
		// earlier. The 365L and 1000L keep the arithmetic in long.
		long lngDiff = (((getYear() - cdt.getYear()) * 365L + 
				   (getFirstDayOfMonth() + getDay() - cdt.getFirstDayOfMonth() - cdt.getDay())) * 24 * 60 * 60 +
				   (getSecondOfDay() - cdt.getSecondOfDay())) * 1000L;
		return lngDiff;
	}
	
	// ---------------------------------------------------- clone
	

	/**
	 * <p>
	 * Returns a shallow copy of this object.
	 * </p>
	 *
	 * @return Clone of <tt>CCDate</tt> object on successful clone.<br>
	 *   <tt>null</tt> on failure.
	 */
	public Object clone() {
		Object obj = null;
		// The class implements Cloneable, so Object.clone does not throw here and null is not
		// returned. A shallow copy is enough because both fields are immutable.
		try { obj = super.clone(); } 
		catch (CloneNotSupportedException e) {e.printStackTrace(); }
		return obj;
	}
	
	// ---------------------------------------------------- isValid
	

	/**
	 * <p>
	 * Returns true if the date is legitimate within the strict confines
	 * of our <tt>CCDate</tt> rules.  This includes the month, day and time
	 * fields being in range.
	 * </p>
	 *
	 * @return boolean <tt>true</tt> on valid date<br>
	 *   <tt>false</tt> on invalid date.
	 */

	public boolean isValid() {
		try {
			// Rejects text that is not a number. A string shorter than 14 characters makes the
			// getters below throw StringIndexOutOfBoundsException, which is caught below.
			Long.parseLong(m_strDate);
			int nMonth = getMonth();
			int nDay   = getDay();
			int nHour  = getHour();
			int nMin   = getMinute();
			int nSec   = getSecond();
			
			// The year is not checked. The null date fails because its month is 0.
			return(nMonth >= 1 && nMonth <= 12 &&
			       nDay >=1 && nDay <= daysInMonth(nMonth) &&
			       nHour >=0 && nHour < 24 &&
			       nMin >= 0 && nMin < 60 &&
			       nSec >= 0 && nSec < 60);
		} catch (NumberFormatException nfe) {
			return(false);
		} catch (StringIndexOutOfBoundsException sioobe) {
			return(false);
		}
	}

	// ----------------------------------------- readExternal
	

	/**
	 * <p>
	 * Reads passed data input into a new date and returns the newly formed object.
	 * </p>
	 *
	 * @param din DataInput from where data should be read. This is passed
	 * as an interface so that any data-input stream may be used.
	 * @return New CCDate created from what was contained in the DataInput
	 * @exception CCDateStreamingException on any failure.
	 */

	public static CCDate readExternal(DataInput din)
												throws CCDateStreamingException
	{
		// Starts from the null date and overwrites both fields. The read order, date then zone,
		// must match writeExternal.
		CCDate cdtRet = new CCDate();
		try	{
			cdtRet.m_strDate = din.readUTF();
			cdtRet.m_strTimeZone = din.readUTF();
		} 
		catch (EOFException exp) {
			// EOFException must be caught before IOException because it is a subclass of it.
			throw new CCDateStreamingException (
						  new CCUniqueMsgId (sm_umiBase, CCMSG_ID_EOF),
						  "Unable to read complete CCDate", 
						  exp); 
		} 
		catch (IOException exp) {
			throw new CCDateStreamingException(
						  new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_READ),
						  "Unable to read CCDate object", 
						  exp);	
		}
		
		return cdtRet;
	}
	
	// ---------------------------------------------------- writeExternal
	

	/**
	 * <p>
	 * Writes the <tt>CCDate</tt> as its member variables and data to the DataOutput passed.
	 * </p>
	 *
	 * @param dout DataOutput where data should be written. This is passed
	 * as an interface so that any data-output may be written to.
	 * @exception CCDateStreamingException on any failure.
	 */

	public void writeExternal(DataOutput dout) throws CCDateStreamingException	{
			try {
				// The write order, date then zone, must match readExternal. writeUTF limits each
				// string to 65535 encoded bytes.
				dout.writeUTF(m_strDate);
				dout.writeUTF(m_strTimeZone);
			} 
			catch (IOException exp) {
				throw (new CCDateStreamingException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_WRITE),
					"Unable to write CCDate object",
					exp));
			}
	}

	// ---------------------------------------------------- parse
	

	/**
	 * <p>
	 * Returns zero on failure.
	 * </p>
	 *
	 * @param strSrc String to be parsed as an Integer.
	 * @return Integer rendition of strSrc<br>
	 *   <tt>0</tt> on failure.
	 *
	 * @see Java.Lang.Integer
	 */

	private int parse(String strSrc) {		
		try { 
			// Failure prints a stack trace and returns 0, so callers cannot tell "00" from bad
			// text.
			return java.lang.Integer.parseInt(strSrc);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		} 
		return 0;
	}
	
	// ---------------------------------------------------- getDisplayName
	
	/**
	 * <p>
	 * Returns the long display name of the given time zone, formatted with
	 * the default locale.
	 * </p>
	 *
	 * @param timeZone - Java.util.Timezone object to get display name from.
	 * @return Display name as a user-friendly representation with more
	 *        details than the ID of the zone.
	 *
	 * @see Java.Util.Timezone
	 */

	public final String	getDisplayName(TimeZone timeZone) {
		// The format is given a time zone built from the rules of the
		// passed one, otherwise it would use the default time zone.
		SimpleDateFormat		zoneFmt = new SimpleDateFormat("zzzz", Locale.getDefault());
		SimpleTimeZone 	simpleTimeZone;
		// For zones with daylight time, the rule makes daylight time run from January 1 to
		// February 1. The fixed date below, 864000000 ms or ten days after the epoch, falls inside
		// that window, so the daylight name is rendered.
		if (timeZone.useDaylightTime()) {
			simpleTimeZone = new SimpleTimeZone(timeZone.getRawOffset(),
					 		  			timeZone.getID(),
									0, 1, 0, 0,
									1, 1, 0, 0);		
		} else {
			// Without daylight time, only the raw offset and the ID are kept.
			simpleTimeZone = new SimpleTimeZone(timeZone.getRawOffset(),
					 		  			timeZone.getID());		
		}

		zoneFmt.applyPattern("zzzz");
		zoneFmt.setTimeZone(simpleTimeZone);

		// A fixed date, used only to render the zone name.
		return(zoneFmt.format(new Date(864000000)));
	}
	
	// ---------------------------------------------------- length
	

	/**
	 * <p>
	 * Returns length of date string.
	 * </p>
	 *
	 * @return Integer length return from<br>
	 *   <tt>CCDate.getNullDate().getDateString().length();</tt>
	 */

	public static final int length() { 
			// The null date has 14 digits, so this returns 14.
			return(sm_cdtNullDate.getDateString().length()); 
	}
	
	// ---------------------------------------------------- getNullDate
	

	/**
	 * <p>
	 * Returns date composed of zeros as its base format.
	 * </p>
	 *
	 * @return Date based on zeros in UTC.
	 */

	public static final CCDate getNullDate() { return sm_cdtNullDate;	}
	
	// ---------------------------------------------------- getCurrentDate
	

	/**
	 * <p>
	 * Return present time and date as <tt>CCDate</tt> object.  The time 
	 * zone contained
	 * in this object is from the default timezone of java.
	 * </p>
	 *
	 * @return Current time in <tt>CCDate</tt> format.
	 */

	public static CCDate getCurrentDate() {	return new CCDate(new java.util.Date());	}
	
	// ---------------------------------------------------- getDateFmt
	

	/**
	 * <p>
	 * Return <tt>SimpleDateFormat</tt> used for rendition of date format.
	 * </p>
	 *
	 * @return Format as <tt>SimpleDateFormat</tt> using the date format contained in 
	 * the CCDate class.
	 * @see Java.Text.SimpleDateFormat
	 */

	public static SimpleDateFormat getDateFmt() { return (sm_dateFmt); }
	
	// ---------------------------------------------------- toStdDate
	

	/**
	 * <p>
	 * Return String date in standard format.
	 * </p>
	 *
	 * @param date Date to be converted to std fmt.
	 * @return String representation in our <tt>CCDate</tt> fmt.
	 */

	public static String toStdDate(Date date) { return ( getDateFmt().format(date)); }
}
