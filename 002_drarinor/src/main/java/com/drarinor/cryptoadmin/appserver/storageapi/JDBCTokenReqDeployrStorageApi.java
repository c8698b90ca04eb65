/*
 * Stores and reads token-request-deployer records in a SQL table through JDBC, using the column
 * layout from CCTokenReqDeployrTables. The static block builds the insert, select and delete SQL
 * once per class load. Lookup, update and delete calls connect through JDBCBase, prepare one of
 * those strings, bind a single int and turn each row into a TokenReqDeployrInfo through
 * buildTokenReqDeployr. create picks a random unique id when the supplied one is a sentinel or
 * already taken, testing each candidate with a lookup. Update reads the stored row, merges the new
 * values into it and writes back every present field. SQL failures are wrapped in
 * CCStorageException tagged with a message id under sm_umiBase.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenReqDeployrInfo;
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

public class JDBCTokenReqDeployrStorageApi
    extends JDBCBase
    implements TokenReqDeployrStorageApi, Serializable
{
	/**
	 * Shared SQL strings, set by the static block below; the field index in each where clause
	 * picks the column: field 2 for Select1, fields 1, 3 and 4 for Select3, Select4 and Select5,
	 * field 1 for Delete1, and none for Select2.
	 */
	private static String sm_strInsertStmt = null;
	private static String sm_strSelect1Stmt = null;
	private static String sm_strSelect2Stmt = null;
	private static String sm_strSelect3Stmt = null;
	private static String sm_strSelect4Stmt = null;
	private static String sm_strSelect5Stmt = null;
	private static String sm_strDelete1Stmt = null;
	
	/**
	 * Each statement gets a fresh StringBuffer, so none carries text from another; for example
	 * Select3 becomes "select * from <table> where <field 1 name> = ?".
	 */
	static
	{
	  	CCTableFields tableFields = CCTokenReqDeployrTables.getInstance().getTableFields();
		
		// The insert string comes from the same field list as the selects, so its columns follow
		// the order that tableFields defines.
		sm_strInsertStmt = JDBCBase.generateInsertStmt(tableFields);
		
		StringBuffer	tmpBuff = new StringBuffer();
		
		tmpBuff.append("select * from ");
		tmpBuff.append(tableFields.getTableName());
		tmpBuff.append(" where ");
		tmpBuff.append(tableFields.getField(2).getName());
		tmpBuff.append(" = ?");
		
		sm_strSelect1Stmt = tmpBuff.toString();
		
		tmpBuff = new StringBuffer();
		
		tmpBuff.append("select * from ");
		tmpBuff.append(tableFields.getTableName());
		
		sm_strSelect2Stmt = tmpBuff.toString();
		
		tmpBuff = new StringBuffer();
		
		tmpBuff.append("select * from ");
		tmpBuff.append(tableFields.getTableName());
		tmpBuff.append(" where ");
		tmpBuff.append(tableFields.getField(1).getName());
		tmpBuff.append(" = ?");
		
		sm_strSelect3Stmt = tmpBuff.toString();
		
		tmpBuff = new StringBuffer();
		
		tmpBuff.append("select * from ");
		tmpBuff.append(tableFields.getTableName());
		tmpBuff.append(" where ");
		tmpBuff.append(tableFields.getField(3).getName());
		tmpBuff.append(" = ?");
		
		sm_strSelect4Stmt = tmpBuff.toString();
		
		tmpBuff = new StringBuffer();
		
		tmpBuff.append("select * from ");
		tmpBuff.append(tableFields.getTableName());
		tmpBuff.append(" where ");
		tmpBuff.append(tableFields.getField(4).getName());
		tmpBuff.append(" = ?");
		
		sm_strSelect5Stmt = tmpBuff.toString();
		
		tmpBuff = new StringBuffer();
		
		tmpBuff.append("delete from ");
		tmpBuff.append(tableFields.getTableName());
		tmpBuff.append(" where ");
		tmpBuff.append(tableFields.getField(1).getName());
		tmpBuff.append(" = ?");
		
		sm_strDelete1Stmt = tmpBuff.toString();
	}
	
	/**
	 * Base for every CCUniqueMsgId thrown here; each local id below is paired with it.
	 */
	private static final CCUmiBase sm_umiBase	= new CCUmiBase(
												"005",
												"133");
	
	/**
	 * Local message ids; RETRIEVE_FAILURE_2 is shared by all four single-column lookups.
	 */
	private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";
	private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
	private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
	private static final String CCMSG_ID_DELETE_FAILURE_1 = "004";
	private static final String CCMSG_ID_UNKNOWN_OID_1 = "005";
	private static final String CCMSG_ID_NOT_IN_DATABASE = "006";
	private static final String CCMSG_ID_UPDATE_FAILURE = "007";
	
	/**
	 * Passes no data source to the base class, unlike the two-argument constructor.
	 */
	public JDBCTokenReqDeployrStorageApi()
	{
	}
	
	public JDBCTokenReqDeployrStorageApi( CCBeanCommon beanCommon, String strDataSource )
			throws CCStorageException
	{
		// The "TokenReqDeployr" label and data source name go to JDBCBase, which holds the
		// connection used by connect() and getConnection().
		super(beanCommon, strDataSource,"TokenReqDeployr");
	}

	public CCOID getSchema()
		throws CCUnknownOIDException
	{
		// The OID is looked up by the table name, so renaming the table changes which schema is
		// found.
		CCOID tempOOID = StandardOIDs.getObjectOIDByName(CCTokenReqDeployrTables.getInstance().getTableName());
		
		// A found OID is cast to ClassOID and its superclasses expanded; a missing one raises
		// CCUnknownOIDException instead of returning null.
		if (tempOOID != null)
			return ((ClassOID)tempOOID).expandSuperClasses();
		else
			throw new CCUnknownOIDException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_UNKNOWN_OID_1),
				"Cannot find OID for SQL tokenReqDeployr object.");
	}
	
	/**
	 * Returns the id actually stored, which may differ from the one in info because info is
	 * changed in place before the insert.
	 */
	public int create(TokenReqDeployrInfo info) throws CCStorageException
	{
		SecureRandom	secureRand = null;
		int				random = -1;
		
		if ((info.getUniqueId() == TokenReqDeployrInfo.notPresentUniqueId()) ||
			(info.getUniqueId() == TokenReqDeployrInfo.defaultUniqueId()))
		{
			secureRand = new SecureRandom();
			do
			{
            	// Each draw is made non-negative with Math.abs before it is tested.
            	random = Math.abs(secureRand.nextInt());
			}
			
			// A candidate is redrawn if it equals either sentinel, so it can never be mistaken for
			// an unset id, or if a row with it exists; every pass costs one select query.
			while ((random == TokenReqDeployrInfo.defaultUniqueId()) ||
			       (random == TokenReqDeployrInfo.notPresentUniqueId()) ||
				   (this.retrieveTokenReqDeployrRecord(random) != null));
 
			// Now we know that we have a random value.
			info.setUniqueId(random);
		}
		else
		{
			// If the supplied unique id is already used, pick an unused random one.
	       	if (this.retrieveTokenReqDeployrRecord(info.getUniqueId()) != null)
			{
				// Same draw-and-test loop as above, reached when the caller's own id is already in
				// the table.
				secureRand = new SecureRandom();
				do
				{
					random = Math.abs(secureRand.nextInt());
				}			
				while ((random == TokenReqDeployrInfo.defaultUniqueId()) ||
			           (random == TokenReqDeployrInfo.notPresentUniqueId()) ||			       
					   (this.retrieveTokenReqDeployrRecord(random) != null));
				
				info.setUniqueId(random);        
        	}
		}
		// The insert runs only after the id is final, so the row and the returned value agree.
		create(CCTokenReqDeployrTables.getInstance(), sm_strInsertStmt, info);
		
		return info.getUniqueId();
	}


	/**
	 * Generic entry point; the id chosen by the typed create is dropped here, but the caller can
	 * still read it from the object it passed in.
	 */
	public void create(Object realInfo)
			throws CCStorageException
	{
		if (realInfo instanceof TokenReqDeployrInfo)
			create( (TokenReqDeployrInfo) realInfo);
		else
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CREATE_FAILURE_2),
				"Invalid object passed to create method.");
	}
		
	/**
	 * With compareAll false only the unique id is checked; with true the stored record must also
	 * equal info.
	 */
	public boolean exists( TokenReqDeployrInfo info, boolean compareAll)
	{
		try
		{
			TokenReqDeployrInfo fetchedInfo = retrieveTokenReqDeployrRecord(info.getUniqueId());
			
			if (fetchedInfo == null)
				return false;
			
			if (compareAll == false)
				return true;
			else
				return (fetchedInfo.equals(info));
		}
		catch (CCStorageException sException)
		{
			// A storage failure is reported as absent rather than thrown.
			return false;
		}
	}

	/**
	 * Reads the whole table; an empty table gives an empty Vector, not null.
	 */
	public Vector retrieveAllTokenReqDeployrs() throws CCStorageException
	{
		PreparedStatement	stmt = null;
		ResultSet			rs = null;
		
		try
		{
			connect();
			
			stmt = getConnection().prepareStatement(sm_strSelect2Stmt);

			rs = stmt.executeQuery();

			return buildVector(rs);
		}
		
		catch (SQLException sqlException)
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RETRIEVE_FAILURE_1),
				"retrieveAllTokenReqDeployrs retrieval failed.",sqlException);
		}
		
		finally
		{
			// Statement and result set are released on success and on failure alike.
			close(stmt,rs);
		}
	}

	/**
	 * Returns the first matching row or null; create and exists both treat null as meaning the id
	 * is free.
	 */
	public TokenReqDeployrInfo retrieveTokenReqDeployrRecord(int uniqueId)
		throws CCStorageException
	{
		PreparedStatement	stmt = null;
		ResultSet			rs = null;

		try
		{
			connect();

			stmt = getConnection().prepareStatement(sm_strSelect3Stmt);

			stmt.setInt(1,uniqueId);

			rs = stmt.executeQuery();

			if (rs.next() == true)
			{
				return buildTokenReqDeployr(rs);
			}
			else
			{
				return null;
			}			

		}
		
		catch (SQLException sqlException)
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RETRIEVE_FAILURE_2),
				new StringBuffer().append("Retrieval failed for token deployer record with unique Id. ").append(uniqueId).append(".").toString(),
				sqlException);
		}
		
		finally
		{
			close(stmt,rs);
		}
	}

	/**
	 * Filters on field 2 and returns every matching row; no match gives an empty Vector.
	 */
	public Vector retrieveTokenReqDeployrRecordsByApprovalStatus(int appStatus)
		throws CCStorageException
	{
		PreparedStatement	stmt = null;
		ResultSet			rs = null;

		try
		{
			connect();

			stmt = getConnection().prepareStatement(sm_strSelect1Stmt);

			stmt.setInt(1,appStatus);

			rs = stmt.executeQuery();
			
			Vector tokenReqDeployrVector = new Vector();
			
			while (rs.next() == true)
 				tokenReqDeployrVector.add(buildTokenReqDeployr(rs));
			
			return tokenReqDeployrVector;
		}
		
		catch (SQLException sqlException)
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RETRIEVE_FAILURE_2),
				new StringBuffer().append("Retrieval failed for token deployer record with approval status ").append(appStatus).append(".").toString(),
				sqlException);
		}
		
		finally
		{
			close(stmt,rs);
		}
	}
	
	/**
	 * Filters on field 3; otherwise the same as the approval-status lookup.
	 */
	public Vector retrieveTokenReqDeployrRecordsByTokenRequest(int tokenReq)
		throws CCStorageException
	{
		PreparedStatement	stmt = null;
		ResultSet			rs = null;

		try
		{
			connect();

			stmt = getConnection().prepareStatement(sm_strSelect4Stmt);

			stmt.setInt(1,tokenReq);

			rs = stmt.executeQuery();
			
			Vector tokenReqDeployrVector = new Vector();
			
			while (rs.next() == true)
 				tokenReqDeployrVector.add(buildTokenReqDeployr(rs));
			
			return tokenReqDeployrVector;
		}
		
		catch (SQLException sqlException)
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RETRIEVE_FAILURE_2),
				new StringBuffer().append("Retrieval failed for token deployer record with token request ").append(tokenReq).append(".").toString(),
				sqlException);
		}
		
		finally
		{
			close(stmt,rs);
		}
	}
	
	/**
	 * Filters on field 4; otherwise the same as the approval-status lookup.
	 */
	public Vector retrieveTokenReqDeployrRecordsByDeployer(int deployer)
		throws CCStorageException
	{
		PreparedStatement	stmt = null;
		ResultSet			rs = null;

		try
		{
			connect();

			stmt = getConnection().prepareStatement(sm_strSelect5Stmt);

			stmt.setInt(1,deployer);

			rs = stmt.executeQuery();
			
			Vector tokenReqDeployrVector = new Vector();
			
			while (rs.next() == true)
 				tokenReqDeployrVector.add(buildTokenReqDeployr(rs));
			
			return tokenReqDeployrVector;
		}
		
		catch (SQLException sqlException)
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RETRIEVE_FAILURE_2),
				new StringBuffer().append("Retrieval failed for token deployer record with deployer ").append(deployer).append(".").toString(),
				sqlException);
		}
		
		finally
		{
			close(stmt,rs);
		}
	}
	
	// Merge the given values into the stored record and write it back.
	public void updateTokenReqDeployrRecord(TokenReqDeployrInfo updateInfo)
		throws CCStorageException
	{
		// Get the original record.
		TokenReqDeployrInfo originalInfo = retrieveTokenReqDeployrRecord(updateInfo.getUniqueId());
		
		// A missing record stops the update before any statement is prepared.
		if (originalInfo == null)
			throw new CCNotInDatabaseException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_NOT_IN_DATABASE),
				new StringBuffer().append("TokenReqDeployr record '").append(updateInfo.getUniqueId()).append("' not found.").toString());
		
		// Merge the update record with the original record.
		originalInfo.merge(updateInfo);
		
		PreparedStatement	stmt = null;
		
		try
		{
			CCTableFields tableFields = CCTokenReqDeployrTables.getInstance().getTableFields();
        
						
			// The where clause targets field 1, the same column that the id lookup and delete use.
			String whereStmt = new StringBuffer().append(tableFields.getField(1).getName()).append(" = ?").toString();
			
			// When this returns null, no statement is run and the method returns without writing.
			String strUpdateStmt = buildUpdateStmt(CCTokenReqDeployrTables.getInstance(), whereStmt, originalInfo);
		
			if (strUpdateStmt != null)
			{
				connect();

				stmt = getConnection().prepareStatement(strUpdateStmt);

				int totalFields = tableFields.getFields().length;
				
				// Slots advance only for fields that are present, so values fill the placeholders
				// in field order; for example, if only fields 2 and 4 are present they take slots
				// 1 and 2, and the unique id then takes slot 3.
				int nextPrepStmtSlot = 1;	
				
				for (int currentField = tableFields.getFirstSQL();
					currentField < totalFields; currentField++)
				{
					if (CCTokenReqDeployrTables.getInstance().isPresent(currentField,originalInfo) == true)
				CCTokenReqDeployrTables.getInstance().getSQLField(currentField,nextPrepStmtSlot++,stmt,originalInfo);
				}
				
				// Set the "where" clause parameter value.
				stmt.setInt(nextPrepStmtSlot++,originalInfo.getUniqueId());
				
				// Any count other than exactly one, including zero when another caller deleted the
				// row after the read above, is reported as not found.
				int updatedRows = stmt.executeUpdate();
				
				if (updatedRows != 1)
					throw new CCNotInDatabaseException(
						new CCUniqueMsgId(sm_umiBase,CCMSG_ID_NOT_IN_DATABASE),
						new StringBuffer().append("TokenReqDeployr record '").append(originalInfo.getUniqueId()).append("' not found.").toString());
			}
			
		}
		
		catch (SQLException sqlException)
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_UPDATE_FAILURE),
				new StringBuffer().append("Couldn't update tokenReqDeployr record '").append(originalInfo.getUniqueId()).append("'.").toString(),
				sqlException);
		}
		
		finally
		{		
			close(stmt,null);
			// This method also closes the connection in its finally block, which the lookup and
			// delete methods do not do here.
			closeConnection();
		}
	}

	/**
	 * The affected row count is not checked, so deleting an id that is not stored completes
	 * without error.
	 */
	public void deleteTokenReqDeployrRecord(int uniqueId)
		throws CCStorageException
	{
		PreparedStatement	stmt = null;
		
		try
		{
			connect();

			stmt = getConnection().prepareStatement(sm_strDelete1Stmt);
			stmt.setInt(1,uniqueId);
			stmt.executeUpdate();
		}
		
		catch (SQLException sqlException)
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_DELETE_FAILURE_1),
				new StringBuffer().append("Failed to delete TokenReqDeployr record '").append(uniqueId).append("'.").toString(),
				sqlException);
		}

		finally
		{
			close(stmt,null);
		}
	}
	
	/**
	 * Maps the row the cursor is on, so the caller must already have called next().
	 */
	private TokenReqDeployrInfo buildTokenReqDeployr(ResultSet rs)
		throws java.sql.SQLException,
			   com.drarinor.cryptoadmin.appserver.mgtapi .CCStorageException
	{
		TokenReqDeployrInfo info = new TokenReqDeployrInfo();
		
		CCTable table = CCTokenReqDeployrTables.getInstance();

		CCTableFields tableFields = table.getTableFields();
		
		int totalFields = tableFields.getFields().length;

		// Result-set columns are numbered from getFirstSQL, the same start as the field loop.
		int nextResultSetSlot = tableFields.getFirstSQL();

		for (int currentField = tableFields.getFirstSQL();
			 currentField < totalFields; currentField++)
		 
		{	
			// The column index moves on only when setSQLField reports that it read a value, so
			// field and column numbers can drift apart when a field is skipped.
			if (table.setSQLField(currentField,nextResultSetSlot,rs,info) == true)
				nextResultSetSlot++;
		}
		
		return info;
	}
	
	/**
	 * Drains the result set from its current position; every remaining row becomes one
	 * TokenReqDeployrInfo.
	 */
	private Vector buildVector(ResultSet rs)
		throws SQLException,
			com.drarinor.cryptoadmin.appserver.mgtapi .CCStorageException
	{
		Vector tokenReqDeployrVector = new Vector();
		
		while (rs.next() == true)
		{
			tokenReqDeployrVector.add(buildTokenReqDeployr(rs));
		}
		
		return tokenReqDeployrVector;
	}
	
	public void createTable()
		throws CCStorageException
	{
		// Creates the table in JDBCBase from the table description used for the SQL above.
		createTable(CCTokenReqDeployrTables.getInstance());
	}

	public void deleteTable()
		throws CCStorageException
	{
		// Drops the table through JDBCBase using the same table description.
		deleteTable(CCTokenReqDeployrTables.getInstance());
	}
}
