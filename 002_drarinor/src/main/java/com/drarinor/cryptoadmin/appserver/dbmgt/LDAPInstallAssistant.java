/*
 * Checks whether an LDAP directory answers and seeds a fresh one with a base organization entry
 * and an admin entry, using JNDI's LdapCtxFactory with simple bind. Public overloads take either
 * host, port and base DN, or one LDAP URL whose last path segment is the base DN. Each overload
 * builds or splits the URL and hands off to a private worker. Each worker opens its own connection
 * through getConnection, does its work and closes the connection in a finally block, so no
 * directory context is kept between calls. Naming failures are printed to standard error and
 * turned into a false result rather than thrown.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

import java.util.Properties;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.InvalidAttributesException;

public class LDAPInstallAssistant {

    /**
     * JNDI initial-context factory class for the LDAP service provider bundled with the JDK;
     * getConnection installs it as INITIAL_CONTEXT_FACTORY.
     */
    public static final String LDAP_CLASS_NAME = "com.sun.jndi.ldap.LdapCtxFactory";
    public static final String JNDI_LDAP_SECURITY_AUTHENTICATION_SIMPLE = "simple";
    public static final String AD_DSE_SCHEMA_NAMING_CONTEXT = "schemaNamingContext";

    public boolean isServerExisted( String host, int port, String base
        , String admin, String password ) {

        return  isServerExisted
            ( "ldap://" + host + ":" + Integer.toString(port)
            + "/", admin, password, base );
        }

    public boolean isServerExisted( String host, String port, String base
        , String admin, String password ) {

        return  isServerExisted
            ( "ldap://" + host + ":" + port + "/", admin, password, base );
        }

    public boolean isServerExisted( String url, String admin, String password ) {
        return isServerExisted
            ( fetchConnectionParametersFromURL(url)
            , admin, password, fetchBaseDNFromURL(url) );
        }

    private boolean isServerExisted( String url, String admin, String password
        , String baseName ) {
        
        // Stays false unless both the connect and the probe succeed.
        boolean _exist = false;

        DirContext _root = null;
        try {
            // getConnection returns null when the bind is rejected; the probe on the next line
            // then throws NullPointerException, which the catch below also turns into false.
            _root = getConnection(url, admin, password);
            // Reads namingContexts from the root DSE, the entry with the empty name, so success
            // needs a live reply from the server.
            isConnectionAlive( _root );
            _exist = true;
            }
        catch ( Exception e ) {
            System.err.println( "The LDAP enabled server is not ready." + e.getMessage() );
            }
        finally {
            closeConnection( _root );
            }
        return  _exist;
        }

    public boolean createLDAPServerInstance( String host, int port
        , String base, String admin, String password ) {

        return  createLDAPServerInstance
            ( "ldap://" + host + ":" + Integer.toString(port)
            + "/", admin, password, base );
        }

    public boolean createLDAPServerInstance( String host, String port
        , String base, String admin, String password ) {

        return  createLDAPServerInstance
            ( "ldap://" + host + ":" + port + "/", admin, password, base );
        }

    public boolean createLDAPServerInstance( String url, String admin, String password ) {
        return createLDAPServerInstance
            ( fetchConnectionParametersFromURL(url)
            , admin, password, fetchBaseDNFromURL(url) );
        }

    /**
     * Adds the base DN entry first, then the admin entry beneath it. True means both entries were
     * added or were already there.
     */
    private boolean createLDAPServerInstance( String url, String admin
        , String password, String baseName ) {
        
        boolean _rv = false;

        DirContext _connection = null;
        try {
            _connection = getConnection( url, admin, password
                );
            // A rejected bind gives a null connection and so false; the finally block still runs,
            // and closeConnection ignores null.
            if ( _connection == null ) return  false;
            Attributes _attrs;

            // insert organization DN entry...
            _attrs = new BasicAttributes( true );
            Attribute _class = new BasicAttribute("objectclass");
            _class.add( "dcObject" );
            _class.add( "organization" );
            _attrs.put( _class );
            Attribute _subclass = new BasicAttribute( "o" );
            _subclass.add( "Default Corporation" );
            _attrs.put( _subclass );
            Attribute _dc = new BasicAttribute( "dc" );
            // The dc value comes from the first RDN of the base DN: "dc=example,dc=com" gives
            // "example", while "ou=x,dc=com" fails the dc test and gives "Default".
            String _baseRdn = baseName.split( "," )[0];
            _dc.add( "dc".equalsIgnoreCase( getAttributeName( _baseRdn ).trim() )
                ? getAttributeValue( _baseRdn ).trim() : "Default" );
            _attrs.put( _dc );
            Attribute _description = new BasicAttribute( "description" );
            _description.add( "The Default Corporation" );
            _attrs.put( _description );
            // Stops before the admin entry only if the base entry could be neither added nor
            // found.
            if ( !addEntry( _connection, baseName, _attrs )
                && !isEntryExisted( _connection, baseName ) ) return  false;

            // insert Directory Manager DN entry...
            _attrs = new BasicAttributes( true );
            _class = new BasicAttribute("objectclass");
            _class.add( "organizationalRole" );
            _attrs.put( _class );
            // The admin DN must contain a comma: its first RDN, e.g. "cn=Manager" from
            // "cn=Manager,dc=example,dc=com", supplies attribute cn with value Manager. Without a
            // comma, substring throws StringIndexOutOfBoundsException, which the NamingException
            // catch below does not catch.
            Attribute _relativeName
                = new BasicAttribute( fetchUserNameAttribute(admin) );
            _relativeName.add( fetchUserNameValue(admin) );
            _attrs.put( _relativeName );
            _description = new BasicAttribute( "description" );
            _description.add( "Directory Manager" );
            _attrs.put( _description );
            _rv = addEntry( _connection, admin, _attrs ) || isEntryExisted( _connection, admin );
            }
        catch ( NamingException _e ) {
            System.err.println
                ( "System entry cannot be inserted for new server instance. DN: " + _e.getMessage() );
            }
        finally {
            closeConnection( _connection );
            }
        return  _rv;
        }

    /**
     * Returns true only when createSubcontext adds the entry; an existing entry, missing required
     * attributes or any other naming error is printed and returns false. The two specific catches
     * must precede NamingException, their superclass, or the compiler rejects them as unreachable.
     */
    public boolean addEntry( DirContext root, String dn, Attributes attrs ) {

        boolean _rv = false;

        try {
            root.createSubcontext( dn, attrs );
            _rv = true;
            }
        catch ( NameAlreadyBoundException _e1 ) {
            System.err.println( "New entry cannot be inserted to an exisiting entry. DN: "
                + dn + " Error: " + _e1.getMessage() );
            }
        catch ( InvalidAttributesException _e2 ) {
            System.err.println( "New entry doesn't have the required attributes. DN: "
                + dn + " Error: " + _e2.getMessage() );
            }
        catch ( NamingException _e ) {
            System.err.println( "New entry cannot be inserted. DN: " + dn + " Error: " + _e.getMessage() );
            }
        return  _rv;
        }

    /**
     * Plain connection without SSL.
     */
    public DirContext getConnection( String url, String admin, String password )
        throws NamingException {

        return  getConnection( url, admin, password, false );
        }

    /**
     * Binds with simple authentication as admin over LDAP protocol version 3. A rejected bind is
     * printed and returns null instead of throwing, so callers must test for null; other
     * NamingExceptions, such as an unreachable host, propagate.
     */
    public DirContext getConnection( String url, String admin, String password
        , boolean ssl ) throws NamingException {

        InitialDirContext _connection = null;
        Properties _environment = new Properties();
        _environment.setProperty( Context.INITIAL_CONTEXT_FACTORY, LDAP_CLASS_NAME );
        _environment.setProperty( Context.PROVIDER_URL, url );
        // SECURITY_PROTOCOL "ssl" asks the provider to run the connection over SSL.
        if ( ssl )
            _environment.setProperty( Context.SECURITY_PROTOCOL, "ssl" );
        _environment.setProperty( Context.SECURITY_AUTHENTICATION
            , JNDI_LDAP_SECURITY_AUTHENTICATION_SIMPLE );
        _environment.setProperty( Context.SECURITY_PRINCIPAL, admin );
        _environment.setProperty( Context.SECURITY_CREDENTIALS, password );
        _environment.setProperty( "java.naming.ldap.version", String.valueOf(3) ); 

        try {
            _connection = new InitialDirContext( _environment );
            }
        catch ( AuthenticationException _e ) {
            System.err.println( "LDAP authentication error. Error: " + _e.getMessage() );
            }

        return  _connection;
        }

    private void isConnectionAlive( DirContext root ) throws NamingException {
        root.getAttributes( "", new String[] { "namingContexts" } );
        }

    // an entry left by an earlier run counts as created
    private boolean isEntryExisted( DirContext root, String dn ) {
        try {
            // An empty attribute array requests no values, so the read only tests that the DN
            // resolves.
            root.getAttributes( dn, new String[0] );
            return  true;
            }
        catch ( NamingException _e ) {
            return  false;
            }
        }

    private void closeConnection( DirContext connection ) {
        // Accepts null so finally blocks can call it after a failed or rejected connect; a close
        // failure is only printed.
        if ( connection == null ) return;
        try {
            connection.close();
            }
        catch ( NamingException _e ) {
            System.err.println( "LDAP connection cannot be closed. Error: " + _e.getMessage() );
            }
        }

    // extract DN from LDAP URL
    private String fetchBaseDNFromURL( String url ) {
        return  url.substring( url.lastIndexOf( "/" ) + 1 );
        }

    // strip the base DN from an LDAP URL
    private String fetchConnectionParametersFromURL( String url ) {
        return  url.substring( 0, url.lastIndexOf( "/" ) );
        }

    // extract user name (relative DN) from admin DN
    private String fetchUserNameRelativeName( String admin ) {
        return  admin.substring( 0, admin.indexOf( "," ) );
        }

    // extract the value of the relative DN from admin DN
    private String fetchUserNameValue( String admin ) {
        return  getAttributeValue( admin.substring( 0, admin.indexOf( "," ) ) );
        }

    // extract the attribute name of the relative DN from admin DN
    private String fetchUserNameAttribute( String admin ) {
        return  getAttributeName( admin.substring( 0, admin.indexOf( "," ) ) );
        }
        
    /**
     * Splits at the first "=", so "cn=a=b" gives name "cn" and value "a=b"; an RDN without "="
     * yields "" for both name and value.
     */
    private String getAttributeName( String relativeName ) {
        int _index = relativeName.indexOf( "=" );
        if ( _index < 0 ) return  "";
        return  relativeName.substring( 0, _index );
        }

    private String getAttributeValue( String relativeName ) {
        int _index = relativeName.indexOf( "=" );
        if ( _index < 0 ) return  "";
        return  relativeName.substring( _index + 1 );
        } 
    
    public static void main( String[] args ) {
        // Runs the int-port overload once and prints true or false.
        System.out.println( (new LDAPInstallAssistant()).isServerExisted
            ( "ldap-host.example", 389, "DC=development,DC=example", "sampleuser", "PASSWORD" ) );
        }
    }
