package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.SignupPageRecInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

/**
 * Storage API for SignupPageRec records.
 */
public interface SignupPageRecStorageApi extends StorageBaseApi {

	/**
	 * @return CCOID
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException
	 */
	public CCOID getSchema() throws CCUnknownOIDException;

	/**
	 * Create a storage instance for SignupPageRec
	 * @param signupPageRecInfo SignupPageRecInfo instance
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException if unable to create
	 * @return ID of the new SignupPageRec
	 */
	public int create(SignupPageRecInfo signupPageRecInfo)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Create a storage instance for SignupPageRecInfo
	 * @param id Object of existing SignupPageRecInfo
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public void create(Object id)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
			
	/**
	 * For a given SignupPageRec table entry, does that entry already exist?
	 * @param signupPageRecInfo SignupPageRecInfo instance
	 * @param exactMatch
	 * @return true if it exists, false otherwise
	 */
	public boolean exists(SignupPageRecInfo signupPageRecInfo, boolean exactMatch);
	
	/**
	 * Retrieve all the SignupPageRecInfo records.
	 * @return Vector of SignupPageRecInfo objects
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public Vector retrieveAllSignupPageRecs()
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
			
	/**
	 * Retrieve a security SignupPageRecInfo record based on the unique ID.
	 * @param signupPageRecID
	 * @return SignupPageRecInfo, or NULL if not found
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public SignupPageRecInfo retrieveSignupPageRecRecord(int signupPageRecID)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;


	/**
	 * Retrieve all SignupPageRec records for a given SignupPage id
	 * @param SignupPageRecID
	 * @return vector of SignupPageRec records for this SignupPage
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
	 */
	public Vector retrieveSignupPageRecRecordsBySignupPage(int SignupPageRecID)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
	
	/**
	 * Retrieve all SignupPageRec associated with a SignupRecord
	 * @param signupRecordID
	 * @return Vector the SignupPageRec for this record
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
	 */
	public Vector retrieveSignupPageRecRecordsBySignupRecord(int signupRecordID)
		throws
		com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	
	/**
	 * Update a storage instance for a security SignupPageRec record
	 * @param signupPageRecInfo SignupPageRecInfo instance
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public void updateSignupPageRecRecord(SignupPageRecInfo signupPageRecInfo)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Delete an existing SignupPageRec table entry
	 * @param signupPageRecID The ID of the SignupPageRec to delete
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public void deleteSignupPageRecRecord(int signupPageRecID)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;


}
