/*
 * Converts the fourteen fields of a Set record, indexed 0 to 13, between SetInfo objects and their
 * SQL, LDAP, XML and plain-object forms. One shared instance from getInstance works with a static
 * field table (SET_TABLE) and a name-to-index map (SET_NAMES), both filled in static initializers.
 * Each public reader or writer first checks that the target is a SetInfo and then switches on the
 * index. Text fields go through the private setString/getString and numeric fields through
 * setInt/getInt, so per-field handling is shared by every format. Loading Control runs
 * checkControl and raises an alarm on failure, and outgoing strings are checked against the
 * field's byte size.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.SetInfo;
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
 * This class defines the CCSet table.
 *
 * The CCSet table holds the configuration of Sets and maps the fields of
 * SetInfo objects to their SQL, LDAP and XML representations.
 */
public class CCSetTables extends CCTable implements Serializable
{
    // Field definitions.
    public static final int CN = 0;
    /**
     * The indexes run without gaps from CN (0) to Control (13). SetTableSize is derived as Control
     * + 1, and every switch below lists these same constants, so adding a field means extending
     * all of them.
     */
    public static final int UniqueId = 1;
    public static final int SetName = 2;
    public static final int ParentName = 3;
    public static final int SetType = 4;
    public static final int SetFlags = 5;
    public static final int Email = 6;
    public static final int OrgName = 7;
    public static final int URL = 8;
    public static final int CreatedBy = 9;
    public static final int CreatedDate = 10;
    public static final int ModifiedBy = 11;
    public static final int ModifiedDate = 12;
    public static final int Control = 13;


    // Static settings.
    private static final int SetTableSize = Control + 1;
    /**
     * The only instance, returned by getInstance. The constructor has no body, so it does not
     * depend on SET_TABLE or SET_NAMES being initialized before it.
     */
    private static final CCSetTables m_table = new CCSetTables();


    // Set fields.
    public static final CCTableFields SET_TABLE = new CCTableFields("CCSet",
                                                                          "Translates authentication origin to Set",
                                                                          SetTableSize);

