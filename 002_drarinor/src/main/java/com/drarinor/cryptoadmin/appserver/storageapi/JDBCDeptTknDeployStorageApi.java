package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeptTknDeployInfo;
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
 * Implementation of deptTknDeploy storage API
 */
public class JDBCDeptTknDeployStorageApi extends JDBCBase implements DeptTknDeployStorageApi, Serializable {

    static { 
        // Field 1 is the unique id column, field 2 the dept token type and field 3 the deployment
        // method, as the retrieve, update and delete methods below bind them. Changing an index
        // here changes which column every query filters on.
        CCTableFields table = CCDeptTknDeployTables.getInstance().getTableFields();
        // The static fields are assigned here, above their declarations, which Java allows. Those
        // declarations must stay without initializers: one would run after this block and
        // overwrite the value, and on the final sm_umiBase it would not compile.
        sm_strInsertStmt = generateInsertStmt(table);
        sm_strSelect1Stmt = new StringBuffer("select * from ").append(table.getTableName())
            .append(" where ")
            .append(table.getField(2).getName()).append(" = ?").toString();
        sm_strSelect2Stmt = new StringBuffer("select * from ").append(table.getTableName()).toString();
        sm_strSelect3Stmt = new StringBuffer("select * from ").append(table.getTableName())
            .append(" where ")
            .append(table.getField(1).getName()).append(" = ?").toString();
        sm_strSelect4Stmt = new StringBuffer("select * from ").append(table.getTableName())
            .append(" where ")
            .append(table.getField(3).getName()).append(" = ?").toString();
        sm_strDelete1Stmt = new StringBuffer("delete from ").append(table.getTableName())
            .append(" where ")
            .append(table.getField(1).getName()).append(" = ?").toString();

        // Every CCUniqueMsgId built in this class pairs this base with one of the short message
        // ids below.
        sm_umiBase = new CCUmiBase("005", "031");
    }

    // Statement strings for database queries.
    private static String sm_strInsertStmt;
    private static String sm_strSelect1Stmt;
    private static String sm_strSelect2Stmt;
    private static String sm_strSelect3Stmt;
    private static String sm_strSelect4Stmt;
    private static String sm_strDelete1Stmt;

    private static final CCUmiBase sm_umiBase;
    private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
    /**
     * Shared by the single-record, by-token-type and by-deployment-method lookups, so the message
     * text tells them apart.
     */
    private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
    private static final String CCMSG_ID_DELETE_FAILURE_1 = "004";
    private static final String CCMSG_ID_UNKNOWN_OID_1 = "005";
    private static final String CCMSG_ID_NOT_IN_DATABASE = "006";
    private static final String CCMSG_ID_UPDATE_FAILURE = "007";

    public JDBCDeptTknDeployStorageApi() {
    }

    /**
     * Constructor.
     *
     * @param objCommon
     *              driver callback object
     * @param strDatabasePropName
     *              name of propery for database connection parms
     *
     * @exception CCStorageException
     *              constructor failure
     */
    public JDBCDeptTknDeployStorageApi(CCBeanCommon objCommon,
            String strDatabasePropName)
            throws CCStorageException {
        super(objCommon, strDatabasePropName, "DeptTknDeploy");
    }
    
    /**
     * The schema is found by this table's name, and the result is cast to ClassOID. An unknown
     * name raises CCUnknownOIDException rather than returning null.
     */
    public CCOID getSchema() throws CCUnknownOIDException {
	CCOID oidClass = StandardOIDs.getObjectOIDByName(
	    CCDeptTknDeployTables.getInstance().getTableName());
	if (oidClass != null) {
	    return ((ClassOID)oidClass).expandSuperClasses();
	} else {
	    throw new CCUnknownOIDException(
		new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
		    "Cannot find OID for SQL deptTknDeploy object.");
	}
    }

