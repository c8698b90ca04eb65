package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;
import java.util.Vector;

/**
	Data class for annual access (date) information.
 */
public class AnnualAccessInfo
extends InfoBase
implements Serializable
{
    static final long serialVersionUID = 6270868196883931832L;

    /**
     * The table maps date strings to time zone IDs. Every constructor creates it and nothing
     * replaces it, so it is never null. setNotPresent() and setDefaults() leave it untouched.
     */
    private short      m_shRecordId;
    private String     m_strRecordName;
    private Hashtable  m_table;
    private String     m_strCreatedBy;
    private CCDate     m_ccdtCreatedDate;
    private String     m_strModifiedBy;
    private CCDate     m_ccdtModifiedDate;

    /**
     Get a value to use to indicate that this item does not have a 'RecordId' value.
     @return	Value for "not present".
     */
    public static short notPresentRecordId()
    {
        // -1 marks a missing record ID, and isComplete() compares against it, so a real ID of -1
        // reads as missing.
        return -1;
    }

    /**
     Get a value to use to indicate that this item does not have a 'RecordName' value.
     @return	Value for "not present".
     */
    public static String notPresentRecordName()
    {
        return null;
    }

    /**
     Get a value to use to indicate that this item does not have a 'Table' value.
     @return	Value for "not present".
     */
    public static Hashtable notPresentHashtable()
    {
        return null;
    }

    /**
     Get a value to use to indicate that this item does not have a 'CreatedBy' value.
     @return	Value for "not present".
     */
    public static String notPresentCreatedBy()
    {
        return null;
    }

    /**
     Get a value to use to indicate that this item does not have a 'CreatedDate' value.
     @return	Value for "not present".
     */
    public static CCDate notPresentCreatedDate()
    {
        return null;
    }

    /**
     Get a value to use to indicate that this item does not have a 'ModifiedBy' value.
     @return	Value for "not present".
     */
    public static String notPresentModifiedBy()
    {
        return null;
    }

    /**
     Get a value to use to indicate that this item does not have a 'ModifiedDate' value.
     @return	Value for "not present".
     */
    public static CCDate notPresentModifiedDate()
    {
        return null;
    }

    /**
     Get a value to use to indicate that this item does not have a 'AccessDates' value.
     @return	Value for "not present".
     */
    public static String[] notPresentAccessDates()
    {
        return null;
    }

    /**
     Get the default for the class for the 'RecordId' member, as set by setDefaults().
     @return	The default value for the class.
     */
    public static short defaultRecordId()
    {
        return 0;
    }

    /**
     Get the default for the class for the 'RecordName' member, as set by setDefaults().
     @return	The default value for the class.
     */
    public static String defaultRecordName()
    {
        return "";
    }

    /**
     Get the default for the class for the 'CreatedBy' member, as set by setDefaults().
     @return	The default value for the class.
     */
    public static String defaultCreatedBy()
    {
        return "";
    }

    /**
     Get the default for the class for the 'CreatedDate' member, as set by setDefaults().
     @return	The default value for the class.
     */
    public static CCDate defaultCreatedDate()
    {
        return CCDate.getNullDate();
    }

    /**
     Get the default for the class for the 'ModifiedBy' member, as set by setDefaults().
     @return	The default value for the class.
     */
    public static String defaultModifiedBy()
    {
        return "";
    }

    /**
     Get the default for the class for the 'ModifiedDate' member, as set by setDefaults().
     @return	The default value for the class.
     */
    public static CCDate defaultModifiedDate()
    {
        return CCDate.getNullDate();
    }

    /**
     Get the default for the class for the 'AccessDates' member.
     @return	The default value for the class.
     */
    public static String[] defaultAccessDates()
    {
        // A new empty array on every call, so a caller may fill or keep it without affecting other
        // callers.
        return new String[ 0 ];
    }

    /**
     Default constructor, sets all members to not present.
     */
    public AnnualAccessInfo()
    {
        super( InfoBase.INFO_ANNUALACCESS );
        // Each instance gets its own empty table, and constructors chained through this() add
        // their dates to it.
        m_table = new Hashtable();

        setNotPresent();
    }

    /**
     Construct an instance with defaults based on nSetDefaults.
     @param nSetDefaults setNotPresentValues() to set not present values, anything else sets defaults.
     */
    public AnnualAccessInfo( int nSetDefaults )
    {
        super( InfoBase.INFO_ANNUALACCESS );
        m_table = new Hashtable();

        // Any value other than setNotPresentValues() selects the defaults, which use empty strings
        // and CCDate.getNullDate() rather than null. The table stays empty either way.
        if( nSetDefaults == setNotPresentValues() )
            setNotPresent();
        else
            setDefaults();
    }

    /**
     Constructor for record ID and name; the other members get the defaults.
     @param shRecordId   ID of the record.
     @param strRecordName   Name of the record.
     */
    public AnnualAccessInfo
    (
        short  shRecordId,
        String strRecordName
    )
    {
        // this() first marks everything not present. The calls below replace every member, so the
        // result is complete with an empty date table.
        this();
        setRecordId( shRecordId );
        setRecordName( strRecordName );
        setCreatedBy( defaultCreatedBy() );
        setCreatedDate( defaultCreatedDate() );
        setModifiedBy( defaultModifiedBy() );
        setModifiedDate( defaultModifiedDate() );
    }

    /**
     Constructor.
     @param shRecordId   ID of the record.
     @param strRecordName   Name of the record.
     @param ccdtAccessDate   Date to add to the record.
     */
    public AnnualAccessInfo
    (
        short  shRecordId,
        String strRecordName,
        CCDate ccdtAccessDate
    )
    {
        this( shRecordId, strRecordName );

        // The date goes through add(CCDate), so its key is its dateOnly() string.
        add( ccdtAccessDate );
    }

    /**
     Constructor.
     @param shRecordId   ID of the record.
     @param strRecordName   Name of the record.
     @param cCollectionDates   Collection of dates to add.
     */
    public AnnualAccessInfo
    (
        short       shRecordId,
        String      strRecordName,
        Collection  cCollectionDates
    )
    {
        this( shRecordId, strRecordName );

        // Every element must be a CCDate. Any other type throws ClassCastException partway
        // through, after the earlier elements were already added.
        add( cCollectionDates );
    }

    /**
     Constructor.
     @param shRecordId   ID of the record.
     @param strRecordName   Name of the record.
     @param ccdaAccessDates   Array of dates to add.
     */
    public AnnualAccessInfo
    (
        short     shRecordId,
        String    strRecordName,
        CCDate [] ccdaAccessDates
    )
    {
        this( shRecordId, strRecordName );

        // Keys here come from getDateString() on the dateOnly() form of each date, as in
        // add(CCDate). A null element throws NullPointerException.
        int nLength = ccdaAccessDates.length;
        for( int nIndex = 0; nIndex < nLength; nIndex++ )
            m_table.put( ccdaAccessDates[ nIndex ].dateOnly().getDateString(), ccdaAccessDates[ nIndex ].getTimeZoneID() );
    }

    /**
     Constructor for record ID, name, and create by and date.
     @param shRecordId   ID of the record.
     @param strRecordName   Name of the record.
     @param strCreatedBy    Name of the user who created the record.
     @param ccdtCreatedDate Date the record was created.
     */
    public AnnualAccessInfo
    (
        short  shRecordId,
        String strRecordName,
        String strCreatedBy,
        CCDate ccdtCreatedDate
    )
    {
        this
        (
            shRecordId,
            strRecordName,
            strCreatedBy,
            ccdtCreatedDate,
            defaultModifiedBy(),
            defaultModifiedDate()
        );
    }

    /**
     Constructor for record ID, name, create by and date, and modified by and date.
     @param shRecordId   ID of the record.
     @param strRecordName   Name of the record.
     @param strCreatedBy    Name of the user who created the record.
     @param ccdtCreatedDate Date the record was created.
     @param strModifiedBy   Name of the user who last modified the record.
     @param ccdtModifiedDate  Date the record was last modifed.
     */
    public AnnualAccessInfo
    (
        short  shRecordId,
        String strRecordName,
        String strCreatedBy,
        CCDate ccdtCreatedDate,
        String strModifiedBy,
        CCDate ccdtModifiedDate
    )
    {
        // Not-present values are set first and then overwritten, so a null argument leaves that
        // member not present and isComplete() returns false.
        this();
        setRecordId( shRecordId );
        setRecordName( strRecordName );
        setCreatedBy( strCreatedBy );
        setCreatedDate( ccdtCreatedDate );
        setModifiedBy( strModifiedBy );
        setModifiedDate( ccdtModifiedDate );
    }

    /**
     Contructor - creates an AnnualAccessInfo from
     the information contained in the input AnnualAccessInfo
     object.

     @param aaiInfo    The input AnnualAccessInfo
     */
    public AnnualAccessInfo
    (
        AnnualAccessInfo aaiInfo
    )
    {
        // Names and dates are copied by reference. Only the table is new, so later puts on either
        // object do not affect the other.
        this();
        setRecordId( aaiInfo.getRecordId() );
        setRecordName( aaiInfo.getRecordName() );
        setCreatedBy( aaiInfo.getCreatedBy() );
        setCreatedDate( aaiInfo.getCreatedDate() );
        setModifiedBy( aaiInfo.getModifiedBy() );
        setModifiedDate( aaiInfo.getModifiedDate() );

        Hashtable table = aaiInfo.getTable();
        Enumeration enumDates = table.keys();

        // Keys are date strings, values are time zone IDs.
        while( enumDates.hasMoreElements() )
        {
            String strDate = (String)enumDates.nextElement();
            // Hashtable holds no null keys or values, so these puts cannot fail on a null.
            m_table.put( strDate, table.get( strDate ) );
        }
    }

    /**
     Set all of the members to the defaults for this class.
     @see #defaultRecordId()
     @see #defaultRecordName()
     @see #defaultCreatedBy
     @see #defaultCreatedDate
     @see #defaultModifiedBy
     @see #defaultModifiedDate
     */
    public void setDefaults()
    {
        setRecordId( defaultRecordId() );
        setRecordName( defaultRecordName() );
        setCreatedBy( defaultCreatedBy() );
        setCreatedDate( defaultCreatedDate() );
        setModifiedBy( defaultModifiedBy() );
        setModifiedDate( defaultModifiedDate() );
    }

    /**
     Set all of the members to the not present for this class.
     @see #notPresentRecordId()
     @see #notPresentRecordName()
     @see #notPresentCreatedBy
     @see #notPresentCreatedDate
     @see #notPresentModifiedBy
     @see #notPresentModifiedDate
     */
    public void setNotPresent()
    {
        setRecordId( notPresentRecordId() );
        setRecordName( notPresentRecordName() );
        setCreatedBy( notPresentCreatedBy() );
        setCreatedDate( notPresentCreatedDate() );
        setModifiedBy( notPresentModifiedBy() );
        setModifiedDate( notPresentModifiedDate() );
    }

    /**
     Returns true if all of the fields in the object are present.
     Otherwise returns false.
     @return Indicates if all fields are present.
     */
    public boolean isComplete()
    {
        // Reference comparison works because every not-present value is null except the record ID,
        // which is the primitive -1.
        if( ( m_shRecordId == notPresentRecordId() ) ||
                ( m_strRecordName == notPresentRecordName() ) ||
                ( m_table == notPresentHashtable() ) ||
                ( m_strCreatedBy == notPresentCreatedBy() ) ||
                ( m_ccdtCreatedDate == notPresentCreatedDate() ) ||
                ( m_strModifiedBy == notPresentModifiedBy() ) ||
                ( m_ccdtModifiedDate == notPresentModifiedDate() ) )
            return false;
        else
            return true;
    }

    /**
     Determines if the current object is equal to the <code>Object</code>
     passed in.  The two objects are equal if they are of the
     <code>AnnualAccessInfo</code> class and all of their members
     are equal.

     @param o    The object to compare to the current object
     @return     Indicates whether the current object is equal
             to the object passed in
     */
    public boolean equals
    (
        Object o
    )
    {
        // null fails instanceof, so equals(null) returns false.
        if( !( o instanceof AnnualAccessInfo ) )
            return false;

        AnnualAccessInfo aaiInfo = (AnnualAccessInfo)o;

        // Hashtable.equals compares entries, so two records with the same dates and time zones
        // match regardless of insertion order.
        if( !getTable().equals( aaiInfo.getTable() ) )
            return false;

        if( ( getRecordId() == aaiInfo.getRecordId() ) &&
                ( Objects.equals( getRecordName(), aaiInfo.getRecordName() ) ) &&
                ( Objects.equals( getCreatedBy(), aaiInfo.getCreatedBy() ) ) &&
                ( Objects.equals( getCreatedDate(), aaiInfo.getCreatedDate() ) ) &&
                ( Objects.equals( getModifiedBy(), aaiInfo.getModifiedBy() ) ) &&
                ( Objects.equals( getModifiedDate(), aaiInfo.getModifiedDate() ) ) )
            return true;
        else
            return false;
    }

    /**
     Get the value for "RecordId".
     The value will be notPresentRecordId() if it is not present
     or defaultRecordId() if it has been initialized to the class default.
     @return The value of this class member.
     */
    public short getRecordId()
    {
        return m_shRecordId;
    }

    /**
     Get the value for "RecordName".
     The value will be notPresentRecordName() if it is not present
     or defaultRecordName() if it has been initialized to the class default.
     @return The value of this class member.
     */
    public String getRecordName()
    {
        return m_strRecordName;
    }

    /**
     Get the access table, mapping date strings to time zone IDs.
     @return The value of this class member.
     */
    public Hashtable getTable()
    {
        return m_table;
    }

    /**
     Get an enumeration of date strings from the access table.
     @return Enumeration of date strings.
     */
    public Enumeration getDates()
    {
        return m_table.keys();
    }

    /**
     Get the time zone for the specified access date.
     @param strDate A date string to get the time zone for.
     @return The "time zoneID" of the date in the access table.
     */
    public String getTimeZone( String strDate )
    {
        // Returns null when the date is not in the table. A null date string throws
        // NullPointerException.
        return (String)m_table.get( strDate );
    }

    /**
     Get the time zone for the specified access date.
     @param ccdtDate A date to get the time zone for.
     @return The "time zone ID" of the date in the access table. null if not present.
     */
    public String getTimeZone( CCDate ccdtDate )
    {
        // Like add(CCDate), this applies the dateOnly() step before the lookup, so the key
        // matches the stored form. Returns null when absent.
        return (String)m_table.get( ccdtDate.dateOnly().getDateString() );
    }

    /**
     Get the value for "CreatedBy".
     The value will be notPresentCreatedBy() if it is not present
     or defaultCreatedBy() if it has been initialized to the class default.
     @return The value of this class member.
     */
    public String getCreatedBy()
    {
        return m_strCreatedBy;
    }

    /**
     Get the value for "CreatedDate".
     The value will be notPresentCreatedDate() if it is not present
     or defaultCreatedDate() if it has been initialized to the class default.
     @return The value of this class member.
     */
    public CCDate getCreatedDate()
    {
        return m_ccdtCreatedDate;
    }

    /**
     Get the value for "ModifiedBy".
     The value will be notPresentModifiedBy() if it is not present
     or defaultModifiedBy() if it has been initialized to the class default.
     @return The value of this class member.
     */
    public String getModifiedBy()
    {
        return m_strModifiedBy;
    }

    /**
     Get the value for "ModifiedDate".
     The value will be notPresentModifiedDate() if it is not present
     or defaultModifiedDate() if it has been initialized to the class default.
     @return The value of this class member.
     */
    public CCDate getModifiedDate()
    {
        return m_ccdtModifiedDate;
    }

    /**
     Determine if a date is available in the access table.
     @param strDate String date for which to search.
     @return true if the date is in the table.
     */
    public boolean isAvailable( String strDate )
    {
        return m_table.containsKey( strDate );
    }

    /**
     Determine if a CCDate is available in the access table.
     @param ccdtDate CCDate for which to search.
     @return true if the date is in the table.
     */
    public boolean isAvailable( CCDate ccdtDate )
    {
        // Uses the same key form as getTimeZone(CCDate), with the dateOnly() step.
        return m_table.containsKey( ccdtDate.dateOnly().getDateString() );
    }

    /**
     Sets the value of "RecordId".
     @param shRecordId New value for the member.
     */
    public void setRecordId
    (
        short  shRecordId
    )
    {
        m_shRecordId = shRecordId;
    }

    /**
     Sets the value of "RecordName".
     @param strRecordName New value for the member.
     */
    public void setRecordName
    (
        String  strRecordName
    )
    {
        m_strRecordName = strRecordName;
    }

    /**
     Sets the value of "CreatedBy".
     @param strCreatedBy New value for the member.
     */
    public void setCreatedBy
    (
        String  strCreatedBy
    )
    {
        m_strCreatedBy = strCreatedBy;
    }

    /**
     Sets the value of "CreatedDate".
     @param ccdtCreatedDate New value for the member.
     */
    public void setCreatedDate
    (
        CCDate ccdtCreatedDate
    )
    {
        m_ccdtCreatedDate = ccdtCreatedDate;
    }

    /**
     Sets the value of "ModifiedBy".
     @param strModifiedBy New value for the member.
     */
    public void setModifiedBy
    (
        String  strModifiedBy
    )
    {
        m_strModifiedBy = strModifiedBy;
    }

    /**
     Sets the value of "ModifiedDate".
     @param ccdtModifiedDate New value for the member.
     */
    public void setModifiedDate
    (
        CCDate ccdtModifiedDate
    )
    {
        m_ccdtModifiedDate = ccdtModifiedDate;
    }

    /**
     Add the AccessDates to the annual access list.
     @param strAccessDates String [] of new dates.
     */
    public void setAccessDates( String strAccessDates[] )
    {
        // Adds to the existing dates rather than replacing them. A repeated date overwrites its
        // time zone ID.
        add( strAccessDates );
    }

    /**
     Add a date to the annual access list.
     @param ccdtDate A new date to be added.
     */
    public void add( CCDate ccdtDate )
    {
        // Two dates whose dateOnly() strings match share one entry, and the later call's time zone
        // ID replaces the earlier one. Hashtable rejects null, so a null time zone ID throws
        // NullPointerException.
        m_table.put( ccdtDate.dateOnly().getDateString(), ccdtDate.getTimeZoneID() );
    }

    /**
     Add a collection of dates to the annual access list.
     @param cCollectionDates Collection of CCDates to be added.
     */
    public void add( Collection cCollectionDates )
    {
        Iterator iterateDates = cCollectionDates.iterator();
        while( iterateDates.hasNext() == true )
            add( (CCDate)iterateDates.next() );
    }

    /**
     Add an array of dates to the annual access list.
     @param ccdtDates Array of CCDates to be added.
     */
    public void add( CCDate ccdtDates[] )
    {
        for( int nLoop = 0; nLoop < ccdtDates.length; ++nLoop )
            add( ccdtDates[ nLoop ] );
    }

    /**
     Add an array of date strings to the annual access list.
     @param strAccessDates Array of date strings to be added.
     */
    public void add( String strAccessDates[] )
    {
        // Each string is parsed by the CCDate(String) constructor and then stored through
        // add(CCDate).
        for( int nLoop = 0; nLoop < strAccessDates.length; ++nLoop )
            add( new CCDate( strAccessDates[ nLoop ] ) );
    }

    /**
     Get the CCDates in the table as an array of strings.
     @return An array containing all of the dates in the table.
     */
    public String[] getDateStrings()
    {
        // The array is sized from the table, and each key is rebuilt with its stored time zone
        // before formatting. Entries follow Hashtable iteration order, not date order.
        String [] strDates = new String[ m_table.size() ];
        Enumeration enumDates = getDates();
        int i = 0;
        while( enumDates.hasMoreElements() )
        {
            String strDate = (String)enumDates.nextElement();
            strDates[ i++ ] = new CCDate( strDate, (String)m_table.get( strDate )).getDateString();
        }
        return strDates;
    }

    /**
     Get the control block for this object.
     @return The control block.
     */
    public String getControl()
    {
        try
        {
            // The order of inputs below defines the control block. Reordering them or adding a
            // field makes every control already stored fail checkControl().
            CCMessageDigest cmd = CCMessageDigest.getInstance( "SHA-1" );

            cmd.update( getRecordId() );
            cmd.update( getRecordName() );
            String [] strDates = getDateStrings();
            // Sorting removes the Hashtable iteration order from the hash, so equal date sets
            // always give the same control.
            Arrays.sort( strDates );
            for( int i = 0; i < strDates.length; ++i )
                cmd.update( strDates[ i ] );
            cmd.update( getCreatedBy() );
            cmd.update( getCreatedDate() );
            cmd.update( getModifiedBy() );
            // The modified date is the last input, fed through digest() rather than update().
            byte [] byteHash = cmd.digest( getModifiedDate());
            return byteToString( byteHash );
        }
        catch( CCNoSuchAlgorithmException e )
        {
            System.out.println( "SHA-1 Message Digest mot available." );
        }

        // Reached only when SHA-1 is unavailable.
        return "";
    }

    /**
     Check to see that the control block is good. If the control block is good
     return true. If the control block is not good return false.

     @param strControl   The existing control block from the db.
     @return true if the control block matches.
     */
    public boolean checkControl( String strControl )
    {

        // strControl must not be null. The result is a plain string match against a freshly
        // computed control.
        if( strControl.equals( getControl() ) == true )
            return true;
        else
            return false;

    }

    /**
     Get the identifying name, Name, ID, etc. Used in display to user.
     @return the identifying name.
     */
    public String getIdentifyingName()
    {
        return getRecordName();
    }

    /**
     Get the distinguishing name of the object for the DB.
     @return the distinguishing name.
     */
    public Vector getDN()
    {
        // The last of the four DN parts is the record name, so records with the same name map to
        // the same DN.
        Vector vcDN = new Vector( 4 );

        vcDN.add( "CRYPTOAdmin" );
        vcDN.add( "templates" );
        vcDN.add( "annualaccess" );
        vcDN.add( getIdentifyingName() );

        return vcDN;
    }

    /**
     Clone the object.
     @return new object with values from this object.
     */
    public Object clone()
    {
        // Uses the copy constructor, so the clone has its own table but shares the name and date
        // objects.
        return new AnnualAccessInfo( this );
    }
}
