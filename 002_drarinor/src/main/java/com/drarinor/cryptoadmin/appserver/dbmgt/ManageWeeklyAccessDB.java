package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.WeeklyAccessStorageApi;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

public class ManageWeeklyAccessDB
{
	/**
	 * Stays null unless function 7 completed in the constructor.
	 */
	private String m_strDatabaseId;

	// The following string(s) are used by the unique message ID
	private static final String CCMSG_ID_MANAGEMENT_ERROR_1 = "001";
	private static final String CCMSG_ID_MANAGEMENT_ERROR_2 = "002";
	private static final String CCMSG_ID_UNKNOWN_FUNCTION = "003";

	// The following message identifiers are unique to this class
	private static final CCUniqueMsgId umiManagementError1 = new CCUniqueMsgId("007", "013",
			CCMSG_ID_MANAGEMENT_ERROR_1);
	private static final CCUniqueMsgId umiManagementError2 = new CCUniqueMsgId("007", "013",
			CCMSG_ID_MANAGEMENT_ERROR_2);
	private static final CCUniqueMsgId umiUnknownFunction = new CCUniqueMsgId("007", "013",
			CCMSG_ID_UNKNOWN_FUNCTION);

	/**
	 * Creates the management API for the given storage area and performs the requested management function.
	 * @param strDatabaseName
	 *            The name of the storage.
	 * @param iFunction
	 *            The management function to perform.
	 * @param strFileName
	 *            The file the diagnostics are written to.
	 * @param databaseProperties
	 *            The properties describing the database.
	 * @exception CCStorageException
	 *                Thrown if the management function fails or is unknown.
	 */
	public ManageWeeklyAccessDB(String strDatabaseName, int iFunction, String strFileName,
			Properties databaseProperties) throws CCStorageException
	{
		// Set before each step so the wrapped error names the step that failed; a factory failure
		// reports "create API object for".
		String strAction = "create API object for";

		try
		{
			// The cast must match what the factory returns for code 17; a mismatch is caught below
			// like any other failure.
			WeeklyAccessStorageApi WeeklyAccessStorageApi = (WeeklyAccessStorageApi) StorageFactory.getStorageApi(
					17, strDatabaseName);

			// Accepted codes: 0 create, 1 delete, 2 diagnose, 7 identify; anything else fails the
			// constructor.
			switch (iFunction)
			{
				case 1:
				{
					strAction = "delete";

					try
					{
						// Only CCStorageException is swallowed; any other exception from the
						// delete still fails the constructor.
						WeeklyAccessStorageApi.deleteTable();
					}
					catch (CCStorageException e)
					{
						// a failed delete is only logged
						CCProgram.getOperationalLog().warn(umiManagementError1,
								"Failed to delete WeeklyAccess database.", e);
					}

					break;
				}
				case 0:
				{
					strAction = "create";

					WeeklyAccessStorageApi.createTable();

					break;
				}
				case 2:
				{
					strAction = "diagnose";

					// write the diagnostics to the given file
					DatabaseMgt.writeData(strFileName, WeeklyAccessStorageApi.dumpMetaData());

					break;
				}
				case 7:
				{
					strAction = "identify";

					// load the meta-data before reading the database name and version
					WeeklyAccessStorageApi.getMetaData();

					// Example: name "N" and version "V" give "N, V".
					m_strDatabaseId = WeeklyAccessStorageApi.getDatabaseName() + ", "
							+ WeeklyAccessStorageApi.getDatabaseVersion();

					break;
				}
				default:
				{
					// Wrapped by the outer catch with umiManagementError2, and strAction still
					// reads "create API object for".
					throw new CCJDBCStorageException(umiUnknownFunction, "Unknown management function.");
				}
			}
		}
		catch (Exception e)
		{
			throw new CCStorageException(umiManagementError2, "Failed to " + strAction + " WeeklyAccess database.", e);
		}
	}

	/**
	 * Retrieves the database identification set by the identify function.
	 * @return The database name and version, or null if not identified.
	 */
	public String getDatabaseId()
	{
		return m_strDatabaseId;
	}
}
