package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPEntryOperationException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageBase;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;

/**
 * The CCLDAPMappingFactory factory class to get the correct
 * LDAP mapping class for a specific LDAP directory type.
 *
 * The following LDAP directories are supported by this factory class:
 * <ul>
 * <li>Active Directory.</li>
 * <li>OpenLDAP directory.</li>
 * <li>OS X OpenLDAP directory.</li>
 * <li>Novell directory.</li>
 * <li>iPlanet directory.</li>
 * </ul>
 */
public class CCLDAPMappingFactory implements Serializable
{
	private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "040");

	/**
	 * Get the desired LDAP mapping class for the specified LDAP directory.
	 *
	 * @param ldapDirType        the LDAP directory type for the LDAP host.
	 * @param theStorageBase     an instance of theStorageBase class which is for de-referencing an
     *						     LDAP reference and for getting the LDAP entry's EA value(s).
     *							 If null, then you cannot use this 'theStorageBase' to authenticate.
	 *
	 * &#064;return the LDAP mapping class.
	 *
	 * @throws CCLDAPException if the LDAP directory is not supported.
	 */
	public static LDAPMappingApi createLDAPMapping(DirectoryType ldapDirType, StorageBase theStorageBase)
		throws CCLDAPException,
			   CCStorageException
	{
		// The type is compared by identity, which works because DirectoryType only has its five
		// constant instances. A null type falls through to the exception. theStorageBase may be
		// null, but the mapping then cannot use it to authenticate.
		if (ldapDirType == DirectoryType.ActiveDirectory)
		{
			return (new ActiveDirectoryLDAPMapping(theStorageBase));
		}
		else if (ldapDirType == DirectoryType.OpenLDAPDirectory)
		{
			return (new OpenLDAPLDAPMapping(theStorageBase));
		}
		else if (ldapDirType == DirectoryType.OSXOpenLDAPDirectory)
		{
			return (new OSXOpenLDAPLDAPMapping(theStorageBase));
		}
		else if (ldapDirType == DirectoryType.NovellDirectory)
		{
			return (new NovellLDAPMapping(theStorageBase));
		}
		else if (ldapDirType == DirectoryType.IPlanetDirectory)
		{
			return (new SunOneLDAPMapping(theStorageBase));
		}
		else
		{
			// Both overloads throw with message id "001", so the log alone does not show which one
			// was called.
			throw(new CCLDAPEntryOperationException(new CCUniqueMsgId(sm_umiBase, "001"), "Directory type is not supported!"));
		}
	}

	/**
	 * Get the desired LDAP mapping class for the specified LDAP directory.
	 *
	 * @param ldapDirType        the LDAP directory type for the LDAP host.
	 * @param theStorageBase     an instance of theStorageBase class which is for de-referencing an
     *						     LDAP reference and for getting the LDAP entry's EA value(s).
     *							 If null, then you cannot use this 'theStorageBase' to authenticate.
	 * @param poolConns		     true if use connection pool on LDAP connection
	 *
	 * &#064;return the LDAP mapping class.
	 *
	 * @throws CCLDAPException if the LDAP directory is not supported.
	 */
	public static LDAPMappingApi createLDAPMapping(DirectoryType ldapDirType, StorageBase theStorageBase, boolean poolConns)
		throws CCLDAPException,
			   CCStorageException
	{
		// Same dispatch as the two-argument form, passing poolConns on so each mapping can decide
		// whether its LDAP connections come from a pool.
		if (ldapDirType == DirectoryType.ActiveDirectory)
		{
			return (new ActiveDirectoryLDAPMapping(theStorageBase, poolConns));
		}
		else if (ldapDirType == DirectoryType.OpenLDAPDirectory)
		{
			return (new OpenLDAPLDAPMapping(theStorageBase, poolConns ));
		}
		else if (ldapDirType == DirectoryType.OSXOpenLDAPDirectory)
		{
			return (new OSXOpenLDAPLDAPMapping(theStorageBase, poolConns));
		}
		else if (ldapDirType == DirectoryType.NovellDirectory)
		{
			return (new NovellLDAPMapping(theStorageBase, poolConns));
		}
		else if (ldapDirType == DirectoryType.IPlanetDirectory)
		{
			return (new SunOneLDAPMapping(theStorageBase, poolConns));
		}
		else
		{
			throw(new CCLDAPEntryOperationException(new CCUniqueMsgId(sm_umiBase, "001"), "Directory type is not supported!"));
		}
	}
}
