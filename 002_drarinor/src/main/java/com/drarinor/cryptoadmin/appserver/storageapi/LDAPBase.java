package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCEntryManagement;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCLDAPConnection;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCLDAPEntryFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCLDAPSchemaFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPConnectCentre;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPConnectionManager;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPEntry;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPSchema;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;
import java.util.Vector;

import javax.naming.NamingException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class LDAPBase extends StorageBase implements Serializable
{
    // UMI Base
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "040");

    protected static final String MAC_EMAIL_XSL = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+
    "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"+
    "<xsl:output method=\"text\" version=\"1.0\" encoding=\"UTF-8\" indent=\"no\" /><xsl:template match=\"/\">"+
    "<xsl:value-of select=\"//key[text()='mcx_emailAddress']/following-sibling::string\" />"+
    "</xsl:template></xsl:stylesheet>";
    private static TransformerFactory m_transFact = TransformerFactory.newInstance();

    //It is recommended that private variables get an m_ prefix such that it is easy for someone
    //reading the source code to identify that the variable is private.
    private String m_strApiType;

    // properties for LDAP connection initialisation.
    private String m_strPropFileName = "";

    private Properties m_masterProperties = null;

    // properties loaded from the properties file to create the
    // LDAP connection.
    private Properties m_directoryProperties = null;

    private boolean m_bBeanMode = false;

    // bean common instance
    private CCBeanCommon m_beanCommon = null;

    private Properties m_ldapConnectionConfig = null;

    // Operator LDAP Credentials
    private String m_operatorLDAPProviderURL = null;
    private String m_operatorLDAPUserName = null;
    private String m_operatorLDAPPassword = null;

    protected LDAPEntry m_ldapEntryImpl = null;
    protected LDAPSchema  m_ldapSchemaImpl = null;
    protected CCEntryManagement m_entryManagement = null;

    // Connection specific instance variables..
    // For this reason this class is not thread safe!!
    private String m_strDatabaseName;
    private String m_strDatabaseVersion;
    private String m_strDriverName;
    private String m_strDriverVersion;

    CCLDAPConnection conn = null;

    long startConnectTime;
    long elapsedConnectTime;
    
    // forces a fresh connection on the next getConnection call.
    private boolean m_byPass = false;

    /**
     * Constructor.
     * @param propFileName name of a properties file for this class. This
     * can be relative to the working directory or an absolute path.
     */
    public LDAPBase( CCBeanCommon beanCommon,
                     String propFileName,
                     String apiType )
     throws CCStorageException
    {
        this( beanCommon, propFileName, null, apiType );

    }

    /**
     * Constructor.
     * @param propFileName name of a properties file for this class. This
     * can be relative to the working directory or an absolute path.
     */
    public LDAPBase( CCBeanCommon beanCommon,
                     String propFileName,
                     String apiType,
                     boolean ptclMode )
     throws CCStorageException
    {
        this( beanCommon, propFileName, null, apiType, ptclMode );

    }

    /**
     * Constructor.
     * @param beanCommon Bean common instance which contains: roles,
     * timestamp, etc.
     * @param propFileName name of a properties file for this class. This
     * can be relative to the working directory or an absolute path.
     * @param apiType string containing the type of the underlying DBMS
     * being used
     */
    public LDAPBase( CCBeanCommon beanCommon,
                     String propFileName,
                     Properties masterProperties,
                     String apiType )
     throws CCStorageException
    {
        m_masterProperties = masterProperties;
        m_strApiType = apiType;

        // determine mode of operation based on beanCommon == null or not
        setBeanMode( beanCommon != null );

        if (isBeanMode())
        {
            m_strPropFileName = propFileName;
            m_beanCommon = beanCommon;

            try
            {
                m_ldapConnectionConfig = m_beanCommon.getCnSMgrLocal().retrieveConfigurationProperties("LDAPConnection");
                setupLDAPConnectionPooling(beanCommon.getAdditionalInfo().getId1().trim());
            }
            catch (Exception ex)
            {
                throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "001"), "Failed to create connection manager. Storage Type: " + m_strApiType, ex);
            }

            try
            {   
                if (conn != null)
                    conn.close();
                
                conn = CCgetConnection();
                m_entryManagement = CCEntryManagement.getInstance( conn.getDirectoryType() );
                m_ldapEntryImpl = CCLDAPEntryFactory.createLDAPEntry( conn.getDirectoryType() );
                m_ldapSchemaImpl = CCLDAPSchemaFactory.createLDAPSchema();
            }
            catch (Exception ex)
            {
                throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "701"), "Failed to retreive Directory Type. Storage Type: " + m_strApiType, ex);
            }
        }
        else
        {
            m_strPropFileName = propFileName;

            try
            {
                // create a temporary ldap connection here
                m_directoryProperties = new Properties();
                try ( FileInputStream in = new FileInputStream( propFileName ) )
                {
                    m_directoryProperties.load( in );
                }

                // determine mode (simple or ssl) based on URL string
                String directoryURL = m_directoryProperties.getProperty( "url", "" ).toLowerCase();

                // init the connection
                LDAPConnectionManager.createLDAPConnectionManager( directoryURL,
                                                                   m_directoryProperties.getProperty( "user", "" ),
                                                                   m_directoryProperties.getProperty( "password", "" ),
                                                                   false,
                                                                   directoryURL.toLowerCase().indexOf("ldaps") >= 0  );
                try
                {
                    if (conn != null)
                        conn.close();

                    conn = CCgetConnection();
                    conn.setConnectedURL(directoryURL);

                    m_entryManagement = CCEntryManagement.getInstance( conn.getInstallDirectoryType() );
                    m_ldapEntryImpl = CCLDAPEntryFactory.createLDAPEntry( conn.getInstallDirectoryType() );
                    m_ldapSchemaImpl = CCLDAPSchemaFactory.createLDAPSchema();
                }
                catch (Exception ex)
                {
                    throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "701"), "Failed to retreive Directory Type. Storage Type: " + m_strApiType, ex);
                }
            }
            catch (FileNotFoundException ex)
            {
                throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "002"), "Couldn't find properties file '" + propFileName + "'. " +
                                              "Failed to initialise LDAP base object. " +
                                              "Storage Type: " + m_strApiType,
                                              ex);
            }
            catch (SecurityException ex)
            {
                throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "003"), "Security problem reading properties file '" + propFileName + "'. " +
                                              "Failed to initialise LDAP base object. " +
                                              "Storage Type: " + m_strApiType,
                                              ex);
            }
            catch (IOException ex)
            {
                throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "004"), "I/O error reading properties file '" + propFileName + "'. " +
                                              "Failed to initialise LDAP base object. " +
                                              "Storage Type: " + m_strApiType,
                                              ex);
            }
            catch (CCLDAPException ex)
            {
                throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "005"), "Failed to create connection manager. Storage Type: " + m_strApiType, ex);
            }
        }
    }


    /**
     * Constructor.
     * @param beanCommon Bean common instance which contains: roles,
     * timestamp, etc.
     * @param propFileName name of a properties file for this class. This
     * can be relative to the working directory or an absolute path.
     * @param apiType string containing the type of the underlying DBMS
     * being used
     */
    public LDAPBase( CCBeanCommon beanCommon,
                     String propFileName,
                     Properties masterProperties,
                     String apiType,
                     boolean ptclMode )
     throws CCStorageException
    {
        m_masterProperties = masterProperties;
        m_strApiType = apiType;

        // determine mode of operation based on beanCommon == null or not
        setBeanMode( beanCommon != null );

        // If called in bean mode, attempt to get the properties from a central place.
        if (isBeanMode())
        {
            m_strPropFileName = propFileName;
            m_beanCommon = beanCommon;

            try
            {
                m_ldapConnectionConfig = m_beanCommon.getPtclCnSMgrLocal().retrieveConfigurationProperties("LDAPConnection");
                setupLDAPConnectionPooling(beanCommon.getAdditionalInfo().getId1().trim());
            }
            catch (Exception ex)
            {
                throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "001"), "Failed to create connection manager. Storage Type: " + m_strApiType, ex);
            }
            try
            {
                if (conn != null)
                    conn.close();
                    
                conn = CCgetConnection();
                m_entryManagement = CCEntryManagement.getInstance( conn.getDirectoryType() );
                m_ldapEntryImpl = CCLDAPEntryFactory.createLDAPEntry( conn.getDirectoryType() );
                m_ldapSchemaImpl = CCLDAPSchemaFactory.createLDAPSchema();
            }
            catch (Exception ex)
            {
                throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "701"), "Failed to retreive Directory Type. Storage Type: " + m_strApiType, ex);
            }
        }
        else
        {
            m_strPropFileName = propFileName;

            try
            {   
                // create a temporary ldap connection here
                m_directoryProperties = new Properties();
                try ( FileInputStream in = new FileInputStream( propFileName ) )
                {
                    m_directoryProperties.load( in );
                }

                // determine mode (simple or ssl) based on URL string
                String directoryURL = m_directoryProperties.getProperty( "url", "" ).toLowerCase();

                // init the connection
                LDAPConnectionManager.createLDAPConnectionManager( directoryURL,
                                                                   m_directoryProperties.getProperty( "user", "" ),
                                                                   m_directoryProperties.getProperty( "password", "" ),
                                                                   false,
                                                                   directoryURL.toLowerCase().indexOf("ldaps") >= 0  );
                try
                {
                    if (conn != null)
                        conn.close();

                    conn = CCgetConnection();
                    conn.setConnectedURL(directoryURL);

                    m_entryManagement = CCEntryManagement.getInstance( conn.getInstallDirectoryType() );
                    m_ldapEntryImpl = CCLDAPEntryFactory.createLDAPEntry( conn.getInstallDirectoryType() );
                    m_ldapSchemaImpl = CCLDAPSchemaFactory.createLDAPSchema();

                }
                catch (Exception ex)
                {
                    throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "701"), "Failed to retreive Directory Type. Storage Type: " + m_strApiType, ex);
                }
            }
            catch (FileNotFoundException ex)
            {
                throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "002"), "Couldn't find properties file '" + propFileName + "'. " +
                                              "Failed to initialise LDAP base object. " +
                                              "Storage Type: " + m_strApiType,
                                              ex);
            }
            catch (SecurityException ex)
            {
                throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "003"), "Security problem reading properties file '" + propFileName + "'. " +
                                              "Failed to initialise LDAP base object. " +
                                              "Storage Type: " + m_strApiType,
                                              ex);
            }
            catch (IOException ex)
            {
                throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "004"), "I/O error reading properties file '" + propFileName + "'. " +
                                              "Failed to initialise LDAP base object. " +
                                              "Storage Type: " + m_strApiType,
                                              ex);
            }
            catch (CCLDAPException ex)
            {
                throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "005"), "Failed to create connection manager. Storage Type: " + m_strApiType, ex);
            }
            
            
        }
    }

    public void connect()
     throws CCLDAPStorageException
    {
        throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "006"), "Procedure connect not implemented.");
    }

    public CCLDAPConnection getConnection()
     throws CCLDAPConnectionException
    {
        long counter = System.currentTimeMillis() - startConnectTime;
        float min = (counter / (1000.0f * 60));

        // reconnect once the connection is 10 minutes old or a bypass was requested
        if ((min >= 10) || m_byPass)
        {
            try
            {
                m_byPass = false;
                conn.close();
            }
            catch (NamingException ex)
            {
                CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "008"), "Error closing the LDAP connection!", ex);
            }
            conn = CCgetConnection();
        }
        return conn;
    }

    public CCLDAPConnection CCgetConnection()
     throws CCLDAPConnectionException
    {
        startConnectTime = System.currentTimeMillis();

        if (isBeanMode())
        {
            getBeanCommon().getAdditionalInfo().getId1();

            conn = LDAPConnectCentre.getInstance().getCCLDAPConnection();
            return conn;
        }
        else
        {
            conn = LDAPConnectionManager.getInstance().getCCLDAPConnection();
            return conn;
        }

    }

    protected String getMacSettingEmail(String macString, String  xsltString)
    {
        try
        {
            StreamSource source = new StreamSource(new StringReader(macString));
            StreamSource xsource = new StreamSource(new StringReader(xsltString));

            StringWriter burl = new StringWriter();
            StreamResult result = new StreamResult(burl);
            javax.xml.transform.Transformer trans;
            synchronized (m_transFact)
            {
                trans = m_transFact.newTransformer(xsource);
            }
            trans.transform(source,result);
            return (burl.toString());
        }
        catch(Exception e)
        {
            return "";
        }
    }

    /**
     * The getBaseDN method finds the correct Base DN
     * for a directory.
     * <p> This method should be called by storage
     * modules before attempting to store to ensure
     * that all entries start at the correct root.
     * @throws CCLDAPException
     * @return the base DN of the connection
     */
    public String getBaseDN()
     throws CCLDAPException
    {
        try
        {
            conn = this.getConnection();
            return conn.getBaseDN();
        }
        finally
        {
            closeConnection( conn );
        }
    }

    /**
     * Placeholder method for getting the DN that the DrariNor schema records will be located under
     * @return an empty string
     */
    public String getDrariNorDN()
    {
        return "";
    }
    /** Does nothing; the shared connection stays open. */
    public void closeConnection( CCLDAPConnection conn )
    {

    }

    /** Closes a connection. */
    public void CCcloseConnection( CCLDAPConnection conn )
    {
        if (conn != null)
        {
            try
            {
                conn.close();
            }
            catch (NamingException ex)
            {
                CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "008"), "Error closing the LDAP connection!", ex);
            }
        }
    }

    public void closeConnection()
    {

    }

    /**
     * Process that will be overridden by the extending class.
     */
    protected void create( Object t )
     throws CCStorageException
    {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "009"), "Method 'create' in LDAPBase not overridden.");
    }

    /*
     * Returns the pattern with the LDAP filter special characters escaped,
     * keeping '*' as a wildcard.
     */
    public static String getLDAPSearchFilterPattern(String regex)
    {
        return escapeFilterValue(regex, true);
    }

    /* private method to escape a value for use in an LDAP search filter */
    private static String escapeFilterValue(String value, boolean keepWildcards)
    {
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '\\': sb.append("\\5c"); break;
                case '(':  sb.append("\\28"); break;
                case ')':  sb.append("\\29"); break;
                case '\u0000': sb.append("\\00"); break;
                case '*':  sb.append(keepWildcards ? "*" : "\\2a"); break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
    * This method will filter a String and remove any wildcard characters (*)
    * @param value String field to filter
    * @return String - newly built String minus wildcards
    */
    protected String filterWildCard(String value)
    {
        String nvalue = "";

        for (int i = 0; i < value.length(); i++)
        {
            if (value.charAt(i) != '*')
            {
                nvalue += value.charAt(i);
            }
        }

        return nvalue;
    }

    /**
    * Generate a search expression to obtain a list of items from a directory.
    * @param table the <code>CCTable</code> instance
    * @param fromRecord the <code>InfoBase</code> instance of the search
    * @param toRecord the <code>InfoBase</code> range of the search
    * @return <code>String</code> containing the generated LDAP search
    * filter
    */
    public static String generateSearchExpression( CCTable table, InfoBase fromRecord, InfoBase toRecord )
    {
        CCTableFields cctFields = table.getTableFields();
        StringBuffer sbFilter = new StringBuffer( 1024 );
        CCField f;
        String name = "";

        sbFilter.append("(&");
        int recNo = 0;
        try
        {
            int size = cctFields.getFields().length;
            for ( int i = cctFields.getFirstSQL(); i < size; i++ )
            {
                recNo = i;
                f = cctFields.getField( i );

                name = f.getName();

                if ( !f.isSQLOnly() )
                {
                    // get the 'from' field from the table
                    Object fromObj = table.getObjects( recNo, fromRecord );

                    // get the 'to' field from the table
                    Object toObj = table.getObjects( recNo, toRecord );

                    // get the not defined flag from the table
                    Object fieldNotPresent = table.getNotPresentValue( recNo );

                    if ( fromObj instanceof String )
                    {
                        addString( sbFilter,
                                   f,
                                   fromObj,
                                   toObj,
                                   fieldNotPresent );
                    }
                    else if ( fromObj instanceof Short || fromObj instanceof Integer ||
                              fromObj instanceof Long  || fromObj instanceof Byte)
                    {
                        addInteger( sbFilter,
                                    f,
                                    fromObj,
                                    toObj,
                                    fieldNotPresent);
                    }
                }
            }
        }
        catch (Exception e)
        {
            CCProgram.getOperationalLog().warn(new CCUniqueMsgId(sm_umiBase, "010"),
                                   "Problem generating search expression! Field name: " + name,
                                   e );
        }

        sbFilter.append(")");
        return sbFilter.toString();
    }

    /* private method to add a String to the filter buffer */
    private static void addString( StringBuffer sbFilter,
                                   CCField f,
                                   Object fromObj,
                                   Object toObj,
                                   Object fieldNotPresent
                                   )
    {
        // If the 'from' object is defined
        if ( fromObj != fieldNotPresent )
        {
            // start the block for the first LDAP search expression
            sbFilter.append( "(" + f.getName() );

            // if the value sought contains a wildcard
            if ( ((String) fromObj).indexOf('*') >= 0 )
            {
                // simply add the value
               sbFilter.append( "=" + getLDAPSearchFilterPattern(fromObj.toString()) + ")");
            }
            else // otherwise write out the other part of the expression
            {
                // if the from and to objects are the same
                if ( fromObj.equals( toObj ) )
                {
                    // simply make it '='
                    sbFilter.append( "=" );
                }
                // else define a range
                else
                {
                    sbFilter.append( ">=" );
                }
                sbFilter.append( escapeFilterValue(fromObj.toString(), false) + ")" );
            }
        }

        // if the field not defined or
        if ( toObj == fieldNotPresent ||
            // from and to fields are the same ...
            fromObj.equals( toObj ) )
        {
            // ... then do nothing
            return;
        }

        // Everything else (fields different), just do a <= with the left over
        sbFilter.append( "(" + f.getName() );

        if ( ((String) fromObj).indexOf('*') >= 0 )
        {
            sbFilter.append( "=" );
            // Put in the To string.
            sbFilter.append( getLDAPSearchFilterPattern(toObj.toString()) + ")" );
        }
        else
        {
            sbFilter.append( "<=" );
            // Put in the To string.
            sbFilter.append( escapeFilterValue(toObj.toString(), false) + ")" );
        }
    }

    /* private method to add an integer to the expression */
    private static void addInteger( StringBuffer sbFilter,
                                    CCField f,
                                    Object fromObj,
                                    Object toObj,
                                    Object fieldNotPresent
                                    )
    {
        // if the 'from' object is defined
        if ( ((Number)fromObj).longValue() != ((Number)fieldNotPresent).longValue() )
        {
            // start the block for the first LDAP search expression
            sbFilter.append( "(" + f.getName() );

            // if the from and to objects are the same simply write this out
            if ( fromObj.equals( toObj ) )
            {
                // write the condition
                sbFilter.append( "=" );
            }
            else // otherwise write out the other part of the expression
            {
                sbFilter.append( ">=" );
            }
            sbFilter.append( fromObj.toString() + ")" );
        }

        // if the field not defined or
        if ( toObj == fieldNotPresent ||
            // from and to fields are the same ...
            fromObj.equals( toObj ) )
        {
            // ... then do nothing
            return;
        }

        // Everything else (fields different), just do a <=
        sbFilter.append( "(" + f.getName() + "<=" + toObj.toString() + ")" );
    }

    /**
     * Not implemented for LDAP storage.
     */
    public void getMetaData()
     throws CCLDAPStorageException
    {
        throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "011"), "Procedure getMetaData not implemented.");
    }



    /**
    * Creates the records of a table definition in LDAP.
    * @param lclEntryDef the entry definition holding the table to create
    */
    public void createEntry(CCEntryDefinition lclEntryDef)
     throws CCStorageException
    {
        // get table instance
        CCTable table = lclEntryDef.getCCTable();

        // prepare for create
        table.prepareForCreate();
        // get the table fields
        CCTableFields cctFields = table.getTableFields();

        // cycle round for all records
        int numRecords = cctFields.getRecords().size();

        for ( int i = 0; i < numRecords; i++ )
        {
            Object tableRecord = cctFields.getRecord( i );

            try
            {
              this.create( tableRecord );

              CCBeanProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, "012"),
                                                  "DatabaseMgt: " +
                                                  "Inserted entry '" + i + "' into " +
                                                  cctFields.getTableName() + "."
                                                 );
            }
            catch ( CCStorageException e )
            {
              CCBeanProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "013"),
                                                  "DatabaseMgt: " +
                                                  "Unable to insert entry '" + i + "' (" +
                                                  ((InfoBase) tableRecord).getIdentifyingName() + ") into " +
                                                  cctFields.getTableName() + ".",
                                                  e
                                                 );
            }
            finally
            {
              cctFields.clearRecord( i );
            }
        }
    }

    protected Properties retrieveConfigurationProperties(String context, ConfigurationStorageApi configApi)
     throws CCStorageException
    {
        String searchContext = context;
        Properties props = null;
        String nextContext = null;

        if ((nextContext = this.getNextLevel(context)) == null)
        {
            props = new Properties();
        }
        else
        {
            props = this.retrieveConfigurationProperties(nextContext, configApi);
        }

        Vector configurations = configApi.retrieveConfigurationRecords(searchContext);

        for (int i = 0; i < configurations.size(); i++)
        {
            ConfigurationInfo configInfo = (ConfigurationInfo)configurations.elementAt(i);
            props.put(configInfo.getKeyWord(), configInfo.getValue());
        }

        return props;
    }

    private String getNextLevel(String context)
    {
        String parentContext = null;

        int lastDotPos = context.lastIndexOf('.');

        if (lastDotPos < 0)
        {
            parentContext = null;
        }
        else
        {
            parentContext = context.substring(0, lastDotPos);
        }

        return parentContext;
    }

    /**
     * Not implemented for LDAP storage.
     * @return never returns normally.
     */
    public String[] dumpMetaData()
     throws CCLDAPStorageException
    {
        throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "014"), "Procedure dumpMetaData not implemented.");
    }

    private static final String sm_strValidNameChars = " _/,=@#!%&*()'-.";

    protected static void isNameString(String userName)
     throws CCStorageException
    {
        for (int i = 0; i < userName.length(); i++)
        {
            char c = userName.charAt(i);
            if (!Character.isLetterOrDigit(c))
            {
                if (sm_strValidNameChars.indexOf(c) < 0)
                {
                    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "015"), "Invalid character in user name: " + userName + ".");
                }
            }
        }
    }

    private static final String sm_strValidUserIdChars = " _/,=@#!%&*()'-.";

    protected static void isUserIdString(String userName)
     throws CCStorageException
    {
        for (int i = 0; i < userName.length(); i++)
        {
            char c = userName.charAt(i);
            if (!Character.isLetterOrDigit(c))
            {
                if (sm_strValidUserIdChars.indexOf(c) < 0)
                {
                    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "016"), "Invalid character in user id: " + userName + ".");
                }
            }
        }
    }

    private static final String sm_strValidChars = " _/,=\\@#!%&*()'-.";

    protected static void isDNString(String s)
     throws CCStorageException
    {
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (!Character.isLetterOrDigit(c))
            {
                if (sm_strValidChars.indexOf(c) < 0)
                {
                    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "017"), "Invalid character in group name: " + s + ".");
                }
            }
        }
    }

    class KeepLDAPThread extends Thread
    {
        public KeepLDAPThread()
        {
        }

        public void run()
        {
            while (true)
            {
                try
                {
                    sleep (1000 * 30);
                    conn.close();
                    conn = CCgetConnection();
                }
                catch (Exception ex)
                {
                }
            }
        }
    }

    private void setupLDAPConnectionPooling()
     throws CCLDAPException
    {
        boolean isInitialised = true;

        try
        {
            LDAPConnectCentre.getInstance();
        }
        catch (CCLDAPException ex)
        {
            isInitialised = false;
        }

        if (!isInitialised)
        {
            LDAPConnectCentre.create(m_ldapConnectionConfig);
        }
    }

    private void setupLDAPConnectionPooling(String domainName)
     throws CCLDAPException
    {
        boolean isInitialised = true;

        try
        {
            LDAPConnectCentre.getInstance();
        }
        catch (CCLDAPException ex)
        {
            isInitialised = false;
        }

        if (!isInitialised)
        {
            LDAPConnectCentre.create(domainName, m_ldapConnectionConfig);
        }
    }
    
    public Properties getProperties()
    {
        return m_directoryProperties;
    }

    public CCBeanCommon getBeanCommon()
    {
        return m_beanCommon;
    }

    public boolean isBeanMode()
    {
        return m_bBeanMode;
    }

    public void setBeanMode(boolean bBeanMode)
    {
        m_bBeanMode = bBeanMode;
    }

    public void setByPass(boolean d)
    {
        m_byPass = d;
    }

    public String getDataSourceName()
    {
        return m_strPropFileName;
    }

    public String getPropFileName()
    {
        return m_strPropFileName;
    }

    public Properties getMasterProperties()
    {
        return m_masterProperties;
    }

    public CCEntryManagement getCCEntryManagement()
    {
        return m_entryManagement;
    }

    public LDAPSchema  getCCLDAPSchema()
    {
        return m_ldapSchemaImpl;
    }

    public String getOperatorLDAPPassword()
    {
        return m_operatorLDAPPassword;
    }

    public void setOperatorLDAPPassword(String operatorLDAPPassword)
    {
        m_operatorLDAPPassword = operatorLDAPPassword;
    }

    public String getOperatorLDAPProviderURL()
    {
        return m_operatorLDAPProviderURL;
    }

    public void setOperatorLDAPProviderURL(String operatorLDAPProviderURL)
    {
        m_operatorLDAPProviderURL = operatorLDAPProviderURL;
    }

    public String getOperatorLDAPUserName()
    {
        return m_operatorLDAPUserName;
    }

    public void setOperatorLDAPUserName(String operatorLDAPUserName)
    {
        m_operatorLDAPUserName = operatorLDAPUserName;
    }

    public String getDatabaseName()
    {
        return m_strDatabaseName;
    }

    public String getDatabaseVersion()
    {
        return m_strDatabaseVersion;
    }

    public String getDriverName()
    {
        return m_strDriverName;
    }

    public String getDriverVersion()
    {
        return m_strDriverVersion;
    }


}
