/*
 * Holds a timestamp as a 14-digit yyyyMMddHHmmss string plus a time zone id string, and the field
 * getters, same-part checks and validity test all read fixed slices of that string. Constructors
 * fill both fields from a Date, a Calendar, a string or another CCDate. The all-zero string with
 * zone "UTC" is the shared null date, which equality, ordering and isNullDate treat specially. add
 * and getXMLTime rebuild the fields in a calendar set to the stored zone and read the result back
 * through new CCDate objects. dateOnly and timeOnly change the object in place. Streaming writes
 * and reads the two strings in the same order.
 */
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

public class CCDate implements Serializable, Cloneable
{
  // ------------------------------------------------------------
  // CCDate
  // ------------------------------------------------------------
  // The class functions as a java.util.Date object, but it also
  // retains the timezone of the creating object.
  // The timestamp is represented as a 14 character sequence
  // in the form of: <yyyyMMddHHmmss>.
  // ------------------------------------------------------------

  private String                 m_strDate;
  /**
   * Zone id kept as text and resolved with TimeZone.getTimeZone when needed; an id that Java does
   * not know resolves to GMT there.
   */
  private String                 m_strTimeZone;

  /**
   * Shared null-date instance: getNullDate returns it, length() measures it, and the null checks
   * and zero padding read its digits.
   */
  private static final CCDate    sm_cdtNullDate = new CCDate();
  /**
   * No zone is set on this formatter, so getDate and toStdDate read and write digits in the JVM
   * default zone.
   */
  private static final SimpleDateFormat
                                 sm_dateFmt = new SimpleDateFormat(
                                                              "yyyyMMddHHmmss");
  /**
   * Base id combined with the CCMSG_ID constants below when streaming fails.
   */
  private static final CCUmiBase sm_umiBase = new CCUmiBase("001","016");

  // ---------------------------------------------------------------
  // Internal Exception Message Ids (msg number scheme 001 - ...)
  // ---------------------------------------------------------------
  private static final String CCMSG_ID_BAD_WRITE         = "001";
  private static final String CCMSG_ID_EOF               = "002";
  private static final String CCMSG_ID_BAD_READ          = "003";

  public CCDate()
  {
    // The default is used as the null date
    m_strDate = "00000000000000";
    m_strTimeZone = "UTC";
  }

  /**
   * Digits come from toStdDate in the JVM default zone, and the stored id is the default zone of a
   * fresh GregorianCalendar, so both refer to the same zone; a null Date gives the null-date
   * digits.
   */
  public CCDate(Date dtd)
  {
   if( dtd == null )
   {
     m_strDate = CCDate.getNullDate().getDateString();
   }
   else
   {
     m_strDate = toStdDate(dtd);
   }
   m_strTimeZone = new GregorianCalendar().getTimeZone().getID();
  }

  /**
   * Digits are still formatted in the JVM default zone; the given id is stored as is, with no
   * conversion of the digits.
   */
  public CCDate(Date dtd,String strTimeZoneID)
  {
   if( dtd == null )
   {
     m_strDate = CCDate.getNullDate().getDateString();
   }
   else
   {
     m_strDate = toStdDate(dtd);
   }
   m_strTimeZone = strTimeZoneID;
  }

  /**
  * Use a GregorianCalendar or a CCGregorianCalendar to initialize a date.
  **/
  public CCDate(Calendar cld)
  {
  	// The digits show the calendar's instant in the calendar's own zone, whose id is kept.
  	SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
  	fmt.setTimeZone(cld.getTimeZone());
  	m_strDate = fmt.format( cld.getTime());
    m_strTimeZone = cld.getTimeZone().getID();
  }

  /**
  * Copy constructor
  **/
  public CCDate(CCDate cdt)
  {
    m_strDate = cdt.m_strDate;
    m_strTimeZone = cdt.m_strTimeZone;
  }

