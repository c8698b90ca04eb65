/*
 * Runs one background thread that watches an Active Directory server for deleted user objects. For
 * each such user it deassigns the tokens whose owner id matches the user's GUID and deletes
 * operators named after that user. create starts the thread once, and only when the storage
 * layer's bean is an AdminBean; the storage base and mapping it is given are kept in static fields
 * that run reads. Each pass gets a connection, switches the admin bean to the admin operator if
 * needed, then runs a subtree search with EventNotifyControl and reads its results in a loop. Any
 * exception ends the pass, and run sleeps for a delay chosen by the exception type before the next
 * pass.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.ejb.AdminBean;
import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocalHome;
import com.drarinor.cryptoadmin.appserver.ejb.SecurityFilter;
import com.drarinor.cryptoadmin.appserver.manager.TokenManager;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.storageapi.LDAPBase;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageBase;
import com.drarinor.cryptoadmin.token.TokenInfo;

import java.util.Enumeration;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;

public class ActiveDirectoryEventNotify extends Thread {

    /**
     * Static so run, on the thread, can read them; create sets them before constructing the
     * instance that starts the thread.
     */
    private static StorageBase storageBase = null;
    private static ActiveDirectoryLDAPMapping adLDAPMap = null;
 
    private static ActiveDirectoryEventNotify s_singleton = null;
    /**
     * Passed to setByPass before each getConnection and reset to true right after, so a false set
     * from outside affects only the next pass.
     */
    private boolean newConnection = true;
    /**
     * Delay in seconds: 60 before the first pass, and after each pass whatever the last catch set;
     * a pass ending without an exception keeps the previous value.
     */
    private int sleepSecond = 60;

    private ActiveDirectoryEventNotify() throws CCLDAPException {

        // The thread starts inside create's lock, as soon as the single instance exists.
        start();
    }

    /**
     * Synchronized so at most one thread is started; if the bean is not an AdminBean nothing is
     * stored, so a later call can still create the thread. Once it exists, later arguments are
     * ignored.
     */
    public static synchronized void create(StorageBase sb, ActiveDirectoryLDAPMapping adLDAPMap0) throws CCLDAPException {

        if (s_singleton == null) {
            if (((LDAPBase) sb).getBeanCommon() instanceof AdminBean) {
                storageBase = sb;
                adLDAPMap = adLDAPMap0;
                s_singleton = new ActiveDirectoryEventNotify();
            }
        }
    }

    /**
     * Null until create has succeeded.
     */
    public static ActiveDirectoryEventNotify getSingleton() {

        return s_singleton;
    }

    public void setNewConnection( boolean nC ) {

        newConnection = nC;
    }

    public void run() {

        try {
            sleep( sleepSecond * 1000 );
        } catch ( Exception e ) {}

        while ( true ) {

            try {
                // The bean is checked again on every pass; without an AdminBean the pass waits 15
                // s, and the continue still runs the finally sleep, so with the default 60 s the
                // wait is 75 s.
                if ( ((LDAPBase) storageBase).getBeanCommon() instanceof AdminBean ) {

                    AdminBean adminBean = (AdminBean) ((LDAPBase) storageBase).getBeanCommon();

                    ((LDAPBase) storageBase).setByPass( newConnection );

                    CCLDAPConnection ldapConnection = ((LDAPBase)storageBase).getConnection();

                    setNewConnection(true);

                    if ( ldapConnection != null ) {

                        // Switches the bean to operator "admin" only when it runs as someone else,
                        // so the deletions and deassignments below run as that operator. initBean
                        // comes first, then the operator's fields are copied onto the bean, then
                        // the ConfigAndStatus home and the SecurityFilter and TokenManager are
                        // built on it.
                        if ( !adminBean.getOperatorInfo().getOperatorName().equals("admin") ) {

                            String OPERATOR_ADMIN = "admin";

                            adminBean.initBean( OPERATOR_ADMIN );
                            adminBean.setOperatorInfo(adminBean.getOperatorApi().retrieveOperator(OPERATOR_ADMIN));
                            adminBean.setCalledByOperator(true);
                            adminBean.setOperatorName(adminBean.getOperatorInfo().getOperatorName());
                            adminBean.setAnonymous(adminBean.getOperatorInfo().isAnonymous());
                            adminBean.setLDAPURL(adminBean.getOperatorInfo().getLDAPURL());
                            adminBean.setLDAPUser(adminBean.getOperatorInfo().getLDAPUser());
                            adminBean.setLDAPPassword(adminBean.getOperatorInfo().getLDAPPassword());

                            // The home's Class is loaded once and cached in the static field.
                            Object home = adminBean.getHome( "ConfigAndStatusLocal", configAndStatusLocalHomeClass == null ? (configAndStatusLocalHomeClass = loadClass( "com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocalHome" )):configAndStatusLocalHomeClass);

                            adminBean.setCnSMgrLocal(((ConfigAndStatusLocalHome) home).create());

                            SecurityFilter securityFilter = new SecurityFilter(adminBean);
                            TokenManager tokenManager = new TokenManager(adminBean, securityFilter);
                            adminBean.setTokenManager(tokenManager);
                        }  // for ejb admin operator

                        SearchControls searchCtls = new SearchControls();
                        // Null asks for all attributes, and a time limit of 0 means no limit, so
                        // the search is not ended by the client side.
                        searchCtls.setReturningAttributes( null );
                        searchCtls.setSearchScope( SearchControls.SUBTREE_SCOPE );
                        searchCtls.setTimeLimit( 0 );

                        Control[] rc = new Control[1];
                        rc[0] = new EventNotifyControl();
                        // The control is set on the connection before the search so that the
                        // request carries it.
                        ldapConnection.setRequestControls( rc );

                        // Matches every object under the base DN.
                        String searchFilter = "(objectClass=*)";
                        String searchBase = ldapConnection.getBaseDN();

                        NamingEnumeration answer = null;

                        answer = ldapConnection.search( searchBase, searchFilter, searchCtls );

                        try {

                            // There is no hasMore check, so next is read until it throws; an
                            // exception is the only way out of this loop.
                            while ( true ) {

                                SearchResult sr = (SearchResult) answer.next();
                                if ( sr != null ) {

                                    Attributes attrs = sr.getAttributes();

                                    System.out.println("Detect: " + attrs.toString());

                                    // Attribute.toString includes the attribute name and all
                                    // values, so the tests are case-insensitive substring matches.
                                    // A deleted user needs "user" in objectClass and "true" in
                                    // isdeleted.
                                    if ( attrs.get("objectClass") != null && attrs.get("isdeleted") != null ) {

                                        String ldapClass = attrs.get("objectClass").toString();
                                        String isDeleted = attrs.get("isdeleted").toString();

                                        if ( !ldapClass.equals("") && ldapClass.toLowerCase().indexOf("user") >=0 && !isDeleted.equals("") && isDeleted.toLowerCase().indexOf("true")>=0) {

                                            // The raw bytes of the mapped user id attribute go
                                            // through getGUID, and the resulting string is matched
                                            // against token owner ids.
                                            String guid = adLDAPMap.getGUID( (byte[])attrs.get( adLDAPMap.getAttributeMapping().getUserIdAttributeName()).get() );
                                            if ( guid != null && !guid.equals("") ) {

                                                Vector v = adminBean.getTokenManager().getTokensByOwnerUserId( guid );
                                                if ( v != null && !v.isEmpty() ) {

                                                    TokenDef tokenDef = null;

                                                    Enumeration enumer = v.elements();
                                                    while ( enumer.hasMoreElements() ) {

                                                        TokenInfo tokenInfo = (TokenInfo) enumer.nextElement();
                                                        tokenDef = adminBean.getToken(tokenInfo.getSerialNo());

                                                        Vector operators = adminBean.getOperators();
                                                        String samAccountName = attrs.get("sAMAccountName").toString();
                                                        // The text after the first colon, trimmed, is the
                                                        // account name: "sAMAccountName: user1" becomes
                                                        // "user1". A colon at index 0 is not stripped.
                                                        if( samAccountName.indexOf(":") > 0){
                                                          samAccountName = samAccountName.substring(samAccountName.indexOf(":")+1, samAccountName.length()).trim();
                                                        }

                                                        // An operator is deleted only when its name equals
                                                        // the account name and its token name equals this
                                                        // token's name, both compared ignoring case.
                                                        for(Enumeration o_enum = operators.elements(); o_enum.hasMoreElements();){

                                                          OperatorInfo oInfo = (OperatorInfo)o_enum.nextElement();
                                                          if(oInfo.getOperatorName().equalsIgnoreCase(samAccountName) &&
                                                                  tokenDef.getTokenInfo().getTokenName().equalsIgnoreCase(oInfo.getTokenName()) )
                                                          {
                                                            adminBean.deleteOperatorByADsearch(oInfo.getOperatorName());
                                                            System.out.println("Delete Operator: " + oInfo.getOperatorName());
                                                          }
                                                        }

                                                        // Each token found is deassigned after the operator
                                                        // scan, whether or not any operator matched.
                                                        adminBean.deassignToken(tokenDef.getTokenInfo().getTokenName(),
                                                                                tokenDef.getTokenInfo().getOrgName());
                                                        System.out.println("De-Assign: " + tokenDef.getTokenInfo().getTokenName());

                                                    }  // while ( enumer.hasMoreElements() ) {
                                                }  // if ( v != null && !v.isEmpty() ) {
                                            }  // if ( guid != null && !guid.equals("") ) {
                                        }  // if ( !ldapClass.equals("") && !isDeleted.equals("")
                                    }  // if ( attrs.get("objectClass") != null && attrs.get("isdeleted") != null ) {
                                }  // if ( sr != null ) {
                            }  // for LDAP Attribute Loop
                        } catch ( Exception excp ) {

                            // Asks for a fresh connection on the next pass, then rethrows so the
                            // outer catches choose the delay.
                            setNewConnection(true);

                            throw excp;
                        }  // try {
                    }  // if ( ldapConnection != null ) {
                } else {
                    setNewConnection(true);

                    System.err.println("No Admin.");

                    sleep( 15000 );

                    continue;
                }  // if ( ((LDAPBase) storageBase).getBeanCommon() instanceof AdminBean ) {
            } catch ( javax.naming.InterruptedNamingException e ) {

                // Interruption and communication loss wait 15 s, other naming errors wait 30 s,
                // and a null pointer or any other exception waits 60 s.
                System.err.println("Interrupted. " + e);

                sleepSecond = 15;

            } catch ( javax.naming.CommunicationException e ) {

                System.err.println("Communication Exception. " + e);

                sleepSecond = 15;

            } catch ( javax.naming.NamingException e ) {

                System.err.println("Naming Exception. " + e);

                sleepSecond = 30;

            } catch ( NullPointerException npe ) {

                System.err.println("Null Pointer Exception. " + npe);

                sleepSecond = 60;

            } catch ( Exception ee ) {

                System.err.println("Any Other Exception. " + ee);

                sleepSecond = 60;

            } finally {

                try {
                    // Runs after every pass, whether it failed, ended or took the continue above.
                    sleep( sleepSecond * 1000 );
                } catch ( Exception e ) {}
            }  // try {
        }  // while ( true ) {
    }  // public void run() {

    /**
     * Cached <code>Class</code> of the <code>ConfigAndStatusLocalHome</code>
     * interface
     */
    static Class configAndStatusLocalHomeClass;

    /**
     * Loads a class by name; a missing class becomes a NoClassDefFoundError
     */
    static Class loadClass( String className ) {

        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            // The cause is kept; as an Error it is not caught by run's Exception handlers.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
        }
    }
}
