/*
 * Declares group lookups by account or distinguished name, returning names or ids as String arrays
 * and a single group as ServerLDAPGroupInfo. It also exposes two sets of LDAP configuration
 * Properties and maps a JNDI Attributes set into a ServerLDAPGroupInfo.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServerLDAPGroupInfo;

import java.util.Properties;

import javax.naming.directory.Attributes;

public interface GroupStorageApi extends StorageBaseApi
{
	public Properties getLDAPConfigProperties()
		  throws CCStorageException;

	public Properties getPtclLDAPConfigProperties()
		  throws CCStorageException;

	public String[] retrieveGroupsByUserId(String account)
		  throws CCStorageException;

	public String[] retrieveGroupIdsByUserId(String account)
		  throws CCStorageException;

	public ServerLDAPGroupInfo retrieveGroup(String dn)
		  throws CCStorageException;

	public String[] retrieveAllGroups()
		  throws CCStorageException;

	public ServerLDAPGroupInfo mappingGroupInfo(Attributes attributes)
		  throws CCStorageException;

}
