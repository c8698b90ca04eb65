package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.BeanUserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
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
 * JDBC storage for bean user records. All SQL text is built once per class load from the
 * CCBeanUserTables field list. Field 1 is the column that holds the unique id, and field 2 is the
 * column matched by name in retrieveBeanUserRecords.
 */
public class JDBCBeanUserStorageApi extends JDBCBase implements BeanUserStorageApi, Serializable {
    /**
     * External prepared SQL statements.
     */
    private static String sm_strInsertStmt;
    /**
     * Selects every row; used by retrieveAllBeanUsers.
     */
    private static String sm_strSelect2Stmt;
    /**
     * Selects by field 1; the single placeholder is bound to the unique id as an int.
     */
    private static String sm_strSelect3Stmt;
    /**
     * Selects by field 2; the single placeholder is bound to a name string, so several rows may
     * match.
     */
    private static String sm_strSelect4Stmt;
    /**
     * Deletes by field 1, the unique id column.
     */
    private static String sm_strDelete1Stmt;

    /**
     * Every CCUniqueMsgId raised by this class is built from this base plus one of the ids below.
     */
    private final static CCUmiBase sm_umiBase;

    /*
     * Error message information.
     */
    private final static String CCMSG_ID_CREATE_FAILURE_2           = "001";
    /**
     * These ids are distinct only within this class; it is the base that tells them apart from
     * other classes.
     */
    private final static String CCMSG_ID_RETRIEVE_FAILURE_1         = "002";
    private final static String CCMSG_ID_RETRIEVE_FAILURE_2         = "003";
    private final static String CCMSG_ID_DELETE_FAILURE_1           = "004";
    private final static String CCMSG_ID_UNKNOWN_OID_1              = "005";
    private final static String CCMSG_ID_NOT_IN_DATABASE            = "006";
    private final static String CCMSG_ID_UPDATE_FAILURE             = "007";

    /*
     * Initialize the prepared SQL statements and error message information.
     */
    static {
        // Runs once when the class is loaded. An unchecked exception thrown here fails class
        // initialization, and every later use of the class then fails too.
        CCTableFields tf = CCBeanUserTables.getInstance().getTableFields();

        // Built from the same field list as the statements below, so all statements refer to the
        // same table and columns.
        sm_strInsertStmt =  generateInsertStmt(tf);

        sm_strSelect2Stmt = new StringBuffer().append("select * from ").
              append(tf.getTableName()).toString();

        sm_strSelect3Stmt = new StringBuffer().append("select * from ").
              append(tf.getTableName()).
              append(" where ").
              append(tf.getField(1).getName()).
              append(" = ?").toString();

        sm_strSelect4Stmt = new StringBuffer().append("select * from ").
              append(tf.getTableName()).
              append(" where ").
              append(tf.getField(2).getName()).
              append(" = ?").toString();

        sm_strDelete1Stmt = new StringBuffer().append("delete from ").
              append(tf.getTableName()).
              append(" where ").
              append(tf.getField(1).getName()).
              append(" = ?").toString();

        // The first component takes its value from CCMSG_ID_UNKNOWN_OID_1. Changing that constant
        // also changes the base of every message this class reports.
        sm_umiBase = new CCUmiBase(CCMSG_ID_UNKNOWN_OID_1, "023");
    }

    /**
     * Constructs a nameless instance.
     */
    public JDBCBeanUserStorageApi() {
    } // constructor()

    /**
     * Construct an instance of this object.  This method will throw a
     * CCStorageException if the instance cannot successfully connect to the
     * configured database.
     *
     * @param cc the CC enterprise bean instance.
     * @param strJdbcPropertiesFile the name of the properties file used to
     * obtain JDBC properties.
     * @exception CCStorageException thrown if an error occurs establishing
     * connectivity to the configured database.
     */
    public JDBCBeanUserStorageApi(CCBeanCommon cc, String strJdbcPropertiesFile)
          throws CCStorageException {
        super(cc, strJdbcPropertiesFile, "BeanUser");
    } // constructor()

    /**
     * Constructs a JDBC storage API object with the given SQL parameters.
     *
     * @param strJdbcPropertiesFile the JDBC properties file used to establish connectivity.
     * @exception com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException thrown if an error occurs.
     */
    public JDBCBeanUserStorageApi(String strJdbcPropertiesFile) throws CCStorageException {
        super(strJdbcPropertiesFile, "BeanUser");
    } // constructor()

