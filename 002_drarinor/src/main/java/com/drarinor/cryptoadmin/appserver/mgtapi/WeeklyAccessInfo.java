package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * <B>Interfaces:</B>
 *    Serializable - allows this class instances to be serialized
 */

public class WeeklyAccessInfo extends InfoBase implements Serializable
{

    //**************************************************************************
    // CLASS MEMBERS
    //**************************************************************************

    static final long serialVersionUID = -8936786131438666684L;

    //**************************************************************************
    // INSTANCE DATA MEMBERS
    //**************************************************************************

    /**
     * unique Identifier for Info records
     */
    private short    m_shRecordId;

    /**
     * Name of this record
     */
    private String   m_strRecordName;

    /**
     * record Containing the time zone of the weekly access
     */
    private String   m_strTimeZone;

	/**
     * BitMap for This Particular Access[2016 bits]
     */
    private byte[]   m_byAccess = new byte[ArraySize];

    /**
     * User who created this record
     */
    private String   m_strCreatedBy;

    /**
     * Date this record was created
     */
    private CCDate   m_ccdtCreatedDate;

    /**
     * User who last modified this record
     */
    private String   m_strModifiedBy;

    /**
     * Date this record was last modified
     */
    private CCDate   m_ccdtModifiedDate;

    //**************************************************************************
    // SPECIFIC CLASS MEMBERS
    //**************************************************************************

	public final static int ArraySize = 252;

    /**
     * This flag specifies that no access is possible
     */
    public final static byte [] sm_byNoAccess = new byte [ArraySize];
    
    /**
     * This flag specifies that all access is possible
     */
    
    public final static byte [] sm_byAllAccess = new byte [ArraySize];

    static
    {
    	for (int i = 0; i < ArraySize; ++i)
   			sm_byAllAccess[i] = (byte)(0xFF);
   	}

    
    //**************************************************************************
    // INITIALIZERS
    //**************************************************************************

    //----------------------------------------------------------------------
    // NOT PRESENT AND DEFAULT VALUE FUNCTIONS
    //----------------------------------------------------------------------

    /**
     * Returns the not present value for Record Id
     */
    public static short notPresentRecordId() {
        return((short)(-1));
    }

    /**
     * Returns the not present value for Record Name
     */
    public static String notPresentRecordName() {
        return(null);
    }

    /**
     * Returns the not present value for timeZone
     */
    public static String notPresentTimeZone() {
        return(null);
    }

    /**
     * Returns the not present value for Access
     */
    public static byte[] notPresentAccess() {
        return(null);
    }

    /**
     * Returns the not present value for createdBy
     */
    public static String notPresentCreatedBy() {
        return(null);
    }

    /**
     * Returns the not present value for createdDate
     */
    public static CCDate notPresentCreatedDate() {
        return(null);
    }

    /**
     * Returns the not present value for modifiedBy
     */
    public static String notPresentModifiedBy() {
        return(null);
    }

    /**
     * Returns the not present value for modifiedDate
     */
    public static CCDate notPresentModifiedDate() {
        return(null);
    }

    /**
     * Returns the default value for Record Id
     */
    public static short defaultRecordId() {
        return((short)(0));
    }

    /**
     * Returns the default value for Record Name
     */
    public static String defaultRecordName() {
        return("");
    }

    /**
     * Returns the default value for timeZone
     */
    public static String defaultTimeZone() {
        return("");
    }

    /**
     * Returns the default value for Access
     */
    public static byte[] defaultAccess() {
        return(sm_byNoAccess);
    }

    /**
     * Returns the default value for createdBy
     */
    public static String defaultCreatedBy() {
        return("");
    }

    /**
     * Returns the default value for createdDate
     */
    public static CCDate defaultCreatedDate() {
        return(CCDate.getCurrentDate());
    }

    /**
     * Returns the default value for modifiedBy
     */
    public static String defaultModifiedBy() {
        return("");
    }

