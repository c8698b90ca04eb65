package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageSQLException;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;

/**
 * 
 * Base class for all RDBMS table definitions.
 */
public class CCTable implements Serializable
{
    /** Default Radix80 character string. */
    private static final String sm_strRadix80 = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ!@#$%^&*()_~/=|<>?";

    /**
     * The UMI to be used when creating exceptions for this package.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase(
            "005", "057");

    /***************************************************************************
     * Common Message Identifiers
     **************************************************************************/

    /** CCTable was not overridden by a subclass and sub method should have been */
    private static final String CCMSG_ID_NOT_OVERRIDDEN_1 = "001";

    /**
     * Ids 001 to 014 follow the declaration order of the methods that throw when not overridden,
     * one id per method. A logged id therefore names the method a subclass still has to supply.
     */
    private static final String CCMSG_ID_NOT_OVERRIDDEN_2 = "002";

    private static final String CCMSG_ID_NOT_OVERRIDDEN_3 = "003";

    private static final String CCMSG_ID_NOT_OVERRIDDEN_4 = "004";

    private static final String CCMSG_ID_NOT_OVERRIDDEN_5 = "005";

    private static final String CCMSG_ID_NOT_OVERRIDDEN_6 = "006";

    private static final String CCMSG_ID_NOT_OVERRIDDEN_7 = "007";

    private static final String CCMSG_ID_NOT_OVERRIDDEN_8 = "008";

    private static final String CCMSG_ID_NOT_OVERRIDDEN_9 = "009";

    private static final String CCMSG_ID_NOT_OVERRIDDEN_10 = "010";

    private static final String CCMSG_ID_NOT_OVERRIDDEN_11 = "011";

    private static final String CCMSG_ID_NOT_OVERRIDDEN_12 = "012";

    private static final String CCMSG_ID_NOT_OVERRIDDEN_13 = "013";

    private static final String CCMSG_ID_NOT_OVERRIDDEN_14 = "014";

    /**
     * Ids 015 onward are for the conversion helpers and the license parsing. They share one base
     * with the ids above, so every value must stay distinct.
     */
    private static final String CCMSG_ID_INVALID_FIELD_1 = "015";

    private static final String CCMSG_ID_INVALID_FIELD_2 = "016";

    private static final String CCMSG_ID_INVALID_FIELD_3 = "017";

    private static final String CCMSG_ID_INVALID_FIELD_4 = "018";

    private static final String CCMSG_ID_INVALID_FIELD_5 = "019";

    private static final String CCMSG_ID_INVALID_FIELD_6 = "020";

    private static final String CCMSG_ID_INVALID_FIELD_7 = "021";

    private static final String CCMSG_ID_INVALID_NUMBER_FORMAT_1 = "022";

    private static final String CCMSG_ID_INVALID_NUMBER_FORMAT_2 = "023";
    
    /** 
     * Value returned when an integer field is invalid or not defined, 
     */
    public static final int NOT_AVALIABLE_INT = -99999999;
    
    /** 
     * Value returned when an short field is invalid or not defined, 
     */
    public static final short NOT_AVALIABLE_SHORT = -9999;
    
    /** 
     * Value returned when an string field is invalid or not defined, 
     */
    public static final String NOT_AVALIABLE_STRING = "nilnil";
    
    /**
     * Returned the filled and setup CCTableFields metadata
     * 
     * @return filled and setup CCTableFields metadata.
     */
    public CCTableFields getTableFields()
    {
        // The base has no field metadata. getTableName, getDescription, oracleInFix and
        // oracleOutFix all dereference this result, so a subclass that uses them must override it.
        return null;
    }

    /**
     * Returns the underlying Hashtable
     * 
     * @return the underlying Hashtable
     */
    public Hashtable getHashtable()
    {
        // The base holds no Hashtable; callers get null unless a subclass overrides this.
        return null;
    }

    /**
     * Returns the name of the RDBMS table that will store this type of data.
     * This value is used by the RDBMS back-end functions of CCStorage.
     * 
     * @return the name of the RDBMS table that will store this type of data.
     */
    public String getTableName()
    {
        // Throws NullPointerException unless getTableFields is overridden to return metadata.
        return getTableFields().getTableName();
    }

