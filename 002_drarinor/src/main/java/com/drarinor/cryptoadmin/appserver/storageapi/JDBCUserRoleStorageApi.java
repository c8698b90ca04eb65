package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserRoleInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.security.SecureRandom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Stores user role records through plain JDBC. All SQL text is built once, at class load, from the
 * CCUserRoleTables field definitions.
 */
public class JDBCUserRoleStorageApi extends JDBCBase implements UserRoleStorageApi, Serializable {

    private static String sm_strInsertStmt;


    // all records
    private static String sm_strSelect2Stmt;

    // unique id
    private static String sm_strSelect3Stmt;

    // tempname 
    private static String sm_strSelect4Stmt;

    // unique id 
    private static String sm_strDelete1Stmt;

    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "023");

    private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";

    private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "002";

    private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "003";

    private static final String CCMSG_ID_DELETE_FAILURE_1 = "004";

    private static final String CCMSG_ID_UNKNOWN_OID_1 = "005";

    private static final String CCMSG_ID_NOT_IN_DATABASE = "006";

    private static final String CCMSG_ID_UPDATE_FAILURE = "007";


    static {
        // The statements assume that field 1 is the integer unique id column, bound with setInt.
        // They also assume field 2 is the string column matched by retrieveUserRoleRecords.
        CCTableFields tf = CCUserRoleTables.getInstance().getTableFields();


        sm_strInsertStmt = generateInsertStmt(tf);


        sm_strSelect2Stmt = "select * from " + tf.getTableName();

        sm_strSelect3Stmt = "select * from " + tf.getTableName() +
                            " where " + tf.getField(1).getName() + " = ?";
        sm_strSelect4Stmt = "select * from " + tf.getTableName() +
                            " where " + tf.getField(2).getName() + " = ?";                            
        sm_strDelete1Stmt = "delete from " + tf.getTableName() +
                            " where " + tf.getField(1).getName() + " = ?";
    } // static


    public JDBCUserRoleStorageApi(String inDBPropFile)
            throws CCStorageException {
        super(inDBPropFile, "UserRole");
    } // JDBCUserRoleStorageApi()


    public JDBCUserRoleStorageApi(CCBeanCommon inBeanCommon,
                                        String inDBPropFile)
            throws CCStorageException {
        super(inBeanCommon, inDBPropFile, "UserRole");
    } // JDBCUserRoleStorageApi()

    
    public JDBCUserRoleStorageApi() {}

    public void createTable() throws CCStorageException {
        createTable(CCUserRoleTables.getInstance());
    } // createTable


    public void deleteTable() throws CCStorageException {
        deleteTable(CCUserRoleTables.getInstance());
    } // deleteTable


    /**
     * Looks up the class OID by the table name. It then expands superclasses so the returned
     * schema includes inherited attributes. Throws if no OID matches.
     */
    public CCOID getSchema() throws CCUnknownOIDException {
        ClassOID co;

        co = StandardOIDs.getObjectOIDByName(
                // We'd like to find the SQL deployer object.
                CCUserRoleTables.getInstance().getTableName());

        if (co != null) {
            co = co.expandSuperClasses();
        } else {
            throw new CCUnknownOIDException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
                "Cannot find OID for SQL deployer object.");
        } // end if found OID

        return co;
    } // getSchema


    /**
     * Picks a random id that is neither the default id nor already stored. Each attempt costs one
     * database query.
     */
    public int create(UserRoleInfo token) throws CCStorageException {
        SecureRandom ran = new SecureRandom();
        int numToken = UserRoleInfo.defaultUniqueId();
        boolean bUnique = false;
        do {
            // Masking off the sign bit keeps ids in 0..2147483647. For example, -5 (0xFFFFFFFB)
            // becomes 2147483643.
            numToken = ran.nextInt() & 0x7FFFFFFF;

            if (numToken == UserRoleInfo.defaultUniqueId()) {
                // Do nothing.
            } else if (retrieveUserRoleRecord(numToken) != null) {
                // Do nothing.
            } else {
                // It is a unique token number, so set the bUnique flag.
                bUnique = true;
            } // end if token number already exists

        } while (!bUnique);
        // The caller's object is changed: it carries the new id even if the insert then fails.
        token.setUniqueId(numToken);
        create(CCUserRoleTables.getInstance(),
               sm_strInsertStmt, token);


        return numToken;
    } // create



    /**
     * Accepts only UserRoleInfo and its subclasses; anything else is rejected with message id 001.
     */
    public void create(Object inUserRole) throws CCStorageException {
        // Is this object a UserRoleInfo?
        if (inUserRole instanceof UserRoleInfo) {
            create((UserRoleInfo)inUserRole);
        } else {
            // We do not support the creation of instances of this object
            // that are not already derived from UserRoleInfo.
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
                "Invalid object passed to create method.");
        } // end if the object given to us is a UserRoleInfo derivation
    } // create


    /**
     * A storage failure is reported as false, not thrown. With inbCheckContents set, the stored
     * record must also be equal() to inToken.
     */
    public boolean exists(UserRoleInfo inToken, boolean inbCheckContents) {
        boolean bExists = false;

        try {
            UserRoleInfo tmpInfo = retrieveUserRoleRecord
                                    (inToken.getUniqueId());

            if (tmpInfo == null) {
                bExists = false;
            } else if (!inbCheckContents) {
                bExists = true;
            } else {
                bExists = tmpInfo.equals(inToken);
            } // end if we are just checking to see if it exists
        } catch (CCStorageException e) {
            // It does not exist.
        } // end try to retrieve the element from the database

        return bExists;
    } // exists


    /**
     * Returns an empty Vector when the table has no rows.
     */
    public Vector retrieveAllUserRoles()
            throws CCStorageException {
        ResultSet rs = null;
        PreparedStatement ps = null;

        try {
            connect();

            ps = getConnection().prepareStatement(sm_strSelect2Stmt);

            rs = ps.executeQuery();

            return buildVector(rs);
        } catch (SQLException e) {
            throw new CCStorageException(
                new CCUniqueMsgId(this.sm_umiBase, this.CCMSG_ID_RETRIEVE_FAILURE_1),
                "retrieveAllUserRoles retrieval failed.", e);
        } finally {
            // Close down the resources we just opened up.
            close(ps, rs);
        } // end try to connect to the database and read the records
    } // retrieveAllUserRoles

    /**
     * Returns null when no row matches; create() relies on this to detect a free id. Only the
     * first matching row is used.
     */
    public UserRoleInfo retrieveUserRoleRecord(int inUniqueId)
                                throws CCStorageException {
        UserRoleInfo dtti = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            connect();


            ps = getConnection().prepareStatement(sm_strSelect3Stmt);


            ps.setInt(1, inUniqueId);
            rs = ps.executeQuery();

            // Was anything found?
            if (rs.next()) {
                // We found something, so return back the UserRoleInfo.
                dtti = buildUserRole(rs);
            } // end if

            return dtti;
        } catch (SQLException e) {
            throw new CCStorageException(
                new CCUniqueMsgId(this.sm_umiBase, this.CCMSG_ID_RETRIEVE_FAILURE_2),
                "Retrieval failed for dept token type record with unique Id. "
                 + inUniqueId + ".", e);
        } finally {
            // Close down the resources we just opened up.
            close(ps, rs);
        } // end try to connect to the database and read the record
    } // retrieveUserRoleRecord


    /**
     * Returns an empty Vector, never null, when nothing matches.
     */
    public Vector retrieveUserRoleRecords(String inReader)
            throws CCStorageException {
        Vector toret = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            connect();


            ps = getConnection().prepareStatement(sm_strSelect4Stmt);


            ps.setString(1, inReader);
            rs = ps.executeQuery();
            toret = new Vector();
            // Was anything found?
            while (rs.next()) {
                // We found something, so add the UserRoleInfo.
                toret.add(buildUserRole(rs));
            } // end while
        } catch (SQLException e) {
            throw new CCStorageException(
                new CCUniqueMsgId(this.sm_umiBase, this.CCMSG_ID_RETRIEVE_FAILURE_2),
                "Retrieval failed for dept token type record with template name "
                 + inReader + ".", e);
        } finally {
            // Close down the resources we just opened up.
            close(ps, rs);
        } 
        return toret;
    } // retrieveUserRoleRecords


    /**
     * The update is keyed on the unique id in field 1.
     */
    public void updateUserRoleRecord(UserRoleInfo inUserRole)
            throws CCStorageException {
        PreparedStatement ps = null;

        try {
            int             i = 1;
            CCTableFields   tf = CCUserRoleTables.getInstance(). getTableFields();
            CCTable         t = CCUserRoleTables.getInstance();
            String          strSQL = null;

            strSQL = buildUpdateStmt(t,
                tf.getField(1).getName() + " = ?",
                inUserRole);

            // A null statement means nothing is written, and no error is raised.
            if (strSQL != null) {
                // Connect to the database.
                connect();

                ps = getConnection().prepareStatement(strSQL);

                // Now that we have the update statement, we can start
                // populating the fields with values from the object.
                int maxFields = tf.getFields().length;
                // i counts only the fields that are present, so the WHERE id is bound right after
                // the last SET value. For example, three present fields put the id at index 4. The
                // loop must visit fields in the same order buildUpdateStmt listed them.
                for (int idx = tf.getFirstSQL(); idx < maxFields; idx++) {
                    if (t.isPresent(idx, inUserRole)) {
                        t.getSQLField(idx, i++, ps, inUserRole);
                    } // end if to determine if the field is present
                } // end for each field


                // Set the fields used in the WHERE clause.
                ps.setInt(i++, inUserRole.getUniqueId());

                // Attempt to perform the update to the database.
                if (ps.executeUpdate() != 1) {
                    // Raised when zero rows, or more than one row, were changed.
                    throw new CCNotInDatabaseException(
                        new CCUniqueMsgId(
                            sm_umiBase, CCMSG_ID_NOT_IN_DATABASE),
                            "UserRole record '" + inUserRole.getUniqueId()
                            + "' not found.");
                } // end if record not found in database
            } // end if we have an update statement to use
        } catch (SQLException e) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE),
                "Couldn't update userRole record '" + inUserRole.getUniqueId() + "'.", e);
        } finally {
            /*
             * Close down the resources we just opened up.
             */
            close(ps, null);
            // Unlike the other methods here, update also closes the connection.
            closeConnection();
        } // end try to connect to the database and update the record
    } // updateUserRoleRecord


    /**
     * The affected row count is ignored, so deleting an id that does not exist is not an error.
     */
    public void deleteUserRoleRecord(int inUniqueId) throws CCStorageException {
        PreparedStatement ps = null;
        try {
            connect();

            ps = getConnection().prepareStatement(sm_strDelete1Stmt);

            ps.setInt(1, inUniqueId);

            ps.executeUpdate();
        } catch (SQLException e) {
            throw new CCStorageException(
                new CCUniqueMsgId(
                    this.sm_umiBase, this.CCMSG_ID_DELETE_FAILURE_1),
                    "Failed to delete UserRole record '" + inUniqueId
                    + "'.", e);
        } finally {
            // Close down the resources we just opened up.
            close(ps, null);
        } // end try to connect to the database and delete the record
    } // deleteUserRoleRecord


    /**
     * i walks the table field definitions, while currFieldPos is the result set column. The column
     * position advances only when setSQLField reports it read a value, so fields without a column
     * do not shift later columns.
     */
    private UserRoleInfo buildUserRole(ResultSet inRS)
            throws SQLException, CCStorageException {
        UserRoleInfo toret = new UserRoleInfo();
        CCTable t = CCUserRoleTables.getInstance();
        CCTableFields tf = t.getTableFields();
        int maxFields = tf.getFields().length;
        int currFieldPos = tf.getFirstSQL();
        for (int i = tf.getFirstSQL(); i < maxFields; i++) {
            if (t.setSQLField(i, currFieldPos, inRS, toret)) {
                currFieldPos++;
            } // end if to determine if the field has been added
        } // end for each field in the table on which to set a value on the

        return toret;
    }// buildUserRole


    /**
     * Consumes the result set to its end; with no rows, the Vector is empty.
     */
    private Vector buildVector(ResultSet inResultSet)
            throws SQLException, CCStorageException {
        Vector vTokenTypes = new Vector();


        // Build the user roles for each of the rows.
        while (inResultSet.next()) {
            vTokenTypes.add(buildUserRole(inResultSet));
        } // end for each row

        return vTokenTypes;
    } // buildVector


}