    /**
     * Returns the default value for modifiedDate
     */
    public static CCDate defaultModifiedDate() {
        return(CCDate.getCurrentDate());
    }

    //**************************************************************************
    // CONSTRUCTORS
    //**************************************************************************

    /**
     * Naked constructor
     */
    public WeeklyAccessInfo() {
        super(InfoBase.INFO_WEEKLYACCESS);
        setTimeZone((new GregorianCalendar()).getTimeZone().getID());
		setCreatedBy(defaultCreatedBy());
		setCreatedDate(defaultCreatedDate());
		setModifiedBy(defaultModifiedBy());
		setModifiedDate(defaultModifiedDate());
    }

    /**
     * @param a_nInitLevel
     */
    public WeeklyAccessInfo(int a_nInitLevel) {
        super(InfoBase.INFO_WEEKLYACCESS);
        if(a_nInitLevel == setNotPresentValues())
            setNotPresent();
        else
            setDefaults();
    }

    /**
     * Summarized constructor
     */
    public WeeklyAccessInfo(short  a_strRecordId,
                            String a_strRecordName,
                            byte[] a_byAccess) {
		this(a_strRecordId,
                          a_strRecordName,
                          (new GregorianCalendar()).getTimeZone().getID(),
						  a_byAccess,
                          defaultCreatedBy(),
                          defaultCreatedDate(),
                          defaultModifiedBy(),
                          defaultModifiedDate());
    }

   /**
    * Summarized constructor with time zone
    */

    public WeeklyAccessInfo(short   a_strRecordId,
                             String  a_strRecordName,
                             String  a_TimeZone,
							 byte[] a_byAccess)
    {
	
        this(a_strRecordId,
                           a_strRecordName,
                           a_TimeZone,
						   a_byAccess,
						   defaultCreatedBy(),
                           defaultCreatedDate(),
                           defaultModifiedBy(),
                           defaultModifiedDate());
    }

    /**
     * full constructor with fields as inputs
     */
    public WeeklyAccessInfo(short   a_strRecordId,
                            String  a_strRecordName,
                            String  a_TimeZone,
							byte [] a_byAccess,
                            String  a_strCreatedBy,
                            CCDate  a_ccdtCreatedDate,
                            String  a_strModifiedBy,
                            CCDate  a_ccdtModifiedDate) {
        super(InfoBase.INFO_WEEKLYACCESS);
        setRecordId(a_strRecordId);
        setRecordName(a_strRecordName);
		setAccess(a_byAccess);
        setTimeZone(a_TimeZone);
        setCreatedBy(a_strCreatedBy);
        setCreatedDate(a_ccdtCreatedDate);
        setModifiedBy(a_strModifiedBy);
        setModifiedDate(a_ccdtModifiedDate);
    }

    /**
     * Copy constructor
     * @param a_objToCopy
     */
    public WeeklyAccessInfo(WeeklyAccessInfo a_objToCopy) {
        super(InfoBase.INFO_WEEKLYACCESS);
        this.setRecordId(a_objToCopy.getRecordId());
        this.setRecordName(a_objToCopy.getRecordName());
		this.setAccess(a_objToCopy.getAccess());
        this.setTimeZone(a_objToCopy.getTimeZone());
        this.setCreatedBy(a_objToCopy.getCreatedBy());
        this.setCreatedDate(a_objToCopy.getCreatedDate());
        this.setModifiedBy(a_objToCopy.getModifiedBy());
        this.setModifiedDate(a_objToCopy.getModifiedDate());
    }

    //**************************************************************************
    // CONVENIENCE FUNCTIONS
    //**************************************************************************

    /**
     * Sets all fields to the "not present" value
     */
    public void setNotPresent() {       
        setRecordId(notPresentRecordId());
        setRecordName(notPresentRecordName());
		setAccess(notPresentAccess());
        setTimeZone(notPresentTimeZone());
        setCreatedBy(notPresentCreatedBy());
        setCreatedDate(notPresentCreatedDate());
        setModifiedBy(notPresentModifiedBy());
        setModifiedDate(notPresentModifiedDate());
    }

