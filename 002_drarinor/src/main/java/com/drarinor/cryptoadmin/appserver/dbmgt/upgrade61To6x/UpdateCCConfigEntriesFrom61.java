package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To6x;

import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;

import java.util.Properties;

/**
 * This class is responsible for upgrading configuration entries used by the
 * CRYPTOAdmin application.
 * 
 */
public class UpdateCCConfigEntriesFrom61
{
// Member Variables

    // Database Properties
    private Properties              databaseProperties  = null;

    // StorageApi Objects
    private ConfigurationStorageApi configApi;

    // Helper Class objects - Wrappers for StorageApi objects
    private ConfigAndStatus         configNStatus;

// Constructors

    /**
     * Constructor. Sets up storage api objects for use.
     *
     * @param   databaseProperties              Database connection properties.
     *
     * @throws  CCStorageException
     */
    public UpdateCCConfigEntriesFrom61
        (Properties databaseProperties)
        throws CCStorageException
    {
        // All setup happens in the constructor, so a storage failure surfaces here as
        // CCStorageException and no instance is returned. A null properties object fails with
        // NullPointerException.
        initialize(databaseProperties);
    }

    /**
     * Sets up storage api objects for use.
     *
     * @param       databaseProperties              Database connection properties.
     *
     * @throws      CCStorageException
     */
    private void initialize
        (Properties databaseProperties)
        throws CCStorageException
    {
        // Both the storage api and the ConfigAndStatus wrapper come from the same "Configuration"
        // entry. A missing entry is passed on as an empty string, not null.
        setConfigApi((ConfigurationStorageApi)StorageFactory.getStorageApi(2,
                                                                           databaseProperties.getProperty("Configuration", "")));
        setConfigNStatus(new ConfigAndStatus(databaseProperties.getProperty("Configuration", "")));
    }

// Instance Methods

    /**
     *
     * Sets the auto deployment configuration entries.
     *
     * @throws CCStorageException
     */
    public void start
		()
	    throws CCStorageException
    {
        // The properties object holds only the host name entry, set to "localhost", so the call
        // writes that single key for the auto deployment section.
        Properties props = new Properties();
        props.setProperty("BlackBerry.Host.Name", "localhost");
	    try
        {
            getConfigNStatus().setConfigurationProperties
                                    ("CRYPTODeploy.AutoDeployment", props);
        }
        catch (CCStorageException ccse)
        {
            throw ccse;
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

}
