package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.ApproverInfo;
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

/** SQL Approver Storage implementation.
 * @see ApproverStorageApi
 */
public class JDBCApproverStorageApi extends JDBCBase
						implements ApproverStorageApi, Serializable
{
    /**
     * The SQL strings are built once in the static block below and shared by every instance; none
     * of them change after class load.
     */
    private static String sm_strInsertStmt;
    private static String sm_strSelect2Stmt;
    private static String sm_strSelect3Stmt;
    private static String sm_strSelect4Stmt;
    private static String sm_strSelect5Stmt;
    private static String sm_strDelete1Stmt;
    /**
     * Every CCUniqueMsgId raised here pairs this base with one of the local codes below, so each
     * code must stay distinct within this class.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "022");
                                                        
	/*
     * Constants to uniquely identify Cryptoadmin error messages:
     */
    private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
    private static final String CCMSG_ID_DELETE_FAILURE_1 = "004";
    private static final String CCMSG_ID_UNKNOWN_OID_1 = "005";
    private static final String CCMSG_ID_NOT_IN_DATABASE = "006";
    private static final String CCMSG_ID_UPDATE_FAILURE = "007";
    
    static
    {
        // The field indexes used below must match the value bound to the "?": field 1 takes the
        // int unique id, field 5 the template name string and field 4 the int department id.
        final CCTableFields tableFields =
        	CCApproverTables.getInstance().getTableFields();
        
        sm_strInsertStmt = generateInsertStmt(tableFields);

        sm_strSelect2Stmt = "select * from " +
        					tableFields.getTableName();
        
        // Lookup by unique id; field 1 is also the key in the delete statement and the update
        // condition.
        sm_strSelect3Stmt = "select * from " +
                            			tableFields.getTableName() + 
                            			" where " + 
                            			tableFields.getField(1).getName() + 
                            			" = ?";
        
        sm_strSelect4Stmt = "select * from " +
                            			tableFields.getTableName() + 
                            			" where " + 
                            			tableFields.getField(5).getName() + 
                            			" = ?";
        
        sm_strSelect5Stmt = "select * from " +
                            			tableFields.getTableName() + 
                            			" where " + 
                            			tableFields.getField(4).getName() + 
                            			" = ?";
        
        sm_strDelete1Stmt = "delete from " +
        					tableFields.getTableName() + 
                            " where " + tableFields.getField(1).getName() + 
                            			" = ?";   
    }
    
    
    /** Constructor. */
    public JDBCApproverStorageApi()
    {
    }
    
    /** Constructor.
     * @param bean the EJB bean this api is associated with.
     * @param strJNDIName a String containing the JNDI name of the
     * resource manager to use for table creation and query
     * execution.
     * @exception CCStorageException if unable to create the
     * instance.
     */
    public JDBCApproverStorageApi(CCBeanCommon bean, String strJNDIName)
    										throws CCStorageException
    {
        super(bean, strJNDIName, "Approver");
    }
    
    // Implement ObjectStorageApi
    public CCOID getSchema() throws CCUnknownOIDException
    {
        // The table name doubles as the lookup key for the schema OID.
        final String strTableName =
        				CCApproverTables.getInstance().getTableName();
        final ClassOID classOID =
        							StandardOIDs.getObjectOIDByName(strTableName);
        // A null from the lookup becomes a CCUnknownOIDException, so this method never returns
        // null.
        if (classOID != null)
        {
            // return the expanded class OID including super classes.
            
            return classOID.expandSuperClasses();
        }
        
        // OID can't be found.
        
        throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase,
        								CCMSG_ID_UNKNOWN_OID_1),
        								"Cannot find OID for SQL approver object.");
    }
    
    /**
     * Assigns a fresh random id, stores it on the caller's object and inserts the record. Returns
     * the id that was assigned.
     */
    public int create(ApproverInfo approverInstance)
    								throws CCStorageException
    {
        SecureRandom rand = new SecureRandom();
        
        int iUniqueId;
        
        do
        {
            // Masking clears the sign bit, so the id falls in 0..2147483647. For example,
            // nextInt() = -5 (0xFFFFFFFB) becomes 0x7FFFFFFB = 2147483643.
            iUniqueId = rand.nextInt() & 0x7fffffff;
        }
        // Draws again if the id equals the default "unset" id or already belongs to a stored
        // record. Each check runs one select by unique id.
        while
            ((iUniqueId == ApproverInfo.defaultUniqueId())
                || (retrieveApproverRecord(iUniqueId) != null));

        // The id is set before the insert so that the stored row carries it. This changes the
        // caller's object.
        approverInstance.setUniqueId(iUniqueId);
        
        // create a record in the database
        
        create(CCApproverTables.getInstance(), sm_strInsertStmt, approverInstance);

        return iUniqueId;
    }
    
    // implement method required by ObjectStorageApi:
    // uniqueId of created object is ignored.
    public void create(Object objectToCreate) throws CCStorageException
    {
    	// Any other type, null included, is rejected with a storage exception instead of a
    	// ClassCastException. The new id is still set on the object.
    	if (objectToCreate instanceof ApproverInfo)
    	{
        	create((ApproverInfo)objectToCreate);
    	}
    	else
    	{
    		throw new CCStorageException(
    							new CCUniqueMsgId(sm_umiBase,
                                				CCMSG_ID_CREATE_FAILURE_2), 
    							"Invalid object passed to create method.");
    	}
    }
    
    
     /**
     * Checks whether the approver object exists into the database.  
     * 
     * @param approverInstance an approver info object
     * @param checkAttributes flag to specify to check for the specified attributes.
     */
     public boolean exists( ApproverInfo approverInstance, boolean checkAttributes )
	 {
		// Any storage failure reports false, so a failed lookup looks the same as a missing
		// record.
		try
	    {
	    	ApproverInfo retrievedInstance = retrieveApproverRecord (
	    						approverInstance.getUniqueId() );     
	    	
	    	if (retrievedInstance == null)
	    	{
	    		return false;
	    	}
	    	
    		// Without attribute checking, an approver with the same unique id counts as existing
    		// even if its other fields differ.
    		if (!checkAttributes)
    		{
    			return true;
    		}
			
	       return retrievedInstance.equals(approverInstance);
        				
	    }
        catch (CCStorageException e)
        {
            return false;
        }
	    			 
	 }
    
    /** Retrieve all ApproverInfo objects.
     * @return a Vector of CCObjects.
     * @exception CCStorageException if unable to retrieve records.
     */
    public Vector retrieveAllApprovers() throws CCStorageException
    {
        PreparedStatement selectStmt = null;
        ResultSet rs = null;
        
        try
        {
        	connect();
            selectStmt = getConnection().prepareStatement(sm_strSelect2Stmt);
            
            rs = selectStmt.executeQuery();
            // Returns an empty Vector when the table has no rows.
            return buildVector(rs);
        }
        catch (SQLException e)
        {
            throw new CCStorageException(
            						new CCUniqueMsgId(sm_umiBase,
            									CCMSG_ID_RETRIEVE_FAILURE_1),
             						"retrieveAllApprovers retrieval failed.", e);
        }
        finally
        {
            close(selectStmt, rs);
        }
    }
    
    /**
     * Retrieves a approver record by unique id.
     * @param uniqueId the approver unique identifier.
     * @return a CCObject.
     * @exception CCStorageException if unable to retrieve record.
     */
    public ApproverInfo retrieveApproverRecord(int uniqueId)
    									throws CCStorageException
    {
        PreparedStatement selectStmt = null;
        ResultSet rs = null;
        
        try
        {
            connect();
            selectStmt = getConnection().prepareStatement(sm_strSelect3Stmt);
            
            selectStmt.setInt(1, uniqueId);

            rs = selectStmt.executeQuery();
            // Returns null, not an exception, when no record has this id. Only the first row is
            // used.
            if (rs.next())
            {
                return buildApprover(rs);
            }

            return null;
        }
        catch (SQLException e)
        {
            throw new CCStorageException(
            		new CCUniqueMsgId(sm_umiBase,
            				CCMSG_ID_RETRIEVE_FAILURE_2),
            		"Retrieval failed for dept token type "
            		+ "record with unique Id. "
            		+ uniqueId + ".",
            		e);
        }
        finally
        {
            close(selectStmt, rs);
        }
    }
    
    
   /**
     * Retrieves a approver record by template name.
     * @param strTemplateName the template name.
     * @return a Vector of CCObject.
     * @exception CCStorageException if unable to retrieve record.
     */
    public Vector retrieveApproverRecords(String strTemplateName)
    										throws CCStorageException
    {
        PreparedStatement selectStmt = null;
        ResultSet rs = null;

        try
        {
            connect();
            selectStmt = getConnection().prepareStatement(sm_strSelect4Stmt);
            
            selectStmt.setString(1, strTemplateName);

            rs = selectStmt.executeQuery();
            // Never null: no match yields an empty Vector.
            Vector vector = new Vector();
            while (rs.next())
            {
                vector.add(buildApprover(rs));
            }
            return vector;
        }
        catch (SQLException e)
        {
            throw new CCStorageException(
            				new CCUniqueMsgId(sm_umiBase,
                            				CCMSG_ID_RETRIEVE_FAILURE_2), 
            				"Retrieval failed for dept token type "
            				+ "record with template name "
            				+ strTemplateName + ".",
            				e);
        }
        finally
        {
            close(selectStmt, rs);
        }
    }
    
    /**
     * Retrieves approver records by department unique id.
     * @param iDepartmentUid the department unique identifier.
     * @return a Vector of CCObject.
     * @exception CCStorageException if unable to retrieve record.
     */
    public Vector retrieveApproverRecordsByDepartment(
    	int iDepartmentUid)
    	throws CCStorageException
    {
        PreparedStatement selectStmt = null;
        ResultSet rs = null;

        try
        {
            connect();
            selectStmt = getConnection().prepareStatement(sm_strSelect5Stmt);
            
            selectStmt.setInt(1, iDepartmentUid);

            rs = selectStmt.executeQuery();
            Vector vector = new Vector();
            while (rs.next())
            {
                vector.add(buildApprover(rs));
            }
            return vector;
        }
        catch (SQLException e)
        {
            throw new CCStorageException(
            				new CCUniqueMsgId(sm_umiBase,
                            				CCMSG_ID_RETRIEVE_FAILURE_2), 
            				"Retrieval failed for approver "
            				+ "record with department "
            				+ iDepartmentUid + ".",
            				e);
        }
        finally
        {
            close(selectStmt, rs);
        }
    }

	/**
	 * Updates an existing approver record.
	 * @param approverInstance an ApproverInfo object to store.
	 * @exception CCStorageException if unable to update the record.
	 */
	public void updateApproverRecord(ApproverInfo approverInstance) 
    								throws CCStorageException 
    {
        // Reads the stored record first and merges the caller's values into it. The update is then
        // written from that merged copy, not from the caller's object.
        ApproverInfo dbApproverInfo =
        		retrieveApproverRecord(approverInstance.getUniqueId());

        if (dbApproverInfo == null)
        {
            throw new CCNotInDatabaseException
            			(new CCUniqueMsgId(sm_umiBase,
                            			CCMSG_ID_NOT_IN_DATABASE), 
                            "Approver record '" +
                            approverInstance.getUniqueId() + 
                            "' not found.");
        }

        dbApproverInfo.merge(approverInstance);
        
        PreparedStatement updateStmt = null;
        try
        {
            CCTableFields tableFields = 
            				CCApproverTables.getInstance().getTableFields();
            final String strUpdateCondition = 
            		tableFields.getField(1).getName() + " = ?";
            
            // The SET list covers only the fields present on the merged object. A null statement
            // means nothing is executed and no error is raised.
            final String strUpdateStmt = buildUpdateStmt(
                                    		CCApproverTables.getInstance(), 
                                    		strUpdateCondition,
                                    		dbApproverInfo);
            
            if (strUpdateStmt != null)
            {
            	connect();
                updateStmt = getConnection().prepareStatement(strUpdateStmt);
                
                // Parameters must be bound in the same order and under the same isPresent test
                // that buildUpdateStmt used. Otherwise values land in the wrong columns.
                int iIndex = 1;
                final int iNumberOfFields = tableFields.getFields().length;
                for (int i = tableFields.getFirstSQL(); i < iNumberOfFields; 
                                                        		i++)
                {
                    if (CCApproverTables.getInstance().isPresent(i, 
                                                    dbApproverInfo))
                    {
                        CCApproverTables.getInstance().getSQLField(i, 
                                                        		 iIndex++, 
                                                        		 updateStmt, 
                                                        		 dbApproverInfo);
                    }
                }
                
                // The last parameter fills the "field 1 = ?" condition. With two present fields,
                // for example, the id is parameter 3.
                updateStmt.setInt(iIndex++, dbApproverInfo.getUniqueId());
    
                final int iNumUpdates = updateStmt.executeUpdate();
                // Zero rows updated (record deleted since the read) or more than one both raise
                // CCNotInDatabaseException.
                if (iNumUpdates != 1)
                {
                    throw new CCNotInDatabaseException
                    			(new CCUniqueMsgId(sm_umiBase,
                                    			CCMSG_ID_NOT_IN_DATABASE), 
                                    "Approver record '" +
                                    dbApproverInfo.getUniqueId() + 
                                    "' not found.");
                }
            }
        }
        catch (SQLException e)
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                        CCMSG_ID_UPDATE_FAILURE),
                                      "Couldn't update approver record '" +
                                      dbApproverInfo.getUniqueId() + "'.", 
                                      e);
        }
        finally
        {
            close(updateStmt, null);
            // Unlike the other methods here, update also closes the connection afterwards.
            closeConnection();
        }
	}
	

    /** Deletes an approver record based on unique key. 
     * @param iUniqueId a value of a unique key.
     * @exception CCStorageException if unable to delete the record.
     */
    public void deleteApproverRecord(final int iUniqueId) 
    										throws CCStorageException
    {
        PreparedStatement deleteStmt = null;
        try
        {
        	connect();
            deleteStmt = getConnection().prepareStatement(sm_strDelete1Stmt);
            deleteStmt.setInt(1, iUniqueId);
            // The row count is ignored, so deleting an id that does not exist is not an error.
            deleteStmt.executeUpdate();
        }
        catch (SQLException e)
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            							CCMSG_ID_DELETE_FAILURE_1),
                           				 "Failed to delete Approver record '"
                           				 + iUniqueId + "'.",
                            			 e);
        }
        finally
        {
            close(deleteStmt, null);
        }
    }
    
    /** Construct an ApproverInfo object from SQL record at the
     * current cursor location.
     * @param rs a ResultSet having a result set from a query.
     * @return a ApproverInfo object.
     * @exception SQLException if unable to retrieve any of the fields.
     */
    private ApproverInfo buildApprover(ResultSet rs)
    									throws SQLException,CCStorageException
    {
        final ApproverInfo retrievedInstance = new ApproverInfo();
        final CCTable tables = CCApproverTables.getInstance();
        final CCTableFields tableFields = tables.getTableFields();
        
        final int iNumberOfFields = tableFields.getFields().length;
        // The column index advances only when setSQLField reports that it consumed a column.
        // Fields not kept in SQL are skipped without shifting later columns. Example: if
        // getFirstSQL is 1 and field 3 reports false, field 4 is read from column 3.
        int iSQLIndex = tableFields.getFirstSQL();
        for (int i = tableFields.getFirstSQL(); i < iNumberOfFields; i++)
        {
            if (tables.setSQLField(i, iSQLIndex, rs, retrievedInstance))
            {
                iSQLIndex++;
            }
        }
        
        return retrievedInstance;
    }
    
    /** Construct a Vector of ApproverInfo objects from the current
     * location of the ResultSet.
     * @param rs a ResultSet result of a query.
     * @return a Vector of zero or more ApproverInfo objects.
     * @exception SQLException if unable to retrieve any of the fields.
     */
    private Vector buildVector(ResultSet rs) 
                    			throws SQLException,CCStorageException
    {
        Vector v = new Vector();
        // Reads from the current cursor position to the end. Rows already passed are not included.
        while (rs.next())
        {
            v.add(buildApprover(rs));
        }
        return v;
    }


    /** create the necessary tables in the database, if they
     * do not already exist.
     * @exception CCStorageException if unable to create the
     * table.
     */
    public void createTable() throws CCStorageException
    {
        super.createTable(CCApproverTables.getInstance());
    }

    /** delete the tables from the database, if they do
     * exist.
     * @exception CCStorageException if unable to delete the
     * table.
     */
    public void deleteTable() throws CCStorageException
    {
        super.deleteTable(CCApproverTables.getInstance());
    }

}
