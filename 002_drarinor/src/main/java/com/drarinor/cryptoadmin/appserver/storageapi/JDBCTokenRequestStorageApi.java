/*
 * Stores, reads, updates and deletes token request records in one relational table through JDBC.
 * The static initializer builds the SQL text once from the field list of CCTokenRequestTables, so
 * the statements and the row mapping in buildTokenRequest depend on that same field order. Each
 * read method calls connect, prepares one of the cached statements, binds its argument, turns rows
 * into TokenRequestInfo objects and closes the statement and result set in a finally block. create
 * picks a random unused unique id when the given one is a sentinel or already taken. Updates read
 * the stored row, merge the caller's values into it and write the result back.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenRequestInfo;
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
 * JDBC storage for TokenRequestInfo; connection handling, the generic insert, update-statement
 * building, closing and table creation come from JDBCBase.
 */
public class JDBCTokenRequestStorageApi 
	extends JDBCBase
	implements TokenRequestStorageApi, Serializable
{
	/**
	 * The SQL strings are not final but are assigned only in the static initializer, so all
	 * instances share the same text.
	 */
	private static String		sm_strInsertStmt;
	private static String		sm_strSelect1Stmt;
	private static String		sm_strSelect2Stmt;
	private static String		sm_strSelect3Stmt;
	private static String		sm_strSelect4Stmt;
	private static String		sm_strSelect5Stmt;
	private static String		sm_strSelect6Stmt;
	private static String		sm_strDelete1Stmt;


	/**
	 * Base for message ids; each failure below adds its own suffix, so a logged id identifies the
	 * throwing site.
	 */
	private final static CCUmiBase sm_umiBase = new CCUmiBase("005", "039");

	/**
	 * Suffixes are unique per constant; NOT_IN_DATABASE is thrown from two places in
	 * updateTokenRequestRecord.
	 */
	private final static String CCMSG_ID_CREATE_FAILURE_2	= "001";
	private final static String CCMSG_ID_RETRIEVE_FAILURE_1	= "002";
	private final static String CCMSG_ID_RETRIEVE_FAILURE_2	= "003";
	private final static String CCMSG_ID_RETRIEVE_FAILURE_3	= "004";
	private final static String CCMSG_ID_RETRIEVE_FAILURE_4	= "005";
	private final static String CCMSG_ID_RETRIEVE_FAILURE_5	= "006";
	private final static String CCMSG_ID_RETRIEVE_FAILURE_6	= "007";
	private final static String CCMSG_ID_RETRIEVE_FAILURE_7	= "008";
	private final static String CCMSG_ID_RETRIEVE_FAILURE_8	= "009";
	private final static String CCMSG_ID_RETRIEVE_FAILURE_9	= "010";
	private final static String CCMSG_ID_DELETE_FAILURE_1	= "011";
	private final static String CCMSG_ID_UNKNOWN_OID_1		= "012";
	private final static String CCMSG_ID_NOT_IN_DATABASE	= "013";
	private final static String CCMSG_ID_UPDATE_FAILURE		= "014";


	/**
	 * Field indexes 1 to 5 pick the filter column of each query, so reordering the fields in
	 * CCTokenRequestTables would silently change which column each statement filters on.
	 */
	static 
	{
		CCTableFields tf = CCTokenRequestTables.getInstance().getTableFields();

		// Built from the same field list that buildTokenRequest reads back, keeping inserted and
		// read columns aligned.
		sm_strInsertStmt = generateInsertStmt(tf);

		// signup page
		sm_strSelect1Stmt = new StringBuffer()
			.append("select * from ").append(tf.getTableName())
			.append(" where ").append(tf.getField(2).getName())
			.append(" = ?").toString();

		// Has no where clause and so returns every row in the table.
		sm_strSelect2Stmt = new StringBuffer()
			.append("select * from ").append(tf.getTableName())
			.toString();

		// unique Id
		sm_strSelect3Stmt = new StringBuffer()
			.append("select * from ").append(tf.getTableName())
			.append(" where ").append(tf.getField(1).getName())
			.append(" = ?").toString();

		// department
		sm_strSelect4Stmt = new StringBuffer()
			.append("select * from ").append(tf.getTableName())
			.append(" where ").append(tf.getField(3).getName())
			.append(" = ?").toString();

		// department token type
		sm_strSelect5Stmt = new StringBuffer()
			.append("select * from ").append(tf.getTableName())
			.append(" where ").append(tf.getField(4).getName())
			.append(" = ?").toString();

		// deployment method
		sm_strSelect6Stmt = new StringBuffer()
			.append("select * from ").append(tf.getTableName())
			.append(" where ").append(tf.getField(5).getName())
			.append(" = ?").toString();

		// unique Id
		sm_strDelete1Stmt = new StringBuffer()
			.append("delete from ").append(tf.getTableName())
			.append(" where ").append(tf.getField(1).getName())
			.append(" = ?").toString();
	}


	/*
		Constructors
	*/
	public JDBCTokenRequestStorageApi()
	{
	}

	/**
	 * Passes the connection name and the label "TokenRequest" to JDBCBase, which may throw
	 * CCStorageException.
	 */
	public JDBCTokenRequestStorageApi(CCBeanCommon beanCommon, String strDBConnection)
		throws CCStorageException
	{
		super(beanCommon, strDBConnection, "TokenRequest");
	}

	/*
		Schema information
	*/

	public CCOID getSchema() 
		throws CCUnknownOIDException	// Can't find OID object
	{
		// Looks up the schema OID under the table's name.
		final ClassOID oid = StandardOIDs.getObjectOIDByName(CCTokenRequestTables.getInstance().getTableName());

		// A missing registration is reported as CCUnknownOIDException rather than returning null.
		if (oid == null) {
			throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1), 
				"Cannot find OID for SQL tokenRequest object.");
		}

		// Returns the result of expandSuperClasses on the found OID, not the OID itself.
		return oid.expandSuperClasses();
	}

	/*
		Create operations
	*/
	public int create(TokenRequestInfo tokenRequest)
		throws CCStorageException		// Storage Exception
	{
		SecureRandom	objRandom = null;
		int				iRandomValue = 0;

		// Either sentinel value means the caller supplied no id, so one is generated.
		if (tokenRequest.getUniqueId() == TokenRequestInfo.notPresentUniqueId() || 
			tokenRequest.getUniqueId() == TokenRequestInfo.defaultUniqueId()) {
			// We'll pick a random value
			objRandom = new SecureRandom();

			// Each pass draws a nonnegative value and repeats if it equals a sentinel or an
			// existing record's id; every pass costs one SELECT.
			do {
				iRandomValue = Math.abs(objRandom.nextInt());	// Absolute value
			} while (iRandomValue == TokenRequestInfo.defaultUniqueId() ||
					 iRandomValue == TokenRequestInfo.notPresentUniqueId() ||
					 retrieveTokenRequestRecord(iRandomValue) != null);

			// Writes the chosen id into the caller's object so the object and the return value
			// agree.
			tokenRequest.setUniqueId(iRandomValue);
		}
		// Otherwise, we'll assume the given unique Id is valid, but just in case ...
		else {
			// Check if it already exists ... and if it does then just assign a new one
			if (retrieveTokenRequestRecord(tokenRequest.getUniqueId()) != null) {
				// An id that is already stored is replaced with a fresh random one rather than
				// rejected.
				objRandom = new SecureRandom();

				do {
					iRandomValue = Math.abs(objRandom.nextInt());	// Absolute value
				} while (iRandomValue == TokenRequestInfo.defaultUniqueId() ||
						 iRandomValue == TokenRequestInfo.notPresentUniqueId() ||
						 retrieveTokenRequestRecord(iRandomValue) != null);

				tokenRequest.setUniqueId(iRandomValue);
			}
		}

		// Inherited insert using the shared insert statement and the table descriptor.
		create(CCTokenRequestTables.getInstance(), sm_strInsertStmt, tokenRequest);
		// Returns the id actually stored, which can differ from the one the caller passed in.
		return(tokenRequest.getUniqueId());
	}

	/**
	 * Generic entry point: TokenRequestInfo goes to the typed create; any other type throws
	 * CCStorageException with CREATE_FAILURE_2.
	 */
	public void create(Object object)
		throws CCStorageException		// General Storage error
	{
		if (object instanceof TokenRequestInfo) {
			create((TokenRequestInfo)object);
		}
		else {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2), 
				"Invalid object passed to create method.");
		}
	}

	/*
		Exists operations
	*/
	public boolean exists(TokenRequestInfo tokenRequest, boolean bFullCompare)
	{
		// Uses the int lookup, which returns null when no row matches.
		try {
			TokenRequestInfo	tr;

			tr = retrieveTokenRequestRecord(tokenRequest.getUniqueId());

			if (tr == null) {
				return(false);	// no record with this unique Id
			}

			if (bFullCompare) {
				// A full compare relies on TokenRequestInfo.equals against the stored record.
				return(tr.equals(tokenRequest));
			}
			else {
				return(true);	// assume the two are equal if we found one with this unique Id
			}
		} catch (CCStorageException ex) {	// it doesn't exist so, return false
			/* swallow */
		}
		// Storage failures end here too, so false can mean either absent or unreadable.
		return(false);
	}

	/*
		Retrieval operations done directly off of the table object
	*/
	public Vector retrieveAllTokenRequests()
		throws CCStorageException			// Retrieval failed
	{
		// Both handles start null so the finally block can close whatever was opened.
		PreparedStatement	stmt = null;
		ResultSet			rs = null;

		try {
			// connect must run before getConnection is used.
			connect();
			stmt = getConnection().prepareStatement(sm_strSelect2Stmt);
			rs = stmt.executeQuery();

			// buildVector advances the cursor itself and returns an empty vector when there are no
			// rows.
			return(buildVector(rs));
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1), 
				"retrieveAllTokenRequests retrieval failed.", ex);
		} finally {
			// Closes the statement and result set on both return and exception; unlike
			// updateTokenRequestRecord it does not call closeConnection.
			close(stmt, rs);
		}
	}

	/**
	 * Filters on field 1, the unique id; returns null, not an exception, when absent, which create
	 * and exists rely on.
	 */
	public TokenRequestInfo retrieveTokenRequestRecord(int iUniqueId)
		throws CCStorageException			// Retrieval failed
	{
		PreparedStatement	stmt = null;
		ResultSet			rs = null;

		try {
			connect();
			stmt = getConnection().prepareStatement(sm_strSelect3Stmt);
			stmt.setInt(1, iUniqueId);

			rs = stmt.executeQuery();

			// This will be 0 or 1 items, so we won't place them in a vector
			if (rs.next() == false) {
				// No row: null tells create the id is free.
				return(null);
			}

			// The cursor is already on the first row, as buildTokenRequest requires.
			return(buildTokenRequest(rs));
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2), 
				new StringBuffer().append("Retrieval failed for token request record with unique Id. ")
								.append(iUniqueId).append(".").toString(), ex);
		} finally {
			close(stmt, rs);
		}
	}

	/**
	 * Filters on field 2 bound as an int; no match gives an empty vector.
	 */
	public Vector retrieveTokenRequestRecordsBySignupPage(int iSignupPage)
		throws CCStorageException			// Retrieval failed
	{
		PreparedStatement	stmt = null;
		ResultSet			rs = null;

		try {
			connect();
			stmt = getConnection().prepareStatement(sm_strSelect1Stmt);
			stmt.setInt(1, iSignupPage);

			rs = stmt.executeQuery();

			Vector vec = new Vector();

			while (rs.next()) {
				vec.add(buildTokenRequest(rs));
			}

			return(vec);
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3), 
				new StringBuffer().append("Retrieval failed for token request record with signup page ")
								.append(iSignupPage).append(".").toString(), ex);
		} finally {
			close(stmt, rs);
		}
	}

	/**
	 * Same pattern as the signup page lookup, filtering on field 3.
	 */
	public Vector retrieveTokenRequestRecordsByDepartment(int iDepartmentId)
		throws CCStorageException			// Retrieval failed
	{
		PreparedStatement	stmt = null;
		ResultSet			rs = null;

		try {
			connect();
			stmt = getConnection().prepareStatement(sm_strSelect4Stmt);
			stmt.setInt(1, iDepartmentId);

			rs = stmt.executeQuery();

			Vector vec = new Vector();

			while (rs.next()) {
				vec.add(buildTokenRequest(rs));
			}

			return(vec);
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4), 
				new StringBuffer().append("Retrieval failed for token request record with department ")
								.append(iDepartmentId).append(".").toString(), ex);
		} finally {
			close(stmt, rs);
		}
	}

	/**
	 * Same pattern, filtering on field 4.
	 */
	public Vector retrieveTokenRequestRecordsByDeptTokenType(int iDeptTokenTypeId)
		throws CCStorageException			// Retrieval failed
	{
		PreparedStatement	stmt = null;
		ResultSet			rs = null;

		try {
			connect();
			stmt = getConnection().prepareStatement(sm_strSelect5Stmt);
			stmt.setInt(1, iDeptTokenTypeId);

			rs = stmt.executeQuery();

			Vector vec = new Vector();

			while (rs.next()) {
				vec.add(buildTokenRequest(rs));
			}

			return(vec);
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_5), 
				new StringBuffer().append("Retrieval failed for token request record with department token type ")
								.append(iDeptTokenTypeId).append(".").toString(), ex);
		} finally {
			close(stmt, rs);
		}
	}

	/**
	 * Same pattern, filtering on field 5.
	 */
	public Vector retrieveTokenRequestRecordsByDeploymentMethod(int iDeploymentMethod)
		throws CCStorageException			// Retrieval failed
	{
		PreparedStatement	stmt = null;
		ResultSet			rs = null;

		try {
			connect();
			stmt = getConnection().prepareStatement(sm_strSelect6Stmt);
			stmt.setInt(1, iDeploymentMethod);

			rs = stmt.executeQuery();

			Vector vec = new Vector();

			while (rs.next()) {
				vec.add(buildTokenRequest(rs));
			}

			return(vec);
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_6), 
				new StringBuffer().append("Retrieval failed for token request record with deployment method ")
								.append(iDeploymentMethod).append(".").toString(), ex);
		} finally {
			close(stmt, rs);
		}
	}

	/**
	 * Unlike the int overload, a missing row raises CCNotInDatabaseException instead of returning
	 * null.
	 */
	public TokenRequestInfo retrieveTokenRequestRecord(String strLabel, String strSelection)
		throws CCStorageException			// Retrieval failed
	{
		PreparedStatement	stmt = null;
		ResultSet			rs = null;

		try {
			connect();
			stmt = getConnection().prepareStatement(sm_strSelect1Stmt);
			stmt.setString(1, strLabel);
			stmt.setString(2, strSelection);

			rs = stmt.executeQuery();

			// This will be 0 or 1 items, so we won't place them in a vector
			if (rs.next() == false) {
				// Thrown inside the try but not an SQLException, so the catch below leaves it
				// alone; the finally block still closes the handles.
				throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_7), 
					new StringBuffer().append("TokenRequestStorage: no record found for selection '")
									.append(strLabel).append(":").append(strSelection).append("'.").toString());
			}

			return(buildTokenRequest(rs));
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_8), 
				new StringBuffer().append("TokenRequestStorage retrieval failed for selection '")
								.append(strLabel).append(":").append(strSelection).append("'.").toString(), ex);
		} finally {
			close(stmt, rs);
		}
	}

	/**
	 * Rows are collected in the order the driver returns them; none gives an empty vector.
	 */
	public Vector retrieveTokenRequestRecords(String strSelection)
		throws CCStorageException			// Retrieval failed
	{
		PreparedStatement	stmt = null;
		ResultSet			rs = null;

		try {
			connect();
			stmt = getConnection().prepareStatement(sm_strSelect2Stmt);
			stmt.setString(1, strSelection);

			rs = stmt.executeQuery();

			Vector vec = new Vector();

			while (rs.next()) {
				vec.add(buildTokenRequest(rs));
			}
			return(vec);
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_9), 
				new StringBuffer().append("TokenRequestStorage retrieval failed for selection '")
								.append(strSelection).append("'.").toString(), ex);
		} finally {
			close(stmt, rs);
		}
	}

	/**
	 * Fields left unset on the argument keep their stored values after the merge.
	 */
	public void updateTokenRequestRecord(TokenRequestInfo tokenRequest)
		throws CCStorageException			// Update failed
	{
		// Since we can't be sure of what fields have been set (any omitted fields will be set to their null values),
		//	we will retrieve the record, merge with the data passed in and then do an update.

		// retrieve the record from the database
		TokenRequestInfo dbTokenRequestRecord = retrieveTokenRequestRecord(tokenRequest.getUniqueId());
		// Fails before any write when the id is unknown.
		if (dbTokenRequestRecord == null) {
			throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE), 
				new StringBuffer().append("TokenRequest record '")
								.append(tokenRequest.getUniqueId()).append("' not found.").toString());
		}

		// merge the two - but, any items present in the "new" tokenRequest override the database items (obviously)
		dbTokenRequestRecord.merge(tokenRequest);

		// now update it
		PreparedStatement	stmt = null;
		// Stays null when buildUpdateStmt finds nothing to write.
		String				strUpdateStmt = null;

		try {
			CCTableFields tf = CCTokenRequestTables.getInstance().getTableFields();

			// The where clause matches on field 1, the unique id, bound last below.
			String strClause = new StringBuffer()
				.append(tf.getField(1).getName())
				.append(" = ?").toString();

			// Built from the merged record, so the set list names only fields present on it.
			strUpdateStmt = buildUpdateStmt(CCTokenRequestTables.getInstance(), strClause, dbTokenRequestRecord);

			// A null statement means nothing to update; the method then returns without executing
			// anything.
			if (strUpdateStmt != null) {
				connect();
				stmt = getConnection().prepareStatement(strUpdateStmt);

				// Now set up the update for the "set" list
				int j = 1;
				// j counts placeholders; only present fields consume one, in the same order
				// buildUpdateStmt listed them, so the id lands on the final placeholder.
				int iLastUpdatable = tf.getFields().length;
				// Starts at getFirstSQL, skipping the leading fields that are not written.
				for (int i = tf.getFirstSQL(); i < iLastUpdatable; i++) {
					if (CCTokenRequestTables.getInstance().isPresent(i, dbTokenRequestRecord)) {
						CCTokenRequestTables.getInstance().getSQLField(i, j++, stmt, dbTokenRequestRecord);
					}
				}

				// Set the clause
				stmt.setInt(j++, dbTokenRequestRecord.getUniqueId());

				// Any count other than one, such as zero when the row vanished after the read,
				// raises CCNotInDatabaseException.
				if (stmt.executeUpdate() != 1) {
					throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE), 
						new StringBuffer().append("TokenRequest record '")
										.append(dbTokenRequestRecord.getUniqueId()).append("' not found.").toString());
				}
			}
		} catch (SQLException ex) {
			// The message uses the merged record's id, which equals the argument's id.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE), 
				new StringBuffer().append("Couldn't update tokenRequest record '")
								.append(dbTokenRequestRecord.getUniqueId()).append("'.").toString(), ex);
		} finally {
			// Close statement - we assume that we executed, but the close is done anyway
			close(stmt, null);
			// Releases the connection as well, which the read methods do not do.
			closeConnection();
		}
	}

	/**
	 * Deletes by unique id using the shared delete statement.
	 */
	public void deleteTokenRequestRecord(int iUniqueId)
		throws CCStorageException			// Delete failed
	{
		PreparedStatement	stmt = null;

		try {
			connect();
			stmt = getConnection().prepareStatement(sm_strDelete1Stmt);
			stmt.setInt(1, iUniqueId);

			// The affected row count is ignored, so deleting an unknown id completes without
			// error.
			stmt.executeUpdate();
		} catch (SQLException ex) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1), 
				new StringBuffer().append("Failed to delete TokenRequest record '")
								.append(iUniqueId).append("'.").toString(), ex);
		} finally {
			// No result set exists here, so null is passed for it.
			close(stmt, null);
		}
	}

	/*
		Local Helper Functions
	*/

	private TokenRequestInfo buildTokenRequest(ResultSet rs)
		throws SQLException,				// Error
			   CCStorageException			// Other Error
	{
		// Reads the row the cursor currently points at; the caller must already have called next.
		TokenRequestInfo	tokenRequest = new TokenRequestInfo();

		CCTable				t = CCTokenRequestTables.getInstance();
		CCTableFields		tf = t.getTableFields();

		int					iLastUpdatable = tf.getFields().length;
		// Column index kept separately from the field index so that fields not read from the
		// result set shift nothing.
		int					j = tf.getFirstSQL();	// result set column index

		for (int i = tf.getFirstSQL(); i < iLastUpdatable; i++) {
			// setSQLField returns true when it consumed a column. With fields 2, 3 and 4 where
			// field 3 returns false, field 2 reads column j, field 3 reads nothing and field 4
			// reads column j+1.
			if (t.setSQLField(i, j, rs, tokenRequest)) {
				j++;	// count the ones we processed
			}
		}

		return(tokenRequest);
	}

	/**
	 * Consumes the whole result set from its current position.
	 */
	private Vector buildVector (ResultSet rs)
		throws SQLException,				// Error
			   CCStorageException			// Other Error
	{
		Vector				vec = new Vector();

		while (rs.next()) {
			vec.add(buildTokenRequest(rs));
		}

		return(vec);
	}

	/**
	 * Delegates to JDBCBase with this class's table descriptor.
	 */
	public void createTable() throws CCStorageException
	{
		createTable(CCTokenRequestTables.getInstance());
	}

	/**
	 * Same delegation for dropping the table.
	 */
	public void deleteTable() throws CCStorageException
	{
		deleteTable(CCTokenRequestTables.getInstance());
	}
}
