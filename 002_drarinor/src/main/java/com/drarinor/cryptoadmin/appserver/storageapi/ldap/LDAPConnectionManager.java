/*
 * Holds one process-wide LDAP connection manager and builds JNDI LDAP connections for it and for
 * any caller. The manager is created once by a createLDAPConnectionManager overload, which opens
 * and closes a test connection with the default settings, and is later fetched with getInstance.
 * Its default URL, credentials and pooling and SSL flags drive getCCLDAPConnection, which counts
 * connections handed out until returnToPool is called. All connections come from one static
 * builder that assembles a JNDI environment, probes the server's root entry, and maps failures to
 * message-coded exceptions. The base DN is static, so every connection built is stamped with the
 * base DN of the most recently constructed manager.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.storageapi.CCEnvContext;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

/**
 * The <b>LDAPConnectionManager</b> is the interface for obtaining a LDAP connection.
 * This class is a singleton that can be created either from a host name and port
 * or from a connection URL.
 */
public class LDAPConnectionManager implements Serializable
{
    /**
     * Pooling keyword for the manager's own connections, used by initConnection and
     * getCCLDAPConnection.
     */
    public static final String DEFAULT_LDAP_POOLING_KEYWORD = "#Pooling LDAP Connection#";
  /**
   * Base for the unique message ids attached to every exception and log entry in this class.
   */
  private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "013");

    /**
     * Set only by the private create method and cleared by remove and clear; getInstance fails
     * while it is null.
     */
    private static LDAPConnectionManager s_singleton = null;

    private String m_defaultConnectURL;
    private String m_defaultUserName;

  public static synchronized LDAPConnectionManager createLDAPConnectionManager(String a_hostName, int a_port, String a_baseDN, String a_userName, String a_password, boolean a_useSSL)
    throws CCLDAPException
  {
    String ldapConnectURL = "";

    if (a_useSSL)
      ldapConnectURL = new StringBuffer().append("ldaps://").append(a_hostName).append(":").append(Integer.toString(a_port)).append("/").toString();
    else
      ldapConnectURL = new StringBuffer().append("ldap://").append(a_hostName).append(":").append(Integer.toString(a_port)).append("/").toString();

    // The base DN is passed explicitly here, and pooling is always off on this path.
    return createLDAPConnectionManager(ldapConnectURL, a_userName, a_password, a_baseDN, false, a_useSSL);
  }

    private String m_defaultPassword;
    /**
     * Static, so each constructor overwrites it for the whole class and remove or clear leave it
     * set; it stays null until a manager has been constructed.
     */
    private static String m_baseDN;

    private boolean m_isPoolingSupported = false;
    private boolean m_isSSLSupport = false;
    /**
     * Raised by getCCLDAPConnection and lowered by returnToPool; getOperatorCCLDAPConnection does
     * not touch it.
     */
    private int m_inUseConnectionCount = 0;

  public static synchronized LDAPConnectionManager createLDAPConnectionManager(String a_connectURL, String a_userName, String a_password, boolean a_enablePooling, boolean a_enableSSL)
    throws CCLDAPException
  {
    // CCEnvContext splits the URL into the part passed on as the provider URL and the base DN
    // passed separately.
    String connectionParam = CCEnvContext.fetchConnectionParametersFromURL(a_connectURL);
    String baseDN = CCEnvContext.fetchBaseDNFromURL(a_connectURL);

    return createLDAPConnectionManager(connectionParam, a_userName, a_password, baseDN, a_enablePooling, a_enableSSL);
  }

    private static synchronized LDAPConnectionManager createLDAPConnectionManager(String a_connectURL, String a_userName, String a_password, String a_baseDN, boolean a_enablePooling, boolean a_enableSSL)
        throws CCLDAPException
    {
        // Once an instance exists, later calls return it and ignore their arguments; if the
        // constructor throws, the field stays null and the next call tries again.
        if (s_singleton == null)
            s_singleton = new LDAPConnectionManager(a_connectURL, a_userName, a_password, a_baseDN, a_enablePooling, a_enableSSL);

        return s_singleton;
    }

    public static synchronized LDAPConnectionManager getInstance()
        throws CCLDAPConnectionException
    {
        // getInstance needs an earlier successful create call, otherwise it throws with message id
        // "001".
        if (s_singleton == null)
            throw new CCLDAPConnectionException(new CCUniqueMsgId(sm_umiBase, "001"),
                                                "The LDAPConnectionManager singleton object is not instantiated.");

        return s_singleton;
    }

    /**
     * This method removes the singleton
     */
    public static void remove()
    {
        s_singleton = null;
    }

    /**
     * LDAPConnectionManager
     *
     * @param a_connectURL
     * @param a_userName
     * @param a_password
     * @param a_baseDN
     * @param a_enablePooling
     * @param a_enableSSL
     * @throws CCLDAPException
     */
    private LDAPConnectionManager(String a_connectURL, String a_userName, String a_password, String a_baseDN, boolean a_enablePooling, boolean a_enableSSL)
        throws CCLDAPException
    {
        // All settings are stored before initConnection, which reads them.
        m_defaultConnectURL = a_connectURL;
        m_defaultUserName = a_userName;
        m_defaultPassword = a_password;
        m_baseDN = a_baseDN;
        m_isPoolingSupported = a_enablePooling;
        m_isSSLSupport = a_enableSSL;

        // Construction does a full connect and probe, so a bad URL, an unreachable server or
        // rejected credentials make creation fail and no singleton is kept.
        initConnection();
    }

    /**
     * initConnection
     *
     * @throws CCLDAPException
     */
    private void initConnection()
        throws CCLDAPException
    {
        CCLDAPConnection connection = null;

        try
        {
            // Opens a connection only to check the default settings and closes it at once; open
            // failures propagate from getConnection unchanged.
            connection =
                getConnection(DEFAULT_LDAP_POOLING_KEYWORD, m_defaultConnectURL, m_defaultUserName, m_defaultPassword, m_isPoolingSupported);
            connection.close();
        }
        catch (NamingException ne)
        {
            // Only a failure while closing the test connection reaches this handler.
            throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "003"), "Error closing the CAServer Default connections.");
        }
    }

    /**
     * getOperatorCCLDAPConnection
     *
     * @param a_poolingKeyword
     * @param a_connectURL
     * @param a_userName
     * @param a_password
     * @return
     * @throws CCLDAPException
     */
    public synchronized CCLDAPConnection getOperatorCCLDAPConnection(String a_poolingKeyword,
                                                                   String a_connectURL,
                                                                   String a_userName,
                                                                   String a_password)
        throws CCLDAPException
    {
    // Uses the caller's URL and credentials with the manager's pooling flag; SSL is off because
    // the five-argument overload is used.
    CCLDAPConnection connection =
        getConnection(a_poolingKeyword, a_connectURL, a_userName, a_password, m_isPoolingSupported);

        return connection;
    }

    /**
     * getCCLDAPConnection
     *
     * @return
     * @throws CCLDAPConnectionException
     */
    public synchronized CCLDAPConnection getCCLDAPConnection()
        throws CCLDAPConnectionException
    {

    CCLDAPConnection connection = null;


    // Default settings, including the SSL flag, which only this path and the six-argument overload
    // honour.
    connection =
        getConnection(LDAPConnectionManager.DEFAULT_LDAP_POOLING_KEYWORD, m_defaultConnectURL, m_defaultUserName, m_defaultPassword, m_isPoolingSupported, m_isSSLSupport);

    // Counted only after getConnection returns, since a failure throws first.
    m_inUseConnectionCount++;

        return connection;
    }

    /**
     * returnToPool
     */
    protected synchronized void returnToPool()
    {
        // Balances the increment in getCCLDAPConnection, so it should be called once for each
        // connection obtained there.
        m_inUseConnectionCount--;
    }

    /**
     * getNamingContexts
     *
     * @param a_hostName
     * @param a_port
     * @exception CCLDAPException
     */
    public static String[] getNamingContexts(String a_hostName, int a_port)
        throws CCLDAPException
    {
        CCLDAPConnection connection = null;
        // Returned unchanged when the server lists no naming contexts.
        String[] namingContexts = new String[]
        {};

        // The naming contexts are read over an anonymous connection

    String connectionParam = new StringBuffer().append("ldap://").append(a_hostName).append(":").append(Integer.toString(a_port)).toString();
        Vector valueVector = new Vector();

    try
    {
      // Anonymous, unpooled and without SSL, even when the manager itself uses SSL.
      connection = getAnonymousConnection(connectionParam, false);

      Attributes attrEnum = null;

      try
      {
        // The empty name addresses the server's root entry, and only namingContexts is requested.
        attrEnum = connection.getAttributes("", new String[] {"namingContexts"});
      }
      catch (NamingException nex)
      {
        throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "012"), "Error retrieving the Naming Contexts.", nex);
      }

      try
      {
        // Takes the first attribute returned, which is namingContexts since it is the only one
        // asked for, and enumerates its values.
        NamingEnumeration nEnum = ( (Attribute) attrEnum.getAll().next()).getAll();

        for (; nEnum.hasMore(); )
        {
          String baseDN = (String) nEnum.next();
          CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, "013"), new StringBuffer().append("The base DN: ").append(baseDN).toString());
          valueVector.add(baseDN);
        }
      }
      catch (NamingException nex)
      {
      }

      if (valueVector.size() > 0)
      {
        namingContexts = (String[]) valueVector.toArray(new String[valueVector.size()]);
      }
    }
    finally
    {
      try
      {
        // Also runs when the try block throws; an exception raised while closing replaces any
        // exception already propagating.
        if (connection != null)
          connection.close();
      }
      catch (NamingException ne)
      {
        throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "014"), "Error closing the LDAP connection.", ne);
      }
    }

    return namingContexts;
  }

    /**
     * getDrariNorDN
     *
     * @param a_connection
     * @return String
     */
    public String getDrariNorDN(CCLDAPConnection a_connection)
    {
        String DrariNorDN = "";

        return DrariNorDN;
    }

    /**
     * getBaseDN
     *
     * @return String
     */
    public static String getBaseDN()
    {
        // Static, so it returns the base DN of the most recently constructed manager, or null
        // before any manager exists.
        return m_baseDN;
    }

    public static CCLDAPConnection getConnection(String a_poolingKeyword,
                                                 String a_connectURL,
                                               String a_userName,
                                               String a_password)
      throws CCLDAPConnectionException
    {
        // No pooling and no SSL.
        return getConnection(a_poolingKeyword, a_connectURL, a_userName, a_password, false, false);
    }

    /**
     * getConnection
     *
     * @param a_poolingKeyword
     * @param a_connectURL
     * @param a_userName
     * @param a_password
     * @param a_pooling
     * @return
     * @throws CCLDAPConnectionException
     */
    public static CCLDAPConnection getConnection(String a_poolingKeyword,
                                                 String a_connectURL,
                                               String a_userName,
                                               String a_password,
                                                 boolean a_pooling)
        throws CCLDAPConnectionException
    {

        // SSL is always off on this overload.
        return getConnection(a_poolingKeyword, a_connectURL, a_userName, a_password, a_pooling, false);
    }

    /**
     * getConnection
     *
     * @param a_poolingKeyword
     * @param a_connectURL
     * @param a_userName
     * @param a_password
     * @param a_pooling
     * @param a_enableSSL
     * @return
     * @throws CCLDAPConnectionException
     */
    private static CCLDAPConnection getConnection(String a_poolingKeyword,
                                                  String         a_connectURL,
                                              String a_userName,
                                              String a_password,
                                                  boolean        a_pooling,
                                                  boolean        a_enableSSL)
        throws CCLDAPConnectionException
    {
        CCLDAPConnection ldapConnection = null;

        Properties env = new Properties();

        // Set up environment for creating initial context
        env.setProperty(Context.INITIAL_CONTEXT_FACTORY, LDAPConstants.LDAP_CLASS_NAME);
        // The URL goes in as given, with no parsing or validation.
        env.setProperty(Context.PROVIDER_URL, a_connectURL);

        // Adds the SSL security protocol on top of the URL scheme.
        if (a_enableSSL)
            env.setProperty(Context.SECURITY_PROTOCOL, LDAPConstants.JNDI_LDAP_SECURITY_PROTOCOL_SSL);

        // Use simple authentication when a user name or password is given
        if (!a_userName.equals("") || !a_password.equals(""))
        {
            env.setProperty(Context.SECURITY_AUTHENTICATION, LDAPConstants.JNDI_LDAP_SECURITY_AUTHENTICATION_SIMPLE);
            env.setProperty(Context.SECURITY_PRINCIPAL, a_userName);
            env.setProperty(Context.SECURITY_CREDENTIALS, a_password);
        }

        // Requests LDAP protocol version 3.
        env.setProperty("java.naming.ldap.version", String.valueOf(3));
        // The JNDI LDAP provider returns the listed attributes as byte arrays instead of strings.
        env.setProperty("java.naming.ldap.attributes.binary", "objectGUID objectSid");

        if (a_pooling)
        {
            // Turns on the JNDI LDAP provider's own connection pooling for this environment.
            env.put("com.sun.jndi.ldap.connect.pool", "true");
        }

        // Connection establishment times out after 5000 milliseconds.
        env.put("com.sun.jndi.ldap.connect.timeout", "5000");

        // Create the initial context
        try
        {
          ldapConnection = new CCLDAPConnection(a_poolingKeyword, env, null);
          // Probing right away makes bad credentials or an unreachable server fail here instead of
          // on first use.
          isConnectionAlive(ldapConnection);
        }
        catch (AuthenticationException e)
        {
          // The handlers run from most to least specific, since both earlier types are
          // NamingException subclasses; ldapConnection is null if the constructor itself threw,
          // which closeQuietly allows.
          closeQuietly(ldapConnection);
          throw new CCLDAPConnectionException(new CCUniqueMsgId(sm_umiBase, "016"), "LDAP authentication error.");
        }
    catch (CommunicationException e)
    {
      closeQuietly(ldapConnection);
      throw new CCLDAPConnectionException(new CCUniqueMsgId(sm_umiBase, "117"), "Cannot Communicate with the LDAP Server .");
    }
        catch (Exception e)
        {
            closeQuietly(ldapConnection);
            throw new CCLDAPConnectionException(new CCUniqueMsgId(sm_umiBase, "017"), "LDAP connection error.");
        }

    // Every connection gets the class-wide base DN and the URL it was opened with.
    ldapConnection.setBaseDN(getBaseDN());
    ldapConnection.setConnectedURL(a_connectURL);

        return ldapConnection;
    }

  /**
   * No authentication properties, SSL or binary attribute list, and unlike getConnection it sets
   * no base DN or URL on the result.
   */
  private static CCLDAPConnection getAnonymousConnection(String a_connectionParameters, boolean a_pooling)
    throws CCLDAPException
  {
    Properties environment = null;
    CCLDAPConnection localConnection = null;

    environment = new Properties();

    environment.setProperty(Context.INITIAL_CONTEXT_FACTORY, LDAPConstants.LDAP_CLASS_NAME);
    environment.setProperty(Context.PROVIDER_URL, a_connectionParameters);
    environment.setProperty("java.naming.ldap.version", String.valueOf(3));

    if (a_pooling)
      environment.put("com.sun.jndi.ldap.connect.pool", "true");

    environment.put("com.sun.jndi.ldap.connect.timeout", "5000");

    // Create the initial context
    try
    {
      localConnection = new CCLDAPConnection("Anonymous", environment, null);
      isConnectionAlive(localConnection);
    }
    catch (CommunicationException e)
    {
      closeQuietly(localConnection);
      // Communication failures and every other failure share message id "023" but get different
      // exception types.
      throw new CCLDAPConnectionException(new CCUniqueMsgId(sm_umiBase, "023"), "Cannot Communicate with the LDAP Server .");
    }
    catch (Exception e)
    {
      closeQuietly(localConnection);
      throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "023"), "LDAP related error.");
    }

    return localConnection;
  }

  /**
   * Try to connect to the LDAP server and see if the connection is still alive.
   * @param a_connection        CCLDAPConnection
   * @throws NamingException    Occurs if something goes wrong with the connection.
   */
  private static void isConnectionAlive(CCLDAPConnection a_connection) throws NamingException
  {
    // The result is discarded; any NamingException raised by this lookup is the failure signal.
    a_connection.getAttributes("", new String[] {"namingContexts"});

    return;
    }

    public static void clear() {
        // Does the same as remove.
        s_singleton = null;
    }

    private static void closeQuietly(CCLDAPConnection a_connection)
    {
        // Null is allowed for callers whose connection constructor failed, and a close failure is
        // swallowed so the caller's own exception is the one thrown.
        if (a_connection == null)
            return;
        try
        {
            a_connection.close();
        }
        catch (NamingException ne)
        {
        }
    }
}
