package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPUserAttributeMapping;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPAuthenticationRejectException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import javax.naming.NamingException;

/**
 * The class for authenticating Native users.
 */
public class DefaultLDAPAuthentication extends AbstractNativeLDAPAuthentication
{
	private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "054");

	/**
	 * Create the authentication object.
	 *
	 * @param userName the tentative name of the native user that tries to login
	 * @param mapping  the supporting mapping class for the LDAP host
	 */
	public DefaultLDAPAuthentication(String userName, LDAPUserAttributeMapping mapping)
	{
		super(userName, mapping);
	}

	/**
	 * Authenticate a native user with the given principal (login) name and password.
	 *
	 * <p>Native authentication is not implemented here, so every
	 * attempt is rejected.</p>
	 *
	 * @param conn        the live LDAP connection 
	 * @param principal   the principal name of the user being authenticated
     * @param password    the password of the user being authenticated
	 * @exception  CCLDAPAuthenticationRejectException always
	 * @exception  NamingException for any general error
	 */
	public void authenticate(CCLDAPConnection conn, String principal, byte[] password)
		throws CCLDAPAuthenticationRejectException,
			   NamingException
	{
		// Every call is rejected whatever the arguments. conn, principal and password are never
		// read, so no directory traffic or NamingException comes from here. Callers see a reject,
		// not an error.
		throw(new CCLDAPAuthenticationRejectException(new CCUniqueMsgId(sm_umiBase, "001"), "Native authentication is not implemented."));
	}
}
