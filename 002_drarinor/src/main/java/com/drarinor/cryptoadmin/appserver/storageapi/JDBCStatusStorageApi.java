package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.StatusInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

//
// This class implements basic CRUD methods and table manipulation for
// status tables in a database.
//
// Note that the 'Modified' status cannot be set by users: This value
// is maintained by the storage API and records of this type *cannot*
// be updated, deleted, or used in any way by a user.
//
// Resource Bundle Reserved Base ID: UMI:005
//
public class JDBCStatusStorageApi extends JDBCBase
			implements StatusStorageApi, Serializable {

	// SQL statements.
	private static String sm_strInsertStmt;
	private static String sm_strSelect1Stmt;
	private static String sm_strSelect2Stmt;
	private static String sm_strDelete1Stmt;
	private static String sm_strDelete3Stmt;

	// For the reserved 'Modified' status.
	private static String sm_strModified;
	private static String sm_strFalse;
	private static String sm_strTrue;

	// Initial size for vectors.
	private final static int VEC_INIT	= 10;	// granularity == VEC_INIT * 0.6.

	// Resource bundle reserved base ID for this class.
	private final static CCUmiBase sm_umiBase = new CCUmiBase("005", "008");

	// Error messages of applications interest.
	private final static String CCMSG_ID_CREATE_FAILURE_1		= "001";
	private final static String CCMSG_ID_RETRIEVE_FAILURE_1		= "002";
	private final static String CCMSG_ID_RETRIEVE_FAILURE_2		= "003";
	private final static String CCMSG_ID_RETRIEVE_FAILURE_3		= "004";
	private final static String CCMSG_ID_UPDATE_FAILURE			= "005";
	private final static String CCMSG_ID_DELETE_FAILURE_1		= "006";
	private final static String CCMSG_ID_DELETE_FAILURE_2		= "007";
	private final static String CCMSG_ID_UNKNOWN_OID_1			= "008";
	private final static String CCMSG_ID_MODIFY_ERROR_1			= "009";
	private final static String CCMSG_ID_MODIFY_ERROR_2			= "010";
	private final static String CCMSG_ID_INVALID_KEYWORD_1		= "011";

	static {
		// Build the SQL statements for a given table.
		CCTableFields tblFields = CCStatusTables.getInstance().getTableFields();
		// The statements below assume field 1 holds the entity and field 2 the keyword.
		String strEntity = tblFields.getField(1).getName();
		String strKeyWord = tblFields.getField(2).getName();
		sm_strInsertStmt = generateInsertStmt(tblFields);
		sm_strSelect1Stmt = new StringBuffer()
			.append("select * from ").append(tblFields.getTableName())
			.append(" where ").append(strEntity)
			.append(" = ? and ").append(strKeyWord)
			.append(" = ?").toString();
		sm_strSelect2Stmt = new StringBuffer()
			.append("select * from ").append(tblFields.getTableName())
			.append(" where ").append(strEntity)
			.append(" = ?").toString();
		sm_strDelete1Stmt = new StringBuffer()
			.append("delete from ").append(tblFields.getTableName())
			.append(" where ").append(strEntity)
			.append(" = ? and ").append(strKeyWord)
			.append(" = ?").toString();
		sm_strDelete3Stmt = new StringBuffer()
			.append("delete from ").append(tblFields.getTableName())
			.append(" where ").append(strEntity)
			.append(" = ?").toString();
		// Initialize the 'Modified' status constants.
		sm_strModified = "Modified";
		sm_strFalse = "0";
		sm_strTrue = "1";
	}

	//
	// Construction.
	//
	public JDBCStatusStorageApi(CCBeanCommon bean, String strFile) throws CCStorageException {
		super(bean, strFile, "Status");
	}

	//
	// Get the OID schema for the status info object.
	//
	public CCOID getSchema() throws CCUnknownOIDException {
		// The OID is looked up by the status table's name, so renaming the table breaks this
		// lookup.
		ClassOID oidClass = StandardOIDs.getObjectOIDByName(CCStatusTables.getInstance().getTableName());
		if (null != oidClass)
			return oidClass.expandSuperClasses();
		else
			throw new CCUnknownOIDException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
				"Cannot find OID for SQL status object."
			);
	}
	//
	// Create (i.e., add) a status info record in the database.
	// The 'Modified' status is reserved and cannot be added.
	//
	public void create(StatusInfo statbnd) throws CCStorageException {

		// Validate the request.
		validateRequest(statbnd.getKeyWord());

		// Create the status. Do not set the 'Modified' status for
		// the 'Status Classes' entity.
		internalCreate(statbnd, !statbnd.getEntity().equals("Status Classes"));
	}

	//
	// Internal method to create a status info record in the database.
	// This method allows one to indicate whether the 'Modified' status
	// should be updated.
	//
	//	statbnd - the status record to create.
	//	boolean - true == update the 'Modified' status.
	//
	private void internalCreate(StatusInfo statbnd, boolean bSetMod) throws CCStorageException {
		// Perform the create.
		create(
			CCStatusTables.getInstance(),
			sm_strInsertStmt,
			statbnd
		);
		// Set the last-modified value.
		if (bSetMod)
			setStatusModified(statbnd.getEntity());
	}

	//
	// Create a status object. This is a wrapper around create(StatusInfo).
	//
	//	object - object to create. Must be StatusInfo type.
	//
	public void create(Object object) throws CCStorageException {
		// A null argument fails the instanceof test and is rejected like any other type.
		if (object instanceof StatusInfo)
			create((StatusInfo) object);
		else
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_1),
				"Invalid object passed to create method."
			);
	}

	//
	// Get the last modification date for a given entity's statuses
	// under the 'Modified' status value.
	//
	//	strEntity - name of the entity whose 'Modified' status to check.
	//  return - last modification date as a CCDate object. If there is
	//			 no 'Modified' status for this entity, the current date
	//			 is returned and the 'Modified' record for the entity is
	//			 set to the current date.
	//
	public CCDate getLastModifiedDate(String strEntity) throws CCStorageException {
		CCDate dateModified;
		try {
			StatusInfo statbnd = internalRetrieveStatusRecord(
				strEntity,
				sm_strModified
			);
			// The value was stored through CCDate.getDateString in setStatusModified and is parsed
			// back here.
			dateModified = new CCDate(statbnd.getValue());
		}
		catch (CCStorageException storExcept) {
			// No 'Modified' status could be read for this entity, so
			// set it to the current date.
			setStatusModified(strEntity);
			// This is read separately from the date setStatusModified wrote, so the two may differ
			// slightly.
			dateModified = CCDate.getCurrentDate();
		}
		return dateModified;
	}

	//
	// Determine whether one status matches another. This can be used
	// to check that the keyword *and* value are the same for the
	// 'same' status.
	//
	//	statbnd - the status record to check.
	//	boolean - true == check that all fields are the same.
	//			  false == just check whether a status is in the database.
	//
	//	return - true if the status exists, otherwise false.
	//
	public boolean exists(StatusInfo statbnd, boolean bValueCmp) {
		boolean bExists;
		try {
			StatusInfo statDbBnd = retrieveStatusRecord(
				statbnd.getEntity(),
				statbnd.getKeyWord()
			);
			// Any retrieval failure, including asking about the reserved 'Modified' keyword, makes
			// exists() return false.
			if (!bValueCmp)
				bExists = true;
			else {
				bExists = statbnd.equals(statDbBnd);
			}
		}
		catch (CCStorageException storExcept) {
			bExists = false;
		}
		return bExists;
	}

	//
	// Retrieve a record by entity and status keyword.
	//
	public StatusInfo retrieveStatusRecord(
		String strEntity,
		String strKeyWord
	) throws CCStorageException {
		validateRequest(strKeyWord);
		return internalRetrieveStatusRecord(
			strEntity,
			strKeyWord
		);
	}

	//
	// Retrieve a record by entity and status keyword but without
	// the validation which restricts requests for the 'Modified' status.
	//
	private StatusInfo internalRetrieveStatusRecord(
		String strEntity,
		String strKeyWord
	) throws CCStorageException {

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// connect() must precede getConnection().
			connect();

			// Search the database for the status record with the given
			// entity and keyword.
			pstmt = getConnection().prepareStatement(sm_strSelect1Stmt);
			pstmt.setString(1, strEntity);
			pstmt.setString(2, strKeyWord);
			rs = pstmt.executeQuery();
			// Only the first matching row is used. Further rows with the same entity and keyword
			// are ignored.
			if (rs.next())
				return buildStatus(rs);
			else {
				// This is thrown inside the try but is not an SQLException, so it passes the catch
				// unchanged. The finally still closes the statement.
				throw new CCNotInDatabaseException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
					new StringBuffer()
						.append("Status retrieval: no record found for entity '")
						.append(strEntity).append("', keyword '").append(strKeyWord).append("'.").toString()
				);
			}

		} catch (SQLException exc) {
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
				new StringBuffer()
					.append("Status retrieval failed for status entity '")
					.append(strEntity).append("', keyword '").append(strKeyWord).append("'.").toString(),
				exc
			);
		} finally {
			close(pstmt, rs);
		}
	}

	//
	// Retrieve records by entity for status keywords. Always call this if
	// the status keyword is not known or specified.
	//
	//	strEntity - entity type, entity class, entity.
	//
	public Vector retrieveStatusRecords(String strEntity) throws CCStorageException {

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			connect();

			// Search the database for all status records of the given
			// entity.
			pstmt = getConnection().prepareStatement(sm_strSelect2Stmt);
			pstmt.setString(1, strEntity);
			rs = pstmt.executeQuery();
			// An entity with no rows yields an empty vector. No keyword filter is applied, so the
			// reserved 'Modified' row is included.
			return buildStatusVector(rs);

		} catch (SQLException exc) {
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3),
				new StringBuffer()
					.append("StatusStorage retrieval failed for entity '")
					.append(strEntity).append("'.").toString(),
				exc
			);
		} finally {
			close(pstmt, rs);
		}
	}

	//
	// Update a status record. If the status is not in the database,
	// it is added. Note the 'Modified' status is reserved and cannot
	// be updated.
	//
	//	statbnd - status record to use for updating its DB counterpart.
	//	return - true if a status was updated.
	//		     false if the status was added.
	//
	public boolean updateStatusRecord(StatusInfo statbnd)
		throws CCStorageException
	{
		return updateStatusRecord(
			statbnd.getEntity(),
			statbnd.getKeyWord(),
			statbnd.getValue()
		);
	}

	//
	// Update a status record. This method is a convenience method
	// allowing one to update a status without having to construct
	// a StatusInfo object.
	//
	//	strEntity - this entity whose keyword is being updated.
	//	strKeyWord - the keyword whose value is being updated.
	//	value - the new value to assign to the keyword.
	//	return - true if a status was updated.
	//		     false if the status was added.
	//
	public boolean updateStatusRecord(String strEntity, String strKeyWord, String strValue)
		throws CCStorageException
	{
		// This stays false on the create path. The caller uses it to tell an update from an add.
		boolean bUpdated = false;
		StatusInfo statbnd = null;
		try {
			// Validate the request.
			validateRequest(strKeyWord);

			// Determine whether the record exits.
			statbnd = retrieveStatusRecord(
				strEntity,
				strKeyWord
			);

			// The status exists, so assign the given value to it.
			statbnd.setValue(strValue);
			// The 'Status Classes' entity never gets a 'Modified' record, the same rule
			// create(StatusInfo) applies.
			bUpdated = internalUpdateStatusRecord(
				statbnd,
				!strEntity.equals("Status Classes")
			);

		}
		catch (CCNotInDatabaseException storExcept) {
			// Just add it to the database.
			create(
				new StatusInfo(strEntity, strKeyWord, strValue)
			);
		}
		// This is false both when the record was created and when the update matched no row.
		return bUpdated;
	}

	//
	// Internal method to update a status record. This method allows one
	// to indicate whether the 'Modified' status should be updated.
	//
	//	statbnd - the status record to update.
	//	boolean - true == update the 'Modified' status.
	//
	private boolean internalUpdateStatusRecord(StatusInfo statbnd, boolean bSetMod)
		throws CCStorageException
	{
		PreparedStatement pstmt = null;
		try {
			CCTable tblStatus = CCStatusTables.getInstance();
			CCTableFields tblFields = tblStatus.getTableFields();
			// Field 1 is the entity column and field 2 the keyword column, matching the static
			// SELECT and DELETE statements.
			final String strClause = new StringBuffer()
				.append(tblFields.getField(1).getName())
				.append(" = ? and ")
				.append(tblFields.getField(2).getName())
				.append(" = ?")
				.toString();
			final String strUpdate = buildUpdateStmt(tblStatus, strClause, statbnd);
			boolean bUpdated = false;
			int nField, nSqlField;

			connect();

			// Set the records fields (except the ID, which is never updated).
			pstmt = getConnection().prepareStatement(strUpdate);
			final int nFields = tblFields.getFields().length;
			// Placeholder indexes advance only for fields present in statbnd, so they follow the
			// SET list that buildUpdateStmt built from the same record. The WHERE values are bound
			// after all of them.
			for (nField = tblFields.getFirstSQL(), nSqlField = 1; nField < nFields; nField++ ) {
				if (tblStatus.isPresent(nField, statbnd))
					tblStatus.getSQLField(nField, nSqlField++, pstmt, statbnd);
			}

			// Set the WHERE clause fields for entity and key word.
			pstmt.setString(nSqlField++, statbnd.getEntity());
			pstmt.setString(nSqlField++, statbnd.getKeyWord());

			// See if the update succeeded.
			bUpdated = pstmt.executeUpdate() > 0;
			pstmt.close();

			// Set the last-modified value.
			if (bSetMod)
				setStatusModified(statbnd.getEntity());

			return bUpdated;

		} catch (SQLException sqlExcept) {
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE),
				new StringBuffer()
					.append("Failed to update Status record for entity '")
					.append(statbnd.getEntity()).append("', keyword '")
					.append(statbnd.getKeyWord()).append("'.").toString(),
				sqlExcept
			);
		} finally {
			close(pstmt, null);
		}
	}

	//
	// Delete a status info record for a given entity and status keyword.
	// Note the 'Modified' status is reserved and cannot be deleted.
	//
	//	strEntity - entity type, entity class, entity.
	//	strKeyWord - the keyword to delete.
	//
	public void deleteStatusRecord(String strEntity, String strKeyWord)
		throws CCStorageException
	{
		// Validate the request.
		validateRequest(strKeyWord);

		// Delete the records for the keyword.
		internalDeleteStatusRecord(strEntity, strKeyWord);
	}

	//
	// Delete a status info record for a given entity and status keyword.
	//
	private void internalDeleteStatusRecord(String strEntity, String strKeyWord)
		throws CCStorageException
	{
		PreparedStatement pstmt = null;
		try {
			connect();

			pstmt = getConnection().prepareStatement(sm_strDelete1Stmt);
			// This delete bypasses keyword validation. Only deleteStatusRecord, which validates
			// first, calls it.
			pstmt.setString(1, strEntity);
			pstmt.setString(2, strKeyWord);
			// Deleting no rows is not an error, and 'Modified' is still set afterwards.
			pstmt.executeUpdate();

			// Set the last-modified value.
			setStatusModified(strEntity);

		} catch (SQLException exc) {
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
				new StringBuffer()
					.append("Failed to delete Status records for entity '")
					.append(strEntity).append("', keyword '").append(strKeyWord).append("'.").toString(),
				exc
			);
		} finally {
			close(pstmt, null);
		}
	}

	//
	// Delete all status info records for a given entity, then set its
	// 'Modified' status again.
	//
	//	strEntity - entity type, entity class, entity.
	//
	public void deleteStatusRecords(String strEntity) throws CCStorageException {

		PreparedStatement pstmt = null;
		try {
			connect();

			pstmt = getConnection().prepareStatement(sm_strDelete3Stmt);
			pstmt.setString(1, strEntity);
			// This also removes the entity's 'Modified' row. setStatusModified then finds nothing
			// to update and creates it again.
			pstmt.executeUpdate();

			// Set the last-modified value.
			setStatusModified(strEntity);

		} catch (SQLException exc) {
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_2),
				new StringBuffer()
					.append("Failed to delete Status records for entity '")
					.append(strEntity).append("'.").toString(),
				exc
			);
		} finally {
			close(pstmt, null);
		}
	}

	//
	// Create the status table.
	//
	public void createTable() throws CCStorageException {
		createTable(CCStatusTables.getInstance());
	}

	//
	// Delete the status table.
	//
	public void deleteTable() throws CCStorageException {
		deleteTable(CCStatusTables.getInstance());
	}

	// Build a new status info object from a ResultSet object.
	private StatusInfo buildStatus(ResultSet rs)
		throws SQLException, CCStorageException
	{
		StatusInfo statbnd = new StatusInfo(StatusInfo.setDefaultValues());
		int nField, nSqlField;

		CCTable tblStatus = CCStatusTables.getInstance();
		CCTableFields tblFields = tblStatus.getTableFields();
		final int nFields = tblFields.getFields().length;
		// Column numbering starts at the table's first SQL field index, unlike the update, which
		// starts placeholders at 1. It advances only when setSQLField reports that it consumed a
		// column.
		for (nField = tblFields.getFirstSQL(), nSqlField = nField; nField < nFields; nField++ ) {
			if (tblStatus.setSQLField(nField, nSqlField, rs, statbnd))
				nSqlField++;
		}
		return statbnd;
	}

	// Build a vector of status info objects from a ResultSet object.
	private Vector buildStatusVector(ResultSet rs) throws SQLException, CCStorageException {

		// The vector's granularity will be 60% of VEC_INIT.
		Vector vecStatuses = new Vector(VEC_INIT, (int) (VEC_INIT * 0.6));
		while (rs.next())
			vecStatuses.add(buildStatus(rs));
		return vecStatuses;
	}

	//
	// Set the 'Modified' status for a given entity to the current date.
	//
	//	strEntity - entity type, entity class, entity.
	//
	private void setStatusModified(String strEntity) {
		boolean bUpdated = false;
		StatusInfo statbnd = new StatusInfo(
			strEntity,
			sm_strModified,
			CCDate.getCurrentDate().getDateString()
		);
		// The update runs first because an existing 'Modified' row is the common case.
		try {
			bUpdated = internalUpdateStatusRecord(
				statbnd,
				false
			);
		} catch (CCStorageException exc) {
			exc.log(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MODIFY_ERROR_1), 
				"Failed to update 'Modified' record."
			);
		}
		// Reached both when the update matched no row and when it threw, so a failed update still
		// leads to a create attempt. Failures are only logged, so the caller's own change stands
		// even if 'Modified' cannot be recorded.
		if (!bUpdated)
			try {
				// Passing false keeps the create from calling back into setStatusModified.
				internalCreate(statbnd, false);
			} catch (CCStorageException exc) {
				exc.log(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MODIFY_ERROR_2), 
					"Failed to create 'Modified' record."
				);
			}
	}

	//
	// Validate a status keyword to ensure it is not the reserved 'Modified' keyword.
	//
	//	strKeyWord - the keyword to validate.
	//
	private void validateRequest(String strKeyWord) throws CCStorageException {
		// The match is exact and case-sensitive, so only 'Modified' is rejected. A null keyword
		// fails here with a NullPointerException.
		if (strKeyWord.equals(sm_strModified))
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_KEYWORD_1),
				"Keyword 'Modified' is reserved."
			);
	}
}
