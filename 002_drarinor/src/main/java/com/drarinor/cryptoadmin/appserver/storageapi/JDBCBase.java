package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSearch;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCFieldValidationException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * JDBCBase handles common JDBC base level functionality.
 * This is used by all classes in the JDBC Storage API
 * and performs basic functions such as connecting to the
 * database.
 */
public class JDBCBase extends StorageBase implements Serializable {
    /**
     * Valid base characters for a general string type.
     */
    private static final String sm_strValidChars = " _=\\@#!%&*()'-.";

    /**
     * Valid base characters for a name string.
     */
    private static final String sm_strValidNameChars = " _/,=@#!%&*()'-.";

    /**
     * Valid base characters for a userId.
     */
    private static final String sm_strValidUserIdChars = " _=@#!%&*()'-.";


    /**
     * Type of database detected (shared by all instances).
     */
    private static JDBCDatabaseType m_databaseType; 
    
    private String m_strApiType;

    /**
     * Bean mode -- the name of the data source to use.
     */
    private String m_strDataSource;

    /**
     * File mode -- the name of the properties file.
     */
    private String m_strPropFileName;

    /**
     * File mode -- the properties to use for the database connection.
     */
    private Properties m_databaseProperties;

    /**
     * Does this object run in bean or non-bean mode?
     */
    private boolean m_bBeanMode;

    /**
     * Is this instance bean mode but a local lookup ?
     */
    private boolean m_beanLookup = false;

    /**
     * Bean mode -- the properties and trace-log bean for this installation.
     */
    private CCBeanCommon m_beanCommon;

    /**
     * The connection to the database.
     */
    private Connection m_connection;

    /**
     * Name of the database product (e.g. "Oracle").
     */
    private String m_strDatabaseName;

    /**
     * Version of the database product (e.g. "8.1.5").
     */
    private String m_strDatabaseVersion;

    /**
     * Name of the driver provider (e.g. "Oracle").
     */
    private String m_strDriverName;

    /**
     * Version of the driver (e.g. "8.1.5").
     */
    private String m_strDriverVersion;

    /**
     * The database type for very long strings (e.g. "LONG RAW").
     */
    private String m_strLongVarChar;

    /**
     * The value for very short strings (e.g. "VARCHAR2").
     */
    private String m_strVarChar;

    /**
     * The maximum size allowed for a VARCHAR (e.g. 2000).
     */
    private int m_nMaxVarChar;

    /**
     * The maximum size allowed for a long string (e.g. 2000000000).
     */
    private int m_nMaxLongVarChar;

    /**
     * Does the specification of the length of the long string column maximum
     * length need to follow the string specification keyword (e.g. VARCHAR2)?
     */
    private boolean m_bLVCLengthSpecifier;

    /**
     * If long strings are handled via binary fields, does this mean that
     * they have to be manipulated via a stream?
     */
    private boolean m_bLongVarCharIsBinary;

    /**
     * The context in which this object is running
     */
    private InitialContext m_ctx;

    /**
     * Unique message ID prefix for messages from this class.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "001");

    /**
     * Message number for throwing an exception - 001
     */
    private static final String CCMSG_ID_CREATE_FAILURE_1 = "001";

    /**
     * Message number for throwing an exception - 001
     */
    private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";

    /**
     * Message number for throwing an exception - 002
     */
    private static final String CCMSG_ID_CONSTRUCTOR_FAILURE_1 = "002";

    /**
     * Message number for throwing an exception - 003
     */
    private static final String CCMSG_ID_CONSTRUCTOR_FAILURE_2 = "003";

    /**
     * Message number for throwing an exception - 004
     */
    private static final String CCMSG_ID_CONSTRUCTOR_FAILURE_3 = "004";

    /**
     * Message number for throwing an exception - 005
     */
    private static final String CCMSG_ID_CONNECTION_FAILURE_1 = "005";

    /**
     * Message number for throwing an exception - 006
     */
    private static final String CCMSG_ID_CONNECTION_FAILURE_2 = "006";

    /**
     * Message number for throwing an exception - 007
     */
    private static final String CCMSG_ID_CONNECTION_FAILURE_3 = "007";

    /**
     * Message number for throwing an exception - 008
     */
    private static final String CCMSG_ID_CONNECTION_FAILURE_4 = "008";

    /**
     * Message number for throwing an exception - 009
     */
    private static final String CCMSG_ID_DELETE_1 = "009";

    /**
     * Message number for throwing an exception - 010
     */
    private static final String CCMSG_ID_DELETE_2 = "010";

    /**
     * Message number for throwing an exception - 011
     */
    private static final String CCMSG_ID_DELETE_3 = "011";

    /**
     * Message number for throwing an exception - 012
     */
    private static final String CCMSG_ID_DELETE_4 = "012";


    /**
     * Message number for throwing an exception - 013
     */
    private static final String CCMSG_ID_DELETE_5 = "013";

    /**
     * Message number for throwing an exception - 014
     */
    private static final String CCMSG_ID_DELETE_6 = "014";

    /**
     * Message number for throwing an exception - 015
     */
    private static final String CCMSG_ID_DELETE_7 = "015";

    /**
     * Message number for throwing an exception - 016
     */
    private static final String CCMSG_ID_METADATA_1 = "016";

    /**
     * Message number for throwing an exception - 017
     */
    private static final String CCMSG_ID_METADATA_2 = "017";

    /**
     * Message number for throwing an exception - 018
     */
    private static final String CCMSG_ID_CREATE_TABLE_FAILURE = "018";

    /**
     * Message number for throwing an exception - 019
     */
    private static final String CCMSG_ID_CREATE_1 = "019";

    /**
     * Message number for throwing an exception - 020
     */
    private static final String CCMSG_ID_CREATE_2 = "020";

    /**
     * Message number for throwing an exception - 021
     */
    private static final String CCMSG_ID_CREATE_3 = "021";

    /**
     * Message number for throwing an exception - 022
     */
    private static final String CCMSG_ID_CREATE_4 = "022";

    /**
     * Message number for throwing an exception - 023
     */
    private static final String CCMSG_ID_CREATE_5 = "023";

    /**
     * Message number for throwing an exception - 024
     */
    private static final String CCMSG_ID_CREATE_6 = "024";

    /**
     * Message number for throwing an exception - 025
     */
    private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "025";

    /**
     * Message number for throwing an exception - 026
     */
    private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "026";

    /**
     * Message number for throwing an exception - 027
     */
    private static final String CCMSG_ID_RETRIEVE_FAILURE_3 = "027";

    /**
     * Message number for throwing an exception - 028
     */
    private static final String CCMSG_ID_RETRIEVE_FAILURE_4 = "028";

    /**
     * Message number for throwing an exception - 029
     */
    private static final String CCMSG_ID_RETRIEVE_FAILURE_5 = "029";

    /**
     * Message number for throwing an exception - 030
     */
    private static final String CCMSG_ID_RETRIEVE_FAILURE_6 = "030";

    /**
     * Message number for throwing an exception - 031
     */
    private static final String CCMSG_ID_RETRIEVE_FAILURE_7 = "031";

    /**
     * Message number for throwing an exception - 032
     */
    private static final String CCMSG_ID_RETRIEVE_FAILURE_8 = "032";

    /**
     * Message number for throwing an exception - 033
     */
    private static final String CCMSG_ID_RETRIEVE_FAILURE_9 = "033";

    /**
     * Message number for throwing an exception - 034
     */
    private static final String CCMSG_ID_RETRIEVE_FAILURE_10 = "034";

    /**
     * Message number for message - 035
     */
    private static final String CCMSG_ID_COUNT_FAILURE_1 = "035";

    /**
     * Message number for message - 036
     */
    private static final String CCMSG_ID_COUNT_FAILURE_2 = "036";

    /**
     * Message number for message - 037
     */
    private static final String CCMSG_ID_CONNECTION_FAILURE_5 = "037";

    /**
     * Message number for message - 038
     */
    private static final String CCMSG_ID_NAME_FAILURE = "038";

    /**
     * Message number for message - 039
     */
    private static final String CCMSG_ID_USERID_FAILURE = "039";

    /**
     * Message number for message - 040
     */
    private static final String CCMSG_ID_GROUP_FAILURE = "040";

    /**
     * Message number for throwing an exception - 041
     */
    private static final String CCMSG_ID_VALIDATION_FAILURE_1 = "041";

    /**
     * Message number for throwing an exception - 042
     */
    private static final String CCMSG_ID_VALIDATION_FAILURE_2 = "042";

    /* Unique msg id objects, allocated on class load e.g. to pass to an exception */
    private static final CCUniqueMsgId umiConnectionFailure4 = new CCUniqueMsgId(
            "005", "001", CCMSG_ID_CONNECTION_FAILURE_4);
    private static final CCUniqueMsgId umiConnectionFailure5 = new CCUniqueMsgId(
            "005", "001", CCMSG_ID_CONNECTION_FAILURE_5);

    /**
     * Default constructor; no connection details are set.
     */
    public JDBCBase() {
    }

