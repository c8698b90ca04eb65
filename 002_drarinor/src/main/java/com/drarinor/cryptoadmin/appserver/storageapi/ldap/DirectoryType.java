package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import java.io.Serializable;

/**
 * The class defines the types of supported directories.
 *
 */
public class DirectoryType implements Serializable
{
	// The directory
	private String m_directoryType;

	// the directory strings
	public static final String striPlanetDirectory   = "iPlanetDirectory";
	public static final String strActiveDirectory    = "ActiveDirectory";
	public static final String strOpenLDAPDirectory  = "OpenLDAPDirectory";
	public static final String strOSXOpenLDAPDirectory  = "OSXOpenLDAPDirectory";
	public static final String strNovellDirectory    = "NovellDirectory";

	// the directory tags
	public static final DirectoryType IPlanetDirectory  = new DirectoryType(striPlanetDirectory);
	/**
	 * These five are the only instances, since the constructor is private. That is what lets the
	 * factories compare types with ==.
	 */
	public static final DirectoryType ActiveDirectory   = new DirectoryType(strActiveDirectory);
	public static final DirectoryType OpenLDAPDirectory = new DirectoryType(strOpenLDAPDirectory);
	public static final DirectoryType OSXOpenLDAPDirectory = new DirectoryType(strOSXOpenLDAPDirectory);
	public static final DirectoryType NovellDirectory   = new DirectoryType(strNovellDirectory);

	// The constructor
	private DirectoryType(String type)
	{
		m_directoryType = type;
	}

	/**
	 * Check the string type of the directory.
	 * @return the string type of the directory
	 */
	public String toString()
	{
		return m_directoryType;
	}

	/**
	 * Get the directory instance for the given string type of directory.
	 * @param type the string type of the directory
	 * @return the directory instance for the given type
	 */
	public static DirectoryType getDirectoryType(String type)
	{
		// The match ignores case, so "activedirectory" returns ActiveDirectory. An unknown string
		// returns null rather than throwing. A null argument throws NullPointerException.
		if ( type.toLowerCase().equals( striPlanetDirectory.toLowerCase() ) )
		{
			return (IPlanetDirectory);
		}
		else if ( type.toLowerCase().equals( strActiveDirectory.toLowerCase() ) )
		{
			return (ActiveDirectory);
		}
		else if ( type.toLowerCase().equals( strOpenLDAPDirectory.toLowerCase() ) )
		{
			return (OpenLDAPDirectory);
		}
		else if ( type.toLowerCase().equals( strOSXOpenLDAPDirectory.toLowerCase() ) )
		{
			return (OSXOpenLDAPDirectory);
		}
		else if ( type.toLowerCase().equals( strNovellDirectory.toLowerCase() ) )
		{
			return (NovellDirectory);
		}
		else
		{
			return null;
		}
	}
}
