/*
 * Converts OperatorInfo objects to and from the storage forms of the CCOperator table: SQL rows,
 * single- and multi-valued LDAP attributes, XML text and plain Java values. Each field has a fixed
 * integer index. OPERATOR_TABLE and OPERATOR_NAMES tie each index to its CCField definition and
 * name. Most public setters and getters switch on that index and hand off to the private
 * setString/setInt/setBytes or getString/getInt/getBytes helpers, which touch OperatorInfo. The
 * class is a singleton, and prepareForCreate adds two well-known operator records to the shared
 * static table definition. Organizations and PermissionSet are multi-valued: the SQL methods skip
 * them, the LDAP MV methods carry them as arrays, and XML flattens each into one string.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsSet;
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
import java.util.Vector;

/**
 * Operator values stored into database
 */
public class CCOperatorTables
extends CCTable
implements Serializable {
    /**
     * Field indexes run consecutively from 0 in declaration order. They are both the slot
     * positions in OPERATOR_TABLE and the switch keys of every accessor below, so inserting a
     * constant shifts every later index. Any such change must be mirrored in both static blocks,
     * in every switch and in OperatorTableSize.
     */
    public static final int CN = 0;
    public static final int OperatorName = CN+1;
    public static final int Description = OperatorName+1;
    public static final int LogonMode = Description+1;
    public static final int Password = LogonMode+1;
    public static final int TokenName = Password+1;
    public static final int OrgName = TokenName+1;
    public static final int BaseDN = OrgName+1;
    public static final int OwnerName = BaseDN+1;
    public static final int Role = OwnerName+1;
    public static final int LDAPUser = Role+1;
    public static final int LDAPPassword = LDAPUser+1;
    public static final int LDAPURL = LDAPPassword+1;
    public static final int Anonymous = LDAPURL+1;
    public static final int CreatedBy = Anonymous+1;
    public static final int CreatedDate = CreatedBy+1;
    public static final int ModifiedBy = CreatedDate+1;
    public static final int ModifiedDate = ModifiedBy+1;
    public static final int Organizations = ModifiedDate+1;
    public static final int PermissionSet = Organizations+1;
    /**
     * Control is the highest index, 20. A caller that applies fields in index order therefore
     * reaches Control after every data field.
     */
    public static final int Control = PermissionSet + 1;
    /**
     * This is derived from PermissionSet, not Control. PermissionSet is 19, so the size is 21,
     * exactly one slot for each index from 0 to 20. A field added after Control needs this
     * expression changed, because it does not follow Control.
     */
    private static final int OperatorTableSize = PermissionSet + 2;

    /**
     * Table of fields describing the Operator
     */
    public static final CCTableFields OPERATOR_TABLE
        = new CCTableFields("CCOperator", "Defines a system operator (administrator)",
                                  OperatorTableSize);
    static {   // Initialize the operator table.
        // Each addField places a CCField definition at its index. The 21 calls cover every index
        // from CN to Control once, which matches OperatorTableSize.
        OPERATOR_TABLE.addField(CN, CCField.sm_fCN);
        // OperatorName alone is registered through getPrimary(). TokenName and OrgName use
        // getOracleFix() variants, and the rest use the shared definitions as they are.
        OPERATOR_TABLE.addField(OperatorName, CCField.sm_fOperatorName.getPrimary());
        OPERATOR_TABLE.addField(Description, CCField.sm_fDescription);
        OPERATOR_TABLE.addField(LogonMode, CCField.sm_fLogonMode);
        OPERATOR_TABLE.addField(Password, CCField.sm_fPassword);
        OPERATOR_TABLE.addField(TokenName, CCField.sm_fTokenName.getOracleFix());
        OPERATOR_TABLE.addField(OrgName, CCField.sm_fOrgName.getOracleFix());
        OPERATOR_TABLE.addField(BaseDN, CCField.sm_fBaseDN);
        OPERATOR_TABLE.addField(OwnerName, CCField.sm_fOwnerName);
        OPERATOR_TABLE.addField(Role, CCField.sm_fRole);
        OPERATOR_TABLE.addField(LDAPUser, CCField.sm_fLDAPUser);
        OPERATOR_TABLE.addField(LDAPPassword, CCField.sm_fLDAPPassword);
        OPERATOR_TABLE.addField(LDAPURL, CCField.sm_fLDAPURL);
        OPERATOR_TABLE.addField(Anonymous, CCField.sm_fAnonymous);
        OPERATOR_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
        OPERATOR_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
        OPERATOR_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
        OPERATOR_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
        OPERATOR_TABLE.addField(Organizations, CCField.sm_fOrganizations);
        OPERATOR_TABLE.addField(PermissionSet, CCField.sm_fPermissionsSet);
        OPERATOR_TABLE.addField(Control, CCField.sm_fControl);
    }

    /**
     * Mapping from constants to names of the fields.
     */
    public static final Hashtable OPERATOR_NAMES = new Hashtable();
    static {   // Initialize the operator names map.
        // Reverse lookup from each field's name to its boxed index, covering the same 21 fields as
        // OPERATOR_TABLE. The names come from the same CCField objects, so a new field needs both
        // an entry here and an addField above with the same index.
        OPERATOR_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        OPERATOR_NAMES.put(CCField.sm_fOperatorName.getName(), new Integer(OperatorName));
        OPERATOR_NAMES.put(CCField.sm_fDescription.getName(), new Integer(Description));
        OPERATOR_NAMES.put(CCField.sm_fLogonMode.getName(), new Integer(LogonMode));
        OPERATOR_NAMES.put(CCField.sm_fPassword.getName(), new Integer(Password));
        OPERATOR_NAMES.put(CCField.sm_fTokenName.getName(), new Integer(TokenName));
        OPERATOR_NAMES.put(CCField.sm_fOrgName.getName(), new Integer(OrgName));
        OPERATOR_NAMES.put(CCField.sm_fBaseDN.getName(), new Integer(BaseDN));
        OPERATOR_NAMES.put(CCField.sm_fOwnerName.getName(), new Integer(OwnerName));
        OPERATOR_NAMES.put(CCField.sm_fRole.getName(), new Integer(Role));
        OPERATOR_NAMES.put(CCField.sm_fLDAPUser.getName(), new Integer(LDAPUser));
        OPERATOR_NAMES.put(CCField.sm_fLDAPPassword.getName(), new Integer(LDAPPassword));
        OPERATOR_NAMES.put(CCField.sm_fLDAPURL.getName(), new Integer(LDAPURL));
        OPERATOR_NAMES.put(CCField.sm_fAnonymous.getName(), new Integer(Anonymous));
        OPERATOR_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
        OPERATOR_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
        OPERATOR_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
        OPERATOR_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
        OPERATOR_NAMES.put(CCField.sm_fOrganizations.getName(), new Integer(Organizations));
        OPERATOR_NAMES.put(CCField.sm_fPermissionsSet.getName(), new Integer(PermissionSet));
        OPERATOR_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
    }


    /**
     * The instance of the table.
     */
    private static final CCOperatorTables m_table = new CCOperatorTables();

    /**
     * Constructor for singleton class
     */
    private CCOperatorTables() {}

    /**
     * Return the instance of the class
     */
    public static final CCTable getInstance() { return m_table; }

    /**
     * Return the list of fields
     * @return the field describing the table
     */
    public CCTableFields getTableFields() { return OPERATOR_TABLE; }

    /**
     * Procedure called in order to create an initial table.
     */
    public void prepareForCreate()
    {
        // Build well-known records.
    	CCDate date = CCDate.getCurrentDate();
    	
        // Build the default entry
    	OperatorInfo operatorInfo = new OperatorInfo("admin"
    			                 , "initial admin operator"
                                 , (byte) 0
                                 , "cryptoadmin"
                                 , null
                                 , null
                                 , OperatorInfo.superOperatorOwnerName()
                                 , OperatorInfo.defaultRole()
                                 , date
                                 , OperatorInfo.allOrganizations()
        		                 , (PermissionsSet)PermissionsSet.getAllPermissionsSet().clone()
        );
        // The record is appended to the static OPERATOR_TABLE shared through the singleton, and
        // isPreDefined later matches operators against the records held there. Both seeded records
        // use the one CCDate taken at the start of this method.
        OPERATOR_TABLE.addRecord(operatorInfo);
        
        // The second seeded operator differs from the first only in name, description, the literal
        // owner name "Admin" and the token-requestor permission set in place of the full one. The
        // remaining arguments are identical.
        OperatorInfo tokenRequestor = new OperatorInfo(
           "tokenrequestor"
           , "CRYPTODeploy token requestor"
           , (byte) 0
           , "cryptoadmin"
           , null
           , null
           , "Admin"
           , OperatorInfo.defaultRole()
           , date
           , OperatorInfo.allOrganizations()
           , (PermissionsSet)PermissionsSet.getTokenRequestorPermissionsSet().clone()
       );
       // Each permission set argument is the result of clone() on the set returned by the
       // PermissionsSet getter, not the getter's object itself.
       OPERATOR_TABLE.addRecord(tokenRequestor);
    }

    /**
     * @return the list of predefined names
     */
    public Hashtable getHashtable() { return OPERATOR_NAMES; }

    /**
     * Check if a given Operator is pre-defined.
     * @param pObject the Operator to check
     * @return true if the Operator is pre-defined during the table creation
     */
    public boolean isPreDefined(Object pObject) {
        // A null argument, or any object that is not an OperatorInfo, fails the instanceof test
        // and yields false without an exception.
        if (pObject instanceof OperatorInfo) {
            OperatorInfo operatorInfo = (OperatorInfo)pObject;
            // Only records held in OPERATOR_TABLE count. While it holds none, for example before
            // prepareForCreate has run, every operator is reported as not predefined.
            Vector vRecords = OPERATOR_TABLE.getRecords();
            for (int i = 0; i < vRecords.size(); i++) {
                // Matching relies on OperatorInfo.equals, called on the candidate with each stored
                // record in turn. The cost is linear in the number of stored records.
                if (operatorInfo.equals(vRecords.elementAt(i)))
                    return true;
            }
        }
        return false;
    }

    /**
     * Load the value of a field from a result set into the object.
     * @param fieldIndex the index of the field to be set.
     * @param valueIndex the column in the result set of the value.
     * @param resultSet the result set from which to obtain the value.
     * @param pObject the object storing the data.
     * @return true if the string value from the result set was successfully inserted.
     */
    public boolean setSQLField(int fieldIndex, int valueIndex, ResultSet resultSet, Object pObject)
        throws SQLException, CCStorageException {
        // The type check sits outside the try below, so this exception reaches the caller directly
        // rather than through the corrupted-field wrapper.
        if (!(pObject instanceof OperatorInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1)
                                              , "Invalid object passed to CCOperatorTables.setSQLField."
            );
        OperatorInfo operatorInfo = (OperatorInfo)pObject;
        try {
            // Dispatch by storage type: text columns, integer columns, and the password hash kept
            // as a string. The multi-valued fields have no column on this path.
            switch (fieldIndex) {
                case CN:
                case OperatorName:
                case Description:
                case TokenName:
                case OrgName:
                case BaseDN:
                case OwnerName:
                case Role:
                case LDAPUser:
                case LDAPPassword:
                case LDAPURL:
                case CreatedBy:
                case CreatedDate:
                case ModifiedBy:
                case ModifiedDate:
                case Control:
                    // The raw column text passes through the inherited oracleInFix, with its field
                    // index, before setString converts it. There, dates are parsed with new CCDate
                    // and a Control value runs the record's integrity check.
                    setString(fieldIndex, oracleInFix(fieldIndex, resultSet.getString(valueIndex)), operatorInfo);
                    break;
                case LogonMode:
                case Anonymous:
                    // The column is read as an int. For LogonMode, setInt then narrows it to a
                    // byte, so a stored 300 would arrive as 44.
                    setInt(fieldIndex, resultSet.getInt(valueIndex), operatorInfo);
                    break;
                case Password:
                    // The password hash is kept as text in the row and turned back into bytes by
                    // StorageBase.stringToByte. This pairs with the byteToString call in
                    // getSQLField.
                    setBytes(fieldIndex, StorageBase.stringToByte(resultSet.getString(valueIndex))
                            , operatorInfo);
                    break;
                case Organizations: 
                    // Returning false tells the caller that this field was not taken from the
                    // result set. Organizations and PermissionSet are applied only by
                    // setLDAPMVField and setXMLField.
                    return false;
                case PermissionSet:
                    return false;
                default:
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1)
                      , "Invalid field index: " + fieldIndex);
            }
        }
        catch (CCStorageException storageEx) {
            // Storage exceptions, such as a failed control check or an unknown index from the
            // switch, are rethrown unchanged. Their own message ids therefore survive instead of
            // being relabelled as corruption.
            throw storageEx;
        }
        catch (Throwable e) {
            // Any other failure becomes a corrupted-field CCStorageException that carries the
            // original cause. This includes an SQLException thrown by the result set inside the
            // try.
            String value = null;
            // Obtain the value for reporting
            try {
                // The column is read a second time only to enrich the message. If that read throws
                // or the column is SQL NULL, the placeholder is used, so reporting never replaces
                // the original error.
                value = resultSet.getString(valueIndex);
            }
            catch (Throwable ee) {
                // ignored
            }
            if (value == null)
                value = "<not available>";
            // The message embeds the field index and raw text. For example, a failure on LogonMode
            // whose column reads "x" yields "Corrupted field 3, value 'x' in Operator record."
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1)
              , "Corrupted field " + fieldIndex + ", value '" + value + "' in Operator record."
              , e
            );
        }
        // Reached only when the field was actually applied to the object.
        return true;
    }

    /**
     * Set the value of an object stored in the LDAP database.
     * @param fieldIndex the index of the field to change
     * @param value the string value to set
     * @param pObject the object to save in
     */
    public void setLDAPField(int fieldIndex, String value, Object pObject)
        throws CCStorageException {
        if (!(pObject instanceof OperatorInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2)
                                              , "Invalid object passed to CCOperatorTables.setLDAPField."
            );
        OperatorInfo operatorInfo = (OperatorInfo)pObject;
        // Unlike setSQLField, values arrive as plain strings with no Oracle fix and no wrapping of
        // failures. Any exception from parsing or setting therefore reaches the caller as it is.
        switch (fieldIndex) {
            case CN:
            case OperatorName:
            case Description:
            case TokenName:
            case OrgName:
            case BaseDN:
            case OwnerName:
            case Role:
            case LDAPUser:
            case LDAPPassword:
            case LDAPURL:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                setString(fieldIndex, value, operatorInfo);
                break;
            case LogonMode:
            case Anonymous:
                // new Integer(value) parses decimal text. A null or non-numeric value throws
                // NumberFormatException, which is not caught here.
                setInt(fieldIndex, new Integer(value).intValue(), operatorInfo);
                break;
            case Password:
                setBytes(fieldIndex, StorageBase.stringToByte(value), operatorInfo);
                break;
            // Organizations and PermissionSet land here and throw, because their multi-valued
            // values must go through setLDAPMVField.
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2)
                  , "Invalid field index: " + fieldIndex
                );
        }
    }
    
    /**
     * Applies one multi-valued LDAP attribute. The values array goes straight to the matching
     * OperatorInfo setter without any conversion.
     */
    public void setLDAPMVField(int fieldIndex, String [] values, Object pObject) throws CCStorageException {
    	if (!(pObject instanceof OperatorInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3)
                                              , "Invalid object passed to CCOperatorTables.setLDAPMVField.");
    	OperatorInfo operatorInfo = (OperatorInfo) pObject;
    	// Only Organizations and PermissionSet are applied. Every other index is ignored
    	// without error, unlike setLDAPField, which throws on an unknown index.
    	switch (fieldIndex) {
    		case Organizations: 
    			operatorInfo.setOrganizations(values);
    			break;
    		case PermissionSet:
    			operatorInfo.setPermissionsSet(values);
    			break;
            default:
            	break;
    	}
    }

    /**
     * Set the value of an object read from a XML file.
     * @param fieldIndex the index of the field to change
     * @param value the string value to set
     * @param pObject the object to save in
     */
    public void setXMLField(int fieldIndex, String value, Object pObject)
        throws CCStorageException {
        if (!(pObject instanceof OperatorInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4)
                                              , "Invalid object passed to CCOperatorTables.setXMLField."
            );
        OperatorInfo operatorInfo = (OperatorInfo)pObject;
        // XML carries every field, the multi-valued ones included, as a single string, and text
        // fields are decoded with StorageBase.xmlDataToString. For Organizations and
        // PermissionSet, setString then splits the decoded text with StorageBase.stringToArray.
        switch (fieldIndex) {
            case CN:
            case OperatorName:
            case Description:
            case TokenName:
            case OrgName:
            case BaseDN:
            case OwnerName:
            case Role:
            case LDAPUser:
            case LDAPPassword:
            case LDAPURL:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Organizations:
            case PermissionSet:
            case Control:
                setString(fieldIndex, StorageBase.xmlDataToString(value), operatorInfo);
                break;
            case LogonMode:
            case Anonymous:
                // As in setLDAPField, the number is parsed with new Integer, and a malformed value
                // escapes as NumberFormatException.
                setInt(fieldIndex, new Integer(value).intValue(), operatorInfo);
                break;
            case Password:
                // The password text skips xmlDataToString and is handed to stringToByte exactly as
                // read.
                setBytes(fieldIndex, StorageBase.stringToByte(value), operatorInfo);
                break;
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3)
                  , "Invalid field index: " + fieldIndex
                );
        }
    }

    /**
     * Set the value of an object from a vector of objects (usually strings).
     * @param fieldIndex the index of the field to fill in
     * @param value the value to set the field with
     * @param pObject the object to fill
     */
    public void setObjects(int fieldIndex, Object value, Object pObject)
        throws CCStorageException {
        if (!(pObject instanceof OperatorInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5)
                                              , "Invalid object passed to CCOperatorTables.setSQLField."
            );
        OperatorInfo operatorInfo = (OperatorInfo)pObject;
        // Values are expected to be typed already: String for text fields and byte[] for the
        // password. Numbers and dates go through the inherited getIntValue and getDate. A value of
        // the wrong class fails its cast with ClassCastException, which is not converted to a
        // storage exception.
        switch (fieldIndex) {
            case CN:
            case OperatorName:
            case Description:
            case TokenName:
            case OrgName:
            case BaseDN:
            case OwnerName:
            case Role:
            case LDAPUser:
            case LDAPPassword:
            case LDAPURL:
            case CreatedBy:
            case ModifiedBy:
                // Casting null to String succeeds, so a null text value is stored as null.
                setString(fieldIndex, (String)value, operatorInfo);
                break;
            case LogonMode:
            case Anonymous:
                setInt(fieldIndex, getIntValue(value), operatorInfo);
                break;
            case Password:
                setBytes(fieldIndex, (byte[])value, operatorInfo);
                break;
            case CreatedDate:
            case ModifiedDate:
                // The inherited getDate yields a string, and setString then builds a CCDate from
                // that string.
                setString(fieldIndex, getDate(value), operatorInfo);
                break;
            // Organizations, PermissionSet and Control are accepted but ignored. No object form of
            // them is applied, and the control check does not run on this path.
            case Organizations: break;
            case PermissionSet: break;
            case Control: break;
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4)
                  , "Invalid field index: " + fieldIndex
                );
        }
    }

    /**
     * Set the value of a string field.
     * @param fieldIndex the index of the field to change
     * @param value the value to change the field into
     * @param operatorInfo the object to be changed
     */
    private void setString(int fieldIndex, String value, OperatorInfo operatorInfo)
        throws CCStorageException {
        switch (fieldIndex) {
            case CN:
                // CN has no setter of its own: getString answers CN from the operator name, so a
                // CN value loaded here is discarded.
                break;
            case OperatorName:
                operatorInfo.setOperatorName(value);
                break;
            case Description:
                operatorInfo.setDescription(value);
                break;
            case TokenName:
                operatorInfo.setTokenName(value);
                break;
            case OrgName:
                operatorInfo.setOrgName(value);
                break;
            case BaseDN:
                operatorInfo.setBaseDN(value);
                break;
            case OwnerName:
                operatorInfo.setOwnerName(value);
                break;
            case Role:
                operatorInfo.setRole(value);
                break;
            case LDAPUser:
                operatorInfo.setLDAPUser(value);
                break;
            case LDAPPassword:
                operatorInfo.setLDAPPassword(value);
                break;
            case LDAPURL:
                operatorInfo.setLDAPURL(value);
                break;
            case CreatedBy:
                operatorInfo.setCreatedBy(value);
                break;
            case CreatedDate:
                // The stored text is parsed by the CCDate string constructor. The matching
                // getString case writes getDateString, so the two must stay in the same format.
                operatorInfo.setCreatedDate(new CCDate(value));
                break;
            case ModifiedBy:
                operatorInfo.setModifiedBy(value);
                break;
            case ModifiedDate:
                operatorInfo.setModifiedDate(new CCDate(value));
                break;
            case Organizations: 
            	// Multi-valued fields reach this method only from setXMLField. stringToArray
            	// splits the text that getXMLField builds with arrayToString.
            	operatorInfo.setOrganizations(StorageBase.stringToArray(value));
            	break;
            case PermissionSet:
            	operatorInfo.setPermissionsSet(StorageBase.stringToArray(value));
            	break;
            // The Control value is not saved. It is passed to checkControl, and a false result
            // marks the whole record as corrupt.
            case Control: {
                // Check the control field to see that the record was correctly loaded
                if (!operatorInfo.checkControl(value)) {
                    String logMessage = "Operator record " + operatorInfo.getIdentifyingName() + " is corrupt.";
                    CCUniqueMsgId msgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
                    // The failure is written to the operational alarm log before the throw, under
                    // the same message id, so it is recorded even if a caller swallows the
                    // exception.
                    CCProgram.getOperationalAlarmLog().error(msgId, logMessage);
                    throw new CCStorageException(msgId, logMessage);
                }
                break;
            }
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5)
                  , "Invalid field index: " + fieldIndex
                );
        }
    }

    /**
     * Set the value of an integer field.
     * @param fieldIndex the index of the field to change
     * @param value the value to change the field into
     * @param operatorInfo the object to be changed
     */
    private void setInt(int fieldIndex, int value, OperatorInfo operatorInfo)
        throws CCStorageException {
        switch (fieldIndex) {
            case LogonMode:
                // The int is narrowed to a byte and only its low eight bits survive: 257 becomes
                // 1, and 255 becomes -1.
                operatorInfo.setLogonMode((byte)value);
                break;
            case Anonymous:
                operatorInfo.setAnonymous(value);
                break;
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6)
                  , "Invalid field index: " + fieldIndex
                );
        }

    }

    /**
     * Set the value of a bytes field.
     * @param fieldIndex the index of the field to change
     * @param value the value to change the field into
     * @param operatorInfo the object to be changed
     */
    private void setBytes(int fieldIndex, byte[] value, OperatorInfo operatorInfo)
        throws CCStorageException {
        try {
            switch (fieldIndex) {
                case Password:
                    // Bytes loaded from storage go to setPasswordHash. setDefault instead uses
                    // setPassword for the default value.
                    operatorInfo.setPasswordHash(value);
                    break;
                default:
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7)
                      , "Invalid field index: " + fieldIndex
                    );
            }
        }
        catch (NullPointerException e) {
            // A NullPointerException raised while storing is turned into a CCStorageException that
            // keeps the cause, so this helper reports failures only as storage exceptions.
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NULL_POINTER)
              , "Attempting to set values in object with null reference.", e
            );
        }
    }

    /**
     * Write the value of a field of an object into a prepared statement.
     * @param fieldIndex the index of the field to return.
     * @param valueIndex the parameter where the value is to be written.
     * @param pStatement the statement in which to write the value.
     * @param pObject the object from which to obtain the value.
     * @return true if the value was stored into the statement, false otherwise.
     */
    public boolean getSQLField(int fieldIndex, int valueIndex, PreparedStatement pStatement
            , Object pObject) throws SQLException, CCStorageException {
        if (!(pObject instanceof OperatorInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6)
                                              , "Invalid object passed to CCOperatorTables.getSQLField."
            );
        OperatorInfo operatorInfo = (OperatorInfo)pObject;
        // valueIndex is the JDBC parameter position in the prepared statement and is unrelated to
        // fieldIndex. For example, OperatorName (index 1) may be bound at parameter 3.
        switch (fieldIndex) {
            case CN:
            case OperatorName:
            case TokenName:
            case OrgName:
            case Description:
            case BaseDN:
            case OwnerName:
            case Role:
            case LDAPUser:
            case LDAPPassword:
            case LDAPURL:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                // getString enforces the column size first, so an oversized value throws before
                // anything is bound. oracleOutFix then adapts the text for the column, paired with
                // oracleInFix in setSQLField.
                pStatement.setString(valueIndex, oracleOutFix(fieldIndex, getString(fieldIndex, operatorInfo)));
                break;
            case LogonMode:
            case Anonymous:
                pStatement.setInt(valueIndex, getInt(fieldIndex, operatorInfo));
                break;
            case Password:
                // The password hash is bound as the text from StorageBase.byteToString, which
                // setSQLField reads back with stringToByte.
                pStatement.setString(valueIndex, StorageBase.byteToString(getBytes(fieldIndex, operatorInfo)));
                break;
            // false signals that nothing was bound for these multi-valued fields.
            case Organizations: return false;
            case PermissionSet: return false;
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8)
                  , "Invalid field index: " + fieldIndex
                );
        }
        return true;
    }


    /**
     * Return the value of an object stored in the LDAP database.
     * @param fieldIndex the index of the field to return.
     * @param pObject the object from which to obtain the value.
     * @return the object value as a string.
     */
    public String getLDAPField(int fieldIndex, Object pObject)
        throws CCStorageException {
        if (!(pObject instanceof OperatorInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7)
                                              , "Invalid object passed to CCOperatorTables.getLDAPField."
            );
        OperatorInfo operatorInfo = (OperatorInfo)pObject;
        // Builds the single-valued LDAP text. Strings get no Oracle fix but are still size-checked
        // by getString, numbers become decimal strings, and the hash goes through byteToString.
        switch (fieldIndex) {
            case CN:
            case OperatorName:
            case TokenName:
            case OrgName:
            case Description:
            case BaseDN:
            case OwnerName:
            case Role:
            case LDAPUser:
            case LDAPPassword:
            case LDAPURL:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                return getString(fieldIndex, operatorInfo);
            case LogonMode:
            case Anonymous:
                return Integer.toString(getInt(fieldIndex, operatorInfo));
            case Password:
                return StorageBase.byteToString(getBytes(fieldIndex, operatorInfo));
            // null marks these as multi-valued fields, whose values come from getLDAPMVField
            // instead.
            case Organizations: return null;
            case PermissionSet: return null;
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9)
                  , "Invalid field index: " + fieldIndex
                );
        }
    }

    /**
     * Returns the multi-valued arrays straight from OperatorInfo. Any other index yields null
     * rather than throwing, unlike the single-valued getters.
     */
    public String[] getLDAPMVField(int fieldIndex, Object pObject) throws CCStorageException {
    	if (!(pObject instanceof OperatorInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8)
                                              , "Invalid object passed to CCOperatorTables.getLDAPMVField."
            );
    	OperatorInfo operatorInfo = (OperatorInfo) pObject;
    	switch (fieldIndex) {
    	    case Organizations:
    	    	return operatorInfo.getOrganizations();
    	    case PermissionSet: 
    	    	// PermissionSet is exported in its string-array form, the same array type that
    	    	// setPermissionsSet receives in setLDAPMVField.
    	    	return operatorInfo.getPermissionsSetStrings();
    	    default: return null;
    	}
    }

    /**
     * Return the value of an object stored in XML format.
     * @param fieldIndex the index of the field to return.
     * @param pObject the object from which to obtain the value.
     * @return the object value as a string.
     */
    public String getXMLField(int fieldIndex, Object pObject)
        throws CCStorageException {
        if (!(pObject instanceof OperatorInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9)
                                              , "Invalid object passed to CCOperatorTables.getXMLField."
            );
        OperatorInfo operatorInfo = (OperatorInfo)pObject;
        switch (fieldIndex) {
            case CN:
            case OperatorName:
            case TokenName:
            case OrgName:
            case Description:
            case BaseDN:
            case OwnerName:
            case Role:
            case LDAPUser:
            case LDAPPassword:
            case LDAPURL:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                // Text is size-checked by getString and then encoded with stringToXMLData, the
                // opposite direction to setXMLField's xmlDataToString.
                return StorageBase.stringToXMLData(getString(fieldIndex, operatorInfo));
            case LogonMode:
            case Anonymous:
                return Integer.toString(getInt(fieldIndex, operatorInfo));
            case Password:
                return StorageBase.byteToString(getBytes(fieldIndex, operatorInfo));
            case Organizations:
            	// Each multi-valued field is flattened into one string by arrayToString.
            	// setXMLField splits it back through setString's stringToArray.
            	return StorageBase.arrayToString(operatorInfo.getOrganizations());
            case PermissionSet:
            	return StorageBase.arrayToString(operatorInfo.getPermissionsSetStrings());
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10)
                  , "Invalid field index: " + fieldIndex
                );
        }
    }

    /**
     * return the value of a field.
     * @param fieldIndex the index of the field to return
     * @param pObject the object to read from
     */
    public Object getObjects(int fieldIndex, Object pObject)
        throws CCStorageException {
        if (!(pObject instanceof OperatorInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10)
                                              , "Invalid object passed to CCOperatorTables.getSQLField."
            );
        OperatorInfo operatorInfo = (OperatorInfo)pObject;
        // Returns values in the shapes setObjects accepts for most fields: String, Integer and
        // byte[]. Dates come back as date strings, whereas setObjects routes incoming dates
        // through getDate.
        switch (fieldIndex) {
            case CN:
            case OperatorName:
            case TokenName:
            case OrgName:
            case Description:
            case BaseDN:
            case OwnerName:
            case Role:
            case LDAPUser:
            case LDAPPassword:
            case LDAPURL:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
                return getString(fieldIndex, operatorInfo);
            case LogonMode:
            case Anonymous:
                return new Integer(getInt(fieldIndex, operatorInfo));
            case Password:
                return getBytes(fieldIndex, operatorInfo);
            // The multi-valued fields and Control have no object form and yield null.
            case Organizations: return null;
            case PermissionSet: return null;
            case Control: return null;
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11)
                  , "Invalid field index: " + fieldIndex
                );
        }
    }

    /**
     * Return the value of a string field.
     * @param fieldIndex the index of the field to return
     * @param operatorInfo the object to read from
     */
    private String getString(int fieldIndex, OperatorInfo operatorInfo)
        throws CCStorageException {
        // value stays null until a case assigns it. Only cases that leave the switch with break
        // reach the size check below.
        String value = null;
        switch (fieldIndex) {
            case CN:
            // CN shares OperatorName's value, which is why setString ignores CN on load.
            case OperatorName:
                value = operatorInfo.getOperatorName();
                break;
            case Description:
                value = operatorInfo.getDescription();
                break;
            case TokenName:
                value = operatorInfo.getTokenName();
                break;
            case OrgName:
                value = operatorInfo.getOrgName();
                break;
            case BaseDN:
                value = operatorInfo.getBaseDN();
                break;
            case OwnerName:
                value = operatorInfo.getOwnerName();
                break;
            case Role:
                value = operatorInfo.getRole();
                break;
            case LDAPUser:
                value = operatorInfo.getLDAPUser();
                break;
            case LDAPPassword:
                value = operatorInfo.getLDAPPassword();
                break;
            case LDAPURL:
                value = operatorInfo.getLDAPURL();
                break;
            case CreatedBy:
                value = operatorInfo.getCreatedBy();
                break;
            case CreatedDate: {
                CCDate createdDate = operatorInfo.getCreatedDate();
                // The date and Control cases return directly and skip the size check; a missing
                // date yields null.
                return createdDate == null ? null : createdDate.getDateString();
            }
            case ModifiedBy:
                value = operatorInfo.getModifiedBy();
                break;
            case ModifiedDate: {
                CCDate modifiedDate = operatorInfo.getModifiedDate();
                return modifiedDate == null ? null : modifiedDate.getDateString();
            }
            case Control:
                return operatorInfo.getControl();
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12)
                  , "Invalid field index: " + fieldIndex
                );
        }
        // Check the field size.
        CCField field = getTableFields().getField(fieldIndex);
        try {
            // The limit is compared with the UTF-8 byte length, not the character count. A
            // 10-character name made of two-byte characters is 20 bytes and fails a size of 16,
            // while the message reports value.length(), which is 10. A null value is never
            // checked.
            if ((value != null) && (value.getBytes("UTF8").length > field.getSize())) {
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1)
                  , "Invalid size (" + value.length() + ") for field "
                    + getTableFields().getField(fieldIndex).getName() + "."
                );
            }
        }
        catch (UnsupportedEncodingException e) {
            // String.getBytes with a charset name declares UnsupportedEncodingException, and the
            // Java platform must support UTF-8. The checked exception still has to be handled, so
            // it is mapped to a storage exception.
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1)
              , "Field encoding exception", e
            );
        }

        // A value that fits is returned as it is, and null is returned as null.
        return value;
    }

    /**
     * Return the value of an integer field.
     * @param fieldIndex the index of the field to return
     * @param operatorInfo the object to read from
     */
    private int getInt(int fieldIndex, OperatorInfo operatorInfo)
        throws CCStorageException {
        switch (fieldIndex) {
            case LogonMode:
                // Only LogonMode and Anonymous are integer fields; any other index is reported as
                // an invalid-index storage exception.
                return operatorInfo.getLogonMode();
            case Anonymous:
                return operatorInfo.getAnonymous();
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13)
                  , "Invalid field index: " + fieldIndex
                );
        }
    }

    /**
     * Return the value of a bytes field.
     * @param fieldIndex the index of the field to return
     * @param operatorInfo the object to read from
     */
    private byte[] getBytes(int fieldIndex, OperatorInfo operatorInfo)
        throws CCStorageException {
        switch (fieldIndex) {
            case Password:
                // The password is the only byte-array field.
                return operatorInfo.getPasswordHash();
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14)
                  , "Invalid field index: " + fieldIndex
                );
        }
    }

    /**
     * Check if a field is present in an object.
     * @param fieldIndex the index of the field to return
     * @param pObject the object to be checked
     * @return true if the field is present
     */
    public boolean isPresent(int fieldIndex, Object pObject)
        throws CCStorageException {
        if (!(pObject instanceof OperatorInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11)
                                              , "Invalid object passed to CCOperatorTables.isPresent."
            );
        OperatorInfo operatorInfo = (OperatorInfo)pObject;
        // Presence is decided by comparing with OperatorInfo's not-present values using !=. For
        // object-valued fields this tests reference identity, so a field counts as absent only
        // when it holds that very object, and an equal but distinct value counts as present.
        // LogonMode and Anonymous compare primitive values.
        switch (fieldIndex) {
            case CN:
            case OperatorName:
                // CN is answered from the operator name, consistent with getString.
                return operatorInfo.getOperatorName() != OperatorInfo.notPresentOperatorName();
            case Description:
                return operatorInfo.getDescription() != OperatorInfo.notPresentDescription();
            case LogonMode:
                return operatorInfo.getLogonMode() != OperatorInfo.notPresentLogonMode();
            case Password:
                return operatorInfo.getPasswordHash() != OperatorInfo.notPresentPasswordHash();
            case TokenName:
                return operatorInfo.getTokenName() != OperatorInfo.notPresentTokenName();
            case OrgName:
                return operatorInfo.getOrgName() != OperatorInfo.notPresentOrgName();
            case BaseDN:
                return operatorInfo.getBaseDN() != OperatorInfo.notPresentBaseDN();
            case OwnerName:
                return operatorInfo.getOwnerName() != OperatorInfo.notPresentOwnerName();
            case Role:
                return operatorInfo.getRole() != OperatorInfo.notPresentRole();
            case LDAPUser:
                return operatorInfo.getLDAPUser() != OperatorInfo.notPresentLDAPUser();
            case LDAPPassword:
                return operatorInfo.getLDAPPassword() != OperatorInfo.notPresentLDAPPassword();
            case LDAPURL:
                return operatorInfo.getLDAPURL() != OperatorInfo.notPresentLDAPURL();
            case Anonymous:
                return operatorInfo.getAnonymous() != OperatorInfo.notPresentAnonymous();
            case CreatedBy:
                return operatorInfo.getCreatedBy() != OperatorInfo.notPresentCreatedBy();
            case CreatedDate:
                return operatorInfo.getCreatedDate() != OperatorInfo.notPresentCreatedDate();
            case ModifiedBy:
                return operatorInfo.getModifiedBy() != OperatorInfo.notPresentModifiedBy();
            case ModifiedDate:
                return operatorInfo.getModifiedDate() != OperatorInfo.notPresentModifiedDate();
            case Organizations:
            	return operatorInfo.getOrganizations() != OperatorInfo.notPresentOrganizations();
            case PermissionSet:
            	return operatorInfo.getPermissionsSet() != OperatorInfo.notPresentPermissionsSet();
            // Control is reported as present unconditionally.
            case Control: return true;
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15)
                  , "Invalid field index: " + fieldIndex
                );
        }
    }

    /**
     * Returna value representing the NotPresent value of a field.
     * (for attribute operators in search filters)
     * @param fieldIndex the index of the field to return
     */
    public Object getNotPresentValue(int fieldIndex)
        throws CCStorageException {
            // The primitive not-present values are boxed, Byte for LogonMode and Integer for
            // Anonymous, so they can be returned as Object.
            switch (fieldIndex) {
                case CN:
                    return null;
                case OperatorName:
                    return OperatorInfo.notPresentOperatorName();
                case Description:
                    return OperatorInfo.notPresentDescription();
                case LogonMode:
                    return new Byte(OperatorInfo.notPresentLogonMode());
                case Password:
                    return OperatorInfo.notPresentPasswordHash();
                case TokenName:
                    return OperatorInfo.notPresentTokenName();
                case OrgName:
                    return OperatorInfo.notPresentOrgName();
                case BaseDN:
                    return OperatorInfo.notPresentBaseDN();
                case OwnerName:
                    return OperatorInfo.notPresentOwnerName();
                case Role:
                    return OperatorInfo.notPresentRole();
                case LDAPUser:
                    return OperatorInfo.notPresentLDAPUser();
                case LDAPPassword:
                    return OperatorInfo.notPresentLDAPPassword();
                case LDAPURL:
                    return OperatorInfo.notPresentLDAPURL();
                case Anonymous:
                    return new Integer(OperatorInfo.notPresentAnonymous());
                case CreatedBy:
                    return OperatorInfo.notPresentCreatedBy();
                case CreatedDate:
                    return OperatorInfo.notPresentCreatedDate();
                case ModifiedBy:
                    return OperatorInfo.notPresentModifiedBy();
                case ModifiedDate:
                    return OperatorInfo.notPresentModifiedDate();
            }
            // There is no default case: CN, Organizations, PermissionSet, Control and any unknown
            // index all return null without an exception, unlike the accessors above.
            return null;
    }

    /**
     * Set the default value of a field.
     * (The field that have their "identifying name" mapped to an internal one
     * for inserting into the database.
     * @param fieldIndex the index of the field to return
     * @param pObject the object to set
     */
    public void setDefault(int fieldIndex, Object pObject)
        throws CCStorageException {
        if (!(pObject instanceof OperatorInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_12)
                                              , "Invalid object passed to CCOperatorTables.setDefault."
            );
        OperatorInfo operatorInfo = (OperatorInfo)pObject;
        // Each data field receives its OperatorInfo default, while CN and Control are left
        // untouched.
        switch (fieldIndex) {
            case CN: break;
            case OperatorName:
                operatorInfo.setOperatorName(OperatorInfo.defaultOperatorName());
                break;
            case Description:
                operatorInfo.setDescription(OperatorInfo.defaultDescription());
                break;
            case LogonMode:
                operatorInfo.setLogonMode(OperatorInfo.defaultLogonMode());
                break;
            case Password:
                // The password default goes through setPassword, not the setPasswordHash used when
                // loading stored bytes.
                operatorInfo.setPassword(OperatorInfo.defaultPassword());
                break;
            case TokenName:
                operatorInfo.setTokenName(OperatorInfo.defaultTokenName());
                break;
            case OrgName:
                operatorInfo.setOrgName(OperatorInfo.defaultOrgName());
                break;
            case BaseDN:
                operatorInfo.setBaseDN(OperatorInfo.defaultBaseDN());
                break;
            case OwnerName:
                operatorInfo.setOwnerName(OperatorInfo.defaultOwnerName());
                break;
            case Role:
                operatorInfo.setRole(OperatorInfo.defaultRole());
                break;
            case LDAPUser:
                operatorInfo.setLDAPUser(OperatorInfo.defaultLDAPUser());
                break;
            case LDAPPassword:
                operatorInfo.setLDAPPassword(OperatorInfo.defaultLDAPPassword());
                break;
            case LDAPURL:
                operatorInfo.setLDAPURL(OperatorInfo.defaultLDAPURL());
                break;
            case Anonymous:
                operatorInfo.setAnonymous(OperatorInfo.defaultAnonymous());
                break;
            case CreatedBy:
                operatorInfo.setCreatedBy(OperatorInfo.defaultCreatedBy());
                break;
            case CreatedDate:
                operatorInfo.setCreatedDate(OperatorInfo.defaultCreatedDate());
                break;
            case ModifiedBy:
                operatorInfo.setModifiedBy(OperatorInfo.defaultModifiedBy());
                break;
            case ModifiedDate:
                operatorInfo.setModifiedDate(OperatorInfo.defaultModifiedDate());
                break;
            case Organizations:
            	operatorInfo.setOrganizations(OperatorInfo.defaultOrganizations());
            	break;
            case PermissionSet:
                operatorInfo.setPermissionsSet(OperatorInfo.defaultPermissionsSet());
                break;
            case Control:
                break;
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16)
                  , "Invalid field index: " + fieldIndex
                );
        }
    }

    /**
     * Set the default value of a field in an attribute set.
     * (The field that have their "identifying name" mapped to an internal one
     * for inserting into the database.
     * @param fieldIndex the index of the field to return
     * @param attr the set of attributes to fill
     */
    public void setDefault(int fieldIndex, CCAttributeSet attr)
        throws CCStorageException {
        // The key is looked up through getField before the switch, so the index is resolved there
        // even for cases that write nothing, such as Control.
        String identifyingName = getTableFields().getField(fieldIndex).getName();
        switch (fieldIndex) {
            case CN:
            case OperatorName:
                // CN and OperatorName both receive the default operator name, each under its own
                // field name.
                attr.put(identifyingName, OperatorInfo.defaultOperatorName());
                break;
            case Description:
                attr.put(identifyingName, OperatorInfo.defaultDescription());
                break;
            case LogonMode:
                // Primitive defaults are boxed because the attribute set stores objects. LogonMode
                // uses the same Byte form as getNotPresentValue, and Anonymous uses Integer.
                attr.put(identifyingName, new Byte(OperatorInfo.defaultLogonMode()));
                break;
            case Password:
                attr.put(identifyingName, OperatorInfo.defaultPassword());
                break;
            case TokenName:
                attr.put(identifyingName, OperatorInfo.defaultTokenName());
                break;
            case OrgName:
                attr.put(identifyingName, OperatorInfo.defaultOrgName());
                break;
            case BaseDN:
                attr.put(identifyingName, OperatorInfo.defaultBaseDN());
                break;
            case OwnerName:
                attr.put(identifyingName, OperatorInfo.defaultOwnerName());
                break;
            case Role:
                attr.put(identifyingName, OperatorInfo.defaultRole());
                break;
            case LDAPUser:
                attr.put(identifyingName, OperatorInfo.defaultLDAPUser());
                break;
            case LDAPPassword:
                attr.put(identifyingName, OperatorInfo.defaultLDAPPassword());
                break;
            case LDAPURL:
                attr.put(identifyingName, OperatorInfo.defaultLDAPURL());
                break;
            case Anonymous:
                attr.put(identifyingName, new Integer(OperatorInfo.defaultAnonymous()));
                break;
            case CreatedBy:
                attr.put(identifyingName, OperatorInfo.defaultCreatedBy());
                break;
            case CreatedDate:
                attr.put(identifyingName, OperatorInfo.defaultCreatedDate());
                break;
            case ModifiedBy:
                attr.put(identifyingName, OperatorInfo.defaultModifiedBy());
                break;
            case ModifiedDate:
                attr.put(identifyingName, OperatorInfo.defaultModifiedDate());
                break;
            case Organizations:
                attr.put(identifyingName, OperatorInfo.defaultOrganizations());
                break;
            case PermissionSet:
                attr.put(identifyingName, OperatorInfo.defaultPermissionsSet());
                break;
            case Control:
                // Control gets no default entry, so the attribute set is left without it.
                break;
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_17)
                  , "Invalid field index: " + fieldIndex
                );
        }
    }
    
    /**
     * The unified message identifier base for the Operator table.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "065");
    /**
     * Each throw site has its own id. 001 to 017 are the invalid-index sites in method order, and
     * 018 to 029 the wrong-object sites, also in method order. After them come the null-pointer,
     * corrupted-field, corrupt-record, size and encoding cases, so a logged id pinpoints one site.
     * These ids are compile-time constants. sm_umiBase, by contrast, is assigned in textual order
     * after the static blocks above, so those blocks must not use it.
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
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_16 = "016";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_17 = "017";
    private static final String CCMSG_ID_INVALID_OBJECT_1 = "018";
    private static final String CCMSG_ID_INVALID_OBJECT_2 = "019";
    private static final String CCMSG_ID_INVALID_OBJECT_3 = "020";
    private static final String CCMSG_ID_INVALID_OBJECT_4 = "021";
    private static final String CCMSG_ID_INVALID_OBJECT_5 = "022";
    private static final String CCMSG_ID_INVALID_OBJECT_6 = "023";
    private static final String CCMSG_ID_INVALID_OBJECT_7 = "024";
    private static final String CCMSG_ID_INVALID_OBJECT_8 = "025";
    private static final String CCMSG_ID_INVALID_OBJECT_9 = "026";
    private static final String CCMSG_ID_INVALID_OBJECT_10 = "027";
    private static final String CCMSG_ID_INVALID_OBJECT_11 = "028";
    private static final String CCMSG_ID_INVALID_OBJECT_12 = "029";
    private static final String CCMSG_ID_NULL_POINTER = "030";
    private static final String CCMSG_ID_INVALID_FIELD_1 = "031";
    private static final String CCMSG_ID_CORRUPT_RECORD = "032";
    private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "033";
    private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "034";
}