    // Table field initializations.
    static
    {
        // Each CCField is stored at the same index constant that the switch statements dispatch
        // on. getTableFields().getField(i) in getString and setDefault therefore returns the
        // definition matching case i.
        SET_TABLE.addField(CN, CCField.sm_fCN);
        // UniqueId is registered through getPrimary() and OrgName (below) through getOracleFix(),
        // not as the plain shared definitions that the other entries use.
        SET_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary());
        SET_TABLE.addField(SetName, CCField.sm_fSetName);
        SET_TABLE.addField(ParentName, CCField.sm_fParentName);
        SET_TABLE.addField(SetType, CCField.sm_fSetType);
        SET_TABLE.addField(SetFlags, CCField.sm_fSetFlags);
        SET_TABLE.addField(Email, CCField.sm_fEMail);
        SET_TABLE.addField(OrgName, CCField.sm_fOrgName.getOracleFix());
        SET_TABLE.addField(URL, CCField.sm_fURL);
        SET_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
        SET_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
        SET_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
        SET_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
        SET_TABLE.addField(Control, CCField.sm_fControl);
    }

    // Table name mappings.
    public static final Hashtable SET_NAMES = new Hashtable();

    /**
     * Maps each field's name to its index constant, boxed as an Integer, for callers that look up
     * fields by name through getHashtable. The keys come from the plain shared definitions,
     * including for UniqueId and OrgName.
     */
    static
    {
        SET_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        SET_NAMES.put(CCField.sm_fUniqueId.getName(), new Integer(UniqueId));
        SET_NAMES.put(CCField.sm_fSetName.getName(), new Integer(SetName));
        SET_NAMES.put(CCField.sm_fParentName.getName(), new Integer(ParentName));
        SET_NAMES.put(CCField.sm_fSetType.getName(), new Integer(SetType));
        SET_NAMES.put(CCField.sm_fSetFlags.getName(), new Integer(SetFlags));
        SET_NAMES.put(CCField.sm_fEMail.getName(), new Integer(Email));
        SET_NAMES.put(CCField.sm_fOrgName.getName(), new Integer(OrgName));
        SET_NAMES.put(CCField.sm_fURL.getName(), new Integer(URL));
        SET_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
        SET_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
        SET_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
        SET_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
        SET_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
    }


    // UMI definitions.
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "077");
    /**
     * Each throw site below pairs sm_umiBase with its own id from this list. A reported message id
     * therefore points to a single check in a single method, for example INVALID_OBJECT_9 only in
     * isPresent.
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

    /**
     * Private, so other classes get the single shared instance through getInstance.
     */
    private CCSetTables()         // Limit default constructor scope.
    {
    }

    /**
     * Returns the same object on every call, typed as the base CCTable.
     */
    public static final CCTable getInstance()
    {
        return m_table;
    }

    public CCTableFields getTableFields()
    {
        return SET_TABLE;
    }

    /**
     * Adds two lookup indexes to the static SET_TABLE shared by every caller of getTableFields.
     * Each call adds them again, and nothing here checks for indexes already present.
     */
    public void prepareForCreate()
    {
        // An index on the Set name column alone.
        CCIndex SetNameIndex = new CCIndex("CCSName");
        SetNameIndex.addField(CCField.sm_fSetName);
        SET_TABLE.addIndex(SetNameIndex);

        // An index on the parent name column, used for lookups of the Sets under a given parent.
        CCIndex SetParentIndex = new CCIndex("CCSParent");
        SetParentIndex.addField(CCField.sm_fParentName);
        SET_TABLE.addIndex(SetParentIndex);
    }

    public Hashtable getHashtable()
    {
        return SET_NAMES;
    }

    /**
     * Copies column resultSetIndex of the current row into field fieldIndex of the SetInfo. It
     * returns true whenever it does not throw. Any non-storage failure, including an SQLException
     * from the driver, reaches the caller wrapped as a CCStorageException rather than as the
     * declared SQLException.
     */
    public boolean setSQLField(int fieldIndex,
                               int resultSetIndex,
                               ResultSet resultSet,
                               Object object)
            throws SQLException, CCStorageException
    {
        // Every public per-object method starts with this check. A null object also fails
        // instanceof and so gets the same invalid-object error.
        if (!(object instanceof SetInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(
                    sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
                                         "Invalid object passed to CCSetTables.setSQLField.");
        }
        SetInfo Sets_data = (SetInfo) object;
        try
        {
            switch (fieldIndex)
            {
                case CN:
                case SetName:
                case ParentName:
                case Email:
                case OrgName:
                case URL:
                case CreatedBy:
                case CreatedDate:
                case ModifiedBy:
                case ModifiedDate:
                case Control:
                    // Text columns pass through the inherited oracleInFix before setString. Dates
                    // are parsed into CCDate and Control is verified against the SetInfo there.
                    setString(fieldIndex,
                              oracleInFix(fieldIndex, resultSet.getString(resultSetIndex)),
                              Sets_data);
                    break;
                case UniqueId:
                case SetType:
                case SetFlags:
                    // Under JDBC, getInt returns 0 for an SQL NULL, so a NULL UniqueId, SetType or
                    // SetFlags column is stored as 0 rather than rejected.
                    setInt(fieldIndex, resultSet.getInt(resultSetIndex), Sets_data);
                    break;
                default:
                    throw new CCStorageException(new CCUniqueMsgId(
                            sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1),
                                                 "Invalid field index: " + fieldIndex);
            }
        }
        catch (CCStorageException e)
        {
            // Storage errors raised below, such as an invalid index or a failed Control check, are
            // passed on unchanged. Without this clause the Throwable clause would re-wrap them as
            // a corrupted field.
            throw e;
        }
        catch (Throwable t)
        {
            // Any other failure is reported with the raw column text. A failure while re-reading
            // that text is ignored so that the original cause t is kept.
            String value = null;
            try
            {
                value = resultSet.getString(resultSetIndex);
            }
            catch (Throwable tt)
            {
            }
            // A column that is SQL NULL or cannot be re-read is shown as '<not available>'. For
            // field 4 with raw text v, the message reads "Corrupted field 4, value 'v' in Set
            // record."
            if (value == null)
            {
                value = "<not available>";
            }
            throw new CCStorageException(new CCUniqueMsgId(
                    sm_umiBase, CCMSG_ID_INVALID_FIELD_1), "Corrupted field " +
                                                           fieldIndex + ", value '" +
                                                           value + "' in Set record.", t);
        }
        return true;
    }

    /**
     * Stores one LDAP attribute value into the SetInfo. Strings are stored as given; numbers are
     * parsed with new Integer(text). That call throws the unchecked NumberFormatException, not a
     * CCStorageException, for null or non-decimal text: "42" gives 42, but " 42" fails because
     * parsing does not trim.
     */
    public void setLDAPField(int fieldIndex, String text, Object object)
            throws CCStorageException
    {
        if (!(object instanceof SetInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(
                    sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
                                         "Invalid object passed to CCSetTables.setLDAPField.");
        }
        SetInfo Sets_data = (SetInfo) object;

        switch (fieldIndex)
        {
            case CN:
            case SetName:
            case ParentName:
            case Email:
            case OrgName:
            case URL:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                setString(fieldIndex, text, Sets_data);
                break;
            case UniqueId:
            case SetType:
            case SetFlags:
                // No wrapping happens here, unlike setSQLField, so a parse failure reaches the
                // caller as NumberFormatException.
                setInt(fieldIndex, (new Integer(text)).intValue(), Sets_data);
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(
                        sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2),
                                             "Invalid field index: " + fieldIndex);
        }
    }

    /**
     * Same as setLDAPField, except that string values are first decoded with
     * StorageBase.xmlDataToString. getXMLField encodes them with the matching stringToXMLData.
     */
    public void setXMLField(int fieldIndex, String text, Object object)
            throws CCStorageException
    {
        if (!(object instanceof SetInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(
                    sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
                                         "Invalid object passed to CCSetTables.setXMLField.");
        }
        SetInfo Sets_data = (SetInfo) object;
        switch (fieldIndex)
        {
            case CN:
            case SetName:
            case ParentName:
            case Email:
            case OrgName:
            case URL:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                setString(fieldIndex, StorageBase.xmlDataToString(text), Sets_data);
                break;
            case UniqueId:
            case SetType:
            case SetFlags:
                // Numbers are parsed from the raw text without xmlDataToString, and they throw
                // NumberFormatException on non-decimal text, as in setLDAPField.
                setInt(fieldIndex, (new Integer(text)).intValue(), Sets_data);
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(
                        sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3),
                                             "Invalid field index: " + fieldIndex);
        }
    }

    /**
     * Stores a plain Java value into the SetInfo. Text fields are cast to String, so any other
     * type throws ClassCastException. Numbers go through the inherited getIntValue, and dates are
     * turned into text by getDate and then parsed again into CCDate by setString.
     */
    public void setObjects(int fieldIndex, Object obj, Object object)
            throws CCStorageException
    {
        if (!(object instanceof SetInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(
                    sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
                                         "Invalid object passed to CCSetTables.setSQLField.");
        }
        SetInfo Sets_data = (SetInfo) object;
        switch (fieldIndex)
        {
            case CN:
            case SetName:
            case ParentName:
            case Email:
            case OrgName:
            case URL:
            case CreatedBy:
            case ModifiedBy:
                setString(fieldIndex, (String) obj, Sets_data);
                break;
            case UniqueId:
            case SetType:
            case SetFlags:
                setInt(fieldIndex, getIntValue(obj), Sets_data);
                break;
            // Control is skipped on this path, so checkControl is not run for values set as
            // objects.
            case Control:
                break;
            case CreatedDate:
            case ModifiedDate:
                setString(fieldIndex, getDate(obj), Sets_data);
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(
                        sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4),
                                             "Invalid field index: " + fieldIndex);
        }
    }

    /**
     * The single place where text values are written into a SetInfo. Every public writer except
     * the numeric cases ends here.
     */
    private void setString(int fieldIndex, String text, SetInfo Sets_data)
            throws CCStorageException
    {
        CCDate date;
        switch (fieldIndex)
        {
            // CN is not stored; getString derives it from the Set name, so storing it would be
            // redundant.
            case CN:
                break;
            case SetName:
                Sets_data.setSetName(text);
                break;
            case ParentName:
                Sets_data.setParentName(text);
                break;
            case Email:
                Sets_data.setEmail(text);
                break;
            case OrgName:
                Sets_data.setOrgName(text);
                break;
            case URL:
                Sets_data.setURL(text);
                break;
            case CreatedBy:
                Sets_data.setCreatedBy(text);
                break;
            case CreatedDate:
                // The stored text must be in a form CCDate accepts. In setSQLField, a parse
                // failure is wrapped as a corrupted field.
                date = new CCDate(text);
                Sets_data.setCreatedDate(date);
                break;
            case ModifiedBy:
                Sets_data.setModifiedBy(text);
                break;
            case ModifiedDate:
                date = new CCDate(text);
                Sets_data.setModifiedDate(date);
                break;
            case Control:
                // Validates the record rather than storing a value. On failure the same message id
                // and text are written to the operational alarm log before the throw, so the
                // corruption is recorded even if a caller catches the exception.
                if (!Sets_data.checkControl(text))
                {
                    String imsg = "Set record "+Sets_data.getIdentifyingName()+" is corrupt.";
                    CCUniqueMsgId umi = new CCUniqueMsgId(
                        sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
                    CCProgram.getOperationalAlarmLog().error(umi, imsg);
                    throw new CCStorageException(umi, imsg);
                }
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(
                        sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5),
                                             "Invalid field index: " + fieldIndex);
        }
    }

    /**
     * Handles only UniqueId, SetType and SetFlags. Any other index reaching here means a public
     * switch routed a field to the wrong helper, and it fails with INVALID_FIELD_INDEX_6.
     */
    private void setInt(int fieldIndex, int value, SetInfo Sets_data)
            throws CCStorageException
    {
        switch (fieldIndex)
        {
            case SetType:
                Sets_data.setSetType(value);
                break;
            case SetFlags:
                Sets_data.setSetFlags(value);
                break;
            case UniqueId:
                Sets_data.setUniqueId(value);
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(
                        sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6),
                                             "Invalid field index: " + fieldIndex);
        }
    }

    /**
     * Binds field fieldIndex of the SetInfo to parameter resultSetIndex of the prepared statement;
     * the name is shared with setSQLField but here it is a parameter position. Text goes through
     * getString, with its size check, and then oracleOutFix, the counterpart of oracleInFix on the
     * read side. It returns true whenever it does not throw.
     */
    public boolean getSQLField(int fieldIndex,
                               int resultSetIndex,
                               PreparedStatement objectStatementResult,
                               Object object) throws SQLException, CCStorageException
    {
        if (!(object instanceof SetInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(
                    sm_umiBase, CCMSG_ID_INVALID_OBJECT_5),
                                         "Invalid object passed to CCSetTables.getSQLField.");
        }
        SetInfo Sets_data = (SetInfo) object;
        switch (fieldIndex)
        {
            case CN:
            case SetName:
            case ParentName:
            case Email:
            case OrgName:
            case URL:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                // A size failure in getString throws before anything is bound, leaving this
                // parameter unset.
                objectStatementResult.setString(resultSetIndex,
                                                oracleOutFix(fieldIndex, getString(fieldIndex, Sets_data)));
                break;
            case UniqueId:
            case SetType:
            case SetFlags:
                objectStatementResult.setInt(resultSetIndex,
                                             getInt(fieldIndex, Sets_data));
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(
                        sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7),
                                             "Invalid field index: " + fieldIndex);
        }
        return true;
    }

    /**
     * Returns the field as LDAP text. Numbers are in decimal, so a SetType of -1 gives "-1".
     * Strings come from getString and may be null when the SetInfo holds null.
     */
    public String getLDAPField(int fieldIndex, Object object)
            throws CCStorageException
    {
        if (!(object instanceof SetInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(
                    sm_umiBase, CCMSG_ID_INVALID_OBJECT_6),
                                         "Invalid object passed to CCSetTables.getLDAPField.");
        }
        SetInfo Sets_data = (SetInfo) object;
        switch (fieldIndex)
        {
            case CN:
            case SetName:
            case ParentName:
            case Email:
            case OrgName:
            case URL:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                return getString(fieldIndex, Sets_data);
            case UniqueId:
            case SetType:
            case SetFlags:
                return Integer.toString(getInt(fieldIndex, Sets_data));
            default:
                throw new CCStorageException(new CCUniqueMsgId(
                        sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8),
                                             "Invalid field index: " + fieldIndex);
        }
    }

    /**
     * Like getLDAPField, but string values are encoded with StorageBase.stringToXMLData; numbers
     * stay plain decimal.
     */
    public String getXMLField(int fieldIndex, Object object)
            throws CCStorageException
    {
        if (!(object instanceof SetInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(
                    sm_umiBase, CCMSG_ID_INVALID_OBJECT_7),
                                         "Invalid object passed to CCSetTables.getXMLField.");
        }
        SetInfo Sets_data = (SetInfo) object;
        switch (fieldIndex)
        {
            case CN:
            case SetName:
            case ParentName:
            case Email:
            case OrgName:
            case URL:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                return StorageBase.stringToXMLData(getString(fieldIndex, Sets_data));
            case UniqueId:
            case SetType:
            case SetFlags:
                return Integer.toString(getInt(fieldIndex, Sets_data));
            default:
                throw new CCStorageException(new CCUniqueMsgId(
                        sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9),
                                             "Invalid field index: " + fieldIndex);
        }
    }

    /**
     * Returns a String for text and date fields and a boxed Integer for numeric ones. Dates come
     * back as their date strings, not as CCDate objects. Control falls through to the final return
     * null.
     */
    public Object getObjects(int fieldIndex, Object object)
            throws CCStorageException
    {
        if (!(object instanceof SetInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(
                    sm_umiBase, CCMSG_ID_INVALID_OBJECT_8),
                                         "Invalid object passed to CCSetTables.getSQLField.");
        }
        SetInfo Sets_data = (SetInfo) object;
        switch (fieldIndex)
        {
            case CN:
            case SetName:
            case ParentName:
            case Email:
            case OrgName:
            case URL:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
                return getString(fieldIndex, Sets_data);
            case UniqueId:
            case SetType:
            case SetFlags:
                return new Integer(getInt(fieldIndex, Sets_data));
            case Control:
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(
                        sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10),
                                             "Invalid field index: " + fieldIndex);
        }
        return null;
    }

    /**
     * Reads a text field and enforces its declared size. CN and SetName both return the Set name.
     * Dates and Control return early and skip the size check; all other fields reach the UTF-8
     * byte-length test below.
     */
    private String getString(int fieldIndex, SetInfo Sets_data)
            throws CCStorageException
    {
        String result = null;
        CCDate date;
        switch (fieldIndex)
        {
            // The CN is taken from the Set name.
            case CN:
            case SetName:
                result = Sets_data.getSetName();
                break;
            case ParentName:
                result = Sets_data.getParentName();
                break;
            case Email:
                result = Sets_data.getEmail();
                break;
            case OrgName:
                result = Sets_data.getOrgName();
                break;
            case URL:
                result = Sets_data.getURL();
                break;
            case CreatedBy:
                result = Sets_data.getCreatedBy();
                break;
            case CreatedDate:
                date = Sets_data.getCreatedDate();
                return (date == null) ? null : date.getDateString();
            case ModifiedBy:
                result = Sets_data.getModifiedBy();
                break;
            case ModifiedDate:
                date = Sets_data.getModifiedDate();
                return (date == null) ? null : date.getDateString();
            case Control:
                return Sets_data.getControl();
            default:
                throw new CCStorageException(new CCUniqueMsgId(
                        sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11),
                                             "Invalid field index: " + fieldIndex);
        }

        // The size comes from the definition at fieldIndex, so for CN the Set name is measured
        // against CN's size rather than SetName's.
        CCField field = getTableFields().getField(fieldIndex);
        try
        {
            // The limit is in UTF-8 bytes, but the message reports characters. A 10-character name
            // made of two-byte characters such as é is 20 bytes: it fails a size of 15 yet is
            // reported as "Invalid size (10)". A null value is never checked.
            if ((result != null) &&
                (result.getBytes("UTF8").length > field.getSize()))
            {
                throw new CCStorageException(new CCUniqueMsgId(
                        sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1),
                                             "Invalid size (" + result.length() + ") for field " +
                                             getTableFields().getField(fieldIndex).getName() + ".");
            }
        }
        catch (UnsupportedEncodingException e)
        {
            // "UTF8" names a charset that every Java platform must support, so this branch is only
            // reached if that name were not recognized.
            throw new CCStorageException(new CCUniqueMsgId(
                    sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1),
                                         "Field encoding exception",e);
        }
        return result;
    }

    /**
     * Any index that is not one of the three numeric fields leaves the switch and reaches the
     * throw after it.
     */
    private int getInt(int fieldIndex, SetInfo Sets_data) throws CCStorageException
    {
        switch (fieldIndex)
        {
            case SetType:
                return Sets_data.getSetType();
            case SetFlags:
                return Sets_data.getSetFlags();
            case UniqueId:
                return Sets_data.getUniqueId();
        }
        throw new CCStorageException(new CCUniqueMsgId(
                sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12),
                                     "Invalid field index: " + fieldIndex);
    }


