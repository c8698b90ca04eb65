/*
 * Maps the 17 columns of the CCUser table to and from the getters and setters of a UserInfo
 * record, for SQL rows, XML text, LDAP attribute strings and plain objects. Callers share one
 * instance from getInstance. The record-handling methods take a column index from CN to
 * StaticPasswdEndDate, reject any record that is not a UserInfo, and route to the private
 * setString or getString switch, which holds the per-column logic. Values coming in pass through a
 * source-specific conversion (oracleInFix, xmlDataToString, getDate) before setString parses them.
 * Values going out come from getString, which checks the UTF-8 byte length of plain string columns
 * against the field size. The static USER_TABLE definition and the USER_NAMES lookup are built
 * once at class load and shared by every caller.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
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
 * Defines the fields of the user table.
 */
public class CCUserTables extends CCTable
    implements Serializable
{
    /**
     * Static initialisers run in textual order, so this instance is built before USER_TABLE and
     * USER_NAMES exist. The constructor is empty, and the instance reads those statics only when
     * its methods are called, so the order causes no null reads.
     */
    private static final CCUserTables m_table = new CCUserTables();

/**
 * Canonical name for a user.
 */
    public static final int CN = 0;
/**
 * User name of the user.
 */
    public static final int UserName = 1;
/**
 * First name of the user.
 */
    public static final int FirstName = 2;
/**
 * Last name of the user.
 */
    public static final int LastName = 3;
/**
 * Group name of the user.
 */
    public static final int GroupName = 4;
/**
 * E-Mail address of the user.
 */
    public static final int EMail = 5;
/**
 *  Phone No of the user.
 */
    public static final int PhoneNo = 6;
/**
 * Cell phone No of the user.
 */
    public static final int CellNo = 7;
/**
 * Name of the admin who created the user.
 */
    public static final int CreatedBy = 8;
/**
 * Date the user was created.
 */
    public static final int CreatedDate = 9;
/**
 * Name of the admin who last modified the user.
 */
    public static final int ModifiedBy = 10;
/**
 * Date the user was last modified.
 */
    public static final int ModifiedDate = 11;
/**
 * User's password.
 */
    public static final int Password = 12;
/**
 * Control information used to check consistency of user records.
 */
    public static final int Control = 13;
/**
 * User ID assigned to the user.
 */
    public static final int UId = 14;
/**
 * Date from which static passwd gen scheme is enabled.
 */
    public static final int StaticPasswdStartDate = 15;
/**
 * Date till which static passwd gen scheme is enabled.
 */
    public static final int StaticPasswdEndDate = 16;
/**
 *  Size of the user table.
 */
    private static final int UserTableSize = 17;

/**
 * Table definition.
 */
    public static final CCTableFields USER_TABLE = 
        new CCTableFields("CCUser", "Defines a user", UserTableSize);

    /**
     * Maps each column's field name to its Integer index, so a caller holding an attribute name
     * can find the index the switch statements expect. It is filled once in the static block below
     * and returned by getHashtable.
     */
    public static final Hashtable USER_NAMES = new Hashtable();

    static {
        // Each index constant must match the slot it is registered under here, because every
        // switch in this class and getTableFields().getField(i) look columns up by the same int.
        // UserName and GroupName are registered through getPrimary() variants, while USER_NAMES
        // below uses the plain fields' names.
        USER_TABLE.addField(CN, CCField.sm_fCN);
        USER_TABLE.addField(UserName, CCField.sm_fUserName.getPrimary());
        USER_TABLE.addField(FirstName, CCField.sm_fFirstName);
        USER_TABLE.addField(LastName, CCField.sm_fLastName);
        USER_TABLE.addField(GroupName, CCField.sm_fGroupName.getPrimary());
        USER_TABLE.addField(EMail, CCField.sm_fEMail);
        USER_TABLE.addField(PhoneNo, CCField.sm_fPhoneNo);
        USER_TABLE.addField(CellNo, CCField.sm_fCellNo);
        USER_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
        USER_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
        USER_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
        USER_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
        USER_TABLE.addField(Password, CCField.sm_fUserPassword);
        USER_TABLE.addField(Control, CCField.sm_fControl);
        USER_TABLE.addField(UId, CCField.sm_fUId);
        USER_TABLE.addField(StaticPasswdStartDate, CCField.sm_fStaticPasswdStartDate);
        USER_TABLE.addField(StaticPasswdEndDate, CCField.sm_fStaticPasswdEndDate);
        // The keys are the plain CCField names, so a lookup by an attribute name returns the same
        // index that addField used above; for example, the user-name field's name maps to 1.
        USER_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        USER_NAMES.put(CCField.sm_fUserName.getName(), new Integer(UserName));
        USER_NAMES.put(CCField.sm_fFirstName.getName(), new Integer(FirstName));
        USER_NAMES.put(CCField.sm_fLastName.getName(), new Integer(LastName));
        USER_NAMES.put(CCField.sm_fGroupName.getName(), new Integer(GroupName));
        USER_NAMES.put(CCField.sm_fEMail.getName(), new Integer(EMail));
        USER_NAMES.put(CCField.sm_fPhoneNo.getName(), new Integer(PhoneNo));
        USER_NAMES.put(CCField.sm_fCellNo.getName(), new Integer(CellNo));
        USER_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
        USER_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
        USER_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
        USER_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
        USER_NAMES.put(CCField.sm_fUserPassword.getName(), new Integer(Password));
        USER_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
        USER_NAMES.put(CCField.sm_fUId.getName(), new Integer(UId));
        USER_NAMES.put(CCField.sm_fStaticPasswdStartDate.getName(), new Integer(StaticPasswdStartDate));
        USER_NAMES.put(CCField.sm_fStaticPasswdEndDate.getName(), new Integer(StaticPasswdEndDate));
    }

    /**
     * Each CCUniqueMsgId built in this class pairs this base with one of the three-digit ids
     * below. Each throw site uses its own id, so a logged id points back to a single check.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "059");

    //  Message Ids for the error or alert messages generated by this file.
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
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_16 = "016";

    /**
     * Ids for a record argument that is not a UserInfo; each public method that casts its record
     * argument has its own.
     */
    private static final String CCMSG_ID_INVALID_OBJECT_1 = "017";
    private static final String CCMSG_ID_INVALID_OBJECT_2 = "018";
    private static final String CCMSG_ID_INVALID_OBJECT_3 = "019";
    private static final String CCMSG_ID_INVALID_OBJECT_4 = "020";
    private static final String CCMSG_ID_INVALID_OBJECT_5 = "021";
    private static final String CCMSG_ID_INVALID_OBJECT_6 = "022";
    private static final String CCMSG_ID_INVALID_OBJECT_7 = "023";
    private static final String CCMSG_ID_INVALID_OBJECT_8 = "024";
    private static final String CCMSG_ID_INVALID_OBJECT_9 = "025";
    private static final String CCMSG_ID_INVALID_OBJECT_10 = "026";
    private static final String CCMSG_ID_INVALID_OBJECT_11 = "027";

    /**
     * Id 028 tags any non-storage failure while loading a SQL column. Id 029 tags a Control value
     * that fails the record's consistency check.
     */
    private static final String CCMSG_ID_INVALID_FIELD_1 = "028";
    private static final String CCMSG_ID_CORRUPT_RECORD = "029";

    /**
     * Id 030 is for a string longer than its field in UTF-8 bytes; id 031 is for a failure to
     * encode the text as UTF-8.
     */
    private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "030";
    private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "031";

    /**
     * Returns the shared instance created at class load; the return type is the CCTable base, so
     * callers use it through that interface.
     */
    public static final CCTable getInstance() 
    {
        return m_table;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private CCUserTables() 
    {
    }

    /**
     * Returns the static USER_TABLE, so changes made to it, such as the indexes added by
     * prepareForCreate, are seen by every caller.
     */
    public CCTableFields getTableFields() 
    {
        return USER_TABLE;
    }

    /**
     * Adds five indexes to the shared USER_TABLE: on user name, group, first name, last name and
     * UId. Each call adds five more CCIndex objects to the same static definition.
     */
    public void prepareForCreate() 
    {
    // Create index
        CCIndex uIndex = new CCIndex("CCUUserIndex", true);
        // The user-name index and the UId index are the two built with the true flag; the group
        // and name indexes use the one-argument constructor.
        uIndex.addField(CCField.sm_fUserName);
        USER_TABLE.addIndex(uIndex);

        CCIndex gIndex = new CCIndex("CCUGroupIndex");
        gIndex.addField(CCField.sm_fGroupName);
        USER_TABLE.addIndex(gIndex);

        CCIndex fIndex = new CCIndex("CCUFirstIndex");
        fIndex.addField(CCField.sm_fFirstName);
        USER_TABLE.addIndex(fIndex);

        CCIndex lIndex = new CCIndex("CCULastIndex");
        lIndex.addField(CCField.sm_fLastName);
        USER_TABLE.addIndex(lIndex);

        CCIndex uIdIndex = new CCIndex("CCUId", true);
        uIdIndex.addField(CCField.sm_fUId);
        USER_TABLE.addIndex(uIdIndex);
    }

    /**
     * Returns the live static table rather than a copy, so a caller that changes it changes the
     * lookup for everyone.
     */
    public Hashtable getHashtable() 
    {
        return USER_NAMES;
    }

    /**
     * Copies one SQL result column into the record. The value is always read as a string with
     * getString(col), passed through the inherited oracleInFix, and then set by setString, which
     * also parses dates and checks the Control value. It returns true on success; every failure
     * surfaces as a CCStorageException.
     */
    public boolean setSQLField(int i, int col, ResultSet s, Object p_user)
        throws SQLException, CCStorageException 
    {
        // Rejects a null record as well, since instanceof is false for null.
        if (!(p_user instanceof UserInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1), 
                "Invalid object passed to CCUserTables.setSQLField.");
        }

        UserInfo user = (UserInfo) p_user;

        try {
            switch (i) {
            case CN:
            case UserName:
            case FirstName:
            case LastName:
            case GroupName:
            case EMail:
            case PhoneNo:
            case CellNo:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Password:
            case Control:
            case UId: 
            case StaticPasswdStartDate: 
            case StaticPasswdEndDate: 
            {
                // Every column, dates included, is fetched as text; setString converts date
                // columns with new CCDate(text).
                String tmp = s.getString(col);
                // The column index i, not the result-set position col, picks the fix-up, so col
                // can differ from i when the query selects columns in another order.
                tmp = oracleInFix(i, tmp);
                setString(i, tmp, user);
            }
            break;

            // Thrown inside the try, so this exception is rethrown unchanged by the first catch
            // rather than being wrapped as a corrupt field.
            default: 
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1), 
                    "Invalid field index: " + i);
            }
            return (true);
        }
        catch (CCStorageException ex) {                 // CCStorageExceptions get passed along as is.
            // A CCStorageException raised here or in setString, such as the corrupt-record error
            // from the Control check, reaches the caller with its original message id.
            throw ex;
        }
        catch (Throwable ex) {                          // Wrap up other exceptions into a CCStorageException.
            // Any other failure, such as a SQLException or a date that CCDate cannot parse, is
            // turned into a "Corrupted field" error that quotes the raw column text.
            String tmp = null;
        
            try {
                // The column is read again only to build the message; if this second read throws,
                // the error is ignored so the original cause is still reported.
                tmp = s.getString(col);
            }
            catch (Throwable ex2) {
            }
            // A SQL NULL or a failed re-read shows as "<not available>" in the message.
            if (tmp == null) {
                tmp = "<not available>";
            }
        
            // The original Throwable is kept as the cause. For example, a bad CreatedDate at
            // column index 9 yields "Corrupted field 9, value '<text>' in User record."
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1), 
                "Corrupted field " + i + ", value '" + tmp + "' in User record.", ex);
        }
    }

    /**
     * Sets one column from XML element text. The text is first converted with
     * StorageBase.xmlDataToString, the counterpart of the stringToXMLData call used by
     * getXMLField, and then handed to setString.
     */
    public void setXMLField(int i, String param, Object p_user)
        throws CCStorageException 
    {
        if (!(p_user instanceof UserInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2), 
                "Invalid object passed to CCUserTables.setXMLField.");
        }

        UserInfo user = (UserInfo) p_user;

        switch (i) {
        case CN:
        case UserName:
        case FirstName:
        case LastName:
        case GroupName:
        case EMail:
        case PhoneNo:
        case CellNo:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Password:
        case Control:
        case UId: 
        case StaticPasswdStartDate: 
        case StaticPasswdEndDate: 
            // Unlike setSQLField, no try block wraps this call, so a parse failure in setString
            // (for example in new CCDate) reaches the caller as whatever exception it raised.
            String tmp = StorageBase.xmlDataToString(param);
            setString(i, tmp, user);
            break;

        default: 
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2), 
                "Invalid field index: " + i);
        }
    }

    /**
     * Sets one column from an LDAP attribute value. The text goes to setString as is, with no
     * conversion; date columns still go through new CCDate in setString.
     */
    public void setLDAPField(int i, String param, Object p_user)
        throws CCStorageException 
    {
        if (!(p_user instanceof UserInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11), 
                "Invalid object passed to CCUserTables.setLDAPField.");
        }

        UserInfo user = (UserInfo) p_user;

        switch (i) {
        case CN:
        case UserName:
        case FirstName:
        case LastName:
        case GroupName:
        case EMail:
        case PhoneNo:
        case CellNo:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Password:
        case Control:
        case UId: 
        case StaticPasswdStartDate: 
        case StaticPasswdEndDate: 
            setString(i, param, user);
            break;

        default: 
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16), 
                "Invalid field index: " + i);
        }
    }

    /**
     * Sets one column from a plain Java object. String columns expect a String; date columns
     * accept whatever the inherited getDate turns into text. Control is skipped, so a record
     * filled this way never has its consistency check run.
     */
    public void setObjects(int i, Object tmp, Object p_user)
        throws CCStorageException 
    {
        if (!(p_user instanceof UserInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3), 
                "Invalid object passed to CCUserTables.setSQLField.");
        }

        UserInfo user = (UserInfo) p_user;

        switch (i) {
        case CN:
        case UserName:
        case FirstName:
        case LastName:
        case GroupName:
        case EMail:
        case PhoneNo:
        case CellNo:
        case CreatedBy:
        case ModifiedBy:
        case Password:
        case UId: 
        {
            // The cast throws ClassCastException for a non-String value, and it is not turned into
            // a CCStorageException here. A null passes the cast and reaches the setter as null.
            setString(i, (String) tmp, user);
        }
        break;

        // Dates go through getDate first and are then parsed back into a CCDate by setString, so
        // the object's date passes through its text form.
        case CreatedDate:
        case ModifiedDate:
        {
            String tmp2 = getDate(tmp);
            setString(i, tmp2, user);
        }
        break;

        // Control is accepted but ignored, so no checkControl call happens on this path.
        case Control:
            break;

        // Start and end dates follow the same getDate-then-setString path as CreatedDate, through
        // separate cases.
        case StaticPasswdStartDate:
        {
            String tmp2 = getDate(tmp);
            setString(i, tmp2, user);
        }
        break;

        case StaticPasswdEndDate:
        {
            String tmp2 = getDate(tmp);
            setString(i, tmp2, user);
        }
        break;

        default: 
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3), 
                "Invalid field index: " + i);
        }
    }

