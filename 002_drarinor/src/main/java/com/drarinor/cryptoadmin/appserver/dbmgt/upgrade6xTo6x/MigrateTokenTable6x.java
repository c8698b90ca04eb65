package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x;

import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.DatabaseConnectionManager;
import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenTables;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.FileInputStream;
import java.util.Properties;

/**
 *
 * Adds the disconnected authentications column to the token table.
 *
 */
public class MigrateTokenTable6x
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
    public MigrateTokenTable6x
            (Properties databaseProperties)
            throws CCStorageException
    {
    	// Make a connection manager
        setConnectManager(new DatabaseConnectionManager(databaseProperties.getProperty("User", "")));
        
        // The connection manager comes from the "User" entry. The full properties are kept because
        // start may need the "Token" entry later.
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
        // Set up User Api
        setUserApi((UserStorageApi) StorageFactory.getStorageApi(16,
                                                                 databaseProperties.getProperty("User", ""),
                                                                 databaseProperties));

        // Set up Container Api Object for JDBC work
        setContainerApi((ContainerStorageApi) StorageFactory.getStorageApi(18,
                                                                           databaseProperties.getProperty("Group", ""),
                                                                           databaseProperties));

        // Set up Token Api JDBC database
        setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(13,
                                                                           databaseProperties.getProperty("Token", "")));

        // The storage api objects above use the caller's properties. After the next assignment the
        // parameter refers to the connection manager's properties instead.
        setConfigNStatus(new ConfigAndStatus(databaseProperties.getProperty("Configuration", "")));

        // get the database type and see if we are a jdbc table
        databaseProperties = getConnectManager().getDatabaseProperties();

        // The type is read from the connection manager's properties. A missing type counts as
        // jdbc, and the comparison ignores case, so "JDBC" also counts.
        if (databaseProperties.getProperty("type", "jdbc").equalsIgnoreCase("jdbc"))
            isJDBC = true;
        else
            isJDBC = false;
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

	        String strSQLCommand = DatabaseConnectionManager.generateAddTableColumnSQL(
	                                           CCTokenTables.getInstance().getTableName(),
	                                           CCField.sm_fDisconnectedAuths);
	        
	        // When the User database is not jdbc, the column is added through a new manager built
	        // from the "Token" entry. That manager stays in connectManager after start returns.
	        if (!isJDBC)  // an odd case where the token table is on a different database
	        {
	            // Make a connection manager
                setConnectManager(new DatabaseConnectionManager(dbConnectProps.getProperty("Token", "")));

                strSQLCommand = DatabaseConnectionManager.generateAddTableColumnSQL(
                                                   CCTokenTables.getInstance().getTableName(),
                                                   CCField.sm_fDisconnectedAuths);

	        }
       
	        // A failure to add the column is printed and not rethrown, so start returns normally
	        // either way.
	        try
	        {
	            getConnectManager().excuteSQLCommand(strSQLCommand);
	        }
            catch (CCStorageException ccse)
            {
                System.out
                        .println("Error on Altering ccToken Table structure: ");
                ccse.printStackTrace();
            }
        
    }

// Accessor Methods
    private ConfigurationStorageApi getConfigApi
            ()
    {
        return this.configApi;
    }

    private void setConfigApi
            (ConfigurationStorageApi configApi)
    {
        this.configApi = configApi;
    }

    /**
     * @return Returns the userApi.
     */
    public UserStorageApi getUserApi
            ()
    {
        return userApi;
    }

    /**
     * @param userApi
     *            The userApi to set.
     */
    public void setUserApi
            (UserStorageApi userApi)
    {
        this.userApi = userApi;
    }

    /**
     * @return Returns the containerApi.
     */
    public ContainerStorageApi getContainerApi
            ()
    {
        return containerApi;
    }

    /**
     * @param containerApi
     *            The containerApi to set.
     */
    public void setContainerApi
            (ContainerStorageApi containerApi)
    {
        this.containerApi = containerApi;
    }

    /**
     * @return Returns the tokenApi.
     */
    public TokenStorageApi getTokenApi
            ()
    {
        return tokenApi;
    }

    /**
     * @param tokenApi
     *            The tokenApi to set.
     */
    public void setTokenApi
            (TokenStorageApi tokenApi)
    {
        this.tokenApi = tokenApi;
    }

    private ConfigAndStatus getConfigNStatus
            ()
    {
        return this.configNStatus;
    }

    private void setConfigNStatus
            (ConfigAndStatus configNStatus)
    {
        this.configNStatus = configNStatus;
    }

	public DatabaseConnectionManager getConnectManager() {
		return connectManager;
	}

	/**
	 * Replacing the manager changes which database start sends its SQL to.
	 */
	public void setConnectManager(DatabaseConnectionManager connectManager) {
		this.connectManager = connectManager;
	}

	public void setDbConnectProps(Properties props) {
		dbConnectProps = props;
	}
	
    /**
     * Runs the migration on its own, using DbConfig.upgrade.ldap.properties from the working
     * directory. "123" is printed only if start returns. Any exception is only printed as a stack
     * trace.
     */
    public static void main(String[] arg) {
    	try
        {
            Properties dbConnectProps = new Properties();
            FileInputStream propsIn = new FileInputStream("DbConfig.upgrade.ldap.properties");
            try
            {
                dbConnectProps.load(propsIn);
            }
            finally
            {
                propsIn.close();
            }
            MigrateTokenTable6x upgrader = new MigrateTokenTable6x(dbConnectProps);
            upgrader.start();
            System.out.println ("123");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