    /**
     * Returns the table description. This value is used by the LDAP back-end
     * functions of CCStorage.
     * 
     * @return the table description
     */
    public String getDescription()
    {
        return getTableFields().getDescription();
    }

    /**
     * Before inserting this record into the database, CCStorage calls this
     * method to allow the CCTable to prepare itself.
     */
    public void prepareForCreate()
    {
        // No-op hook; override it to adjust fields before CCStorage inserts the record.
        return;
    }

    /**
     * If defaultColumnIsBinary calls this method) then call this method with the 
     * determined binary value (based on the db type)
     * 
     * @param isBinary if the table is to be treated as binary
     */
    public void setLongStringIsBinary(boolean isBinary)
    {
        // No-op in the base, so the binary choice is ignored unless a subclass keeps it.
        return;
    }

    /**
     * Returns true if the fieldId is for one of the predefined records in the table
     * (if objValue is one, then they are the same number in different formats)
     * 
     * @param objValue a number for the field to be tested (PK)
     * @return true if the passed number is the PK to a non-modifiable record
     */
    public boolean isPreDefined(Object objValue)
    {
        // No record is predefined in the base, so nothing is protected from modification unless a
        // subclass says so.
        return false;
    }

    /*
     * =========================================================================
     * ===================== Begin Field Accessibility Methods ================
     * =========================================================================
     */

    /**
     * Returns true if an internal field value is present (could be not present
     * (NULL) in an RDBMS)
     * 
     * @param nFieldSeq
     *            field sequence number
     * @return true if an internal field value is present (could be not present
     *         (NULL) in an RDBMS)
     * @exception CCStorageException
     *                      Unable to successfully process method
     */
    public boolean isPresent(int nFieldSeq, Object objValue)
            throws CCStorageException
    {
        // The field-level methods throw rather than return a default. A table that lacks an
        // override fails on first use instead of yielding a made-up value.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_NOT_OVERRIDDEN_1), "Method not overridden in subclass.");
    }

    /**
     * This implementation assumes the nFieldSeq is the index in to the
     * ResultSet. If not then override this method in subclass
     *  
     * @param nFieldSeq
     *            field sequence number
     * @param objValue
     *            Object to get table data from. This could be a Hashtable or a
     *            CCTable (which has the Hashtable pre-loaded to the table
     *            definition).
     * @return whether the field was set
     * @exception CCStorageException
     *                      Unable to successfully process method
     * @see #setSQLField(int, int, ResultSet, Object)
     */
    public boolean setSQLField(int nFieldSeq, ResultSet rsResults,
            Object objValue) throws SQLException, CCStorageException
    {
        // Uses the field sequence as the ResultSet column index. When a view orders columns
        // differently, call the four-argument form instead.
        return setSQLField(nFieldSeq, nFieldSeq, rsResults, objValue);
    }

