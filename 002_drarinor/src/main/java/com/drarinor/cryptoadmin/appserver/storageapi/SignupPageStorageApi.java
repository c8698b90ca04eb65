package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.SignupPageInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

/**
 * Storage API used to store SignupPage.
 */
public interface SignupPageStorageApi extends StorageBaseApi {

	/**
	 * @return CCOID
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException
	 */
	public CCOID getSchema() throws CCUnknownOIDException;

	/**
	 * Creates a signup page
	 * @param pageInfo instance SignupPageInfo
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 * @return the signup page id
	 */
	public int create(SignupPageInfo pageInfo)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Create storage from the id of an existing signup page, passed as an Object. Unlike
	 * create(SignupPageInfo), this overload returns no id.
	 */
	public void create(Object id)
	throws
		com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	
	/**
	 * Is there a match for an existing signup page
	 * @param signupPageInfo signup page we are looking for
	 * @param exactMatch
	 */
	public boolean exists(SignupPageInfo signupPageInfo, boolean exactMatch);
	
	/**
	 * retrieves all signup pages
	 * @return Vector 
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public Vector retrieveAllSignupPages()
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Retrieve all signup page records for this parent ID.
	 * @param parentId
	 * @return Vector of all signup pages for this record owner
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public Vector retrieveSignupPageRecords(String parentId)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Retrieve a SignupPageInfo based on the unique ID.
	 * @param signupPageRecID
	 * @return SignupPageInfo, or NULL if not found
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public SignupPageInfo retrieveSignupPageRecord(int signupPageRecID)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Update a storage instance for a signupPage entry
	 * @param signupPageInfo SignupPageInfo instance
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException An error occurred
	 */
	public void updateSignupPageRecord(SignupPageInfo signupPageInfo)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * delete the signup page information, based on signup page id
	 * @param signupPageRecId
	 * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
	 */
	public void deleteSignupPageRecord(int signupPageRecId)
		throws
			com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
	
}
