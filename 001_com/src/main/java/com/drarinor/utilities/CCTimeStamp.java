package com.drarinor.utilities;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A timestamp held as the 17-character string yyyyMMddHHmmssSSS. Each getter cuts fixed positions:
 * year 0-4, month 4-6, day 6-8, hour 8-10, minute 10-12, second 12-14, millisecond 14-17.
 * Comparisons are string comparisons, so every instance must use this layout.
 */
public class CCTimeStamp implements Serializable, Cloneable {

	// holds the timestamp in string form...
	private String m_strTimeStamp;

	// the null timestamp
	private static final CCTimeStamp sm_ctsNullTimeStamp = new CCTimeStamp();

	// the date format object...
	private static final SimpleDateFormat sm_dateFmt = new SimpleDateFormat ("yyyyMMddHHmmssSSS");


	//
	//	Name:		CCTimeStamp()
	//
	//	Description:
	//		Constructor for a timestamp object.  This is set to the "null"
	//		timestamp.
	//
	//	Inputs:
	//		none
	//
	//	Outputs:
	//		none
	//
	//	Exceptions:
	//		none
	//
	public CCTimeStamp() {
		// Seventeen zeros, so the getters still work on it and the null checks can compare against
		// it.
		m_strTimeStamp = "00000000000000000";
	}

	//
	//	Name:		CCTimeStamp()
	//
	//	Description:
	//		Constructor for a timestamp object.
	//
	//	Inputs:
	//		Date		tdDate		-- Date is the base Java mechanism that we will use to record a timestamp.
	//
	//	Exceptions:
	//		none
	//
	public CCTimeStamp (Date tdDate) {
		// Formatted in the JVM's default time zone by the shared formatter.
		m_strTimeStamp = toStdTimeStamp(tdDate);
	}

	//
	//	Name:		CCTimeStamp()
	//
	//	Description:
	//		Constructor for a timestamp object.
	//
	//	Inputs:
	//		strTimeStamp		-- String form of a time stamp.
	//
	//	Exceptions:
	//		none
	//
	public CCTimeStamp (String strTimeStamp) {
		// Stored as given, without checking. If the string is shorter than 17 characters, getters
		// reaching past its end throw StringIndexOutOfBoundsException.
		m_strTimeStamp = strTimeStamp;
	}

	//
	//	Name:		getYear()
	//
	//	Description:
	//		Gets the first four digits (the year).
	//
	//	Inputs:
	//		none
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		String				-- the year
	//
	//	Exceptions:
	//		none
	//
	public String getYear() {
		return m_strTimeStamp.substring(0, 4);  // 4 here is the number of characters in a year...
	}

	//
	//	Name:		getMonth()
	//
	//	Description:
	//		Gets the two month digits.
	//
	//	Inputs:
	//		none
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		String				-- the month (1-12)
	//
	//	Exceptions:
	//		none
	//
	public String getMonth() {
		return m_strTimeStamp.substring(4, 6);  // start the substring where getYear left off...  2 here is the length of the month substring.
	}

	//
	//	Name:		getDay()
	//
	//	Description:
	//		Gets the two day digits.
	//
	//	Inputs:
	//		none
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		String				-- the day of the month (1-31)
	//
	//	Exceptions:
	//		none
	//
	public String getDay() {
		return m_strTimeStamp.substring(6, 8);  // start the substring where getMonth left off...  2 here is the length of the day substring.
	}


	//
	//	Name:		getHour()
	//
	//	Description:
	//		Gets the two hour digits.
	//
	//	Inputs:
	//		none
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		String				-- the hour (0-23)
	//
	//	Exceptions:
	//		none
	//
	public String getHour() {
		return m_strTimeStamp.substring(8, 10);  // start the substring where getDay left off...  2 here is the length of the hour substring.
	}


	//
	//	Name:		getMinute()
	//
	//	Description:
	//		Gets the two minute digits.
	//
	//	Inputs:
	//		none
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		String				-- the minute
	//
	//	Exceptions:
	//		none
	//
	public String getMinute() {
		return m_strTimeStamp.substring(10, 12);  // start the substring where getHour left off...  2 here is the length of the minute substring.
	}


