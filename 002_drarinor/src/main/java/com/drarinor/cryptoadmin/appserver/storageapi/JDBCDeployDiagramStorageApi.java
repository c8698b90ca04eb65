package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeployDiagramInfo;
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
 * JDBC storage for deploy diagram records. SQL text is built once per class load from the
 * CCDeployDiagramTables field list, and field 1 is the unique id column used by select, update and
 * delete.
 */
public class JDBCDeployDiagramStorageApi extends JDBCBase implements DeployDiagramStorageApi, Serializable {
    /**
     * External prepared SQL statements.
     */
    private static String sm_strInsertStmt;
    /**
     * Selects every row; used by retrieveAllDeployDiagrams.
     */
    private static String sm_strSelect2Stmt;
    /**
     * Selects by field 1; the placeholder is bound to the unique id as an int.
     */
    private static String sm_strSelect3Stmt;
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
    private final static String CCMSG_ID_CREATE_FAILURE_2 = "001";
    /**
     * These ids are distinct only within this class; the base separates them from other classes.
     */
    private final static String CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
    private final static String CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
    private final static String CCMSG_ID_DELETE_FAILURE_1 = "004";
    private final static String CCMSG_ID_UNKNOWN_OID_1 = "005";
    private final static String CCMSG_ID_NOT_IN_DATABASE = "006";
    private final static String CCMSG_ID_UPDATE_FAILURE = "007";

    /*
     * Initialize the prepared SQL statements and error message information.
     */
    static {
        // Runs once at class load. An unchecked exception here fails class initialization for all
        // later uses.
        CCTableFields tf = CCDeployDiagramTables.getInstance().getTableFields();

        sm_strInsertStmt = generateInsertStmt(tf);

        sm_strSelect2Stmt = new StringBuffer().append("select * from ").
                append(tf.getTableName()).toString();

        sm_strSelect3Stmt = new StringBuffer().append("select * from ").
                append(tf.getTableName()).
                append(" where ").
                append(tf.getField(1).getName()).
                append(" = ?").toString();

        sm_strDelete1Stmt = new StringBuffer().append("delete from ").
                append(tf.getTableName()).
                append(" where ").
                append(tf.getField(1).getName()).
                append(" = ?").toString();

        // The first component takes its value from CCMSG_ID_UNKNOWN_OID_1, so changing that
        // constant changes the base of every message from this class.
        sm_umiBase = new CCUmiBase(CCMSG_ID_UNKNOWN_OID_1, "026");
    }

    /**
     * Constructs a nameless instance.
     */
    public JDBCDeployDiagramStorageApi() {
    } // constructor()

    /**
     * Construct an instance of this object.  This method will throw a
     * CCStorageException if the instance cannot successfully connect to the
     * configured database.
     *
     * @param cc                    the CC enterprise bean instance.
     * @param strJdbcPropertiesFile the name of the properties file used to
     *                              obtain JDBC properties.
     * @throws CCStorageException thrown if an error occurs establishing
     *                            connectivity to the configured database.
     */
    public JDBCDeployDiagramStorageApi(CCBeanCommon cc, String strJdbcPropertiesFile)
            throws CCStorageException {
        super(cc, strJdbcPropertiesFile, "DeployDiagram");
    } // constructor()

