/*
 * Runs the 6.1 to 6.2 database upgrade as a fixed series of steps. Each step is built from the
 * same database properties and started in turn. The properties are passed in directly or loaded
 * from a file whose path gets '.properties' appended, and both constructors also build a
 * ConfigAndStatus from the 'Configuration' entry. main sets up the program context with CCProgram
 * before it builds the upgrade, and takes the properties path from the first argument.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.CreateCCConfigEntries;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.MigrateCookieTable;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.MigrateOperatorTable;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.MigrateTokenTable;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.MigrateTokenTempTable;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.MigrateUserTable;
import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.FileInputStream;
import java.util.Properties;

public class DatabaseUpgrade61To62
{
    private static final CCUniqueMsgId umiStdMsgNo = new CCUniqueMsgId("999","999","999");
	
	private Properties databaseProperties = null;
	
    /**
     * Represents the configuration data storage provider in the storage backend.
     */
	private ConfigurationStorageApi configApi;
	
	private UserStorageApi userApi;
	
	private TokenStorageApi tokenApi;
	
	private ConfigAndStatus configNStatus;

	public DatabaseUpgrade61To62 (Properties prop) throws CCStorageException {

		databaseProperties = prop;
		// Both constructors go through initialize, so the ConfigAndStatus setup lives in one
		// place.
		initialize(databaseProperties);
	}
	
	public DatabaseUpgrade61To62(String propFilePath) throws CCStorageException{
		Properties prop = new Properties();
		// The suffix is added here; example: 'DbConfig.upgrade' reads
		// 'DbConfig.upgrade.properties'. The stream is closed even when load throws.
		try (FileInputStream in = new FileInputStream(propFilePath + ".properties")) {
			prop.load(in);
		} catch (Exception e) {
			// Any load or open failure becomes a storage exception naming the full file path, and
			// no upgrade object is created.
			throw new CCJDBCStorageException(umiStdMsgNo, "Error loading properties from '" + propFilePath + ".properties'.", e);
		}
		databaseProperties = prop;
		initialize(databaseProperties);
	}
	
	private void initialize(Properties prop) throws CCStorageException {
		// A missing 'Configuration' key yields an empty string, not null.
		setConfigNStatus(new ConfigAndStatus( prop.getProperty("Configuration", "") ) );
	}
	
	private Properties getDatabaseProperties() {
		return databaseProperties;
	}
	
	/**
	 * Gets the reference to the ConfigurationStorageApi.
	 */
	private ConfigurationStorageApi getConfigApi() {
		return configApi;
	}
	
	/**
	 * Sets the reference to the ConfigurationStorageApi.
	 */
	private void setConfigApi(ConfigurationStorageApi configApi) {
		this.configApi = configApi;
	}
	
	private ConfigAndStatus getConfigNStatus() {
		return configNStatus;
	}
		
	private void setConfigNStatus(ConfigAndStatus configNStatus) {
		this.configNStatus = configNStatus;
	}
		
	/**
	 * Steps run in this order, from the config entries to the token temp table. Each gets the same
	 * Properties object. If a step throws, the exception propagates and the later steps do not
	 * run.
	 */
	public void start() throws CCStorageException {
		new CreateCCConfigEntries(getDatabaseProperties()).start();
		new MigrateCookieTable(getDatabaseProperties()).start();
		new MigrateUserTable(getDatabaseProperties()).start();
		new MigrateOperatorTable(getDatabaseProperties()).start();
		new MigrateTokenTable(getDatabaseProperties()).start();
		new MigrateTokenTempTable(getDatabaseProperties()).start();
	}
	
	public static void main(String [] arguments) {
	
		// The master properties path, less ".properties", is the first argument.
		String path = arguments.length > 0 ? arguments[0] : "C:\\Documents and Settings\\user\\Desktop\\Testing LDAP Upgrade\\DbConfig.upgrade";
		try {
			// Sets up the CCProgram context before any upgrade step is built or run.
			CCProgram.makeCCProgram("CRYPTOAdmin Database Upgrade 6.1 To 6.2", "dbm", null);
			
			new DatabaseUpgrade61To62(path).start();
		} catch (Exception e) {
			// Every failure, including a missing properties file, is only printed, and main then
			// returns normally.
			e.printStackTrace();
		}
	}	
}
