package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.CCConfigVersionUpgrade;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.CreateCCConfigEntries;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.MigrateAuthPropTable;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.MigrateCookieTable;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.MigrateOperatorTable;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.MigrateTokenTable;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.MigrateUserTable;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To6x.UpdateCCConfigEntriesFrom61;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x.CreateCCServiceACLtable;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x.MigrateMailTable6x;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x.MigrateTokenTable6x;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x.MigrateTokenTempTable6x;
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

/**
 * Upgrades a 6.1 database to 6.x. It runs the 6.1 to 6.2 table migrations and then the 6.x steps.
 */
public class DatabaseUpgrade61To6x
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

	public DatabaseUpgrade61To6x (Properties prop) throws CCStorageException {

		databaseProperties = prop;
		initialize(databaseProperties);
	}
	
	/**
	 * ".properties" is appended to the given path. Any load failure becomes a
	 * CCJDBCStorageException.
	 */
	public DatabaseUpgrade61To6x(String propFilePath) throws CCStorageException{
		Properties prop = new Properties();
		try (FileInputStream in = new FileInputStream(propFilePath + ".properties")) {
			prop.load(in);
		} catch (Exception e) {
			throw new CCJDBCStorageException(umiStdMsgNo, "Error loading properties from '" + propFilePath + ".properties'.", e);
		}
		databaseProperties = prop;
		initialize(databaseProperties);
	}
	
	private void initialize(Properties prop) throws CCStorageException {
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
	 * Order: config entries, the 6.1 to 6.2 table migrations, the auth property table, the 6.x
	 * table migrations, the service ACL table, the mail table, the version upgrade, and last the
	 * config entry update from 6.1. The token temp table is migrated only by the 6.x step, the
	 * user table only by the 6.2 step (the 6.x step adds the same columns again). A step that
	 * throws stops the run, and the steps already finished stay applied.
	 */
	public void start() throws CCStorageException {
		new CreateCCConfigEntries(getDatabaseProperties()).start();
		new MigrateCookieTable(getDatabaseProperties()).start();
		new MigrateUserTable(getDatabaseProperties()).start();
		new MigrateOperatorTable(getDatabaseProperties()).start();
		new MigrateTokenTable(getDatabaseProperties()).start();
		// MigrateAuthPropTable runs here as it does on the 6.2 path of DatabaseUpgrade6xTo6x,
		// because it is not part of the 6.2 steps.
		new MigrateAuthPropTable(getDatabaseProperties()).start();
		new MigrateTokenTable6x(getDatabaseProperties()).start();
		new MigrateTokenTempTable6x(getDatabaseProperties()).start();
		
		new CreateCCServiceACLtable(getDatabaseProperties()).start();
		new MigrateMailTable6x(getDatabaseProperties()).start();
		new CCConfigVersionUpgrade(getDatabaseProperties()).start();
		// The 6.1 config entry update runs only after every table step and the version upgrade.
		new UpdateCCConfigEntriesFrom61(getDatabaseProperties()).start();
	}
	
	public static void main(String [] arguments) {
	
		// The master properties path, less ".properties", is the first argument.
		String path = arguments.length > 0 ? arguments[0] : "C:\\Documents and Settings\\user\\Desktop\\Testing LDAP Upgrade\\DbConfig.upgrade";
		try {
			CCProgram.makeCCProgram("CRYPTOAdmin Database Upgrade 6.1 To 6.2", "dbm", null);
			
			new DatabaseUpgrade61To6x(path).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
