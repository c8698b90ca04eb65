/*
 * Maps a token-request/deployer record (TokenReqDeployrInfo) onto a ten-field storage table and
 * converts each field between the record and SQL result sets or prepared statements, LDAP strings,
 * XML strings and plain Java objects. A static block builds one shared field layout and a
 * name-to-index map, and getInstance hands out the single instance. Each public accessor checks
 * the object type and switches on the field index. It sends string-like fields (CN, the audit
 * names, the dates and Control) through the private setString/getString, and numeric fields
 * through setInt/getInt, so per-field logic lives in one place. Loading Control through the SQL,
 * LDAP or XML setters runs the record's checkControl, and string reads through getString enforce
 * the field's UTF-8 byte size for the branches that leave the switch. Presence and default helpers
 * work with the notPresent and default values supplied by TokenReqDeployrInfo.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenReqDeployrInfo;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Singleton table descriptor that declares no instance fields, so all layout and lookup data are
 * static and every caller of getInstance shares them.
 */
public class CCTokenReqDeployrTables extends CCTable
    implements Serializable
{
    /**
     * Static fields initialize in textual order, so this instance exists before the field table
     * and name map below are filled. The empty constructor touches neither, and both are complete
     * once class initialization finishes.
     */
    private static final CCTokenReqDeployrTables m_table = new CCTokenReqDeployrTables();

    /**
     * Field indexes double as slots in TOKEN_REQ_DEPLOYR_TABLE and as switch labels in every
     * accessor below. A new field needs a new constant, a larger table size, an addField and put
     * in the static block, and a case in each switch.
     */
    public static final int CN = 0;

    public static final int UniqueId = 1;
    public static final int ApprovalStatus = 2;
    public static final int TokenRequest = 3;
    public static final int Deployer = 4;

/**
*   The field index constants
*/
    public static final int CreatedBy = 5;
    public static final int CreatedDate = 6;
    public static final int ModifiedBy = 7;
    public static final int ModifiedDate = 8;
    public static final int Control = 9;
/**
*   Number of fields in the table
*/
    private static final int TokenReqDeployrTableSize = 9 + 1;

/**
*   The field structures of the table
*/
    public static final CCTableFields TOKEN_REQ_DEPLOYR_TABLE =
        new CCTableFields("CCTokenReqDeployr",
                          "Defines a department entry on a signup page",
                          TokenReqDeployrTableSize);

/**
*   Field strings
*/
    public static final Hashtable TOKEN_REQ_DEPLOYR_NAMES = new Hashtable(TokenReqDeployrTableSize);

/**
*   Program constants
*/
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005",
                                                              "134");
    /**
     * Each throw site uses its own message number, paired with sm_umiBase in a CCUniqueMsgId, so a
     * reported id identifies exactly which check failed. The numbers run from 001 to 031 with no
     * repeats, and reusing one would make two failures indistinguishable.
     */
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_1 = "001";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_2 = "002";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_3 = "003";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_4 = "004";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_5 = "005";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_6 = "006";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_7 = "007";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_8 = "008";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_9 = "009";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_10 = "010";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_11 = "011";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_12 = "012";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_13 = "013";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_14 = "014";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_15 = "015";
    private static final String CCMSG_ID_INVALID_OBJECT_1 = "016";
    private static final String CCMSG_ID_INVALID_OBJECT_2 = "017";
    private static final String CCMSG_ID_INVALID_OBJECT_3 = "018";
    private static final String CCMSG_ID_INVALID_OBJECT_4 = "019";
    private static final String CCMSG_ID_INVALID_OBJECT_5 = "020";
    private static final String CCMSG_ID_INVALID_OBJECT_6 = "021";
    private static final String CCMSG_ID_INVALID_OBJECT_7 = "022";
    private static final String CCMSG_ID_INVALID_OBJECT_8 = "023";
    private static final String CCMSG_ID_INVALID_OBJECT_9 = "024";
    private static final String CCMSG_ID_INVALID_OBJECT_10 = "025";
    private static final String CCMSG_ID_INVALID_FIELD_1 = "026";
    private static final String CCMSG_ID_CORRUPT_RECORD = "027";
    private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "028";
    private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "029";
    private static final String CCMSG_ID_INVALID_OBJECT_11 = "030";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_16 = "031";

    static
    {
//  initialize table fields
        TOKEN_REQ_DEPLOYR_TABLE.addField(CN, CCField.sm_fCN);
        // UniqueId is registered in its primary-key form via getPrimary, while every other field
        // uses the shared CCField definition as is.
        TOKEN_REQ_DEPLOYR_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary());
        TOKEN_REQ_DEPLOYR_TABLE.addField(ApprovalStatus, CCField.sm_fApprovalStatus);
        TOKEN_REQ_DEPLOYR_TABLE.addField(TokenRequest, CCField.sm_fTokenRequest);
        TOKEN_REQ_DEPLOYR_TABLE.addField(Deployer, CCField.sm_fDeployer);
        TOKEN_REQ_DEPLOYR_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
        TOKEN_REQ_DEPLOYR_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
        TOKEN_REQ_DEPLOYR_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
        TOKEN_REQ_DEPLOYR_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
        TOKEN_REQ_DEPLOYR_TABLE.addField(Control, CCField.sm_fControl);