/**
 * Tells whether a field holds a value other than SetInfo's not-present marker. Where a getter
 * returns an object, != compares references, so only the marker instance itself counts as absent.
 * CN follows UniqueId's presence, and Control always counts as present.
 */
public boolean isPresent(int fieldIndex, Object object)
        throws CCStorageException
{
    if (!(object instanceof SetInfo))
    {
        throw new CCStorageException(new CCUniqueMsgId(
                sm_umiBase, CCMSG_ID_INVALID_OBJECT_9),
                                     "Invalid object passed to CCSetTables.isPresent.");
    }
    SetInfo info = (SetInfo) object;
    switch (fieldIndex)
    {
        case CN:
        case UniqueId:
            // CN has no stored value of its own, so UniqueId's presence stands in for it.
            return (info.getUniqueId() != info.notPresentUniqueId());
        case SetName:
            return (info.getSetName() != info.notPresentSetName());
        case ParentName:
            return (info.getParentName() != info.notPresentParentName());
        case SetType:
            return (info.getSetType() != info.notPresentSetType());
        case SetFlags:
            return (info.getSetFlags() != info.notPresentSetFlags());
        case Email:
            return (info.getEmail() != info.notPresentEmail());
        case OrgName:
            return (info.getOrgName() != info.notPresentOrgName());
        case URL:
            return (info.getURL() != info.notPresentURL());
        case CreatedBy:
            return (info.getCreatedBy() != info.notPresentCreatedBy());
        case CreatedDate:
            return (info.getCreatedDate() != info.notPresentCreatedDate());
        case ModifiedBy:
            return (info.getModifiedBy() != info.notPresentModifiedBy());
        case ModifiedDate:
            return (info.getModifiedDate() != info.notPresentModifiedDate());
        case Control:
            return true;
        default:
            throw new CCStorageException(new CCUniqueMsgId(
                    sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13),
                                         "Invalid field index: " + fieldIndex);
    }
}