    /**
     * Constructor for use from other JDBC constructors.
     *
     * @param beanCommon  common functionality object in bean mode or null in
     *                    non-bean mode, which is used to access the data source
     *                    and trace log.
     * @param strDataSource  the name of the data source or the name of the
     *                       properties file (if running in non-bean mode).
     * @param strApiType  the type of API that is using this object.
     * @throws CCJDBCStorageException  if there was a failure related to the
     *                                 database connection.
     */
    public JDBCBase(CCBeanCommon beanCommon, String strDataSource,
		    String strApiType) throws CCJDBCStorageException {
        // Save the API type.
        m_strApiType = strApiType;
       

        // Check whether we are running in bean mode or in non-bean mode.
        setBeanMode(beanCommon != null);
        
        if (isBeanMode()) {
            // Running in bean mode -- set the data source. The properties
            // bean is not used in this case.
            m_strDataSource = strDataSource;
            m_beanCommon = beanCommon;
        } else {
            // Running in non-bean mode -- load the connection properties
            // from the properties file.
            m_strPropFileName = strDataSource;

            String strDriver;
            try (FileInputStream in = new FileInputStream(strDataSource)) {
                // Load database properties using supplied properties file.
                m_databaseProperties = new Properties();
                m_databaseProperties.load(in);
                strDriver = "<unknown>";
            } catch (FileNotFoundException exc) {
                throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase,
				    CCMSG_ID_CONSTRUCTOR_FAILURE_1), "Couldn't find"
						 + " properties file \'" + strDataSource + "\'."
						 + " Failed to initialise JDBC base object.",
						 exc);
            } catch (SecurityException exc) {
                throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase,
				    CCMSG_ID_CONSTRUCTOR_FAILURE_2), "Security problem"
						 + " reading properties file \'" + strDataSource
						 + "\'."
						 + " Failed to initialise JDBC base object.",
						 exc);
            } catch (IOException exc) {
                throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase,
				    CCMSG_ID_CONSTRUCTOR_FAILURE_3), "I/O error reading"
						 + " properties file \'" + strDataSource + "\'."
						 + " Failed to initialise JDBC base object.",
						 exc);
            }
            try {
                // Get the driver class name, then load that class.
                strDriver = m_databaseProperties.getProperty("driver", "");
                if ("".equals(strDriver))
                    throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase,
								       CCMSG_ID_CONNECTION_FAILURE_1),
						     "No 'Driver' keyword"
						     + " in properties file '"
						     + strDataSource + "'. Failed"
						     + " to obtain connection to "
						     + m_strApiType + " database.");
                Class.forName(strDriver);
            } catch (ClassNotFoundException exc) {
                throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase,
				    CCMSG_ID_CONNECTION_FAILURE_2), "SQL error."
						 + " Driver class " + strDriver
						 + " not available for " + m_strApiType
						 + " database using '" + strDataSource + "'.",
						 exc);
            }
        }

        // Database vendor-specific string type defaults
        m_strLongVarChar = null; // The basic string storage type, read from the DB
        m_strVarChar = "VARCHAR";
        m_bLongVarCharIsBinary = false; //Just to set
        defineDatabaseType();
    }


    /**
     * Constructor for use from storage API constructors.
     *
     * @param strDataSource  the JNDI name of the data source.
     * @param strApiType  the type of API that is using this object.
     * @throws CCJDBCStorageException  if there was a failure related to the
     *                                 database connection.
     */
    public JDBCBase(String strDataSource, String strApiType) throws CCJDBCStorageException {
	this(strDataSource, strApiType, false);
    }

    /**
     * Constructor for use from storage API constructors.
     *
     * @param strDataSource  the JNDI name of the data source.
     * @param strApiType  the type of API that is using this object.
     * @param fLookUp  whether the data source is looked up under
     *                 "java:comp/env/".
     * @throws CCJDBCStorageException  if there was a failure related to the
     *                                 database connection.
     */
    public JDBCBase(String strDataSource, String strApiType, boolean fLookUp) throws CCJDBCStorageException {
        // Save the API type.
        this.m_strApiType = strApiType;

        // Running in bean mode -- set the data source.
        setBeanMode(true);
        m_strDataSource = strDataSource;
        m_beanCommon = null;
	m_beanLookup = fLookUp;

        // The basic string storage type, read from the DB
        m_strLongVarChar = null;

        m_strVarChar = "VARCHAR";

        // just to set
        m_bLongVarCharIsBinary = false;

        defineDatabaseType();
    }

    protected JDBCDatabaseType getJDBCDatabaseType(){
    		return m_databaseType;
    }
    private void defineDatabaseType(){
    	try{
    		connect();
    		m_strDatabaseName = getConnection().getMetaData().getDatabaseProductName();
    		if(m_strDatabaseName.equals("Microsoft SQL Server")){
    			m_databaseType = JDBCDatabaseType.MSSQLDatabase;
    		} else
    			if(m_strDatabaseName.equals("MySQL")){
    				m_databaseType = JDBCDatabaseType.MySQLDatabase;
    			} else
    				if(m_strDatabaseName.toLowerCase().indexOf("oracle") >= 0){
    					m_databaseType = JDBCDatabaseType.OracleDatabase;
    				} else{
    					m_databaseType = JDBCDatabaseType.DefaultDatabase;
    				}
    	}catch(Exception cfe){
    		m_databaseType = JDBCDatabaseType.DefaultDatabase;
    	}finally{
    		closeConnection();
    	}
    }
    /**
     * Get the database properties of this installation. This is read in for the
     * case where the code is run in non-bean mode. In bean mode, the database
     * connection is retrieved via the data source.
     *
     * @return the database properties.
     */
    public Properties getProperties() {
        return m_databaseProperties;
    }

    /**
     * Get the database connection that is being used with this object.
     *
     * @return the database connection or null if not connected.
     */
    public Connection getConnection() {
        return m_connection;
    }

    /**
     * Get the name of the database product (e.g. "Oracle").
     *
     * @return the name of the database product.
     */
    public String getDatabaseName() {
        return m_strDatabaseName;
    }

    /**
     * Get the version of the database product (e.g. "8.1.5").
     *
     * @return the version of the database product.
     */
    public String getDatabaseVersion() {
        return m_strDatabaseVersion;
    }

    /**
     * Get the name of the driver provider (e.g. "Oracle").
     *
     * @return the name of the driver provider.
     */
    public String getDriverName() {
        return m_strDriverName;
    }

    /**
     * Get the version of the driver (e.g. "8.1.5").
     *
     * @return the version of the driver.
     */
    public String getDriverVersion() {
        return m_strDriverVersion;
    }

    /**
     * Get the database type for very long strings (e.g. "LONG RAW").
     *
     * @return the database type for very long strings.
     */
    public String getLongVarCharName() {
        return m_strLongVarChar;
    }

    /**
     * The value for very short strings (e.g. "VARCHAR2").
     *
     * @return the value for very short strings.
     */
    public String getVarCharName() {
        return m_strVarChar;
    }

    /**
     * If running in bean mode, get the bean that contains common functions
     * to access the properties and trace log. If running in non-bean mode,
     * return null.
     *
     * @return the bean containing common functions.
     */
    public CCBeanCommon getBeanCommon() {
        return m_beanCommon;
    }

    /**
     * Get the properties file name used for this installation when in
     * non-bean mode.
     *
     * @return the properties if running in non-bean mode or null if running
     *         in bean mode.
     */
    public String getPropFileName() {
        return m_strPropFileName;
    }

    /**
     * Is this object running in bean mode?
     *
     * @return true if running in bean mode and false if not.
     */
    public boolean isBeanMode() {
        return m_bBeanMode;
    }

    /**
     * Set whether this object is running in bean mode or non bean mode.
     *
     * @param bBeanMode true if running in bean mode or false if running
     *                  in non-bean mode.
     */
    public void setBeanMode(boolean bBeanMode) {
        this.m_bBeanMode = bBeanMode;
    }

    /**
     * Check whether very long string fields are handled via a "binary"
     * field type and require a stream access to be manipulated.
     *
     * @return true if these are used for long strings as well as binary and
     *              false otherwise.
     */
    public boolean longVarCharIsBinary() {
        return m_bLongVarCharIsBinary;
    }

    /**
     * Connect to the database if not already connected and read the
     * database meta data on the first connection.
     *
     * @param bKeepOpen not used.
     *
     * @return the connection to the database, the open one if there is one.
     */
    public Connection connect(boolean bKeepOpen) throws CCJDBCStorageException {
        try {
            Object datasource;

            // Already connected -- the open connection is returned.
	    if (isConnected()) {
		return m_connection;
	    }

            // Connect to the database.
            if (isBeanMode()) {
                if (m_beanCommon != null) {
                    datasource = m_beanCommon.getProperty(m_strDataSource,
							  (dataSourceClass == null) ? (dataSourceClass = classForName("javax.sql.DataSource")) : dataSourceClass);
                    m_connection = ((javax.sql.DataSource)datasource).getConnection();
                }
                else {
		    try {
			if (m_ctx == null) {
			    m_ctx = new InitialContext();
			}

			// now get the details from the JNDI
			// for the class based on the DataSource name
			Object objref = null;

			if (m_beanLookup) {
			    datasource = (DataSource)
				m_ctx.lookup("java:comp/env/" + m_strDataSource);
			}
			else {
			    datasource = (DataSource)
				m_ctx.lookup(m_strDataSource);
			}

			// Obtain the connection from the data source
			m_connection = ((javax.sql.DataSource)datasource).getConnection();
		    }
		    catch (javax.naming.NamingException napErr) {
			throw new CCJDBCStorageException(umiConnectionFailure5,
							 "SQL error. Failed to obtain connection to "
							 + m_strApiType
							 + " database using '"
							 + m_strDataSource + "'; details: "
							 + napErr.getMessage(),
							 napErr);
		    }
		}
	    } else {
		m_connection = DriverManager.getConnection(m_databaseProperties.getProperty("url"), m_databaseProperties);
	    }

            getMetaData(); // read the meta data on the first connection

        } catch (SQLException exc) {
	    if (isBeanMode())
                throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase,
				    CCMSG_ID_CONNECTION_FAILURE_3), "SQL error. Failed"
						 + " to obtain connection to "
						 + m_strApiType
						 + " database using '"
						 + m_strDataSource + "'; details: "
						 + exc.getMessage(), exc);
	    else // we use strPropFileName here, not strDataSource
		throw new CCJDBCStorageException(umiConnectionFailure4,
						 "SQL error. Failed to obtain connection to "
						 + m_strApiType
						 + " database using '"
						 + m_strPropFileName
						 + "'; details: " + exc.getMessage(), exc);
        }
        return m_connection;
    }
        
    /**
     * Connect to the database if not already connected and read the
     * database meta data on the first connection.
     */
    public void connect() throws CCJDBCStorageException {
        try {
            Object datasource;

            // Already connected -- nothing to do.
	    if (isConnected()) {
		return;
	    }

            // Connect to the database.
            if (isBeanMode()) {
                if (m_beanCommon != null) {
                    datasource = m_beanCommon.getProperty(m_strDataSource,
							  (dataSourceClass == null) ? (dataSourceClass = classForName("javax.sql.DataSource")) : dataSourceClass);
                    m_connection = ((javax.sql.DataSource)datasource).getConnection();
                }
                else {
		    try {
			if (m_ctx == null) {
			    m_ctx = new InitialContext();
			}

			// now get the details from the JNDI
			// for the class based on the DataSource name
			Object objref = null;

			if (m_beanLookup) {
			    datasource = (DataSource)
				m_ctx.lookup("java:comp/env/" + m_strDataSource);
			}
			else {
			    datasource = (DataSource)
				m_ctx.lookup(m_strDataSource);
			}

			// Obtain the connection from the data source
			m_connection = ((javax.sql.DataSource)datasource).getConnection();
		    }
		    catch (javax.naming.NamingException napErr) {
			throw new CCJDBCStorageException(umiConnectionFailure5,
							 "SQL error. Failed to obtain connection to "
							 + m_strApiType
							 + " database using '"
							 + m_strDataSource + "'; details: "
							 + napErr.getMessage(),
							 napErr);
		    }
		}
	    } else {
		m_connection = DriverManager.getConnection(m_databaseProperties.getProperty("url"), m_databaseProperties);
	    }

            getMetaData(); // read the meta data on the first connection

        } catch (SQLException exc) {
	    if (isBeanMode())
                throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase,
				    CCMSG_ID_CONNECTION_FAILURE_3), "SQL error. Failed"
						 + " to obtain connection to "
						 + m_strApiType
						 + " database using '"
						 + m_strDataSource + "'; details: "
						 + exc.getMessage(), exc);
	    else // we use strPropFileName here, not strDataSource
		throw new CCJDBCStorageException(umiConnectionFailure4,
						 "SQL error. Failed to obtain connection to "
						 + m_strApiType
						 + " database using '"
						 + m_strPropFileName
						 + "'; details: " + exc.getMessage(), exc);
        }
    }

    /**
     * Create a storage object.
     *
     * @param storageObject the object to create.
     */
    protected void create(Object storageObject)
        throws CCAttributeException, CCStorageException {
        // Throw an error -- sub-classes should define their own class method if need be.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
						       CCMSG_ID_CREATE_1),
				     "Method 'create' in JDBCBase not overridden.");
    }

    /**
     * Perform a token counting database retrieve of all serial numbers for
     * an organisation.
     *
     * @param sqlCountAllTokens  the SQL count-all-tokens statement to be used.
     * @return the number of tokens retrieved.
     */
    public int retrieveAllTokens(String sqlCountAllTokens)
	throws CCStorageException {
	PreparedStatement stmtQueryTokens = null;
	ResultSet fetchedRecords = null;
	try {
	    // Retrieve records and count them.
	    connect();
	    stmtQueryTokens = getConnection().prepareStatement(sqlCountAllTokens);
	   fetchedRecords = stmtQueryTokens.executeQuery();
	    if (!fetchedRecords.next())
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
		    CCMSG_ID_RETRIEVE_FAILURE_1), "Token count failed.");
	    return fetchedRecords.getInt(1);
	} catch (SQLException exc) {
	    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
		CCMSG_ID_RETRIEVE_FAILURE_2),
		"Token count failed.", exc);
	} finally {
	    close(stmtQueryTokens, fetchedRecords);
	}
    }

    /**
     * Perform a token counting database retrieve of all serial numbers for
     * an organisation.
     *
     * @param strOrganisation  the organisation for which the tokens shall
     *                         be counted.
     * @param sqlCountAllTokens  the SQL count-all-tokens statement to be used.
     * @return the number of tokens retrieved.
     */
    public int retrieveAllTokens(String strOrganisation,
				 String sqlCountAllTokens)
	throws CCStorageException
    {
	PreparedStatement stmtQueryTokens = null;
	ResultSet fetchedRecords = null;
	try {
	    // Retrieve records and count them.
	    connect();
	    stmtQueryTokens = getConnection().prepareStatement(sqlCountAllTokens);
	    stmtQueryTokens.setString(1, strOrganisation);
	   fetchedRecords = stmtQueryTokens.executeQuery();
	    if (!fetchedRecords.next())
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
		    CCMSG_ID_RETRIEVE_FAILURE_5), "Token count for organization "
		    + strOrganisation + " failed.");
	    return fetchedRecords.getInt(1);
	} catch (SQLException exc) {
	    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
		CCMSG_ID_RETRIEVE_FAILURE_6),
		"Token count for organization "
		+ strOrganisation + " failed.", exc);
	} finally {
	    close(stmtQueryTokens, fetchedRecords);
	}
    }

    /**
     * Create a table, its indexes and any pre-defined records.
     *
     * @param table the table to create.
     */
    public void createTable(CCTable table)
        throws CCStorageException
    {
	// init ready for creation
	table.prepareForCreate();
	CCTableFields     fields     = table.getTableFields();
	PreparedStatement stmtCreate = null;

	try {
	    connect();

	    // create the table
	    String strTableDef = generateTableDefn(table);

	    // MySQL tables are created with the InnoDB type
	    if(m_databaseType == JDBCDatabaseType.MySQLDatabase){
	    	strTableDef+=" ENGINE = InnoDB";
	    }
	    stmtCreate = getConnection().prepareStatement(strTableDef);
	    stmtCreate.executeUpdate();

	    CCBeanProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase,
					       CCMSG_ID_CREATE_2),
				 "DatabaseMgt: created table "
				 + fields.getTableName());

	    // Now create any indexes that are specified

	    int nIndices = fields.getIndices().size();
	    for(int ii = 0; ii < nIndices; ii++) {
		stmtCreate.close();
		stmtCreate = getConnection().prepareStatement(generateIndexDefn(fields, ii));
		stmtCreate.executeUpdate();

		CCBeanProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase,
					       CCMSG_ID_CREATE_3),
				 "DatabaseMgt: created index "
				 + fields.getIndex(ii).getName() + " for table "
				 + fields.getTableName());
	    }

	    // Now insert any records that are specified

	    int nRecords = fields.getRecords().size();
	    for(int ii = 0; ii < nRecords; ii++) {
		Object obj = fields.getRecord(ii);

		try {
		    create(obj);
		    CCBeanProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase,
					       CCMSG_ID_CREATE_4),
				 "DatabaseMgt: Inserted record '" + ii
				 + "' into table " + fields.getTableName()
				 + ".");
		}
		catch(CCStorageException err) {
		    CCBeanProgram.getTraceLog().error(new CCUniqueMsgId(sm_umiBase,
					       CCMSG_ID_CREATE_5),
				 "DatabaseMgt: Unable to insert record '" + ii
				 + "' (" + ((InfoBase)obj).getIdentifyingName()
				 + ") into table "
				 + fields.getTableName() + ".", err);
		}
		catch(CCAttributeException err) {
		    CCBeanProgram.getTraceLog().error(new CCUniqueMsgId(sm_umiBase,
					       CCMSG_ID_CREATE_6),
				 "DatabaseMgt: Unable to insert record '" + ii
				 + "' (" + ((InfoBase)obj).getIdentifyingName()
				 + ") into table "
				 + fields.getTableName() + ".", err);
		}
		finally {
		    fields.clearRecord(ii);
		}
	    }
	}
	catch(SQLException sqlErr) {
	    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
				    CCMSG_ID_CREATE_TABLE_FAILURE),
					 "DatabaseMgt: Couldn't create "
					 + fields.getTableName() + " table(s) -- see SQL Exception Log."
					 , sqlErr);
	}
	finally {
	    close(stmtCreate, null);
	    closeConnection();
	}
    }

    /**
     * Delete a table. If the table does not exist, then no error shall be
     * returned.
     *
     * @param table the table information associated with the database table
     *              to be deleted.
     */
    public void deleteTable(CCTable table) {
        CCTableFields fields    = table.getTableFields();
	PreparedStatement  stmtDelete = null;
	String            TableName = fields.getTableName();

	try {
	    connect();
	    stmtDelete = m_connection.prepareStatement("Drop TABLE " + TableName);
	    stmtDelete.executeUpdate();

	    CCBeanProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase,
					       CCMSG_ID_DELETE_1),
				 "DatabaseMgt: deleted table " + TableName);
	}
        catch(SQLException sqlErr) {
            // SQLState S0002 means the table does not exist

	    if(sqlErr.getSQLState().equals("S0002")) {
		CCBeanProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase,
						   CCMSG_ID_DELETE_2),
				     "DatabaseMgt: table " + TableName
				     + " not present");
	    }
            else {
                CCBeanProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase,
						   CCMSG_ID_DELETE_3),
				     "DatabaseMgt: error deleting table " + TableName);
                // Otherwise log the error
                logSQLException(sqlErr);
            }        
	}
	catch(CCStorageException err) {
	    CCBeanProgram.getTraceLog().error(new CCUniqueMsgId(sm_umiBase,
					       CCMSG_ID_DELETE_4),
				 "DatabaseMgt: Unable to delete " + TableName
				 +	".");
	}
	finally {
	    close(stmtDelete, null);
	    closeConnection();
	}
    }

    /**
     * Worker function to delete a table on the current connection. If the
     * table does not exist, then no error shall be returned.
     *
     * @param stmtDelete the statement variable used for the drop statement.
     * @param TableName the name of the table to be deleted.
     */
    public void dropTable(PreparedStatement stmtDelete, String TableName) {
	try {
	    stmtDelete = m_connection.prepareStatement("Drop TABLE " + TableName);
	    stmtDelete.executeUpdate();

	    CCBeanProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase,
					       CCMSG_ID_DELETE_5),
				 "DatabaseMgt: deleted table " + TableName);
	}
        catch(SQLException sqlErr) {
            // SQLState S0002 means the table does not exist

	    if(sqlErr.getSQLState().equals("S0002")) {
		CCBeanProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase,
						   CCMSG_ID_DELETE_6),
				     "DatabaseMgt: table " + TableName
				     + " not present");
	    }
            else {
                CCBeanProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase,
						   CCMSG_ID_DELETE_7),
				     "DatabaseMgt: error deleting table " + TableName);
                // Otherwise log the error
                logSQLException(sqlErr);
            }        
	}
	finally {
	    close(stmtDelete, null);
	}
    }

    /**
     * If connected to database then close connection
     */

    public void closeConnection() {
	   if(isConnected()){
       try {
		m_connection.close();
	   }catch (Throwable thr){
			thr.printStackTrace();
       }
	   }
	   m_connection = null;
	}

   /**
     * Get the state of the database connection.
     *
     * @return  True if database connected else false.
     */
	public boolean isConnected() {
		try {
			return m_connection != null && !m_connection.isClosed();
		} catch (java.sql.SQLException e) {
			m_connection = null;
			return false;
		}
	}

    /**
    * Close the statement and possiby the result set and
    * then close the connection if we're in bean mode
    */
    public void close(Statement stmt, ResultSet fetchedRecords) {
	closeStmt(stmt, fetchedRecords);
	if(isBeanMode()){
    	closeConnection();
	}
    }
    public void closeStmt(Statement stmt, ResultSet fetchedRecords) {
	if (m_connection == null) {
	    return;
	}
	try {
	    if (fetchedRecords != null) {
		fetchedRecords.close();
	    }
	    if (stmt != null) {
		stmt.close();
	    }
	}catch (Exception exc) {
	    CCException.logException(exc);
	}
    }

    /**
     * Perform database access to create record(s).
     *
     * @param table the table for which to create a record.
     * @param sqlInsertStmt  the SQL insert-statement to be used to create
     *                       that record.
     * @param infoObject  the object to be created on the database.
     * @throws CCStorageException  thrown if storing data on the database
     *                             failed.
     */
    public void create(CCTable table, String sqlInsertStmt, Object infoObject)  throws CCStorageException {
        CCTableFields         fields    = table.getTableFields();
        PreparedStatement     stmtCreate = null;

        try{
           connect();
           stmtCreate = getConnection().prepareStatement(sqlInsertStmt);

           int nParam = 1;
           int nFields = fields.getFields().length;

           // Indicate the data types of the fields
	   for (int ii = fields.getFirstSQL(); ii < nFields; ii++) {
                // Only set the field if there is data in it
                if (table.getSQLField(ii, nParam, stmtCreate, infoObject)) {
                    nParam++;
                }
            }

           stmtCreate.executeUpdate();
        }
        catch(SQLException sqlErr) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                 CCMSG_ID_CREATE_FAILURE_1), "Couldn't create "
                                 + fields.getTableName()
                                 + " record.", sqlErr);
        }
        finally {
            close(stmtCreate, null);
        }
    }


   /**
     * Generates the SQL statement required to carry out the creation of an
     * InfoBase sub-type (put into the database). The
     * SQL statement to be created and returned has parameters, one for
     * each data field.
     *
     * @param fields Information about the table into or from which the data
     *               is to be entered or read.
     *
     * @return the SQL statement as a single string.
     */
    public static String generateInsertStmt(CCTableFields fields) {

	// Variables
        StringBuffer sbInsert = new StringBuffer(512);
	StringBuffer sbValues = new StringBuffer(100);

        sbInsert.append("insert into " + fields.getTableName()+ " (");
	sbValues.append(") VALUES (");

	// all the fields in the table
	int nFields = fields.getFields().length;
	for (int ii = fields.getFirstSQL(); ii < nFields; ii++) {
	    // Exclude any fields which have an LDAP only restriction
	    CCField field = fields.getField(ii);
	    if (!field.isLDAPOnly()) {
		sbInsert.append(field.getName() + ",");
		sbValues.append("?,");
	    }
	}
	sbInsert.setLength(sbInsert.length() - 1); // get rid of the comma
	sbValues.setLength(sbValues.length() - 1);
	sbValues.append(")");

	return sbInsert.toString() + sbValues.toString();
    }

    /**
     * Generates the SQL statement required to carry out the creation of
     * the definition of within a table within a database for the
     * information associated with a specific type of InfoBase
     * object.
     *
     * @param table Information about the table that shall be created.
     *
     * @return the SQL statement as a single string.
     */
    public String generateTableDefn(CCTable table)
	throws CCStorageException
    {
	CCTableFields fields = table.getTableFields();

        StringBuffer sbCreate = new StringBuffer(512);
	StringBuffer sbKeys = new StringBuffer(100);

        sbCreate.append("Create TABLE " + fields.getTableName()+ " (");
	sbKeys.append("PRIMARY KEY (");

        // Loop: all the fields in the table structure
	int nFields = fields.getFields().length;
	// Skip any read only fields, which are the first ones
        for (int ii = fields.getFirstSQL(); ii < nFields; ii++) {
	    // Exclude any fields which have an LDAP only restriction
	    CCField field = fields.getField(ii);
	    if (field.isLDAPOnly())
		continue;

	    String strDataType = field.getSQLTypeString();
	    boolean bHasLenSpecifier = true;
            if ("LONGVARCHAR".equals(strDataType)) {
		// Use the plain VARCHAR type if it is long enough
		if (field.getExtendedSize() <= m_nMaxVarChar)
		    strDataType = m_strVarChar;
		else {
		    if (field.getSize() > m_nMaxLongVarChar)
			throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase,
					    CCMSG_ID_CREATE_FAILURE_1),
							 "Max. size("
							 + m_nMaxLongVarChar + ") for LONGVARCHAR (type '"
							 + m_strLongVarChar + "') is too short. This "
							 + "database is not usable.");
		    strDataType = m_strLongVarChar;
		    bHasLenSpecifier = m_bLVCLengthSpecifier;
		    if (m_bLongVarCharIsBinary)
			table.setLongStringIsBinary(true);
		}
	    }

            sbCreate.append(field.getSQLDefinition(strDataType, bHasLenSpecifier))
		.append(",");

	    if (field.isPrimary()) {
		// concatenate primary key name(s)
		sbKeys.append(field.getName()).append(",");
	    }
        }
        // The comma after the last field separates it from the primary key clause
	sbKeys.setLength(sbKeys.length() - 1); // get rid of the last comma
	sbKeys.append("))");

	return sbCreate.toString() + sbKeys.toString();
    }

    /**
     * Generates the definition statement required to carry out the creation of
     * an index within a table within a database for the
     * information associated with a specific type of InfoBase
     * object.
     *
     * @param fields Information about the table that shall be created.
     * @param nIndex Index within the list of indexes to be created.
     *
     * @return the SQL statement as a single string.
     */
    public String generateIndexDefn(CCTableFields fields, int nIndex)
	throws CCStorageException
    {
        StringBuffer sbCreate = new StringBuffer(256);

        CCIndex index = fields.getIndex(nIndex);

        if(!index.isUniqueIndex()) {
            sbCreate.append("CREATE INDEX " + index.getName() + " on "
			    + fields.getTableName() + "(");
        }
        else {
            sbCreate.append("CREATE UNIQUE INDEX " + index.getName() + " on "
			    + fields.getTableName() + "(");
        }

        int nIndexField;
        int nFields = index.getSize();

        for(nIndexField = 0; nIndexField < nFields; nIndexField++) {
            sbCreate.append(index.getField(nIndexField).getName() + ",");
        }

        sbCreate.setLength(sbCreate.length() - 1);
        sbCreate.append(")");

	return sbCreate.toString();
    }

    /**
     * Builds the UPDATE SQL statement required to carry out the update of
     * an InfoBase sub-type. The SQL statement has parameters, which are
     * all the fields to be updated.
     *
     * @param table Information about the table into or from which the data
     *              is to be entered or read.
     * @param whereCondition  the statement for the where-clause of the
     *                        SQL update statement to be built.
     * @param storageObject  the object that is used while creating the
     *                       update statement.
     * @return the SQL update statement, or null if no field is to be
     *         updated.
     */
    public String buildUpdateStmt(CCTable table, String whereCondition,
				  Object storageObject)
	throws CCStorageException
    {
	CCTableFields fields = table.getTableFields();
        boolean  bFieldIncluded = false;

	StringBuffer sbUpdate = new StringBuffer(512);

	// First part of statement, which is for all cases
	sbUpdate.append("update " + fields.getTableName() + " set ");

	// Add in all the available UPDATE statements -- read-only
	// fields are listed first.
	int nFields = fields.getFields().length;
        for (int ii = fields.getFirstSQL(); ii < nFields; ii++) {
	    if (table.isPresent(ii, storageObject)
		&& !fields.getField(ii).isLDAPOnly())
            {
                // Item field is included
                sbUpdate.append(fields.getField(ii).getName() + "=?,");
                bFieldIncluded = true;
            }
	}

        // Return the new SQL statement if we added in *any* data
        if (bFieldIncluded) {
	    // Get rid of the final comma
	    sbUpdate.setLength(sbUpdate.length() - 1);

	    // Append the 'where' clause
	    sbUpdate.append(" where " + whereCondition);

	    // Return the new SQL statement since we added in some data
	    return sbUpdate.toString();
	}

        // Otherwise return no statement since no field is to be updated
        return null;

    }

    /**
     * Check the input data for the query
     *
     * @param table Information about the table into or from which the data
     *              is to be entered or read.
     * @param storageObject  the object whose field values are checked.
     */
    public void validateInputData(CCTable table, Object storageObject)
	throws CCStorageException
    {
	if (!(storageObject instanceof InfoBase)) {
	    throw new CCFieldValidationException(new CCUniqueMsgId(sm_umiBase,
				CCMSG_ID_VALIDATION_FAILURE_1),
		"validateInputData method expecting to accept InfoBase object.");
	}

	CCTableFields fields = table.getTableFields();
	int nFields = fields.getFields().length;
	for (int ii = fields.getFirstSQL(); ii < nFields; ii++) {
	    CCField field = fields.getField(ii);
	    if (field.isLDAPOnly())
		continue;

	    Object value = table.getObjects(ii, storageObject);

	    if (field.getJavaType()==CCField.TYPE_STRING) {
		if (value instanceof java.lang.String) {
		    int allowSize = field.getSize();
		    if ((value!=null)&&(((String) value).length() > allowSize)) {
			throw new CCFieldValidationException(new CCUniqueMsgId(sm_umiBase,
				CCMSG_ID_VALIDATION_FAILURE_2),
				"The input length of the field: "
				+ field.getDisplayName()
				+ " is longer than the support length.\n"
				+ "The maximum length is "
				+ allowSize);
		    }
		}
	    }
	}

    }

    /**
     * Builds the SELECT query required to carry out the searching of
     * records fields between a first and a next (last) value.
     *
     * @param table Information about the table into or from which the data
     *              is to be entered or read.
     * @param infoObjectFirst  the object holding the first search values.
     * @param infoObjectNext  the object holding the last search values.
     * @return the SQL select statement.
     */
    public static String generateSearchStmt(CCTable table,
					    InfoBase infoObjectFirst,
					    InfoBase infoObjectNext)
	throws CCStorageException
    {
	// Set up for the SELECT clause prefix
	CCTableFields fields = table.getTableFields();
	String strSqlQuery = "select * from " + fields.getTableName();
	strSqlQuery += " where ";

	// Variables
	StringBuffer sbSearch = new StringBuffer(1024);
	sbSearch.append(strSqlQuery);

	// Check for the validation of input string Candidate
	boolean bHadInput = false;
	boolean bIsFirst = true;

	int nFields = fields.getFields().length;

	// Check token info
	if ((infoObjectFirst instanceof TokenSearch)
	    && (infoObjectNext instanceof TokenSearch)) {
	    TokenSearch tokenSearchFirst = (TokenSearch) infoObjectFirst;
	    TokenSearch tokenSearchNext =
		(TokenSearch) infoObjectNext;

	    // Use the serial strings only if no serial number range is given
	    if (tokenSearchFirst.getTokenInfo().getSerialNo() == TokenInfo.notPresentSerialNo()
		&& tokenSearchNext.getTokenInfo().getSerialNo() == TokenInfo.notPresentSerialNo())
	    {
		String strFirstSerial = tokenSearchFirst.getSerialString();
		String strNextSerial  = tokenSearchNext.getSerialString();
		if (strFirstSerial != null || strNextSerial != null) {
		    bIsFirst = addString(sbSearch, fields.getField(5),
			strFirstSerial, strNextSerial, null, bIsFirst);
		    bHadInput = true;
		}
	    }
	}
	// Loop: build up SELECT statement with data fields
        for (int ii = fields.getFirstSQL(); ii < nFields; ii++) {
	    CCField field = fields.getField(ii);
	    if (field.isLDAPOnly())
		continue;

            Object objFirst = table.getObjects(ii, infoObjectFirst);

            Object objNext = table.getObjects(ii, infoObjectNext);

	    Object objNotPresent = table.getNotPresentValue(ii);
	    
            if (objFirst instanceof String) {
                bIsFirst = addString(sbSearch, field,
				     objFirst, objNext,
				     objNotPresent, bIsFirst);
		bHadInput = true;
	    } else if (objFirst instanceof Short
		|| objFirst instanceof Integer
		|| objFirst instanceof Long
		|| objFirst instanceof Byte)
	    {
                bIsFirst = addInteger(sbSearch, field,
				      objFirst, objNext, objNotPresent,
				      bIsFirst);
		bHadInput = true;
	    }
        }

        // Truncate the terminating " where " if no search condition was
        // added to it.

        if ((sbSearch.toString()).equals(strSqlQuery)) {
            sbSearch.setLength(sbSearch.length() - 7);
	}

	return sbSearch.toString();
    }

    /**
     * Quotes a value for use inside an SQL string literal of the current
     * database.
     *
     * @param str  the value to be quoted.
     * @return the quoted value.
     */
    private static String quoteSQLString(String str) {
        String strQuoted = str.replace("'", "''");
        if (m_databaseType == JDBCDatabaseType.MySQLDatabase) {
            strQuoted = strQuoted.replace("\\", "\\\\");
        }
        return strQuoted;
    }

    /**
     * Adds a string field onto the end of the current SELECT query.
     *
     * @param clause  the string buffer containing the query being built.
     * @param field  the field to be added to the query.
     * @param objFirst  the first string value to be included in the query.
     * @param objNext  the last string value to be included in the query.
     * @param objNotPresent  a value that is pre-defined as meaning that this
     *                       field is not to be included in the search query.
     *                       This can be null if there is no such value for
     *                       this field.
     * @param bIsFirst  true if no condition has been added to the query yet.
     * @return true if still no condition has been added to the query.
     */
    private static boolean addString(StringBuffer clause, CCField field,
				     Object objFirst, Object objNext, Object objNotPresent,
				     boolean bIsFirst)
    {
        if ( objFirst != objNotPresent ) {
            if (!bIsFirst) {
                clause.append("and ");
            }
            else {
                bIsFirst = false;
            }

            clause.append(field.getName());
            // A wildcard value becomes a "like" pattern
            if (((String)objFirst).indexOf('*') >= 0) {
		clause.append(" like '")
		    .append(quoteSQLString(makeSQLPattern(objFirst.toString())))
		    .append("' ");
	    } else {
                // Is this a search for identical strings or a range of strings
		clause.append(objFirst.equals(objNext) ? " = '" : " >= '");
		clause.append(quoteSQLString(objFirst.toString()))
                      .append("' ");
            }
        }

        if ( objNext != objNotPresent && !(objNext.equals(objFirst)) ) {
            if (!bIsFirst) {
                clause.append("and ");
            }
            else {
                bIsFirst = false;
            }

            clause.append(field.getName());
            if (((String)objNext).indexOf('*') >= 0) {
		clause.append(" like '")
		    .append(quoteSQLString(makeSQLPattern(objNext.toString())))
		    .append("' ");
	    }
            // Otherwise this is the upper end of a range
            else {
                clause.append(" <= '")
		    .append(quoteSQLString(objNext.toString()))
		    .append("' ");
            }
        }
	return bIsFirst;
    }
        
    /**
     * Adds an integer field onto the end of the current SELECT query.
     *
     * @param clause  the string buffer containing the query being built.
     * @param field  the field to be added to the query.
     * @param objFirst  the first value to be included in the query.
     * @param objNext  the last value to be included in the query.
     * @param objNotPresent  a value that is pre-defined as meaning that this
     *                       field is not to be included in the search query.
     * @param bIsFirst  true if no condition has been added to the query yet.
     * @return true if still no condition has been added to the query.
     */
    private static boolean addInteger(StringBuffer clause, CCField field,
				      Object objFirst, Object objNext,
				      Object objNotPresent, boolean bIsFirst)
    {
	if (objNotPresent instanceof Character) {
	    objNotPresent = new Short((short)((Character) objNotPresent).charValue());
	}
	long lNotPresent = ((Number) objNotPresent).longValue();

        if (((Number)objFirst).longValue() != lNotPresent) {
            if (!bIsFirst) {
                clause.append("and ");
            }
            else {
                bIsFirst = false;
            }

            clause.append(field.getName());

            // Is this a search for identical values or a range of values
	    clause.append(objFirst.equals(objNext) ? " = " : " >= ");
	    clause.append(objFirst.toString())
                  .append(" ");
        }

        if (((Number)objNext).longValue() != lNotPresent
	    && !objFirst.equals(objNext))
	{
            if (bIsFirst) {
                bIsFirst = false;
            }
            else {
                clause.append("and ");
            }

            clause.append(field.getName())
		.append(" <= ")
		.append(objNext.toString())
		.append(" ");
        }
	return bIsFirst;
    }
        
    /**
     * Read the database and driver meta data and determine the string types
     * to be used for this database. If there is no connection, connect (which
     * reads the meta data) and disconnect again.
     */
     
    public void getMetaData() throws CCJDBCStorageException {

        // If there is no connection, connect now and disconnect at the end.
        if (m_connection == null) {
            connect();
            closeConnection();
            return;
    	}

	DatabaseMetaData meta         = null;
	String           strSource    = "database";
	ResultSet        fetchedRecords    = null;

        // If the database meta data hasn't been read on a previous connection
        if (m_strDatabaseName == null) {
            // Get the meta data and record what we think is important
            try
            {
		meta = m_connection.getMetaData();
		m_strDatabaseName    = meta.getDatabaseProductName();
		m_strDatabaseVersion = meta.getDatabaseProductVersion();
		strSource = "driver";
		m_strDriverName    = meta.getDriverName();
		m_strDriverVersion = meta.getDriverVersion();

                // Determine the supported string types
                strSource = "type support";
		fetchedRecords = meta.getTypeInfo();

		m_nMaxVarChar = 0;

		m_nMaxLongVarChar = 0;

		m_bLVCLengthSpecifier = false;

		// For long character type searches
		String strBestStringType = null;
		int nMaxLength = 0;
		// Loop: finds any long string field and what its max length is
		while (fetchedRecords.next()) {
                    // get the field type
                    short nFieldType = fetchedRecords.getShort("DATA_TYPE");
                    int nMaxTypeLen = 0;
                    String strType = null;

                    // Get the size of the storage field type
                    strType = fetchedRecords.getString("TYPE_NAME");

                    // For Oracle, a failure to read PRECISION is treated as 0
                    if (m_strDatabaseName.indexOf("Oracle") != -1)
                    {
                        try
                        {
                            nMaxTypeLen = fetchedRecords.getInt("PRECISION");
                        }
                        catch (Exception exc)
                        {
                            nMaxTypeLen = 0;
                        }
                    }
                    else // For other database
                    {
                        nMaxTypeLen = fetchedRecords.getInt("PRECISION");
                    }
                    // Select the basic non-binary VARCHAR and LONGVARCHAR type if it exists
                    switch(nFieldType) {
		    case Types.VARCHAR:
			m_strVarChar = strType;
			m_nMaxVarChar = nMaxTypeLen;
			break;
		    case Types.LONGVARCHAR:
			m_strLongVarChar = strType;
			m_nMaxLongVarChar = nMaxTypeLen;
			break;

                        // Select the LONGVARBINARY if that would be the best binary
                        // type (usable as storage for long strings)
		    case Types.LONGVARBINARY:
			if (strBestStringType == null
			    || (nMaxTypeLen > 4096 && nMaxTypeLen < nMaxLength))
			{
			    strBestStringType = strType;
			    nMaxLength = nMaxTypeLen;
			}
		    }
		}

                // Vendor-specific overrides for SQL Server and MySQL
                if (m_strDatabaseName.equals("Microsoft SQL Server")) {
                    m_nMaxVarChar = 255;
                }
                else if (m_strDatabaseName.equals("MySQL")) {
                    m_strLongVarChar = "LONGTEXT";
                    m_nMaxLongVarChar = 65536;
		}

                // If a VARCHAR is big enough, don't bother with long strings
                if (m_nMaxVarChar >= 4096) {
                    m_strLongVarChar = m_strVarChar;
                    m_nMaxLongVarChar = m_nMaxVarChar;
		    m_bLVCLengthSpecifier = true;
                }
                // Otherwise if we have one, set it...
                else if (m_strLongVarChar != null) {
                    if (m_nMaxLongVarChar == 0) {
                        m_nMaxLongVarChar = Integer.MAX_VALUE;
		    }
                    if (m_strVarChar.equalsIgnoreCase(m_strLongVarChar)
			|| m_strLongVarChar.indexOf(m_strVarChar) >= 0)
		    {
                        m_bLVCLengthSpecifier = true;
		    }
                } // If we can use a binary type, set that
                else if (strBestStringType != null) {
                    m_strLongVarChar = strBestStringType;
                    m_nMaxLongVarChar = nMaxLength;
		    m_bLongVarCharIsBinary = true;
                } // Otherwise this database is unusable
		else {
		    throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase,
						   CCMSG_ID_METADATA_1),
						     "Database "
						     + m_strDatabaseName + " is unusable -- "
						     + "no long varchar support.");
		}

	    } catch (Exception exc) {
                if (exc instanceof SQLException)
                    logSQLException((SQLException) exc);
		CCBeanProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase,
					       CCMSG_ID_METADATA_1),
				 "DatabaseMgt: Failed to get "
				 + strSource + " metadata.");
                // Read the meta data again on the next connection
                m_strDatabaseName = null;
                if (exc instanceof CCJDBCStorageException)
                    throw (CCJDBCStorageException) exc;
                throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                   CCMSG_ID_METADATA_1),
                                                 "DatabaseMgt: Failed to get "
                                                 + strSource + " metadata.", exc);
	    } finally {
		if (fetchedRecords != null) {
                    try {
                        fetchedRecords.close();
                    }
                    catch (SQLException e) {
                        // ignore any exception
                    }
                }
            }
        }
        return;
    }

    /**
     * Dumps a full description of the SQL product from JDBC interface.  This is mostly for
     * information and is required because different products/drivers implement
     * different levels of metadata and produce different results.  
     * Uses the existing JDBC connection if there is one.
     */
     
    public String[] dumpMetaData() throws CCJDBCStorageException {
	// Connect now; in bean mode the connection is released at the end.
	connect();

	Vector vtrInfoLines  = new Vector(100);
	String           strSource    = "";

	// Describe where the database settings come from.
	vtrInfoLines.add("SQL database for '" + m_strApiType
			 + " Storage API specified in file '"
			 + m_strPropFileName + "'.");
	vtrInfoLines.add("");

	// Now add the detailed meta data dump

	try {
	    DatabaseMetaData meta = m_connection.getMetaData();

	    // Get the name of the database being used
	    String strProductName = meta.getDatabaseProductName();
	    vtrInfoLines.add("Product Name:       " + strProductName);
	    vtrInfoLines.add("Product Version:    "+meta.getDatabaseProductVersion());

	    vtrInfoLines.add("Driver Name:        " + meta.getDriverName());
	    vtrInfoLines.add("Driver Version:     " + meta.getDriverVersion());

	    dumpStringOptions(vtrInfoLines, meta);
	    dumpNumericOptions(vtrInfoLines, meta);
	    dumpBooleanOptions(vtrInfoLines, meta);

	    try {
		dumpStringData(vtrInfoLines, meta.getSQLKeywords(), ",",
			       "Keywords additional to SQL92: ");
	    }
	    catch (Exception exc) {
		processException(vtrInfoLines, exc, "keyword");
	    }

	    try {
		dumpStringData(vtrInfoLines, meta.getStringFunctions(), ",",
			       "String functions:   ");
		dumpStringData(vtrInfoLines, meta.getNumericFunctions(), ",",
			       "Numeric functions:  ");
		dumpStringData(vtrInfoLines, meta.getSystemFunctions(), ",",
			       "System functions:   ");
		dumpStringData(vtrInfoLines, meta.getTimeDateFunctions(), ",",
			       "TimeData functions: ");
	    }
	    catch (Exception exc) {
		processException(vtrInfoLines, exc, "function");
	    }
	    dumpTypeInfo(vtrInfoLines, meta);
	    dumpTableTypes(vtrInfoLines, meta);
	    dumpSchemas(vtrInfoLines, meta);
	    dumpTables(vtrInfoLines, meta);
	}
	catch(Exception exc) {
	    if (exc instanceof SQLException)
		logSQLException((SQLException) exc);
	    CCBeanProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase,
					   CCMSG_ID_METADATA_2),
			     "DatabaseMgt: Failed to get metadata.");
	}

	finally {
	    close(null, null);
	}

	return (String[]) vtrInfoLines.toArray(new String[vtrInfoLines.size()]);
    }

    private void dumpStringOptions(Vector vtrInfoLines, DatabaseMetaData meta)
    {
	try {
	    
	    try {
		vtrInfoLines.add("Catalog Separator:                         "
			     +meta.getCatalogSeparator());
	    }
	    catch (Throwable aThrowable) {
		vtrInfoLines.add("Threw " + aThrowable.getClass() +
		    			" querying 'Max. catalog name length' properties, message '" +
			 			aThrowable.getMessage() + "'."); 
	    }

	    try {
		vtrInfoLines.add("Catalog Term:                              "
			     +meta.getCatalogTerm());
	    }
	    catch (Throwable aThrowable) {
		vtrInfoLines.add("Threw " + aThrowable.getClass() + 
		    			" querying 'Catalog Term' properties, message '" +
			 			aThrowable.getMessage() + "'."); 
	    	    
	    }

	    vtrInfoLines.add("Extra Name Characters:                     "
			     + meta.getExtraNameCharacters());
			     
	    vtrInfoLines.add("Identifier Quote String:                   "
			     + meta.getIdentifierQuoteString());

	    try {
	    	vtrInfoLines.add("Procedure Term:                            "
			     + meta.getProcedureTerm());
	    }
	    catch (Throwable aThrowable) {
		vtrInfoLines.add("Threw " + aThrowable.getClass() +
		    			" querying 'Procedure Term' properties, message '" +
			 			aThrowable.getMessage() + "'."); 
	    	}	

	    try {
		vtrInfoLines.add("Schema Term:                               "
			     + meta.getSchemaTerm());
	    }
	    catch (Throwable aThrowable) {
		vtrInfoLines.add("Threw " + aThrowable.getClass() +
		    			" querying 'Schema Term' properties, message '" +
			 			aThrowable.getMessage() + "'."); 
    	
	    }

	    vtrInfoLines.add("Search String Escape:                      "
			     + meta.getSearchStringEscape());


	    vtrInfoLines.add("URL:                                       "
			     + meta.getURL());
	    vtrInfoLines.add("User Name:                                 "
			     + meta.getUserName());

	} catch (Exception exc) {
	    processException(vtrInfoLines, exc, "string option");
	}
    } // dumpStringOptions


    private void dumpNumericOptions(Vector vtrInfoLines, DatabaseMetaData meta)
    {
	try {
	    vtrInfoLines.add("Default Transaction Isolation:             "
			     + meta.getDefaultTransactionIsolation());
	    vtrInfoLines.add("Max. binary literal length:                "
			     + meta.getMaxBinaryLiteralLength());

	    try {
		vtrInfoLines.add("Max. catalog name length:                  "
			     + meta.getMaxCatalogNameLength());
	    }
	    catch (Throwable aThrowable) {
		vtrInfoLines.add("Threw " + aThrowable.getClass() + 
		    			" querying 'Max. catalog name length' properties, message '" +
			 			aThrowable.getMessage() + "'."); 	    
	    }


	    vtrInfoLines.add("Max. char literal length:                  "
			     + meta.getMaxCharLiteralLength());
	    vtrInfoLines.add("Max. column name length:                   "
			     + meta.getMaxColumnNameLength());
	    vtrInfoLines.add("Max. columns in GroupBy:                   "
			     + meta.getMaxColumnsInGroupBy());
	    vtrInfoLines.add("Max. columns in index:                     "
			     + meta.getMaxColumnsInIndex());
	    vtrInfoLines.add("Max. columns in OrderBy:                   "
			     + meta.getMaxColumnsInOrderBy());
	    vtrInfoLines.add("Max. columns in Select:                    "
			     + meta.getMaxColumnsInSelect());
	    vtrInfoLines.add("Max. columns in table:                     "
			     + meta.getMaxColumnsInTable());
	    vtrInfoLines.add("Max. connections:                          "
			     + meta.getMaxConnections());

	    try {
		vtrInfoLines.add("Max. cursor name length:                   "
			     + meta.getMaxCursorNameLength());
	    }
	    catch (Throwable aThrowable) {
		vtrInfoLines.add("Threw " + aThrowable.getClass() +
		    			" querying 'Max. cursor name length' properties, message '" +
			 			aThrowable.getMessage() + "'."); 	    
	    }

	    vtrInfoLines.add("Max. index length:                         "
			     + meta.getMaxIndexLength());
	    try {
		vtrInfoLines.add("Max. procedure name length:                "
			     + meta.getMaxProcedureNameLength());
    		}
	    catch (Throwable aThrowable) {
		vtrInfoLines.add("Threw " + aThrowable.getClass() + 
		    			" querying 'Max. procedure name length' properties, message '" +
			 			aThrowable.getMessage() + "'."); 	    
	    }


	    vtrInfoLines.add("Max. row size:                             "
			     + meta.getMaxRowSize());

	    try {
	    	vtrInfoLines.add("Max. schema name length:                   "
			     + meta.getMaxSchemaNameLength());
	    }
	    catch (Throwable aThrowable) {
		vtrInfoLines.add("Threw " + aThrowable.getClass() + 
		    			" querying 'Max. schema name length' properties, message '" +
			 			aThrowable.getMessage() + "'."); 	    
	    }

	    vtrInfoLines.add("Max. statement length:                     "
			     + meta.getMaxStatementLength());
	    vtrInfoLines.add("Max. statements:                           "
			     + meta.getMaxStatements());
	    vtrInfoLines.add("Max. table name length:                    "
			     + meta.getMaxTableNameLength());
	    vtrInfoLines.add("Max. tables in Select:                     "
			     + meta.getMaxTablesInSelect());
	    vtrInfoLines.add("Max. user name length:                     "
			     + meta.getMaxUserNameLength());
	} catch (Exception exc) {
	    processException(vtrInfoLines, exc, "numeric option");
	}
    } // dumpNumericOptions


    private void dumpBooleanOptions(Vector vtrInfoLines, DatabaseMetaData meta)
    {
	try {
	    vtrInfoLines.add("All Procedures Are Callable:               "
			     + meta.allProceduresAreCallable());
	    vtrInfoLines.add("All Tables Are Selectable:                 "
			     + meta.allTablesAreSelectable());
	    vtrInfoLines.add("Data Definition Causes Transaction Commit: "
			     + meta.dataDefinitionCausesTransactionCommit());
	    vtrInfoLines.add("Data Definition Ignored In Transactions:   "
			     + meta.dataDefinitionIgnoredInTransactions());
	    
	    try {
		vtrInfoLines.add("FORWARD_ONLY Deletes Are Detected:         "
			     + meta.deletesAreDetected(ResultSet.TYPE_FORWARD_ONLY));
		vtrInfoLines.add("SCROLL_INSENSITIVE Deletes Are Detected:   "
			     + meta.deletesAreDetected(ResultSet.TYPE_SCROLL_INSENSITIVE));
		vtrInfoLines.add("SCROLL_SENSITIVE Deletes Are Detected:     "
			     + meta.deletesAreDetected(ResultSet.TYPE_SCROLL_SENSITIVE));
	    }
	    catch (Throwable aThrowable) {
		vtrInfoLines.add("Threw " + aThrowable.getClass() + 
		    			" querying 'Deletes are Detected' properties, message '" +
			 			aThrowable.getMessage() + "'."); 		    	    
	    }

	    vtrInfoLines.add("Max Row Size Includes Blobs:               "
			     + meta.doesMaxRowSizeIncludeBlobs());
			     
	    try {
		vtrInfoLines.add("FORWARD_ONLY Inserts Are Detected:         "
			     + meta.insertsAreDetected(ResultSet.TYPE_FORWARD_ONLY));
		vtrInfoLines.add("SCROLL_INSENSITIVE Inserts Are Detected:   "
			     + meta.insertsAreDetected(ResultSet.TYPE_SCROLL_INSENSITIVE));
		vtrInfoLines.add("SCROLL_SENSITIVE Inserts Are Detected:     "
			     + meta.insertsAreDetected(ResultSet.TYPE_SCROLL_SENSITIVE));
	    }
	    catch (Throwable aThrowable) {
		vtrInfoLines.add("Threw " + aThrowable.getClass() + 
		    			" querying 'Inserts are Detected' properties, message '" +
			 			aThrowable.getMessage() + "'."); 		    	    
	    }
	    
	    try {
		    vtrInfoLines.add("Is Catalog At Start:                       "
			     + meta.isCatalogAtStart());
	    }
	    catch (Throwable aThrowable) {
		    vtrInfoLines.add("Threw " + aThrowable.getClass() + 
		    			" querying 'Is Catalog At Start' properties, message '" +
			 			aThrowable.getMessage() + "'."); 		    	    
	    }

	    vtrInfoLines.add("Is Read Only:                              "
			     + meta.isReadOnly());
	    vtrInfoLines.add("Null Plus Non Null Is Null:                "
			     + meta.nullPlusNonNullIsNull());
	    vtrInfoLines.add("Nulls Are Sorted At End:                   "
			     + meta.nullsAreSortedAtEnd());
	    vtrInfoLines.add("Nulls Are Sorted At Start:                 "
			     + meta.nullsAreSortedAtStart());
	    vtrInfoLines.add("Nulls Are Sorted High:                     "
			     + meta.nullsAreSortedHigh());
	    vtrInfoLines.add("Nulls Are Sorted Low:                      "
			     + meta.nullsAreSortedLow());
	    
	    try {
		vtrInfoLines.add("FORWARD_ONLY Deletes are visible:          "
			     + meta.othersDeletesAreVisible(ResultSet.TYPE_FORWARD_ONLY));
		vtrInfoLines.add("SCROLL_INSENSITIVE Inserts are visible:    "
			     + meta.othersInsertsAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE));
		vtrInfoLines.add("SCROLL_SENSITIVE Updates are visible:      "
			     + meta.othersUpdatesAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE));
	    }
	    catch (Throwable aThrowable) {
		vtrInfoLines.add("Threw " + aThrowable.getClass() + 
		    			" querying 'Others inserts/deletes/updates are visible' properties, message '" +
			 			aThrowable.getMessage() + "'."); 		    	    
	    }

	    try {
		vtrInfoLines.add("FORWARD_ONLY Deletes are visible:          "
			     + meta.ownDeletesAreVisible(ResultSet.TYPE_FORWARD_ONLY));
		vtrInfoLines.add("SCROLL_INSENSITIVE Inserts are visible:    "
			     + meta.ownInsertsAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE));
		vtrInfoLines.add("SCROLL_SENSITIVE Updates are visible:      "
			     + meta.ownUpdatesAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE));
	    }
	    catch (Throwable aThrowable) {
		vtrInfoLines.add("Threw " + aThrowable.getClass() + 
		    			" querying 'Own inserts/deletes/updates are visible' properties, message '" +
			 			aThrowable.getMessage() + "'."); 		    	    
	    }
	    
	    vtrInfoLines.add("Stores Lower Case Identifiers:             "
			     + meta.storesLowerCaseIdentifiers());
	    vtrInfoLines.add("Stores Lower Case Quoted Identifiers:      "
			     + meta.storesLowerCaseQuotedIdentifiers());
	    vtrInfoLines.add("Stores Mixed Case Identifiers:             "
			     + meta.storesMixedCaseIdentifiers());
	    vtrInfoLines.add("Stores Mixed Case Quoted Identifiers:      "
			     + meta.storesMixedCaseQuotedIdentifiers());
	    vtrInfoLines.add("Stores Upper Case Identifiers:             "
			     + meta.storesUpperCaseIdentifiers());
	    vtrInfoLines.add("Stores Upper Case Quoted Identifiers:      "
			     + meta.storesUpperCaseQuotedIdentifiers());
	    vtrInfoLines.add("Supports Alter Table With Add Column:      "
			     + meta.supportsAlterTableWithAddColumn());
	    vtrInfoLines.add("Supports Alter Table With Drop Column:     "
			     + meta.supportsAlterTableWithDropColumn());
	    vtrInfoLines.add("Supports ANSI92 Entry Level SQL:           "
			     + meta.supportsANSI92EntryLevelSQL());
	    vtrInfoLines.add("Supports ANSI92 Full SQL:                  "
			     + meta.supportsANSI92FullSQL());
	    vtrInfoLines.add("Supports ANSI92 Intermediate SQL:          "
			     + meta.supportsANSI92IntermediateSQL());
			     
	    try {
		    vtrInfoLines.add("Supports Batch Updates:                    "
			     + meta.supportsBatchUpdates());
	    }
	    catch (Throwable aThrowable) {
		    vtrInfoLines.add("Threw " + aThrowable.getClass() + 
		    			" querying 'Supports Batch Updates' properties, message '" +
			 			aThrowable.getMessage() + "'."); 		    	    
	    }

	    vtrInfoLines.add("Supports Catalogs In Data Manipulation:    "
			     + meta.supportsCatalogsInDataManipulation());
	    vtrInfoLines.add("Supports Catalogs In Index Definitions:    "
			     + meta.supportsCatalogsInIndexDefinitions());
	    vtrInfoLines.add("Supports Catalogs In Privilege Definitions:"
			     + meta.supportsCatalogsInPrivilegeDefinitions());
	    vtrInfoLines.add("Supports Catalogs In Procedure Calls:      "
			     + meta.supportsCatalogsInProcedureCalls());
	    vtrInfoLines.add("Supports Column Aliasing:                  "
			     + meta.supportsColumnAliasing());
	    vtrInfoLines.add("Supports Convert:                          "
			     + meta.supportsConvert());
	    vtrInfoLines.add("Supports Core SQL Grammar:                 "
			     + meta.supportsCoreSQLGrammar());
	    vtrInfoLines.add("Supports Correlated Subqueries:            "
			     + meta.supportsCorrelatedSubqueries());
	    vtrInfoLines.add("Supports DataDefinitionAndDataManipulationTransactions: "
			    + meta.supportsDataDefinitionAndDataManipulationTransactions());
	    vtrInfoLines.add("Supports Data Manipulation Transactions Only:"
			     + meta.supportsDataManipulationTransactionsOnly());
	    vtrInfoLines.add("Supports Different Table Correlation Names:"
			     + meta.supportsDifferentTableCorrelationNames());
	    vtrInfoLines.add("Supports Expressions In Order By:          "
			     + meta.supportsExpressionsInOrderBy());
	    vtrInfoLines.add("Supports Extended SQL Grammar:             "
			     + meta.supportsExtendedSQLGrammar());
	    vtrInfoLines.add("Supports Full Outer Joins:                 "
			     + meta.supportsFullOuterJoins());
	    vtrInfoLines.add("Supports Group By:                         "
			     + meta.supportsGroupBy());
	    vtrInfoLines.add("Supports Group By Beyond Select:           "
			     + meta.supportsGroupByBeyondSelect());
	    vtrInfoLines.add("Supports Group By Unrelated:               "
			     + meta.supportsGroupByUnrelated());
	    vtrInfoLines.add("Supports Integrity Enhancement Facility:   "
			     + meta.supportsIntegrityEnhancementFacility());
	    vtrInfoLines.add("Supports Like Escape Clause:               "
			     + meta.supportsLikeEscapeClause());
	    vtrInfoLines.add("Supports Limited Outer Joins:              "
			     + meta.supportsLimitedOuterJoins());
	    vtrInfoLines.add("Supports Minimum SQL Grammar:              "
			     + meta.supportsMinimumSQLGrammar());
	    vtrInfoLines.add("Supports Mixed Case Identifiers:           "
			     + meta.supportsMixedCaseIdentifiers());
	    vtrInfoLines.add("Supports Mixed Case Quoted Identifiers:    "
			     + meta.supportsMixedCaseQuotedIdentifiers());
	    vtrInfoLines.add("Supports Multiple Result Sets:             "
			     + meta.supportsMultipleResultSets());
	    vtrInfoLines.add("Supports Multiple Transactions:            "
			     + meta.supportsMultipleTransactions());
	    vtrInfoLines.add("Supports Non Nullable Columns:             "
			     + meta.supportsNonNullableColumns());
	    vtrInfoLines.add("Supports Open Cursors Across Commit:       "
			     + meta.supportsOpenCursorsAcrossCommit());
	    vtrInfoLines.add("Supports Open Cursors Across Rollback:     "
			     + meta.supportsOpenCursorsAcrossRollback());
	    vtrInfoLines.add("Supports Open Statements Across Commit:    "
			     + meta.supportsOpenStatementsAcrossCommit());
	    vtrInfoLines.add("Supports Open Statements Across Rollback:  "
			     + meta.supportsOpenStatementsAcrossRollback());
	    vtrInfoLines.add("Supports Order By Unrelated:               "
			     + meta.supportsOrderByUnrelated());
	    vtrInfoLines.add("Supports Outer Joins:                      "
			     + meta.supportsOuterJoins());
	    vtrInfoLines.add("Supports Positioned Delete:                "
			     + meta.supportsPositionedDelete());
	    vtrInfoLines.add("Supports Positioned Update:                "
			     + meta.supportsPositionedUpdate());
			     
	    try {
		vtrInfoLines.add("Supports ARRAY ResultSetType:              "
			     + meta.supportsResultSetType(java.sql.Types.ARRAY));
		vtrInfoLines.add("Supports BIGINT ResultSetType:             "
			     + meta.supportsResultSetType(java.sql.Types.BIGINT));
		vtrInfoLines.add("Supports BINARY ResultSetType:             "
			     + meta.supportsResultSetType(java.sql.Types.BINARY));
		vtrInfoLines.add("Supports BIT ResultSetType:                "
			     + meta.supportsResultSetType(java.sql.Types.BIT));
		vtrInfoLines.add("Supports BLOB ResultSetType:               "
			     + meta.supportsResultSetType(java.sql.Types.BLOB));
		vtrInfoLines.add("Supports CHAR ResultSetType:               "
			     + meta.supportsResultSetType(java.sql.Types.CHAR));
		vtrInfoLines.add("Supports CLOB ResultSetType:               "
			     + meta.supportsResultSetType(java.sql.Types.CLOB));
		vtrInfoLines.add("Supports DATE ResultSetType:               "
			     + meta.supportsResultSetType(java.sql.Types.DATE));
		vtrInfoLines.add("Supports DECIMAL ResultSetType:            "
			     + meta.supportsResultSetType(java.sql.Types.DECIMAL));
		vtrInfoLines.add("Supports DISTINCT ResultSetType:           "
			     + meta.supportsResultSetType(java.sql.Types.DISTINCT));
		vtrInfoLines.add("Supports DOUBLE ResultSetType:             "
			     + meta.supportsResultSetType(java.sql.Types.DOUBLE));
		vtrInfoLines.add("Supports FLOAT ResultSetType:              "
			     + meta.supportsResultSetType(java.sql.Types.FLOAT));
		vtrInfoLines.add("Supports INTEGER ResultSetType:            "
			     + meta.supportsResultSetType(java.sql.Types.INTEGER));
		vtrInfoLines.add("Supports JAVA_OBJECT ResultSetType:        "
			     + meta.supportsResultSetType(java.sql.Types.JAVA_OBJECT));
		vtrInfoLines.add("Supports LONGVARBINARY ResultSetType:      "
			     + meta.supportsResultSetType(java.sql.Types.LONGVARBINARY));
		vtrInfoLines.add("Supports LONGVARCHAR ResultSetType:        "
			     + meta.supportsResultSetType(java.sql.Types.LONGVARCHAR));
		vtrInfoLines.add("Supports NULL ResultSetType:               "
			     + meta.supportsResultSetType(java.sql.Types.NULL));
		vtrInfoLines.add("Supports NUMERIC ResultSetType:            "
			     + meta.supportsResultSetType(java.sql.Types.NUMERIC));
		vtrInfoLines.add("Supports REAL ResultSetType:               "
			     + meta.supportsResultSetType(java.sql.Types.REAL));
		vtrInfoLines.add("Supports REF ResultSetType:                "
			     + meta.supportsResultSetType(java.sql.Types.REF));
		vtrInfoLines.add("Supports SMALLINT ResultSetType:           "
			     + meta.supportsResultSetType(java.sql.Types.SMALLINT));
		vtrInfoLines.add("Supports STRUCT ResultSetType:             "
			     + meta.supportsResultSetType(java.sql.Types.STRUCT));
		vtrInfoLines.add("Supports TIME ResultSetType:               "
			     + meta.supportsResultSetType(java.sql.Types.TIME));
		vtrInfoLines.add("Supports TIMESTAMP ResultSetType:          "
			     + meta.supportsResultSetType(java.sql.Types.TIMESTAMP));
		vtrInfoLines.add("Supports TINYINT ResultSetType:            "
			     + meta.supportsResultSetType(java.sql.Types.TINYINT));
		vtrInfoLines.add("Supports VARBINARY ResultSetType:          "
			     + meta.supportsResultSetType(java.sql.Types.VARBINARY));
		vtrInfoLines.add("Supports VARCHAR ResultSetType:            "
			     + meta.supportsResultSetType(java.sql.Types.VARCHAR));
	    }
	    catch (Throwable aThrowable) {
		vtrInfoLines.add("Threw " + aThrowable.getClass() + 
		    			" querying 'Supports <data type> ResultSetType' properties, message '" +
			 			aThrowable.getMessage() + "'."); 		    	    

	    }

	    vtrInfoLines.add("Supports Schemas In Data Manipulation:     "
			     + meta.supportsSchemasInDataManipulation());
	    vtrInfoLines.add("Supports Schemas In Index Definitions:     "
			     + meta.supportsSchemasInIndexDefinitions());
	    vtrInfoLines.add("Supports Schemas In Privilege Definitions: "
			     + meta.supportsSchemasInPrivilegeDefinitions());
	    vtrInfoLines.add("Supports Schemas In Procedure Calls:       "
			     + meta.supportsSchemasInProcedureCalls());
	    vtrInfoLines.add("Supports Schemas In Table Definitions:     "
			     + meta.supportsSchemasInTableDefinitions());

	    vtrInfoLines.add("Supports Select For Update:                "
			     + meta.supportsSelectForUpdate());
	    vtrInfoLines.add("Supports Stored Procedures:                "
			     + meta.supportsStoredProcedures());
	    vtrInfoLines.add("Supports Subqueries In Comparisons:        "
			     + meta.supportsSubqueriesInComparisons());
	    vtrInfoLines.add("Supports Subqueries In Exist:              "
			     + meta.supportsSubqueriesInExists());
	    vtrInfoLines.add("Supports Subqueries In In:                 "
			     + meta.supportsSubqueriesInIns());
	    vtrInfoLines.add("Supports Subqueries In Quantifieds:        "
			     + meta.supportsSubqueriesInQuantifieds());
	    vtrInfoLines.add("Supports Table Correlation Names:          "
			     + meta.supportsTableCorrelationNames());
	    vtrInfoLines.add("Supports No Transaction Isolation Level:   "
			     + meta.supportsTransactionIsolationLevel(Connection.TRANSACTION_NONE));
	    vtrInfoLines.add("Supports READ_COMMITTED Transactions:      "
			     + meta.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_COMMITTED));
	    vtrInfoLines.add("Supports READ_UNCOMMITTED Transactions:    "
			     + meta.supportsTransactionIsolationLevel(
						Connection.TRANSACTION_READ_UNCOMMITTED));
	    vtrInfoLines.add("Supports REPEATABLE_READ Transactions:     "
			     + meta.supportsTransactionIsolationLevel(
						Connection.TRANSACTION_REPEATABLE_READ));
	    vtrInfoLines.add("Supports SERIALIZABLE Transactions:        "
			     + meta.supportsTransactionIsolationLevel(
						Connection.TRANSACTION_SERIALIZABLE));
	    vtrInfoLines.add("Supports Transactions:                     "
			     + meta.supportsTransactions());
	    vtrInfoLines.add("Supports Union:                            "
			     + meta.supportsUnion());
	    vtrInfoLines.add("Supports Union All:                        "
			     + meta.supportsUnionAll());

	    try {
		vtrInfoLines.add("FORWARD_ONLY Updates Are Detected:         "
			     + meta.updatesAreDetected(ResultSet.TYPE_FORWARD_ONLY));
		vtrInfoLines.add("SCROLL_INSENSITIVE Updates Are Detected:   "
			     + meta.updatesAreDetected(ResultSet.TYPE_SCROLL_INSENSITIVE));
		vtrInfoLines.add("SCROLL_SENSITIVE Updates Are Detected:     "
			     + meta.updatesAreDetected(ResultSet.TYPE_SCROLL_SENSITIVE));
	    }
	    catch (Throwable aThrowable) {
		vtrInfoLines.add("Threw " + aThrowable.getClass() + 
		    			" querying '<XXX> Updates Are Detected' properties, message '" +
			 			aThrowable.getMessage() + "'."); 		    	    
	    }

	    vtrInfoLines.add("Uses Local File Per Table:                 "
			     + meta.usesLocalFilePerTable());
	    vtrInfoLines.add("Uses Local Files:                          "
			     + meta.usesLocalFiles());
	    
	} catch (Exception exc) {
	    processException(vtrInfoLines, exc, "boolean option");
	}
    } // dumpBooleanOptions
    
    private void dumpStringData(Vector vtrInfoLines, String str, String strSep, String strHead)
    {
	StringTokenizer tokenizer = new StringTokenizer(str, strSep, false);
	StringBuffer    buffer = new StringBuffer(strHead);
	String strTab = "                    ";
	vtrInfoLines.add("");
	while (tokenizer.hasMoreTokens()) {
	    buffer.append(tokenizer.nextToken());
	    if (buffer.length() < 70) {
		buffer.append(",");
	    } else {
		vtrInfoLines.add(buffer.toString());
		buffer = new StringBuffer(strTab);
	    }
	}
	if (buffer.length() > strTab.length()) {
	    vtrInfoLines.add(buffer.toString());
	}
    } // dumpStringData


    private void dumpTypeInfo(Vector vtrInfoLines, DatabaseMetaData meta)
    {
	ResultSet results = null;
	try {
	    results = meta.getTypeInfo();
	    vtrInfoLines.add("");
	    vtrInfoLines.add("Data types:");
	    while (results.next()) {
		vtrInfoLines.add("     '" + results.getString("TYPE_NAME") + "'");
		vtrInfoLines.add("           java.sql.Types = "
				 + results.getShort("DATA_TYPE"));
		vtrInfoLines.add("           precision      = "
				 + results.getInt("PRECISION"));
		vtrInfoLines.add("           literal prefix = "
				 + results.getString("LITERAL_PREFIX"));
		vtrInfoLines.add("           literal suffix = "
				 + results.getString("LITERAL_SUFFIX"));
		vtrInfoLines.add("           creation parameters = '"
				 + results.getString("CREATE_PARAMS") + "'");
		int nNullable = results.getInt("NULLABLE");
		vtrInfoLines.add("           nullable       = "
				 + (nNullable == DatabaseMetaData.typeNullableUnknown ?
				    "unknown" :
				    ((nNullable == DatabaseMetaData.typeNullable ?
				      "" : "not ") + "permitted")));
		vtrInfoLines.add("           case sensitive = "
			     +results.getBoolean("CASE_SENSITIVE"));
		int nSearchable = results.getInt("SEARCHABLE");
		vtrInfoLines.add("           searchable     = "
				 + (nSearchable == DatabaseMetaData.typePredNone ?
				    "no support" :
				    (nSearchable == DatabaseMetaData.typePredChar ?
				     "only supported with WHERE .. LIKE" :
				     (nSearchable == DatabaseMetaData.typePredBasic ?
				      "supported except for WHERE .. LIKE" :
				      "supported for all WHERE .."))));
		vtrInfoLines.add("           unsigned       = "
				 + results.getBoolean("UNSIGNED_ATTRIBUTE"));
				 
		if (getDriverName().equals("DataStore Driver")) {
			vtrInfoLines.add("           fixed scale    = "
				 + results.getBoolean("MONEY"));
		} else {
			vtrInfoLines.add("           fixed scale    = "
				 + results.getBoolean("FIXED_PREC_SCALE")); 
		}
		
		vtrInfoLines.add("           auto increment = "
			     +results.getBoolean("AUTO_INCREMENT"));
		vtrInfoLines.add("           localized type = "
			     +results.getString("LOCAL_TYPE_NAME"));
		vtrInfoLines.add("           minimum scale  = "
			     +results.getShort("MINIMUM_SCALE"));
		vtrInfoLines.add("           maximum scale  = "
			     +results.getShort("MAXIMUM_SCALE"));
				 
		if (!getDriverName().equals("DataStore Driver")) {
			vtrInfoLines.add("           radix          = "
			     +results.getInt("NUM_PREC_RADIX")); // doesnt exist on DataStore	
		}		 
	    }
	} catch (Exception exc) {
	    processException(vtrInfoLines, exc, "data type");
	} finally {
	    closeResults(results);
	}
    } // dumpTypeInfo


    private void dumpTableTypes(Vector vtrInfoLines, DatabaseMetaData meta)
    {
	ResultSet results = null;
	try {
	    results = meta.getTableTypes();
	    vtrInfoLines.add("");
	    StringBuffer buffer = new StringBuffer("Table types:        ");
	    while (results.next()) {
		buffer.append(results.getString("TABLE_TYPE"));
		buffer.append(", ");
	    }
	    buffer.setLength(buffer.length() - 2);
	    vtrInfoLines.add(buffer.toString());
	} catch (Exception exc) {
	    processException(vtrInfoLines, exc, "table type");
	} finally {
	    closeResults(results);
	}
    } // dumpTableTypes


    private void dumpSchemas(Vector vtrInfoLines, DatabaseMetaData meta)
    {
	ResultSet results = null;
	try {
	    results = meta.getSchemas();
	    vtrInfoLines.add("");
	    StringBuffer buffer = new StringBuffer("Schemas:            ");
	    while (results.next()) {
		buffer.append(results.getString("TABLE_SCHEM"));
		vtrInfoLines.add(buffer.toString());
		buffer = new StringBuffer("                    ");
	    }
	} catch (Exception exc) {
	    processException(vtrInfoLines, exc, "schema");
	} finally {
	    closeResults(results);
	}
    } // dumpSchemas


    private void dumpTables(Vector vtrInfoLines, DatabaseMetaData meta)
    {
	ResultSet results = null;
	try {
	    // Get information on tables
	    results = meta.getTables(null, "", "CC%", null);
	    vtrInfoLines.add("");
	    vtrInfoLines.add("Tables:");
	    Vector vtrCCTables = new Vector();
	    while (results.next()) {
		String strName = results.getString("TABLE_NAME");
		if (strName.startsWith("CC")) {
		    // Save any CC* tables found in the database.
		    vtrCCTables.add(strName);
		}
		vtrInfoLines.add("             Name = "
				 + strName);
				 
		if (getDriverName().equals("DataStore Driver")) {
			vtrInfoLines.add("          Catalog = "
				 + results.getString("CATALOG"));
			vtrInfoLines.add("           Schema = "
				 + results.getString("SCHEMA"));
		} else {
			vtrInfoLines.add("          Catalog = "
				 + results.getString("TABLE_CAT")); 
			vtrInfoLines.add("           Schema = "
				 + results.getString("TABLE_SCHEM")); 
		}

		vtrInfoLines.add("             Type = "
				 + results.getString("TABLE_TYPE"));
		vtrInfoLines.add("          Comment = "
				 + results.getString("REMARKS"));
		vtrInfoLines.add("");
	    }
            // Get information on any CC* tables found in the database.
            Enumeration enmCCTables = vtrCCTables.elements();
            while (enmCCTables.hasMoreElements()) {
		String strTableName = (String) enmCCTables.nextElement();
		closeResults(results);
		results = meta.getColumns(null, "", strTableName, "%");
		vtrInfoLines.add("");
		vtrInfoLines.add("Table:    " + strTableName);
		while (results.next()) {
		    vtrInfoLines.add("           Column = "
				     + results.getString("COLUMN_NAME"));
		    vtrInfoLines.add("        Data Type = "
				     + results.getShort("DATA_TYPE"));
		    vtrInfoLines.add("        Type Name = "
				     + results.getString("TYPE_NAME"));
		    
		    if (getDriverName().equals("DataStore Driver")) {
		    		vtrInfoLines.add("      Column Size = "
				     + results.getInt("LENGTH"));
			vtrInfoLines.add("        Precision = "
				     + results.getInt("PRECISION"));
			vtrInfoLines.add("            Scale = "
				     + results.getInt("SCALE"));
			vtrInfoLines.add("            Radix = "
				     + results.getInt("RADIX"));    		
		    } else {	    	    
		    		vtrInfoLines.add("      Column Size = "
				     + results.getInt("COLUMN_SIZE"));
			vtrInfoLines.add("Fractional Digits = "
				     + results.getInt("DECIMAL_DIGITS"));
			vtrInfoLines.add("            Radix = "
				     + results.getInt("NUM_PREC_RADIX"));	
		    }
		    
		    int nNullable = results.getInt("NULLABLE");
		    vtrInfoLines.add("         Nullable = "
				     + (nNullable == DatabaseMetaData.typeNullableUnknown ?
					"unknown" :
					((nNullable == DatabaseMetaData.typeNullable ?
					  "" : "not ") + "permitted")));
		    vtrInfoLines.add("          Comment = "
				     + results.getString("REMARKS"));
		    
		    if (!getDriverName().equals("DataStore Driver")) {
		 		vtrInfoLines.add("    Default Value = "+results.getString("COLUMN_DEF")); // doesnt exist on DataStore 
				vtrInfoLines.add("        Max. Size = "+results.getString("CHAR_OCTET_LENGTH")); // doesnt exist on DataStore
				vtrInfoLines.add("     Column Index = "+results.getInt("ORDINAL_POSITION")); // doesnt exist on DataStore
				vtrInfoLines.add("      Is Nullable = "+results.getString("IS_NULLABLE")); // doesnt exist on DataStore
		    }
		    
		    vtrInfoLines.add("");
		}
	    } // while enmCCTables
	} catch (Exception exc) {
	    processException(vtrInfoLines, exc, "table");
	} finally {
	    closeResults(results);
	}
    } // dumpTables


    private static void closeResults(ResultSet results)
    {
	if (results != null) {
	    try {
		results.close();
	    } catch (SQLException e) {
		// ignore any exception
	    }
	}
    } // closeResults


    private void processException(Vector vtrInfoLines, Exception exc, String strInfo)
    {
	vtrInfoLines.add("Information on " + strInfo + " is not supported.");
    } // processException


    public static void logSQLException(SQLException sqlException)
    {
        CCException.logSQLException(sqlException);
    } // logSQLException

    /**
     * Turn a pattern that uses a "*" for zero or more characters and "?"
     * for single character matches into an SQL "Like" pattern, which uses
     * a "%" for zero or more characters and "_" for single character matches.
     *
     * @param strInput  the string to be converted.
     * @return the converted string.
     */
    public static String makeSQLPattern(String strInput) {
        if ( strInput.equals("") && m_databaseType == JDBCDatabaseType.OracleDatabase) {
            strInput = " ";
        }

	StringBuffer buffer = new StringBuffer(strInput);

	int nLength = strInput.length();
	for (int ii = 0; ii < nLength; ii++)
	    if (buffer.charAt(ii) == '*')
		buffer.setCharAt(ii, '%');
	    else if (buffer.charAt(ii) == '?')
		buffer.setCharAt(ii, '_');

	return buffer.toString();
    }

    /**
     * Checks that the String passed as parameter contains only valid
     * name characters.
     *
     * @param strIn string to be checked for unwanted characters.
     *
     * @exception CCStorageException thrown to indicate that an illegal character
     *                                has been detected in the string.
     */
    protected static void isNameString(String strIn) throws CCStorageException
    {
	for (int ii = 0; ii < strIn.length(); ii++) {
	    char cTest = strIn.charAt(ii);
	    if (!Character.isLetterOrDigit(cTest)
		&& sm_strValidNameChars.indexOf(cTest) < 0) {
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
					       CCMSG_ID_NAME_FAILURE),
			"Invalid character in user name: " + strIn + ".");
	    }
	}
    }

    /**
     * Checks that the String passed as parameter contains only valid
     * user id characters.
     *
     * @param strIn string to be checked for unwanted characters.
     *
     * @exception CCStorageException thrown to indicate that an illegal character
     *                                has been detected in the string.
     */
    protected static void isUserIdString(String strIn) throws CCStorageException
    {
	for (int ii = 0; ii < strIn.length(); ii++) {
	    char cTest = strIn.charAt(ii);
	    if (!Character.isLetterOrDigit(cTest)
		&& sm_strValidUserIdChars.indexOf(cTest) < 0) {
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
					       CCMSG_ID_USERID_FAILURE),
			"Invalid character in user id: " + strIn + ".");
	    }
	}
    }

    /**
     * Checks that the String passed as parameter contains only valid
     * characters.
     *
     * @param strIn string to be checked for unwanted characters.
     *
     * @exception CCStorageException thrown to indicate that an illegal character
     *                                has been detected in the string.
     */
    protected static void isDNString(String strIn) throws CCStorageException
    {
	for (int ii = 0; ii < strIn.length(); ii++) {
	    char cTest = strIn.charAt(ii);
	    if (!Character.isLetterOrDigit(cTest)
		&& sm_strValidChars.indexOf(cTest) < 0) {
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
					       CCMSG_ID_GROUP_FAILURE),
			"Invalid character in group name: " + strIn + ".");
	    }
	}
    }

    /**
     * Get the unique message ID for when an attempt is made to connect to
     * the database but the connection fails.
     *
     * @return unique message ID object for this type of failure.
     */
    public static final CCUniqueMsgId getConnectionFailure() {
        return umiConnectionFailure4;
    }

    // Cached DataSource class, used to look up the data source property.
    static Class dataSourceClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException exc) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exc);
        }
    }

}
