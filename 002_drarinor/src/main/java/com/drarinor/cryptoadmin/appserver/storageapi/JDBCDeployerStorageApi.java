package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeployerInfo;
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
 * Stores Deployer records through JDBCBase. All SQL text is built once per class load from the
 * CCDeployerTables schema, and every value is bound through "?" parameters.
 */
public class JDBCDeployerStorageApi 
	extends JDBCBase 
	implements DeployerStorageApi, Serializable 
{
	private static String sm_strInsertStmt	= null;
	
	private static String sm_strSelect2Stmt = null;
	private static String sm_strSelect3Stmt = null;
	private static String sm_strSelect4Stmt = null;
	private static String sm_strSelect5Stmt = null;
	
	private static String sm_strDelete1Stmt = null;
	
	/**
	 * This block runs before sm_umiBase is assigned, because that field is declared later in the
	 * file, so it must not use sm_umiBase. Field positions 1, 2 and 3 must match the
	 * CCDeployerTables layout.
	 */
	static
	{
        CCTable tables = CCDeployerTables.getInstance();
        CCTableFields TableFields = tables.getTableFields();
        
        /*
         * Generate the insert SQL statement for the table schema.
         */
        sm_strInsertStmt = JDBCBase.generateInsertStmt( TableFields );
        
        /*
         * Generate SQL select statements.
         */
        StringBuffer strBufSQL = new StringBuffer( "select *");
        strBufSQL.append(" from " ).append( TableFields.getTableName());
        // There is no where clause, so this statement selects every row.
        sm_strSelect2Stmt = strBufSQL.toString();
        
        strBufSQL = new StringBuffer( "select *");
        strBufSQL.append(" from " ).append( TableFields.getTableName());
        strBufSQL.append(" where " );
        strBufSQL.append( TableFields.getField( 1 ).getName());	// Unique id column.
        strBufSQL.append( " = ?" );
        sm_strSelect3Stmt = strBufSQL.toString();
        
        strBufSQL = new StringBuffer( "select *");
        strBufSQL.append(" from ").append( TableFields.getTableName());
        strBufSQL.append(" where ");
        strBufSQL.append( TableFields.getField( 3 ).getName());	// Template name column.
        strBufSQL.append( " = ?" );
        sm_strSelect4Stmt = strBufSQL.toString();
        
        strBufSQL = new StringBuffer( "select *");
        strBufSQL.append(" from ").append( TableFields.getTableName());
        strBufSQL.append(" where ");
        strBufSQL.append( TableFields.getField( 2 ).getName());	// Department id column.
        strBufSQL.append( " = ?" );
        sm_strSelect5Stmt = strBufSQL.toString();
        
        
        /*
         * Generate delete statement.
         */
        strBufSQL = new StringBuffer( "delete from " );
        strBufSQL.append( TableFields.getTableName());
        strBufSQL.append(" where ").append( TableFields.getField( 1 ).getName());	// Unique id column.
        strBufSQL.append(" = ?");
        sm_strDelete1Stmt = strBufSQL.toString();
    }
	
	/**
	 * Default constructor
	 */
	public JDBCDeployerStorageApi()
	{
	}
	
	/**
	 * Constructor
	 * 
	 * @param common the bean common function.
	 * @param Name the name of the entity bean
	 * @exception CCStorageException
	 */
	public JDBCDeployerStorageApi( CCBeanCommon common, String Name ) 
		throws CCStorageException
	{
		super( common, Name, "Deployer" );
	}

	/**
	 * Looks up the class OID registered under the table name and returns it with its superclasses
	 * expanded. A missing entry raises CCUnknownOIDException.
	 */
	public CCOID getSchema() 
		throws CCUnknownOIDException 
	{
		ClassOID Schema = StandardOIDs.getObjectOIDByName( CCDeployerTables.getInstance().
				getTableName());
		if (Schema==null) {
			throw new CCUnknownOIDException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_UNKNOWN_OID_1 ),
					"Cannot find OID for SQL deployer object." ); // Should NOT happen!!!
		}
		return Schema.expandSuperClasses();
	}
	
	/**
	 * creates a deployer record.
	 * 
	 * @param Info the deployer information to register.
	 * @return the unique id assigned to the record.
	 * @exception CCStorageException
	 */
	public int create( DeployerInfo Info )
		throws CCStorageException
	{
		/*
		 * First we generate a UniqueId for the object.  The UniqueId should be a random
		 * positive integer other than the default unique id and not already used in the
		 * table, which requires searching, via retrieve for this exact value.
		 */
		SecureRandom random = new SecureRandom();
		int UniqueId;
		// Each candidate id costs one lookup. A storage error in that lookup ends create with
		// CCStorageException before anything is inserted.
		do {
			for (;;) {
				// Masking clears the sign bit, so the value lies in 0..Integer.MAX_VALUE. For
				// example, -5 & 0x7FFFFFFF gives 2147483643. Zero can be drawn.
				UniqueId = random.nextInt() & Integer.MAX_VALUE;  // Make sure it is positive.
				// Draw again until the value differs from DeployerInfo.defaultUniqueId().
				if (UniqueId!=DeployerInfo.defaultUniqueId()) break;
			}
		} while (retrieveDeployerRecord(UniqueId)!=null);

		// The id is set on Info before the insert, so the stored row carries the id that is
		// returned.
		Info.setUniqueId( UniqueId );
		create( CCDeployerTables.getInstance(), sm_strInsertStmt, Info );
		return UniqueId;
	}
	
	/**
	 * creates a deployer record.
	 * 
	 * @param Obj the deployer information.
	 * @exception CCStorageException
	 */
	public void create(Object Obj) 
		throws CCStorageException 
	{
		// Anything that is not a DeployerInfo, including null, is rejected with
		// CCStorageException.
		if (Obj instanceof DeployerInfo) create( (DeployerInfo)Obj );
		else {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CREATE_FAILURE_2 ),
					"Invalid object passed to create method." );
		}
	}
	
	/**
	 * Checks if supplied object has been stored as an exact equal.
	 * 
	 * @param Info the deployer object.
	 * @param fEqualCheck check if stored object is equal to the
	 * supplied one.
	 * @return true if object is stored else false.
	 */
	public boolean exists( DeployerInfo Info, boolean fEqualCheck ) 
	{
		// A storage error is reported as false, so false means either no such record or a failed
		// lookup. With fEqualCheck, the stored record must also pass DeployerInfo.equals.
		try {
			DeployerInfo OrigInfo = retrieveDeployerRecord(Info.getUniqueId());
			if (OrigInfo == null) {
				return false;
			}
			if (!fEqualCheck) {
				return true;
			}
			else if (OrigInfo.equals(Info)) {
				return true;
			}
			else {
				return false;
			}
		}
		catch(CCStorageException Error) {
			return false;
		}
	}
	
	/**
	 * retrieves all deployers from the deployer table
	 * 
	 * @return a collection of deployer records.
	 * @exception CCStorageException
	 */
	public Vector retrieveAllDeployers() 
		throws CCStorageException
	{
		PreparedStatement Statement = null;
		ResultSet ResSet = null;
		// An empty table gives an empty Vector, not null.
		try {
			connect();
			
			Statement = getConnection().prepareStatement( sm_strSelect2Stmt  );
			
			ResSet = Statement.executeQuery();
			return buildVector( ResSet );
			
		} catch (SQLException e) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RETRIEVE_FAILURE_1 ),
					"retrieveAllDeployers retrieval failed.", e);
		} finally {
			// Runs on every path, including when buildVector throws.
			close (Statement, ResSet);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.drarinor.cryptoadmin.appserver.storageapi.DeployerStorageApi#retrieveDeployerRecord(int)
	 */
	public DeployerInfo retrieveDeployerRecord( int UniqueId ) 
		throws CCStorageException 
	{
		PreparedStatement Statement = null;
		ResultSet ResSet = null;
		try {
			connect();
			
			Statement = getConnection().prepareStatement( sm_strSelect3Stmt );
			
			// Add the actual unique id into statement.
			Statement.setInt( 1, UniqueId );
			
			ResSet = Statement.executeQuery();
			if (!ResSet.next()) return null;
			return buildDeployer( ResSet );
			
		} catch (SQLException e) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RETRIEVE_FAILURE_2 ),
					new StringBuffer().append( "Retrieval failed for dept token type record with unique Id. " )
					.append( UniqueId ).append( "." ).toString(), e );
		} finally {
			close (Statement, ResSet);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.drarinor.cryptoadmin.appserver.storageapi.DeployerStorageApi#retrieveDeployerRecords(java.lang.String)
	 */
	public Vector retrieveDeployerRecords( String strTemplate ) 
			throws CCStorageException 
	{
		PreparedStatement Statement = null;
		ResultSet ResSet = null;
		try {
			connect();
			
			Statement = getConnection().prepareStatement( sm_strSelect4Stmt );
			
			// Add the actual template name into statement.
			Statement.setString( 1, strTemplate );
			
			ResSet = Statement.executeQuery();
			Vector records = new Vector();
			while (ResSet.next()) {
				DeployerInfo info = buildDeployer(ResSet);
				records.add(info);			// Add to records.
			}
			return records;
			
		} catch (SQLException e) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RETRIEVE_FAILURE_2 ),
					new StringBuffer().append( "Retrieval failed for dept token type record with template name " )
					.append( strTemplate ).append( "." ).toString(), e );
		} finally {
			close (Statement, ResSet);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.drarinor.cryptoadmin.appserver.storageapi.DeployerStorageApi#retrieveDeployerRecordsByDepartment(int)
	 */
	public Vector retrieveDeployerRecordsByDepartment( int departmentId ) 
			throws CCStorageException 
	{
		PreparedStatement Statement = null;
		ResultSet ResSet = null;
		try {
			connect();
			
			Statement = getConnection().prepareStatement( sm_strSelect5Stmt );
			
			// Add the actual department id into statement.
			Statement.setInt( 1, departmentId );
			
			ResSet = Statement.executeQuery();
			Vector records = new Vector();
			while (ResSet.next()) {
				DeployerInfo info = buildDeployer(ResSet);
				records.add(info);			// Add to records.
			}
			return records;
			
		} catch (SQLException e) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RETRIEVE_FAILURE_2 ),
					new StringBuffer().append( "Retrieval failed for deployer record with department " )
					.append( departmentId ).append( "." ).toString(), e );
		} finally {
			close (Statement, ResSet);
		}
	}

	/**
	 * updates deployer record in the deployer table.
	 * 
	 * @param Info the deployer information.
	 * @exception CCStorageException
	 */
	public void updateDeployerRecord( DeployerInfo Info )
		throws CCStorageException
	{
		// The record must already exist. retrieveDeployerRecord returns null for an unknown id,
		// which raises CCNotInDatabaseException before the merge.
		DeployerInfo OrigInfo = retrieveDeployerRecord( Info.getUniqueId());
		if (OrigInfo == null) {
			throw new CCNotInDatabaseException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_NOT_IN_DATABASE),
					new StringBuffer().append( "Deployer record '" ).
					append( Info.getUniqueId() ).
					append( "' not found." ).toString());
		}
		// From here on, the update statement and every bound value come from the merged OrigInfo,
		// not from Info.
		OrigInfo.merge( Info );
		PreparedStatement Statement = null;
		try {
			CCTableFields TableFields = CCDeployerTables.getInstance().getTableFields();
			// The where clause keys on the unique id column, so its parameter is bound last, after
			// all field values.
			String strSQL = buildUpdateStmt( CCDeployerTables.getInstance(), 
					new StringBuffer().append( TableFields.getField( 1 ).getName()).append( " = ?" ).toString(),
							OrigInfo );
			// A null statement means there is nothing to update, and the method returns without
			// touching the database.
			if (strSQL!=null) {
				connect();

				Statement = getConnection().prepareStatement( strSQL );
				
				int nFields = TableFields.getFields().length;
				int Field;
				// JDBC parameters are 1-based. Count advances only for fields that isPresent
				// accepts on OrigInfo, so this loop must visit fields in the same order and number
				// as the placeholders in strSQL.
				int Count = 1;
				for (Field=TableFields.getFirstSQL(); Field < nFields; Field++) {
					if (CCDeployerTables.getInstance().isPresent( Field, OrigInfo) ) {
						CCDeployerTables.getInstance().getSQLField( Field, Count++, Statement, OrigInfo);
					}
				}
				Statement.setInt( Count++, OrigInfo.getUniqueId());
				
				// Zero rows and more than one row both raise CCNotInDatabaseException. It is
				// thrown inside the try, so the SQLException handler does not wrap it.
				if ( Statement.executeUpdate() != 1) {
					throw new CCNotInDatabaseException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_NOT_IN_DATABASE),
							new StringBuffer().append( "Deployer record '" ).
							append( OrigInfo.getUniqueId() ).
							append( "' not found." ).toString());
				}
			}
		} catch (SQLException e) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_UPDATE_FAILURE ),
					new StringBuffer().append( "Couldn't update deployer record '" )
					.append( OrigInfo.getUniqueId()).append( "'." ).toString(), e);
			
			
		} finally {
			close( Statement, null );
			// Among the methods in this class, only update closes the connection.
			closeConnection();
		}
	}

	public void deleteDeployerRecord( int UniqueId )
		throws CCStorageException
	{
		PreparedStatement Statement = null;
		try {
			connect();

			Statement = getConnection().prepareStatement( sm_strDelete1Stmt );
			Statement.setInt( 1, UniqueId );

			// The row count is ignored, so deleting an unknown id succeeds without error.
			Statement.executeUpdate();
		} catch (SQLException e) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_DELETE_FAILURE_1 ),
					new StringBuffer().append( "Failed to delete Deployer record '" ).append( UniqueId )
					.append( "'." ).toString(), e);
		} finally {
			close( Statement, null );
		}
	}

	/**
	 * Builds a deployer object from the current record.
	 * 
	 * @param ResSet the result set positioned on a record.
	 * @return the populated deployer object.
	 * @exception SQLException
	 * @exception CCStorageException
	 */
    private DeployerInfo buildDeployer(ResultSet ResSet)
		throws SQLException, CCStorageException
	{
		DeployerInfo ClientInfo = new DeployerInfo();
		CCTable tables = CCDeployerTables.getInstance();
		CCTableFields TableFields = tables.getTableFields();
        int nFields = TableFields.getFields().length;
        int Field;
        // Result-set columns are read starting at getFirstSQL. Count moves on only when
        // setSQLField returns true, so a field it skips does not shift the columns of later
        // fields.
        int Count = TableFields.getFirstSQL(); // Initialize database index.
        for (Field=TableFields.getFirstSQL(); Field < nFields; Field++) {
        	if ( tables.setSQLField( Field, Count, ResSet, ClientInfo ))
        	{
        		Count++;
        	}
        }
        return ClientInfo;
    }

    /**
     * Creates a vector of deployer objects.
     * 
     * @param ResSet the result set to read the records from.
     * @exception SQLException various SQL exceptions.
     */
    private Vector buildVector( ResultSet ResSet ) 
    	throws SQLException, CCStorageException
    {
        Vector Vec = new Vector();
        while (ResSet.next()) {
        	Vec.add(buildDeployer(ResSet));
        }
        return Vec;
    }
    
	/**
	 * Create the database table
	 * 
	 * @exception CCStorageException serious storage error.
	 */
	public void createTable() throws CCStorageException 
	{
		createTable( CCDeployerTables.getInstance());
	}
    
	/**
	 * Delete database table
	 * 
	 * @exception CCStorageException serious storage error.
	 */
    public void deleteTable() throws CCStorageException 
    {
    	deleteTable( CCDeployerTables.getInstance());
    }

    /**
     * Prefix for this class's message ids. It differs from the DeployNode prefix, so the shared
     * codes below stay distinct between the two classes.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase( "005", "023" );
    
    /*
     * Localized error message IDs.
     */
    private static final String CCMSG_ID_CREATE_FAILURE_2 				= "001";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_1 			= "002";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_2 			= "003";
    private static final String CCMSG_ID_DELETE_FAILURE_1 				= "004";
    private static final String CCMSG_ID_UNKNOWN_OID_1 	  				= "005";
    private static final String CCMSG_ID_NOT_IN_DATABASE  				= "006";
    private static final String CCMSG_ID_UPDATE_FAILURE 				= "007";
}
