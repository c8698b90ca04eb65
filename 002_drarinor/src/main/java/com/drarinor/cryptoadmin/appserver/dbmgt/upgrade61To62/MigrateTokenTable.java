/*
 * Upgrades the token table in three steps. Assigned tokens are read first. The display-id column
 * is then altered, each token's owner name is rewritten to its owner's user id, and a
 * disconnected-auths column is added. The connection manager starts as the one built from the
 * "User" property. When that database's type is not jdbc, start replaces it before each schema
 * change with a manager built from the "Token" property. Schema-change failures and per-token
 * failures are printed, not thrown, so start carries on to the next step or token.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62;

import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenTables;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

public class MigrateTokenTable {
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
	
	public MigrateTokenTable(Properties properties) throws CCStorageException {
		// The manager built from the "User" property is also the one whose database properties
		// decide isJDBC in initialize.
		setConnectManager(new DatabaseConnectionManager(properties.getProperty("User","")));
		setDbConnectProps(properties);
		initialize(properties);
	}

	
	/**
	 * Initialize the storage APIs and determine whether the database is JDBC.
	 * @throws CCStorageException - initialization failure in the storage layer
	 */
	private void initialize(Properties dbConnectProps) throws CCStorageException {
		setUserApi((UserStorageApi) StorageFactory.getStorageApi(16, dbConnectProps.getProperty("User",""), dbConnectProps));
		setContainerApi((ContainerStorageApi) StorageFactory.getStorageApi(18, dbConnectProps.getProperty("Group",""),dbConnectProps));
		// Unlike the user and container APIs, the token API is requested with only its property
		// value and no properties object.
		setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(13, dbConnectProps.getProperty("Token","") ));
		setConfigNStatus(new ConfigAndStatus(dbConnectProps.getProperty("Configuration","")));
		
		// A missing "type" defaults to "jdbc", and the match ignores case, so only an explicit
		// other value clears isJDBC.
		String str = getConnectManager().getDatabaseProperties().getProperty("type", "jdbc");
    	if (str.equalsIgnoreCase("jdbc")) {
    		isJDBC = true;
    	} else {
    		isJDBC = false;
    	}
		
	}
	
	/**
	 * Migrates the token table structure and reassigns tokens to their owners' user ids.
	 * 
	 * @throws CCStorageException - failure in the storage layer
	 */
	public void start() throws CCStorageException {
		// Tokens are read before the table is altered, so the collection holds the rows as they
		// were before the upgrade.
		Collection tokens = getTokenApi().retrieveAssignedTokens();
		// This SQL uses the database type of the "User" manager, which is only kept when isJDBC is
		// true.
		String columnSQL = DatabaseConnectionManager.generateAlterTableColumnSQL(CCTokenTables.getInstance().getTableName(), CCField.sm_fDisplayID, connectManager.getDatabaseType());
		if (!isJDBC) {
			// For non-JDBC stores the manager is swapped for the "Token" one and the SQL is
			// rebuilt with its database type; the swapped manager stays in place afterwards.
			setConnectManager(new DatabaseConnectionManager(dbConnectProps.getProperty("Token","")));
	    	columnSQL = DatabaseConnectionManager.generateAlterTableColumnSQL(CCTokenTables.getInstance().getTableName(), CCField.sm_fDisplayID, connectManager.getDatabaseType());
		} 
		try {
			// A failed alter is only logged, so owner reassignment still runs.
			getConnectManager().excuteSQLCommand(columnSQL);
		} catch (CCStorageException e) {
			System.out.println("Error on Altering ccToken Table structure: ");
			e.printStackTrace();
		}		
		// Runs after the display-id column is altered, since the update writes a display id for
		// every non-system token.
		updateOwnerDNToOwnerUserId (tokens);
		
		String columnSQL2 = DatabaseConnectionManager.generateAddTableColumnSQL(CCTokenTables.getInstance().getTableName(), CCField.sm_fDisconnectedAuths);
		
		if (!isJDBC) {
			setConnectManager(new DatabaseConnectionManager(dbConnectProps.getProperty("Token","")));
	    	columnSQL2 = DatabaseConnectionManager.generateAddTableColumnSQL(CCTokenTables.getInstance().getTableName(), CCField.sm_fDisconnectedAuths);
		} 
		try {
			getConnectManager().excuteSQLCommand(columnSQL2);
		} catch (CCStorageException e) {
			System.out.println("Error on Altering ccToken Table structure: ");
			e.printStackTrace();
		}		
				
	}

	/**
	 * For each token, the owner name is turned into a DN by the container API, the user is looked
	 * up, and the owner name becomes the user's id and the display id the user's name. Each token
	 * has its own try, so a CCStorageException skips only that token. The user lookup happens
	 * before the "<system>" check, so a lookup failure also skips a system-owned token.
	 */
	private void updateOwnerDNToOwnerUserId(Collection tokens) throws CCStorageException {
		Iterator iTokens = tokens.iterator();
		while (iTokens.hasNext()) {
			try{
				TokenDef currentToken = (TokenDef) iTokens.next();
				String strOwnerName = currentToken.getTokenInfo().getOwnerName();
				CCDN newDN = getContainerApi().makeDN(strOwnerName);
				UserInfo ownerUserInfo = getUserApi().retrieveUser(newDN);
				if (strOwnerName.equalsIgnoreCase("<system>")) {
					// The case-insensitive match is written back as exactly "<system>".
					currentToken.getTokenInfo().setOwnerName("<system>");
				} else {
					currentToken.getTokenInfo().setOwnerName(ownerUserInfo.getUserId());
					currentToken.getTokenInfo().setDisplayId(ownerUserInfo.getUserName());
				}
				// Save token information
				System.out.println("Assigning Token: " + currentToken.getTokenInfo().getTokenName() + " to its Owner: " + strOwnerName + ".");
				// The token is addressed by its name and organisation name, and the changed token
				// info is written with its server data.
				getTokenApi().updateToken(currentToken.getTokenInfo().getTokenName(), currentToken.getTokenInfo().getOrgName(), currentToken.getTokenInfo(), currentToken.getTokenSrvX());
			} catch (CCStorageException e) {
				System.out.println("Could not reassign Token to its Owner.");
				e.printStackTrace();
			}				
		} 
	}
	 

    // ****************************************************************************************
    // Accessor Methods
    // ****************************************************************************************
    
    private ConfigurationStorageApi getConfigApi() {
        return configApi;
    }
    private void setConfigApi(ConfigurationStorageApi api) {
        configApi = api;    
    }
    public UserStorageApi getUserApi() {
        return userApi;
    }
    public void setUserApi(UserStorageApi api) {
        userApi = api;    
    }
    public ContainerStorageApi getContainerApi() {
        return containerApi;
    }
    public void setContainerApi(ContainerStorageApi api) {
        containerApi = api;    
    }
    public TokenStorageApi getTokenApi() {
        return tokenApi;
    }
    public void setTokenApi(TokenStorageApi api) {
        tokenApi = api;    
    }

	private ConfigAndStatus getConfigNStatus() {
		return configNStatus;
	}
	private void setConfigNStatus(ConfigAndStatus configNStatus) {
		this.configNStatus = configNStatus;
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