/**
 * Returns the not-present marker for an index, boxing the numeric ones. It needs no object, so it
 * has no type check. Unlike the other lookups, Control and unknown indexes return null instead of
 * throwing.
 */
public Object getNotPresentValue(int fieldIndex)
        throws CCStorageException
{
    switch (fieldIndex)
    {
        case CN:
            return null;
        case UniqueId:
            return new Integer(SetInfo.notPresentUniqueId());
        case SetName:
            return SetInfo.notPresentSetName();
        case ParentName:
            return SetInfo.notPresentParentName();
        case SetType:
            return new Integer(SetInfo.notPresentSetType());
        case SetFlags:
            return new Integer(SetInfo.notPresentSetFlags());
        case Email:
            return SetInfo.notPresentEmail();
        case OrgName:
            return SetInfo.notPresentOrgName();
        case URL:
            return SetInfo.notPresentURL();
        case CreatedBy:
            return SetInfo.notPresentCreatedBy();
        case CreatedDate:
            return SetInfo.notPresentCreatedDate();
        case ModifiedBy:
            return SetInfo.notPresentModifiedBy();
        case ModifiedDate:
            return SetInfo.notPresentModifiedDate();
    }
    return null;
}

/**
 * Writes SetInfo's default value into one field of the object. CN and Control are left untouched
 * because neither is stored as a field.
 */
