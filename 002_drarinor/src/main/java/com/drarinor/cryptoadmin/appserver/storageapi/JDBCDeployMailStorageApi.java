/*
 * Stores deploy-mail records in one JDBC table described by the CCDeployMailTables singleton,
 * mapping DeployMailInfo objects to rows and back. A static block builds every SQL string once per
 * class load from that layout's field names, including a pending-work query that filters on three
 * columns at once. Lookups by id, auto-deploy id, recipient or pending state each connect through
 * JDBCBase, bind their parameters, and convert the rows with buildDeployMail, closing the
 * statement in a finally block. Updates first read the stored record and merge the caller's record
 * into it, then write the merged result back. create assigns a fresh random id before the
 * inherited insert helper runs, and most failures become CCStorageException with a message id
 * under sm_umiBase.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeployMailInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class JDBCDeployMailStorageApi extends JDBCBase implements DeployMailStorageApi, Serializable { 
	/**
	 * SQL texts filled in by the static block below and read by the methods; none of them changes
	 * after class load.
	 */
	private static String	sm_strInsertStmt, sm_strSelect1Stmt, sm_strSelect2Stmt, sm_strSelect3Stmt;
	private static String	sm_strSelect4Stmt, sm_strSelect5Stmt;
	private static String	sm_strDelete1Stmt;
	/**
	 * Base for every CCUniqueMsgId raised in this class, paired with one of the local codes below.
	 */
	private final static CCUmiBase			sm_umiBase = new CCUmiBase("005", "028");

	static {
		CCTableFields				tableFields;

		tableFields = CCDeployMailTables.getInstance().getTableFields();

		sm_strInsertStmt = generateInsertStmt(tableFields);

		// Field 2 is the column matched against the auto-deploy id in
		// retrieveDeployMailRecordsByAutoDeploy.
		sm_strSelect1Stmt = new StringBuffer().append("select * from ").append(tableFields.getTableName()).append(" where ").append((tableFields.getField(2)).getName()).append(" = ?").toString();
		sm_strSelect2Stmt = new StringBuffer().append("select * from ").append(tableFields.getTableName()).toString();
		sm_strSelect3Stmt = new StringBuffer().append("select * from ").append(tableFields.getTableName()).append(" where ").append((tableFields.getField(1)).getName()).append(" = ?").toString();
		// Field 9 is matched against the recipient string bound in
		// retrieveDeployMailRecordsByRecipient.
		sm_strSelect4Stmt = new StringBuffer().append("select * from ").append(tableFields.getTableName()).append(" where ").append((tableFields.getField(9)).getName()).append(" = ?").toString();
		// Builds "field15 = 0 and field5 < ? and field13 <= ?"; the zero is literal, and the first
		// parameter gets a date string and the second a failure count, as bound in
		// retrieveNonProcessDeployMailRecords.
		sm_strSelect5Stmt = new StringBuffer().append("select * from ").append(tableFields.getTableName()).append(" where ").append((tableFields.getField(15)).getName()).append(" = ").append(0).append(" and ").append((tableFields.getField(5)).getName()).append(" < ? and ").append((tableFields.getField(13)).getName()).append(" <= ?").toString();
		sm_strDelete1Stmt = new StringBuffer().append("delete from ").append(tableFields.getTableName()).append(" where ").append((tableFields.getField(1)).getName()).append(" = ?").toString();
	}

	/**
	 * Local message codes; RETRIEVE_FAILURE_2 is shared by all the single-record and filtered
	 * lookups.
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
	public						JDBCDeployMailStorageApi() {
	}


	public						JDBCDeployMailStorageApi(CCBeanCommon beanCommon, String strDataSourceName) throws CCStorageException { 
		super(beanCommon, strDataSourceName, "DeployMail");
	}


	public CCOID				getSchema() throws CCUnknownOIDException {
		CCOID							schemaGroup, schemaElement;

		// The table name is resolved to a schema OID; null becomes CCUnknownOIDException,
		// otherwise the ClassOID is returned with its superclasses expanded.
		schemaGroup = StandardOIDs.getObjectOIDByName((CCDeployMailTables.getInstance()).getTableName());
		if (schemaGroup != null){
			schemaElement = ((ClassOID)schemaGroup).expandSuperClasses();
		} else {
			throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1), "Cannot find OID for SQL signupValue object.");
		}

		return schemaElement;
	}


	public int					create(DeployMailInfo deployMail) throws CCStorageException {
		int								iUniqueId;
		SecureRandom					random = new SecureRandom();

		// pick a random non-negative id that is neither the default id nor already in use
		do {
			// Masking clears the sign bit, giving 0 to 2147483647; e.g. nextInt() of -1
			// (0xFFFFFFFF) becomes 2147483647. Each draw runs one select to test for a collision.
			iUniqueId = random.nextInt() & 0x7FFFFFFF;
		} while (iUniqueId == DeployMailInfo.defaultUniqueId() || retrieveDeployMailRecord(iUniqueId) != null);
		// The id is set on the caller's object before the insert, so the object keeps it even if
		// the insert throws.
		deployMail.setUniqueId(iUniqueId);
		create(CCDeployMailTables.getInstance(), sm_strInsertStmt, deployMail);

		return iUniqueId;
	}


	public void					create(Object deployMail) throws CCStorageException {
		// Any other type, and null, fails with CREATE_FAILURE_2.
		if (deployMail instanceof DeployMailInfo) {
			create((DeployMailInfo)deployMail);
		} else {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2), "Invalid object passed to create method.");
		}
	}


	public boolean				exists(DeployMailInfo deployMailRecord, boolean bCheckFields) {
		boolean							bRtnValue;
		DeployMailInfo					deployMailRec;

		// A CCStorageException from the lookup is caught and turned into false, so a failed query
		// is indistinguishable from an absent record.
		try {
			deployMailRec = retrieveDeployMailRecord(deployMailRecord.getUniqueId());
			if (deployMailRec == null) {
				bRtnValue = false;
			} else if (bCheckFields) {
				// With bCheckFields the stored record must match by DeployMailInfo.equals; without
				// it, finding the id is enough.
				bRtnValue = deployMailRec.equals(deployMailRecord);
			} else {
				bRtnValue = true;
			}
		} catch (CCStorageException ex) {
			bRtnValue = false;
		}

		return bRtnValue;
	}


	public Vector				retrieveAllDeployMails() throws CCStorageException {
		Vector					rtnDeployMailInfo;
		Connection				dbConnection;
		PreparedStatement		stmt = null;
		ResultSet				rs = null;

		try {
			connect();
			dbConnection = getConnection();
			stmt = dbConnection.prepareStatement(sm_strSelect2Stmt);
			rs = stmt.executeQuery();
			// An empty table gives an empty Vector rather than null.
			rtnDeployMailInfo = buildVector(rs);
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1), "retrieveAllDeployMails retrieval failed.", ex);
		} finally {
			close(stmt, rs);
		}

		return rtnDeployMailInfo;
	}


	public DeployMailInfo		retrieveDeployMailRecord(int deployMailId) throws CCStorageException {
		DeployMailInfo			rtnDeployMailInfo = null;
		Connection				dbConnection = null;
		PreparedStatement		stmt = null;
		ResultSet				rs = null;

		try {
			connect();
			dbConnection = getConnection();
			stmt = dbConnection.prepareStatement(sm_strSelect3Stmt);
			stmt.setInt(1, deployMailId);
			rs = stmt.executeQuery();
			// Only the first row is used; no match leaves null, which create's id loop, exists and
			// updateDeployMailRecord all test for.
			if (rs.next()) {
				rtnDeployMailInfo = buildDeployMail(rs);
			}
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2), "Retrieval failed for mail deployment record with unique Id. " + deployMailId + ".", ex);
		} finally {
			close(stmt, rs);
		}

		return rtnDeployMailInfo;
	}


	public Vector				retrieveDeployMailRecordsByAutoDeploy(int autoDeployId) throws CCStorageException {
		Vector					rtnDeployMailInfo = new Vector();
		Connection				dbConnection = null;
		PreparedStatement		stmt = null;
		ResultSet				rs = null;

		try {
			connect();
			dbConnection = getConnection();
			stmt = dbConnection.prepareStatement(sm_strSelect1Stmt);
			stmt.setInt(1, autoDeployId);
			rs = stmt.executeQuery();
			// Each matching row becomes one DeployMailInfo; no match returns an empty Vector.
			while (rs.next()) {
				rtnDeployMailInfo.add(buildDeployMail(rs));
			}
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2), "Retrieval failed for mail deployment record with AutoDeploy Id. " + autoDeployId + ".", ex);
		} finally {
			close(stmt, rs);
		}

		return rtnDeployMailInfo;
	}


	/**
	 * Returns rows whose field 15 is 0, whose field 5 sorts before the given date string, and
	 * whose field 13 is at most failureCount; e.g. a failureCount of 3 admits field 13 values up
	 * to 3 and excludes 4.
	 */
	public Vector				retrieveNonProcessDeployMailRecords(CCDate onDate, int failureCount) throws CCStorageException {
		Vector					rtnDeployMailInfo = new Vector();
		Connection				dbConnection = null;
		PreparedStatement		stmt = null;
		ResultSet				rs = null;

		try {
			connect();
			dbConnection = getConnection();
			stmt = dbConnection.prepareStatement(sm_strSelect5Stmt);
			// Parameter order follows select5: the date string fills the field 5 comparison, then
			// the count fills the field 13 comparison.
			stmt.setString(1, onDate.getDateString());
			stmt.setInt(2, failureCount);
			rs = stmt.executeQuery();
			while (rs.next()) {
				rtnDeployMailInfo.add(buildDeployMail(rs));
			}
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2), "Retrieval failed for mail deployment records.", ex);
		} finally {
			close(stmt, rs);
		}

		return rtnDeployMailInfo;
	}


	public Vector				retrieveDeployMailRecordsByRecipient(String recipient) throws CCStorageException {
		Vector					rtnDeployMailInfo = new Vector();
		Connection				dbConnection = null;
		PreparedStatement		stmt = null;
		ResultSet				rs = null;

		try {
			connect();
			dbConnection = getConnection();
			stmt = dbConnection.prepareStatement(sm_strSelect4Stmt);
			// The recipient is bound as a parameter, so it is compared as one value and never
			// spliced into the SQL text.
			stmt.setString(1, recipient);
			rs = stmt.executeQuery();
			while (rs.next()) {
				rtnDeployMailInfo.add(buildDeployMail(rs));
			}
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2), "Retrieval failed for mail deployment record with recipient " + recipient + ".", ex);
		} finally {
			close(stmt, rs);
		}

		return rtnDeployMailInfo;
	}


	public void					updateDeployMailRecord(DeployMailInfo deployMailRecord) throws CCStorageException {
		DeployMailInfo					existingDeployMailInfo;
		String							strUpdateStmt;
		PreparedStatement				oracleStmt = null;
		CCTableFields					tableFields;
		int								iLoop, parmIndex, numFields;

		// The stored record is read before the try block, so its own CCStorageException passes
		// straight to the caller, and a missing record fails early with NOT_IN_DATABASE.
		existingDeployMailInfo = retrieveDeployMailRecord(deployMailRecord.getUniqueId());
		if (existingDeployMailInfo == null) {
			throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE), "DeployMail record '" + deployMailRecord.getUniqueId() + "' not found.");
		}
		// The caller's record is merged into the stored copy, and every later step binds and
		// writes that merged copy, not the argument.
		existingDeployMailInfo.merge(deployMailRecord);
		try {
			tableFields = CCDeployMailTables.getInstance().getTableFields();
			// The where clause compares field 1 with one trailing parameter; a null result from
			// buildUpdateStmt means nothing is executed.
			strUpdateStmt = buildUpdateStmt(CCDeployMailTables.getInstance(), new StringBuffer().append((tableFields.getField(1)).getName()).append(" = ?").toString(), existingDeployMailInfo);
			if (strUpdateStmt != null) {
				connect();
				oracleStmt = getConnection().prepareStatement(strUpdateStmt);
				numFields = tableFields.getFields().length;
				parmIndex = 1;
				// Set values are bound in field order, skipping fields isPresent rejects, so they
				// line up with the set list buildUpdateStmt built from the same merged record;
				// e.g. fields 3 and 7 present take parameters 1 and 2.
				for (iLoop = tableFields.getFirstSQL(); iLoop < numFields; iLoop++) {
					if (CCDeployMailTables.getInstance().isPresent(iLoop, existingDeployMailInfo)) {
						CCDeployMailTables.getInstance().getSQLField(iLoop, parmIndex++, oracleStmt, existingDeployMailInfo);
					}
				}
				// The final parameter is the unique id for the where clause, placed after all set
				// values.
				oracleStmt.setInt(parmIndex++, existingDeployMailInfo.getUniqueId());
				// Any count other than 1, whether zero rows or several, is reported as not found,
				// even though the pre-check above saw the record.
				if (oracleStmt.executeUpdate() != 1){
					throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE), "DeployMail record '" + existingDeployMailInfo.getUniqueId() + "' not found.");
				}
			}
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE), "Couldn't update deployMail record '" + existingDeployMailInfo.getUniqueId() + "'.", ex);
		} finally {
			// This method also calls closeConnection, which the query and delete methods here do
			// not.
			close(oracleStmt, null);
			closeConnection();
		}
	}


	public void					deleteDeployMailRecord(int deployMailId) throws CCStorageException {
		Connection				dbConnection = null;
		PreparedStatement		stmt = null;

		try {
			connect();
			dbConnection = getConnection();
			stmt = dbConnection.prepareStatement(sm_strDelete1Stmt);
			stmt.setInt(1, deployMailId);
			// The row count is ignored, so deleting an id that is not stored raises no error.
			stmt.executeUpdate();
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1), "Failed to delete DeployMail record '" + deployMailId + "'.", ex);
		} finally {
			close(stmt, null);
		}
	}


	private DeployMailInfo		buildDeployMail(ResultSet rs) throws SQLException, CCStorageException {
		int							rsIndex, iLoop, numFields;
		DeployMailInfo				deployMailInfo = new DeployMailInfo();
		CCTable						dbRec;
		CCTableFields				tableFields;

		dbRec = CCDeployMailTables.getInstance();
		tableFields = dbRec.getTableFields();
		numFields = tableFields.getFields().length;
		// rsIndex starts at the first SQL field index and moves on only when setSQLField returns
		// true; e.g. with getFirstSQL() of 1 and false returned for field 2, field 3 reads column
		// 2.
		for (iLoop = tableFields.getFirstSQL(), rsIndex = iLoop; iLoop < numFields; iLoop++) {
			if (dbRec.setSQLField(iLoop, rsIndex, rs, deployMailInfo)) {
				rsIndex++;
			}
		}

		return deployMailInfo;
	}


	private Vector				buildVector(ResultSet rs) throws SQLException, CCStorageException {
		Vector						taVector = new Vector();

		// Expects the cursor before the first row; each row reached by next() is converted in
		// turn.
		while (rs.next()) {
			taVector.add(buildDeployMail(rs));
		}

		return taVector;
	}


	/**
	 * Both table operations give the inherited helpers the CCDeployMailTables singleton, the same
	 * layout the static SQL came from.
	 */
	public void					createTable() throws CCStorageException {
		createTable(CCDeployMailTables.getInstance());
	}


	public void					deleteTable() throws CCStorageException {
		deleteTable(CCDeployMailTables.getInstance());
	}
}
