/*
 * Declares the storage contract for bean user records: create, an exists check, retrieval by id,
 * by name or in full, update, delete by user id, and the schema OID.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.BeanUserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

public interface BeanUserStorageApi extends StorageBaseApi {
	public CCOID getSchema() throws CCUnknownOIDException;
	
	public int create(BeanUserInfo info) throws CCStorageException;
	public void create(Object record) throws CCStorageException;
	
	public boolean exists(BeanUserInfo info, boolean shallow);

	public Vector retrieveAllBeanUsers() throws CCStorageException;
	public BeanUserInfo retrieveBeanUserRecord(int id) throws CCStorageException;
	/**
	 * Retrieval by name returns a raw Vector, so callers receive any number of matches as untyped
	 * elements to cast.
	 */
	public Vector retrieveBeanUserRecords(String name) throws CCStorageException;

	public void updateBeanUserRecord(BeanUserInfo info) throws CCStorageException;

	public void deleteBeanUserRecord(int userId) throws CCStorageException;
}
