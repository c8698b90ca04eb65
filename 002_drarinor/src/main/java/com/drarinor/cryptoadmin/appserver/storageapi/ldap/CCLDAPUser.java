package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;

import java.io.Serializable;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

/**
 * The interface class for user related operations for the LDAP storage.
 *
 */
public interface CCLDAPUser extends Serializable
{
	// account/user object class names
	/** Use the standard schema for this one */
	public static final String SUNONE_USER   = "inetorgperson";
	/** Use the standard schema for this one */
	public static final String OPENLDAP_USER = "inetorgperson";
	/**
	 * Active Directory accounts use the object class "user". SUNONE_USER and OPENLDAP_USER hold
	 * the same value, "inetorgperson", so comparing values cannot tell those two apart.
	 */
	public static final String AD_USER       = "user";

    /**
     * Get an array of modifiable attribute names for an LDAP user account.
     * This is usually the full attribute names of the EA fields.
     *
     * @return the array of modifiable LDAP attribute names
     */
	public String[] getModifiableAttributeNames();

	/**
	 * Create a new user with the given full DN and a list of attributes.
	 *
	 * @param newUserFullDN   the full DN of the new user to be created
	 * @param attributes	  the list of all attributes, including the EA fields
	 * &#064;throws CCLDAPException 
	 */ 
	public void createUser(CCDN newUserFullDN, Attributes attributes) throws CCLDAPException;

	/**
	 * Delete a user with the given full DN.
	 *
	 * @param newUserFullDN   the full DN of the user to be deleted
	 * @throws CCLDAPException
	 */ 
	public void deleteUser(CCDN newUserFullDN) throws CCLDAPException;

    /**
     * Get the object class attribute that contains the list of all attributes
     * used by the LDAP user account.
     *
     * @return the object class attribute of an LDAP user account
     */
	public Attribute getUserObjectClassAttribute();
}
