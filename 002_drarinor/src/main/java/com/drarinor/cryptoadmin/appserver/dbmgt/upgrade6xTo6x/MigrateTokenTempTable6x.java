package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x;

import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.DatabaseConnectionManager;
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

/**
 *
 * Adds the disconnected authentications column to the token template table.
 *
 */
public class MigrateTokenTempTable6x
{

// Member Variables

    private static final CCUniqueMsgId   umiStdMsgNo = new CCUniqueMsgId("999", "999", "999");

    // Database Properties
    private DatabaseConnectionManager    connectManager           = null;

    private Properties                   dbConnectProps           = null;

    // StorageApi Objects
    private ContainerStorageApi          containerApi;

    private ConfigurationStorageApi      configApi;

    // Helper Class objects - Wrappers for StorageApi objects
    private ConfigAndStatus              configNStatus;

    private UserStorageApi               userApi;

    private TokenStorageApi              tokenApi;

    private boolean                      isJDBC                   = true;

// Constructors

    /**
     * Constructor. Sets up storage api objects for use.
     * 
     * @param databaseProperties
     *            Database connection properties.
     * 
     * @throws CCStorageException
     */
    public MigrateTokenTempTable6x
            (Properties databaseProperties)
            throws CCStorageException
    {
    	// Make a connection manager
        setConnectManager(new DatabaseConnectionManager(databaseProperties.getProperty("TokenTemplate", "")));
        // The connection manager comes from the "TokenTemplate" entry, so the column is added on
        // that database.
        setDbConnectProps(databaseProperties);
        initialize(databaseProperties);
    }

    /**
     * Sets up storage api objects for use.
     * 
     * @param databaseProperties
     *            Database connection properties.
     * 
     * @throws CCStorageException
     */
    private void initialize
            (Properties databaseProperties)
            throws CCStorageException
    {
        // get the database properties from the connection manager
        databaseProperties = getConnectManager().getDatabaseProperties();

    }

    /**
     * 
     * Connects to the database and start upgrade process.
     * 
     * @throws CCStorageException
     */
    public void start
            ()
            throws CCStorageException
    {

	        // There is no non-jdbc branch here. The manager built in the constructor is always the
	        // one used.
	        String strSQLCommand = DatabaseConnectionManager.generateAddTableColumnSQL(
	                                           CCTokenTemplateTables.getInstance().getTableName(),
	                                           CCField.sm_fDisconnectedAuths);
	        

	        // A failure to add the column is printed and then passed on to the caller, so the
	        // upgrade does not continue as if it had succeeded.
	        try
	        {
	            getConnectManager().excuteSQLCommand(strSQLCommand);
	        }
            catch (CCStorageException ccse)
            {
                System.out
                        .println("Error on Altering ccTokenTemplate Table structure: ");
                ccse.printStackTrace();
                throw ccse;
            }
        
    }

	public DatabaseConnectionManager getConnectManager() {
		return connectManager;
	}

	public void setConnectManager(DatabaseConnectionManager connectManager) {
		this.connectManager = connectManager;
	}

	public void setDbConnectProps(Properties props) {
		dbConnectProps = props;
	}

}
