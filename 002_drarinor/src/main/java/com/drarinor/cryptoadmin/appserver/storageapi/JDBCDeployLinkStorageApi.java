/*
 * Stores deploy-link records in one JDBC table whose layout comes from the CCDeployLinkTables
 * singleton, turning DeployLinkInfo objects into rows and back. A static block builds the insert,
 * select and delete SQL once per class load from that layout's field names. The query, update and
 * delete methods each call the inherited connect and getConnection, run one prepared statement,
 * and release it in a finally block. Reads go through buildDeployLink, which copies result-set
 * columns into a new DeployLinkInfo field by field, while create picks an unused random id and
 * hands the record to the inherited insert helper. Most failures surface as CCStorageException
 * carrying a message id under sm_umiBase.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeployLinkInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class JDBCDeployLinkStorageApi extends JDBCBase implements DeployLinkStorageApi, Serializable { 
	/**
	 * Statement texts built once in the static block: select1 matches field 5, select2 reads the
	 * whole table, and select3 and delete1 match field 1, the same column the update's where
	 * clause binds to getUniqueId.
	 */
	private static String	sm_strInsertStmt, sm_strSelect1Stmt, sm_strSelect2Stmt, sm_strSelect3Stmt, sm_strDelete1Stmt;
	/**
	 * Base for every CCUniqueMsgId raised in this class; each one pairs it with one of the local
	 * codes declared below.
	 */
	private final static CCUmiBase			sm_umiBase = new CCUmiBase("005", "027");

	static {
		CCTableFields				tableFields;

		tableFields = CCDeployLinkTables.getInstance().getTableFields();

		sm_strInsertStmt = generateInsertStmt(tableFields);

		// Field 5 is the column compared with the diagram id passed to
		// retrieveDeployLinkRecordsByDiagramId.
		sm_strSelect1Stmt = new StringBuffer().append("select * from ").append(tableFields.getTableName()).append(" where ").append((tableFields.getField(5)).getName()).append(" = ?").toString();
		sm_strSelect2Stmt = new StringBuffer().append("select * from ").append(tableFields.getTableName()).toString();
		sm_strSelect3Stmt = new StringBuffer().append("select * from ").append(tableFields.getTableName()).append(" where ").append((tableFields.getField(1)).getName()).append(" = ?").toString();
		sm_strDelete1Stmt = new StringBuffer().append("delete from ").append(tableFields.getTableName()).append(" where ").append((tableFields.getField(1)).getName()).append(" = ?").toString();
	}

	/**
	 * Local message codes; RETRIEVE_FAILURE_2 is shared by the single-record lookup and the
	 * by-diagram lookup.
	 */
	private static final String	CCMSG_ID_CREATE_FAILURE_2 = "001";
	private static final String	CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
	private static final String	CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
	private static final String	CCMSG_ID_DELETE_FAILURE_1 = "004";
	private static final String	CCMSG_ID_UNKNOWN_OID_1 = "005";
	private static final String	CCMSG_ID_NOT_IN_DATABASE = "006";
	private static final String	CCMSG_ID_UPDATE_FAILURE = "007";


	/**
	 * Runs only the implicit no-argument superclass constructor, so no bean context or data source
	 * name reaches JDBCBase.
	 */
	public						JDBCDeployLinkStorageApi() {
	}


	public						JDBCDeployLinkStorageApi(CCBeanCommon beanCommon, String strDataSourceName) throws CCStorageException { 
		super(beanCommon, strDataSourceName, "DeployLink");
	}


	public CCOID				getSchema() throws CCUnknownOIDException {
		CCOID							schemaGroup, schemaElement;

		// The schema OID is looked up by table name; a null result becomes CCUnknownOIDException,
		// otherwise the ClassOID is returned with its superclasses expanded.
		schemaGroup = StandardOIDs.getObjectOIDByName((CCDeployLinkTables.getInstance()).getTableName());
		if (schemaGroup != null){
			schemaElement = ((ClassOID)schemaGroup).expandSuperClasses();
		} else {
			throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1), "Cannot find OID for SQL signupValue object.");
		}

		return schemaElement;
	}


	public int					create(DeployLinkInfo deployLink) throws CCStorageException {
		int								iUniqueId;
		SecureRandom					random = new SecureRandom();

		// pick a random non-negative id that is neither the default id nor already in use
		do {
			// Masking clears the sign bit, giving 0 to 2147483647; for example nextInt() of -5
			// (0xFFFFFFFB) becomes 2147483643. Each draw costs one select while the loop checks
			// for a collision.
			iUniqueId = random.nextInt() & 0x7FFFFFFF;
		} while (iUniqueId == DeployLinkInfo.defaultUniqueId() || retrieveDeployLinkRecord(iUniqueId) != null);
		// The id is written into the caller's object before the insert, so the object keeps it
		// even if the insert then throws.
		deployLink.setUniqueId(iUniqueId);
		create(CCDeployLinkTables.getInstance(), sm_strInsertStmt, deployLink);

		return iUniqueId;
	}


	public void					create(Object deployLink) throws CCStorageException {
		// Any other argument, null included since instanceof is false for null, fails with
		// CREATE_FAILURE_2.
		if (deployLink instanceof DeployLinkInfo) {
			create((DeployLinkInfo)deployLink);
		} else {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2), "Invalid object passed to create method.");
		}
	}


	public boolean				exists(DeployLinkInfo deployLinkRecord, boolean bCheckFields) {
		boolean							bRtnValue;
		DeployLinkInfo					deployLinkRec;

		// A CCStorageException from the lookup is caught and reported as false, so a database
		// failure reads the same as a missing record.
		try {
			deployLinkRec = retrieveDeployLinkRecord(deployLinkRecord.getUniqueId());
			if (deployLinkRec == null) {
				bRtnValue = false;
			} else if (bCheckFields) {
				// With bCheckFields the stored record must match the given one by
				// DeployLinkInfo.equals; without it, finding the id is enough.
				bRtnValue = deployLinkRec.equals(deployLinkRecord);
			} else {
				bRtnValue = true;
			}
		} catch (CCStorageException ex) {
			bRtnValue = false;
		}

		return bRtnValue;
	}


	public Vector				retrieveAllDeployLinks() throws CCStorageException {
		Vector					rtnDeployLinkInfo;
		Connection				dbConnection;
		PreparedStatement		stmt = null;
		ResultSet				rs = null;

		try {
			connect();
			dbConnection = getConnection();
			stmt = dbConnection.prepareStatement(sm_strSelect2Stmt);
			rs = stmt.executeQuery();
			// An empty table yields an empty Vector rather than null.
			rtnDeployLinkInfo = buildVector(rs);
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1), "retrieveAllDeployLinks retrieval failed.", ex);
		} finally {
			close(stmt, rs);
		}

		return rtnDeployLinkInfo;
	}


	public DeployLinkInfo		retrieveDeployLinkRecord(int deployLinkId) throws CCStorageException {
		DeployLinkInfo			rtnDeployLinkInfo = null;
		Connection				dbConnection = null;
		PreparedStatement		stmt = null;
		ResultSet				rs = null;

		try {
			connect();
			dbConnection = getConnection();
			stmt = dbConnection.prepareStatement(sm_strSelect3Stmt);
			stmt.setInt(1, deployLinkId);
			rs = stmt.executeQuery();
			// Only the first row is read; with no match the result stays null, which the id loop
			// in create and the check in exists both depend on.
			if (rs.next()) {
				rtnDeployLinkInfo = buildDeployLink(rs);
			}
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2), "Retrieval failed for mail deployment record with unique Id. " + deployLinkId + ".", ex);
		} finally {
			close(stmt, rs);
		}

		return rtnDeployLinkInfo;
	}


	public Vector				retrieveDeployLinkRecordsByDiagramId(int mailDiagramId) throws CCStorageException {
		Vector					rtnDeployLinkInfo = new Vector();
		Connection				dbConnection = null;
		PreparedStatement		stmt = null;
		ResultSet				rs = null;

		try {
			connect();
			dbConnection = getConnection();
			stmt = dbConnection.prepareStatement(sm_strSelect1Stmt);
			stmt.setInt(1, mailDiagramId);
			rs = stmt.executeQuery();
			// Every matching row becomes one DeployLinkInfo; no match leaves the Vector empty.
			while (rs.next()) {
				rtnDeployLinkInfo.add(buildDeployLink(rs));
			}
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2), "Retrieval failed for mail deployment record with DiagramId Id. " + mailDiagramId + ".", ex);
		} finally {
			close(stmt, rs);
		}

		return rtnDeployLinkInfo;
	}


	public void					updateDeployLinkRecord(DeployLinkInfo deployLinkRecord) throws CCStorageException {
		String							strUpdateStmt;
		PreparedStatement				oracleStmt = null;
		CCTableFields					tableFields;
		int								iLoop, parmIndex, numFields;

		try {
			tableFields = CCDeployLinkTables.getInstance().getTableFields();
			// The where clause compares field 1 with one trailing parameter; if buildUpdateStmt
			// returns null, nothing is executed and the method returns without error.
			strUpdateStmt = buildUpdateStmt(CCDeployLinkTables.getInstance(), new StringBuffer().append((tableFields.getField(1)).getName()).append(" = ?").toString(), deployLinkRecord);
			if (strUpdateStmt != null) {
				connect();
				oracleStmt = getConnection().prepareStatement(strUpdateStmt);
				numFields = tableFields.getFields().length;
				parmIndex = 1;
				// Parameters are bound in field order, skipping fields that isPresent rejects, so
				// this order must match the set list built from the same record; e.g. if only
				// fields 2 and 4 are present they take parameters 1 and 2 and the id takes 3.
				for (iLoop = tableFields.getFirstSQL(); iLoop < numFields; iLoop++) {
					if (CCDeployLinkTables.getInstance().isPresent(iLoop, deployLinkRecord)) {
						CCDeployLinkTables.getInstance().getSQLField(iLoop, parmIndex++, oracleStmt, deployLinkRecord);
					}
				}
				oracleStmt.setInt(parmIndex++, deployLinkRecord.getUniqueId());
				// An update count other than 1 is reported as CCNotInDatabaseException, covering
				// both zero matching rows and several.
				if (oracleStmt.executeUpdate() != 1){
					throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE), "DeployLink record '" + deployLinkRecord.getUniqueId() + "' not found.");
				}
			}
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE), "Couldn't update deployLink record '" + deployLinkRecord.getUniqueId() + "'.", ex);
		} finally {
			// Unlike the other methods here, update also calls closeConnection after closing the
			// statement.
			close(oracleStmt, null);
			closeConnection();
		}
	}


	public void					deleteDeployLinkRecord(int deployLinkId) throws CCStorageException {
		Connection				dbConnection = null;
		PreparedStatement		stmt = null;

		try {
			connect();
			dbConnection = getConnection();
			stmt = dbConnection.prepareStatement(sm_strDelete1Stmt);
			stmt.setInt(1, deployLinkId);
			// The affected row count is not checked, so deleting an absent id completes without
			// error.
			stmt.executeUpdate();
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1), "Failed to delete DeployLink record '" + deployLinkId + "'.", ex);
		} finally {
			close(stmt, null);
		}
	}


	private DeployLinkInfo		buildDeployLink(ResultSet rs) throws SQLException, CCStorageException {
		int							rsIndex, iLoop, numFields;
		DeployLinkInfo				deployLinkInfo = new DeployLinkInfo();
		CCTable						dbRec;
		CCTableFields				tableFields;

		dbRec = CCDeployLinkTables.getInstance();
		tableFields = dbRec.getTableFields();
		numFields = tableFields.getFields().length;
		// rsIndex starts at the first SQL field index and advances only when setSQLField returns
		// true, so it can lag behind iLoop; e.g. with getFirstSQL() of 1 and false returned for
		// field 3, field 4 reads column 3.
		for (iLoop = tableFields.getFirstSQL(), rsIndex = iLoop; iLoop < numFields; iLoop++) {
			if (dbRec.setSQLField(iLoop, rsIndex, rs, deployLinkInfo)) {
				rsIndex++;
			}
		}

		return deployLinkInfo;
	}


	private Vector				buildVector(ResultSet rs) throws SQLException, CCStorageException {
		Vector						taVector = new Vector();

		// Expects the cursor before the first row; each row reached by next() is converted in
		// turn.
		while (rs.next()) {
			taVector.add(buildDeployLink(rs));
		}

		return taVector;
	}


	/**
	 * Both table operations pass the CCDeployLinkTables singleton to the inherited helpers, the
	 * same layout the static SQL was built from.
	 */
	public void					createTable() throws CCStorageException {
		createTable(CCDeployLinkTables.getInstance());
	}


	public void					deleteTable() throws CCStorageException {
		deleteTable(CCDeployLinkTables.getInstance());
	}
}