    /**
     * Retrieve the object identifier associated with this object.
     *
     * @return the object identifier if one is associated with the schema
     * object.
     * @throws CCUnknownOIDException thrown if an object identifier
     *                               cannot be found.
     */
    public CCOID getSchema() throws CCUnknownOIDException {
        // A lookup result that is not a ClassOID fails with ClassCastException, and null becomes
        // CCUnknownOIDException.
        ClassOID admin =
                StandardOIDs.getObjectOIDByName(CCDeployDiagramTables.getInstance().getTableName());

        if (admin != null) {
            return admin.expandSuperClasses();
        } else {
            throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_UNKNOWN_OID_1),
                    "Cannot find OID for SQL signupValue object.");
        }
    } // getSchema()

    /**
     * Create a deploy diagram record in the persistent store.  This method will
     * return a unique identifier for the record.  This unique identifier
     * is internal to this method - and will be used for all future references
     * to this record.  The unique identifier is recorded into the value
     * presented.  This method will throw a CCStorageException if the instance
     * is unable to create a record with a unique identifier, or if an error
     * occurs during the populating of the record.
     *
     * @param deployDiagramValue the deploy diagram value to create a record for.
     * @return the unique identifier for the deploy diagram record.
     * @throws CCStorageException thrown if an error occurs during the
     *                            creation.
     */
    public int create(DeployDiagramInfo deployDiagramValue)
            throws CCStorageException {
        // Candidates are retried until one is neither the default id nor already stored; each
        // retry runs one select.
        SecureRandom sr = new SecureRandom();
        int nUniqueId;

        do {
            // Masking with 0x7fffffff keeps the id non-negative. For example, 0x80000005 becomes
            // 5.
            nUniqueId = sr.nextInt() & 0x7fffffff;
        } while ((nUniqueId == DeployDiagramInfo.defaultUniqueId()) ||
                (retrieveDeployDiagramRecord(nUniqueId) != null));

        // Set before the insert, so the caller's object keeps the id even if the insert fails.
        deployDiagramValue.setUniqueId(nUniqueId);

        create(CCDeployDiagramTables.getInstance(), sm_strInsertStmt, deployDiagramValue);

        return nUniqueId;
    } // create()

    /**
     * Create a new deployDiagram in the persistent store.  A unique identifier will be
     * associated with this deployDiagram.  This
     * method will throw a CCStorageException if the object is not a deploy
     * diagram or an error occurs during the creation of the record.
     *
     * @param objValue the deploy diagram proposed for entry.
     * @throws CCStorageException thrown if an error occurs during the
     *                            creation of the record.
     */
    public void create(Object objValue)
            throws CCStorageException {
        // Null and any non-DeployDiagramInfo value take the error branch, since instanceof is
        // false for both.
        if (objValue instanceof DeployDiagramInfo) {
            create((DeployDiagramInfo) objValue);
        } else {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_CREATE_FAILURE_2),
                    "Invalid object passed to create method.");
        }
    } // create()

    /**
     * Check to see if a deploy diagram record already exists.  This method will
     * not throw an exception if not found, rather it will return a value of false.
     *
     * @param ccdtrValue the deploy diagram record to seek out in the database.
     * @param bStrictCheck if false, only check for the presence of this deploy diagram.
     * If true, check that the content of this record matches what was found.
     * @return false if the record isn't found.  True if the record is found.
     */
    public boolean exists(DeployDiagramInfo ccdtrValue, boolean bStrictCheck) {
        // A storage error yields false, the same result as a missing record. A null argument
        // throws NullPointerException, which is not caught.
        boolean bResult;
        DeployDiagramInfo ccdtrReadBack;

        try {
            ccdtrReadBack = retrieveDeployDiagramRecord(ccdtrValue.getUniqueId());
            if (ccdtrReadBack == null) {
                bResult = false;
            } else if (!bStrictCheck) {
                bResult = true;
            } else {
                // The strict comparison depends entirely on DeployDiagramInfo.equals.
                bResult = ccdtrReadBack.equals(ccdtrValue);
            }
        } catch (CCStorageException ccse) {
            bResult = false;
        }

        return bResult;
    } // exists()

    /**
     * Retrieve all of the deploy diagram records in the SQL database.  This
     * method will throw a CCStorageException if the retrieval fails for any
     * reason.
     *
     * @return the vector of deploy diagram records.
     * @throws CCStorageException thrown if an error occurs during the
     *                            retrieval.
     */
    public Vector retrieveAllDeployDiagrams()
            throws CCStorageException {
        Vector vecResult;
        PreparedStatement pstmtSelect = null;
        ResultSet rsSelect = null;

        try {
            // In finally only the statement and result set are closed; the connection stays open.
            connect();
            pstmtSelect =
                    getConnection().prepareStatement(sm_strSelect2Stmt);

            rsSelect = pstmtSelect.executeQuery();
            // The fresh result set starts before the first row, as buildVector expects.
            vecResult = buildVector(rsSelect);
        } catch (SQLException sqle) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_RETRIEVE_FAILURE_1),
                    "retrieveAllDeployDiagrams retrieval failed.", sqle);
        } finally {
            close(pstmtSelect, rsSelect);
        }

        return vecResult;
    } // retrieveAllDeployDiagrams()

    /**
     * Retrieve the deploy diagram record with the matching unique identifier.  This
     * method will return null if not found.
     *
     * @param nUniqueId the unique identifier of the record to retrieve.
     * @return the populated record associated with the identifier given.  Null
     * if not found.
     * @throws CCStorageException thrown if an error occurs during the
     *                            retrieval.
     */
    public DeployDiagramInfo retrieveDeployDiagramRecord(int nUniqueId)
            throws CCStorageException {
        DeployDiagramInfo bdtrResult;
        PreparedStatement pstmtSelect = null;
        ResultSet rsSelect = null;

        try {
            connect();
            pstmtSelect =
                    getConnection().prepareStatement(sm_strSelect3Stmt);
            pstmtSelect.setInt(1, nUniqueId);

            rsSelect = pstmtSelect.executeQuery();

            // Only the first matching row is read, since ids are kept unique by create.
            if (rsSelect.next()) {
                bdtrResult = buildDeployDiagram(rsSelect);
            } else {
                bdtrResult = null;
            }
        } catch (SQLException sqle) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_RETRIEVE_FAILURE_2),
                    new StringBuffer().append("Retrieval failed for mail deployment record with unique Id. ").
                            append(nUniqueId).append(".").toString(), sqle);
        } finally {
            close(pstmtSelect, rsSelect);
        }

        return bdtrResult;
    } // retrieveDeployDiagramRecord()

    /**
     * Update the deploy diagram record within the table.  This method will replace
     * any existing record with the unique Id for the record with this record.
     * If no entry is found to match the unique Id, then a CCNotInDatabaseException
     * is thrown.
     *
     * @param deployDiagramUpdate the deploy diagram record to update.
     * @throws CCStorageException thrown if an error occurs updating the
     *                            record.
     */
    public void updateDeployDiagramRecord(DeployDiagramInfo deployDiagramUpdate)
            throws CCStorageException {
        PreparedStatement pstmtUpdateStmt;
        CCTableFields ctf;
        int nCurrent;
        int nColumnsCount;
        int nUpdateCount;
        int nInsertColumnIndex;

        pstmtUpdateStmt = null;

        try {
            // The update is keyed on field 1, which is bound to the unique id after all SET
            // values.
            ctf = CCDeployDiagramTables.getInstance().getTableFields();
            String strWhereStmt =
                    new StringBuffer().append(ctf.getField(1).getName()).
                            append(" = ?").toString();
            String strUpdateStmt =
                    buildUpdateStmt(CCDeployDiagramTables.getInstance(), strWhereStmt, deployDiagramUpdate);

            // A null statement from buildUpdateStmt means no update is run and no exception is
            // thrown.
            if (strUpdateStmt != null) {
                connect();

                pstmtUpdateStmt = getConnection().prepareStatement(strUpdateStmt);

                // Walk through each of the entries
                nColumnsCount = ctf.getFields().length;
                nInsertColumnIndex = 1;
                // Each field present in the value takes the next placeholder, starting at 1, and
                // absent fields are skipped. The order must match the SET list built by
                // buildUpdateStmt, or values land in the wrong columns.
                for (nCurrent = ctf.getFirstSQL(); nCurrent < nColumnsCount;
                     nCurrent++) {
                    if (CCDeployDiagramTables.getInstance().isPresent(nCurrent, deployDiagramUpdate)) {
                        CCDeployDiagramTables.getInstance().getSQLField(nCurrent,
                                nInsertColumnIndex++,
                                pstmtUpdateStmt,
                                deployDiagramUpdate);
                    }
                } // for each table entry

                // Apply last of values
                pstmtUpdateStmt.setInt(nInsertColumnIndex++,
                        deployDiagramUpdate.getUniqueId());

                // Any count other than 1 raises CCNotInDatabaseException. It is outside the
                // SQLException handler, so the caller receives it unwrapped.
                nUpdateCount = pstmtUpdateStmt.executeUpdate();
                if (nUpdateCount != 1) {
                    throw new CCNotInDatabaseException(
                            (new CCUniqueMsgId(sm_umiBase,
                                    CCMSG_ID_NOT_IN_DATABASE)),
                            new StringBuffer().append("DeployDiagram record '").
                                    append(deployDiagramUpdate.getUniqueId()).
                                    append("' not found.").toString());
                }
            }
        } catch (SQLException sqle) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_UPDATE_FAILURE),
                    new StringBuffer().append("Couldn't update deployDiagram record '").
                            append(deployDiagramUpdate.getUniqueId()).
                            append("'.").toString(), sqle);
        } finally {
            // This method, unlike the others in this class, also closes the connection.
            close(pstmtUpdateStmt, null);
            closeConnection();
        }
    } // updateDeployDiagramRecord()

    /**
     * Delete an instance of a deploy diagram record matching the unique Id.  No
     * error is thrown if the record can't be found.
     *
     * @param nUniqueId the unique Id of the record to delete
     * @throws CCStorageException thrown if an error occurs during the
     *                            deletion.
     */
    public void deleteDeployDiagramRecord(int nUniqueId)
            throws CCStorageException {
        PreparedStatement pstmtDelete = null;

        try {
            connect();

            pstmtDelete =
                    getConnection().
                            prepareStatement(sm_strDelete1Stmt);
            pstmtDelete.setInt(1, nUniqueId);

            // The row count is ignored, so a missing id is not reported.
            pstmtDelete.executeUpdate();
        } catch (SQLException sqle) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_DELETE_FAILURE_1),
                    new StringBuffer().
                            append("Failed to delete DeployDiagram record '").
                            append(nUniqueId).append("'.").
                            toString(), sqle);
        } finally {
            close(pstmtDelete, null);
        }
    } // deleteDeployDiagramRecord()

    /**
     * Build a deploy diagram record from the input result set.  The result
     * set is expected to be positioned on the row to process.
     *
     * @param rsSelect the record to process.
     * @return the deploy diagram value.
     * @throws SQLException thrown if an error occurs extracting data from
     *                      the SQL database.
     */
    private DeployDiagramInfo buildDeployDiagram(ResultSet rsSelect)
            throws SQLException, CCStorageException {
        // Columns are read by position, so "select * " must return columns in the table's field
        // order.
        DeployDiagramInfo result = new DeployDiagramInfo();
        CCTable table = CCDeployDiagramTables.getInstance();
        CCTableFields tf = table.getTableFields();
        int nTotalFields = tf.getFields().length;
        int nSQLIndex = tf.getFirstSQL();

        for (int nCurrent = tf.getFirstSQL(); nCurrent < nTotalFields;
             nCurrent++) {
            // The column index moves on only when setSQLField consumed a column, so skipped fields
            // do not shift later ones.
            if (table.setSQLField(nCurrent, nSQLIndex, rsSelect, result)) {
                nSQLIndex++;
            }
        } // for - each field

        return result;
    } // buildDeployDiagram()

    /**
     * Build a vector of deploy diagram records from the input result set.  The
     * result set is expected to be positioned before the beginning of the set.
     *
     * @param rsSelect the records to process.
     * @return the vector of deploy diagram values.
     * @throws SQLException thrown if an error occurs extracting data from
     *                      the SQL database.
     */
    private Vector buildVector(ResultSet rsSelect)
            throws SQLException, CCStorageException {
        Vector vecResult = new Vector();

        // Returns an empty Vector, not null, when there are no rows.
        while (rsSelect.next()) {
            vecResult.add(buildDeployDiagram(rsSelect));
        } // while

        return vecResult;
    } // buildVector()

    /**
     * Create the records used by this storage mechanism in the SQL database.
     *
     * @throws CCStorageException thrown if an error occurs during creation of
     *                            the table.
     */
    public void createTable()
            throws CCStorageException {
        createTable(CCDeployDiagramTables.getInstance());
    } // createTable()

    /**
     * Delete the deploy diagram table.
     *
     * @throws CCStorageException thrown if an error occurs during table deletion.
     */
    public void deleteTable()
            throws CCStorageException {
        deleteTable(CCDeployDiagramTables.getInstance());
    } // deleteTable()

} // JDBCDeployDiagramStorageApi
