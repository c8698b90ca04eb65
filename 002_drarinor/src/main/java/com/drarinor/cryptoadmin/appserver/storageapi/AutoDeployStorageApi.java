/*
 * Declares the storage contract for auto-deploy records, with the same create, exists, retrieve,
 * update and delete shape as the other record stores beside it, each record keyed by an int id.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.AutoDeployInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

public interface AutoDeployStorageApi extends StorageBaseApi {
	public CCOID getSchema() throws CCUnknownOIDException;
	
	public int create(AutoDeployInfo info) throws CCStorageException;
	public void create(Object record) throws CCStorageException;
	
	public boolean exists(AutoDeployInfo info, boolean shallow);

	public Vector retrieveAllAutoDeploys() throws CCStorageException;
	public AutoDeployInfo retrieveAutoDeployRecord(int id) throws CCStorageException;
	/**
	 * Lookup by token request returns a raw Vector of matches, while the query UID lookup below
	 * returns a single AutoDeployInfo rather than a Vector.
	 */
	public Vector retrieveAutoDeployRecordsByTokenRequest(int tokenRequestId) throws CCStorageException;
	public AutoDeployInfo retrieveAutoDeployRecordsByQueryUID(String queryUid) throws CCStorageException;

	public void updateAutoDeployRecord(AutoDeployInfo info) throws CCStorageException;

	public void deleteAutoDeployRecord(int autoDeployId) throws CCStorageException;
}