//  initialize fields in hash table
        TOKEN_REQ_DEPLOYR_NAMES.put(CCField.sm_fCN.getName(),
                                       new Integer(CN));
        // The name map is the reverse of the field table: a field's storage name looks up the
        // boxed index that the switches use. Each put must pair the same CCField and constant as
        // the matching addField above.
        TOKEN_REQ_DEPLOYR_NAMES.put(CCField.sm_fUniqueId.getName(),
                                       new Integer(UniqueId));
        TOKEN_REQ_DEPLOYR_NAMES.put(CCField.sm_fApprovalStatus.getName(),
                                       new Integer(ApprovalStatus));
        TOKEN_REQ_DEPLOYR_NAMES.put(CCField.sm_fTokenRequest.getName(),
                                       new Integer(TokenRequest));
        TOKEN_REQ_DEPLOYR_NAMES.put(CCField.sm_fDeployer.getName(),
                                       new Integer(Deployer));
        TOKEN_REQ_DEPLOYR_NAMES.put(CCField.sm_fCreatedBy.getName(),
                                       new Integer(CreatedBy));
        TOKEN_REQ_DEPLOYR_NAMES.put(CCField.sm_fCreatedDate.getName(),
                                       new Integer(CreatedDate));
        TOKEN_REQ_DEPLOYR_NAMES.put(CCField.sm_fModifiedBy.getName(),
                                       new Integer(ModifiedBy));
        TOKEN_REQ_DEPLOYR_NAMES.put(CCField.sm_fModifiedDate.getName(),
                                       new Integer(ModifiedDate));
        TOKEN_REQ_DEPLOYR_NAMES.put(CCField.sm_fControl.getName(),
                                       new Integer(Control));
    }

/**
*   Singleton; use getInstance()
*/
    private CCTokenReqDeployrTables()
    {
    }

/**
*   Get the instance of this table
*/
    public static final CCTable getInstance()
    {
        // Returns the one shared instance, typed as CCTable so callers work through the base type.
        return m_table;
    }

    public CCTableFields getTableFields()
    {
        // Always the same static CCTableFields, so anything added through it, such as the indexes
        // from prepareForCreate, is seen by every user of the table.
        return TOKEN_REQ_DEPLOYR_TABLE;
    }

    /**
     * Registers three single-field secondary indexes, on ApprovalStatus, TokenRequest and
     * Deployer, with the shared field table. The method keeps no record of having run, so each
     * call passes three new CCIndex objects to addIndex.
     */
    public void prepareForCreate()
    {
        // The variable is reused for each index only after the previous CCIndex has been handed to
        // addIndex.
        CCIndex aTableIndex = new CCIndex("CCTokenReqDeployrStatus");
        aTableIndex.addField(CCField.sm_fApprovalStatus);
        getTableFields().addIndex(aTableIndex);

        aTableIndex = new CCIndex("CCTokenReqDeployrRequest");
        aTableIndex.addField(CCField.sm_fTokenRequest);
        getTableFields().addIndex(aTableIndex);

        aTableIndex = new CCIndex("CCTokenReqDeployrDeployer");
        aTableIndex.addField(CCField.sm_fDeployer);
        getTableFields().addIndex(aTableIndex);
        
    }