	//
	//	Name:		getSecond()
	//
	//	Description:
	//		Gets the two second digits.
	//
	//	Inputs:
	//		none
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		String				-- the second
	//
	//	Exceptions:
	//		none
	//
	public String getSecond() {
		return m_strTimeStamp.substring(12, 14);  // start the substring where getMinute left off...  2 here is the length of the second substring.
	}


	//
	//	Name:		getMillisecond()
	//
	//	Description:
	//		Gets the three millisecond digits.
	//
	//	Inputs:
	//		none
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		String				-- the millisecond
	//
	//	Exceptions:
	//		none
	//
	public String getMillisecond() {
		return m_strTimeStamp.substring(14, 17);  // start the substring where getSecond left off...  3 here is the length of the millisecond substring.
	}

	//
	//	Name:		toString()
	//
	//	Description:
	//		Provides a string form of this "self-aware" timeStamp...
	//
	//	Inputs:
	//		none
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		String				-- the time stamp string
	//
	//	Exceptions:
	//		none
	//
	public String toString() {
		return m_strTimeStamp;
	}


	//
	//	Name:		toFormattedString()
	//
	//	Description:
	//		Provides a fancy-dan formatted string form of this "self-aware" timeStamp...
	//
	//	Inputs:
	//		none
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		String				-- a format string form of the time stamp.
	//
	//	Exceptions:
	//		none
	//
	public String toFormattedString() {

		// Initial capacity only; the result is 23 characters.
		StringBuffer sbFormattedTimeStamp = new StringBuffer(30); // allow for approximately the right amount of space...
		final String strYearMonthPadding = "/"; // between year, month and day
		final String strDayHourPaddingPadding = " "; // between date and time
		final String strHourMinuteSecondPadding = ":"; // between hour, minute and second
		final String strColon = ":"; // between second and millisecond

		// Produces yyyy/MM/dd HH:mm:ss:SSS, with a colon rather than a dot before the
		// milliseconds.
		sbFormattedTimeStamp.append(getYear()).append(strYearMonthPadding);
		sbFormattedTimeStamp.append(getMonth()).append(strYearMonthPadding);
		sbFormattedTimeStamp.append(getDay()).append(strDayHourPaddingPadding);
		sbFormattedTimeStamp.append(getHour()).append(strHourMinuteSecondPadding);
		sbFormattedTimeStamp.append(getMinute()).append(strHourMinuteSecondPadding);
		sbFormattedTimeStamp.append(getSecond()).append(strColon);
		sbFormattedTimeStamp.append(getMillisecond());

		return sbFormattedTimeStamp.toString();
	}


	//
	//	Name:		equals()
	//
	//	Description:
	//		Test whether two timeStamps are equal...
	//
	//	Inputs:
	//		Object				-- an object being tested for timestamp equality...
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		boolean			-- true if the two timestamps are equal, otherwise false.
	//
	//	Exceptions:
	//		none
	//
	public boolean equals(Object oObject_p) {
		// Equal only when the strings match exactly, so timestamps in another layout never compare
		// equal. A null argument gives false.
		return ((oObject_p instanceof CCTimeStamp) && (m_strTimeStamp.equals(((CCTimeStamp) oObject_p).m_strTimeStamp)));
	}

	public int hashCode() {
		return m_strTimeStamp.hashCode();
	}


	//
	//	Name:		isSameDateAs()
	//
	//	Description:
	//		Test whether two timeStamps have the same year, month and day for comparison purposes.
	//
	//	Inputs:
	//		CCTimeStamp		-- a CCTimeStamp object being tested for timestamp equality...
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		boolean			-- true if the two timestamps are equal, otherwise false.
	//
	//	Exceptions:
	//		none
	//
	public boolean isSameDateAs(CCTimeStamp ctsOtherTimeStamp_p) {

		// We take the first 8 characters to compare the date relationship between the timestamps.

		return ( (m_strTimeStamp.substring(  0,  8))  // Note the equals methods here are String based.  Ie: the system being compared MUST have the same date format...
			 .equals (ctsOtherTimeStamp_p.m_strTimeStamp.substring(  0,  8)));
	}


