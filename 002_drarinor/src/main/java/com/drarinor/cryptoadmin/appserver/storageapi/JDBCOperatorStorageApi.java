package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAlreadyInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupPermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * This class stores an operator.
 */
public class JDBCOperatorStorageApi extends JDBCBase implements OperatorStorageApi, Serializable {
    
    // Strings for prepared statements.
    private static String sm_strInsertStmt;
    private static String sm_strSelect1Stmt;
    private static String sm_strSelect2Stmt;
    private static String sm_strSelect3Stmt;
    private static String sm_strSelect4Stmt;
    private static String sm_strDelete1Stmt;

    private static String sm_strInsert2Stmt;
    private static String sm_strSelect21Stmt;
    private static String sm_strDelete21Stmt;

    private static String sm_strInsert3Stmt;
    private static String sm_strSelect31Stmt;
    private static String sm_strDelete31Stmt;

    // static initializer for prepared statement strings
    static {
        // Field 1 of the operator table is the logon-name column. Every by-name select and delete
        // here keys on it, and so do the organization and permissions tables. Fields 5 and 6 are
        // bound in the order token, serial, and field 8 is bound to an owner name.
        CCTable table = CCOperatorTables.getInstance();
        CCTableFields fields = table.getTableFields();

        sm_strInsertStmt = generateInsertStmt(fields);
        sm_strSelect1Stmt = "select * from " + fields.getTableName() + " where " +
            fields.getField(1).getName() + " = ?";
        sm_strSelect2Stmt = "select * from " + fields.getTableName() + " where " + 
            fields.getField(1).getName() + " like ? order by " + fields.getField(1).getName();
        sm_strSelect3Stmt = "select * from " + fields.getTableName() + " where " + 
            fields.getField(5).getName() + " = ? and " + fields.getField(6).getName() + " = ?";
        sm_strSelect4Stmt = "select * from " + fields.getTableName() + " where " + 
            fields.getField(8).getName() + " = ?";
        sm_strDelete1Stmt = "delete from " + fields.getTableName() + " where " + 
            fields.getField(1).getName() + " = ?";

        table = CCOperatorOrganizationTables.getInstance();
        fields = table.getTableFields();

        sm_strInsert2Stmt = generateInsertStmt(fields);
        sm_strSelect21Stmt = "select * from " + fields.getTableName() + " where " +
            fields.getField(1).getName() + " = ?";
        sm_strDelete21Stmt = "delete from " + fields.getTableName() + " where " + 
            fields.getField(1).getName() + " = ?";

        table = CCOperatorPermissionsTables.getInstance();
        fields = table.getTableFields();

        sm_strInsert3Stmt = generateInsertStmt(fields);
        sm_strSelect31Stmt = "select * from " + fields.getTableName() + " where " +
            fields.getField(1).getName() + " = ?";
        sm_strDelete31Stmt = "delete from " + fields.getTableName() + " where " + 
            fields.getField(1).getName() + " = ?";
    }

    // PermissionsStorageApi for performing lookups.
    private PermissionsStorageApi m_permissionsApi;

    // ContainerStorageApi for performing lookups.
    private ContainerStorageApi m_containerApi;