/**
 * Sets a string field in a user record.
 *
 * @param i Field to be set.
 * @param param Value to be set.
 * @param user Object representing the user record.
 */
    private void setString(int i, String param, UserInfo user) 
        throws CCStorageException 
    {
        // Each case hands the value to one UserInfo setter. Dates are parsed with new
        // CCDate(param), so a null or malformed date fails inside that constructor. Password text
        // goes to setPswdHash.
        switch (i) {
        // CN has no setter. It is derived from the user name by getString, so an incoming CN value
        // is dropped.
        case CN: 
            break;
        case UserName: 
        {
            user.setUserName(param);
        }
        break;
        case FirstName: 
        {
            user.setFirstName(param);
        }
        break;
        case LastName: 
        {
            user.setLastName(param);
        }
        break;
        case GroupName: 
        {
            user.setGroupName(param);
        }
        break;
        case EMail: 
        {
            user.setEMail(param);
        }
        break;
        case PhoneNo: 
        {
            user.setPhoneNo(param);
        }
        break;
        case CellNo: 
        {
            user.setCellNo(param);
        }
        break;
        case CreatedBy: 
        {
            user.setCreatedBy(param);
        }
        break;
        case CreatedDate: 
        {
            // new CCDate builds the date from its text form; the output side of this class uses
            // getDateString to produce that form.
            user.setCreatedDate(new CCDate(param));
        }
        break;
        case ModifiedBy: 
        {
            user.setModifiedBy(param);
        }
        break;
        case Password: 
        {
            // The stored column value is handed to setPswdHash, while getString reads it back
            // through getPassword.
            user.setPswdHash(param);
        }
        break;
        case Control: 
        {
            // Nothing is stored. The value is only compared against the record by checkControl,
            // which sees whatever fields the caller has already set on this record before the
            // Control column.
            if (!user.checkControl(param)) {
                String errMsg = "User record " + user.getIdentifyingName() + " is corrupt.";
                CCUniqueMsgId msgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
                
                // The alarm is logged before the throw, so the corrupt record is recorded even if
                // a caller catches the exception.
                CCProgram.getOperationalAlarmLog().error(msgId, errMsg);
                throw new CCStorageException(msgId, errMsg);
            }
        }
        break;
        case ModifiedDate: 
        {
            user.setModifiedDate(new CCDate(param));
        }
        break;
        case UId: 
        {
            user.setUserId(param);
        }
        break;
        case StaticPasswdStartDate:
        {
            user.setStaticPasswdStartDate(new CCDate(param));
        }
        break;
        case StaticPasswdEndDate:
        {
            user.setStaticPasswdEndDate(new CCDate(param));
        }
        break;
        default: 
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4), 
                "Invalid field index: " + i);
        }
    }

    /**
     * Binds one record column to a prepared-statement parameter. getString fetches the value and
     * checks its size, oracleOutFix adjusts it, and setString binds it at position col. An
     * oversize value throws from getString before anything is bound. It always returns true when
     * it does not throw.
     */
    public boolean getSQLField(int i, int col, PreparedStatement s, Object p_user)
        throws SQLException, CCStorageException 
    {
        if (!(p_user instanceof UserInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4), 
                "Invalid object passed to CCUserTables.getSQLField.");
        }

        UserInfo user = (UserInfo) p_user;

        switch (i) {
        case CN:
        case UserName:
        case FirstName:
        case LastName:
        case GroupName:
        case EMail:
        case PhoneNo:
        case CellNo:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Password:
        case Control:
        case UId: 
        case StaticPasswdStartDate: 
        case StaticPasswdEndDate: 
        {
            // For CN this yields the user name, so the CN and UserName parameters are bound to the
            // same text.
            String tmp = getString(i, user);
            // The outbound counterpart of the oracleInFix applied in setSQLField, also chosen by
            // column index i.
            tmp = oracleOutFix(i, tmp);
            s.setString(col, tmp);
        }
        break;

        default: 
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6), 
                "Invalid field index: " + i);
        }

        return (true);
    }

    /**
     * Returns the column as the plain text from getString, with no further conversion, so it
     * includes the same size check and the same null for missing dates.
     */
    public String getLDAPField(int i, Object p_user)
        throws CCStorageException 
    {
        if (!(p_user instanceof UserInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10), 
                "Invalid object passed to CCUserTables.getLDAPField.");
        }

        UserInfo user = (UserInfo) p_user;

        switch (i) {
        case CN:
        case UserName:
        case FirstName:
        case LastName:
        case GroupName:
        case EMail:
        case PhoneNo:
        case CellNo:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Password:
        case Control:
        case UId: 
        case StaticPasswdStartDate: 
        case StaticPasswdEndDate: 
        {
            return getString(i, user);
        }
        default: 
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15), 
                "Invalid field index: " + i);
        }
    }

    /**
     * Returns the column encoded for XML by StorageBase.stringToXMLData; setXMLField decodes the
     * same text with xmlDataToString.
     */
    public String getXMLField(int i, Object p_user)
        throws CCStorageException 
    {
        if (!(p_user instanceof UserInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5), 
                "Invalid object passed to CCUserTables.getSQLField.");
        }

        UserInfo user = (UserInfo) p_user;

        switch (i) {
        case CN:
        case UserName:
        case FirstName:
        case LastName:
        case GroupName:
        case EMail:
        case PhoneNo:
        case CellNo:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Password:
        case Control:
        case UId: 
        case StaticPasswdStartDate: 
        case StaticPasswdEndDate: 
        {
            // getString runs before the encoding, so the UTF-8 size check applies to the unencoded
            // value.
            return StorageBase.stringToXMLData(getString(i, user));
        }
        default: 
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7), 
                "Invalid field index: " + i);
        }
    }

    /**
     * Returns a column as a Java object for the object-based path. Strings come from getString;
     * dates are returned as their getDateString text, not as CCDate objects, so setObjects can
     * take the same values back through getDate.
     */
    public Object getObjects(int i, Object p_user)
        throws CCStorageException 
    {
        if (!(p_user instanceof UserInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6), 
                "Invalid object passed to CCUserTables.getSQLField.");
        }

        UserInfo user = (UserInfo) p_user;

        switch (i) {
        case CN:
        case UserName:
        case FirstName:
        case LastName:
        case GroupName:
        case EMail:
        case PhoneNo:
        case CellNo:
        case CreatedBy:
        case ModifiedBy:
        case Password:
        case UId: 
            return (getString(i, user));

        case StaticPasswdStartDate: 
            return (getString(i, user));

        case StaticPasswdEndDate: 
            return (getString(i, user));

        // These two date cases read the record directly rather than calling getString; the result
        // is the same text or null.
        case CreatedDate:
        {
            CCDate date = user.getCreatedDate();
            return ((date == null) ? null : date.getDateString());
        }

        case ModifiedDate:
        {
            CCDate date = user.getModifiedDate();
            return ((date == null) ? null : date.getDateString());
        }

        // Control is never exposed through this path, which matches setObjects ignoring it.
        case Control:
            return (null);

        default: 
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8), 
                "Invalid field index: " + i);
        }
    }

