package com.drarinor.utilities;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
* Gregorian calendar with additional helper functions
*/

public class CCGregorianCalendar 
					extends GregorianCalendar
{
	public CCGregorianCalendar()
	{
		super();
	}

	public CCGregorianCalendar(TimeZone zone)
	{
		super(zone);
	}

	public CCGregorianCalendar(Locale aLocale)
	{
		super(aLocale);
	}

	public CCGregorianCalendar(TimeZone zone, Locale aLocale)
	{
		super(zone, aLocale);
	}

	public CCGregorianCalendar(int intYear, int intMonth, int intDate)
	{
		super(intYear, intMonth, intDate);
	}

	public CCGregorianCalendar(int intYear, int intMonth, int intDate, int intHour, int intMinute)
	{
		super(intYear, intMonth, intDate, intHour, intMinute);
	}

	public CCGregorianCalendar(int intYear, int intMonth, int intDate,int intHour,int intMinute,int intSecond)
	{
		super(intYear, intMonth, intDate, intHour, intMinute, intSecond);
	}


	public long getTimeInMsec()
	{
		return getTimeInMillis();
	}
    public void setTimeInMsec(long timeInMsec)
    {
        setTimeInMillis(timeInMsec);
    }

	/**
	* Roll the date for an amount of date object and amount of rolls. Negative
	* amount of rolls rolls backward.
	* @ param field is an integer with which the roll should proceed. All of
	*				java.util.GregorianCalendar are valid.
	* @ param numberOfRolls is an integer with the total amount of increment
	*				the roll should do. Negative amount denotes rolling
	*				backward (ex: -2 means two time backward)
	*/
	public void rollAmount(int field, int numberOfRolls)
	{
		boolean forward = (numberOfRolls > 0);
		int amount = Math.abs(numberOfRolls);
		for (int i = 0; i < amount; i++)
			roll(field, forward);
	}

} // CCGregorianCalendar