public void setDefault(int fieldIndex, Object object)
        throws CCStorageException
{
    if (!(object instanceof SetInfo))
    {
        throw new CCStorageException(new CCUniqueMsgId(
                sm_umiBase, CCMSG_ID_INVALID_OBJECT_10),
                                     "Invalid object passed to CCSetTables.setDefault.");
    }
    SetInfo info = (SetInfo) object;
    switch (fieldIndex)
    {
        case CN:
            break;
        case UniqueId:
            info.setUniqueId(SetInfo.defaultUniqueId());
            break;
        case SetName:
            info.setSetName(SetInfo.defaultSetName());
            break;
        case ParentName:
            info.setParentName(SetInfo.defaultParentName());
            break;
        case SetType:
            info.setSetType(SetInfo.defaultSetType());
            break;
        case SetFlags:
            info.setSetFlags(SetInfo.defaultSetFlags());
            break;
        case Email:
            info.setEmail(SetInfo.defaultEmail());
            break;
        case OrgName:
            info.setOrgName(SetInfo.defaultOrgName());
            break;
        case URL:
            info.setURL(SetInfo.defaultURL());
            break;
        case CreatedBy:
            info.setCreatedBy(SetInfo.defaultCreatedBy());
            break;
        case CreatedDate:
            info.setCreatedDate(SetInfo.defaultCreatedDate());
            break;
        case ModifiedBy:
            info.setModifiedBy(SetInfo.defaultModifiedBy());
            break;
        case ModifiedDate:
            info.setModifiedDate(SetInfo.defaultModifiedDate());
            break;
        case Control:
            break;
        default:
            throw new CCStorageException(new CCUniqueMsgId(
                    sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14),
                                         "Invalid field index: " + fieldIndex);
    }
}