/**
 * Returns the given field from a user record.
 *
 * @param i Field to be returned.
 * @param user Object representing the user record.
 * @return The value of the specified field.
 */
    private String getString(int i, UserInfo user) 
        throws CCStorageException 
    {
        // tmp is used only by the plain string columns, which fall through to the size check after
        // the switch. Date and Control cases return early and skip that check.
        String tmp = null;

        switch (i) {
        // CN has no storage of its own and always reads as the user name.
        case CN:
        case UserName:
        {
            tmp = user.getUserName();
        }
        break;
        case FirstName:
        {
            tmp = user.getFirstName();
        }
        break;
        case LastName:
        {
            tmp = user.getLastName();
        }
        break;
        case GroupName:
        {
            tmp = user.getGroupName();
        }
        break;
        case EMail:
        {
            tmp = user.getEMail();
        }
        break;
        case PhoneNo:
        {
            tmp = user.getPhoneNo();
        }
        break;
        case CellNo:
        {
            tmp = user.getCellNo();
        }
        break;
        case CreatedBy:
        {
            tmp = user.getCreatedBy();
        }
        break;
        case CreatedDate:
        {
            // A record with no created date yields null rather than throwing, and setString would
            // then get null back on the next load.
            CCDate date = user.getCreatedDate();
            return ((date == null) ? null : date.getDateString());
        }

        case ModifiedBy:
        {
            tmp = user.getModifiedBy();
        }
        break;
        case Password:
        {
            tmp = user.getPassword();
        }
        break;
        case Control:
        {
            // The record's current control value is returned as is, with no size check, so it can
            // be stored and later verified by checkControl in setString.
            return (user.getControl());
        }

        case ModifiedDate:
        {
            CCDate date = user.getModifiedDate();
            return ((date == null) ? null : date.getDateString());
        }
        case UId: 
        {
            tmp = user.getUserId();
        }
        break;
        case StaticPasswdStartDate:
        {
            CCDate date = user.getStaticPasswdStartDate();
            return ((date == null) ? null : date.getDateString());
        }
        case StaticPasswdEndDate:
        {
            CCDate date = user.getStaticPasswdEndDate();
            return ((date == null) ? null : date.getDateString());
        }
        default: 
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9), 
                "Invalid field index: " + i);
        }

        // The limit comes from the CCField registered for index i in the static block, so a
        // field's declared size is the limit enforced here.
        CCField field = getTableFields().getField(i);

        try {
            // The limit is checked in UTF-8 bytes, not characters. For example, "José" is 4
            // characters but 5 bytes, so a field of size 4 rejects it. A null value skips the
            // check and is returned as null.
            if ((tmp != null) && (tmp.getBytes("UTF8").length > field.getSize())) {
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1), 
                    "Invalid size (" + tmp.length() + ") for field " + getTableFields().getField(i).getName() + ".");
            }
        }
        catch (UnsupportedEncodingException ex) {
            // "UTF8" is a standard Java charset alias, so this branch is reached only if the
            // runtime cannot encode UTF-8.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1), "Field encoding exception", ex);
        }

        return (tmp);
    }

    /**
     * Tells whether a column holds a real value or the UserInfo "not present" sentinel. Each test
     * uses != on references, so only the exact object returned by the matching notPresent method
     * counts as absent; an equal but separate object counts as present.
     */
    public boolean isPresent(int i, Object p_user)
        throws CCStorageException 
    {
        if (!(p_user instanceof UserInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7), 
                "Invalid field index: " + i);
        }

        UserInfo user = (UserInfo) p_user;

        switch (i) {
        case CN:
        case UserName:
        {
            // CN shares the user-name test because CN is read from the user name.
            return (user.getUserName() != UserInfo.notPresentUserName());
        }
        case FirstName:
        {
            return (user.getFirstName() != UserInfo.notPresentFirstName());
        }
        case LastName:
        {
            return (user.getLastName() != UserInfo.notPresentLastName());
        }
        case GroupName:
        {
            return (user.getGroupName() != UserInfo.notPresentGroupName());
        }
        case EMail:
        {
            return (user.getEMail() != UserInfo.notPresentEMail());
        }
        case PhoneNo:
        {
            return (user.getPhoneNo() != UserInfo.notPresentPhoneNo());
        }
        case CellNo:
        {
            return (user.getCellNo() != UserInfo.notPresentCellNo());
        }
        case CreatedBy:
        {
            return (user.getCreatedBy() != UserInfo.notPresentCreatedBy());
        }
        case CreatedDate:
        {
            return (user.getCreatedDate() != UserInfo.notPresentCreatedDate());
        }
        case ModifiedBy:
        {
            return (user.getModifiedBy() != UserInfo.notPresentModifiedBy());
        }
        case Password:
        {
            return (user.getPassword() != UserInfo.notPresentPassword());
        }
        // Control always reports present, since it is computed from the record rather than stored
        // in it.
        case Control:
            return (true);

        case ModifiedDate:
        {
            return (user.getModifiedDate() != UserInfo.notPresentModifiedDate());
        }
        case UId: 
        {
            return (user.getUserId() != UserInfo.notPresentUserId());
        }
        case StaticPasswdStartDate:
        {
            return (user.getStaticPasswdStartDate() != UserInfo.notPresentStaticPasswdStartDate());
        }
        case StaticPasswdEndDate:
        {
            return (user.getStaticPasswdEndDate() != UserInfo.notPresentStaticPasswdEndDate());
        }
        default: 
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11), 
                "Invalid field index: " + i);
        }
    }

    /**
     * Marks a column absent by storing the UserInfo sentinel for it. isPresent then returns false
     * for that column, because the same sentinel reference is stored. CN and Control have nothing
     * stored, so they are left unchanged.
     */
    public void setNotPresent(int i, Object p_user)
        throws CCStorageException 
    {
        if (!(p_user instanceof UserInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8), 
                "Invalid object passed to CCLicenseTables.isPresent.");
        }

        UserInfo user = (UserInfo) p_user;

        switch (i) {
        case CN:
            break;
        case UserName:
        {
            user.setUserName(UserInfo.notPresentUserName());
        }
        break;
        case FirstName:
        {
            user.setFirstName(UserInfo.notPresentFirstName());
        }
        break;
        case LastName:
        {
            user.setLastName(UserInfo.notPresentLastName());
        }
        break;
        case GroupName:
        {
            user.setGroupName(UserInfo.notPresentGroupName());
        }
        break;
        case EMail:
        {
            user.setEMail(UserInfo.notPresentEMail());
        }
        break;
        case PhoneNo:
        {
            user.setPhoneNo(UserInfo.notPresentPhoneNo());
        }
        break;
        case CellNo:
        {
            user.setCellNo(UserInfo.notPresentCellNo());
        }
        break;
        case CreatedBy:
        {
            user.setCreatedBy(UserInfo.notPresentCreatedBy());
        }
        break;
        case CreatedDate:
        {
            user.setCreatedDate(UserInfo.notPresentCreatedDate());
        }
        break;
        case ModifiedBy:
        {
            user.setModifiedBy(UserInfo.notPresentModifiedBy());
        }
        break;
        case ModifiedDate:
        {
            user.setModifiedDate(UserInfo.notPresentModifiedDate());
        }
        break;
        case Password:
        {
            user.setPswdHash(UserInfo.notPresentPassword());
        }
        break;
        case Control:
            break;
        case UId: 
        {
            user.setUserId(UserInfo.notPresentUserId());
        }
        break;
        case StaticPasswdStartDate: 
        {
            user.setStaticPasswdStartDate(UserInfo.notPresentStaticPasswdStartDate());
        }
        break;
        case StaticPasswdEndDate: 
        {
            user.setStaticPasswdEndDate(UserInfo.notPresentStaticPasswdEndDate());
        }
        break;
        default: 
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12), 
                "Invalid field index: " + i);
        }
    }

    /**
     * Removes the column's attribute from the set, using the field name registered for index i. An
     * index with no registered field is passed straight to getTableFields().getField(i).
     */
    public void remove(int i, CCAttributeSet args)
        throws CCStorageException 
    {
        CCField field = getTableFields().getField(i);
        args.remove(field.getName());
    }

    /**
     * Returns the sentinel that setNotPresent would store for a column. Unlike the other switches,
     * this one does not throw on an unknown index: Control and any index outside 0 to 16 both fall
     * through to the final null.
     */
    public Object getNotPresentValue(int i)
        throws CCStorageException 
    {
        switch (i) {
        case CN:
        case UserName:
            // CN and UserName share one sentinel, matching isPresent, which checks CN through the
            // user name.
            return (UserInfo.notPresentUserName());
        case FirstName:
            return (UserInfo.notPresentFirstName());
        case LastName:
            return (UserInfo.notPresentLastName());
        case GroupName:
            return (UserInfo.notPresentGroupName());
        case EMail:
            return (UserInfo.notPresentEMail());
        case PhoneNo:
            return (UserInfo.notPresentPhoneNo());
        case CellNo:
            return (UserInfo.notPresentCellNo());
        case CreatedBy:
            return (UserInfo.notPresentCreatedBy());
        case CreatedDate:
            return (UserInfo.notPresentCreatedDate());
        case ModifiedBy:
            return (UserInfo.notPresentModifiedBy());
        case ModifiedDate:
            return (UserInfo.notPresentModifiedDate());
        case Password:
            return (UserInfo.notPresentPassword());
        // Control has no sentinel; the break leads to the null return below.
        case Control:
            break;
        case UId: 
            return (UserInfo.notPresentUserId());
        case StaticPasswdStartDate: 
            return (UserInfo.notPresentStaticPasswdStartDate());
        case StaticPasswdEndDate: 
            return (UserInfo.notPresentStaticPasswdEndDate());
        }

        return (null);
    }

    /**
     * Resets one column of the record to the UserInfo default for it; the Password default goes
     * through setPswdHash. CN and Control are left untouched, because neither has a stored value
     * on the record.
     */
    public void setDefault(int i, Object p_user)
        throws CCStorageException 
    {
        if (!(p_user instanceof UserInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9), 
                "Invalid object passed to CCLicenseTables.isPresent.");
        }

        UserInfo user = (UserInfo) p_user;

        switch (i) {
        case CN:
            break;
        case UserName:
        {
            user.setUserName(UserInfo.defaultUserName());
        }
        break;
        case FirstName:
        {
            user.setFirstName(UserInfo.defaultFirstName());
        }
        break;
        case LastName:
        {
            user.setLastName(UserInfo.defaultLastName());
        }
        break;
        case GroupName:
        {
            user.setGroupName(UserInfo.defaultGroupName());
        }
        break;
        case EMail:
        {
            user.setEMail(UserInfo.defaultEMail());
        }
        break;
        case PhoneNo:
        {
            user.setPhoneNo(UserInfo.defaultPhoneNo());
        }
        break;
        case CellNo:
        {
            user.setCellNo(UserInfo.defaultCellNo());
        }
        break;
        case CreatedBy:
        {
            user.setCreatedBy(UserInfo.defaultCreatedBy());
        }
        break;
        case CreatedDate:
        {
            user.setCreatedDate(UserInfo.defaultCreatedDate());
        }
        break;
        case ModifiedBy:
        {
            user.setModifiedBy(UserInfo.defaultModifiedBy());
        }
        break;
        case ModifiedDate:
        {
            user.setModifiedDate(UserInfo.defaultModifiedDate());
        }
        break;
        case Password:
        {
            user.setPswdHash(UserInfo.defaultPassword());
        }
        break;
        case Control:
            break;
        case UId: 
        {
            user.setUserId(UserInfo.defaultUserId());
        }
        break;
        case StaticPasswdStartDate: 
        {
            user.setStaticPasswdStartDate(UserInfo.defaultStaticPasswdStartDate());
        }
        break;
        case StaticPasswdEndDate: 
        {
            user.setStaticPasswdEndDate(UserInfo.defaultStaticPasswdEndDate());
        }
        break;
        default: 
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13), 
                "Invalid field index: " + i);
        }
    }

    /**
     * Writes a column's default into an attribute set under the field's registered name, mirroring
     * setDefault for records. CN receives the default user name under its own attribute name;
     * Control adds nothing.
     */
    public void setDefault(int i, CCAttributeSet args)
        throws CCStorageException 
    {
        // The field lookup runs before the switch, so an unknown index fails in getField before
        // the invalid-index exception below is reached.
        CCField field = getTableFields().getField(i);
        String attr = field.getName();

        switch (i) {
        case CN:
        case UserName:
            args.put(attr, UserInfo.defaultUserName());
            break;
        case FirstName:
            args.put(attr, UserInfo.defaultFirstName());
            break;
        case LastName:
            args.put(attr, UserInfo.defaultLastName());
            break;
        case GroupName:
            args.put(attr, UserInfo.defaultGroupName());
            break;
        case EMail:
            args.put(attr, UserInfo.defaultEMail());
            break;
        case PhoneNo:
            args.put(attr, UserInfo.defaultPhoneNo());
            break;
        case CellNo:
            args.put(attr, UserInfo.defaultCellNo());
            break;
        case CreatedBy:
            args.put(attr, UserInfo.defaultCreatedBy());
            break;
        case CreatedDate:
            args.put(attr, UserInfo.defaultCreatedDate());
            break;
        case ModifiedBy:
            args.put(attr, UserInfo.defaultModifiedBy());
            break;
        case ModifiedDate:
            args.put(attr, UserInfo.defaultModifiedDate());
            break;
        case Password:
            args.put(attr, UserInfo.defaultPassword());
            break;
        case UId: 
            args.put(attr, UserInfo.defaultUserId());
            break;
        case StaticPasswdStartDate: 
		    args.put(attr, UserInfo.defaultStaticPasswdStartDate());
		    break;
        case StaticPasswdEndDate: 
		    args.put(attr, UserInfo.defaultStaticPasswdEndDate());
		    break;
        case Control:
            break;
        default: 
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14), 
                "Invalid field index: " + i);
        }
    }
}
