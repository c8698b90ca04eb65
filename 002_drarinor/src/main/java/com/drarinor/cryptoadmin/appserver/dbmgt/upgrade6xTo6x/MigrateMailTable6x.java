package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x;

import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.DatabaseConnectionManager;
import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCMailTables;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

/**
 *
 * Alters the reply-to column of the mail table.
 *
 */
public class MigrateMailTable6x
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
    public MigrateMailTable6x
            (Properties databaseProperties)
            throws CCStorageException
    {
    	// Make a connection manager
        setConnectManager(new DatabaseConnectionManager(databaseProperties.getProperty("TokenTemplate", "")));
        // The connection manager was set above from the "TokenTemplate" entry, and start runs its
        // SQL through it, so the mail table is altered on that database.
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
    	// The statement alters the existing reply-to column, using the database type reported by
    	// the connection manager. It is built outside the try, so a failure while building it
    	// propagates from start instead of being printed.
    	String strSQLCommand = DatabaseConnectionManager.generateNewAlterTableColumnSQL(
                                           CCMailTables.getInstance().getTableName(),
                                           CCField.sm_fReplyTo,
                                           connectManager.getDatabaseType(),true);
        try
        {
            getConnectManager().excuteSQLCommand(strSQLCommand);

        }
        catch (CCStorageException ccse)
        {
            // A failed ALTER is printed and then rethrown, so a caller can tell whether the
            // column changed.
            System.out
                    .println("Error on Altering ccMail Table structure: ");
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