	//
	//	Name:		isSameTimeAs()
	//
	//	Description:
	//		Test whether two timeStamps have the same hour, minute, second, and millisecond for comparison purposes.
	//
	//	Inputs:
	//		CCTimeStamp		-- a CCTimeStamp object being tested for timestamp equality...
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		boolean			-- true if the two timestamps are equal, otherwise false.
	//
	//	Exceptions:
	//		none
	//
	public boolean isSameTimeAs(CCTimeStamp ctsOtherTimeStamp_p) {

		// We take the last 9 characters to compare the time of day relationship between the timestamps
		// Note the comparisons are done using equals so these are String based comparisons and MUST have the same date format...
		return ( (m_strTimeStamp.substring(8, 17))
			 .equals (ctsOtherTimeStamp_p.m_strTimeStamp.substring(8, 17)));
	}


	//
	//	Name:		clone()
	//
	//	Description:
	//		Perform a clone of this object.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		Object - a copy of this object.
	//
	//	Exceptions:
	//		None
	//
	public Object clone () {
		Object oObject = null;

		try {
			// The class implements Cloneable, so this does not throw. The copy shares the string,
			// which is immutable.
			oObject = super.clone();
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
		}

		return oObject;
	}


	//
	//	Name:		getNullTimeStamp()
	//
	//	Description:
	//		Returns the null time stamp.
	//
	//	Inputs:
	//		none
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		CCTimeStamp		-- a CCTimeStamp object representing a "null" timestamp..
	//
	//	Exceptions:
	//		none
	//
	public static CCTimeStamp getNullTimeStamp() {
		// One shared instance. Since equals compares strings, any timestamp built from seventeen
		// zeros also counts as null.
		return sm_ctsNullTimeStamp;
	}


	//
	//	Name:		isNullTimeStamp()
	//
	//	Description:
	//		Tests whether a time stamp is the null time stamp.
	//
	//	Inputs:
	//		CCTimeStamp		-- a CCTimeStamp who's equality to a "null" timestamp is being tested.
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		boolean			-- true if the passed timestamp is a "null" timestamp.  false otherwise.
	//
	//	Exceptions:
	//		none
	//
	public static boolean isNullTimeStamp(CCTimeStamp ctsTimeStamp_p) {
		// A null argument returns false.
		return (getNullTimeStamp().equals (ctsTimeStamp_p));
	}


	//
	//	Name:		getCurrentTime()
	//
	//	Description:
	//		Gets the current system time in a CCTimeStamp object.
	//
	//	Inputs:
	//		none
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		CCTimeStamp		-- a CCTimeStamp object representing the current time..
	//
	//	Exceptions:
	//		none
	//
	public static CCTimeStamp getCurrentTime() {
		// Current time to the millisecond, in the default time zone.
		return (new CCTimeStamp(new Date()));
	}


	//
	//	Name:		getTimeStampFmt()
	//
	//	Description:
	//		Gets the SimpleDateFormat object for formatting time stamps.
	//		This is the format used to store the time stamp.  When possible,
	//		You should use toStdTimeStamp when setting up time formats...
	//
	//	Inputs:
	//		none
	//
	//	Outputs:
	//		none
	//
	//	Returns:
	//		SimpleDateFormat		-- the time stamp format object.
	//
	//	Exceptions:
	//		none
	//
	public static SimpleDateFormat getTimeStampFmt () {
		// The formatter is shared, so changing its pattern or time zone changes every timestamp
		// produced afterwards.
		return sm_dateFmt;
	}


	//
	//	Name:	toStdTimeStamp()
	//
	//	Description:
	// 		Converts a date to our standard timestamp's string form.
	//
	//	Inputs:
	//		Date tsDate -- the date...
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		String -- return's the date in string form as the time stamp.
	//
	//	Exceptions
	//		None
	//
	public static String toStdTimeStamp (Date tsDate) {
		SimpleDateFormat timeStampFmt = getTimeStampFmt();
		String strTimeStamp;
		synchronized (timeStampFmt) {
			strTimeStamp = timeStampFmt.format(tsDate);
		}
		return strTimeStamp;
	}

}
