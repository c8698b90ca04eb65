/*
 * Checks a user's password by opening an LDAP v3 simple-bind directory context with it and closing
 * it again at once. Success is only logged, and any failure comes out as
 * CCLDAPAuthenticationRejectException. The constructor fills a shared environment table once with
 * the provider URL, the context factory, no pooling and a 5000 ms connect timeout. authenticate
 * clones that table for each call and adds the user and credential to the clone, so the shared
 * table never holds them. Subclasses reach the table and the attribute mapping through the two
 * protected getters.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPUserAttributeMapping;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPAuthenticationRejectException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * Abstract class for native authentication
 * 
 *  
 */
public abstract class AbstractNativeLDAPAuthentication
    implements NativeLDAPAuthentication
{
    // message code prefix
    private final static CCUmiBase sm_umiBase =
        new CCUmiBase("017", "037");

    // user LDAP mapping information for native authentication
    private LDAPUserAttributeMapping   m_userLDAPMapping = null;
    
    // properties for Context
    private Hashtable                  m_authProps       = null;
    
    public AbstractNativeLDAPAuthentication(String                    ldapURL,
                                            LDAPUserAttributeMapping  userLDAPMapping)
    {
      m_userLDAPMapping = userLDAPMapping;
      
      // Each authenticate call copies the entries set here, and the principal and credential are
      // added to that copy.
      m_authProps = new Hashtable();
      m_authProps.put(Context.INITIAL_CONTEXT_FACTORY,
                      "com.sun.jndi.ldap.LdapCtxFactory");
      m_authProps.put(Context.PROVIDER_URL, ldapURL);
      m_authProps.put(Context.SECURITY_AUTHENTICATION, "simple");
      m_authProps.put("java.naming.ldap.version",
                      String.valueOf(3));
      
      // not use pooling
      m_authProps.put("com.sun.jndi.ldap.connect.pool", "false");
      
      // set timeout in ms.
      m_authProps.put("com.sun.jndi.ldap.connect.timeout", "5000");
    }
    
    /**
     * Returns the live shared table, not a copy, so a change a subclass makes through it reaches
     * every later authenticate call.
     */
    protected Hashtable getAuthProperties()
    {
        return m_authProps;
    }
    
    protected LDAPUserAttributeMapping getUserAttributeMapping()
    {
      return m_userLDAPMapping;
    }
    
    /**
     * authenticate the credential for user
     *
     * @param      userName       the user name
     * @param      credential     password in byte array
     * @exception  CCLDAPAuthenticationRejectException if not successful
     */
    public void authenticate(String   userName,
                             byte[]   credential)
      throws CCLDAPAuthenticationRejectException, NamingException
    {
        // The bind uses these two entries, set on a copy of the shared table made for this
        // call.
        if (credential == null || credential.length == 0)
        {
            // An empty password is refused before any bind, because an LDAP simple bind with a
            // name but no password can succeed as an unauthenticated bind and would pass as a
            // login.
            throw new CCLDAPAuthenticationRejectException(
                    new CCUniqueMsgId(sm_umiBase, "001"),
                    "Native Authentication failed.  User name: " + userName,
                    null);
        }
        Hashtable authProps = (Hashtable) m_authProps.clone();
        // Because these go into the clone, calls running at the same time cannot overwrite each
        // other's principal or credential.
        authProps.put(Context.SECURITY_PRINCIPAL, userName);
        authProps.put(Context.SECURITY_CREDENTIALS, credential);
        DirContext context = null;
        
        try
        {
            // Create the initial directory context
            context = new InitialDirContext( authProps );
        }
        catch (AuthenticationException ae)
        {
            // The server refusing the bind, for example for a wrong password, arrives as
            // AuthenticationException and gets code 001, the same code as the empty-password case.
            throw new CCLDAPAuthenticationRejectException(
                    new CCUniqueMsgId(sm_umiBase, "001"),
                    "Native Authentication failed.  User name: " + userName,
                    ae);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any other failure, such as an unreachable server or the 5000 ms connect timeout,
            // gets code 003 so it can be told apart from a rejected password.
            throw new CCLDAPAuthenticationRejectException(
                    new CCUniqueMsgId(sm_umiBase, "003"),
                    "Native Authentication failed.  User name: " + userName,
                    e);
        }
        finally
        {
            // The context exists only to prove the bind, so it is closed on every path; an
            // exception from close leaves as the declared NamingException.
            if ( context != null )
            {
                // Close the context when we're done        
                context.close();
            }
        }
        
        // Reached only after a successful bind; returning normally is the sign of success.
        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "002"),
                "Native Authentication successful.  User name: " + userName);
    }
}