/**
*   Get hashtable that maps names to fields
*   @returns the hashtable.
*/
    public Hashtable getHashtable()
    {
        return TOKEN_REQ_DEPLOYR_NAMES;
    }

    /**
     * Copies one result-set column into the matching TokenReqDeployrInfo property. rsColumn is the
     * JDBC column position and fieldIndex chooses the property, so the caller must keep the two
     * aligned. Returns true once the value is stored, and reports every failure by exception.
     */
    public boolean setSQLField(int fieldIndex, int rsColumn, ResultSet in,
                               Object obj)
        throws SQLException, CCStorageException
    {
        // The type check runs before the try block, so a wrong object type surfaces under its own
        // message id rather than as a corrupted field.
        if(!(obj instanceof TokenReqDeployrInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
                                          "Invalid object passed to CCTokenReqDeployrTables.setSQLField.");
        }
        TokenReqDeployrInfo tTokenReqDeployr = (TokenReqDeployrInfo)obj;
        try
        {
            switch(fieldIndex)
            {
                case CN:
                case CreatedBy:
                case CreatedDate:
                case ModifiedBy:
                case ModifiedDate:
                case Control:
                    // Text, date and Control columns are read as strings and passed through the
                    // inherited oracleInFix. setString then builds CCDate objects for the dates
                    // and validates Control.
                    setString(fieldIndex, oracleInFix(fieldIndex, in.getString(rsColumn)), tTokenReqDeployr);
                    break;
                case UniqueId:
                case ApprovalStatus:
                case TokenRequest:
                case Deployer:
                    // JDBC getInt returns 0 for an SQL NULL, so a null numeric column is stored as
                    // 0 rather than being reported.
                    setInt(fieldIndex, in.getInt(rsColumn), tTokenReqDeployr);
                    break;
                default:
                    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1),
                                                  new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
            }
        }
        catch (CCStorageException cex)
        {
            // Storage exceptions raised inside the switch, such as a bad index or a failed Control
            // check in setString, pass through unchanged. This keeps their specific message id
            // instead of rewrapping them as a corrupted field.
            throw cex;
        }
        catch (Throwable t)
        {
            // Any other throwable, such as an SQLException from the driver or an unchecked
            // exception from a setter, is wrapped as a corrupted field with the original kept as
            // the cause. The raw column is read again only to build the message, and if that read
            // fails or yields null the text <not available> is shown. Example: field 2 holding abc
            // gives "Corrupted field 2, value 'abc' in TokenReqDeployr record."
            String val = null;
            try
            {
                val = in.getString(rsColumn);
            }
            catch (Throwable t2) {}
            if (val == null)
            {
                val = "<not available>";
            }
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1),
                                          new StringBuffer().append("Corrupted field ").append(fieldIndex).append(", ").append("value '").append(val).append("' in TokenReqDeployr record.").toString(), t);
        }
        // Reached only after the switch stored a value, because every failing path has already
        // thrown.
        return true;
    }

    /**
     * Stores one LDAP attribute value, given as text, into the record. String-type values go to
     * setString with no conversion step. Numeric fields are parsed with new Integer(value), so
     * null or non-numeric text throws an unchecked NumberFormatException that is not wrapped in a
     * CCStorageException.
     */
    public void setLDAPField(int fieldIndex, String value, Object obj) 
        throws CCStorageException
    {
        if(!(obj instanceof TokenReqDeployrInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
                                          "Invalid object passed to CCTokenReqDeployrTables.setLDAPField.");
        }

        TokenReqDeployrInfo tTokenReqDeployr = (TokenReqDeployrInfo)obj;
        switch(fieldIndex)
        {
            case CN:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                setString(fieldIndex, value, tTokenReqDeployr);
                break;
            case UniqueId:
            case ApprovalStatus:
            case TokenRequest:
            case Deployer:
                setInt(fieldIndex, new Integer(value).intValue(), tTokenReqDeployr);
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2),
                                              new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
        }
    }

    /**
     * Same routing as setLDAPField, except string-type values are first decoded with
     * StorageBase.xmlDataToString. getXMLField applies StorageBase.stringToXMLData on the way out,
     * so the two calls should stay paired for a value to round-trip. Numeric text parses as in
     * setLDAPField, with the same NumberFormatException on null or bad input.
     */
    public void setXMLField(int fieldIndex, String value, Object obj) 
        throws CCStorageException
    {
        if(!(obj instanceof TokenReqDeployrInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
                                          "Invalid object passed to CCTokenReqDeployrTables.setXMLField.");
        }

        TokenReqDeployrInfo tTokenReqDeployr = (TokenReqDeployrInfo)obj;
        switch(fieldIndex)
        {
            case CN:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                setString(fieldIndex, StorageBase.xmlDataToString(value), tTokenReqDeployr);
                break;
            case UniqueId:
            case ApprovalStatus:
            case TokenRequest:
            case Deployer:
                setInt(fieldIndex, new Integer(value).intValue(), tTokenReqDeployr);
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3),
                                              new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
        }
    }

    /**
     * Stores a value that is already a Java object. Name fields are cast to String, so any other
     * type throws ClassCastException. Numeric fields go through the inherited getIntValue, and
     * date fields go through the inherited getDate, whose string result setString turns into a
     * CCDate.
     */
    public void setObjects(int fieldIndex, Object value, Object obj) 
        throws CCStorageException
    {
        if(!(obj instanceof TokenReqDeployrInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
                                          "Invalid object passed to CCTokenReqDeployrTables.setSQLField.");
        }

        TokenReqDeployrInfo tTokenReqDeployr = (TokenReqDeployrInfo)obj;
        switch(fieldIndex)
        {
            case CN:
            case CreatedBy:
            case ModifiedBy:
                setString(fieldIndex, (String)value, tTokenReqDeployr);
                break;
            case UniqueId:
            case ApprovalStatus:
            case TokenRequest:
            case Deployer:
                setInt(fieldIndex, getIntValue(value), tTokenReqDeployr);
                break;
            case CreatedDate:
            case ModifiedDate:
                setString(fieldIndex, getDate(value), tTokenReqDeployr);
                break;
            // Control is skipped here, so unlike the SQL, LDAP and XML paths, loading through
            // setObjects never runs checkControl.
            case Control:
                // do nothing.
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4),
                                              new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
        }
    }

    /**
     * Shared setter for the string-typed fields, called by the four public setters after each has
     * produced a string. A numeric index reaching here falls to the default branch and throws.
     */
    private void setString(int fieldIndex, String value, TokenReqDeployrInfo tTokenReqDeployr)
        throws CCStorageException
    {
        switch(fieldIndex)
        {
            case CN:
//  CCTokenReqDeployr name is ignored.
                break;
            case CreatedBy:
                tTokenReqDeployr.setCreatedBy(value);
                break;
            case CreatedDate:
                // The date text is parsed by CCDate, and getString turns a stored CCDate back into
                // text with getDateString.
                tTokenReqDeployr.setCreatedDate(new CCDate(value));
                break;
            case ModifiedBy:
                tTokenReqDeployr.setModifiedBy(value);
                break;
            case ModifiedDate:
                tTokenReqDeployr.setModifiedDate(new CCDate(value));
                break;
            case Control:
                // Control is never stored; checkControl decides whether the record is intact. On
                // failure the message is first written to the operational alarm log and then
                // thrown with the same CCUniqueMsgId, so the log entry and the exception carry one
                // id. Because setSQLField rethrows CCStorageException unchanged, an SQL load
                // reports this corrupt-record id rather than a corrupted-field id.
                if (!tTokenReqDeployr.checkControl(value))
                {
                    String details = new StringBuffer().append("TokenReqDeployr record ").append(tTokenReqDeployr.getIdentifyingName()).append(" is corrupt.").toString();
                    CCUniqueMsgId umi = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
                    CCProgram.getOperationalAlarmLog().error(umi, details);
                    throw new CCStorageException(umi,
                                                  details);
                }
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5),
                                              new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
        }
    }

    /**
     * Shared setter for the four integer fields. Any other index throws, including string-typed
     * ones, so callers must route by type before calling.
     */
    private void setInt(int fieldIndex, int value, TokenReqDeployrInfo tTokenReqDeployr)
        throws CCStorageException
    {
        switch(fieldIndex)
        {
            case UniqueId:
                tTokenReqDeployr.setUniqueId(value);
                break;
            case ApprovalStatus:
                tTokenReqDeployr.setApprovalStatus(value);
                break;
            case TokenRequest:
                tTokenReqDeployr.setTokenRequest(value);
                break;
            case Deployer:
                tTokenReqDeployr.setDeployer(value);
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6),
                                              new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
        }
    }

    /**
     * Binds one property as parameter stmtColumn of a prepared statement. String-type values come
     * from getString, so an oversize value throws before anything is bound, and then pass through
     * the inherited oracleOutFix, mirroring the oracleInFix step in setSQLField. Returns true once
     * the parameter is set.
     */
    public boolean getSQLField(int fieldIndex, int stmtColumn, PreparedStatement out, Object obj) 
      throws SQLException, CCStorageException
    {
        if(!(obj instanceof TokenReqDeployrInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5),
                                          "Invalid object passed to CCTokenReqDeployrTables.getSQLField.");
        }
        TokenReqDeployrInfo tTokenReqDeployr = (TokenReqDeployrInfo)obj;
        switch(fieldIndex)
        {
            case CN:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                out.setString(stmtColumn, oracleOutFix(fieldIndex, getString(fieldIndex, tTokenReqDeployr)));
                break;
            case UniqueId:
            case ApprovalStatus:
            case TokenRequest:
            case Deployer:
                // Whatever int the record holds, including a not-present marker, is bound as a
                // number; this method never binds SQL NULL for these fields.
                out.setInt(stmtColumn, getInt(fieldIndex, tTokenReqDeployr));
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7),
                                              new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
        }
        return true;
    }

    /**
     * Returns one property as LDAP text. String-type fields come from getString, so a missing date
     * returns null. Integers are formatted in decimal, for example ApprovalStatus 42 becomes "42",
     * which setLDAPField parses back with new Integer.
     */
    public String getLDAPField(int fieldIndex, Object obj)
        throws CCStorageException
    {
        if(!(obj instanceof TokenReqDeployrInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6),
                                          "Invalid object passed to CCTokenReqDeployrTables.getLDAPField.");
        }
        TokenReqDeployrInfo tTokenReqDeployr = (TokenReqDeployrInfo)obj;
        switch(fieldIndex)
        {
            case CN:
            case CreatedDate:
            case CreatedBy:
            case ModifiedDate:
            case ModifiedBy:
            case Control:
                return getString(fieldIndex, tTokenReqDeployr);
            case UniqueId:
            case ApprovalStatus:
            case TokenRequest:
            case Deployer:
                return Integer.toString(getInt(fieldIndex, tTokenReqDeployr));
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8),
                                              new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
        }
    }

    /**
     * Like getLDAPField, except string-type values are encoded with StorageBase.stringToXMLData
     * before returning. Integers stay plain decimal text, which setXMLField parses without XML
     * decoding.
     */
    public String getXMLField(int fieldIndex, Object obj)
        throws CCStorageException
    {
        if(!(obj instanceof TokenReqDeployrInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7),
                                          "Invalid object passed to CCTokenReqDeployrTables.getXMLField.");
        }
        TokenReqDeployrInfo tTokenReqDeployr = (TokenReqDeployrInfo)obj;
        switch(fieldIndex)
        {
            case CN:
            case CreatedDate:
            case CreatedBy:
            case ModifiedDate:
            case ModifiedBy:
            case Control:
                return StorageBase.stringToXMLData(getString(fieldIndex, tTokenReqDeployr));
            case UniqueId:
            case ApprovalStatus:
            case TokenRequest:
            case Deployer:
                return Integer.toString(getInt(fieldIndex, tTokenReqDeployr));
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9),
                                              new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
        }
    }

    /**
     * Returns a property as a Java object: a String for name fields, a date string rather than a
     * CCDate for the date fields, and a boxed Integer for numeric fields.
     */
    public Object getObjects(int fieldIndex, Object obj)
        throws CCStorageException
    {
        if(!(obj instanceof TokenReqDeployrInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8),
                                          "Invalid object passed to CCTokenReqDeployrTables.getSQLField.");
        }
        TokenReqDeployrInfo tTokenReqDeployr = (TokenReqDeployrInfo)obj;
        switch(fieldIndex)
        {
            case CN:
            case CreatedDate:
            case CreatedBy:
            case ModifiedDate:
            case ModifiedBy:
                return getString(fieldIndex, tTokenReqDeployr);
            case UniqueId:
            case ApprovalStatus:
            case TokenRequest:
            case Deployer:
                return new Integer(getInt(fieldIndex, tTokenReqDeployr));
            // Control yields null, matching setObjects, which ignores it, so the object view never
            // exposes the control value.
            case Control:
                // do nothing.
                return null;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10),
                                              new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
        }
    }

    /**
     * Reads a string-type property. For the branches that break out of the switch, it also checks
     * that the value's UTF-8 encoding fits the field size declared in the table. Dates and Control
     * return from inside the switch and so bypass the size check, and a null value passes it too.
     */
    private String getString(int fieldIndex, TokenReqDeployrInfo tTokenReqDeployr)
        throws CCStorageException
    {
        String ret = null;
        switch(fieldIndex)
        {
            case CN:
            case CreatedBy:
                ret = tTokenReqDeployr.getCreatedBy();
                break;
            case CreatedDate:
                CCDate dt = tTokenReqDeployr.getCreatedDate();
                // A missing date is returned as null rather than failing, so callers must accept a
                // null string.
                return dt == null ? null : dt.getDateString();
            case ModifiedBy:
                ret = tTokenReqDeployr.getModifiedBy();
                break;
            case ModifiedDate:
                dt = tTokenReqDeployr.getModifiedDate();
                return dt == null ? null : dt.getDateString();
            case Control:
                return tTokenReqDeployr.getControl();
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11),
                                              new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
        }
        // The size limit comes from the CCField registered at this index in the static block.
        CCField aTableField = getTableFields().getField(fieldIndex);
        try
        {
            // The limit is in bytes, not characters. With a size of 10, a 10-letter ASCII string
            // (10 bytes) passes, but six accented letters of two bytes each (12 bytes) fail. The
            // message reports ret.length(), the character count, so it can show a number at or
            // below the limit.
            if ( (ret != null) && (ret.getBytes("UTF8").length > aTableField.getSize()) )
            {
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1),
                                              new StringBuffer().append("Invalid size (").append(ret.length()).append(") ").append("for field ").append(getTableFields().getField(fieldIndex).getName()).append(".").toString());
            }
        }
        catch (UnsupportedEncodingException uee)
        {
            // getBytes with a named charset declares UnsupportedEncodingException, which is
            // wrapped so callers only handle CCStorageException.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1),
                                          "Field encoding exception", uee);
        }
        return ret;
    }

    /**
     * Reads one of the four integer properties with no size check; any other index throws.
     */
    private int getInt(int fieldIndex, TokenReqDeployrInfo tTokenReqDeployr)
        throws CCStorageException
    {
        switch(fieldIndex)
        {
            case UniqueId:
                return tTokenReqDeployr.getUniqueId();
            case ApprovalStatus:
                return tTokenReqDeployr.getApprovalStatus();
            case TokenRequest:
                return tTokenReqDeployr.getTokenRequest();
            case Deployer:
                return tTokenReqDeployr.getDeployer();
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12),
                                              new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
        }
    }

    /**
     * Tells whether a field holds a real value by comparing it with the matching notPresent value
     * from TokenReqDeployrInfo. The string and date branches compare references with !=, so a
     * field counts as absent only when it holds the same object that notPresent returns; an equal
     * but separate object counts as present.
     */
    public boolean isPresent(int fieldIndex, Object obj)
        throws CCStorageException
    {
        if(!(obj instanceof TokenReqDeployrInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9),
                                          "Invalid object passed to CCTokenReqDeployrTables.isPresent.");
        }
        TokenReqDeployrInfo tTokenReqDeployr = (TokenReqDeployrInfo)obj;
        switch(fieldIndex)
        {
            case CN:
            case UniqueId:
                return (tTokenReqDeployr.getUniqueId() != TokenReqDeployrInfo.notPresentUniqueId());
            case ApprovalStatus:
                return (tTokenReqDeployr.getApprovalStatus() != TokenReqDeployrInfo.notPresentApprovalStatus());
            case TokenRequest:
                return (tTokenReqDeployr.getTokenRequest() != TokenReqDeployrInfo.notPresentTokenRequest());
            case Deployer:
                return (tTokenReqDeployr.getDeployer() != TokenReqDeployrInfo.notPresentDeployer());
            case CreatedBy:
                return (tTokenReqDeployr.getCreatedBy() != TokenReqDeployrInfo.notPresentCreatedBy());
            case CreatedDate:
                return (tTokenReqDeployr.getCreatedDate() != TokenReqDeployrInfo.notPresentCreatedDate());
            case ModifiedBy:
                return (tTokenReqDeployr.getModifiedBy() != TokenReqDeployrInfo.notPresentModifiedBy());
            case ModifiedDate:
                return (tTokenReqDeployr.getModifiedDate() != TokenReqDeployrInfo.notPresentModifiedDate());
            case Control:
                // Control is always reported present, since this method has no not-present marker
                // for it.
                return true;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13),
                                              new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
        }
    }

    /**
     * Returns the not-present marker for a field, boxing the integer ones. Unlike the other
     * accessors it does not throw on an unknown index: CN, Control and any out-of-range index all
     * return null.
     */
    public Object getNotPresentValue(int fieldIndex)
        throws CCStorageException
    {
        switch(fieldIndex)
        {
            case CreatedBy:
                return TokenReqDeployrInfo.notPresentCreatedBy();
            case CreatedDate:
                return TokenReqDeployrInfo.notPresentCreatedDate();
            case ModifiedBy:
                return TokenReqDeployrInfo.notPresentModifiedBy();
            case ModifiedDate:
                return TokenReqDeployrInfo.notPresentModifiedDate();
            case UniqueId:
                return new Integer(TokenReqDeployrInfo.notPresentUniqueId());
            case ApprovalStatus:
                return new Integer(TokenReqDeployrInfo.notPresentApprovalStatus());
            case TokenRequest:
                return new Integer(TokenReqDeployrInfo.notPresentTokenRequest());
            case Deployer:
                return new Integer(TokenReqDeployrInfo.notPresentDeployer());
            default:
                return null;
        }
    }

    /**
     * Resets one property of the record to its default from TokenReqDeployrInfo. CN and Control
     * are left as they are, and an unknown index throws.
     */
    public void setDefault(int fieldIndex, Object obj)
        throws CCStorageException
    {
        if(!(obj instanceof TokenReqDeployrInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10),
                                          "Invalid object passed to CCTokenReqDeployrTables.setDefault.");
        }
        TokenReqDeployrInfo tTokenReqDeployr = (TokenReqDeployrInfo)obj;
        switch(fieldIndex)
        {
            case CN:
//  CCTokenReqDeployr name is ignored.
                break;
            case CreatedBy:
                tTokenReqDeployr.setCreatedBy(TokenReqDeployrInfo.defaultCreatedBy());
                break;
            case CreatedDate:
                tTokenReqDeployr.setCreatedDate(TokenReqDeployrInfo.defaultCreatedDate());
                break;
            case ModifiedBy:
                tTokenReqDeployr.setModifiedBy(TokenReqDeployrInfo.defaultModifiedBy());
                break;
            case ModifiedDate:
                tTokenReqDeployr.setModifiedDate(TokenReqDeployrInfo.defaultModifiedDate());
                break;
            case UniqueId:
                tTokenReqDeployr.setUniqueId(TokenReqDeployrInfo.defaultUniqueId());
                break;
            case ApprovalStatus:
                tTokenReqDeployr.setApprovalStatus(TokenReqDeployrInfo.defaultApprovalStatus());
                break;
            case TokenRequest:
                tTokenReqDeployr.setTokenRequest(TokenReqDeployrInfo.defaultTokenRequest());
                break;
            case Deployer:
                tTokenReqDeployr.setDeployer(TokenReqDeployrInfo.defaultDeployer());
                break;
            case Control:
                // do nothing.
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14),
                                              new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
        }
    }

    /**
     * Writes a field's default into an attribute set instead of a record. The key is the field
     * name from the table layout, the same name that TOKEN_REQ_DEPLOYR_NAMES maps back to an
     * index. Integer defaults are boxed, and Control adds no entry.
     */
    public void setDefault(int fieldIndex, CCAttributeSet attrset)
        throws CCStorageException
    {
        // The name is looked up once before the switch so every case can use it as the key.
        String fname = getTableFields().getField(fieldIndex).getName();
        switch(fieldIndex)
        {
            case CN:
            case UniqueId:
                attrset.put(fname, new Integer(TokenReqDeployrInfo.defaultUniqueId()));
                break;
            case ApprovalStatus:
                attrset.put(fname, new Integer(TokenReqDeployrInfo.defaultApprovalStatus()));
                break;
            case TokenRequest:
                attrset.put(fname, new Integer(TokenReqDeployrInfo.defaultTokenRequest()));
                break;
            case Deployer:
                attrset.put(fname, new Integer(TokenReqDeployrInfo.defaultDeployer()));
                break;
            case CreatedBy:
                attrset.put(fname, TokenReqDeployrInfo.defaultCreatedBy());
                break;
            case CreatedDate:
                attrset.put(fname, TokenReqDeployrInfo.defaultCreatedDate());
                break;
            case ModifiedBy:
                attrset.put(fname, TokenReqDeployrInfo.defaultModifiedBy());
                break;
            case ModifiedDate:
                attrset.put(fname, TokenReqDeployrInfo.defaultModifiedDate());
                break;
            case Control:
                // do nothing.
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15),
                                              new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
        }
    }

    /**
     * Marks one property absent by storing its notPresent marker, leaving CN and Control
     * untouched; an unknown index throws. For the integer fields isPresent then returns false:
     * after setNotPresent(Deployer, r), isPresent(Deployer, r) compares the stored marker with
     * itself.
     */
    public void setNotPresent(int fieldIndex, Object obj)
        throws CCStorageException
    {
        if(!(obj instanceof TokenReqDeployrInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11),
                                          "Invalid object passed to CCTokenReqDeployrTables.setNotPresent.");
        }
        TokenReqDeployrInfo tTokenReqDeployr = (TokenReqDeployrInfo)obj;
        switch(fieldIndex)
        {
            case CN:
//  CCTokenReqDeployr name is ignored.
                break;
            case CreatedBy:
                tTokenReqDeployr.setCreatedBy(TokenReqDeployrInfo.notPresentCreatedBy());
                break;
            case CreatedDate:
                tTokenReqDeployr.setCreatedDate(TokenReqDeployrInfo.notPresentCreatedDate());
                break;
            case ModifiedBy:
                tTokenReqDeployr.setModifiedBy(TokenReqDeployrInfo.notPresentModifiedBy());
                break;
            case ModifiedDate:
                tTokenReqDeployr.setModifiedDate(TokenReqDeployrInfo.notPresentModifiedDate());
                break;
            case UniqueId:
                tTokenReqDeployr.setUniqueId(TokenReqDeployrInfo.notPresentUniqueId());
                break;
            case ApprovalStatus:
                tTokenReqDeployr.setApprovalStatus(TokenReqDeployrInfo.notPresentApprovalStatus());
                break;
            case TokenRequest:
                tTokenReqDeployr.setTokenRequest(TokenReqDeployrInfo.notPresentTokenRequest());
                break;
            case Deployer:
                tTokenReqDeployr.setDeployer(TokenReqDeployrInfo.notPresentDeployer());
                break;
            case Control:
                // do nothing.
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16),
                                              new StringBuffer().append("Invalid field index: ").append(fieldIndex).toString());
        }
    }
}
