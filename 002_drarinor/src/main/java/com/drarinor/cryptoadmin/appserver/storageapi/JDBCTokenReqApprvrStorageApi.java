package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenReqApprvrInfo;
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

/*
====================
JDBCTokenReqApprvrStorageApi
====================
A class that implements the TokenReqApprvrStorageApi interface
for storing Java TokenReqApprvrInfo objects in a database system that uses
the JDBC interfaces.


 */
public class JDBCTokenReqApprvrStorageApi extends JDBCBase
	implements	TokenReqApprvrStorageApi, Serializable
	{
	private static String sm_strInsertStmt;
	private static String sm_strSelect1Stmt;
	private static String sm_strSelect2Stmt;
	private static String sm_strSelect3Stmt;
	private static String sm_strSelect4Stmt;
	private static String sm_strSelect5Stmt;
	private static String sm_strDelete1Stmt;

	private static final CCUmiBase 	sm_umiBase;
 	private static final String 	CCMSG_ID_CREATE_FAILURE_2 = "001";
 	private static final String 	CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
 	private static final String 	CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
 	private static final String 	CCMSG_ID_DELETE_FAILURE_1 = "004";
	private static final String 	CCMSG_ID_UNKNOWN_OID_1 = "005";
	private static final String 	CCMSG_ID_NOT_IN_DATABASE = "006";
	private static final String 	CCMSG_ID_UPDATE_FAILURE = "007";

	/**
	 * All SQL strings are built once when the class loads, from the shared table description.
	 * Field 1 is used as the unique ID, 2 as approval status, 3 as token request and 4 as
	 * approver, so reordering the table fields changes every query below.
	 */
	static
		{
		CCTableFields fieldsTokenReqApprvr;

			fieldsTokenReqApprvr =
				CCTokenReqApprvrTables.getInstance().getTableFields();
		sm_strInsertStmt = generateInsertStmt(fieldsTokenReqApprvr);

		{
		StringBuffer buf;

			/*
			statement: select * from tokenReqApprvr where approvalStatus = ?
			*/
		buf = new StringBuffer();
		buf.append("select * from ");
		buf.append(fieldsTokenReqApprvr.getTableName());
		buf.append(" where ");
		buf.append(fieldsTokenReqApprvr.getField(2).getName());
		buf.append(" = ?");
		sm_strSelect1Stmt = buf.toString();

		/*
		statement: select * from tokenReqApprvr
		*/
		buf = new StringBuffer();
		buf.append("select * from ");
		buf.append(fieldsTokenReqApprvr.getTableName());
		sm_strSelect2Stmt = buf.toString();

		/*
		statement: select * from tokenReqApprvr where uniqueId = ?
		*/
		buf = new StringBuffer();
		buf.append("select * from ");
		buf.append(fieldsTokenReqApprvr.getTableName());
		buf.append(" where ");
		buf.append(fieldsTokenReqApprvr.getField(1).getName());
		buf.append(" = ?");
		sm_strSelect3Stmt = buf.toString();

		/*
		statement: select * from tokenReqApprvr where tokenRequest = ?
		*/
		buf = new StringBuffer();
		buf.append("select * from ");
		buf.append(fieldsTokenReqApprvr.getTableName());
		buf.append(" where ");
		buf.append(fieldsTokenReqApprvr.getField(3).getName());
		buf.append(" = ?");
		sm_strSelect4Stmt = buf.toString();

		/*
		statement: select * from tokenReqApprvr where approver = ?
		*/
		buf = new StringBuffer();
		buf.append("select * from ");
		buf.append(fieldsTokenReqApprvr.getTableName());
		buf.append(" where ");
		buf.append(fieldsTokenReqApprvr.getField(4).getName());
		buf.append(" = ?");
		sm_strSelect5Stmt = buf.toString();

		/*
		statement: delete from tokenReqApprvr where uniqueId = ?
		*/
		buf = new StringBuffer();
		buf.append("delete from ");
		buf.append(fieldsTokenReqApprvr.getTableName());
		buf.append(" where ");
		buf.append(fieldsTokenReqApprvr.getField(1).getName());
		buf.append(" = ?");
		sm_strDelete1Stmt = buf.toString();
		}

		// Message IDs "001" to "007" are combined with this base, so each failure site reports a
		// distinct identifier.
		sm_umiBase =
			new CCUmiBase(CCMSG_ID_UNKNOWN_OID_1, "038");
		}
	/*
	-------------------------------------
	JDBCTokenReqApprvrStorageApi constructors
	-------------------------------------
	Constructors.

	Parameters:
	beanCommon (input) - Common bean services.
	dbUrl (input) - JDBC URL used to access the database.

	Return:
	None.

	Errors: Checked Exceptions:
	CCStorageException

	Unchecked Exceptions:
	none
	*/
	public 	JDBCTokenReqApprvrStorageApi() {}


	public JDBCTokenReqApprvrStorageApi(CCBeanCommon beanCommon,
							 String dbUrl)
				throws CCStorageException
		{
		super(beanCommon,dbUrl, "TokenReqApprvr");
		}

	/*
	-------------------------------------
	getSchema
	-------------------------------------
	Returns the schema OID for tokenReqApprvr objects, with its
	super classes expanded.

	 */
	public CCOID getSchema() throws CCUnknownOIDException
		{
		ClassOID rtn;


        	// The schema OID is looked up by the table name. A name with no registered OID falls
        	// through to the exception below.
        	rtn = StandardOIDs.getObjectOIDByName(
				CCTokenReqApprvrTables.getInstance().getTableName());
        if (rtn != null)
        	{
			// The returned OID has its super classes expanded, so callers see inherited attributes
			// as well.
			return(rtn.expandSuperClasses());
        	}

		throw(new CCUnknownOIDException(
			new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
			"Cannot find OID for SQL tokenReqApprvr object."));
		}



	/*
	-------------------------------------
	create
	-------------------------------------
	This method will create a tokenReqApprvr record in the database.

	Parameters:
	obj (input) - Object to be created.

	Return:
	Unique ID of the created record.

	Errors: Checked Exceptions:
	CCStorageException

	Unchecked Exceptions:
	none
	 */
	 public int create(TokenReqApprvrInfo obj) throws CCStorageException
		{
		TokenReqApprvrInfo		curObj = null;

			/*
		 	**	If the record does not have an ID, then
			 **	lets assign one.
		 	*/
		if ( obj.getUniqueId() == TokenReqApprvrInfo.notPresentUniqueId() ||
		     obj.getUniqueId() == TokenReqApprvrInfo.defaultUniqueId() )
			{
			SecureRandom seed = new SecureRandom();
			int 		newId;
			boolean		exists;

			// Draw random IDs until one is neither of the two reserved sentinel values nor already
			// stored. Each retry costs one database lookup, and the loop has no retry limit.
			do
				{
				newId = seed.nextInt();
                newId = Math.abs(newId);

				if (newId == TokenReqApprvrInfo.defaultUniqueId() || newId == TokenReqApprvrInfo.notPresentUniqueId())
					exists = true;
				else
					exists = (retrieveTokenReqApprvrRecord( newId ) != null);

				} while ( exists );

			// The chosen ID is written back into the caller's object before the insert, so the
			// stored row and obj carry the same ID.
			obj.setUniqueId( newId );
			}
		else
			{
				/*
			 	**	The given ID is already taken, so pick a free one.
			 	*/
			curObj	= retrieveTokenReqApprvrRecord(obj.getUniqueId());
			if ( curObj != null )
				{
				int newId;
				SecureRandom seed = new SecureRandom();
				boolean		exists;

				do
					{
					newId = seed.nextInt();
                    newId = Math.abs(newId);

					if (newId == TokenReqApprvrInfo.defaultUniqueId() || newId == TokenReqApprvrInfo.notPresentUniqueId())
						exists = true;
					else
						exists = (retrieveTokenReqApprvrRecord( newId ) != null);

					} while ( exists );

				obj.setUniqueId( newId );
				}
			}

		// The insert statement is built once per class load and shared by all instances.
		create(CCTokenReqApprvrTables.getInstance(),sm_strInsertStmt,obj);

		// The returned value is the ID actually stored, which may differ from the one the caller
		// supplied.
		return(obj.getUniqueId());
		}

	/*
	-------------------------------------
	create
	-------------------------------------
	This method will create a tokenReqApprvr record in the database.

	Parameters:
	obj (input) - Object to be created.

	Return:
	None.

	Errors: Checked Exceptions:
	CCStorageException

	Unchecked Exceptions:
	none
	 */
	public void create(Object obj) throws CCStorageException
		{

		// This generic entry point accepts only TokenReqApprvrInfo. Any other object, including
		// null, fails with the create-failure message ID.
		if (obj instanceof TokenReqApprvrInfo)
			{
			this.create((TokenReqApprvrInfo)obj);
			}
		else
			{


			throw(new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
				"Invalid object passed to create method."));
			}
		}