    /**
     * Create a deptTknDeploy record.
     *
     * @param deptTknDeploy
     *              deptTknDeploy data
     *
     * @return The unique id which was used to create this entity.
     *
     * @exception CCStorageException
     *              operation failure
     */
    public int create(com.drarinor.cryptoadmin.appserver.mgtapi.DeptTknDeployInfo deptTknDeploy)
            throws CCStorageException {

        PreparedStatement pstmt = null;
        int seedNum = -1;
	SecureRandom rand = null;
        
        // If we don't have a unique id, or the unique ID already exists
        if (deptTknDeploy.getUniqueId() == DeptTknDeployInfo.notPresentUniqueId()
            || deptTknDeploy.getUniqueId() == DeptTknDeployInfo.defaultUniqueId()
            // or we have a unique ID already in the database
	    || retrieveDeptTknDeployRecord(deptTknDeploy.getUniqueId()) != null) {
	    // Each candidate costs one lookup query, and the loop repeats until a candidate is neither
	    // reserved nor already stored.
	    rand = new SecureRandom();
	    do {
		seedNum = rand.nextInt();
		// Negative draws are flipped so that ids stay non-negative, for example -42 becomes 42.
		if (seedNum < 0)
		    seedNum *= -1;
	// make sure its not -1 or 0 (which means it isn't present)
	    } while (seedNum == DeptTknDeployInfo.defaultUniqueId() ||
		     seedNum == DeptTknDeployInfo.notPresentUniqueId() ||
	// make sure it isn't already in the database
						retrieveDeptTknDeployRecord(seedNum) != null); 
	    deptTknDeploy.setUniqueId(seedNum);
        }
        // The insert uses whichever id the object holds now, either its own or the one chosen
        // above.
        create(CCDeptTknDeployTables.getInstance(), sm_strInsertStmt, deptTknDeploy);
        return deptTknDeploy.getUniqueId();
    }

