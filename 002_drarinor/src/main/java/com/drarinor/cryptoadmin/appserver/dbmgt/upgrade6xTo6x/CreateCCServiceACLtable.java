/*
 * Creates the service ACL table through a ServiceStorageApi that StorageFactory returns for code
 * 54 and the "ServiceACL" property. The constructor builds that API, so start can run right after
 * construction. Storage failures from createTable come back as message-tagged CCStorageException
 * types. main loads connection properties from a file in the working directory, builds the object
 * and calls start.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.ServiceStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * This class is responsible for creating the Service ACL table used by the
 * CRYPTOAdmin application.
 * 
 */
public class CreateCCServiceACLtable
{
// Constants

    // Error Message Constants.

    private static final String CCMSG_ID_MANAGEMENT_ERROR_1 = "001";

    private static final String CCMSG_ID_MANAGEMENT_ERROR_2 = "002";

    private static final String CCMSG_ID_UNKNOWN_FUNCTION   = "003";

    /**
     * The three message ids share their first two parts and differ only in the third, which comes
     * from the constants above.
     */
    private static final CCUniqueMsgId umiManagementError1      = new CCUniqueMsgId("007", "036", CCMSG_ID_MANAGEMENT_ERROR_1);

    private static final CCUniqueMsgId umiManagementError2      = new CCUniqueMsgId("007", "036", CCMSG_ID_MANAGEMENT_ERROR_2);

    private static final CCUniqueMsgId umiUnknownFunction       = new CCUniqueMsgId("007", "036", CCMSG_ID_UNKNOWN_FUNCTION);

// Member Variables

    // Database Properties
    private Properties databaseProperties  = null;

    // StorageApi Objects
    private ServiceStorageApi serviceApi;

// Constructors
    /**
     * Constructor. Sets up storage api objects for use.
     *
     * @param   databaseProperties              Database connection properties.
     *
     * @throws  CCStorageException
     */
    public CreateCCServiceACLtable
        (Properties databaseProperties)
        throws CCStorageException
    {
        initialize(databaseProperties);
    }

    /**
     * Sets up storage api objects for use.
     *
     * @param   databaseProperties              Database connection properties.
     *
     * @throws  CCStorageException
     */
    private void initialize
        (Properties databaseProperties)
        throws CCStorageException
    {
        // A missing "ServiceACL" property passes an empty string to the factory; the cast throws
        // ClassCastException out of the constructor if the returned API is not a
        // ServiceStorageApi.
        setServiceApi((ServiceStorageApi) StorageFactory.getStorageApi(54,
                                                                           databaseProperties.getProperty("ServiceACL", "")));
    }

// Instance Methods

    /*
     * 
     * Connects to the database and start upgrade process.
     *
     * @throws CCStorageException
     */
    public void start
		()
	    throws CCStorageException
    {
	    try
        {
            // JDBC failures are rewrapped with the original exception kept as the cause. Any other
            // CCStorageException, or any other exception, becomes a new CCStorageException with no
            // cause attached, so the first error's details are lost.
            getServiceApi().createTable();
        }
        catch (CCJDBCStorageException ccse)
        {
            throw new CCJDBCStorageException(umiManagementError2, "Failed to create Service ACL database.", ccse);
        }
	    catch (CCStorageException ccse)
	    {
	        throw new CCStorageException(umiUnknownFunction,"Unknown management function.");
	    }
	    catch (Exception e)
	    {
	        throw new CCStorageException(umiManagementError1, "Failed to create Service ACL database.");
        }

    }

// Accessor Methods

    private ServiceStorageApi getServiceApi
        ()
    {
        return this.serviceApi;
    }

    private void setServiceApi
        (ServiceStorageApi serviceApi)
    {
        this.serviceApi = serviceApi;
    }

    public static void main
    (String[] args)
    {
        try
        {
            Properties dbConnectProps = new Properties();
            FileInputStream propsStream = new FileInputStream("DbConfig.upgrade.ldap.properties");
            // The finally block closes the stream even when load throws.
            try
            {
                dbConnectProps.load(propsStream);
            }
            finally
            {
                propsStream.close();
            }
            // Loaded properties go straight to the constructor, so the "ServiceACL" entry must be
            // in that file.
            CreateCCServiceACLtable upgrader = new CreateCCServiceACLtable(dbConnectProps);
            upgrader.start();
        }
        catch (Exception e)
        {
            // Every failure, from the file read to table creation, is only printed here; main
            // still returns normally.
            e.printStackTrace();
        }
    }

}
