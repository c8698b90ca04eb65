package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.SetInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

/**
 * Storage API for a security Set record
 */
public interface SetStorageApi extends StorageBaseApi {
	/**
	 * Retrieve the schema
	 * @return The schema identifier
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException
	 */
	public CCOID getSchema() throws CCUnknownOIDException;

	/**
	 * Create a storage instance for a security Set record
	 * @param setInfo Instance record containing the Set information
	 * @return ID of newly created Set
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public int create(SetInfo setInfo)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Create a storage instance for a specific set object
	 * @param id ID of existing Set
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public void create(Object id)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
			
	/**
	 * Does a likeness Set record exist?
	 * @param setInfo Instance to match
	 * @param exactMatch TRUE == compare the ID value, FALSE == use attributes
	 * @return TRUE == Set exists
	 */
	public boolean exists(SetInfo setInfo, boolean exactMatch);
	
	/**
	 * Retrieve all the Set records.
	 * @return Vector of SetInfo objects
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public Vector retrieveAllSets()
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
			
	/**
	 * Retrieve a security Set record based on the unique ID.
	 * @param setID
	 * @return SetInfo, or NULL if not found
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public SetInfo retrieveSetRecord(int setID)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Retrieve a security Set record based on the administrative context.
	 * @param dn
	 * @return SetInfo, or NULL if not found
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
	 */
	public SetInfo retrieveSetRecord(CCDN dn)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Retrieve a security Set record based on its name.
	 * @param ownerName Name assigned to the Set record
	 * @param orgName X.509 orgName of server domain
	 * @return SetInfo, or NULL if not found
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public SetInfo retrieveSetRecord(String ownerName, String orgName)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Retrieve all security Sets for a given object.
	 * @param orgName X.509 orgName of server domain
	 * @return Vector of SetInfo objects
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
	 */
	public Vector retrieveSetRecords(String orgName)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Retrieve a Vector of ALL Set entries
	 * @return Vector of CCEntry objects
	 * @throws CCStorageException Failed to execute the search request
	 */
	public Vector retrieveAllSetEntries()
		throws
			CCStorageException;

	/**
	 * Retrieve the Set Entry that matches the d'net supplied.
	 * @param dn CCDN of the Set entry
	 * @return The associated Entry, or NULL for not found
	 * @exception CCStorageException An error occurred
	 */
	public CCEntry retrieveSetEntry(CCDN dn)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;


	/**
	 * Update a storage instance for a security Set record
	 * @param setInfo SetInfo instance
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public void updateSetRecord(SetInfo setInfo)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Delete an existing security Set record
	 * @param setID The ID of the Set to delete
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public void deleteSetRecord(int setID)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Delete an existing security Set record
	 * @param ownerName Name of the Set to be deleted
	 * @param orgName of the Set to be deleted
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public void deleteSetRecord(String ownerName, String orgName)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

}
