/*
 * Picks the GroupStorageApi implementation for a directory type. Each of the two static overloads
 * tests the given DirectoryType against the five shared constants in turn and builds the matching
 * implementation from the bean context and search string, and the second overload also passes the
 * isRemote flag. Any other value, null included, ends in a CCLDAPStorageException.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.GroupStorageApi;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;

public class CCLDAPGroupStorageFactory implements Serializable
{
	/**
	 * Message-id base for this class; the two overloads append "001" and "002", so the thrown
	 * exception shows which one rejected the type.
	 */
	private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "049");

	public static GroupStorageApi createGroupStorageApi(DirectoryType dirType, CCBeanCommon ccBeanCommon, String search)
		throws CCStorageException
	{
		// Reference comparison matches the shared constants declared in DirectoryType, the same
		// objects that getDirectoryType returns.
		if (dirType==DirectoryType.ActiveDirectory)
		{
			return (new ActiveDirectoryGroupStorageApi(ccBeanCommon, search));
		}
		else if (dirType==DirectoryType.OpenLDAPDirectory)
		{
			return (new OpenLDAPGroupStorageApi(ccBeanCommon, search));
		}
		else if (dirType==DirectoryType.OSXOpenLDAPDirectory)
		{
			return (new OSXOpenLDAPGroupStorageApi(ccBeanCommon, search));
		}
		else if (dirType==DirectoryType.NovellDirectory)
		{
			return (new NovellGroupStorageApi(ccBeanCommon, search));
		}
		else if (dirType==DirectoryType.IPlanetDirectory)
		{
			return (new SunOneLDAPGroupStorageApi(ccBeanCommon, search));
		}
		else
		{
			// Reached for null or for any instance that is none of the five constants tested
			// above.
			throw(new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "001"), "Directory type is not supported!"));
		}
	}

	/**
	 * Same dispatch as the overload above, with isRemote handed unchanged to each implementation's
	 * constructor.
	 */
	public static GroupStorageApi createGroupStorageApi(DirectoryType dirType, CCBeanCommon ccBeanCommon, String search, boolean isRemote)
		throws CCStorageException
	{
		if (dirType==DirectoryType.ActiveDirectory)
		{
			return (new ActiveDirectoryGroupStorageApi(ccBeanCommon, search, isRemote));
		}
		else if (dirType==DirectoryType.OpenLDAPDirectory)
		{
			return (new OpenLDAPGroupStorageApi(ccBeanCommon, search, isRemote));
		}
		else if (dirType==DirectoryType.OSXOpenLDAPDirectory)
		{
			return (new OSXOpenLDAPGroupStorageApi(ccBeanCommon, search, isRemote));
		}
		else if (dirType==DirectoryType.NovellDirectory)
		{
			return (new NovellGroupStorageApi(ccBeanCommon, search, isRemote));
		}
		else if (dirType==DirectoryType.IPlanetDirectory)
		{
			return (new SunOneLDAPGroupStorageApi(ccBeanCommon, search, isRemote));
		}
		else
		{
			// Uses id "002" so this failure can be told apart from the other overload's.
			throw(new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "002"), "Directory type is not supported!"));
		}
	}
}