/*-------------------------------------
	exists
	-------------------------------------
	This method will return true or false if a tokenReqApprvr record
	exists in the database. If the value for the compare parameter is false,
	then only the uniqueId field is used to determine existence;
	if the compare parameter is true, then the uniqueId field is
	used as well as the content of field values.

	Parameters:
	obj (input) - Object used for determining existence.
	compare (input) - Indicator of whether or not the content of the
		database record should be compared with the content of
		the data object in order to determine existence.

	Return:
	TRUE - record exists; otherwise FALSE.

	Errors: Checked Exceptions:
	None.

	Unchecked Exceptions:
	none
	 */
	public boolean exists(TokenReqApprvrInfo obj, boolean compare)
		{
		TokenReqApprvrInfo				cur;

		try
			{
			cur = retrieveTokenReqApprvrRecord(obj.getUniqueId());


			// With compare false, any stored row with the same unique ID counts. With compare
			// true, the stored row must also be equal to obj.
			return(cur != null && (compare ? cur.equals(obj) : true));
			}
		catch(CCStorageException e)
				{
			return(false);
			}
		}
	/*
	-------------------------------------
	retrieveAllTokenReqApprvrs
	-------------------------------------
	This method will retrieve all TokenReqApprvrs records in the
	database, and return them as a Vector of TokenReqApprvrInfo
	objects.

	Parameters:
	None.

	Return:
	Vector of TokenReqApprvrInfo objects.

	Errors: Checked Exceptions:
	CCStorageException

	Unchecked Exceptions:
	none
	 */
	public Vector retrieveAllTokenReqApprvrs() throws CCStorageException
		{
		PreparedStatement	stmt=null;
		ResultSet			rs=null;


		try
			{
			connect();

			stmt = getConnection().prepareStatement(sm_strSelect2Stmt);

			rs = stmt.executeQuery();

			return(buildVector(rs));
			}
		catch(SQLException e)
				{
			throw(new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
				"retrieveAllTokenReqApprvrs retrieval failed.", e));
				}
			finally
				{
			// The statement and result set are closed even when building the vector fails. The
			// vector is complete before this runs, so closing does not cut it short.
			close(stmt,rs);
			}
		}



	/*
	-------------------------------------
	retrieveTokenReqApprvrRecord
	-------------------------------------
	This method will retrieve a token approver record that has the
	specified unique Id value. The first record found
	with this unique Id value will be returned as a
	TokenReqApprvrInfo object.

	Parameters:
	uniqueId (input) - Unique Id to use for record retrieval.

	Return:
	TokenReqApprvrInfo object - if successful.
	NULL - if no record is found.

	Errors: Checked Exceptions:
	CCStorageException

	Unchecked Exceptions:
	none
	 */
	public TokenReqApprvrInfo retrieveTokenReqApprvrRecord(int uniqueId)
										throws CCStorageException
		{
		PreparedStatement	stmt=null;
		ResultSet			rs=null;

		try
			{
			connect();

			stmt = getConnection().prepareStatement(sm_strSelect3Stmt);
			stmt.setInt(1, uniqueId);

			rs = stmt.executeQuery();

			// Only the first matching row is turned into an object, and any further rows are
			// ignored. No match gives null rather than an exception.
			if ( rs.next() )
				return(buildTokenReqApprvr(rs));

			return(null);
			}
		catch(SQLException e)
				{
			throw(new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
				"Retrieval failed for token approver record with unique Id. "+uniqueId+".", e));
				}
			finally
				{
			close(stmt,rs);
			}
		}

	/*
	-------------------------------------
	retrieveTokenReqApprvrRecordsByApprovalStatus
	-------------------------------------
	This method will retrieve the token approver records that have the
	specified approvalStatus value.

	Parameters:
	approvalStatus (input) - approval status to use for record retrieval.

	Return:
	Vector of TokenReqApprvrInfo objects - if successful.
	Empty Vector - if no matches are found.

	Errors: Checked Exceptions:
	CCStorageException

	Unchecked Exceptions:
	none
	 */
	public Vector retrieveTokenReqApprvrRecordsByApprovalStatus(int approvalStatus)
												throws CCStorageException
		{
		PreparedStatement	stmt=null;
		ResultSet			rs=null;
		Vector              vectorTokenReqApprvrs = null;
		try
			{
			connect();

			stmt = getConnection().prepareStatement(sm_strSelect1Stmt);
			stmt.setInt(1, approvalStatus);

			rs = stmt.executeQuery();

			// The vector is created only after the query succeeds, so no matches yields an empty
			// vector, while a query failure throws instead.
			vectorTokenReqApprvrs = new Vector();
			while ( rs.next() )
			   {
			   vectorTokenReqApprvrs.add(buildTokenReqApprvr(rs));
			   }

			return(vectorTokenReqApprvrs);
            }
		catch(SQLException e)
				{
			throw(new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
				"Retrieval failed for token approver record with approval status "+approvalStatus+".", e));
				}
			finally
				{
			close(stmt,rs);
			}
        }

	/*
	-------------------------------------
	retrieveTokenReqApprvrRecordsByTokenRequest
	-------------------------------------
	This method will retrieve token approver records that have the
	specified token request unique Id

	Parameters:
	tokenRequestUniqueId (input) - token request unique Id to use for record retrieval.

	Return:
	Vector of TokenReqApprvrInfo objects - if successful.
	Empty Vector - if no matches are found.

	Errors: Checked Exceptions:
	CCStorageException

	Unchecked Exceptions:
	none
	 */
	public Vector retrieveTokenReqApprvrRecordsByTokenRequest(int tokenRequestUniqueId)
												throws CCStorageException
		{
		PreparedStatement	stmt=null;
		ResultSet			rs=null;
		Vector              vectorTokenReqApprvrRtns = null;

	    try
			{
		    connect();

			stmt = getConnection().prepareStatement(sm_strSelect4Stmt);
			stmt.setInt(1, tokenRequestUniqueId);

			rs = stmt.executeQuery();


			vectorTokenReqApprvrRtns = new Vector();
			while ( rs.next() )
			   {
			   vectorTokenReqApprvrRtns.add(buildTokenReqApprvr(rs));
			   }

			return(vectorTokenReqApprvrRtns);
            }
		catch(SQLException e)
				{
			throw(new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
				"Retrieval failed for token approver record with token request "+tokenRequestUniqueId+".", e));
				}
			finally
				{
			close(stmt,rs);
			}
        }

	/*
	-------------------------------------
	retrieveTokenReqApprvrRecordsByApprover
	-------------------------------------
	This method will retrieve the token approver records that have the
	approver unique ID

	Parameters:
	approverUniqueId (input) - approver unique Id to use for record retrieval.

	Return:
	Vector of TokenReqApprvrInfo objects - if successful.
	Empty Vector - if no matches are found.

	Errors: Checked Exceptions:
	CCStorageException

	Unchecked Exceptions:
	none
	 */
	public Vector retrieveTokenReqApprvrRecordsByApprover(int approverUniqueId)
												throws CCStorageException
		{
		PreparedStatement	stmt=null;
		ResultSet			rs=null;
		Vector              vectorApprovers = null;

	    try
			{
		    connect();

			stmt = getConnection().prepareStatement(sm_strSelect5Stmt);
			stmt.setInt(1, approverUniqueId);

			rs = stmt.executeQuery();


		  	vectorApprovers = new Vector();
			while ( rs.next() )
			   {
			   vectorApprovers.add(buildTokenReqApprvr(rs));
			   }

			return(vectorApprovers);
            }
		catch(SQLException e)
				{
			throw(new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
				"Retrieval failed for token approver record with approver "+approverUniqueId+".", e));
				}
			finally
				{
			close(stmt,rs);
			}
        }

    /*
	-------------------------------------
	updateTokenReqApprvrRecord
	-------------------------------------
	This method will merge the values from the newTokenReqApprvrInfo
	parameter into an existing TokenReqApprvrInfo record in the database.

	Parameters:
	newTokenReqApprvrInfo (input) - Values to merge into the stored record.

	Return:
	None.

	Errors: Checked Exceptions:
	CCStorageException

	Unchecked Exceptions:
	none
	 */
	public void updateTokenReqApprvrRecord(TokenReqApprvrInfo newTokenReqApprvrInfo) throws CCStorageException
		{
		TokenReqApprvrInfo tokenReqApprvrInfo = retrieveTokenReqApprvrRecord(newTokenReqApprvrInfo.getUniqueId());
		if (tokenReqApprvrInfo == null)
			throw( new CCNotInDatabaseException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE),
				"TokenReqApprvr record '"+newTokenReqApprvrInfo.getUniqueId()+"' not found."));

		// The stored record is the base, and the new values are merged onto it, so the update
		// writes the combined record rather than the argument alone.
		tokenReqApprvrInfo.merge(newTokenReqApprvrInfo);

        PreparedStatement	stmt=null;
        try
            {
            String			strStmt;

            CCTableFields cols = CCTokenReqApprvrTables.getInstance().getTableFields();
            strStmt = buildUpdateStmt(CCTokenReqApprvrTables.getInstance(),cols.getField(1).getName() + " = ?",tokenReqApprvrInfo);

			// A null statement means nothing is written and no error is raised.
			if (strStmt != null)
				{
			    int len;
	            connect();
	            stmt = getConnection().prepareStatement(strStmt);

	            len = cols.getFields().length;
		    	int itmpc = 1;
				// Bind one parameter per present field, in table order from getFirstSQL, with
				// itmpc counting only bound values. This order must match the column order
				// buildUpdateStmt used for the same object, or values land in the wrong columns.
				for (int i = cols.getFirstSQL(); i < len; i++)
				   if (CCTokenReqApprvrTables.getInstance().isPresent(i, tokenReqApprvrInfo))
					  CCTokenReqApprvrTables.getInstance().getSQLField(i,itmpc++,stmt,tokenReqApprvrInfo);

				// The unique ID is bound last because it fills the "uniqueId = ?" condition at the
				// end of the statement. For example, with three present fields it becomes
				// parameter 4.
				stmt.setInt(itmpc++,tokenReqApprvrInfo.getUniqueId());

				// Any count other than one, whether zero rows or several, is reported as not in
				// the database.
				if (stmt.executeUpdate() != 1)
					throw( new CCNotInDatabaseException(
						new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE),
						"TokenReqApprvr record '"+tokenReqApprvrInfo.getUniqueId()+"' not found."));
				}
            }
        catch(SQLException e)
				{
			throw(new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE),
				"Couldn't update tokenReqApprvr record '"+tokenReqApprvrInfo.getUniqueId()+"'.", e));
				}
			finally
				{
			close(stmt,null);
			// Unlike the retrieve and delete methods, update also closes the connection, on
			// success and on failure alike.
			closeConnection();
			}
		}



	/*
	-------------------------------------
	deleteTokenReqApprvrRecord
	-------------------------------------
	This method will delete all token approver records that have the
	indicated value for the uniqueId fields. There may
	be multiple matching records found in the database.

	Parameters:
	uniqueId (input) - Unique ID used to identify the record.

	Return:
	None.

	Errors: Checked Exceptions:
	CCStorageException

	Unchecked Exceptions:
	none
	 */
	public void deleteTokenReqApprvrRecord(int uniqueId) throws CCStorageException
		{
		PreparedStatement stmt=null;

		try
			{
			connect();

			stmt = getConnection().prepareStatement(sm_strDelete1Stmt);

			stmt.setInt(1, uniqueId);
			// The affected row count is not checked, so deleting an ID that matches no row
			// succeeds silently.
			stmt.executeUpdate();
			}
		catch(SQLException e)
                {
				throw(new CCStorageException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
					"Failed to delete TokenReqApprvr record '" + uniqueId + "'.", e));
                }
        finally
                {
			close(stmt,null);
			}
		}



	/*
	-------------------------------------
	buildTokenReqApprvr
	-------------------------------------
	This PRIVATE method will build a TokenReqApprvrInfo object
	that contains the field values from the current row of the
	supplied SQL ResultSet.

	Parameters:
	rs (input) - SQL ResultSet.

	Return:
	TokenReqApprvrInfo object.

	Errors: Checked Exceptions:
	SQLException

	Unchecked Exceptions:
	none
	 */
    private TokenReqApprvrInfo buildTokenReqApprvr(ResultSet rs)	throws SQLException, CCStorageException
        {
        TokenReqApprvrInfo tokenReqApprvrInfo = new TokenReqApprvrInfo();
   		CCTable			table = CCTokenReqApprvrTables.getInstance();
	  	CCField	fields[];
		int       	    itmpc;
		int       	    len;

		fields=table.getTableFields().getFields();
		// Reading starts at the first SQL-backed field, and fields before it keep their defaults
		// from the new TokenReqApprvrInfo.
		itmpc = table.getTableFields().getFirstSQL();
		len = fields.length;
		// The field index i and the result column index itmpc start equal but drift apart. itmpc
		// advances only when setSQLField reports it read a column, so fields it skips do not use
		// up a column.
		for (int i = table.getTableFields().getFirstSQL(); i < len; i++)
			if (table.setSQLField(i,itmpc,rs,tokenReqApprvrInfo)) itmpc++;

      	return(tokenReqApprvrInfo);
		}



    /*
    ----------------------------------
    buildVector
    ----------------------------------
    This PRIVATE method will build a Vector object containing
    TokenReqApprvrInfo objects initialized by the records in
    the supplied SQL ResultSet.

    Parameters:
    rs (input) - SQL ResultSet.

    Return:
    Vector object.

    Errors: Checked Exceptions:
    SQLException

    Unchecked Exceptions:
    none
    */
    private Vector buildVector(ResultSet  rs)
    				throws SQLException, CCStorageException
    	{
        Vector 	rtn = new Vector();

        // Each row becomes one object, in result set order, and an empty result gives an empty
        // vector.
        while ( rs.next() )
        	rtn.add(this.buildTokenReqApprvr(rs));
		return(rtn);
    	}



  /*
	-------------------------------------
	createTable
	-------------------------------------
	Creates the CCTokenReqApprvr table.

	Parameters:
	None

	Return:
	None

	Errors: Checked Exceptions:
	CCStorageException

	Unchecked Exceptions:
	none
	 */
	public 	void 	createTable()
				throws CCStorageException
				{

		createTable(CCTokenReqApprvrTables.getInstance());
				}

  /*
	-------------------------------------
	deleteTable
	-------------------------------------
	Deletes the CCTokenReqApprvr table.

	Parameters:
	None

	Return:
	None

	Errors: Checked Exceptions:
	CCStorageException

	Unchecked Exceptions:
	none
	 */
	public 	void 	deleteTable()
				throws CCStorageException
				{

		deleteTable(CCTokenReqApprvrTables.getInstance());
				}

	}