  /**
  * The timestamp is <yyyyMMddhhmmss>, optionally followed by ':' and a
  * time zone id. Shorter strings are padded with zeros.
  **/
  public CCDate(String strDate)
  {
    // length() is 14, so both tests mean "longer than 14". For the 14 digits followed by ":UTC",
    // the digits are kept and the zone becomes "UTC"; a longer string without ':' at index 14
    // loses its tail and takes the default zone.
    if( strDate.length() > CCDate.length() || strDate.length() > 14 )
    {
      m_strDate = strDate.substring(0,CCDate.length());
      if( strDate.charAt(14) == ':')
      {
        m_strTimeZone = strDate.substring(15);
      }
      else
      {
        m_strTimeZone = new GregorianCalendar().getTimeZone().getID();
      }
    }
    else
    {
      // Shorter input is padded from the null-date digits: a 4-digit year gets ten zeros, so
      // month, day and time are all zero, and an empty string becomes the null date.
      m_strDate =
              (strDate + CCDate.getNullDate().getDateString()).substring(0,CCDate.length());

      m_strTimeZone = new GregorianCalendar().getTimeZone().getID();
    }
  }

  /**
   * Both values are stored verbatim, with no padding or digit check; isValid can test the result.
   */
  public CCDate(String strDate,String strTimeZoneID)
  {
    m_strDate = strDate;
    m_strTimeZone = strTimeZoneID;
  }

  public String getTimeZoneID() { return m_strTimeZone; }
  public TimeZone getTimeZone()
  {
  	return TimeZone.getTimeZone(m_strTimeZone);
  }

  public String getTimeZoneDisplayName()
  {
    return getDisplayName(
      TimeZone.getTimeZone(m_strTimeZone));
  }

  public String getDateString() { return m_strDate; }
  public String toString() { return m_strDate; }
  public String toFullString()
	{
    return m_strDate + ":" + m_strTimeZone;
	}

  public String toDisplayString()
  {
    return m_strDate+":"+getDisplayName(
      TimeZone.getTimeZone(m_strTimeZone));
  }

  /**
   * Parsed with the shared default-zone formatter rather than the stored zone; digits that cannot
   * be parsed yield the current time instead of an exception.
   */
  public Date getDate() {
  	try
    {
  	  return sm_dateFmt.parse(m_strDate);
    }
  	catch(ParseException e)
    {
  	  return new Date();
    }
  }

  /**
   * Produces a 20-character "yyyy-MM-ddTHH:mm:ssZ" string. The month is passed minus one because
   * Calendar months start at zero.
   */
  public String getXMLTime()
  {
  	CCGregorianCalendar cgc =
    	new CCGregorianCalendar(
        this.getYear(),this.getMonth()-1,this.getDay(),
        this.getHour(),this.getMinute(),this.getSecond());

  	//The Time Zone is retained for later.
    cgc.setTimeZone(TimeZone.getTimeZone(m_strTimeZone));

    //Subtract the zone offset and the daylight saving offset.
    cgc.setTimeInMsec(
        cgc.getTimeInMsec()-cgc.get(Calendar.ZONE_OFFSET)-cgc.get(Calendar.DST_OFFSET));

    // This constructor formats the shifted instant in the calendar's own zone, which is the stored
    // zone set above; the lines below slice its 14 digits into the dashed form.
    CCDate cdt = new CCDate(cgc);
    StringBuffer sbfDate = new StringBuffer(40);
    sbfDate.append(cdt.m_strDate.substring(0,4)).append('-');                      //Y
    sbfDate.append(cdt.m_strDate.charAt(4)).append(cdt.m_strDate.charAt(5)).append('-'); //M
    sbfDate.append(cdt.m_strDate.charAt(6)).append(cdt.m_strDate.charAt(7)).append('T'); //D
    sbfDate.append(cdt.m_strDate.charAt(8)).append(cdt.m_strDate.charAt(9)).append(':'); //H
    sbfDate.append(cdt.m_strDate.charAt(10)).append(cdt.m_strDate.charAt(11)).append(':'); //M
    sbfDate.append(cdt.m_strDate.charAt(12)).append(cdt.m_strDate.charAt(13)).append('Z'); //S
    return sbfDate.toString();
  }

