package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.SignupValueInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

/**
 * Storage API for signup values. A value is found either by its own id, or by a token request id
 * together with a signup field id. Lists can be retrieved per token request and per signup record.
 */
public interface SignupValueStorageApi extends StorageBaseApi {

	/**
	 * @return CCOID The schema identifier
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException
	 */
	public CCOID getSchema() throws CCUnknownOIDException;

	/**
	 * Create a storage instance for Signup Value
	 * @param signupValueInfo Instance record containing the SignupValue information
	 * @return ID of newly created signup value
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public int create(SignupValueInfo signupValueInfo)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Create storage from the id of an existing signup value, passed as an Object. No id is
	 * returned, unlike create(SignupValueInfo).
	 */
	public void create(Object id)
		throws
		com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Is there a match for an existing SignupValue
	 * @param signupValueInfo
	 * @param exactMatch
	 */
	public boolean exists(SignupValueInfo signupValueInfo,boolean exactMatch);

	
	/**
	 * retrieves all signup values
	 * @return Vector
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
	 */
	public Vector retrieveAllSignupValues()
	throws 
		CCStorageException;
	
	/**
	 * Retrieve a SignupValueInfo record based on the unique ID.
	 * @return SignupValueInfo
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public SignupValueInfo retrieveSignupValueRecord(int signupValueId)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
	

	/**
	 * Retrieve all signup value records for the token request id provided
	 * @param tokenRequestId
	 * @return Vector of signup value records
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
	 */
	public Vector retrieveSignupValueRecordsByTokenRequest(int tokenRequestId)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Returns a list of all signup values associated with a signup record
	 * @param signupRecordId
	 * @return Vector SignupValue records owned by the signup record
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
	 */
	
	public Vector retrieveSignupValueRecordsBySignupRecord(int signupRecordId)
		throws
		com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
	
	


	/**
	 * retrieves the signup value info for the token request provided
	 * throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
	 * @return SignupValueInfo
	 */
	public SignupValueInfo retrieveSignupValueRecord(int tokenRequestId,int signupFieldId)
		throws
		com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
		
	/**
	 * Write signupValueInfo back to storage. Failures surface as CCStorageException.
	 */
	public void updateSignupValueRecord(SignupValueInfo signupValueInfo)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Delete the value with the given id, the same id that retrieveSignupValueRecord(int) takes.
	 */
	public void deleteSignupValueRecord(int signupValueId)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	
}
