/*
 * Runs one management function (create, delete, diagnose or identify) on the AnnualAccess table
 * from its constructor, through the storage API that StorageFactory hands out for the named data
 * source. Any failure is rethrown as CCStorageException naming the step reached; after an identify
 * run, getDatabaseId returns the database name and version.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.AnnualAccessStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

public class ManageAnnualAccessDB
{

	private String m_strDatabaseId;

	private static final String CCMSG_ID_MANAGEMENT_ERROR_1 = "001";
	private static final String CCMSG_ID_MANAGEMENT_ERROR_2 = "002";
	private static final String CCMSG_ID_UNKNOWN_FUNCTION = "003";

	private static final CCUniqueMsgId umiManagementError1 = new CCUniqueMsgId(
			"007",
			"013",
			"001");
	private static final CCUniqueMsgId umiManagementError2 = new CCUniqueMsgId(
			"007",
			"013",
			"002");
	private static final CCUniqueMsgId umiUnknownFunction = new CCUniqueMsgId(
			"007",
			"013",
			"003");

	/**
	 *  Performs the management function specified on the
	 *  AnnualAccess table.
	 *
	 *@param  dataSource       name of the data source of the AnnualAccess table
	 *@exception  CCStorageException  Thrown on error
	 */
	public ManageAnnualAccessDB(
			String dataSource,
			int function,
			String diagnoseFileName,
			Properties output)
			throws CCStorageException
	{
		// Updated before each step so the wrapped error names it; a factory failure yields "Failed
		// to create API object for AnnualAccess database."
		String action = "create API object for";
		try
		{
			AnnualAccessStorageApi database = (AnnualAccessStorageApi) StorageFactory
					.getStorageApi(
							1,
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
					// Only CCStorageException is downgraded to a warning; any other exception from
					// deleteTable reaches the outer catch.
					database.deleteTable();
				} catch (CCStorageException e)
				{
					//  A failed delete is only logged as a warning.
					CCProgram.getOperationalLog()
							.warn(umiManagementError1,
									"Failed to delete AnnualAccess database.",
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
				// Caught by the outer catch and rewrapped while action still holds the
				// factory-step text, so function 5 reports "Failed to create API object for
				// AnnualAccess database."
				throw new CCJDBCStorageException(
						umiUnknownFunction,
						"Unknown management function.");
			}
		} catch (Exception e)
		{
			throw new CCStorageException(umiManagementError2,
					"Failed to " + action + " AnnualAccess database.",
					e);
		}
	}

	/**
	 * Null unless the constructor ran function 7.
	 */
	public String getDatabaseId()
	{
		return m_strDatabaseId;
	}

}
