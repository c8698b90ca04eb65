package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenUsageInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenUsageQueryInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.table.CCTokenUsageTables;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * This class implements the <code>TokenUsageStorageAPi</code> interface
 * using a JDBC connection to an SQL database.
 */
public class JDBCTokenUsageStorageApi
	extends JDBCBase
	implements TokenUsageStorageApi, Serializable
{
	/**
	 * <code>CCUmiBase</code> object containing the constants required to build
	 * <code>CCUniqueMsgId</code> objects.
	 */
	private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "135");

	/**
	 * Constructor for the JDBCTokenUsageStorageApi class.
	 * @param beanCommon a <code>CCBeanCommon</code> object containing the
	 * loaded configuration settings.
	 * @param strResourcePath a <code>String</code> object containing the
	 * path to the resource file to load.
	 * @exception CCStorageException thrown if the parameters could not be loaded.
	 */
	public JDBCTokenUsageStorageApi(CCBeanCommon beanCommon, String strResourcePath) throws CCStorageException
	{
		super(beanCommon, strResourcePath, "TokenUsage");
	}

	public void createTable() throws CCStorageException
	{
		createTable(CCTokenUsageTables.getInstance());
	}

	public void deleteTable() throws CCStorageException
	{
		deleteTable(CCTokenUsageTables.getInstance());
	}

	/**
	 * This method queries TokenUsage records from the JDBC
	 * database.
	 * @param queryInfo TokenUsageQueryInfo.
	 * @return the matching records.
	 */
	public Vector queryTokenUsage(TokenUsageQueryInfo queryInfo)
		throws CCStorageException
	{
		//
		// Get the SQL query statement to be executed.
		//
		String        deleteStmt = queryInfo.getQueryStatment();
		Vector        vResult    = new Vector();
		Connection    connection = null;
		PreparedStatement pstmt  = null;
		ResultSet     rs         = null;
		try
		{
			connection = connect(false);
			pstmt      = connection.prepareStatement(deleteStmt);
			rs         = pstmt.executeQuery();

			while (rs.next())
			{
					vResult.add(buildTokenUsageInfo(rs));
			}
		}
		catch (SQLException sqlException)
		{
			vResult = null;
			throw new CCJDBCStorageException(
				new CCUniqueMsgId(sm_umiBase, "999"),
				"Couldn't retrieve token usage ", sqlException);
		}
		finally
		{
			try
			{
				if (pstmt != null) pstmt.close();
				connection.close();
			}
			catch (Exception e)
			{
			  e.printStackTrace();
			}
		}
		return vResult;
	}

	/**
	 * This method deletes TokenUsage records from the JDBC
	 * database.
	 * @param queryInfo TokenUsageQueryInfo.
	 * @return the number of deleted records.
	 */
	public int deleteTokenUsage(TokenUsageQueryInfo queryInfo)
		throws CCStorageException
	{
		//
		// Get the SQL DELETE statement to be executed.
		//
		String        deleteStmt = queryInfo.getDeleteStatment();
		Vector        vResult    = new Vector();
		Connection    connection = null;
		PreparedStatement pstmt  = null;
		int         count = 0;
		try
		{
			connection = connect(false);
			pstmt      = connection.prepareStatement(deleteStmt);
			count      = pstmt.executeUpdate();
		}
		catch (SQLException sqlException)
		{
			vResult = null;
			throw new CCJDBCStorageException(
				new CCUniqueMsgId(sm_umiBase, "999"),
				"Couldn't retrieve token usage ", sqlException);
		}
		finally
		{
			try
			{
				if (pstmt != null) pstmt.close();
				connection.close();
			}
			catch (Exception e)
			{
			  e.printStackTrace();
			}
		}
		return count;
	}


  /**
   * Create a TokenUsage record from the SQL ResultSet object.
   * @param rs a <code>ResultSet</code> object containing a
   * token usage record from the SQL database.
   * @return a <code>TokenUsage</code> object containing the
   * token usage record.
   * @exception CCStorageException thrown if the record could not be built
   * from the ResultSet object.
   */
  private TokenUsageInfo buildTokenUsageInfo(ResultSet rs)
	  throws SQLException, CCStorageException
  {
	  TokenUsageInfo tokenUsage = new TokenUsageInfo();
	  int            index;
	  CCTokenUsageTables tables = CCTokenUsageTables.getInstance();
	  CCTableFields fields      = tables.getTableFields();
	  int            nFields    = fields.getFields().length;
	  int            nNext      = fields.getFirstSQL();

	  for (index = fields.getFirstSQL(); index < nFields;
		   index++)
		if (tables.setSQLField(index, nNext, rs, tokenUsage))
		{
			nNext++;
		}

	  return tokenUsage;
  }

  /**
   * Creates the token usage table from a local MySQL properties file.
   */
  public static void main(String[] args) throws Exception
  {
	try
	{
		CCProgram.getInstance("create",
			"create");
		JDBCTokenUsageStorageApi storage = new 
			JDBCTokenUsageStorageApi(null,
				"D:/6.1_src/src/java-infra/com/drarinor/cryptoadmin/appserver/dbmgt/jdbc.mysql.properties");
		  storage.createTable();
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
  }
}