  /**
   * Two null dates are equal whatever their zones; any other pair needs the same digits and the
   * same zone id.
   */
  public boolean equals(Object obj)
  {
    return ( obj instanceof CCDate &&
      (  getDateString().equals(((CCDate)obj).getDateString()) &&
      (  getTimeZoneID().equals(((CCDate)obj).getTimeZoneID()) ||
         getDateString().equals(CCDate.getNullDate().getDateString())))
    );
  }

  public int hashCode()
  {
    // The date string only, since equal null dates may differ in zone.
    return m_strDate.hashCode();
  }

  public boolean isSameTimeZoneAs(CCDate cdt)
  {
    return m_strTimeZone.equals(cdt.m_strTimeZone);
  }

  /**
   * The same-part checks compare slices: 0-8 for the date, 4-8 for month and day, 8-14 for the
   * time. Zones are not considered.
   */
  public boolean isSameDateAs(CCDate cdt)
  {
    return m_strDate.substring(0,8).equals(
      cdt.m_strDate.substring(0,8));
  }

  public boolean isSameDayOfYearAs(CCDate cdt)
  {
    return m_strDate.substring(4,8).equals(
      cdt.m_strDate.substring(4,8));
  }

  public boolean isSameTimeAs(CCDate cdt)
  {
    return m_strDate.substring(8,14).equals(
      cdt.m_strDate.substring(8,14));
  }

  /**
  * Returns the minute of the day.
  **/
  public int getMinuteOfDay()
  {
    // For "1345" in positions 8-12: 1345/100*60 + 1345%100 = 13*60 + 45 = 825.
    int nWrk = parse(m_strDate.substring(8,12));
    return nWrk/100*60 + nWrk%100;
  }

  /**
  * Returns the second of the day.
  **/
  public int getSecondOfDay()
  {
    // For "134510": 13*3600 + 45*60 + 10 = 49510.
    int nWrk = parse(m_strDate.substring(8,14));
    return nWrk/10000*60*60 + nWrk/100%100*60 + nWrk%100;
  }



  /**
   * Only the digits are compared, so a null date in any zone counts.
   */
  public boolean isNullDate()
  {
    return CCDate.getNullDate().getDateString().equals(getDateString());
  }

  /**
   * Changes this object rather than a copy and returns it for chaining.
   */
  public CCDate dateOnly()
  {
    m_strDate =
      m_strDate.substring(0,8) + "000000";
    return this;
  }

  public CCDate timeOnly()
  {
    m_strDate =
      "00000000" + m_strDate.substring(8,14);
    return this;
  }

  /**
   * The null date is never earlier. Comparing fixed-width digit strings gives chronological order,
   * but the zones of the two dates are not compared.
   */
  public boolean isEarlierThan(CCDate cdt)
  {
    return !equals(CCDate.getNullDate()) &&
      m_strDate.compareTo(cdt.toString()) < 0;
  }

  /**
   * The null date counts as later than any date, including another null date.
   */
  public boolean isLaterThan(CCDate cdt)
  {
    return equals(CCDate.getNullDate()) ||
      m_strDate.compareTo(cdt.toString()) > 0;
  }

  public CCDate add(int nUnit,int nAmount)
  {
    // Fields are rebuilt in the stored zone and written back in it. The result is a new object and
    // this one is unchanged.
    CCGregorianCalendar calendar =
      new CCGregorianCalendar(
        this.getYear(), this.getMonth()-1, this.getDay(),
        this.getHour(), this.getMinute(), this.getSecond());

    //Set the Time Zone.
    calendar.setTimeZone(
      TimeZone.getTimeZone(this.m_strTimeZone));

    //Add the amount to the given field.
    calendar.add(nUnit,nAmount);

    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
    fmt.setTimeZone(calendar.getTimeZone());
    return new CCDate(fmt.format(calendar.getTime()), this.m_strTimeZone);
  }

