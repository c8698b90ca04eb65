/*
 * Declares how a user's passcode is checked against an LDAP directory over a given connection.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPAuthenticationRejectException;

import java.io.Serializable;

import javax.naming.NamingException;

/**
 * This is the User LDAP Authentication interface.
 * 
 *
 */

public interface NativeLDAPAuthentication extends Serializable {
	
	/**
	 * Rejection is signalled by CCLDAPAuthenticationRejectException, not by a return value.
	 */
	public void authenticate(CCLDAPConnection connection, 
		String authUser, byte[] passcode)
			throws CCLDAPAuthenticationRejectException, NamingException;
		
}
