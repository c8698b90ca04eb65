/*
 * Upgrades the user table and creates the user properties table. A static block builds two
 * statements from the table definition: one selects all user names, the other sets a uid for a
 * given name. start first creates the user properties table, treating failure as a warning. Only
 * for JDBC does it then add the uid column, fill it with a fresh hex UUID per user, alter the
 * column, index it and add two static-password date columns with defaults. The uid values are
 * written before the alter and the index so that every row holds its own value by then. In that
 * branch, any failure propagates and stops the remaining steps.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62;

import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCIndex;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTableFields;
import com.drarinor.cryptoadmin.appserver.storageapi.CCUserTables;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.UserPropertiesStorageApi;
import com.drarinor.utilities.CCUUIDHexGenerator;
import com.drarinor.utilities.CCUniqueMsgId;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

public class MigrateUserTable {
	private final static CCUniqueMsgId umiStdMsgNo
		= new CCUniqueMsgId("999", "999", "999");
	 
	private DatabaseConnectionManager connectManager = null;
	
    private ConfigurationStorageApi configApi;
	private UserPropertiesStorageApi userPropertiesApi;
	private ConfigAndStatus configNStatus;
	private static String sm_strSelect1Stmt; 
	private static String sm_strUpdate1Stmt;
    private boolean isJDBC = true;
	
	static {
		// Field 1 supplies the name column that both statements key on, and field 14 the uid
		// column that the update sets.
		CCTableFields userTableFields =
			CCUserTables.getInstance().getTableFields();
		String strUserTableNamePK =
			userTableFields.getField(1).getName();
		String strUserTableUIDPK =
			userTableFields.getField(14).getName();
		
		sm_strSelect1Stmt          = new StringBuffer().
			append("select ").
			append(strUserTableNamePK).
			append(" from ").
			append(CCUserTables.getInstance().getTableName()).toString();
		
		// The result has the form "update T set U = ? where N = ?", so parameter 1 is the uid and
		// parameter 2 the user name, as updateUserUid binds them.
		sm_strUpdate1Stmt          = new StringBuffer().
			append("update ").
			append(CCUserTables.getInstance().getTableName()).
			append(" set ").
			append(strUserTableUIDPK).
			append(" = ? where ").
			append(strUserTableNamePK).
			append(" = ?").toString();
	}
	
	/**
	 * Constructor.
	 * Configures the DatabaseConnectionManager with the user database properties
	 * 		and initializes the storage APIs.
	 * @throws CCStorageException - creation failure of the storage layer
	 */
	public MigrateUserTable(Properties properties) throws CCStorageException {
		// The "User" manager serves the schema changes, the name query and the uid updates alike.
		setConnectManager(new DatabaseConnectionManager(properties.getProperty("User","")));
		initialize(properties);
	}

	
	/**
	 * Initialize the storage APIs and determine whether the database is JDBC.
	 * @throws CCStorageException - initialization failure in the storage layer
	 */
	private void initialize(Properties dbConnectProps) throws CCStorageException {
		setUserPropertiesApi((UserPropertiesStorageApi) StorageFactory.getStorageApi(49, dbConnectProps.getProperty("UserProperties","")));
		setConfigApi((ConfigurationStorageApi) StorageFactory.getStorageApi(2, dbConnectProps.getProperty("Configuration","")));
		setConfigNStatus(new ConfigAndStatus(dbConnectProps.getProperty("Configuration","")));
    	
    	// A missing "type" counts as jdbc, and the match ignores case.
    	String str = getConnectManager().getDatabaseProperties().getProperty("type", "jdbc");
    	if (str.equalsIgnoreCase("jdbc")) {
    		isJDBC = true;
    	} else {
    		isJDBC = false;
    	}
	}
	
	/**
	 * Creates the user properties table and, for JDBC databases, migrates the user table structure.
	 * 
	 * @throws CCStorageException - failure in the storage layer
	 */
	public void start() throws CCStorageException {
		try {
			// Every exception is caught here, runtime ones included, so a failed table creation
			// never stops the user table migration.
			getUserPropertiesApi().createTable();
		} catch (Exception sqlE) {
			System.err.println("Warning --- " + sqlE.getMessage());
		}
		// Non-JDBC stores skip all user table changes; only the properties table is attempted.
		if (isJDBC) {
			String columnSQL = DatabaseConnectionManager.generateAddTableColumnSQL(CCUserTables.getInstance().getTableName(), CCField.sm_fUId);
			getConnectManager().excuteSQLCommand(columnSQL);
	    	
			// Names are read after the uid column exists, so every existing row can be updated.
			ArrayList users = retrieveAllUsers();
			updateAllUsersUid(users);
	    	
			// Altered only after each row has a generated uid.
			String columnSQL2 = DatabaseConnectionManager.generateAlterTableColumnSQL(CCUserTables.getInstance().getTableName(), CCField.sm_fUId, connectManager.getDatabaseType());
			getConnectManager().excuteSQLCommand(columnSQL2);
			
			// Create an unique index with ccuid attribute of the User table
			CCIndex indexdef = new CCIndex ("CCUId",true);    
			indexdef.addField(CCField.sm_fUId);
			String indexSQL = DatabaseConnectionManager.generateIndexDefn(CCUserTables.getInstance().getTableName(), indexdef);
			getConnectManager().excuteSQLCommand(indexSQL);
		
			columnSQL = DatabaseConnectionManager.generateAddTableColumnSQL(CCUserTables.getInstance().getTableName(), CCField.sm_fStaticPasswdStartDate);
			getConnectManager().excuteSQLCommand(columnSQL);
			// The default is set right after the column is added, so the two steps must stay
			// paired.
			getConnectManager().excuteSQLCommand(DatabaseConnectionManager.generateSetDefaultColumnSQL(CCUserTables.getInstance().getTableName(), CCField.sm_fStaticPasswdStartDate, "00000000000000"));
			
			columnSQL = DatabaseConnectionManager.generateAddTableColumnSQL(CCUserTables.getInstance().getTableName(), CCField.sm_fStaticPasswdEndDate);
			getConnectManager().excuteSQLCommand(columnSQL);
			getConnectManager().excuteSQLCommand(DatabaseConnectionManager.generateSetDefaultColumnSQL(CCUserTables.getInstance().getTableName(), CCField.sm_fStaticPasswdEndDate, "00000000000000"));
		}
	}
	/**
	 * A new generator is made for each user, and each user gets one update statement. An empty
	 * list does nothing. The first failing update throws and leaves later users without a uid.
	 */
	public void updateAllUsersUid(ArrayList users) throws CCStorageException {
		for (int nCnt=0; nCnt<users.size();nCnt++) {
			updateUserUid((String)users.get(nCnt), new CCUUIDHexGenerator().generate());
		}		
		
	}
	
	/**
	 * Updates the uid field of the user with the given user name.
	 * 
	 * @param  userName - the user name to query on
	 * @param  userUid - the new uid
	 * @throws CCStorageException - update failure in storage layer
	 */
	private void updateUserUid(String userName, String userUid)
												throws CCStorageException {
		PreparedStatement pstmt = null;
		try {
			// Connect is called for every user, and the statement is closed in the finally block
			// even when the update fails.
			getConnectManager().connect();
			pstmt = getConnectManager().getConnection().prepareStatement(sm_strUpdate1Stmt);
			pstmt.setString(1, userUid);
			pstmt.setString(2, userName);
			pstmt.executeUpdate();
		} catch (SQLException sqlE) {
			// The SQLException is wrapped with the user name, so the failing row can be told
			// apart.
			throw new CCStorageException(umiStdMsgNo,
					new StringBuffer().append("Couldn't retrieve user with user name '").append(userName).append("'.").toString(),
					sqlE);
		} finally {
			getConnectManager().close(pstmt, null);
		}
	}

	/**
	 * Retrieves all user names
	 * 
	 * @return ArrayList - an array of user names
	 * @throws CCStorageException - retrievel failure in storage layer
	 */
	public ArrayList retrieveAllUsers() throws CCStorageException {
		// The name column is read by the field-1 name, the same one the select names. An empty
		// table yields an empty list. The statement and result set are closed after the list is
		// built, on success or failure.
		PreparedStatement pstmt = null;
		ResultSet rsltSet = null;
		try {
			getConnectManager().connect();
			pstmt = getConnectManager().getConnection().prepareStatement(sm_strSelect1Stmt);
			rsltSet = pstmt.executeQuery();
			ArrayList userNames = new ArrayList(); 
			while (rsltSet.next()) {
				userNames.add(rsltSet.getString(CCUserTables.getInstance().getTableFields().getField(1).getName())); 
			}
			return userNames;
		} catch (SQLException sqlE) {
			throw new CCStorageException(umiStdMsgNo,
					"All UserNames retrieval failed.",
					sqlE);
		} finally {
			getConnectManager().close(pstmt, rsltSet);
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
    public UserPropertiesStorageApi getUserPropertiesApi() {
        return userPropertiesApi;
    }
    public void setUserPropertiesApi(UserPropertiesStorageApi userPropertiesApi) {
        this.userPropertiesApi = userPropertiesApi;    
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

}