    /**
     * Set all fields to the default values
     */
    public void setDefaults() {
        setRecordId(defaultRecordId());
        setRecordName(defaultRecordName());
		setAccess(defaultAccess());
        setTimeZone(defaultTimeZone());
        setCreatedBy(defaultCreatedBy());
        setCreatedDate(defaultCreatedDate());
        setModifiedBy(defaultModifiedBy());
        setModifiedDate(defaultModifiedDate());
    }

    /**
     * Determines if any "not present" values are contained
     */
    public boolean isComplete() {
        return((m_shRecordId != notPresentRecordId()) &&
               (m_strRecordName != notPresentRecordName()) && 
               (m_strTimeZone != notPresentTimeZone()) && 
			   (m_byAccess != notPresentAccess()) && 
               (m_strCreatedBy != notPresentCreatedBy()) &&
               (m_ccdtCreatedDate != notPresentCreatedDate()) &&
               (m_strModifiedBy != notPresentModifiedBy()) &&
               (m_ccdtModifiedDate != notPresentModifiedDate()));
    }

    /**
     * Determines equality
     */
    public boolean equals(Object a_objToCompare) {
        // only another WeeklyAccessInfo can be equal
        if(a_objToCompare instanceof WeeklyAccessInfo) {
            WeeklyAccessInfo objWeekly = (WeeklyAccessInfo)a_objToCompare;
            // compare each field
            if((getRecordId() == objWeekly.getRecordId()) &&
               (fieldEquals(getRecordName(), objWeekly.getRecordName())) &&
               (fieldEquals(getTimeZone(), objWeekly.getTimeZone())) &&
		       (Arrays.equals(getAccess(),objWeekly.getAccess())) &&
               (fieldEquals(getCreatedBy(), objWeekly.getCreatedBy())) &&
               (fieldEquals(getCreatedDate(), objWeekly.getCreatedDate())) &&
               (fieldEquals(getModifiedBy(), objWeekly.getModifiedBy())) &&
               (fieldEquals(getModifiedDate(), objWeekly.getModifiedDate()))) {

                return(true);
            }
            else {
                return(false);
            }
        }
        else {
            return(false);
        }
    }

    /**
     * Compares two field values, treating two null values as equal
     */
    private static boolean fieldEquals(Object a_obj1, Object a_obj2) {
        return((a_obj1 == null) ? (a_obj2 == null) : a_obj1.equals(a_obj2));
    }

    //**************************************************************************
    // PROPERTIES
    //**************************************************************************

    /**
     * Gets the RecordId property (short) value.
     */
    public short getRecordId() { return(m_shRecordId); }

    /**
     * Gets the RecordName property (java.lang.String) value.
     */
    public String getRecordName() { return(m_strRecordName); }

    /**
     * Gets the timeZone property (java.lang.String) value.
     */
    public String getTimeZone() { return(m_strTimeZone); }

    /**
     * Gets the Access property (byte [252]) value.
     */
    public byte[] getAccess() { return(m_byAccess); }

  
    /**
     * Gets the createdBy property (java.lang.String) value.
     */
    public String getCreatedBy() { return(m_strCreatedBy); }

    /**
     * Gets the createdDate property (CCDate) value.
     */
    public CCDate getCreatedDate() { return(m_ccdtCreatedDate); }

    /**
     * Gets the modifiedBy property (java.lang.String) value.
     */
    public String getModifiedBy() { return(m_strModifiedBy); }

    /**
     * Gets the modifiedDate property (CCDate) value.
     */
    public CCDate getModifiedDate() { return(m_ccdtModifiedDate); }
	
