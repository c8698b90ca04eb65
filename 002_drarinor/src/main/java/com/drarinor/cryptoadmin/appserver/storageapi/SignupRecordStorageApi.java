package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.SignupRecordInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

/**
 * Storage API for signup records. A record can be found by numeric id, by name, or by the id of
 * the system that owns it. create(SignupRecordInfo) returns the new record's id.
 */
public interface SignupRecordStorageApi extends StorageBaseApi {

	/**
	 * @return CCOID
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException
	 */
	public CCOID getSchema() throws CCUnknownOIDException;

	/**
	 * Create a storage instance for Signup Records
	 * @param signupRecordInfo instance SignupRecordInfo
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 * @return the id of the new signup record
	 */
	public int create(SignupRecordInfo signupRecordInfo)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Create storage from the id of an existing signup record, passed as an Object. No id is
	 * returned, unlike create(SignupRecordInfo).
	 */
	public void create(Object id)
		throws
		com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
		
	/**
	 * Is there a match for an existing signup record
	 * @param signupRecordInfo signup record
	 * @param exactMatch
	 * @return if the record exists or not
	 */
	public boolean exists(SignupRecordInfo signupRecordInfo, boolean exactMatch);

	/**
	 * Retrieve all the SignupRecordInfo records.
	 * @return Vector of SignupRecordInfo objects
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public Vector retrieveAllSignupRecords()
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
	
	/**
	 * Retrieve a security SignupRecordInfo record based on the unique ID.
	 * @param signupRecordID
	 * @return SignupRecordInfo, or NULL if not found
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public SignupRecordInfo retrieveSignupRecordRecord(int signupRecordID)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
	
	/**
	 * Retrieve signup record information based on the system id that owns
	 * this signup record
	 * @param systemId
	 * @return signup record information
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
	 */
	public SignupRecordInfo retrieveSignupRecordsBySystemId(int systemId)
		throws
		com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
	
	/**
	 * Retrieve a security SignupRecordInfo record by name
	 * @param name
	 * @return SignupRecordInfo, or NULL if not found
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public SignupRecordInfo retrieveSignupRecordRecord(String name)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;


	/**
	 * Update the stored record matching signupRecordInfo. Failures surface as CCStorageException.
	 */
	public void updateSignupRecordRecord(SignupRecordInfo signupRecordInfo)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Delete a signup record
	 * @param signupRecordId Record ID of the signup
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
	 */
	public void deleteSignupRecordRecord(int signupRecordId)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	
}
