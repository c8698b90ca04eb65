package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x;

import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62.DatabaseConnectionManager;
import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTableFields;
import com.drarinor.cryptoadmin.appserver.storageapi.CCUserTables;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.UserPropertiesStorageApi;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.FileInputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Creates the user properties table and adds the static password start and end date fields to the ccUser Table
 *
 */
public class MigrateUserTable6x
{
// Constants

    private static final CCUniqueMsgId umiStdMsgNo = new CCUniqueMsgId("999", "999", "999");

    // Member Variables

    // Database Properties
    private DatabaseConnectionManager connectManager         = null;

    // StorageApi Obect
    private ConfigurationStorageApi   configApi;

    private UserPropertiesStorageApi  userPropertiesApi;

    // Helper Class objects - Wrappers for StorageApi objects
    private ConfigAndStatus           configNStatus;

    private static String             sm_strSelect1Stmt;

    private static String             sm_strUpdate1Stmt;

    private boolean                   isJDBC                   = true;

    /**
     * Runs once when the class loads. User table field 1 gives the user name column and field 14
     * gives strStdAttr3Field. The update binds its new value first and the user name second. An
     * exception here fails class initialization.
     */
    static
    {
        CCTableFields tbf = CCUserTables.getInstance().getTableFields();
        String strUserNameField = tbf.getField(1).getName();
        String strStdAttr3Field = tbf.getField(14).getName();

        sm_strSelect1Stmt = "select " + strUserNameField + " from " + CCUserTables.getInstance().getTableName();
        sm_strUpdate1Stmt = "update " + CCUserTables.getInstance().getTableName() + " set " + strStdAttr3Field
                + " = ? where " + strUserNameField + " = ?";
    }

// Constructors

    /**
     * Constructor. Sets up storage api objects for use.
     * 
     * @param databaseProperties
     *            Database connection properties.
     * 
     * @throws CCStorageException
     */
    public MigrateUserTable6x
            (Properties databaseProperties)
            throws CCStorageException
    {
    	// Make a connection manager
        setConnectManager(new DatabaseConnectionManager(databaseProperties.getProperty("User", "")));
        
        // The properties are not stored. initialize reads the "UserProperties" and "Configuration"
        // entries, and each missing entry becomes an empty string.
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
        // Set up user properties Api
        setUserPropertiesApi((UserPropertiesStorageApi) StorageFactory.getStorageApi
                              (49, databaseProperties.getProperty("UserProperties", "")));

        setConfigApi((ConfigurationStorageApi) StorageFactory.getStorageApi
                              (2, databaseProperties.getProperty("Configuration", "")));

        setConfigNStatus(new ConfigAndStatus(databaseProperties.getProperty("Configuration", "")));

        // see if we are using JDBC
        if (getConnectManager().getDatabaseProperties()
                .getProperty("type", "jdbc").equalsIgnoreCase("jdbc"))
        {
            // Reached when the User connection's type is missing or equals jdbc in any case.
            isJDBC = true;
        }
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

        // Any exception from creating the properties table, of any type, is printed only as a
        // warning, and the column changes below still run. When the database is not jdbc, this
        // table is the only change made.
        try
        {
            getUserPropertiesApi().createTable();
        }
        catch (Exception ccse)
        {
            System.err.println("Warning --- " + ccse.getMessage());
        }

        // the new date fields get an all-zero default date for existing users
        if (isJDBC)
        {
            // The same fourteen-digit value is the default for both date columns.
            String strDefaultDate = "00000000000000";

            // create the first new field...Startdate
            String strSQLCommand = DatabaseConnectionManager.generateAddTableColumnSQL(
                    CCUserTables.getInstance().getTableName(), CCField.sm_fStaticPasswdStartDate);

            // Each column is added before its default is set, because the default statement
            // targets a column that must already exist. These calls are not caught, so the first
            // failure skips the remaining steps and propagates from start.
            getConnectManager().excuteSQLCommand(strSQLCommand);

            strSQLCommand = DatabaseConnectionManager.generateSetDefaultColumnSQL(
                                          CCUserTables.getInstance().getTableName(),
                                          CCField.sm_fStaticPasswdStartDate, strDefaultDate);

            getConnectManager().excuteSQLCommand(strSQLCommand);

            // now create the second, EndDate
            strSQLCommand = DatabaseConnectionManager.generateAddTableColumnSQL(
                                           CCUserTables.getInstance().getTableName(),
                                           CCField.sm_fStaticPasswdEndDate);

            getConnectManager().excuteSQLCommand(strSQLCommand);

            strSQLCommand = DatabaseConnectionManager.generateSetDefaultColumnSQL(
                                           CCUserTables.getInstance().getTableName(),
                                           CCField.sm_fStaticPasswdEndDate, strDefaultDate);

            getConnectManager().excuteSQLCommand(strSQLCommand);
        }
    }

    /**
     * 
     * Retrieve a list of Users from the database, without converting them to a "Real" user, but only leaving them as data strings
     * 
     * @throws CCStorageException
     */
    public ArrayList retrieveAllUsers
            ()
            throws CCStorageException
    {
        PreparedStatement pstmt = null;

        ResultSet rs = null;

        try
        {
            // Opens the connection here. The finally block releases the statement and result set
            // even when the query fails.
            getConnectManager().connect();

            pstmt = getConnectManager().getConnection().prepareStatement(sm_strSelect1Stmt);

            rs = pstmt.executeQuery();

            // get a list of Strings back instead real User objects here
            ArrayList arrList = new ArrayList();

            while (rs.next())
            {
                // Reads the column by the same field 1 name used to build the select, so names
                // come back as plain strings in database order. An empty table gives an empty
                // list.
                arrList.add(rs.getString(CCUserTables.getInstance().getTableFields().getField(1).getName()));

            } // end while

            return arrList;
        }
        catch (SQLException se)
        {
            // SQL failures are rethrown with the standard message id and the original exception as
            // the cause. The finally block still closes the statement and result set.
            throw new CCStorageException(umiStdMsgNo, "All UserNames retrieval failed.", se);
        }
        finally
        {
            // make sure the connection gets closed.
            getConnectManager().close(pstmt, rs);
        }
    }

// Accessor Methods

    private ConfigurationStorageApi getConfigApi
            ()
    {
        return configApi;
    }

    private void setConfigApi
            (ConfigurationStorageApi configApi)
    {
        this.configApi = configApi;
    }

    public UserPropertiesStorageApi getUserPropertiesApi
            ()
    {
        return userPropertiesApi;
    }

    public void setUserPropertiesApi
            (UserPropertiesStorageApi userPropertiesApi)
    {
        this.userPropertiesApi = userPropertiesApi;
    }

    private ConfigAndStatus getConfigNStatus
            ()
    {
        return configNStatus;
    }

    private void setConfigNStatus
            (ConfigAndStatus configNStatus)
    {
        this.configNStatus = configNStatus;
    }

	public DatabaseConnectionManager getConnectManager() {
		return connectManager;
	}

	public void setConnectManager(DatabaseConnectionManager connectManager) {
		this.connectManager = connectManager;
	}
	
    /**
     * Runs the migration on its own, using DbConfig.upgrade.ldap.properties from the working
     * directory. Because start rethrows column failures, any exception ends the run with a printed
     * stack trace.
     */
    public static void main(String[] arg) {
    	try
        {
            Properties p = new Properties();
            FileInputStream fis = new FileInputStream("DbConfig.upgrade.ldap.properties");
            try
            {
                p.load(fis);
            }
            finally
            {
                fis.close();
            }
            MigrateUserTable6x mu = new MigrateUserTable6x(p);
            mu.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