    /**
     * Retrieve the object identifier associated with this object.
     *
     * @return the object identifier if one is associated with the schema
     * object.
     * @exception com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException thrown if an object identifier
     * cannot be found.
     */
    public CCOID getSchema() throws CCUnknownOIDException {
        // The OID is looked up by table name, and a null result becomes CCUnknownOIDException.
        ClassOID admin = StandardOIDs.getObjectOIDByName(CCBeanUserTables.getInstance().getTableName());

        if (admin != null) {
            return admin.expandSuperClasses();
        } else {
            throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
                "Cannot find OID for SQL deployer object.");
        }
    } // getSchema()

    /**
     * Create a bean user record in the persistent store.  This method will
     * return a unique identifier for the record.  This unique identifier
     * is internal to this method - and will be used for all future references
     * to this record.  The unique identifier is recorded into the value
     * presented.  This method will throw a CCStorageException if the instance
     * is unable to create a record with a unique identifier, or if an error
     * occurs during the populating of the record.
     *
     * @param bui the bean user value to create a record for.
     * @return the unique identifier for the bean user record.
     * @exception com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException thrown if an error occurs during the
     * creation.
     */
    public int create(BeanUserInfo bui) throws CCStorageException {
        // Ids are drawn at random and retried until the candidate is neither the default id nor
        // already stored. Each retry costs one select.
        SecureRandom sr = new SecureRandom();
        int nUniqueId;

        do {
            // Clearing the sign bit keeps ids in 0..2147483647. For example, -1 (0xFFFFFFFF) &
            // 0x7fffffff gives 2147483647.
            nUniqueId = sr.nextInt() & 0x7fffffff;
        } while ((nUniqueId == BeanUserInfo.defaultUniqueId()) ||
                 (retrieveBeanUserRecord(nUniqueId) != null));

        // The id is written into the caller's object before the insert, so it stays set even when
        // the insert then fails.
        bui.setUniqueId(nUniqueId);

        create(CCBeanUserTables.getInstance(), sm_strInsertStmt, bui);

        return nUniqueId;
    } // create()

    /**
     * Create a new bean user in the persistent store.  A unique identifier will be
     * associated with this bean user.  This
     * method will throw a CCStorageException if the object is not a bean user
     * or an error occurs during the creation of the record.
     *
     * @param objValue the bean user proposed for entry.
     * @exception CCStorageException thrown if an error occurs during the
     * creation of the record.
     */
    public void create(Object objValue) throws CCStorageException {
        // Any other type, including null (instanceof is false for null), is rejected before
        // anything is written.
        if (objValue instanceof BeanUserInfo) {
            create((BeanUserInfo)objValue);
        } else {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
                "Invalid object passed to create method.");
        }
    } // create()

    /**
     * Check to see if a bean user record already exists.  This method will not
     * throw an exception if not found, rather it will return a value of false.
     *
     * @param ccdtrValue the bean user record to seek out in the database.
     * @param bStrictCheck if false, only check for the presence of this bean user.
     * If true, check that the content of this record matches what was found.
     * @return false if the record isn't found.  True if the record is found.
     */
    public boolean exists(BeanUserInfo ccdtrValue, boolean bStrictCheck) {
        // Storage failures are reported as false, so false does not tell "absent" apart from
        // "could not check". A null argument throws NullPointerException, which is not caught
        // here.
        boolean bResult;
        BeanUserInfo ccdtrReadBack;

        try {
            ccdtrReadBack = retrieveBeanUserRecord(ccdtrValue.getUniqueId());
            if (ccdtrReadBack == null) {
                bResult = false;
            } else if (!bStrictCheck) {
                bResult = true;
            } else {
                // The strict check depends entirely on BeanUserInfo.equals.
                bResult = ccdtrReadBack.equals(ccdtrValue);
            }
        } catch (CCStorageException ccse) {
            bResult = false;
        }

        return bResult;
    } // exists()

    /**
     * Retrieve all of the bean user records in the SQL database.  This
     * method will throw a CCStorageException if the retrieval fails for any
     * reason.
     *
     * @return the vector of bean user records.
     * @exception CCStorageException thrown if an error occurs during the
     * retrieval.
     */
    public Vector retrieveAllBeanUsers()
          throws CCStorageException {
        Vector vecResult;
        PreparedStatement pstmtSelect = null;
        ResultSet rsSelect = null;

        try {
            // Only the statement and result set are closed in finally; the connection stays open
            // after this method.
            connect();
            pstmtSelect =
                  getConnection().prepareStatement(sm_strSelect2Stmt);

            rsSelect = pstmtSelect.executeQuery();
            // The result set is freshly executed, so it is positioned before the first row, as
            // buildVector requires.
            vecResult = buildVector(rsSelect);
        } catch (SQLException sqle) {
            // The SQLException is kept as the cause. Because this path always throws, vecResult is
            // assigned on every path that returns.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
                "retrieveAllBeanUsers retrieval failed.", sqle);
        } finally {
            close(pstmtSelect, rsSelect);
        }

        return vecResult;
    } // retrieveAllBeanUsers()

    /**
     * Retrieve the bean user record with the matching unique identifier.  This
     * method will return null if not found.
     *
     * @param nUniqueId the unique identifier of the record to retrieve.
     * @return the populated record associated with the identifier given.  Null
     * if not found.
     * @exception CCStorageException thrown if an error occurs during the
     * retrieval.
     */
    public BeanUserInfo retrieveBeanUserRecord(int nUniqueId) throws CCStorageException {
        BeanUserInfo bdtrResult;
        PreparedStatement pstmtSelect = null;
        ResultSet rsSelect = null;

        try {
            connect();
            pstmtSelect =
                  getConnection().prepareStatement(sm_strSelect3Stmt);
            pstmtSelect.setInt(1, nUniqueId);

            rsSelect = pstmtSelect.executeQuery();

            // Only the first row is read. Ids are expected to be unique because create checks for
            // collisions before inserting.
            if (rsSelect.next()) {
                bdtrResult = buildBeanUser(rsSelect);
            } else {
                bdtrResult = null;
            }
        } catch (SQLException sqle) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                  new StringBuffer().append("Retrieval failed for dept token type record with unique Id. ").
                  append(nUniqueId).append(".").toString(), sqle);
        } finally {
            close(pstmtSelect, rsSelect);
        }

        return bdtrResult;
    } // retrieveBeanUserRecord()

    /**
     * Retrieve the bean user records whose second table field matches the
     * given name.  This method will throw a CCStorageException if the
     * retrieval fails for any reason.
     *
     * @param strBeanJndiName the name to match.
     * @return the vector of matching bean user records.
     * @exception CCStorageException thrown if an error occurs during the
     * retrieval.
     */
    public Vector retrieveBeanUserRecords(String strBeanJndiName)
          throws CCStorageException {
        Vector vecResult;
        PreparedStatement pstmtSelect = null;
        ResultSet rsSelect = null;

        try {
            connect();
            pstmtSelect =
                  getConnection().prepareStatement(sm_strSelect4Stmt);

            pstmtSelect.setString(1, strBeanJndiName);
            rsSelect = pstmtSelect.executeQuery();

            // A name with no matches yields an empty Vector, never null.
            vecResult = new Vector();
            while (rsSelect.next()) {
                vecResult.add(buildBeanUser(rsSelect));
            }
        } catch (SQLException sqle) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                  new StringBuffer().append("Retrieval failed for dept token type record with template name ").
                  append(strBeanJndiName).append(".").toString(), sqle);
        } finally {
            close(pstmtSelect, rsSelect);
        }

        return vecResult;
    } // retrieveBeanUserRecords()

    /**
     * Update the bean user record within the table.  This method will replace
     * any existing record with the unique Id for the record with this record.
     * If no entry is found to match the unique Id, then a CCNotInDatabaseException
     * is thrown.
     *
     * @param bui the bean user record to update.
     * @exception com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException thrown if an error occurs updating the
     * record.
     */
    public void updateBeanUserRecord(BeanUserInfo bui) throws CCStorageException {
        PreparedStatement pstmtUpdateStmt;
        CCTableFields ctf;
        int nCurrent;
        int nColumnsCount;
        int nUpdateCount;
        int nInsertColumnIndex;

        pstmtUpdateStmt = null;

        try {
            // The update targets the row whose field 1 equals the unique id. That id is bound
            // last, after all the SET values.
            ctf = CCBeanUserTables.getInstance().getTableFields();
            String strWhereStmt =
                    new StringBuffer().append(ctf.getField(1).getName()).
                    append(" = ?").toString();
            String strUpdateStmt =
                    buildUpdateStmt(CCBeanUserTables.getInstance(), strWhereStmt, bui);

            // A null statement means nothing is executed, and the method returns without an
            // exception.
            if (strUpdateStmt != null) {
                connect();

                pstmtUpdateStmt = getConnection().prepareStatement(strUpdateStmt);

                nColumnsCount = ctf.getFields().length;
                nInsertColumnIndex = 1;
                // Placeholders are numbered from 1 in field order, and fields not present in bui
                // are skipped so the numbers stay contiguous. For example, if the second of three
                // fields is absent, the others take 1 and 2 and the id takes 3. buildUpdateStmt
                // must list the same fields in the same order.
                for (nCurrent = ctf.getFirstSQL(); nCurrent < nColumnsCount; nCurrent++) {
                    if (CCBeanUserTables.getInstance().isPresent(nCurrent, bui)) {
                        CCBeanUserTables.getInstance().getSQLField(nCurrent, nInsertColumnIndex++,
                            pstmtUpdateStmt, bui);
                    }
                } // for each table entry

                // Apply last of values
                pstmtUpdateStmt.setInt(nInsertColumnIndex++, bui.getUniqueId());

                // Both zero and more than one affected row raise CCNotInDatabaseException. It is
                // thrown outside the SQLException handler, so it reaches the caller unwrapped.
                nUpdateCount = pstmtUpdateStmt.executeUpdate();
                if (nUpdateCount != 1) {
                    throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE),
                        new StringBuffer().append("BeanUser record '").append(bui.getUniqueId()).
                        append("' not found.").toString());
                }
            }
        } catch (SQLException sqle) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE),
                new StringBuffer().append("Couldn't update beanUser record '").append(bui.getUniqueId()).
                append("'.").toString(), sqle);
        } finally {
            // This method, unlike the others in this class, also closes the connection.
            close(pstmtUpdateStmt, null);
            closeConnection();
        }
    } // updateBeanUserRecord()

    /**
     * Delete an instance of a bean user record matching the unique Id.  No
     * error is thrown if the record can't be found.
     *
     * @param nUniqueId the unique Id of the record to delete
     * @exception CCStorageException thrown if an error occurs during the
     * deletion.
     */
    public void deleteBeanUserRecord(int nUniqueId)
          throws CCStorageException {
        PreparedStatement pstmtDelete = null;

        try {
            connect();

            pstmtDelete =
                  getConnection().
                  prepareStatement(sm_strDelete1Stmt);
            pstmtDelete.setInt(1, nUniqueId);

            // The affected row count is ignored, so deleting a missing id is not an error.
            pstmtDelete.executeUpdate();
        } catch (SQLException sqle) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
                new StringBuffer().append("Failed to delete BeanUser record '").append(nUniqueId).append("'.").
                toString(), sqle);
        } finally {
            close(pstmtDelete, null);
        }
    } // deleteBeanUserRecord()

    /**
     * Build a bean user record value from the input result set.  The result
     * set is expected to be positioned on the row to process.
     *
     * @param rsSelect the record to process.
     * @return the bean user value.
     * @exception SQLException thrown if an error occurs extracting data from
     * the SQL database.
     */
    private BeanUserInfo buildBeanUser(ResultSet rsSelect)
          throws SQLException, CCStorageException {
        // Columns are read by position, so the column order returned by "select * " must follow
        // the table's field order.
        BeanUserInfo result = new BeanUserInfo();
        CCTable table = CCBeanUserTables.getInstance();
        CCTableFields tf = table.getTableFields();
        int nTotalFields = tf.getFields().length;
        int nSQLIndex = tf.getFirstSQL();

        for (int nCurrent = tf.getFirstSQL(); nCurrent < nTotalFields; nCurrent++) {
            // The column index advances only when setSQLField reports that it consumed a column.
            // Fields that return false do not shift later columns.
            if (table.setSQLField(nCurrent, nSQLIndex, rsSelect, result)) {
                nSQLIndex++;
            }
        } // for - each field

        return result;
    } // buildBeanUser()

    /**
     * Build a vector of bean user values from the input result set.  The
     * result set is expected to be positioned before the beginning of the set.
     *
     * @param rsSelect the records to process.
     * @return the vector of bean user values.
     * @exception SQLException thrown if an error occurs extracting data from
     * the SQL database.
     */
    private Vector buildVector(ResultSet rsSelect)
          throws SQLException, CCStorageException {
        Vector vecResult = new Vector();

        while (rsSelect.next()) {
            vecResult.add(buildBeanUser(rsSelect));
        } // while

        return vecResult;
    } // buildVector()

    /**
     * Create the records used by this storage mechanism in the SQL database.
     *
     * @exception CCStorageException thrown if an error occurs during creation of
     * the table.
     */
    public void createTable()
          throws CCStorageException {
        // Creates the bean user table from the CCBeanUserTables definition.
        createTable(CCBeanUserTables.getInstance());
    } // createTable()

    /**
     * Delete the bean user table.
     *
     * @exception CCStorageException thrown if an error occurs during table deletion.
     */
    public void deleteTable()
          throws CCStorageException {
        deleteTable(CCBeanUserTables.getInstance());
    } // deleteTable()
} // JDBCBeanUserStorageApi
