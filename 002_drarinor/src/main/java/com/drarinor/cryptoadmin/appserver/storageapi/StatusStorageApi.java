package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.StatusInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.utilities.CCDate;

import java.util.Vector;

/**
 * Storage API for a status table
 */

public interface StatusStorageApi extends StorageBaseApi {

	/**
	 * Retrieve the schema
	 * @return The schema identifier
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException
	 */
	public CCOID getSchema()
		throws
			CCUnknownOIDException;

	/**
	 * Create a storage instance for a status record
	 * @param statusInfo Instance record containing the Status information
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public void create(StatusInfo statusInfo)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Retrieve the lastModifiedDate field associated with the specified 
	 * parent id.
	 * @param parentId
	 * @return The date value, will return NULL if not found
	 * @throws CCStorageException An error occurred
	 */
	public CCDate getLastModifiedDate(String parentId)
		throws
			CCStorageException;


	/**
	 * Does a likeness Status item exist?  This method can be used as a check
	 * before updating to determine if the data must be added.
	 * @param instance StatusInfo instance to use for comparison
	 * @param exact TRUE == compare the ID value, FALSE == use attributes
	 * @return TRUE == Status data is stored
	 */
	public boolean exists(StatusInfo instance, boolean exact);

	/**
	 * Retrieve a specific record for an object.
	 * @param parentId The parent (NULL == ALL); when passed, the unique
	 * references are parentId + statusName.
	 * @param statusName The item name.  Should not be NULL.
	 * @return The very first StatusInfo instance matching
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException Nested exception
	 */
	public StatusInfo retrieveStatusRecord(String parentId, String statusName)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Retrieve the Status items for an object.
	 * @param parentId The parent (NULL == ALL)
	 * @return Vector of zero or more StatusInfo objects
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException Nested exception
	 */
	public Vector retrieveStatusRecords(String parentId)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Update the statusValue associated with the unique record.  If the parentId
	 * is NULL, the unique reference is the statusName -- when that parent is not
	 * assigned, the same statusName may occur for multiple different parentIDs.
	 * @param statusInfo StatusInfo instance
	 * @return true if a record is found and updated
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException Unable to update storage
	 */
	public boolean updateStatusRecord(StatusInfo statusInfo)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Update the statusValue associated with the unique record.  If the parentId
	 * is NULL, the unique reference is the statusName -- when that parent is not
	 * assigned, the same statusName may occur for multiple different parentIDs.
	 * @param parentId The parent (NULL == ALL)
	 * @param statusName The item name.  Should not be NULL.
	 * @param statusValue The status value that will be assigned to the record
	 * @return true if a record is found and updated
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException Unable to update storage
	 */
	public boolean updateStatusRecord(String parentId, String statusName, String statusValue)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;


	/**
	 * Delete an existing entry by its uniqueID reference.  If the parentId
	 * is NULL, the unique reference is the statusName -- when that parent is not
	 * assigned, the same statusName may occur for multiple different parentIDs.
	 * @param parentId The parent (NULL == ALL)
	 * @param statusName The item name.  Should not be NULL.
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException Unable to delete information
	 */
	public void deleteStatusRecord(String parentId, String statusName)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Delete all StatusInfo records for a given parent
	 * @param parentId The field value to reference
	 * @throws CCStorageException
	 */
	public void deleteStatusRecords(String parentId)
		throws
			CCStorageException;
}