    /**
     * Boolean Test function
     * @return whether access is set for the given time slot
     */
    public boolean isAvailable (int a_nTime)
    {
		if ((a_nTime >= 0) && (a_nTime < (ArraySize * 8)))
    	{
			// compute byte and bit position for the given time slot
			int nPos = a_nTime / 8;
			int nBit = a_nTime % 8;
			byte BitMask = (byte)(0x0001 << nBit);
			return ((m_byAccess[nPos] & BitMask) != 0);
		}
		else
			return false;
		
    }

    /**
     * Sets the RecordId property (short) value.
     */
    public void setRecordId(short a_strRecordId) {
        m_shRecordId = a_strRecordId;
    }

    /**
     * Sets the RecordName property (java.lang.String) value.
     */
    public void setRecordName(String a_strRecordName) {
        m_strRecordName = a_strRecordName;
    }

    /**
     * Sets the timeZone property (java.lang.String) value.
     */
    public void setTimeZone(String a_TimeZone) {
        m_strTimeZone = a_TimeZone;
    }


    /**
     * Sets the access property (Array) value.
     */
    public void setAccess(byte [] a_byAccess)
    {
		// a null array marks the access as not present
		if (a_byAccess == null) {
			m_byAccess = null;
			return;
		}
		if (m_byAccess == null)
			m_byAccess = new byte[ArraySize];
		System.arraycopy(a_byAccess, 0, m_byAccess, 0, (a_byAccess.length < ArraySize)? a_byAccess.length:ArraySize);
    }

    /**
     * Sets the createdBy property (java.lang.String) value.
     */
    public void setCreatedBy(String a_strCreatedBy) {
        m_strCreatedBy = a_strCreatedBy;
    }

    /**
     * Sets the createdDate property (CCDate) value.
     */
    public void setCreatedDate(CCDate a_ccdtCreatedDate) {
        m_ccdtCreatedDate = a_ccdtCreatedDate;
    }

    /**
     * Sets the modifiedBy property (java.lang.String) value.
     */
    public void setModifiedBy(String a_strModifiedBy) {
        m_strModifiedBy = a_strModifiedBy;
    }

    /**
     * Sets the modifiedDate property (CCDate) value.
     */
    public void setModifiedDate(CCDate a_ccdtModifiedDate) {
        m_ccdtModifiedDate = a_ccdtModifiedDate;
    }

    //**************************************************************************
    // Hash and check alteration functionality
    //**************************************************************************

    /**
     * Returns Control Value for this object
     */
    public String getControl() {
        CCMessageDigest ccmd;
        String strDigest = "";

        try {
            ccmd = CCMessageDigest.getInstance("SHA-1");

            ccmd.update(getRecordId());
            ccmd.update(getRecordName());
            ccmd.update(getTimeZone());
			ccmd.update(getAccess());
            ccmd.update(getCreatedBy());
            ccmd.update(getCreatedDate());
            ccmd.update(getModifiedBy());

            strDigest = byteToString(ccmd.digest(getModifiedDate()));
        }
        catch(CCNoSuchAlgorithmException ccnsaExc) {
            System.out.println("SHA-1 Message Digest mot available.");
            return("");
        }

        return(strDigest);
    }

    /**
     * Checks Object for modification by comparing calculates control value
     * with supplied one
     */
    public boolean checkControl(String a_strControl) {
        if(a_strControl.equals(getControl()))
            return(true);
        else
            return(false);
    }

    //**************************************************************************
    // DEFINE OBJECT
    //**************************************************************************

    public String getIdentifyingName() {
        return(getRecordName());
    }

    public Vector getDN() {
        Vector vDN = new Vector(4);

        vDN.add("CRYPTOAdmin");
        vDN.add("templates");
        vDN.add("weeklyaccess");        
		vDN.add(getIdentifyingName());

        return(vDN);
    }


    public Object clone()
    {
        return new WeeklyAccessInfo(this);
    }
    
} // END: class WeeklyAccessInfo