    // UMI base record for constructing message IDs.
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "005");
    
    // message IDs
    private static final String CCMSG_ID_CREATE_FAILURE_1		= "001";
    /**
     * Each failure site has its own message ID under sm_umiBase. Reusing an ID makes the two sites
     * indistinguishable in the log.
     */
    private static final String CCMSG_ID_CREATE_FAILURE_2		= "002";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_1		= "003";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_2		= "004";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_3		= "005";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_4		= "006";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_5		= "007";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_6		= "008";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_7		= "009";
    private static final String CCMSG_ID_DELETE_FAILURE_1		= "010";
    private static final String CCMSG_ID_MULTIPLE_DELETION		= "011";
    private static final String CCMSG_ID_OPERATOR_NOT_FOUND_1	= "012";
    private static final String CCMSG_ID_OPERATOR_NOT_FOUND_3	= "013";
    private static final String CCMSG_ID_DOES_NOT_EXIST_1		= "014";
    private static final String CCMSG_ID_UNKNOWN_OID_1			= "015";
    private static final String CCMSG_ID_SEARCH_FAILURE_1		= "016";
    private static final String CCMSG_ID_MULTIPLE_OPERATORS		= "017";
    private static final String CCMSG_ID_NO_PERMISSIONS			= "018";
    private static final String CCMSG_ID_UPDATE_FAILURE_1		= "019";
    private static final String CCMSG_ID_UPDATE_FAILURE_2		= "020";
    private static final String CCMSG_ID_UPDATE_FAILURE_3		= "021";
    private static final String CCMSG_ID_UPDATE_FAILURE_4		= "022";
    private static final String CCMSG_ID_PERMISSIONS_NOT_FOUND_1 = "023";

    /**
     * Operator record constructor.  This gets the parameters for connecting to
     *  the database from the configuration file properties, and establishes the
     *  connection, creating tables if they don't already exist.
     *
     * @param common the common class instance.
     * @param strConfigFile the user-specified configuration filename.  If the filename doesn't end
     *  in ".properties", that extenstion is appended.
     *
     * @exception CCStorageException thrown if a storage exception occurs.
     */
    public JDBCOperatorStorageApi ( CCBeanCommon common, String strConfigFile ) throws CCStorageException {

        super(common, strConfigFile, "Operator");

        if (common != null) {

            // The casts require the factory to return these API types for these codes.
            m_containerApi = (ContainerStorageApi) StorageFactory.getStorageApi(18, common);
            m_permissionsApi = (PermissionsStorageApi) StorageFactory.getStorageApi(9, common);

        } else {

            //
            // get other property files.
            //
            Properties properties = new Properties();
            String strContainerProp;
            String strPermissionsProp;

            try {
                // The file is loaded with the name exactly as given. A missing "container" or
                // "permissions" property falls back to this same file. Any read error is reported
                // under the permissions message, whichever property was being read.
                try (FileInputStream in = new FileInputStream(strConfigFile)) {
                    properties.load(in);
                }
                strContainerProp = properties.getProperty("container");
                if (strContainerProp != null) strContainerProp = strContainerProp + ".properties";
                else strContainerProp = strConfigFile;

                strPermissionsProp = properties.getProperty("permissions");
                if (strPermissionsProp != null) strPermissionsProp = strPermissionsProp + ".properties";
                else strPermissionsProp = strConfigFile;

                m_containerApi = (ContainerStorageApi) StorageFactory.getStorageApi(18, strContainerProp);
                m_permissionsApi = (PermissionsStorageApi) StorageFactory.getStorageApi(9, strPermissionsProp);

            } catch (IOException ioEx) {
                throw new CCJDBCStorageException
                  (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_PERMISSIONS),
                  "Error reading 'permissions' property for operator configuration.");
            }
        }
    }

    /**
     * Operator record constructor without the dependent storage APIs.
     *
     * @param strConfigFile the user-specified configuration filename.  If the filename doesn't end
     *  in ".properties", that extenstion is appended.
     *
     * @exception CCStorageException thrown if a failure occurs during storage processing.
     */
    public JDBCOperatorStorageApi ( String strConfigFile ) throws CCStorageException {

        // Both dependent APIs stay null here. Any call that reads or writes permissions rows with
        // containers or stored permission names needs the other constructor.
        super(strConfigFile, "Operator");
    }

    /**
     * Get the permissions storage API used.
     *
     * @return the permissions storage API.
     */
    public PermissionsStorageApi getPermissionsApi() {

        return m_permissionsApi;
    }

    /**
     * Return the object oid schema for the SQL operator object.
     *
     * @return the object oid schema for the SQL operator object.
     *
     * @exception CCUnknownOIDException thrown if the OID value cannot be found.
     */
    public CCOID getSchema() throws CCUnknownOIDException {

        // Superclasses are expanded so the returned schema includes inherited attributes.
        ClassOID oid = StandardOIDs.getObjectOIDByName(CCOperatorTables.getInstance().getTableName());
        if (oid != null) {

            // expand undefined oids
            return oid.expandSuperClasses();

        } else {
            throw new CCUnknownOIDException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
            "Cannot find OID for SQL operator object.");
        }
    }

    // definition of create/update/delete methods
    /**
     * Add an operator into the directory.
     *
     * @param operatorInfo the OperatorInfo to add.
     *
     * @exception  CCStorageException thrown if a storage failure is encountered.
     */
    public void createOperator(OperatorInfo operatorInfo) throws CCStorageException {

        // This record requires the logon name field.
        if (operatorInfo.getOperatorName() != null) {
            // The stored name is always lower case, and the caller's object is changed in place.
            // retrieveOperator binds its argument unchanged, so a lookup with different case
            // matches only if the database compares case-insensitively.
            operatorInfo.setOperatorName(operatorInfo.getOperatorName().toLowerCase());
        } else {
            throw new CCJDBCStorageException
            (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_1), "Operator name not supplied.");
        }

        // If no password hash was supplied, create a placeholder.
        byte[] passwordHash = operatorInfo.getPasswordHash();
        if (passwordHash == null) {
            // The password column cannot be left empty, so an unknown random value from
            // TokenSrvX.makeRandomPIN is stored instead.
            operatorInfo.setPassword(TokenSrvX.makeRandomPIN(20, 81));
        }

        // It is likely that the following optional fields were not set;
        // however, since they cannot be nulls, ensure that they have valid values.
        String otherData = operatorInfo.getTokenName();
        // Token and organization names default to empty strings because these columns may not hold
        // nulls.
        if (otherData == null) operatorInfo.setTokenName("");
        otherData = operatorInfo.getOrgName();
        if (otherData == null) operatorInfo.setOrgName("");

        // create the record and the record extensions.
        create(CCOperatorTables.getInstance(), sm_strInsertStmt, operatorInfo);
        // The main row is inserted before its extension rows. Both helpers key their rows by the
        // lower-cased name set above.
        createOrganizations(operatorInfo);
        createPermissions(operatorInfo);
    }

    // definition of generic methods
    // Create method.  To be overridden by subclasses.
    public void create(Object objectInfo) throws CCStorageException {

        // Only OperatorInfo is accepted; anything else fails with the create-failure message.
        if (objectInfo instanceof OperatorInfo) {
            createOperator((OperatorInfo) objectInfo);
        } else {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
            "Invalid object passed to create method.");
        }
    }

    /**
     * Check whether an specific operator exists.
     *
     * @param operatorName the operatorName to use.
     *
     * @return true if the operator exists.
     */
    public boolean operatorExists(String operatorName) {

        try {
            // False is returned on any storage failure, not only when the operator is absent.
            retrieveOperator(operatorName);
            return true;

        } catch (CCStorageException errorReturn) {
            return false;
        }			
    }

    /**
     * Check whether the OperatorInfo specified exists in the database.
     *
     * @param operatorInfo the operator information to find.
     * @param compareAll /c true/ if all fields are used in the comparison; otherwise,
     *	only the operator name is checked.
     *
     * @return boolean /c true/ if the specified record exists; otherwise, /c false/.
     */
    public boolean exists(OperatorInfo operatorInfo, boolean compareAll) {

        try {
            // look up the item specified
            OperatorInfo otherOperator = retrieveOperator(operatorInfo.getOperatorName());

            // Without compareAll, existence of the name alone is enough. Any storage failure also
            // yields false.
            if (!compareAll) return true;

            // set the modified and created fields to the input value's, to fool
            // the comparison function
            otherOperator.setCreatedBy(operatorInfo.getCreatedBy());
            // Audit fields are copied from the input so that equals ignores them.
            otherOperator.setCreatedDate(operatorInfo.getCreatedDate());
            otherOperator.setModifiedBy(operatorInfo.getModifiedBy());
            otherOperator.setModifiedDate(operatorInfo.getModifiedDate());

            // set the other array to null if the input value was null.
            if (operatorInfo.getOrganizations() == null) {

                // A stored operator always comes back with an array, possibly empty. An empty
                // array is nulled here so it compares equal to an input that had null
                // organizations.
                if (otherOperator.getOrganizations() != null) {

                    String[] values = otherOperator.getOrganizations();
                    if (values.length == 0) otherOperator.setOrganizations(null);
                }
            }

            // if the input operator record is equal to the retrieved record,
            // then it exists
            return otherOperator.equals(operatorInfo);

        } catch (CCStorageException errorReturn) {
            return false;
        }
    }

    /**
     * Retrieve the operator record specified.
     *
     * @param strOperatorName the operator's unique logon name.
     *
     * @return the information for the operator retrieved.
     *
     * @exception CCStorageException thrown if an error occurs during the
     *	retrieval process.
     */
    public OperatorInfo retrieveOperator(String strOperatorName) throws CCStorageException {

        OperatorInfo operatorInfo;
        PreparedStatement psStmt = null;
        ResultSet results = null;

        try {

            // connect to the SQL database
            connect();

            // Only the first matching row is used.
            psStmt = getConnection().prepareStatement(sm_strSelect1Stmt);
            psStmt.setString(1, strOperatorName);
            results = psStmt.executeQuery();

            // Get the first item from the result set; if there is one,
            // get the operator information; if not, return the failure
            // condition.
            if (results.next()) {
                //set record values.
                operatorInfo = buildOperator(results);
                // Organizations and permissions are read on the same connection before finally
                // closes the statement. getOrganizations and getPermissions do not connect
                // themselves.
                operatorInfo.setOrganizations(getOrganizations(operatorInfo.getOperatorName()));
                operatorInfo.setPermissionsSet(getPermissions(operatorInfo.getOperatorName()));

            } else {
                // an entry does not exist; throw an appropriate exception.
                throw new CCNotInDatabaseException
                (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DOES_NOT_EXIST_1),
                "Operator '" + strOperatorName + "' does not exist.");
            }
            // return the record retrieved.
            return operatorInfo;

        } catch (SQLException sqlEx) {
            throw new CCJDBCStorageException
            (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
            "Couldn't retrieve operator '" + strOperatorName + "'; details: " + sqlEx.getMessage(), sqlEx);
        } finally {

            // be kind, close your filehandles
            close(psStmt, results);
        }
    }

    /**
     * Return a list of about operators matching a presented selection string.
     *
     * @param strSelection a selection string.
     *
     * @return A vector of OperatorInfo describing each operator which matches the spec.
     *
     * @exception CCStorageException thrown if the retrieval operation fails.
     */
    public java.util.Vector retrieveOperators(String strSelection) throws CCStorageException {

        PreparedStatement psStmt = null;
        ResultSet results = null;

        try {

            // connect to the SQL database
            connect();

            psStmt = getConnection().prepareStatement(sm_strSelect2Stmt);
            // The selection is turned into a LIKE pattern, and results come back ordered by logon
            // name.
            psStmt.setString(1, makeSQLPattern(strSelection));
            results = psStmt.executeQuery();

            OperatorInfo operatorInfo;
            java.util.Vector selection = new java.util.Vector();
            while (results.next()) {
                operatorInfo = buildOperator(results);
                operatorInfo.setOrganizations(getOrganizations(operatorInfo.getOperatorName()));
                operatorInfo.setPermissionsSet(getPermissions(operatorInfo.getOperatorName()));
                selection.add(operatorInfo);
            }
            return selection;

        } catch (SQLException sqlEx) {
            throw new CCJDBCStorageException
            (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
            "Operator retrieval failed for selection '" + strSelection + "'.", sqlEx);

        } finally {

            // be kind, close your filehandles
            close(psStmt, results);
        }
    }

    /**
     * Return a list of about operators assigned a specific token.
     *
     * @param strToken the name of the token.
     * @param strSerial the serial number of the token.
     *
     * @return A vector of OperatorInfo describing each operator which matches the spec.
     *
     * @exception CCStorageException thrown if the retrieval operation fails.
     */
    public java.util.Vector retrieveOperatorsByToken(String strToken, String strSerial) throws CCStorageException {

        PreparedStatement psStmt = null;
        ResultSet results = null;

        try {

            // connect to the SQL database
            connect();

            // Token name and serial must both match exactly.
            psStmt = getConnection().prepareStatement(sm_strSelect3Stmt);
            psStmt.setString(1, strToken);
            psStmt.setString(2, strSerial);
            results = psStmt.executeQuery();

            OperatorInfo operatorInfo;
            java.util.Vector selection = new java.util.Vector();
            while (results.next()) {

                operatorInfo = buildOperator(results);
                operatorInfo.setOrganizations(getOrganizations(operatorInfo.getOperatorName()));
                operatorInfo.setPermissionsSet(getPermissions(operatorInfo.getOperatorName()));
                selection.add(operatorInfo);
            }
            return selection;

        } catch (SQLException sqlEx) {

            throw new CCJDBCStorageException
            (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3),
            "Operator retrieval failed for token '" + strToken + ":" + strSerial + "'.", sqlEx);

        } finally {

            // be kind, close your filehandles
            close(psStmt, results);
        }
    }

    /**
     * Return a list of about operators assigned to an owner.
     *
     * Note that all operators with matching owner names are returned.
     *
     * @param strName the owner name.
     *
     * @return A vector of OperatorInfo describing each operator which matches the spec.
     *
     * @exception CCStorageException thrown if the retrieval operation fails.
     */
    public java.util.Vector retrieveOperatorsByOwner(String strName) throws CCStorageException {

        PreparedStatement psStmt = null;
        ResultSet results = null;

        try {

            // connect to the SQL database
            connect();

            psStmt = getConnection().prepareStatement(sm_strSelect4Stmt);
            psStmt.setString(1, strName);
            results = psStmt.executeQuery();

            OperatorInfo operatorInfo;
            java.util.Vector selection = new java.util.Vector();
            while (results.next()) {

                operatorInfo = buildOperator(results);
                operatorInfo.setOrganizations(getOrganizations(operatorInfo.getOperatorName()));
                operatorInfo.setPermissionsSet(getPermissions(operatorInfo.getOperatorName()));
                selection.add(operatorInfo);
            }
            return selection;

        } catch (SQLException sqlEx) {

            throw new CCJDBCStorageException
            (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
            "Operator retrieval failed for owner '" + strName + "'.", sqlEx);

        } finally {

            // be kind, close your filehandles
            close(psStmt, results);
        }
    }

    // definition of JNDI retrieave methods
    /**
     * Retrieve the operator entry specified.
     *
     * @param operatorDN the naming context for the entry to retrieve.
     *
     * @return   an entry for the operator.
     *
     * @exception CCStorageException thrown if an error occurs during retrieval.
     */
    public CCEntry retrieveOperatorEntry(CCDN operatorDN) throws CCStorageException {

        // The entry for an operator must specify more than one naming level.
        if (operatorDN.getLevels() <= 1) {

            // An operator entry needs a parent level. The relative name of the DN is used as the
            // logon name.
            throw new CCJDBCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_5), "Record not present.");
        }

        OperatorInfo operatorInfo = retrieveOperator(operatorDN.getRelativeName());
        JNDISummary summary = new JNDISummary(operatorInfo);
        return new JNDIEntry(operatorDN, StandardOIDs.getObjectOIDByName
                             (CCOperatorTables.getInstance().getTableName()).getNumericOid(),
                             ServerAttributeSet.getAttributes(operatorInfo), operatorInfo, summary);
    }

    /**
     * Return a list of about operators matching a presented selection string.
     *
     * @param operatorDN the naming context for the entries to retrieve.
     * @param strSelection a selection string.
     *
     * @return A vector of JNDIEntry describing each operator which matches the spec.
     *
     * @exception CCStorageException thrown if the retrieval operation fails.
     */
    public java.util.Vector retrieveOperatorEntries(CCDN operatorDN,
                                                    String strSelection) throws CCStorageException {

        PreparedStatement psStmt = null;
        ResultSet results = null;

        try {

            connect();

            psStmt = getConnection().prepareStatement(sm_strSelect2Stmt);
            psStmt.setString(1, makeSQLPattern(strSelection));
            results = psStmt.executeQuery();

            OperatorInfo operatorInfo;
            java.util.Vector selection = new java.util.Vector();
            String oid = StandardOIDs.getObjectOIDByName(CCOperatorTables.getInstance().getTableName()).getNumericOid();
            while (results.next()) {
                operatorInfo = buildOperator(results);
                operatorInfo.setOrganizations(getOrganizations(operatorInfo.getOperatorName()));
                operatorInfo.setPermissionsSet(getPermissions(operatorInfo.getOperatorName()));
                JNDISummary summary = new JNDISummary(operatorInfo);
                // These entries carry the summary and an empty InfoBase rather than the full
                // record. searchOperatorEntries passes the built record instead.
                selection.add(new JNDIEntry(operatorDN.makeChild(operatorInfo.getOperatorName()),
                        oid, null, new InfoBase(InfoBase.INFO_OPERATOR), summary));
            }
            return selection;

        } catch (SQLException sqlEx) {
            throw new CCJDBCStorageException
            (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_6),
            "Operator retrieval failed for selection '" + strSelection + "'.", sqlEx);

        } finally {
            // be kind, close your filehandles
            close(psStmt, results);
        }
    }
    // Return a vector of entries for all operators which satisfy the
    // conditions of the base and search objects.
    public java.util.Vector searchOperatorEntries(CCDN operatorDN,
                                                  InfoBase baseObject, InfoBase searchObject) throws CCStorageException {

        // replace nulls with match all operators
        if (baseObject == null) baseObject = new OperatorInfo(OperatorInfo.setNotPresentValues());
        // A missing base or search object becomes an all-not-present operator, which matches every
        // operator.
        if (searchObject == null) searchObject = new OperatorInfo(OperatorInfo.setNotPresentValues());

        // if the objects are not operator info, then signal the
        // failure condition.
        if ((baseObject.getInfoType() == InfoBase.INFO_OPERATOR) && (searchObject.getInfoType() == InfoBase.INFO_OPERATOR)) {

            // The generated statement has no placeholders. Its values are written into the SQL by
            // generateSearchStmt.
            String strSQL = generateSearchStmt(CCOperatorTables.getInstance(), baseObject, searchObject);
            PreparedStatement psStmt = null;
            ResultSet results = null;

            try {
                // connect to the SQL database
                connect();

                psStmt = getConnection().prepareStatement(strSQL);
                results = psStmt.executeQuery();

                OperatorInfo operatorInfo;
                java.util.Vector selection = new java.util.Vector();
                String oid = StandardOIDs.getObjectOIDByName(CCOperatorTables.getInstance().getTableName()).getNumericOid();
                while (results.next()) {
                    operatorInfo = buildOperator(results);
                    operatorInfo.setOrganizations(getOrganizations(operatorInfo.getOperatorName()));
                    operatorInfo.setPermissionsSet(getPermissions(operatorInfo.getOperatorName()));
                    JNDISummary summary = new JNDISummary(operatorInfo);
                    selection.add(new JNDIEntry(operatorDN.makeChild(operatorInfo.getOperatorName()),
                                                oid, null, operatorInfo, summary));
                }
                return selection;
            } catch (SQLException sqlEx) {
                throw new CCStorageException
                (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_7),
                "ConfigurationStorage retrieval failed.", sqlEx);

            } finally {
                // be kind, close your filehandles
                close(psStmt, results);
            }
        } else {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SEARCH_FAILURE_1),
            "Search failed -- incorrect object type.");
        }
    }

    // definition of create/update/delete methods.
    /**
     * Update an operator's information.
     *
     * @param strLogName the operator to update.
     * @param operatorInfo the new operator information.
     *
     * @exception CCStorageException thrown if a storage failure occurs.
     */
    public void updateOperator(String strLogName, OperatorInfo operatorInfo) throws CCStorageException {

        PreparedStatement psStmt = null;
        ResultSet results = null;

        // get the operator being updated; if this cannot
        // be found, then the operator does not exist.
        OperatorInfo oldOperator;
        try {
            // Any retrieval failure, including an SQL error, is reported as the operator not
            // existing.
            oldOperator = retrieveOperator(strLogName);
        } catch (CCStorageException exception) {
            throw new CCNotInDatabaseException
            (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_1),
            "Token template '" + strLogName + "' does not exist; update failed.");
        }

        // Merge the non-null items of the operator to update into
        // the old operator info item.			
        oldOperator.merge(operatorInfo);

        // If the name is being changed, replace the operator entry and
        // update all information referencing the operator.
        String newLogName = operatorInfo.getOperatorName();
        // A rename is a change ignoring case. A case-only difference goes down the in-place update
        // path. A real rename hands the merged record to replaceOperator and skips the update
        // below.
        if ((newLogName != null) && !newLogName.equalsIgnoreCase(strLogName)) {

            replaceOperator(strLogName, oldOperator);
            return;
        }

        // The log name isn't being changed, so update everything else.
        try {
            // run the update statement- extract the number of rows updated,
            // and warn the user if the number isn't 1.
            int updateCount;
            CCTable operatorTable = CCOperatorTables.getInstance();
            CCTableFields fields = operatorTable.getTableFields();
            // The update statement lists only fields present in operatorInfo (the caller's partial
            // record). The values bound are taken from oldOperator after the merge. The binding
            // loop below must visit fields in the same order and with the same filters as
            // buildUpdateStmt: from getFirstSQL upward, present in operatorInfo, not LDAP-only.
            String strUpdateStmt = buildUpdateStmt(operatorTable,
                                                   fields.getField(1).getName() + " = ?", operatorInfo);

            // A null statement means no SQL field was present in the update. In that case the main
            // row is left alone and the organization and permissions rows are also left untouched.
            if (strUpdateStmt != null) {
                // connect to the SQL database
                connect();

                // set the arguments to the operator info.
                psStmt = getConnection().prepareStatement(strUpdateStmt);
                int count = fields.getFields().length;
                int tableField, dbField = 1;
                // dbField starts at 1 and ends one past the last SET value. That next position is
                // the where-clause placeholder for the logon name.
                for (tableField = fields.getFirstSQL(); tableField < count; ++tableField) {
                    if (operatorTable.isPresent(tableField, operatorInfo)) {

                        if (!operatorTable.getTableFields().getField(tableField).isLDAPOnly()) {
                            operatorTable.getSQLField(tableField, dbField++, psStmt, oldOperator);
                        }
                    }
                }

                // be sure to bind the logon name for the where clause
                psStmt.setString(dbField++, strLogName);

                // do the update
                updateCount = psStmt.executeUpdate();
                // A row count other than 1 is only logged. The organization and permissions rows
                // are still deleted and recreated below.
                if (updateCount != 1) {

                    if (updateCount == 0) {
                        CCBeanProgram.getOperationalLog().warn
                        (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OPERATOR_NOT_FOUND_1),
                        "Operator '"+strLogName+"' not found.");

                    } else {
                        CCBeanProgram.getOperationalLog().warn
                        (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MULTIPLE_OPERATORS),
                        "Multiple operators found with name '" + strLogName + "'.");
                    }
                }
                psStmt.close();

                // Now delete all and re-create all organization entries.
                psStmt = getConnection().prepareStatement(sm_strDelete21Stmt);
                // Organizations are replaced wholesale. All rows for the old name are deleted,
                // then rebuilt from the merged record, so an update that carries no organizations
                // keeps the stored ones.
                psStmt.setString(1, strLogName);
                updateCount = psStmt.executeUpdate();
                psStmt.close();

                createOrganizations(oldOperator);

                // Now delete all and re-create all permissions entries.
                connect();
                psStmt = getConnection().prepareStatement(sm_strDelete31Stmt);
                psStmt.setString(1, strLogName);
                updateCount = psStmt.executeUpdate();
                psStmt.close();

                createPermissions(oldOperator);
            }

        } catch (SQLException sqlEx) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_2),
            "Couldn't update operator '" + strLogName + "'.", sqlEx);
        } finally {

            // be kind, close your filehandles
            close(psStmt, results);
            closeConnection();
        }
    }

    /**
     * Delete an operator from the database.
     *
     * @param strLogName the user-specified logon name.
     *
     * @return /c true/ if the delete succeeds; /c false/ if the operator does not exist.
     *
     * @exception CCStorageException thrown if a storage failure occurs.
     */
    public boolean deleteOperator(String strLogName) throws CCStorageException {

        PreparedStatement psStmt = null;
        ResultSet results = null;

        // get the operator record; if it cannot be found, nothing is deleted.
        OperatorInfo operatorInfo;
        try {
            operatorInfo = retrieveOperator(strLogName);

        } catch (CCStorageException error) {
            // Any retrieval failure, not only a missing operator, makes the delete a no-op
            // returning false.
            return false;
        }

        try {
            connect();

            // first, delete extension tables, then, the main record.
            psStmt = getConnection().prepareStatement(sm_strDelete21Stmt);
            // Extension rows are deleted before the main record, and owners are repointed before
            // the main record is removed.
            psStmt.setString(1, strLogName);
            int updateCount = psStmt.executeUpdate();
            psStmt.close();

            psStmt = getConnection().prepareStatement(sm_strDelete31Stmt);
            psStmt.setString(1, strLogName);
            updateCount = psStmt.executeUpdate();
            psStmt.close();

            // update items which may belong to this operator
            updateOwners(strLogName, operatorInfo.getOwnerName());

            // updateOwners runs updateOperator, whose finally block closes the connection. A fresh
            // connect() is therefore needed before the main row is deleted.
            connect();

            psStmt = getConnection().prepareStatement(sm_strDelete1Stmt);
            psStmt.setString(1, strLogName);
            updateCount = psStmt.executeUpdate();
            // Only an exact single-row delete reports success. Zero or several rows are logged and
            // end in false.
            if (updateCount == 1) {
                return true;
            }

            if (updateCount == 0) {
                CCBeanProgram.getOperationalLog().warn
                (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OPERATOR_NOT_FOUND_3),
                "Unable to delete operator '" + strLogName + "' not found.");

            } else {
                CCBeanProgram.getOperationalLog().warn
                (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MULTIPLE_DELETION),
                "Multiple operators deleted with name '" + strLogName + "'.");
            }

        } catch (SQLException sqlEx) {
            throw new CCJDBCStorageException
            (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
            "Couldn't delete operator '" + strLogName + "'.", sqlEx);

        } finally {

            // be kind, close your filehandles.
            close(psStmt, results);
        }
        return false;
    }

    /**
     * Create the organization entries corresponding to a specific operator.
     *
     * @param operatorInfo the record to add the organization entries for.
     *
     * @exception CCStorageException thrown if a storage exception occurs.
     */
    private void createOrganizations(OperatorInfo operatorInfo) throws CCStorageException {

        // Add each organization entry.  Note that a generic OrganizationInfo
        // item is created, and the logon name and organization name are
        // replaced.  Note that the operator name doesn't change, so only
        // the organization name changes.		
        String[] organizations = operatorInfo.getOrganizations();
        OperatorOrganizationInfo organizationInfo =
            new OperatorOrganizationInfo(operatorInfo.getOperatorName(), "");

        if (organizations != null) {
            // One instance is reused for every insert. Only the organization name changes between
            // rows, and a null array inserts nothing.
            for (int index = 0; index < organizations.length; ++index) {
                organizationInfo.setOrgName(organizations[index]);
                create(CCOperatorOrganizationTables.getInstance(), sm_strInsert2Stmt, organizationInfo);
            }
        }		
    }

    /**
     * Create the permissions entries corresponding to a specific operator.
     *
     * @param operatorInfo the record to add the permissions entries for.
     *
     * @exception CCStorageException thrown if a storage exception occurs.
     */
    private void createPermissions(OperatorInfo operatorInfo) throws CCStorageException {

        // Create the permissions record for each type of permission
        // entry.

        // global permission.
        PermissionsSet permissions = operatorInfo.getPermissionsSet();
        // The permissions set and its global entry must be non-null. The global row uses the
        // global prefix in place of a container name.
        PermissionsInfo permissionsInfo = permissions.getGlobalPermissions();
        OperatorPermissionsInfo operatorPermissions = new OperatorPermissionsInfo
            (operatorInfo.getOperatorName(), PermissionsInfo.globalPermissionsPrefix(),
            permissionsInfo.getIdentifyingName());
        create(CCOperatorPermissionsTables.getInstance(), sm_strInsert3Stmt, operatorPermissions);

        java.util.Vector groups;
        GroupPermissionsInfo groupInfo;
        String containerName;

        // group permissions
        groups = permissions.getGroupPermissions();
        for (int index = 0; index < groups.size(); ++index) {

            groupInfo = (GroupPermissionsInfo) groups.elementAt(index);
            containerName = groupInfo.getContainerName();
            // Container names are stored normalized, so the same container written in different
            // forms maps to one value.
            containerName = m_containerApi.makeDN(containerName).normalize().getDN();

            operatorPermissions = new OperatorPermissionsInfo
                (operatorInfo.getOperatorName(), containerName, groupInfo.getPermissionsIdentifyingName());
            create(CCOperatorPermissionsTables.getInstance(), sm_strInsert3Stmt, operatorPermissions);
        }

        // set permissions
        groups = permissions.getSetPermissions();
        for (int index = 0; index < groups.size(); ++index) {

            groupInfo = (GroupPermissionsInfo) groups.elementAt(index);
            containerName = groupInfo.getContainerName();
            containerName = m_containerApi.makeDN(containerName).normalize().getDN();

            operatorPermissions = new OperatorPermissionsInfo
                (operatorInfo.getOperatorName(), containerName, groupInfo.getPermissionsIdentifyingName());
            create(CCOperatorPermissionsTables.getInstance(), sm_strInsert3Stmt, operatorPermissions);
        }
    }

    /**
     * Replace an operator entry with a new naming context.
     *
     * @param strOperatorName the operator to update.
     * @param operatorInfo the new operator to rename to.
     *
     * @exception CCStorageException thrown if a storage failure occurs.
     */
    private void replaceOperator(String strOperatorName, OperatorInfo operatorInfo) throws CCStorageException {

        // We must first check whether an entry already exists for this
        // operator name.
        String newLogName = operatorInfo.getOperatorName().toLowerCase();
        // Order matters here. The new name is created first so that owner fields can be pointed at
        // an operator that exists. Owners are then moved off the old name, so deleteOperator's own
        // owner pass for the old name finds nothing. The old operator is deleted last, and
        // deleteOperator's return value is ignored. operatorExists also returns false on a storage
        // failure, not just when the name is free.
        if (operatorExists(newLogName)) {
            throw new CCAlreadyInDatabaseException
            (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_3),
            "Operator '" + newLogName + "' already exists; name change failed.");
        }

        // Add the new operator entries.
        createOperator(operatorInfo);

        // the next steps are to update any owner fields of entries
        // which reference the owner being deleted.  The following
        // function call accomplishes this.
        updateOwners(strOperatorName, newLogName);

        // Finally, delete the old operator and all associated entries.
        deleteOperator(strOperatorName);
    }

    /**
     * Update the owner name fields in entries which reference an operator.
     *
     * @param strOldLogName the existing operator name.
     * @param strNewLogName the new operator name.
     *
     * @exception CCStorageException thrown if a storage exception occurs.
     */
    private void updateOwners(String strOldLogName, String strNewLogName) throws CCStorageException {

        // Find all entries which may reference the _old_ operator, and
        // set the owner name in the entry to the new operator name.
        // The first failing update stops processing and is reported.
        OperatorInfo lookupOperator = new OperatorInfo();
        // Only the owner name is set, so merging into each stored record keeps its other values.
        // The operator name stays null, so updateOperator never takes the rename path here.
        lookupOperator.setOwnerName(strNewLogName);

        java.util.Vector items;
        OperatorInfo itemInfo = null;
        // The first failed update stops the loop. Owners already updated stay changed.
        items = retrieveOperatorsByOwner(strOldLogName);
        for (int index = 0; index < items.size(); ++index) {

            try {
                itemInfo = (OperatorInfo) items.elementAt(index);
                updateOperator(itemInfo.getOperatorName(), lookupOperator);

            } catch (CCStorageException error) {
                throw new CCJDBCStorageException
                (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_4),
                "Couldn't update owner for operator '" + itemInfo.getOperatorName() + "'.", error);
            }
        }
    }

    /**
     * Build the operator information item from the current record.
     *
     * @param results the result set to create the operator information from.
     * @return the operator information retrieved.
     *
     * @exception SQLException thrown if a SQL exception occurs.
     * @exception CCStorageException thrown if a storage exception occurs during processing.
     */
    private OperatorInfo buildOperator(ResultSet results) throws SQLException, CCStorageException {

        OperatorInfo operatorInfo = new OperatorInfo(OperatorInfo.setDefaultValues());

        // run through each field in the operator descriptor.  Be sure to use the
        // next field when extracting the fields.
        CCTable table = CCOperatorTables.getInstance();
        CCTableFields fields = CCOperatorTables.getInstance().getTableFields();
        int fieldsLength = fields.getFields().length;
        // the sql column only advances when a field was set from it.
        int sqlField = fields.getFirstSQL();
        // Table field and SQL column advance separately: sqlField only moves on when setSQLField
        // reports that it read a column. For example, if both start at 2 and field 3 is not read,
        // field 4 takes column 3. The select is "select *", so the column order must match the
        // descriptor.
        for (int tableField = fields.getFirstSQL(); tableField < fieldsLength; ++ tableField) {

            // set the appropriate field.
            if (table.setSQLField(tableField, sqlField, results, operatorInfo)) ++sqlField;
        }
        return operatorInfo;
    }

    /**
     * Duplicate an array, and return a new array of different length.
     *
     * @param sourceArray the array to duplicate.
     * @param newLength the new length of the array.
     *
     * @return the new array.
     */
    private String[] newArray(String[] sourceArray, int newLength) {

        // Copies min(newLength, sourceArray.length) entries. A shorter length truncates; a longer
        // one leaves trailing nulls.
        String[] buffer = new String[newLength];
        int oldLength = newLength;
        if (oldLength > sourceArray.length) oldLength = sourceArray.length;

        for (int index = 0; index < oldLength; ++index) {
            buffer[index] = sourceArray[index];
        }
        return buffer;
    }	

    // Function to get the names of all organizations the
    // user is associated with.
    private String[] getOrganizations(String strLogName) throws SQLException {

        PreparedStatement psStmt = null;
        ResultSet results = null;
        try {

            psStmt = getConnection().prepareStatement(sm_strSelect21Stmt);
            psStmt.setString(1, strLogName);
            results = psStmt.executeQuery();

            String orgName;
            // The buffer grows in steps of 10 and is trimmed at the end. For example, 23 rows grow
            // it 10 → 20 → 30, and the result has length 23. No rows gives an empty array, never
            // null.
            String[] buffer = new String[10];
            int index = 0;
            while (results.next()) {
                if (index >= buffer.length) {
                    buffer = newArray(buffer, buffer.length + 10);
                }

                // A single space represents no organization.
                orgName = results.getString(2);
                // A stored single space maps back to an empty organization name.
                if (" ".equals(orgName)) orgName = "";

                buffer[index++] = orgName;
            }
            return newArray(buffer, index);

        } finally {
            closeStmt(psStmt, results);
        }
    }

    // Retrieve all permissions associated with this user, and build a permissions set.
    private PermissionsSet getPermissions(String strLogName) throws SQLException, CCStorageException {

        PreparedStatement psStmt = null;
        ResultSet results = null;
        try {
            psStmt = getConnection().prepareStatement(sm_strSelect31Stmt);
            psStmt.setString(1, strLogName);
            results = psStmt.executeQuery();

            PermissionsSet permissionsSet = new PermissionsSet(PermissionsInfo.setDefaultValues());
            OperatorPermissionsInfo operatorPermissionInfo;
            PermissionsInfo permissionsInfo;
            String containerName, strContainerDN;

            while (results.next()) {
                // extract the operator information, and then fill out permissions
                // set.
                operatorPermissionInfo = buildOperatorPermissionsInfo(results);
                containerName = operatorPermissionInfo.getContainerName();
                strContainerDN = m_containerApi.makeDN(containerName).normalize().getDN();

                // retrieve the permissions
                permissionsInfo = getPermissionsApi().retrievePermissionsRecord
                    (operatorPermissionInfo.getPermissionsName());
                // A permissions name that no longer resolves is logged and skipped; the remaining
                // rows still load. A record that is neither global, group nor set is dropped
                // without a log entry.
                if (permissionsInfo != null) {

                    // add the permissions into the item.
                    if (permissionsInfo.isGlobal()) {
                        permissionsSet.setGlobalPermissions(permissionsInfo);
                    } else if (permissionsInfo.isGroup()) {
                        permissionsSet.setGroupPermission(new GroupPermissionsInfo
                                                          (operatorPermissionInfo.getContainerName(), permissionsInfo));
                    } else if (permissionsInfo.isSet()) {
                        permissionsSet.setSetPermission(new GroupPermissionsInfo
                                                        (operatorPermissionInfo.getContainerName(), permissionsInfo));
                    }

                } else {
                    // the entry does not exist.
                    CCBeanProgram.getOperationalLog().error
                    (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PERMISSIONS_NOT_FOUND_1),
                    "Unable to retrieve permissions '" + operatorPermissionInfo.getPermissionsName() +
                    "' for operator '" + strLogName + "'.");
                }
            }			
            return permissionsSet;

        } finally {
            closeStmt(psStmt, results);
        }
    }

    // Extract the operator permissions record from result set.
    private OperatorPermissionsInfo buildOperatorPermissionsInfo(ResultSet results)
    throws SQLException, CCStorageException {

        OperatorPermissionsInfo permissionsInfo = new OperatorPermissionsInfo();

        // run through each field in the permissions descriptor.  Be sure to use the
        // next field when extracting the fields.
        CCTable table = CCOperatorPermissionsTables.getInstance();
        CCTableFields fields = table.getTableFields();
        int fieldsLength = fields.getFields().length;
        // the sql column only advances when a field was set from it.
        int sqlField = fields.getFirstSQL();
        // Same decoupled walk as buildOperator. The column index only advances when setSQLField
        // consumed a column, so a skipped descriptor field does not shift later fields off their
        // columns.
        for (int tableField = fields.getFirstSQL(); tableField < fieldsLength; ++ tableField) {

            // set the appropriate field.
            if (table.setSQLField(tableField, sqlField, results, permissionsInfo)) ++sqlField;
        }
        return permissionsInfo;
    }

    /**
     * Create all tables.
     *
     * @exception CCStorageException thrown if a database connection failure occurs.
     */
    public void createTable() throws CCStorageException {

        createTable(CCOperatorOrganizationTables.getInstance());
        createTable(CCOperatorPermissionsTables.getInstance());
        // Extension tables are created before the main table and dropped after it.
        createTable(CCOperatorTables.getInstance());
    }

    /**
     * Delete all tables.  This really shouldn't happen...
     *
     * @exception CCStorageException thrown if a database connection failure occurs.
     */
    public void deleteTable() throws CCStorageException {

        deleteTable(CCOperatorTables.getInstance());
        deleteTable(CCOperatorOrganizationTables.getInstance());
        deleteTable(CCOperatorPermissionsTables.getInstance());
    }
}