  /**
   * Each getter parses a fixed slice; through parse, non-digit text gives 0 instead of an
   * exception.
   */
  public int getYear()
  {
  	return parse(m_strDate.substring(0,4));
  }
  public int getMonth()
  {
  	return parse(m_strDate.substring(4,6));
  }
  public int getDay()
  {
  	return parse(m_strDate.substring(6,8));
  }
  public int getHour()
  {
    return parse(m_strDate.substring(8,10));
  }
  public int getMinute()
  {
    return parse(m_strDate.substring(10,12));
  }
  public int getSecond()
  {
    return parse(m_strDate.substring(12,14));
  }

  public int getFirstDayOfMonth()
  {
  	// Gregorian leap years: century years only when divisible by 400. Returns the days before the
  	// month starts: March in a leap year gives 60, and an out-of-range month gives 0.
  	boolean blIsLeapYear = getYear() % 4 == 0 && (getYear() % 100 != 0 || getYear() % 400 == 0);
  	switch( getMonth() )
    {
      case 1:             return 0;
      case 2:             return 31;
      case 3:             return 59+(blIsLeapYear ? 1 : 0);
      case 4:             return 90+(blIsLeapYear ? 1 : 0);
      case 5:             return 120+(blIsLeapYear ? 1 : 0);
      case 6:             return 151+(blIsLeapYear ? 1 : 0);
      case 7:             return 181+(blIsLeapYear ? 1 : 0);
      case 8:             return 212+(blIsLeapYear ? 1 : 0);
      case 9:             return 243+(blIsLeapYear ? 1 : 0);
      case 10:            return 273+(blIsLeapYear ? 1 : 0);
      case 11:            return 304+(blIsLeapYear ? 1 : 0);
      case 12:            return 334+(blIsLeapYear ? 1 : 0);
      default:            return 0;
  	}
  }

  /**
   * February's length uses this date's year, not a year given by the caller: 29 when that year is
   * divisible by 4 and not by 100, or by 400.
   */
  public int daysInMonth(int nMonth)
  {
    boolean blIsLeapYear = getYear() % 4 == 0 && (getYear() % 100 != 0 || getYear() % 400 == 0);
    switch( nMonth )
    {
      case 1:             return 31;
      case 2:             return 28+(blIsLeapYear ? 1 : 0);
      case 3:             return 31;
      case 4:             return 30;
      case 5:             return 31;
  	  case 6:             return 30;
      case 7:             return 31;
  	  case 8:             return 31;
      case 9:             return 30;
      case 10:            return 31;
      case 11:            return 30;
      case 12:            return 31;
      default:            return 0;
  	}
  }

  /**
   * Gives an approximate millisecond difference, counting every year as 365 days. With the same
   * year, one day apart and equal times, the result is 1*86,400,000.
   */
  public long difference(CCDate cdtOther)
  {
  	return (getYear()-cdtOther.getYear())*365L*24*60*60*1000
  		+	  (getFirstDayOfMonth()+getDay()-cdtOther.getFirstDayOfMonth()-cdtOther.getDay())*24L*60*60*1000
  		+		(getSecondOfDay()-cdtOther.getSecondOfDay())*1000L;
  }

  /**
   * Copy is shallow; both fields are Strings, which cannot be changed. Since the class is
   * Cloneable, the catch should not run, and null is returned only if it does.
   */
  public Object clone()
  {
  	Object obj = null;
    try
    {
      obj = super.clone();
    }
    catch(CloneNotSupportedException e)
    {
      e.printStackTrace();
    }
  	return obj;
  }
  /**
  * Checks if the internal date is a valid timestamp.
  **/
  public boolean isValid()
  {
  	// The digit check runs before the length check, and the length check keeps the getters from
  	// reading past the end; the year is not range-checked.
  	try
    {
  	  Long.parseLong(m_strDate);
    }
  	catch(NumberFormatException ex)
  	{
  	  return false;
  	}
  	if (m_strDate.length() < 14)
  	  return false;

    int nMonth = getMonth();
  	int nDay = getDay();

  	int nHour = getHour();
  	int nMinute = getMinute();
  	int nSecond = getSecond();

  	return
  		nMonth >= 1 && nMonth <= 12 &&
  		nDay > 0 && nDay <= daysInMonth(nMonth) &&
  		nHour >= 0 && nHour < 24 &&
  		nMinute >= 0 && nMinute < 60 &&
  		nSecond >= 0 && nSecond < 60;
  }

