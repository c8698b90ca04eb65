/*
 * Adds the disconnected-auths column to the token template table. The connection manager is built
 * from the "TokenTemplate" property. There is no JDBC check: start issues one statement whatever
 * the database type, and a failure is printed, not thrown, so start returns normally. Create the
 * object, then call start once.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62;

import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenTemplateTables;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

public class MigrateTokenTempTable {
	private final static CCUniqueMsgId umiStdMsgNo
		= new CCUniqueMsgId("999", "999", "999");
	 
	private DatabaseConnectionManager connectManager = null;
	private Properties dbConnectProps = null;
	
	private ContainerStorageApi containerApi;
    private ConfigurationStorageApi configApi;
	private ConfigAndStatus configNStatus;
    private UserStorageApi userApi; 
    private TokenStorageApi tokenApi;
    private boolean isJDBC = true;
	
	public MigrateTokenTempTable(Properties properties) throws CCStorageException {
		// Unlike the token migration, the manager here comes straight from the "TokenTemplate"
		// property and is never replaced.
		setConnectManager(new DatabaseConnectionManager(properties.getProperty("TokenTemplate","")));
		setDbConnectProps(properties);
		initialize(properties);
	}

	
	/**
	 * Initialize the migration task.
	 * @throws CCStorageException - initialization failure in the storage layer
	 */
	private void initialize(Properties dbConnectProps) throws CCStorageException {
    	// The returned properties are not stored, and no JDBC flag is derived from them.
    	getConnectManager().getDatabaseProperties();
	}
	
	/**
	 * Adds the disconnected authentications column to the table.
	 * 
	 * @throws CCStorageException - failure in the storage layer
	 */
	public void start() throws CCStorageException {
		// The table name comes from the token template table definition, so the same column is
		// added as in the token table step.
		String columnSQL2 = DatabaseConnectionManager.generateAddTableColumnSQL(CCTokenTemplateTables.getInstance().getTableName(), CCField.sm_fDisconnectedAuths);
		try {
			getConnectManager().excuteSQLCommand(columnSQL2);
		} catch (CCStorageException e) {
			System.out.println("Error on Altering ccTokenTemplate Table structure: ");
			e.printStackTrace();
		}		
				
	} 
	 
	public DatabaseConnectionManager getConnectManager() {
		return connectManager;
	}

	public void setConnectManager(DatabaseConnectionManager connectManager) {
		this.connectManager = connectManager;
	}
	public void setDbConnectProps(Properties dbConnectProps) {
		this.dbConnectProps = dbConnectProps;
	}
}
