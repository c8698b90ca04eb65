/*
 * Maps the eight columns of the CCSignupValue table between a SignupValueInfo object and several
 * storage forms: JDBC result sets and prepared statements, LDAP strings, XML strings, and plain
 * Java objects. One shared instance is reached through getInstance. The static block builds the
 * column list and a name-to-index map once. Each setter path checks the target type and then
 * switches on the field index, and nearly every case hands off to the private setString or setInt,
 * which call the matching SignupValueInfo setter. The getter paths run the other way through
 * getString and getInt, while isPresent, setDefault and setNotPresent work with the absent and
 * default values that SignupValueInfo supplies.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.SignupValueInfo;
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
 * Every method below switches on the index constants declared here. Adding a column therefore
 * means raising SignupValueTableSize, registering the field and its name in the static block, and
 * adding a case to every switch in this class.
 */
public class CCSignupValueTables extends CCTable implements Serializable {
    
    /**
     * Static initializers run in textual order, so this instance is built before
     * SIGNUP_VALUE_TABLE, SIGNUP_VALUE_NAMES and sm_umiBase are assigned. The constructor must not
     * touch any of them, because all three would still be null at that point.
     */
    private static final CCSignupValueTables m_table = new CCSignupValueTables();

    /**
     * These are column positions 0 to 7. They serve both as slots in SIGNUP_VALUE_TABLE and as
     * switch keys throughout, so they must stay dense and below SignupValueTableSize.
     */
    public static final int CN = 0;
    public static final int UniqueId = 1;
    public static final int TokenRequest = 2;
    public static final int SignupRecord = 3;
    public static final int SortOrder = 4;
    public static final int Value = 5;
    public static final int CreatedDate = 6;
    public static final int Control = 7;
    /**
     * Number of column slots, which is the highest index plus one: Control is 7, so the size is 8.
     */
    private static final int SignupValueTableSize = 8;
    
    /**
     * Shared column definition for the table. It is filled by the static block below and extended
     * with indexes by prepareForCreate.
     */
    public static final CCTableFields SIGNUP_VALUE_TABLE = new CCTableFields("CCSignupValue", "Defines a department entry on a signup page", SignupValueTableSize);
    /**
     * Reverse lookup from a column name, as returned by each CCField's getName, to its index boxed
     * as an Integer.
     */
    public static final Hashtable SIGNUP_VALUE_NAMES;
    