  /**
  * Reads a CCDate from a stream, as written by writeExternal.
  **/
  public static CCDate readExternal(DataInput in)
    throws CCDateStreamingException
  {
    // Starts from a null date, then overwrites both fields in the order writeExternal writes them.
    CCDate cdt = new CCDate();

    try
    {
      cdt.m_strDate       = in.readUTF();
      cdt.m_strTimeZone   = in.readUTF();
    }
    catch (EOFException eofex)
    {
      // A stream that ends early gets a different message id from other read failures.
      throw new CCDateStreamingException(
        new CCUniqueMsgId(sm_umiBase,CCMSG_ID_EOF),
          "Unable to read complete CCDate", eofex);
    }
    catch (IOException ioex)
      {
      throw new CCDateStreamingException(
        new CCUniqueMsgId(sm_umiBase,CCMSG_ID_BAD_READ),
          "Unable to read CCDate object", ioex);
    }
    return cdt;
  }

  public void writeExternal(DataOutput out)
    throws CCDateStreamingException
  {
    try
    {
      // Date digits first, zone id second; readExternal depends on this order.
      out.writeUTF(m_strDate);
      out.writeUTF(m_strTimeZone);
    }
    catch(IOException ioex)
    {
      throw new CCDateStreamingException(
        new CCUniqueMsgId(sm_umiBase,CCMSG_ID_BAD_WRITE),
          "Unable to write CCDate object", ioex);
    }
  }

  //----------------
  // Helper Methods
  //----------------
  private int parse(String str)
  {
    try
    {
      // Bad input prints a stack trace and returns 0, so callers see 0 rather than an exception.
      return Integer.parseInt(str);
    }
    catch(NumberFormatException ex)
    {
      ex.printStackTrace();
    }
    return 0;
  }

  public final String getDisplayName(TimeZone tz)
  {
    SimpleDateFormat fmt = new SimpleDateFormat("zzzz",Locale.getDefault());
    SimpleTimeZone stz = null;
    if( tz.useDaylightTime() )
    {
      // For zones that use daylight time, this rule keeps daylight time from January 1 to February
      // 1 at the zone's raw offset.
      stz = new SimpleTimeZone(tz.getRawOffset(), tz.getID(),0,1,0,0,1,1,0,0);
    }
    else
    {
      stz = new SimpleTimeZone(tz.getRawOffset(), tz.getID());
    }

    fmt.applyPattern("zzzz");
    fmt.setTimeZone(stz);

    // 10*24*60*60*1000 = 864,000,000 ms, ten days after the epoch and inside that January window,
    // so daylight zones are shown by their daylight name.
    java.util.Date dt = new java.util.Date(
      (10*24*60*60*1000));
    return fmt.format(dt);
  }

  /**
   * Always 14, the length of the null-date string.
   */
  public final static int length()
  {
    return getNullDate().getDateString().length();
  }

  // -----------------------------------------------------------
  // Returns the shared null date.
  // -----------------------------------------------------------
  public final static CCDate getNullDate()
  {
    return sm_cdtNullDate;
  }

  /**
  * Returns the current date.
  */
  public static CCDate getCurrentDate()
  {
    // Current instant in the JVM default zone, through the Date constructor.
    return new CCDate(new Date());
  }
  public static SimpleDateFormat getDateFmt()
  {
    return sm_dateFmt;
  }
  public static String toStdDate(Date dtd)
  {
    return getDateFmt().format(dtd);
  }
}
