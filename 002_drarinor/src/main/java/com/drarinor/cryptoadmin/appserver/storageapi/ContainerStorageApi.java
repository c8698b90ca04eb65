/*
 * Declares a directory-style storage contract in which entries are addressed by CCDN distinguished
 * names, extending StorageBaseApi. Most lookups come in four overloads: a CCDN, a
 * distinguished-name string, a String array of name components, or a string plus a template
 * CCEntry. The makeDN overloads turn the string, array and Vector forms into a CCDN. Entries are
 * created, read, updated and deleted as CCEntry objects, and schema lookups resolve to CCOID
 * values by name, numeric OID or entry. Collections come back untyped, so callers cast their
 * elements.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Collection;
import java.util.Vector;

public interface ContainerStorageApi extends StorageBaseApi
{
	CCDN getRootDN();

	boolean isSQLDN();

	CCDN makeDN(String distinguishedName);

	CCDN makeDN(String[] components);

	CCDN makeDN(Vector components);

	java.util.Collection getObjectClassesByName(String name)
		  throws CCStorageException, CCUnknownOIDException;

	CCOID getSchemaByName(String name)
		  throws CCStorageException, CCUnknownOIDException;

	CCOID getSchemaByNumericOID(String oid)
		  throws CCStorageException, CCUnknownOIDException;

	CCOID getSchema()
		  throws CCStorageException, CCUnknownOIDException;

	void createEntry(CCEntry e)
		  throws CCAttributeException, CCStorageException;

	/**
	 * Unlike retrieveEntry, none of the entryExists overloads declares a checked exception, so a
	 * storage failure cannot reach the caller as CCStorageException.
	 */
	boolean entryExists(CCDN dn);

	boolean entryExists(String distinguishedName);

	boolean entryExists(String[] components);

	boolean entryExists(String distinguishedName, CCEntry templateEntry);

	/**
	 * Takes a GroupInfo rather than a CCEntry. Like the other exists methods in this package, it
	 * carries a checkAll flag and declares no checked exception.
	 */
	boolean exists(GroupInfo groupInfo, boolean checkAll);

	CCEntry retrieveEntry(CCDN dn)
		  throws CCStorageException;

	CCEntry retrieveEntry(String distinguishedName)
		  throws CCStorageException;

	CCEntry retrieveEntry(String[] components)
		  throws CCStorageException;

	CCEntry retrieveEntry(String distinguishedName, CCEntry templateEntry)
		  throws CCStorageException;

	java.util.Collection retrieveContainers(CCDN dn)
		  throws CCStorageException;

	java.util.Collection retrieveContainers(String distinguishedName)
		  throws CCStorageException;

	java.util.Collection retrieveContainers(String[] components)
		  throws CCStorageException;

	java.util.Collection retrieveContainers(String distinguishedName, CCEntry templateEntry)
		  throws CCStorageException;

	java.util.Collection retrieveAllContainers(CCDN dn)
		  throws CCStorageException;

	java.util.Collection retrieveAllContainers(String ParentDN)
		  throws CCStorageException;

	java.util.Collection retrieveAllContainers(String[] namecomponents)
		  throws CCStorageException;

	java.util.Collection retrieveEntries(CCDN dn)
		  throws CCStorageException;

	java.util.Collection retrieveEntries(String distinguishedName)
		  throws CCStorageException;

	java.util.Collection retrieveEntries(String[] components)
		  throws CCStorageException;

	java.util.Collection retrieveEntries(String distinguishedName, CCEntry templateEntry)
		  throws CCStorageException;

	java.util.Collection retrieveAll(CCDN dn)
		  throws CCStorageException;

	java.util.Collection retrieveAllGroups()
		  throws CCStorageException;

	java.util.Collection retrieveAll(String distinguishedName)
		  throws CCStorageException;

	java.util.Collection retrieveAll(String[] components)
		  throws CCStorageException;

	java.util.Collection retrieveAll(String distinguishedName, CCEntry templateEntry)
		  throws CCStorageException;

	/**
	 * The one lookup that combines an int scope, a CCDN base, CCAttributeSet values for the filter
	 * and for the attributes wanted, and an attrsonly flag in a single call.
	 */
	java.util.Collection searchEntries(int scope, CCDN base, CCAttributeSet filter, CCAttributeSet attrs, boolean attrsonly)
		  throws CCStorageException;

	void updateEntry(CCEntry e)
		  throws CCStorageException;

	CCOID getSchema(CCDN dn)
		  throws CCStorageException;

	CCOID getSchema(String distinguishedName)
		  throws CCStorageException;

	CCOID getSchema(String[] components)
		  throws CCStorageException;

	CCOID getSchema(String distinguishedName, CCEntry templateEntry)
		  throws CCStorageException;

	boolean deleteEntry(CCEntry e)
		  throws CCStorageException;

	boolean deleteSubEntries(CCEntry e, boolean inHeritDescendants)
		  throws CCStorageException;

	boolean isParentOfContainer(CCDN containerDN)
		  throws CCStorageException;

	void clear();

	/**
	 * Maps an account name to group ids, returned as a String array rather than the Collection the
	 * other retrieval methods use.
	 */
	String[] retrieveGroupIds(String accountName)
		  throws CCStorageException;
	
	/**
	 * The three retrieveAllDir methods each take a parent CCDN and return an untyped Collection,
	 * split by kind into users, groups and containers.
	 */
	public Collection retrieveAllDirUsers(CCDN parentDN)
		throws CCStorageException;

	public Collection retrieveAllDirGroups(CCDN parentDN)
		throws CCStorageException;
	
    public Collection retrieveAllDirContainers(CCDN parentDN)
        throws CCStorageException;

}
