/*
 * Maps a LoggerInfo log record to and from the columns of the "CCLogger" table and to and from
 * string directory attributes. The integer constants from CN to LogMessage fix each field's column
 * position in LOGGER_TABLE and are the values LOGGER_NAMES returns for field names. Every public
 * accessor first checks that the object is a LoggerInfo and then switches on the field index. For
 * reads it hands the value to setString or setInt, and for writes it takes the value from
 * getString or getInt, which pick the actual LoggerInfo or additional-info property. A single
 * shared instance is built when the class loads and is returned by getInstance.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.LoggerInfo;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

public class CCLoggerTables extends CCTable implements Serializable {

    // This class is a singleton
    private static final CCLoggerTables m_table = new CCLoggerTables();

    // The order number for each field in the table
    public final static int CN = 0;
    /**
     * These indices are the column positions in LOGGER_TABLE and the values stored in
     * LOGGER_NAMES, and every switch below branches on them. Adding a field means a new constant,
     * a larger LoggerTableSize, a new addField and put, and a case in each switch.
     */
    public final static int TimeStamp = 1;
    public final static int UniqueId = 2;
    public final static int LogClass = 3;
    public final static int CategoryId = 4;
    public final static int Priority = 5;
    public final static int BeanType = 6;
    public final static int BeanClass = 7;
    public final static int BeanName = 8;
    public final static int ObjectName = 9;
    public final static int MsgId = 10;
    public final static int LogMessage = 11;


    // The size of the array of field types
    private final static int LoggerTableSize = 12;

    // This defines the actual table
    public final static CCTableFields LOGGER_TABLE = new CCTableFields("CCLogger",
                                                                      "Temporary storage for a log record",
                                                                      LoggerTableSize);

    static {
        // The CN and the primary keys
        LOGGER_TABLE.addField(CN, CCField.sm_fCN);
        // TimeStamp and UniqueId are added as primary-key variants of their shared field
        // definitions, so together they form the table's key. CN is added plain and is not part of
        // the key.
        LOGGER_TABLE.addField(TimeStamp, CCField.sm_fTimeStamp.getPrimary());
        LOGGER_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary());

        // Now the regular fields
        LOGGER_TABLE.addField(LogClass, CCField.sm_fLogClass);
        LOGGER_TABLE.addField(CategoryId, CCField.sm_fCategoryId);
        LOGGER_TABLE.addField(Priority, CCField.sm_fPriority);
        LOGGER_TABLE.addField(BeanType, CCField.sm_fBeanType);
        LOGGER_TABLE.addField(BeanClass, CCField.sm_fBeanClass);
        LOGGER_TABLE.addField(BeanName, CCField.sm_fBeanName);
        LOGGER_TABLE.addField(ObjectName, CCField.sm_fObjectName);
        LOGGER_TABLE.addField(MsgId, CCField.sm_fMsgId);
        LOGGER_TABLE.addField(LogMessage, CCField.sm_fLogMessage);
    }

    /**
     * Lets a caller holding only a column or attribute name find the index the accessors switch
     * on. For example, the name of CCField.sm_fPriority maps to Integer 5.
     */
    public final static Hashtable LOGGER_NAMES = new Hashtable();

    static {
        // Initialize the attribute name list
        LOGGER_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        LOGGER_NAMES.put(CCField.sm_fTimeStamp.getName(), new Integer(TimeStamp));
        LOGGER_NAMES.put(CCField.sm_fUniqueId.getName(), new Integer(UniqueId));
        LOGGER_NAMES.put(CCField.sm_fLogClass.getName(), new Integer(LogClass));
        LOGGER_NAMES.put(CCField.sm_fCategoryId.getName(), new Integer(CategoryId));
        LOGGER_NAMES.put(CCField.sm_fPriority.getName(), new Integer(Priority));
        LOGGER_NAMES.put(CCField.sm_fBeanType.getName(), new Integer(BeanType));
        LOGGER_NAMES.put(CCField.sm_fBeanClass.getName(), new Integer(BeanClass));
        LOGGER_NAMES.put(CCField.sm_fBeanName.getName(), new Integer(BeanName));
        LOGGER_NAMES.put(CCField.sm_fObjectName.getName(), new Integer(ObjectName));
        LOGGER_NAMES.put(CCField.sm_fMsgId.getName(), new Integer(MsgId));
        LOGGER_NAMES.put(CCField.sm_fLogMessage.getName(), new Integer(LogMessage));
    }

    /**
     * Every CCStorageException and logged warning in this class builds its message id from this
     * base plus one of the three-digit codes below. Each invalid-index code is used at exactly one
     * throw site, so a logged code pinpoints the method that rejected the index.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "060");
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_1 = "001";  // Invalid field index
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_2 = "002";  // Invalid field index
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_3 = "003";  // Invalid field index
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_4 = "004";  // Invalid field index
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_5 = "005";  // Invalid field index
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_6 = "006";  // Invalid field index
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_7 = "007";  // Invalid field index
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_8 = "008";  // Invalid field index
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_9 = "009";  // Invalid field index
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_10 = "010"; // Invalid field index
    private static final String CCMSG_ID_INVALID_OBJECT_1 = "011";        // Invalid object passed to CCLoggerTables.setSQLField / setLDAPField
    private static final String CCMSG_ID_INVALID_OBJECT_2 = "012";        // Invalid object passed to CCLoggerTables.setObjects
    private static final String CCMSG_ID_INVALID_OBJECT_3 = "013";        // Invalid object passed to CCLoggerTables.getSQLField
    private static final String CCMSG_ID_INVALID_OBJECT_4 = "014";        // Invalid object passed to CCLoggerTables.getObjects
    private static final String CCMSG_ID_INVALID_OBJECT_5 = "015";        // Invalid object passed
    private static final String CCMSG_ID_INVALID_OBJECT_6 = "016";        // Invalid object passed to CCLoggerTables.getLDAPField
    /**
     * Used only by setSQLField's catch-all branch, where a bad column value is replaced by a
     * default and logged instead of aborting the read.
     */
    private static final String CCMSG_ID_INVALID_FIELD_1 = "017"; // Field is substituted with a default. This is used if a defined field for this type is missing
                                                 // or otherwise corrupted. We substitute a default value so that the process can continue.

    private CCLoggerTables() {
    }

    /**
     * Returns the one instance built when the class loads; the constructor is private, so no other
     * instance can be made.
     */
    public final static CCTable getInstance() {
        return(m_table);
    }

    public CCTableFields getTableFields() {
        return(LOGGER_TABLE);
    }

    /**
     * Registers an index named "CCLoggerIndex" on the time stamp column in the shared LOGGER_TABLE
     * definition. This changes that static definition for every user of the table, not just this
     * call.
     */
    public void prepareForCreate() {
        CCIndex index = new CCIndex("CCLoggerIndex");
        index.addField(CCField.sm_fTimeStamp);
        LOGGER_TABLE.addIndex(index);
    }

    // This method returns the hashtable that relates the field names to their proper index values
    public Hashtable getHashtable() {
        return(LOGGER_NAMES);
    }

    /**
     * Reads the column at result-set position fieldValue into the field named by the index
     * fieldName. Returns true even when a default had to be substituted, so callers cannot tell a
     * substituted field from a read one except through the log.
     */
    public boolean setSQLField(int fieldName, int fieldValue, ResultSet rs, Object ccObj) throws SQLException, CCStorageException {
        // Make sure the object is correct
        if(!(ccObj instanceof LoggerInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1), "Invalid object passed to CCLoggerTables.setSQLField." );                                         
        }
        LoggerInfo info = (LoggerInfo)ccObj;
        try {
            switch(fieldName) {
                case CN:
                case TimeStamp:
                case LogClass:
                case BeanType:
                case BeanClass:
                case BeanName:
                case ObjectName:
                case MsgId:
                case LogMessage:
                    // String columns pass through oracleInFix keyed by the field index before they
                    // reach the record. The CN value is read but setString discards it.
                    setString(fieldName, oracleInFix(fieldName, rs.getString(fieldValue)), info);
                    break;
                    
                case UniqueId:
                case CategoryId:
                case Priority:
                    setInt(fieldName, rs.getInt(fieldValue), info);
                    break;
    
                // Unknown field index
                default:
                    // Error
                    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1), "Invalid field index: " + fieldName);
            }
        } catch(CCStorageException sce) {
            // Pass it through
            throw sce;
        // Something unexpected happened - substitute a default value and log a warning
        } catch (Throwable t) {
            // Any other failure, such as a column read or conversion error, resets the field
            // through setDefault. The raw value is then fetched again only so it can appear in the
            // warning.
            setDefault(fieldName, ccObj);
            String attribValue = "<not available>";
            // The second read may fail for the same reason as the first, so its own failure is
            // swallowed and the placeholder text is kept.
            try {
                attribValue = rs.getString(fieldValue);
            } catch (Throwable t2) {
                attribValue = "<not available>";
            }

            CCException.logException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1), 
                                          "Default value substituted for corrupted field " + fieldName + ", value ' " +
                                          attribValue + "' in Logger record.", t);

        }

        // Operation was successful
        return(true);
    }


    /**
     * Sets a field from a directory attribute value, which always arrives as a string. Integer
     * fields are parsed here with no local catch, so a non-numeric value such as "abc" escapes as
     * an unchecked NumberFormatException, while "7" becomes 7.
     */
    public void setLDAPField(int fieldName, String value, Object ccObj) throws CCStorageException {
        // Make sure the object is correct
        if(!(ccObj instanceof LoggerInfo)) {
            // Shares message code "011" with the matching check in setSQLField, so this code alone
            // does not tell which of the two methods rejected the object.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1), "Invalid object passed to CCLoggerTables.setLDAPField." );                                         
        }
        LoggerInfo info = (LoggerInfo)ccObj;
        switch(fieldName) {
            case CN:
            case TimeStamp:
            case LogClass:
            case BeanType:
            case BeanClass:
            case BeanName:
            case ObjectName:
            case MsgId:
            case LogMessage:
                setString(fieldName, value, info);
                break;
                
            case UniqueId:
            case CategoryId:
            case Priority:
                setInt(fieldName, new Integer(value), info);
                break;

            // Unknown field index
            default:
                // Error
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9), "Invalid field index: " + fieldName);
        }
    }

    /**
     * Sets a field from an already-typed value. String fields are cast directly, so a non-String
     * value there fails with ClassCastException.
     */
    public void setObjects(int index, Object value, Object ccObj) throws CCStorageException {
        // Make sure the object is correct
        if(!(ccObj instanceof LoggerInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2), "Invalid object passed to CCLoggerTables.setSQLField." );                                         
        }
        LoggerInfo info = (LoggerInfo)ccObj;
        switch(index) {
            case CN:
            case TimeStamp:
            case LogClass:
            case BeanType:
            case BeanClass:
            case BeanName:
            case ObjectName:
            case MsgId:
            case LogMessage:
                setString(index, (String)value, info);
                break;
                
            case UniqueId:
            case CategoryId:
            case Priority:
                // It's either an integer or a string
                if(value instanceof Integer) {
                    setInt(index, ((Integer)value).intValue(), info);
                } else if(value instanceof String) {
                    setInt(index, Integer.parseInt((String)value), info);
                }
                break;

            // Unknown field index
            default:
                // Error
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2), "Invalid field index: " + index);
        }
    }

    /**
     * Central write dispatcher for text fields: it chooses which LoggerInfo or additional-info
     * setter receives each index. getString must use the same mapping so that a value written here
     * reads back from the same field.
     */
    private void setString(int fieldName, String value, LoggerInfo info) throws CCStorageException{
        switch(fieldName) {
            // CN is not stored on the record; getString rebuilds it from the unique id. Any
            // incoming CN value is therefore dropped here.
            case CN:
                return;

            case TimeStamp:
                info.setTimeStamp(value);
                break;
                
            case LogClass:
                info.setLogClass(value);
                break;
                
            case BeanType:
                // The four bean and object fields live on the additional-info object in a fixed
                // slot order: BeanName is Id1, BeanClass is Id2, BeanType is Id3 and ObjectName is
                // Id4.
                info.getAdditionalInfo().setId3(value);
                break;

            case BeanClass:
                info.getAdditionalInfo().setId2(value);
                break;
                
            case BeanName:
                info.getAdditionalInfo().setId1(value);
                break;
                
            case ObjectName:
                info.getAdditionalInfo().setId4(value);
                break;
                
            case MsgId:
                info.setMsgId(value);
                break;
                
            case LogMessage:
                info.setMessage(value);
                break;

            // Unknown field index
            default:
                // Error
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3), "Invalid field index: " + fieldName);
        }
    }

    /**
     * Integer counterpart of setString; only UniqueId, CategoryId and Priority are valid here, and
     * any other index throws.
     */
    private void setInt(int fieldName, int value, LoggerInfo info) throws CCStorageException{
        switch(fieldName) {
            case UniqueId:
                info.setUniqueId(value);
                break;
                
            case CategoryId:
                info.setCategoryId(value);
                break;
                
            case Priority:
                info.setPriority(value);
                break;

            // Unknown field index
            default:
                // Error
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4), "Invalid field index: " + fieldName);
        }
    }

    // This method sets the specified field as a parameter of the prepared statement
    public boolean getSQLField(int fieldName, int fieldValue, PreparedStatement ps, Object ccObj) throws SQLException, CCStorageException {
        // Make sure the object is correct    
        if(!(ccObj instanceof LoggerInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3), "Invalid object passed to CCLoggerTables.getSQLField." );
        }
        LoggerInfo info = (LoggerInfo)ccObj;

        switch(fieldName) {
            case CN:
            case TimeStamp:
            case LogClass:
            case BeanType:
            case BeanClass:
            case BeanName:
            case ObjectName:
            case MsgId:
            case LogMessage:
                // fieldValue is the PreparedStatement parameter position, not a column value.
                // String fields go through oracleOutFix, the write-side counterpart of the
                // oracleInFix used when reading.
                ps.setString(fieldValue, oracleOutFix(fieldName, getString(fieldName, info)));
                break;
                
            case UniqueId:
            case CategoryId:
            case Priority:
                // Integer fields are bound with setInt, so the column receives a number rather
                // than its decimal text.
                ps.setInt(fieldValue, getInt(fieldName, info));
                break;
    
            // Unknown field index
            default:
                // Error
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5), "Invalid field index: " + fieldName);
        }

        // Operation was successful
        return(true);
    }

    // This method returns the specified field in string format
    public String getLDAPField(int fieldName, Object ccObj) throws CCStorageException {
        // Make sure the object is correct    
        if(!(ccObj instanceof LoggerInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6), "Invalid object passed to CCLoggerTables.getLDAPField." );
        }
        LoggerInfo info = (LoggerInfo)ccObj;

        // Produces the string form used for directory attributes. Integer fields are rendered in
        // decimal, so Priority 5 becomes "5", and setLDAPField can parse that text back.
        switch(fieldName) {
            case CN:
            case TimeStamp:
            case LogClass:
            case BeanType:
            case BeanClass:
            case BeanName:
            case ObjectName:
            case MsgId:
            case LogMessage:
                return(getString(fieldName, info));
                
            case UniqueId:
            case CategoryId:
            case Priority:
                return(Integer.toString(getInt(fieldName, info)));
    
            // Unknown field index
            default:
                // Error
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10), "Invalid field index: " + fieldName);
        }
    }

    // This method returns the requested field as an Object
    public Object getObjects(int fieldName, Object ccObj) throws CCStorageException  {
        // Make sure the object is correct    
        if(!(ccObj instanceof LoggerInfo)) {
            // Uses the INVALID_OBJECT_4 code, but the message text names getSQLField instead of
            // getObjects.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4), "Invalid object passed to CCLoggerTables.getSQLField." );
        }
        LoggerInfo info = (LoggerInfo)ccObj;

        // Returns String for text fields and a boxed Integer for numeric ones, which is the same
        // pair of types setObjects accepts.
        switch(fieldName) {
            case CN:
            case TimeStamp:
            case LogClass:
            case BeanType:
            case BeanClass:
            case BeanName:
            case ObjectName:
            case MsgId:
            case LogMessage:
                return(getString(fieldName, info));
                
            case UniqueId:
            case CategoryId:
            case Priority:
                return(new Integer(getInt(fieldName, info)));
    
            // Unknown field index
            default:
                // Error
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6), "Invalid field index: " + fieldName);
        }
    }

    private String getString(int fieldName, LoggerInfo info) throws CCStorageException{
        switch(fieldName) {
            case CN:
                // CN is derived rather than stored, as the decimal form of the unique id, so a
                // record with unique id 42 reports CN "42". CN always follows the unique id and
                // cannot be set on its own.
                return Integer.toString(info.getUniqueId());
            
            case TimeStamp:
                // The time stamp and message id are turned into text with toString, while
                // setString hands the time stamp setter a string. The round trip is exact only if
                // the setter accepts what toString produces.
                return info.getTimeStamp().toString();
                
            case LogClass:
                return info.getLogClass();
                
            case BeanType:
                return info.getAdditionalInfo().getId3();
                
            case BeanClass:
                return info.getAdditionalInfo().getId2();

            case BeanName:
                return info.getAdditionalInfo().getId1();

            case ObjectName:
                return info.getAdditionalInfo().getId4();
        
            case MsgId:
                return info.getMsgId().toString();
        
            case LogMessage:
                return info.getMessage();

            // Unknown field index
            default:
                // Error
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7), "Invalid field index: " + fieldName);
        }
    }

    /**
     * Integer read dispatcher paired with setInt; it covers only UniqueId, CategoryId and
     * Priority.
     */
    private int getInt(int fieldName, LoggerInfo info) throws CCStorageException{
            switch(fieldName) {
                case UniqueId:
                    return info.getUniqueId();
                    
                case CategoryId:
                    return info.getCategoryId();
                    
                    case Priority:
                    return info.getPriority();
    
                // Unknown field index
                default:
                    // Error
                    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8), "Invalid field index: " + fieldName);
            }    
    }
}
