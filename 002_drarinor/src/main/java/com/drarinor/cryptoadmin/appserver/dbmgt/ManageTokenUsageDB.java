package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.JDBCBase;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenUsageStorageApi;
import com.drarinor.ia.ServerCreateDBAction;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

public class ManageTokenUsageDB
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
	private static final CCUniqueMsgId umiManagementError1 = new CCUniqueMsgId("007", "031",
			CCMSG_ID_MANAGEMENT_ERROR_1);
	private static final CCUniqueMsgId umiManagementError2 = new CCUniqueMsgId("007", "031",
			CCMSG_ID_MANAGEMENT_ERROR_2);
	private static final CCUniqueMsgId umiUnknownFunction = new CCUniqueMsgId("007", "031",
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
	public ManageTokenUsageDB(String strDatabaseName, int iFunction, String strFileName, Properties databaseProperties)
			throws CCStorageException
	{
		// Set before each step so the wrapped error names the step that failed; a factory failure
		// reports "create API object for".
		String strAction = "create API object for";

		try
		{
			// The cast must match what the factory returns for code 45; a mismatch is caught below
			// like any other failure.
			TokenUsageStorageApi TokenUsageStorageApi = (TokenUsageStorageApi) StorageFactory.getStorageApi(
					45, strDatabaseName);
			// Token usage is stored over JDBC only; its create and delete also make and drop the
			// TransiantData bean's table, CCTransiant, in the same database.
			JDBCBase jdbc = (JDBCBase) TokenUsageStorageApi;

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
						TokenUsageStorageApi.deleteTable();
						jdbc.connect();
						try
						{
							jdbc.dropTable(null, "CCTransiant");
						}
						finally
						{
							jdbc.closeConnection();
						}
					}
					catch (CCStorageException e)
					{
						// a failed delete is only logged
						CCProgram.getOperationalLog().warn(umiManagementError1,
								"Failed to delete TokenUsage database.", e);
					}

					break;
				}
				case 0:
				{
					strAction = "create";

					TokenUsageStorageApi.createTable();
					// with the statement the installer makes it with
					try
					{
						jdbc.connect(true).createStatement().executeUpdate(ServerCreateDBAction.CCTRANSIANT_TABLE);
					}
					finally
					{
						jdbc.closeConnection();
					}

					break;
				}
				case 2:
				{
					strAction = "diagnose";

					// write the diagnostics to the given file
					DatabaseMgt.writeData(strFileName, TokenUsageStorageApi.dumpMetaData());

					break;
				}
				case 7:
				{
					strAction = "identify";

					// load the meta-data before reading the database name and version
					TokenUsageStorageApi.getMetaData();

					// Example: name "N" and version "V" give "N, V".
					m_strDatabaseId = TokenUsageStorageApi.getDatabaseName() + ", "
							+ TokenUsageStorageApi.getDatabaseVersion();

					break;
				}
				default:
				{
					throw new CCStorageException(umiUnknownFunction, "Unknown management function.");
				}
			}
		}
		catch (Exception e)
		{
			// Every failure, including the unknown-function one, leaves as CCJDBCStorageException
			// with umiManagementError2 and the original as cause.
			throw new CCJDBCStorageException(umiManagementError2, "Failed to " + strAction + " TokenUsage database.", e);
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
