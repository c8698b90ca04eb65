package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

public class Update61To62
{
	// The following message identifiers are used throughout this class
	private static final CCUniqueMsgId umiStdMsgNo = new CCUniqueMsgId("999", "999", "999");

	Properties databaseProperties = null;
	/**
	 * Never set by the constructor, so it stays null until setConfigApi is called.
	 */
	private ConfigurationStorageApi configApi;
	private ConfigAndStatus configNStatus;

	public Update61To62(Properties databaseProperties) throws CCStorageException
	{
		this.databaseProperties = databaseProperties;
		// A missing "Configuration" property falls back to the given default; a null properties
		// object throws here.
		setConfigNStatus(new ConfigAndStatus(databaseProperties.getProperty("Configuration", "")));

	}

	/**
	 * Runs the 6.1 to 6.2 steps of DatabaseUpgrade61To62 on the database of these properties.
	 */
	public void start() throws CCStorageException
	{
		new DatabaseUpgrade61To62(databaseProperties).start();
	}

	public Properties getDatabaseProperties()
	{
		return databaseProperties;
	}

	/**
	 * @return Returns the configApi.
	 */
	public ConfigurationStorageApi getConfigApi()
	{
		return configApi;
	}

	/**
	 * @param configApi
	 *            The configApi to set.
	 */
	public void setConfigApi(ConfigurationStorageApi configApi)
	{
		this.configApi = configApi;
	}

	/**
	 * @return Returns the configNStatus.
	 */
	public ConfigAndStatus getConfigNStatus()
	{
		return configNStatus;
	}

	/**
	 * @param configNStatus
	 *            The configNStatus to set.
	 */
	public void setConfigNStatus(ConfigAndStatus configNStatus)
	{
		this.configNStatus = configNStatus;
	}
}