    /**
     * create deptTknDeploy
     * @param obj newly created deptTknDeploy
     */
    public void create(Object obj)
            throws CCStorageException {
        // Any other type is rejected with CREATE_FAILURE_2 instead of a ClassCastException.
        if (obj instanceof DeptTknDeployInfo)
            create((DeptTknDeployInfo)obj);
        else
            throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
                    "Invalid object passed to create method.");
    }


    /**
     * Check if entity exists.  If 2nd parameter is set, this
     * checks that every field in the supplied data matches.
     *
     * @param deptTknDeploy copy of the record to check against
     * (name is contained in this parameter)
     * @param strict if true, compare each field.
     *
     * @return if exists.
     */
    public boolean exists(DeptTknDeployInfo deptTknDeploy, boolean strict) {
	try {
	    DeptTknDeployInfo retrieved =
		retrieveDeptTknDeployRecord(deptTknDeploy.getUniqueId());
	    if (retrieved == null) {
		return false;
	    }
	    if (!strict) {
		return true;
	    } else {
		// Strict mode relies on DeptTknDeployInfo.equals to compare every field.
		return retrieved.equals(deptTknDeploy);
	    }
	} catch (CCStorageException e) {
	}
        return false;
    }

    /**
     * Retrieval of all deptTknDeploys, which is inefficient with
     * JDBC.
     * @return Vector of deptTknDeploys
     *
     * @exception CCStorageException
     *              operation failure
     */
    public Vector retrieveAllDeptTknDeploys()
            throws CCStorageException {
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try
        {
            connect();
            pstmt = getConnection().prepareStatement(sm_strSelect2Stmt);
            rset = pstmt.executeQuery();
            // The whole table is read into memory. An empty table gives an empty Vector.
            return buildVector(rset);
        } catch (SQLException e) {
            throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
                    "retrieveAllDeptTknDeploys retrieval failed.", e);
        } finally {
            close(pstmt, rset);
        }
    }

    /**
     * Retrieval of a deptTknDeploy record.
     *
     * @param deptTknDeployId
     *              unique id of deptTknDeploy
     *
     * @return deptTknDeploy data, or null if not found
     *
     * @exception CCStorageException
     *              operation failure
     */
    public DeptTknDeployInfo retrieveDeptTknDeployRecord(
            int deptTknDeployId)
            throws CCStorageException 
    {
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try
        {
            connect();
            pstmt = getConnection().prepareStatement(sm_strSelect3Stmt);
            pstmt.setInt(1, deptTknDeployId);
            rset = pstmt.executeQuery();
            // Only the first matching row is used. No match returns null instead of throwing.
            if (rset.next()) {
                return buildDeptTknDeploy(rset);
            } else {
                return null;
            }
        } catch (SQLException e) {
	    throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                    "Retrieval failed for dept token deployment record with unique Id. " +
                        deptTknDeployId + ".", e);
        } finally {
            close(pstmt, rset);
        }
    }

    /**
     * Retrieval of deptTknDeploy records by dept token type.
     *
     * @param deptTknTypeId
     *              deptTknTypeId of deptTknDeploy
     *
     * @return Vector containing deptTknDeploy data
     *
     * @exception CCStorageException
     *              operation failure
     */
    public Vector retrieveDeptTknDeployRecordsByDeptTknType(
	int deptTknTypeId)
        throws CCStorageException {

        PreparedStatement pstmt = null;
        ResultSet rset = null;
        // No matching rows returns this empty Vector, not null.
        Vector v = new Vector();

        try
        {
            connect();
            pstmt = getConnection().prepareStatement(sm_strSelect1Stmt);
            pstmt.setInt(1, deptTknTypeId);
            rset = pstmt.executeQuery();
            while (rset.next()) {
                v.add(buildDeptTknDeploy(rset));
            }
            return v;
        } catch (SQLException e) {
	    throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                    "Retrieval failed for dept token deployment record with dept token type " +
                   deptTknTypeId + ".", e);
        } finally {
            close(pstmt, rset);
        }
    }

    /**
     * Retrieval of deptTknDeploy records by deployment method.
     *
     * @param deploymentMethod
     *              deploymentMethod of deptTknDeploy
     *
     * @return Vector containing deptTknDeploy data
     *
     * @exception CCStorageException
     *              operation failure
     */
    public Vector retrieveDeptTknDeployRecordsByDeploymentMethod(
	int deploymentMethod)
        throws CCStorageException {

        PreparedStatement pstmt = null;
        ResultSet rset = null;
        // No matching rows returns this empty Vector, not null.
        Vector v = new Vector();

        try 
        {
            connect();
            pstmt = getConnection().prepareStatement(sm_strSelect4Stmt);
            pstmt.setInt(1, deploymentMethod);
            rset = pstmt.executeQuery();
            while (rset.next()) {
                v.add(buildDeptTknDeploy(rset));
            }
            return v;
        } catch (SQLException e) {
	    throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                    "Retrieval failed for dept token deployment record with deployment method " +
                   deploymentMethod + ".", e);
        } finally {
            close(pstmt, rset);
        }
    }

    /**
     * Update of a deptTknDeploy record.
     *
     * @param updateDeptTknDeploy
     *              data to update
     *
     * @exception CCStorageException
     *              operation failure
     */
    public void updateDeptTknDeployRecord(DeptTknDeployInfo updateDeptTknDeploy)
            throws CCStorageException {
        // The stored record is read first, and the caller's fields are merged over it, so the
        // update writes the combined result.
        DeptTknDeployInfo deptTknDeploy =
            retrieveDeptTknDeployRecord(updateDeptTknDeploy.getUniqueId());
        if (deptTknDeploy == null)
            throw new CCNotInDatabaseException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE),
                    "DeptTknDeploy record '" +
                    updateDeptTknDeploy.getUniqueId() +
                    "' not found.");
        deptTknDeploy.merge(updateDeptTknDeploy);

        PreparedStatement pstmt = null;
        try
        {
            CCTableFields table = CCDeptTknDeployTables.getInstance().getTableFields();
            String strStmt = buildUpdateStmt(
                CCDeptTknDeployTables.getInstance(),
                new StringBuffer(table.getField(1).getName()).append(" = ?").toString(),
                deptTknDeploy);
    
            // When buildUpdateStmt returns null, no statement is run and the method returns
            // quietly.
            if (strStmt != null) {
                connect();
                pstmt = getConnection().prepareStatement(strStmt);
                int pos = 1;
                int num = table.getFields().length;
        
                // This loop must bind fields in the same order and with the same presence test
                // that buildUpdateStmt used for its SET list. For example, three present fields
                // take positions 1 to 3.
                for (int i = table.getFirstSQL(); i < num; i++) {
                    if (CCDeptTknDeployTables.getInstance().isPresent(i, deptTknDeploy)) {
                        CCDeptTknDeployTables.getInstance().getSQLField(i, pos++,
                                pstmt, deptTknDeploy);
                    }
                }
        
                // The unique id goes last, for the WHERE clause. In the three-field example it
                // lands at position 4.
                pstmt.setInt(pos++, deptTknDeploy.getUniqueId());
        
                // Anything other than exactly one changed row counts as not found. The catch below
                // handles only SQLException, so this exception passes through unchanged.
                if (pstmt.executeUpdate() != 1)
                    throw new CCNotInDatabaseException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE),
                            "DeptTknDeploy record '" +
                            deptTknDeploy.getUniqueId() +
                            "' not found.");
            }
        } catch (SQLException e) {
	    throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE),
                    "Couldn't update deptTknDeploy record '" +
                    deptTknDeploy.getUniqueId() + "'.", e);
        } finally {
            close(pstmt, null);
            closeConnection();
        }
    }

    /**
     * Delete deptTknDeploy record.
     *
     * @param deptTknDeployId
     *              unique id of deptTknDeploy
     *
     * @exception CCStorageException
     *              operation failure
     */
    public void deleteDeptTknDeployRecord(int deptTknDeployId)
            throws CCStorageException {

        PreparedStatement pstmt = null;
        try 
        {
            connect();
            pstmt = getConnection().prepareStatement(sm_strDelete1Stmt);
            pstmt.setInt(1, deptTknDeployId);
            // The affected row count is not checked, so deleting an id that does not exist
            // succeeds silently.
            pstmt.executeUpdate();

        } catch (SQLException e) {
	    throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
                    "Failed to delete DeptTknDeploy record '" +
                    deptTknDeployId + "'.", e);
        } finally {
            close(pstmt, null);
        }
    }

    /**
     * Builds the deptTknDeploy data from a ResultSet.
     *
     * @param rset
     *              data to build the record with
     *
     * @return deptTknDeploy data
     *
     * @exception SQLException
     *              reading the result set
     */
    private DeptTknDeployInfo buildDeptTknDeploy(ResultSet rset)
            throws SQLException, CCStorageException {
	DeptTknDeployInfo ret = new DeptTknDeployInfo();
        
        CCTable table = CCDeptTknDeployTables.getInstance();
        CCTableFields tableFields = table.getTableFields();
        int num = tableFields.getFields().length;
        // sqlField advances only when setSQLField reports that it used a column, so the result set
        // column can fall behind the field index i. Both start at getFirstSQL.
        int sqlField = tableFields.getFirstSQL();

        for (int i = tableFields.getFirstSQL(); i < num; i++) {
            if (table.setSQLField(i, sqlField, rset, ret)) { sqlField++; }
        }

        return ret;
    }

    /**
     * Builds vector from a ResultSet
     *
     * @param rset
     *              data to build vector with
     *
     * @return Vector containing deptTknDeploy data
     *
     * @exception SQLException
     *              reading the result set
     */
    private Vector buildVector(ResultSet rset)
            throws SQLException, CCStorageException {
        Vector v = new Vector();
        while (rset.next()) {
            v.add(buildDeptTknDeploy(rset));
        }
        return v;
    }
    
    public void createTable() throws CCStorageException {
	createTable(CCDeptTknDeployTables.getInstance());
    }
    
    public void deleteTable() throws CCStorageException {
	deleteTable(CCDeptTknDeployTables.getInstance());
    }
}
