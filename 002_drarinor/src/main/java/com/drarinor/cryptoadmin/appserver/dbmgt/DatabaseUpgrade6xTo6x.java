/*
 * Upgrades a 6.x database by choosing a list of steps from the old version and running them in
 * order, each built from the same database properties. The old version is stored by the
 * two-argument constructor, and start compares it, ignoring case, against '6.2', '6.3' and '6.4'.
 * From '6.2', the config updates for both 6.2 and 6.3 run before the table migrations. From '6.3',
 * the 6.2 config update and the auth property table are skipped, and from '6.4' only the config
 * version is upgraded. main sets up CCProgram and reads the path and old version from its
 * arguments.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.CCConfigVersionUpgrade;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.MigrateAuthPropTable;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.UpdateCCConfigEntriesFrom62;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x.CreateCCServiceACLtable;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x.MigrateMailTable6x;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x.MigrateTokenTable6x;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x.MigrateTokenTempTable6x;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x.MigrateUserTable6x;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x.UpdateCCConfigEntriesFrom63;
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

public class DatabaseUpgrade6xTo6x
{
    private static final CCUniqueMsgId umiStdMsgNo = new CCUniqueMsgId("999","999","999");
	
	private Properties databaseProperties = null;
	
	/**
	 * Set only by the two-argument constructor; start reads it to pick the steps.
	 */
	private String oldVersion;
	
    /**
     * Represents the configuration data storage provider in the storage backend.
     */
	private ConfigurationStorageApi configApi;
	
	private UserStorageApi userApi;
	
	private TokenStorageApi tokenApi;
	
	private ConfigAndStatus configNStatus;

	public DatabaseUpgrade6xTo6x (Properties prop) throws CCStorageException {

		databaseProperties = prop;
		initialize(databaseProperties);
	}
	
	public DatabaseUpgrade6xTo6x(String propFilePath) throws CCStorageException{
		Properties prop = new Properties();
		try (FileInputStream in = new FileInputStream(propFilePath + ".properties")) {
			prop.load(in);
		} catch (Exception e) {
			throw new CCJDBCStorageException(umiStdMsgNo, "Error loading properties from '" + propFilePath + ".properties'.", e);
		}
		databaseProperties = prop;
		initialize(databaseProperties);
	}
	
	/**
	 * Loads the properties like the one-argument constructor, and also records the version the
	 * upgrade starts from.
	 */
	public DatabaseUpgrade6xTo6x(String propFilePath, String oldVersion) throws CCStorageException{
		Properties prop = new Properties();
		try (FileInputStream in = new FileInputStream(propFilePath + ".properties")) {
			prop.load(in);
		} catch (Exception e) {
			throw new CCJDBCStorageException(umiStdMsgNo, "Error loading properties from '" + propFilePath + ".properties'.", e);
		}
		this.oldVersion = oldVersion;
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
		
	public void start() throws CCStorageException {
		// run different upgrade steps based on the old version
		if(oldVersion.equalsIgnoreCase("6.2")){
			// The 6.2 config update runs before the 6.3 one, so the 6.3 update works on the 6.2
			// result.
			new UpdateCCConfigEntriesFrom62(getDatabaseProperties()).start();
			new UpdateCCConfigEntriesFrom63(getDatabaseProperties()).start();
			new MigrateUserTable6x(getDatabaseProperties()).start();
			// The property owners are read as users, which needs the user table's 6.x columns.
			new MigrateAuthPropTable(getDatabaseProperties()).start();
			new MigrateTokenTable6x(getDatabaseProperties()).start();
			new MigrateTokenTempTable6x(getDatabaseProperties()).start();
			new CreateCCServiceACLtable(getDatabaseProperties()).start();
			// In both the 6.2 and 6.3 branches, the version upgrade runs just before the mail
			// table migration and after the service ACL table is created.
			new CCConfigVersionUpgrade(getDatabaseProperties()).start();
			new MigrateMailTable6x(getDatabaseProperties()).start();
		}else if(oldVersion.equalsIgnoreCase("6.3")){
			new UpdateCCConfigEntriesFrom63(getDatabaseProperties()).start();
			new MigrateUserTable6x(getDatabaseProperties()).start();
			new MigrateTokenTable6x(getDatabaseProperties()).start();
			new MigrateTokenTempTable6x(getDatabaseProperties()).start();
			new CreateCCServiceACLtable(getDatabaseProperties()).start();
			new CCConfigVersionUpgrade(getDatabaseProperties()).start();
			new MigrateMailTable6x(getDatabaseProperties()).start();
		}else if(oldVersion.equalsIgnoreCase("6.4")){
			// Only the config version record changes for a 6.4 database; no table is migrated.
			new CCConfigVersionUpgrade(getDatabaseProperties()).start();
		}
	}
	
	public static void main(String [] arguments){
		
		// The master properties path, less ".properties", and the old version are the arguments.
		String path = arguments.length > 0 ? arguments[0] : "/home/user/CRYPTOroot/Release_6_Development/src/java-infra/com/drarinor/cryptoadmin/appserver/dbmgt/DbConfig.mysql";
		// With no second argument the old version is '6.2', which runs the longest branch.
		String oldVersion = arguments.length > 1 ? arguments[1] : "6.2";
		
		try {
			CCProgram.makeCCProgram("CRYPTOAdmin Database Upgrade 6.x To 6.x", "dbm", null);
			
			// Uses the two-argument constructor because it is the only one that sets oldVersion,
			// which start compares.
			new DatabaseUpgrade6xTo6x(path, oldVersion).start();
		} catch (Exception e) {
			// Failures are printed and not rethrown, so main returns normally even when an upgrade
			// step fails.
			e.printStackTrace();
		}
	}
}