/**
 * Puts a field's default into an attribute set under that field's name from SET_TABLE. Unlike the
 * SetInfo overload, CN is given the default UniqueId as an Integer, and Control is skipped.
 */
public void setDefault(int fieldIndex, CCAttributeSet info) throws CCStorageException
{
    // The name lookup runs before the switch, so an index outside the table reaches getField
    // before the default case can throw INVALID_FIELD_INDEX_15.
    String fieldName = getTableFields().getField(fieldIndex).getName();
    switch (fieldIndex)
    {
        case CN:
        case UniqueId:
            info.put(fieldName, new Integer(SetInfo.defaultUniqueId()));
            break;
        case SetName:
            info.put(fieldName, SetInfo.defaultSetName());
            break;
        case ParentName:
            info.put(fieldName, SetInfo.defaultParentName());
            break;
        case SetType:
            info.put(fieldName, new Integer(SetInfo.defaultSetType()));
            break;
        case SetFlags:
            info.put(fieldName, new Integer(SetInfo.defaultSetFlags()));
            break;
        case Email:
            info.put(fieldName, SetInfo.defaultEmail());
            break;
        case OrgName:
            info.put(fieldName, SetInfo.defaultOrgName());
            break;
        case URL:
            info.put(fieldName, SetInfo.defaultURL());
            break;
        case CreatedBy:
            info.put(fieldName, SetInfo.defaultCreatedBy());
            break;
        case CreatedDate:
            info.put(fieldName, SetInfo.defaultCreatedDate());
            break;
        case ModifiedBy:
            info.put(fieldName, SetInfo.defaultModifiedBy());
            break;
        case ModifiedDate:
            info.put(fieldName, SetInfo.defaultModifiedDate());
            break;
        case Control:
            break;
        default:
            throw new CCStorageException(new CCUniqueMsgId(
                    sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15),
                                         "Invalid field index: " + fieldIndex);
    }
}

