/*
 * Runs one management function (create, delete, diagnose or identify) on the BeanUser table during
 * construction, using the storage API that StorageFactory returns for the given data source.
 * Errors surface as CCJDBCStorageException, and after identify getDatabaseId reports the database
 * name and version.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.BeanUserStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

public class ManageBeanUserDB
{

	private String m_strDatabaseId;

	private static final String CCMSG_ID_MANAGEMENT_ERROR_1 = "001";
	private static final String CCMSG_ID_MANAGEMENT_ERROR_2 = "002";
	private static final String CCMSG_ID_UNKNOWN_FUNCTION = "003";

	private static final CCUniqueMsgId umiManagementError1 = new CCUniqueMsgId(
			"007",
			"029",
			"001");
	private static final CCUniqueMsgId umiManagementError2 = new CCUniqueMsgId(
			"007",
			"029",
			"002");
	private static final CCUniqueMsgId umiUnknownFunction = new CCUniqueMsgId(
			"007",
			"029",
			"003");

	/**
	 *  Performs the management function specified on the
	 *  BeanUser table.
	 *
	 *@param  dataSource       DataSource identified by name
	 *@exception  CCStorageException  Thrown on error
	 */
	public ManageBeanUserDB(
			String dataSource,
			int function,
			String diagnoseFileName,
			Properties output)
			throws CCStorageException
	{
		// Tracks the step in progress for the error text; for example, a failing createTable gives
		// "Failed to create BeanUser database."
		String action = "create API object for";
		try
		{
			BeanUserStorageApi database = (BeanUserStorageApi) StorageFactory
					.getStorageApi(
							40,
							dataSource);
			// 0 = create, 1 = delete, 2 = diagnose, 7 = identify
			switch (function)
			{
			case 0:
				action = "create";
				database.createTable();
				break;
			case 1:
				action = "delete";
				try
				{
					// Only CCStorageException is logged and swallowed; other exceptions reach the
					// outer catch.
					database.deleteTable();
				} catch (CCStorageException e)
				{
					//  A failed delete is only logged as a warning.
					CCProgram.getOperationalLog()
							.warn(umiManagementError1,
									"Failed to delete BeanUser database.",
									e);
				}
				break;
			case 2:
				action = "diagnose";
				String[] diag = database.dumpMetaData();
				DatabaseMgt.writeData(diagnoseFileName, diag);
				break;
			case 7:
				action = "identify";
				database.getMetaData();
				m_strDatabaseId = database.getDatabaseName() + ", "
						+ database.getDatabaseVersion();
				break;
			default:
				// Caught by the outer catch just below, so an unknown function surfaces as
				// CCJDBCStorageException with the factory-step text "Failed to create API object
				// for BeanUser database."
				throw new CCStorageException(
						umiUnknownFunction,
						"Unknown management function.");
			}
		} catch (Exception e)
		{
			// The constructor declares only CCStorageException, so this type must be a subclass of
			// it for the code to compile.
			throw new CCJDBCStorageException(
					umiManagementError2,
					"Failed to " + action + " BeanUser database.",
					e);
		}
	}

	/**
	 * Null unless function 7 ran.
	 */
	public String getDatabaseId()
	{
		return m_strDatabaseId;
	}
}
