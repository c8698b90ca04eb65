package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServiceInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

/**
 * Storage API for Service records.
 */
public interface ServiceStorageApi extends StorageBaseApi {
	/**
	 * Retrieve the schema
	 * @return The schema identifier
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException
	 */
	public CCOID getSchema() throws CCUnknownOIDException;

	/**
	 * Create a storage instance for a specific service object
	 * @param serviceInfo ServiceInfo instance
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException Unable to create storage
	 */
	public void create(ServiceInfo serviceInfo)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Does a likeness Service record exist?
	 * @param serviceInfo Instance to match
	 * @param exactMatch TRUE == compare the ID value, FALSE == use attributes
	 * @return TRUE == service stored
	 */
	public boolean exists(ServiceInfo serviceInfo, boolean exactMatch);

	/**
	 * Retrieve info for service (assumes a unique ownerName)
	 * @param ownerName
	 * @return ServiceInfo, or NULL if not found
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public ServiceInfo retrieveServiceRecord(String ownerName)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Retrieve info for service
	 * @param ownerName
	 * @param intendedUse
	 * @param name
	 * @param value
	 * @return ServiceInfo, or NULL if not found
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public ServiceInfo retrieveServiceRecord(String ownerName, int intendedUse,
			int name, int value)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Retrieve by unique ID
	 * @param id
	 * @return ServiceInfo, or NULL if not found
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public ServiceInfo retrieveServiceRecord(int id)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Retrieve a vector of all ServiceInfo records associated with an owner.
	 * @param ownerName
	 * @param ctrlOID
	 * @return Vector of ServiceInfo objects
	 * @exception CCStorageException An error occurred
	 */
	public Vector retrieveServiceRecords(String ownerName, int ctrlOID)
		throws
			CCStorageException;

	/**
	 * Retrieve list of Services for a given owner
	 * @param ownerName
	 * @return Vector of ServiceInfo objects
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
	 */
	public Vector retrieveServiceRecords(String ownerName)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Retrieve the Service Entry that matches the d'net supplied.
	 * @param dn CCDN of the Service entry
	 * @return The associated Entry, or NULL for not found
	 * @exception CCStorageException An error occurred
	 */
	public CCEntry retrieveServiceEntry(CCDN dn)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Convenience method to retrieve a Vector of ALL Service entries
	 * @return Vector of Entry objects
	 * @exception CCStorageException An error occurred
	 */
	public Vector retrieveAllServiceEntries()
		throws
			CCStorageException;

	/**
	 * Update a storage instance for a specific service record
	 * @param serviceInfo ServiceInfo instance
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException Unable to update storage
	 */
	public void updateServiceRecord(ServiceInfo serviceInfo)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Update the name to be associated with a given ServiceInfo instance
	 * @param ownerName New name that will be assigned to the record
	 * @param serviceInfo ServiceInfo instance
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException Unable to find the associated record
	 */
	public void updateServiceOwnerName(String ownerName,
			ServiceInfo serviceInfo)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Delete a ServiceInfo record based on its ID
	 * @param id
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException Unable to delete information
	 */
	public void deleteServiceRecord(int id)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Delete the ServiceInfo records for a given owner
	 * @param ownerName
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException Unable to delete any records
	 */
	public void deleteServiceRecord(String ownerName)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Delete a ServiceInfo record
	 * @param ownerName
	 * @param intendedUse
	 * @param name
	 * @param value
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException Unable to delete information
	 */
	public void deleteServiceRecord(String ownerName, int intendedUse,
			int name, int value)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Delete a ServiceInfo record
	 * @param ownerName
	 * @param ctrlOID
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException Unable to delete information
	 */
	public void deleteServiceRecord(String ownerName, int ctrlOID)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Delete all ServiceInfo records for a given owner
	 * @param ownerName
	 * @throws CCStorageException
	 */
	public void deleteServiceRecords(String ownerName)
		throws
			CCStorageException;
}