/**
 * Stores the same not-present markers that isPresent compares against, field by field. CN is
 * skipped; since isPresent derives CN from UniqueId, clearing UniqueId also makes CN absent.
 * Control is skipped as well.
 */
public void setNotPresent(int fieldIndex, Object object)
        throws CCStorageException
{
    if (!(object instanceof SetInfo))
    {
        throw new CCStorageException(new CCUniqueMsgId(
                sm_umiBase, CCMSG_ID_INVALID_OBJECT_11),
                                     "Invalid object passed to CCSetTables.setNotPresent.");
    }
    SetInfo info = (SetInfo) object;
    switch (fieldIndex)
    {
        case CN:
            break;
        case UniqueId:
            info.setUniqueId(info.notPresentUniqueId());
            break;
        case SetName:
            info.setSetName(info.notPresentSetName());
            break;
        case ParentName:
            info.setParentName(info.notPresentParentName());
            break;
        case SetType:
            info.setSetType(info.notPresentSetType());
            break;
        case SetFlags:
            info.setSetFlags(info.notPresentSetFlags());
            break;
        case Email:
            info.setEmail(info.notPresentEmail());
            break;
        case OrgName:
            info.setOrgName(info.notPresentOrgName());
            break;
        case URL:
            info.setURL(info.notPresentURL());
            break;
        case CreatedBy:
            info.setCreatedBy(info.notPresentCreatedBy());
            break;
        case CreatedDate:
            info.setCreatedDate(info.notPresentCreatedDate());
            break;
        case ModifiedBy:
            info.setModifiedBy(info.notPresentModifiedBy());
            break;
        case ModifiedDate:
            info.setModifiedDate(info.notPresentModifiedDate());
            break;
        case Control:
            break;
        default:
            throw new CCStorageException(new CCUniqueMsgId(
                    sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16),
                                         "Invalid field index: " + fieldIndex);
    }
 }
}