    /**
     * This version includes the field offset, because for a select of all
     * fields (with a view), the view may have different field offsets then the
     * table's original definition
     * 
     * @param nFieldSeq
     *            field sequence number
     * @param nSqlFieldSeq
     *            sql field sequence number
     * @param rsResults
     *            the data from the database
     * @param objValue
     *            Object to get table data from. This could be a Hashtable or a
     *            CCTable (which has the Hashtable pre-loaded to the table
     *            definition).
     * @return whether the field was set
     * @exception CCStorageException
     *                Error with the passed field definition
     * @see #setSQLField(int, ResultSet, Object)
     */
    public boolean setSQLField(int nFieldSeq, int nSqlFieldSeq,
            ResultSet rsResults, Object objValue) throws SQLException,
            CCStorageException
    {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_NOT_OVERRIDDEN_2), "Method not overridden in subclass.");
    }

    /**
     * Sets the internal field from the given document string.
     * 
     * @param nFieldSeq
     *            field sequence number
     * @exception CCStorageException
     *                Error with the passed field definition
     */
    public void setXMLField(int nFieldSeq, String strXML, Object objValue)
            throws CCStorageException
    {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_NOT_OVERRIDDEN_3), "Method not overridden in subclass.");
    }

    /**
     * Fills a structure based on elements in the array from simple
     * types (i.e., values in this CCTable)
     * 
     * @param nFieldSeq
     */
    public void setObjects(int nFieldSeq, Object objValue, Object hDoc)
            throws CCStorageException
    {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_NOT_OVERRIDDEN_4), "Method not overridden in subclass.");
    }

    /**
     * Sets the value of a field in a PreparedStatement based on the type of the
     * field definition
     * 
     * @param nFieldSeq
     *            field sequence number
     * @param pps
     *            the statement to set the field in
     * @param objValue
     *            Object to get table data from. This could be a Hashtable or a
     *            CCTable (which has the Hashtable pre-loaded to the table
     *            definition).
     * @return whether the field was set
     * @exception CCStorageException
     *                      Unable to successfully process method
     * @see #getSQLField(int, int, PreparedStatement, Object)
     */
    public boolean getSQLField(int nFieldSeq, PreparedStatement pps,
            Object objValue) throws SQLException, CCStorageException
    {
        // Same rule as setSQLField: the field sequence doubles as the statement parameter index.
        return getSQLField(nFieldSeq, nFieldSeq, pps, objValue);
    }

    /**
     * This version includes the field offset, because for a select of all
     * fields (with a view), the view may have different field offsets then the
     * table's original definition.
     * 
     * @param nFieldSeq
     *            field sequence number
     * @param nSqlFieldSeq
     *            sql field sequence number
     * @param pps
     *            the statement to set the field in
     * @param objValue
     *            Object to get table data from. This could be a Hashtable or a
     *            CCTable (which has the Hashtable pre-loaded to the table
     *            definition).
     * @return whether the field was set
     * @exception CCStorageException
     *                Error with the passed field definition
     * @see #getSQLField(int, PreparedStatement, Object)
     */
    public boolean getSQLField(int nFieldSeq, int nSqlFieldSeq,
            PreparedStatement pps, Object objValue) throws SQLException,
            CCStorageException
    {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_NOT_OVERRIDDEN_5), "Method not overridden in subclass.");
    }

    /**
     * Returns the internal value of the field based on the type of the field
     * definition
     * 
     * @param nFieldSeq
     *            field sequence number
     * @return the internal value of the field
     * @exception CCStorageException
     *                Error with the passed field definition
     */
    public String getXMLField(int nFieldSeq, Object objValue)
            throws CCStorageException
    {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_NOT_OVERRIDDEN_6), "Method not overridden in subclass.");
    }

    /**
     * Based on the value of the table field, returns a boolean value based on
     * the PRESENT_FIELD value in the Object val (Hashtable).
     * 
     * NOTE: For Compound objects, this means to always return true (need at
     * least 1 populated field to create a sub-element in the xml doc)
     * 
     * @param nFieldSeq
     * @return the condition of the boolean
     */
    public Object getObjects(int nFieldSeq, Object objValue)
            throws CCStorageException
    {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_NOT_OVERRIDDEN_7), "Method not overridden in subclass.");
    }

    /**
     * Set the corresponding internal field based on the type of the field
     * definition (this method is used for updates). This implementation
     * assumes that the nFieldSeq is also the ResultSet sequence number (may
     * need to override this method in subclass).
     * 
     * @param nFieldSeq
     * @see #setSQLField(int, int, ResultSet, Object)
     */
    public void setNotPresent(int nFieldSeq, Object objValue)
            throws CCStorageException
    {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_NOT_OVERRIDDEN_8), "Method not overridden in subclass.");
    }

    /**
     * Remove or un-map the attribute specified by nFieldSeq (ZEN specific)
     * field.
     * 
     * @param nFieldSeq
     *            the identifier for the field
     * @param attrs
     *            An attribute collection of values that are to be removed.
     * @exception CCStorageException
     *                unable to successfully process method
     */
    public void remove(int nFieldSeq, CCAttributeSet attrs)
            throws CCStorageException
    {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_NOT_OVERRIDDEN_9), "Method not overridden in subclass.");
    }

    /**
     * Set the corresponding internal field from defaults based on the type of
     * the field definition (used with empty tables)
     * 
     * @param nFieldSeq
     * @throws CCStorageException
     *             if the field was mandatory
     * @see #setDefault(int, CCAttributeSet)
     */
    public void setDefault(int nFieldSeq, Object objValue)
            throws CCStorageException
    {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_NOT_OVERRIDDEN_10), "Method not overridden in subclass.");
    }

    /**
     * Set the corresponding internal field from defaults based on the type of
     * the field definition (used with empty tables). Different than setDefault
     * from an object as defaults are written to the attr set, not an internal
     * variable.
     * 
     * @param nFieldSeq
     * @throws CCStorageException
     *             if the field was mandatory
     * @see #setDefault(int, Object)
     */
    public void setDefault(int nFieldSeq, CCAttributeSet attrs)
            throws CCStorageException
    {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_NOT_OVERRIDDEN_11), "Method not overridden in subclass.");
    }

    /**
     * Set the corresponding internal field based on the type of the field
     * definition (single valued)
     * 
     * @param nFieldSeq
     * 
     * @exception CCStorageException
     *                Error with the passed field definition
     * @see #setLDAPMVField(int, int[], Object)
     */
    public void setLDAPField(int nFieldSeq, String strValue, Object objValue)
            throws CCStorageException
    {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_NOT_OVERRIDDEN_12), "Method not overridden in subclass.");
    }

    /**
     * Set the corresponding internal field based on the type of the field
     * definition (multi-valued array)
     * 
     * @param nFieldSeq
     * 
     * @exception CCStorageException
     *                Error with the passed field definition
     * @see #setLDAPField(int, String, Object)
     */
    public void setLDAPMVField(int nFieldSeq, String[] objValues,
            Object objValue) throws CCStorageException
    {
    }

    /**
     * Set the corresponding internal field based on the type of the field
     * definition (multi-valued array)
     * 
     * @param nFieldSeq
     * 
     * @exception CCStorageException
     *                Error with the passed field definition
     * @see #setLDAPField(int, String, Object)
     */
    public void setLDAPMVField(int nFieldSeq, int[] objValues, Object objValue)
            throws CCStorageException
    {

    }

    /**
     * Get the corresponding internal field based on the type of the field
     * definition (single valued)
     * 
     * @param nFieldSeq
     * 
     * @return String representing the field
     * @exception CCStorageException
     *                Error with the passed field definition
     * @see #getLDAPMVField(int, Object)
     */
    public String getLDAPField(int nFieldSeq, Object objValue)
            throws CCStorageException
    {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_NOT_OVERRIDDEN_13), "Method not overridden in subclass.");
    }

    /**
     * Get the corresponding internal field based on the type of the field
     * definition (multi-valued array)
     * 
     * @param nFieldSeq
     * 
     * @return String[] representing the field
     * @exception CCStorageException
     *                Error with the passed field definition
     * @see #getLDAPField(int, Object)
     */
    public String[] getLDAPMVField(int nFieldSeq, Object objValue)
            throws CCStorageException
    {
        // Unlike the other field methods, this returns null instead of throwing, and both
        // setLDAPMVField overloads do nothing. Multi-valued fields are skipped for tables that do
        // not override them.
        return null;
    }

    /**
     * Returns a Boolean or String object for use when an attribute is not
     * present depending on the type of the field (so Jndi can be told to remove
     * the attribute if possible)
     * 
     * @param nFieldSeq
     * @return boolean or String object for use when an attribute is not present
     */
    public Object getNotPresentValue(int nFieldSeq) throws CCStorageException
    {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_NOT_OVERRIDDEN_14), "Method not overridden in subclass.");
    }

    /**
     * Return the String representing the given field, allowing this to be
     * overridden for DATE_TYPE.
     * 
     * <P><CODE>throws</CODE> CCStorageException // Unable to successfully process
     * method.
     * 
     * @return String representing the given field
     */
    protected String getDate(Object objDate) throws CCStorageException
    {
        // Check whether it's already in the correct format.
        if (objDate instanceof String)
        {
            // A String is taken as already formatted and passes through unchanged.
            return (String) objDate;
        }
        // Not in the correct format, see which format it is.
        if (objDate instanceof CCDate)
        {
            return ((CCDate) objDate).getDateString();
        }
        // A plain java.util.Date is wrapped in a CCDate so both date types share one string
        // format.
        if (objDate instanceof Date)
        {
            CCDate date = new CCDate((Date) objDate);

            return date.getDateString();
        }
        // Any other type is rejected.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_INVALID_FIELD_1), "Invalid object type "
                + objDate.getClass().getName());
    }

    /**
     * Return the String representing the given field, allowing this to be
     * overridden for LONGSTRING and LONGSTRING_WITH_NULLS
     * 
     * @return String representing the given field
     */
    protected String getLongString(Object objLongString)
            throws CCStorageException
    {
        // Long and Integer are written as decimal text, e.g. 42L becomes "42".
        if (objLongString instanceof Long)
        {
            return objLongString.toString();
        }
        else if (objLongString instanceof Integer)
        {
            return objLongString.toString();
        }
        else if (objLongString instanceof String)
        {
            return (String) objLongString;
        }
        // Other types, Short included, are rejected.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_INVALID_FIELD_2), "Invalid object type "
                + objLongString.getClass().getName());
    }

    /**
     * Return the int representing the given field, allowing this to be
     * overridden for INTEGER_EI
     * 
     * @return int representing the given field
     */
    protected int getIntValue(Object objLongString) throws CCStorageException
    {
        // A String is parsed with Integer.parseInt. Bad text throws NumberFormatException, which
        // is unchecked and not wrapped in CCStorageException.
        if (objLongString instanceof Integer)
        {
            return ((Integer) objLongString).intValue();
        }
        else if (objLongString instanceof String)
        {
            // Maybe they parsed from a stream.
            return Integer.parseInt((String) objLongString);
        }
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_INVALID_FIELD_3), "Invalid object type "
                + objLongString.getClass().getName());
    }

    /**
     * Return the short representing the given field, allowing this to be
     * overridden for SHORT_EI
     * 
     * @return short representing the given field
     */
    protected short getShortValue(Object objLongString)
            throws CCStorageException
    {
        // Same string rule as getIntValue: malformed or out-of-range text such as "40000" throws
        // NumberFormatException.
        if (objLongString instanceof Short)
        {
            return ((Short) objLongString).shortValue();
        }
        else if (objLongString instanceof Integer)
        {
            // Integer is narrowed with no range check and keeps only the low 16 bits: 70000
            // becomes 70000 - 65536 = 4464.
            return ((Integer) objLongString).shortValue();
        }
        else if (objLongString instanceof String)
        {
            // Maybe they parsed from a stream.
            return Short.parseShort((String) objLongString);
        }

        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_INVALID_FIELD_4), "Invalid object type "
                + objLongString.getClass().getName());
    }

    /**
     * 
     * @param objByteBuffer
     * @return The byte array of bytes.
     * @throws CCStorageException
     */
    protected byte[] getOptionsBytes(Object objByteBuffer)
            throws CCStorageException
    {
        // A byte[] is returned as the same array, not a copy, so the caller's changes reach the
        // original.
        if (objByteBuffer instanceof byte[])
        {
            return (byte[]) objByteBuffer;
        }

        if (objByteBuffer instanceof TokenOptions)
        {
            return ((TokenOptions) objByteBuffer).getBytes();
        }

        // Anything else, including a String, is rejected.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_INVALID_FIELD_5), "Invalid object type "
                + objByteBuffer.getClass().getName());
    }

    /**
     * Within setXXX oracle requires spaces be changes to empty strings
     * 
     * @param nFieldSeq
     * @param str
     * @return empty string if a space, else str
     */
    protected String oracleInFix(int nFieldSeq, String str)
    {
        // Needs getTableFields overridden; with the base null, this lookup throws
        // NullPointerException.
        if (this.getTableFields().getField(nFieldSeq).isOracleFix()
                && " ".equals(str))
        {
            return "";
        }
        
        if (" ".equals(str))
        {
            return "";
        }
        
        return str;
    }

    /**
     * Within getXXX oracle requires empty strings be changes to spaces
     * 
     * @param nFieldSeq
     * @param str
     * @return a space if an empty string, else str
     */
    protected String oracleOutFix(int nFieldSeq, String str)
    {
        // Only fields flagged isOracleFix get the empty-to-space swap; null passes through
        // unchanged.
        if (this.getTableFields().getField(nFieldSeq).isOracleFix()
                && "".equals(str))
        {
            return " ";
        }
        
        return str;
    }

    /**
     * Get the corresponding internal field based on the type of the field
     * definition (single valued)
     *  
     * @param nFieldSeq
     * @param rsSourceData
     *            data to extract from
     * @param isBinary
     *            whether to read as binary or a string.
     * @return The long string
     * @exception CCStorageException
     *                Error with the passed field definition
     */
    protected String getLongString(ResultSet rsSourceData, int nFieldSeq,
            boolean isBinary) throws CCStorageException
    {
        String str = null;

        try
        {
            // The binary path here and in setLongString both use the platform default charset.
            // Text must be read with the same default it was written with to come back intact.
            if (isBinary)
            {
                byte[] pbBytes = rsSourceData.getBytes(nFieldSeq);

                str = (pbBytes == null) ? null : new String(pbBytes);
                return str;
            }
            // SQL NULL comes back as null from getString.
            str = rsSourceData.getString(nFieldSeq);
        }
        catch (SQLException sql)
        {
            // A read failure yields the NOT_AVALIABLE_STRING sentinel instead of an exception, so
            // callers must compare against it.
            str = NOT_AVALIABLE_STRING;
        }

        return str;
    }

    /**
     * Sets the long string parameter in a prepared statement. Depending on
     * the database this may need to be stored and retrieved as binary (with no
     * null termination) as the absence of a null termination enables the null
     * terminator character to be written to the database.
     * 
     * @param pps
     *            The prepared statement.
     * @param nFieldSeq
     *            First field index is 1.
     * @param str
     *            The text to set.
     * @param isBinary
     *            whether to set as binary or a string.
     * @throws CCStorageException
     *             Failure processing method.
     */
    protected void setLongString(PreparedStatement pps, int nFieldSeq,
            String str, boolean isBinary) throws CCStorageException
    {
        try
        {
            if (isBinary)
            {
                // The bytes use the platform default charset and carry no terminator. Reading the
                // value back needs the same isBinary choice in getLongString.
                byte[] pbBytes = str.getBytes();

                pps.setBytes(nFieldSeq, pbBytes);
            }
            else
            {
                pps.setString(nFieldSeq, str);
            }
        }
        catch (SQLException sql)
        {
            // Wraps the SQLException so callers only handle CCStorageException.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_7), "Unable to read field "
                    + nFieldSeq + " from table " + getTableName(), sql);
        }

    }

    /*
     * =========================================================================
     * ====================== Begin Compression Methods ======================
     * =========================================================================
     */

    /**
     * Creates a string of license counts for each license from the array
     * 
     * @param pnLicenseCounts
     *            the license counts
     * @return a string containing the license counts
     */
    public String getLicenseString(int[] pnLicenseCounts)
    {
        // 256 is only the initial capacity; the buffer grows as needed.
        StringBuffer buf = new StringBuffer(256);

        for (int i = 0; i < pnLicenseCounts.length; i++)
        {
            // compress emits nothing for zero, so an explicit '0' keeps every entry non-empty.
            if (pnLicenseCounts[i] == 0)
            {
                buf.append('0');
            }
            else
            {
                compress(pnLicenseCounts[i], buf);
            }
            // Every entry, the last included, is followed by a comma: {0, 100, 5} gives "0,1k,5,".
            buf.append(',');
        }

        return buf.toString();
    }

    /**
     * Fills the array with license counts from a string where each license
     * count number is separated by a comma
     * 
     * @param strLicenseCounts
     *            a string containing the license counts
     * @return the array of license counts
     */
    public int[] setLicenseNos(String strLicenseCounts)
    {
        // Fixed at 40 slots: unfilled slots stay 0 and entries past the 40th are dropped.
        int pnLicenseCounts[] = new int[40];
        int nStartPos = 0, nCommaPos = -1, nLicenseNo = 0;

        while ((nCommaPos = strLicenseCounts.indexOf(',', nStartPos)) >= 0)
        {
            try
            {
                // An empty entry between two commas decodes as 0.
                pnLicenseCounts[nLicenseNo++] = decompress(strLicenseCounts
                        .substring(nStartPos, nCommaPos));
            }
            catch (NumberFormatException e)
            {
                // The index was already incremented before decompress threw, hence nLicenseNo - 1.
                // The bad entry is logged and stored as 0.
                pnLicenseCounts[nLicenseNo - 1] = 0;
                CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_INVALID_NUMBER_FORMAT_1),
                        "Invalid number in license counts.", e);
            }
            nStartPos = nCommaPos + 1;
            // Stops after 40 entries even if more commas follow.
            if (nLicenseNo >= pnLicenseCounts.length)
            {
                break;
            }
        }
        // Text after the final comma is read as plain decimal, not radix80. Strings built by
        // getLicenseString end in a comma, so for them this step never runs.
        if (nLicenseNo < pnLicenseCounts.length
                && nStartPos < strLicenseCounts.length())
        {
            try
            {
                pnLicenseCounts[nLicenseNo] = Integer
                        .parseInt(strLicenseCounts.substring(nStartPos));
            }
            catch (NumberFormatException e)
            {
                pnLicenseCounts[nLicenseNo] = 0;
                CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_INVALID_NUMBER_FORMAT_2),
                        "Invalid number in license counts.", e);
            }
        }

        return pnLicenseCounts;
    }

    /**
     * Compress with radix80 of all numbers < 80 using numerical identifiers for
     * digits, lower case for traditional 2 digits, and uppercase and symbols
     * for everything else.
     * 
     * @param nNumber
     *            the number being compressed.
     * @param buf
     *            the string buffer that is being filled with the compressed
     *            number.
     */
    private void compress(int nNumber, StringBuffer buf)
    {
        // Zero and negative inputs emit nothing; getLicenseString writes zero itself.
        if (nNumber > 0)
        {
            // For 100: 100 % 80 = 20 gives 'k', after the higher digit 100 / 80 = 1 gives '1', so
            // the result is "1k".
            int nCurrentPos = nNumber % 80;

            // Recursing before appending puts the most significant digit first.
            compress(nNumber / 80, buf);
            buf.append(sm_strRadix80.charAt(nCurrentPos));
        }
    }

    /**
     * Convert the specified radix80 string.
     * 
     * @param strNumber
     *            the radix80 number.
     * @return the numeric result.
     * @exception NumberFormatException
     *                Invalid digit.
     */
    private int decompress(String strNumber) throws java.lang.NumberFormatException
    {
        int nNumber = 0;

        for (int i = 0; i < strNumber.length(); i++)
        {
            // A digit's value is its position in sm_strRadix80. Reordering that string changes how
            // existing compressed strings decode.
            int nValue = sm_strRadix80.indexOf(strNumber.charAt(i));

            if (nValue < 0)
            {
                throw new java.lang.NumberFormatException(
                        "Invalid character in radix80 number '" + strNumber
                                + "'.");
            }

            // "1k" gives 1 * 80 + 20 = 100. Any non-negative int fits in five digits because 80^5
            // = 3,276,800,000 exceeds Integer.MAX_VALUE, so compress output decodes back exactly.
            nNumber = nNumber * 80 + nValue;
        }

        return nNumber;
    }
    

    /**
     * Reads one column as text. SQL NULL returns null, and a driver error becomes
     * CCStorageSQLException with id 201.
     */
    protected String sqlStringResultSet(ResultSet rs, int nSqlFieldSeq) throws CCStorageException
    {
        String strResult = null;
        
        try
        {
            strResult = rs.getString(nSqlFieldSeq);
        }
        catch (SQLException e)
        {
            throw new CCStorageSQLException(new CCUniqueMsgId(sm_umiBase, "201"), "Column cannot be retrieved. field no: " + nSqlFieldSeq, e);            
        }
        
        return strResult;        
    }
    
    /**
     * JDBC getInt reads SQL NULL as 0, so a null column cannot be told apart from zero here;
     * errors map to id 202.
     */
    protected int sqlIntegerResultSet(ResultSet rs, int nSqlFieldSeq) throws CCStorageException
    {
        int nResult = 0;
        
        try
        {
            nResult = rs.getInt(nSqlFieldSeq);
        }
        catch (SQLException e)
        {
            throw new CCStorageSQLException(new CCUniqueMsgId(sm_umiBase, "202"), "Column cannot be retrieved. field no: " + nSqlFieldSeq, e);            
        }
        
        return nResult;        
    }
    
    /**
     * Same as sqlIntegerResultSet for shorts: NULL reads as 0 and errors map to id 203.
     */
    protected short sqlShortResultSet(ResultSet rs, int nSqlFieldSeq) throws CCStorageException
    {
        short sResult = 0;
        
        try
        {
            sResult = rs.getShort(nSqlFieldSeq);
        }
        catch (SQLException e)
        {
            throw new CCStorageSQLException(new CCUniqueMsgId(sm_umiBase, "203"), "Column cannot be retrieved. field no: " + nSqlFieldSeq, e);            
        }
        
        return sResult;        
    }
    
}