    static {
        // Each column is registered at its own index. UniqueId is the only one added through
        // getPrimary.
        SIGNUP_VALUE_TABLE.addField(CN, CCField.sm_fCN);
        SIGNUP_VALUE_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary());
        SIGNUP_VALUE_TABLE.addField(TokenRequest, CCField.sm_fTokenRequest);
        SIGNUP_VALUE_TABLE.addField(SignupRecord, CCField.sm_fSignupRecord);
        SIGNUP_VALUE_TABLE.addField(SortOrder, CCField.sm_fSortOrder);
        SIGNUP_VALUE_TABLE.addField(Value, CCField.sm_fValue);
        SIGNUP_VALUE_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
        SIGNUP_VALUE_TABLE.addField(Control, CCField.sm_fControl);
        // The map uses the same CCField constants as the column list above, so each name resolves
        // to the index that column was registered at.
        SIGNUP_VALUE_NAMES = new Hashtable();
        SIGNUP_VALUE_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        SIGNUP_VALUE_NAMES.put(CCField.sm_fUniqueId.getName(), new Integer(UniqueId));
        SIGNUP_VALUE_NAMES.put(CCField.sm_fTokenRequest.getName(), new Integer(TokenRequest));
        SIGNUP_VALUE_NAMES.put(CCField.sm_fSignupRecord.getName(), new Integer(SignupRecord));
        SIGNUP_VALUE_NAMES.put(CCField.sm_fSortOrder.getName(), new Integer(SortOrder));
        SIGNUP_VALUE_NAMES.put(CCField.sm_fValue.getName(), new Integer(Value));
        SIGNUP_VALUE_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
        SIGNUP_VALUE_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
    }
    
    /**
     * Private, so m_table stays the only instance.
     */
    private CCSignupValueTables() {
        // nothing to do
    }
    
    /**
     * Returns the shared instance typed as the base CCTable.
     */
    public static final CCTable getInstance() {
        return m_table;
    }

    public CCTableFields getTableFields() { return SIGNUP_VALUE_TABLE; }
    
    /**
     * Adds two single-column indexes, one on the TokenRequest column and one on the SignupRecord
     * column, to the static table definition that all callers share.
     */
    public void prepareForCreate() {
        CCIndex index = new CCIndex("CCSPVRequest");
        index.addField(CCField.sm_fTokenRequest);
        SIGNUP_VALUE_TABLE.addIndex(index);
        index = new CCIndex("CCSPVRecord");
        index.addField(CCField.sm_fSignupRecord);
        SIGNUP_VALUE_TABLE.addIndex(index);
    }
    
    public Hashtable getHashtable() { return SIGNUP_VALUE_NAMES; }
    
    /**
     * Copies the column at the given result-set position into the matching property of obj and
     * returns true unless it throws. String columns pass through oracleInFix before they are
     * stored. Integer columns use ResultSet.getInt, which returns 0 for an SQL NULL.
     */
    public boolean setSQLField(int fieldIndex, int position, ResultSet rs, Object obj) throws SQLException, CCStorageException {
        if(!(obj instanceof SignupValueInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1), "Invalid object passed to CCSignupValueTables.setSQLField.");
        SignupValueInfo siv = (SignupValueInfo)obj;
        try {
            String result;
            switch (fieldIndex) {
                case CN:
                case Value:
                case CreatedDate:
                case Control:
                    result = oracleInFix(fieldIndex, rs.getString(position));
                    setString(fieldIndex, result, siv);
                    break;
                case UniqueId:
                case TokenRequest:
                case SignupRecord:
                case SortOrder:
                    // A NULL TokenRequest column, for example, is stored as 0 rather than as the
                    // not-present value.
                    int iresult = rs.getInt(position);
                    setInt(fieldIndex, iresult, siv);
                    break;
                default:
                    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1), "Invalid field index: " + fieldIndex);
            }
        } catch (CCStorageException e) {
            throw e;
        } catch (Throwable e) {
            String result = null;
            // The raw value is read a second time only for the message. A failure here is
            // swallowed so that the exception reported is still e.
            try {
                result = rs.getString(position);
            } catch (Throwable e1) {
                // ignore to avoid further exceptions
            }
            if(result == null)
                result = "<not available>";
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1), "Corrupted field " + fieldIndex + ", value '" + result + "' in SignupValue record.", e);
        }
        return true;
    }
    
    /**
     * Stores an LDAP attribute string without the Oracle fix-up used on the SQL path. Integer
     * columns are parsed with new Integer(value): "12" for SortOrder calls setSortOrder(12), while
     * a non-numeric or null string raises NumberFormatException, which is not wrapped in
     * CCStorageException.
     */
    public void setLDAPField(int fieldIndex, String value, Object obj) throws CCStorageException {
        if(!(obj instanceof SignupValueInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2), "Invalid object passed to CCSignupValueTables.setLDAPField.");
        SignupValueInfo result = (SignupValueInfo)obj;
        switch (fieldIndex) {
            case CN:
            case Value:
            case CreatedDate:
            case Control:
                setString(fieldIndex, value, result);
                break;
            case UniqueId:
            case TokenRequest:
            case SignupRecord:
            case SortOrder:
                setInt(fieldIndex, new Integer(value).intValue(), result);
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2), "Invalid field index: " + fieldIndex);
        }
    }
    
    /**
     * Same routing as setLDAPField, except that string columns are first decoded with
     * StorageBase.xmlDataToString, the inverse of the stringToXMLData call in getXMLField. Integer
     * columns are parsed the same way, with the same NumberFormatException on bad input.
     */
    public void setXMLField(int fieldIndex, String value, Object obj) throws CCStorageException {
        if(!(obj instanceof SignupValueInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3), "Invalid object passed to CCSignupValueTables.setXMLField.");
        SignupValueInfo result = (SignupValueInfo)obj;
        switch (fieldIndex) {
            case CN:
            case Value:
            case CreatedDate:
            case Control:
                setString(fieldIndex, StorageBase.xmlDataToString(value), result);
                break;
            case UniqueId:
            case TokenRequest:
            case SignupRecord:
            case SortOrder:
                setInt(fieldIndex, new Integer(value).intValue(), result);
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3), "Invalid field index: " + fieldIndex);
        }
    }
    
    /**
     * Takes Java objects rather than strings. CN and Value are cast to String, integer columns go
     * through getIntValue, and CreatedDate is turned into its string form by getDate before CCDate
     * parses it. Control is ignored, so no control check runs on this path.
     */
    public void setObjects(int fieldIndex, Object value, Object obj) throws CCStorageException {
        if(!(obj instanceof SignupValueInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4), "Invalid object passed to CCSignupValueTables.setSQLField.");
        SignupValueInfo result = (SignupValueInfo)obj;
        switch (fieldIndex) {
            case CN:
            case Value:
                setString(fieldIndex, (String)value, result);
                break;
            case UniqueId:
            case TokenRequest:
            case SignupRecord:
            case SortOrder:
                int iresult = getIntValue(value);
                setInt(fieldIndex, iresult, result);
                break;
            case CreatedDate:
                String str = getDate(value);
                setString(fieldIndex, str, result);
                break;
            case Control:
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4), "Invalid field index: " + fieldIndex);
        }
    }
    
    /**
     * Final step for every string column on the set paths that reach it. CN is accepted but not
     * stored, so a CN value never changes the record.
     */
    private void setString(int fieldIndex, String fieldValue, SignupValueInfo result) throws CCStorageException {
        switch (fieldIndex) {
            case CN:
                break;
            case Value:
                result.setValue(fieldValue);
                break;
            case CreatedDate:
                // The stored date string is handed to the CCDate constructor, so the date string
                // that getString writes out is what comes back in here on a round trip.
                result.setCreatedDate(new CCDate(fieldValue));
                break;
            case Control:
                // The Control column is validated by the record's checkControl instead of being
                // stored. On a mismatch the corruption is written to the operational alarm log
                // before the exception is thrown, so it is recorded even if a caller catches the
                // exception.
                if (!result.checkControl(fieldValue)) {
                    String strMsg = "SignupValue record " + result.getIdentifyingName() + " is corrupt.";
                    CCUniqueMsgId id = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
                    CCProgram.getOperationalAlarmLog().error(id, strMsg);
                    throw new CCStorageException(id, strMsg);
                }
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5), "Invalid field index: " + fieldIndex);
        }
    }
    
    /**
     * Final step for the four integer columns. Any other index, including the string columns, is
     * rejected with its own message id.
     */
    private void setInt(int fieldIndex, int fieldValue, SignupValueInfo result) throws CCStorageException {
        switch (fieldIndex) {
            case UniqueId:
                result.setUniqueId(fieldValue);
                break;
            case TokenRequest:
                result.setTokenRequest(fieldValue);
                break;
            case SignupRecord:
                result.setSignupRecord(fieldValue);
                break;
            case SortOrder:
                result.setSortOrder(fieldValue);
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6), "Invalid field index: " + fieldIndex);
        }
    }
    
    /**
     * Binds one column of obj to the given statement parameter and returns true unless it throws.
     * String columns pass through oracleOutFix, the write-side counterpart of oracleInFix in
     * setSQLField. The UTF-8 size limit enforced in getString applies here too.
     */
    public boolean getSQLField(int fieldIndex, int position, PreparedStatement pstmt, Object obj) throws SQLException, CCStorageException {
        if(!(obj instanceof SignupValueInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5), "Invalid object passed to CCSignupValueTables.getSQLField.");
        SignupValueInfo res = (SignupValueInfo)obj;
        switch (fieldIndex) {
            case CN:
            case Value:
            case CreatedDate:
            case Control:
                String val = getString(fieldIndex, res);
                pstmt.setString(position, oracleOutFix(fieldIndex, val));
                break;
            case UniqueId:
            case TokenRequest:
            case SignupRecord:
            case SortOrder:
                int ival = getInt(fieldIndex, res);
                pstmt.setInt(position, ival);
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7), "Invalid field index: " + fieldIndex);
        }
        return true;
    }
    
    /**
     * Strings are returned as the record holds them, and integers as decimal text, so setLDAPField
     * can parse them back: a SortOrder of 12 becomes "12".
     */
    public String getLDAPField(int fieldIndex, Object obj) throws CCStorageException {
        if(!(obj instanceof SignupValueInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6), "Invalid object passed to CCSignupValueTables.getLDAPField.");
        SignupValueInfo res = (SignupValueInfo)obj;
        switch (fieldIndex) {
            case CN:
            case Value:
            case CreatedDate:
            case Control:
                return getString(fieldIndex, res);
            case UniqueId:
            case TokenRequest:
            case SignupRecord:
            case SortOrder:
                return Integer.toString(getInt(fieldIndex, res));
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8), "Invalid field index: " + fieldIndex);
        }
    }
    
    /**
     * Strings are encoded with StorageBase.stringToXMLData so that setXMLField can decode them.
     * Integers are written as plain decimal text.
     */
    public String getXMLField(int fieldIndex, Object obj) throws CCStorageException {
        if(!(obj instanceof SignupValueInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7), "Invalid object passed to CCSignupValueTables.getXMLField.");
        SignupValueInfo res = (SignupValueInfo)obj;
        switch (fieldIndex) {
            case CN:
            case Value:
            case CreatedDate:
            case Control:
                return StorageBase.stringToXMLData(getString(fieldIndex, res));
            case UniqueId:
            case TokenRequest:
            case SignupRecord:
            case SortOrder:
                return Integer.toString(getInt(fieldIndex, res));
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9), "Invalid field index: " + fieldIndex);
        }
    }
    
    /**
     * Object form that mirrors setObjects. String columns, with CreatedDate as its date string,
     * come back as String, integers are boxed, and Control returns null, matching setObjects,
     * which ignores Control.
     */
    public Object getObjects(int fieldIndex, Object obj) throws CCStorageException {
        if(!(obj instanceof SignupValueInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8), "Invalid object passed to CCSignupValueTables.getSQLField.");
        SignupValueInfo res = (SignupValueInfo)obj;
        switch (fieldIndex) {
            case CN:
            case Value:
            case CreatedDate:
                return getString(fieldIndex, res);
            case UniqueId:
            case TokenRequest:
            case SignupRecord:
            case SortOrder:
                return new Integer(getInt(fieldIndex, res));
            case Control:
                return null;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10), "Invalid field index: " + fieldIndex);
        }
    }
    
    /**
     * Returns the string form of a column and enforces the declared size for CN and Value. The
     * limit from the field's getSize is compared with the UTF-8 byte length, not the character
     * count: "é" is one character but two UTF-8 bytes, so it fails a limit of 1.
     */
    private String getString(int fieldIndex, SignupValueInfo res) throws CCStorageException {
        Object val = null;
        int length = 0;
        String val1;
        switch (fieldIndex) {
            case CN:
            case Value:
                val1 = res.getValue();
                CCField f = getTableFields().getField(fieldIndex);
                try {
                    // A null value skips both the byte count and the size check and is returned as
                    // null.
                    if(val1 != null)
                        length = val1.getBytes("UTF8").length;
                } catch (UnsupportedEncodingException e) {
                    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1), "Field encoding exception", e);
                }
                if(val1 != null && length > f.getSize())
                    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1), "Invalid size (" + val1.length() + ") for field " + getTableFields().getField(fieldIndex).getName() + ".");
                val = val1;
                break;
            case CreatedDate:
                CCDate cdate = res.getCreatedDate();
                // A record with no created date yields null rather than a date string.
                if (cdate == null)
                    val = null;
                else
                    val = cdate.getDateString();
                break;
            case Control:
                // The control value is written out as the record returns it. The check against it
                // happens only on the way back in, in setString.
                val = res.getControl();
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11), "Invalid field index: " + fieldIndex);
        }
        return (String)val;
    }
    
    /**
     * Reads one of the four integer columns. The initial 0 is never returned, because any other
     * index throws.
     */
    private int getInt(int fieldIndex, SignupValueInfo res) throws CCStorageException {
        int val = 0;
        switch (fieldIndex) {
            case UniqueId:
                val = res.getUniqueId();
                break;
            case TokenRequest:
                val = res.getTokenRequest();
                break;
            case SignupRecord:
                val = res.getSignupRecord();
                break;
            case SortOrder:
                val = res.getSortOrder();
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12), "Invalid field index: " + fieldIndex);
        }
        return val;
    }
    
    /**
     * Compares each value with the matching not-present value from SignupValueInfo. CN has no
     * value of its own here and counts as present whenever UniqueId does, while Control always
     * counts as present. For Value and CreatedDate, != compares references, so only the object
     * returned by the notPresent method counts as absent, and an equal but distinct object counts
     * as present.
     */
    public boolean isPresent(int fieldIndex, Object obj) throws CCStorageException {
        boolean result;
        if(!(obj instanceof SignupValueInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9), "Invalid object passed to CCSignupValueTables.isPresent.");
        SignupValueInfo info = (SignupValueInfo)obj;
        switch (fieldIndex) {
            case CN:
            case UniqueId:
                result = (info.getUniqueId() != info.notPresentUniqueId());
                break;
            case TokenRequest:
                result = (info.getTokenRequest() != info.notPresentTokenRequest());
                break;
            case SignupRecord:
                result = (info.getSignupRecord() != info.notPresentSignupRecord());
                break;
            case SortOrder:
                result = (info.getSortOrder() != info.notPresentSortOrder());
                break;
            case Value:
                result = (info.getValue() != info.notPresentValue());
                break;
            case CreatedDate:
                result = (info.getCreatedDate() != info.notPresentCreatedDate());
                break;
            case Control:
                result = true;
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13), "Invalid field index: " + fieldIndex);
        }
        return result;
    }
    
    /**
     * Boxes the integer not-present values and returns the Value and CreatedDate ones as they are.
     * Unlike the other methods, an unknown index, and also Control, returns null instead of
     * throwing.
     */
    public Object getNotPresentValue(int fieldIndex) throws CCStorageException {
        Object val = null;
        switch (fieldIndex) {
            case CN:
                val = null;
                break;
            case UniqueId:
                val = new Integer(SignupValueInfo.notPresentUniqueId());
                break;
            case TokenRequest:
                val = new Integer(SignupValueInfo.notPresentTokenRequest());
                break;
            case SignupRecord:
                val = new Integer(SignupValueInfo.notPresentSignupRecord());
                break;
            case SortOrder:
                val = new Integer(SignupValueInfo.notPresentSortOrder());
                break;
            case Value:
                val = SignupValueInfo.notPresentValue();
                break;
            case CreatedDate:
                val = SignupValueInfo.notPresentCreatedDate();
                break;
            default:
                val = null;
                break;
        }
        return val;
    }
    
    /**
     * Resets one property to the SignupValueInfo default. CN and Control have no stored property
     * and are left untouched.
     */
    public void setDefault(int fieldIndex, Object obj) throws CCStorageException {
        if(!(obj instanceof SignupValueInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10), "Invalid object passed to CCSignupValueTables.setDefault.");
        SignupValueInfo info = (SignupValueInfo)obj;
        switch (fieldIndex) {
            case CN:
                break;
            case UniqueId:
                info.setUniqueId(SignupValueInfo.defaultUniqueId());
                break;
            case TokenRequest:
                info.setTokenRequest(SignupValueInfo.defaultTokenRequest());
                break;
            case SignupRecord:
                info.setSignupRecord(SignupValueInfo.defaultSignupRecord());
                break;
            case SortOrder:
                info.setSortOrder(SignupValueInfo.defaultSortOrder());
                break;
            case Value:
                info.setValue(SignupValueInfo.defaultValue());
                break;
            case CreatedDate:
                info.setCreatedDate(SignupValueInfo.defaultCreatedDate());
                break;
            case Control:
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14), "Invalid field index: " + fieldIndex);
        }
    }
    
    /**
     * Writes the default into an attribute set, keyed by the column name from the table definition
     * rather than by the index. CN receives the UniqueId default, in line with isPresent, which
     * ties CN to UniqueId.
     */
    public void setDefault(int fieldIndex, CCAttributeSet attrs) throws CCStorageException {
        String attr = getTableFields().getField(fieldIndex).getName();
        switch (fieldIndex) {
            case CN:
            case UniqueId:
                attrs.put(attr, new Integer(SignupValueInfo.defaultUniqueId()));
                break;
            case TokenRequest:
                attrs.put(attr, new Integer(SignupValueInfo.defaultTokenRequest()));
                break;
            case SignupRecord:
                attrs.put(attr, new Integer(SignupValueInfo.defaultSignupRecord()));
                break;
            case SortOrder:
                attrs.put(attr, new Integer(SignupValueInfo.defaultSortOrder()));
                break;
            case Value:
                attrs.put(attr, SignupValueInfo.defaultValue());
                break;
            case CreatedDate:
                attrs.put(attr, SignupValueInfo.defaultCreatedDate());
                break;
            case Control:
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15), "Invalid field index: " + fieldIndex);
        }
    }
    
    /**
     * Sets one property to the not-present value that isPresent tests against, so isPresent then
     * reports that field as absent. CN and Control are left unchanged.
     */
    public void setNotPresent(int fieldIndex, Object obj) throws CCStorageException {
        if(!(obj instanceof SignupValueInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11), "Invalid object passed to CCSignupValueTables.setNotPresent.");
        SignupValueInfo info = (SignupValueInfo)obj;
        switch (fieldIndex) {
            case CN:
                break;
            case UniqueId:
                info.setUniqueId(SignupValueInfo.notPresentUniqueId());
                break;
            case TokenRequest:
                info.setTokenRequest(SignupValueInfo.notPresentTokenRequest());
                break;
            case SignupRecord:
                info.setSignupRecord(SignupValueInfo.notPresentSignupRecord());
                break;
            case SortOrder:
                info.setSortOrder(SignupValueInfo.notPresentSortOrder());
                break;
            case Value:
                info.setValue(SignupValueInfo.notPresentValue());
                break;
            case CreatedDate:
                info.setCreatedDate(SignupValueInfo.notPresentCreatedDate());
                break;
            case Control:
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16), "Invalid field index: " + fieldIndex);
        }
    }
    
    /**
     * Message id base for this class. Each CCMSG_ID constant below is a distinct code under it,
     * one per throw site, so a logged id points to a single place in this class.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "094");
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
    /**
     * The codes run from 001 to 031 with no repeats, so a new throw site needs an unused code such
     * as 032.
     */
    private static final String CCMSG_ID_INVALID_OBJECT_11 = "030";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_16 = "031";
}
