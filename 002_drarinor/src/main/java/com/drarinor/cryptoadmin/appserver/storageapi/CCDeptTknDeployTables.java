package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeptTknDeployInfo;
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
 * Maps the fields of a DeptTknDeployInfo record onto the CCDeptTokenDeploy table by field index.
 * It covers SQL columns, LDAP and XML text, and plain Java objects. Every public accessor throws
 * CCStorageException when the record is not a DeptTknDeployInfo or the index is unknown.
 */
public class CCDeptTknDeployTables extends CCTable implements Serializable {

    /**
     * The single shared instance. The constructor is private, so callers go through getInstance.
     */
    private static final CCDeptTknDeployTables m_table = new CCDeptTknDeployTables();

    /**
     * Field indexes. Each must equal its position in the addField calls and its entry in
     * DEPT_TKN_DEPLOY_NAMES. Valid indexes run from 0 to DeptTknDeployTableSize - 1.
     */
    public static final int CN = 0;

    public static final int UniqueId = 1;

    public static final int DeptTknType = 2;

    public static final int DeploymentMethod = 3;

    public static final int Default = 4;

    public static final int CreatedBy = 5;

    public static final int CreatedDate = 6;

    public static final int ModifiedBy = 7;

    public static final int ModifiedDate = 8;

    public static final int Control = 9;

    //
    // Number of fields in the department token deployment table.
    //
    private static final int DeptTknDeployTableSize = 10;

    //
    // Department token deployment table field definitions.
    //
    public static final CCTableFields DEPT_TKN_DEPLOY_TABLE = new CCTableFields("CCDeptTokenDeploy", "Defines a department entry on a signup page", DeptTknDeployTableSize);

    //
    // Department token deployment table naming definitions.
    //
    public static final Hashtable DEPT_TKN_DEPLOY_NAMES;

    static {
        // Each field is added at the slot named by its index constant. UniqueId is added as its
        // primary form.
        DEPT_TKN_DEPLOY_TABLE.addField(CN, CCField.sm_fCN);
        DEPT_TKN_DEPLOY_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary());
        DEPT_TKN_DEPLOY_TABLE.addField(DeptTknType, CCField.sm_fDeptTknType);
        DEPT_TKN_DEPLOY_TABLE.addField(DeploymentMethod, CCField.sm_fDeploymentMethod);
        DEPT_TKN_DEPLOY_TABLE.addField(Default, CCField.sm_fDefault);
        DEPT_TKN_DEPLOY_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
        DEPT_TKN_DEPLOY_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
        DEPT_TKN_DEPLOY_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
        DEPT_TKN_DEPLOY_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
        DEPT_TKN_DEPLOY_TABLE.addField(Control, CCField.sm_fControl);

