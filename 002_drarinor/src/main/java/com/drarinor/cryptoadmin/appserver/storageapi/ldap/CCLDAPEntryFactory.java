package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.utilities.CCUmiBase;

/**
 * This is the entry factory that is used to dynamically
 * create the specific entry manager for each type of directory.
 */
public class CCLDAPEntryFactory
{
	private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "025");

	/**
	 * Get the entry manager of the given directory type: Active Directory and Sun ONE (iPlanet)
	 * have their own, every other directory shares the DefaultLDAPEntry singleton.
	 *
	 * @param directoryType the type of the directory
	 * @return the LDAPEntry instance
	 */
	public static LDAPEntry createLDAPEntry(DirectoryType directoryType)
	{
		if (directoryType == DirectoryType.ActiveDirectory)
			return (LDAPADEntry.getInstance());
		if (directoryType == DirectoryType.IPlanetDirectory)
			return (LDAPiPlanetEntry.getInstance());

		return (DefaultLDAPEntry.getInstance());
	}
}