        // This is the reverse lookup from field name to index. The index is boxed as Integer
        // because a Hashtable holds objects.
        DEPT_TKN_DEPLOY_NAMES = new Hashtable();
        DEPT_TKN_DEPLOY_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        DEPT_TKN_DEPLOY_NAMES.put(CCField.sm_fUniqueId.getName(), new Integer(UniqueId));
        DEPT_TKN_DEPLOY_NAMES.put(CCField.sm_fDeptTknType.getName(), new Integer(DeptTknType));
        DEPT_TKN_DEPLOY_NAMES.put(CCField.sm_fDeploymentMethod.getName(), new Integer(DeploymentMethod));
        DEPT_TKN_DEPLOY_NAMES.put(CCField.sm_fDefault.getName(), new Integer(Default));
        DEPT_TKN_DEPLOY_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
        DEPT_TKN_DEPLOY_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
        DEPT_TKN_DEPLOY_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
        DEPT_TKN_DEPLOY_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
        DEPT_TKN_DEPLOY_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
    }

	//
	// UMI base for generation of all UMIs relative to
	// this class.
	//
	private static final CCUmiBase sm_umiBase =
		new CCUmiBase("005", "088");

	//
	// @CCMSGID 001
	// @CCMSG Invalid field index: <index>.
	// @CCMSGCAUSE This exception is caused by an invalid index being passed by internal
	// cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was obtained.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_1 = "001";

    //
	// @CCMSGID 002
	// @CCMSG Invalid field index: <index>.
	// @CCMSGCAUSE This exception is caused by an invalid index being passed by internal
	// cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was obtained.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_2 = "002";

    //
	// @CCMSGID 003
	// @CCMSG Invalid field index: <index>.
	// @CCMSGCAUSE This exception is caused by an invalid index being passed by internal
	// cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was obtained.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_3 = "003";

    //
	// @CCMSGID 004
	// @CCMSG Invalid field index: <index>.
	// @CCMSGCAUSE This exception is caused by an invalid index being passed by internal
	// cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was obtained.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_4 = "004";

    //
	// @CCMSGID 005
	// @CCMSG Invalid field index: <index>.
	// @CCMSGCAUSE This exception is caused by an invalid index being passed by internal
	// cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was obtained.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_5 = "005";

    //
	// @CCMSGID 006
	// @CCMSG Invalid field index: <index>.
	// @CCMSGCAUSE This exception is caused by an invalid index being passed by internal
	// cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was obtained.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_6 = "006";

    //
	// @CCMSGID 007
	// @CCMSG Invalid field index: <index>.
	// @CCMSGCAUSE This exception is caused by an invalid index being passed by internal
	// cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was obtained.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_7 = "007";

    //
	// @CCMSGID 008
	// @CCMSG Invalid field index: <index>.
	// @CCMSGCAUSE This exception is caused by an invalid index being passed by internal
	// cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was obtained.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_8 = "008";

    //
	// @CCMSGID 009
	// @CCMSG Invalid field index: <index>.
	// @CCMSGCAUSE This exception is caused by an invalid index being passed by internal
	// cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was obtained.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_9 = "009";

    //
	// @CCMSGID 010
	// @CCMSG Invalid field index: <index>.
	// @CCMSGCAUSE This exception is caused by an invalid index being passed by internal
	// cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was obtained.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_10 = "010";

    //
	// @CCMSGID 011
	// @CCMSG Invalid field index: <index>.
	// @CCMSGCAUSE This exception is caused by an invalid index being passed by internal
	// cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was obtained.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_11 = "011";

    //
	// @CCMSGID 012
	// @CCMSG Invalid field index: <index>.
	// @CCMSGCAUSE This exception is caused by an invalid index being passed by internal
	// cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was obtained.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_12 = "012";

    //
	// @CCMSGID 013
	// @CCMSG Invalid field index: <index>.
	// @CCMSGCAUSE This exception is caused by an invalid index being passed by internal
	// cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was obtained.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_13 = "013";

    //
	// @CCMSGID 014
	// @CCMSG Invalid field index: <index>.
	// @CCMSGCAUSE This exception is caused by an invalid index being passed by internal
	// cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was obtained.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_14 = "014";

    //
	// @CCMSGID 015
	// @CCMSG Invalid field index: <index>.
	// @CCMSGCAUSE This exception is caused by an invalid index being passed by internal
	// cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was obtained.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_15 = "015";

	//
	// @CCMSGID 016
	// @CCMSG Invalid object passed to CCDeptTknDeployTables.setSQLField.
	// @CCMSGCAUSE This exception is caused by an incorrect object being passed to this
	// method by internal cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was returned.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_OBJECT_1 = "016";

	//
	// @CCMSGID 017
	// @CCMSG Invalid object passed to CCDeptTknDeployTables.setLDAPField.
	// @CCMSGCAUSE This exception is caused by an incorrect object being passed to this
	// method by internal cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was returned.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_OBJECT_2 = "017";

	//
	// @CCMSGID 018
	// @CCMSG Invalid object passed to CCDeptTknDeployTables.setXMLField.
	// @CCMSGCAUSE This exception is caused by an incorrect object being passed to this
	// method by internal cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was returned.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_OBJECT_3 = "018";

	//
	// @CCMSGID 019
	// @CCMSG Invalid object passed to CCDeptTknDeployTables.setSQLField.
	// @CCMSGCAUSE This exception is caused by an incorrect object being passed to this
	// method by internal cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was returned.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_OBJECT_4 = "019";

	//
	// @CCMSGID 020
	// @CCMSG Invalid object passed to CCDeptTknDeployTables.getSQLField.
	// @CCMSGCAUSE This exception is caused by an incorrect object being passed to this
	// method by internal cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was returned.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_OBJECT_5 = "020";

	//
	// @CCMSGID 021
	// @CCMSG Invalid object passed to CCDeptTknDeployTables.getLDAPField.
	// @CCMSGCAUSE This exception is caused by an incorrect object being passed to this
	// method by internal cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was returned.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_OBJECT_6 = "021";

	//
	// @CCMSGID 022
	// @CCMSG Invalid object passed to CCDeptTknDeployTables.getXMLField.
	// @CCMSGCAUSE This exception is caused by an incorrect object being passed to this
	// method by internal cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was returned.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_OBJECT_7 = "022";

	//
	// @CCMSGID 023
	// @CCMSG Invalid object passed to CCDeptTknDeployTables.getSQLField.
	// @CCMSGCAUSE This exception is caused by an incorrect object being passed to this
	// method by internal cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was returned.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_OBJECT_8 = "023";

	//
	// @CCMSGID 024
	// @CCMSG Invalid object passed to CCDeptTknDeployTables.isPresent.
	// @CCMSGCAUSE This exception is caused by an incorrect object being passed to this
	// method by internal cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was returned.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_OBJECT_9 = "024";

    //
	// @CCMSGID 025
	// @CCMSG Invalid object passed to CCDeptTknDeployTables.setDefault.
	// @CCMSGCAUSE This exception is caused by an incorrect object being passed to this
	// method by internal cryptographic core software.
	// @CCMSGACTION Record this message and the circumstances under which it was returned.
	// Perform a normal shutdown of the CC Web Application Server and restart it before continuing
	// operations.  If unable to shutdown normally, forcibly shutdown then start the Web Application Server.
	//
	private static final String CCMSG_ID_INVALID_OBJECT_10 = "025";

    //
	// @CCMSGID 026
	// @CCMSG Corrupted field <index>, value '<value>' in DeptTknDeploy record.
	// @CCMSGCAUSE The DeptTknDeploy record is corrupt.
	// @CCMSGACTION Perform a normal/forced shutdown and restart of the local LAN Server.
	//
	private static final String CCMSG_ID_INVALID_FIELD_1 = "026";

    //
	// @CCMSGID 027
	// @CCMSG DeptTknDeploy record <DeptTknDeployName> is corrupt.
	// @CCMSGCAUSE The control check on the DeptTknDeploy record failed.
	// @CCMSGACTION Perform a normal/forced shutdown and restart of the local LAN Server.
	//
	private static final String CCMSG_ID_CORRUPT_RECORD = "027";

    //
	// @CCMSGID 028
	// @CCMSG Invalid size (<size>) for field <fieldName>.
	// @CCMSGCAUSE A text value is longer than its field allows.
	//
	private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "028";

    //
	// @CCMSGID 029
	// @CCMSG Field encoding exception
	// @CCMSGCAUSE A text value could not be encoded as UTF8.
	//
	private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "029";

	// @CCMSGID 030
	// @CCMSG Invalid object passed to CCDeptTknDeployTables.setNotPresent.
	//
	private static final String CCMSG_ID_INVALID_OBJECT_11 = "030";

	// @CCMSGID 031
	// @CCMSG Invalid field index: <index>.
	//
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_16 = "031";

    /**
     * Private, so the only instance is m_table.
     */
    private CCDeptTknDeployTables() {
    }

    /**
     * Returns the shared instance as its CCTable base type.
     */
    public static final CCTable getInstance() {

        return m_table;
    }

    /**
     * Returns the static field definitions. These are the ones prepareForCreate adds indexes to.
     */
    public CCTableFields getTableFields() {

        return DEPT_TKN_DEPLOY_TABLE;
    }

    /**
     * Adds secondary indexes on token type and deployment method. The indexes are added to the
     * static table definition, which every user of this class shares.
     */
    public void prepareForCreate() {

        CCIndex index = new CCIndex("CCDTDType");

        index.addField(CCField.sm_fDeptTknType);

        DEPT_TKN_DEPLOY_TABLE.addIndex(index);

        index = new CCIndex("CCDTDMethod");

        index.addField(CCField.sm_fDeploymentMethod);

        DEPT_TKN_DEPLOY_TABLE.addIndex(index);
    }
    
    /**
     * Returns the shared name-to-index table, not a copy.
     */
    public Hashtable getHashtable() {

        return DEPT_TKN_DEPLOY_NAMES;
    }

    /**
     * Copies column fieldIndex of the current row into record field index. String columns pass
     * through oracleInFix, the reverse of the oracleOutFix applied in getSQLField. Reading the
     * Control column runs the record's control check. The method returns true whenever it does not
     * throw.
     */
    public boolean setSQLField(int index, int fieldIndex, ResultSet rs, Object record) throws SQLException, CCStorageException {

        if (!(record instanceof DeptTknDeployInfo)) {

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1), "Invalid object passed to CCDeptTknDeployTables.setSQLField."));
        }

        // From here on, the record is known to be a DeptTknDeployInfo.
        DeptTknDeployInfo dtdRecord = (DeptTknDeployInfo) record;

        try {

            switch (index) {

            case CN:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:

                // Date strings are parsed into CCDate inside setString, so a bad date fails here.
                setString(index, oracleInFix(index, rs.getString(fieldIndex)), dtdRecord);

                break;

            case UniqueId:
            case DeptTknType:
            case DeploymentMethod:
            case Default:

                // JDBC getInt returns 0 for SQL NULL. A null numeric column is therefore stored as
                // 0, not as the not-present value.
                setInt(index, rs.getInt(fieldIndex), dtdRecord);

                break;

            default:

                throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1), "Invalid field index: " + index));
            }
        }

        catch (CCStorageException error) {

            throw (error);
        }

        catch (Throwable caught) {

            String valueText = null;

            // The column is read again only to build the message. A failure here is ignored so
            // that the first failure is the one reported.
            try {

                valueText = rs.getString(fieldIndex);
            }

            catch (Throwable badGet) {

                //
                // Ignore.
                //
            }

            // The text is null when the column is SQL NULL or when the second read failed.
            if (valueText == null) {

                valueText = "<not available>";
            }

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1), "Corrupted field " +
                                                 index + ", value '" +
                                                 valueText +
                                                 "' in DeptTknDeploy record.",
                                          caught));
        }

        return true;
    }

    /**
     * LDAP values arrive as text. Strings are stored as given, and the four integer fields are
     * parsed as decimal.
     */
    public void setLDAPField(int index, String value, Object record) throws CCStorageException {

        if (!(record instanceof DeptTknDeployInfo)) {

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2), "Invalid object passed to CCDeptTknDeployTables.setLDAPField."));
        }

        DeptTknDeployInfo dtdRecord = (DeptTknDeployInfo) record;

        switch (index) {

        case CN:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Control:

            // LDAP strings get no oracleInFix and no XML decoding.
            setString(index, value, dtdRecord);

            break;

        case UniqueId:
        case DeptTknType:
        case DeploymentMethod:
        case Default:

            // new Integer throws NumberFormatException for null or non-numeric text. That
            // exception is unchecked and is not turned into a CCStorageException here.
            setInt(index, (new Integer(value)).intValue(), dtdRecord);

            break;

        default:

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2), "Invalid field index: " + index));
        }
    }

    /**
     * XML values are decoded with xmlDataToString, the reverse of the stringToXMLData used in
     * getXMLField.
     */
    public void setXMLField(int index, String value, Object record) throws CCStorageException {

        if (!(record instanceof DeptTknDeployInfo)) {

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3), "Invalid object passed to CCDeptTknDeployTables.setXMLField."));
        }

        DeptTknDeployInfo dtdRecord = (DeptTknDeployInfo) record;

        switch (index) {

        case CN:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Control:

            setString(index, StorageBase.xmlDataToString(value), dtdRecord);

            break;

        case UniqueId:
        case DeptTknType:
        case DeploymentMethod:
        case Default:

            // As in setLDAPField, null or non-numeric text throws NumberFormatException.
            setInt(index, (new Integer(value)).intValue(), dtdRecord);

            break;

        default:

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3), "Invalid field index: " + index));
        }
    }

    /**
     * Values here are Java objects, not text. The string fields are cast to String, the integer
     * fields go through getIntValue, and dates go through getDate before CCDate parses them.
     */
    public void setObjects(int index, Object value, Object record) throws CCStorageException {

        if (!(record instanceof DeptTknDeployInfo)) {

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4), "Invalid object passed to CCDeptTknDeployTables.setSQLField."));
        }

        DeptTknDeployInfo dtdRecord = (DeptTknDeployInfo) record;

        switch (index) {

        case CN:
        case CreatedBy:
        case ModifiedBy:

            setString(index, (String) value, dtdRecord);

            break;

        case UniqueId:
        case DeptTknType:
        case DeploymentMethod:
        case Default:

            setInt(index, getIntValue(value), dtdRecord);

            break;

        case CreatedDate:
        case ModifiedDate:

            // getDate turns the object into a date string. setString then parses it into a CCDate.
            setString(index, getDate(value), dtdRecord);

            break;

        // Control is neither set nor checked from an object value.
        case Control:

            break;

        default:

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4), "Invalid field index: " + index));
        }
    }

    /**
     * Stores one text field into the record. It is shared by the SQL, LDAP, XML and object
     * setters.
     */
    private void setString(int index, String value, DeptTknDeployInfo record) throws CCStorageException {

        switch (index) {

        // CN is accepted but not stored in the record.
        case CN:

            break;

        case CreatedBy:

            record.setCreatedBy(value);

            break;

        case CreatedDate:

            record.setCreatedDate(new CCDate(value));

            break;

        case ModifiedBy:

            record.setModifiedBy(value);

            break;

        case ModifiedDate:

            record.setModifiedDate(new CCDate(value));

            break;

        // The control value is checked but never stored. A failed check is written to the
        // operational alarm log before the exception is thrown. Both use the same message id and
        // text.
        case Control:

            if (!record.checkControl(value)) {

                String alarmText = "DeptTknDeploy record " + record.getIdentifyingName() + " is corrupt.";

                CCUniqueMsgId uniqueMsgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);

                CCProgram.getOperationalAlarmLog().error(uniqueMsgId, alarmText);

                throw (new CCStorageException(uniqueMsgId, alarmText));
            }

            break;

        default:

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5), "Invalid field index: " + index));
        }
    }

    /**
     * Stores one integer field. Only UniqueId, DeptTknType, DeploymentMethod and Default are valid
     * here.
     */
    private void setInt(int index, int value, DeptTknDeployInfo record) throws CCStorageException {

        switch (index) {

        case UniqueId:

            record.setUniqueId(value);

            break;

        case DeptTknType:

            record.setDeptTknType(value);

            break;

        case DeploymentMethod:

            record.setDeploymentMethod(value);

            break;

        case Default:

            record.setDefault(value);

            break;

        default:

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6), "Invalid field index: " + index));
        }
    }

    /**
     * Binds record field index to statement parameter fieldIndex. Strings are size-checked in
     * getString and then passed through oracleOutFix. The method returns true whenever it does not
     * throw.
     */
    public boolean getSQLField(int index, int fieldIndex, PreparedStatement stmt, Object record) throws SQLException, CCStorageException {

        if (!(record instanceof DeptTknDeployInfo)) {

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5), "Invalid object passed to CCDeptTknDeployTables.getSQLField."));
        }

        DeptTknDeployInfo dtdRecord = (DeptTknDeployInfo) record;

        switch (index) {

        case CN:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Control:

            // A string longer than its field throws here, before anything is bound.
            stmt.setString(fieldIndex, oracleOutFix(index, getString(index, dtdRecord)));

            break;

        case UniqueId:
        case DeptTknType:
        case DeploymentMethod:
        case Default:

            stmt.setInt(fieldIndex, getInt(index, dtdRecord));

            break;

        default:

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7), "Invalid field index: " + index));
        }
        return true;
    }

    /**
     * Returns the field as LDAP text. Integers are written in decimal, and a null string or date
     * comes back as null.
     */
    public String getLDAPField(int index, Object record) throws CCStorageException {

        if (!(record instanceof DeptTknDeployInfo)) {

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6), "Invalid object passed to CCDeptTknDeployTables.getLDAPField."));
        }

	    DeptTknDeployInfo dtdRecord = (DeptTknDeployInfo) record;

        switch (index) {

        case CN:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Control:

            return getString(index, dtdRecord);

        case UniqueId:
        case DeptTknType:
        case DeploymentMethod:
        case Default:

            return Integer.toString(getInt(index, dtdRecord));

        default:

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8), "Invalid field index: " + index));
        }
    }

    /**
     * Returns the field as XML text. Strings are encoded with stringToXMLData, and integers are
     * written in decimal.
     */
    public String getXMLField(int index, Object record) throws CCStorageException {

        if (!(record instanceof DeptTknDeployInfo)) {

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7), "Invalid object passed to CCDeptTknDeployTables.getXMLField."));
        }

        DeptTknDeployInfo dtdRecord = (DeptTknDeployInfo) record;

        switch (index) {

        case CN:
        case CreatedBy:
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Control:

            return StorageBase.stringToXMLData(getString(index, dtdRecord));

        case UniqueId:
        case DeptTknType:
        case DeploymentMethod:
        case Default:

            return Integer.toString(getInt(index, dtdRecord));

        default:

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9), "Invalid field index: " + index));
        }
    }

    /**
     * Returns the field as a Java object. Integers are boxed, and dates come back as date strings,
     * not CCDate. Control returns null.
     */
    public Object getObjects(int index, Object record) throws CCStorageException {

        if (!(record instanceof DeptTknDeployInfo)) {

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8), "Invalid object passed to CCDeptTknDeployTables.getSQLField."));
        }

        DeptTknDeployInfo dtdRecord = (DeptTknDeployInfo) record;

        switch (index) {

        case CN:
        case CreatedBy:
        case ModifiedBy:
        case CreatedDate:
        case ModifiedDate:

            return getString(index, dtdRecord);

        case UniqueId:
        case DeptTknType:
        case DeploymentMethod:
        case Default:

            return new Integer(getInt(index, dtdRecord));

        case Control:

            break;

        default:

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10), "Invalid field index: " + index));
        }
        return null;
    }

    /**
     * CN returns the record's unique id as text, and CreatedBy its created-by value. Only CN, CreatedBy and
     * ModifiedBy go through the size check below. Dates and Control are returned as they are.
     */
    private String getString(int index, DeptTknDeployInfo record) throws CCStorageException {

        CCField tokenField = null;

        String  stringData = null;

        switch (index) {

            case CN:

                stringData = Integer.toString(record.getUniqueId());
                tokenField = getTableFields().getField(index);
                break;

            case CreatedBy:

                stringData = record.getCreatedBy();
                // The field definition supplies the size limit checked below.
                tokenField = getTableFields().getField(index);
                break;

            case CreatedDate:

                CCDate date = record.getCreatedDate();

                // A missing date gives a null string rather than an exception.
                return (date == null ? null : date.getDateString());
            case ModifiedBy:

                stringData = record.getModifiedBy();
                tokenField = getTableFields().getField(index);
                break;

            case ModifiedDate:

                date = record.getModifiedDate();

                return (date == null ? null : date.getDateString());

            case Control:

                // Control is returned without a size check.
                return record.getControl();

            default:

                throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11), "Invalid field index: " + index));
        }

        try
        {
        	
        	// The check counts UTF-8 bytes against the field size, not characters. For example, a
        	// name of 6 'é' letters is 12 bytes and fails a field of size 10. A null string is
        	// returned without any check. The message text shows the character count.
        	if ( stringData != null && stringData.getBytes("UTF8").length > tokenField.getSize())
        	{
        		throw ( new CCStorageException(new CCUniqueMsgId(sm_umiBase,
										 CCMSG_ID_INVALID_FIELD_SIZE_1),
							           "Invalid size (" +
							           stringData.length() + ") for field " + getTableFields().getField(index).getName() + "." ) );
        	}
        	else
        	{
        		return stringData ;
        	}
        	
        }
        catch ( UnsupportedEncodingException uee )
        {
			throw ( new CCStorageException(new CCUniqueMsgId(sm_umiBase,
										 CCMSG_ID_INVALID_FIELD_CODING_1),
							           "Field encoding exception", uee ) ) ;
        }
    }

    /**
     * Reads one integer field. Only the four integer indexes are valid.
     */
    private int getInt(int index, DeptTknDeployInfo record) throws CCStorageException {

        switch (index) {

        case UniqueId:

            return record.getUniqueId();

        case DeptTknType:

            return record.getDeptTknType();

        case DeploymentMethod:

            return record.getDeploymentMethod();

        case Default:

            return record.getDefault();

        default:

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12), "Invalid field index: " + index));
        }
    }

    /**
     * Reports whether a field holds a value other than its not-present marker from
     * DeptTknDeployInfo.
     */
    public boolean isPresent(int index, Object record) throws CCStorageException {

        if (!(record instanceof DeptTknDeployInfo)) {

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9), "Invalid object passed to CCDeptTknDeployTables.isPresent."));
        }

        DeptTknDeployInfo dtdRecord = (DeptTknDeployInfo) record;

        switch (index) {

        case UniqueId:
        case CN:

            // CN has no value of its own, so it counts as present exactly when UniqueId does.
            return (dtdRecord.getUniqueId() != DeptTknDeployInfo.notPresentUniqueId());

        case DeptTknType:

            return (dtdRecord.getDeptTknType() != DeptTknDeployInfo.notPresentDeptTknType());

        case DeploymentMethod:

            return (dtdRecord.getDeploymentMethod() != DeptTknDeployInfo.notPresentDeploymentMethod());

        case Default:

            return (dtdRecord.getDefault() != DeptTknDeployInfo.notPresentDefault());

        // Strings and dates are compared by identity with !=. A field counts as not present only
        // when it holds the very marker object that DeptTknDeployInfo returns.
        case CreatedBy:

            return (dtdRecord.getCreatedBy() != DeptTknDeployInfo.notPresentCreatedBy());

        case CreatedDate:

            return (dtdRecord.getCreatedDate() != DeptTknDeployInfo.notPresentCreatedDate());

        case ModifiedBy:

            return (dtdRecord.getModifiedBy() != DeptTknDeployInfo.notPresentModifiedBy());

        case ModifiedDate:

            return (dtdRecord.getModifiedDate() != DeptTknDeployInfo.notPresentModifiedDate());

        // Control is always reported present.
        case Control:

            return true;

        default:

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13), "Invalid field index: " + index));
        }
    }

    /**
     * Returns the marker that means "not present" for a field. Integers are boxed. An unknown
     * index returns null instead of throwing, the same as CN and Control.
     */
    public Object getNotPresentValue(int index) throws CCStorageException {

        switch (index) {

            case CN:

                // CN has no marker of its own, so null is returned.
                return null;

            case UniqueId:

                return new Integer(DeptTknDeployInfo.notPresentUniqueId());

            case DeptTknType:

                return new Integer(DeptTknDeployInfo.notPresentDeptTknType());

            case DeploymentMethod:

                return new Integer(DeptTknDeployInfo.notPresentDeploymentMethod());

            case Default:

                return new Integer(DeptTknDeployInfo.notPresentDefault());

            case CreatedBy:

                return (DeptTknDeployInfo.notPresentCreatedBy());

            case CreatedDate:

                return (DeptTknDeployInfo.notPresentCreatedDate());

            case ModifiedBy:

                return (DeptTknDeployInfo.notPresentModifiedBy());

            case ModifiedDate:

                return (DeptTknDeployInfo.notPresentModifiedDate());

            default:

                return null;
        }
    }

    /**
     * Resets one field of the record to the default from DeptTknDeployInfo. CN and Control are
     * left unchanged.
     */
    public void setDefault(int index, Object object) throws CCStorageException {

        if (!(object instanceof DeptTknDeployInfo)) {

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10), "Invalid object passed to CCDeptTknDeployTables.setDefault."));
        }

        DeptTknDeployInfo dtdRecord = (DeptTknDeployInfo) object;

        switch (index) {

        case CN:

            break;

        case UniqueId:

            dtdRecord.setUniqueId(DeptTknDeployInfo.defaultUniqueId());

            break;

        case DeptTknType:

            dtdRecord.setDeptTknType(DeptTknDeployInfo.defaultDeptTknType());

            break;

        case DeploymentMethod:

            dtdRecord.setDeploymentMethod(DeptTknDeployInfo.defaultDeploymentMethod());

            break;

        case Default:

            dtdRecord.setDefault(DeptTknDeployInfo.defaultDefault());

            break;

        case CreatedBy:

            dtdRecord.setCreatedBy(DeptTknDeployInfo.defaultCreatedBy());

            break;

        case CreatedDate:

            dtdRecord.setCreatedDate(DeptTknDeployInfo.defaultCreatedDate());

            break;

        case ModifiedBy:

            dtdRecord.setModifiedBy(DeptTknDeployInfo.defaultModifiedBy());

            break;

        case ModifiedDate:

            dtdRecord.setModifiedDate(DeptTknDeployInfo.defaultModifiedDate());

            break;

        case Control:

            break;

        default:

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14), "Invalid field index: " + index));
        }
    }

    /**
     * Puts the default for one field into the attribute set, keyed by field name. Integer defaults
     * are boxed. Control adds nothing.
     */
    public void setDefault(int index, CCAttributeSet attrSet) throws CCStorageException {

    	// The field is looked up before the switch because its name is the key in the attribute
    	// set.
    	CCField tokenField = getTableFields().getField(index);

        switch (index) {

            // CN and UniqueId both put the UniqueId default into the set, each under its own field
            // name.
            case CN:
            case UniqueId:

                attrSet.put(tokenField.getName(), new Integer(DeptTknDeployInfo.defaultUniqueId()));

                break;

            case DeptTknType:

                attrSet.put(tokenField.getName(), new Integer(DeptTknDeployInfo.defaultDeptTknType()));

                break;

            case DeploymentMethod:

                attrSet.put(tokenField.getName(), new Integer(DeptTknDeployInfo.defaultDeploymentMethod()));

                break;

            case Default:

                attrSet.put(tokenField.getName(), new Integer(DeptTknDeployInfo.defaultDefault()));

                break;

            case CreatedBy:

                attrSet.put(tokenField.getName(), DeptTknDeployInfo.defaultCreatedBy());

                break;

            case CreatedDate:

                attrSet.put(tokenField.getName(), DeptTknDeployInfo.defaultCreatedDate());

                break;

            case ModifiedBy:

                attrSet.put(tokenField.getName(), DeptTknDeployInfo.defaultModifiedBy());

                break;

            case ModifiedDate:

                attrSet.put(tokenField.getName(), DeptTknDeployInfo.defaultModifiedDate());

                break;

            case Control:

                break;

            default:

                throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15), "Invalid field index: " + index));
        }
    }

    /**
     * Sets one field of the record to its not-present marker, the value that isPresent tests
     * against. CN and Control are left unchanged.
     */
    public void setNotPresent(int index, Object record) throws CCStorageException {

        if (!(record instanceof DeptTknDeployInfo)) {

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11), "Invalid object passed to CCDeptTknDeployTables.setNotPresent."));
        }

        DeptTknDeployInfo dtdRecord = (DeptTknDeployInfo) record;

        switch (index) {

        case CN:

            break;

        case UniqueId:

            dtdRecord.setUniqueId(DeptTknDeployInfo.notPresentUniqueId());

            break;

        case DeptTknType:

            dtdRecord.setDeptTknType(DeptTknDeployInfo.notPresentDeptTknType());

            break;

        case DeploymentMethod:

            dtdRecord.setDeploymentMethod(DeptTknDeployInfo.notPresentDeploymentMethod());

            break;

        case Default:

            dtdRecord.setDefault(DeptTknDeployInfo.notPresentDefault());

            break;

        case CreatedBy:

            dtdRecord.setCreatedBy(DeptTknDeployInfo.notPresentCreatedBy());

            break;

        case CreatedDate:

            dtdRecord.setCreatedDate(DeptTknDeployInfo.notPresentCreatedDate());

            break;

        case ModifiedBy:

            dtdRecord.setModifiedBy(DeptTknDeployInfo.notPresentModifiedBy());

            break;

        case ModifiedDate:

            dtdRecord.setModifiedDate(DeptTknDeployInfo.notPresentModifiedDate());

            break;

        case Control:

            break;

        default:

            throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16), "Invalid field index: " + index));
        }
    }
}
