/*
 * Declares storage for deployment node records, each passed as a DeployNodeInfo and read or
 * deleted by an int id. The typed create returns an int and an Object overload returns nothing.
 * Multi-record reads return untyped Vectors, and storage failures surface as CCStorageException.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.DeployNodeInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

public interface DeployNodeStorageApi extends StorageBaseApi
{
	CCOID getSchema()
		  throws CCUnknownOIDException;

	public int create(DeployNodeInfo deployNodeInfo) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void create(java.lang.Object object) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public boolean exists(DeployNodeInfo deployNodeInfo, boolean checkAll);

	public java.util.Vector retrieveAllDeployNodes()
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public DeployNodeInfo retrieveDeployNodeRecord(int deployNodeId)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Filters by an int diagram id instead of the node id, so several nodes can come back in one
	 * untyped Vector.
	 */
	public java.util.Vector retrieveDeployNodeRecordsByDiagramId(int deployDiagramId)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void updateDeployNodeRecord(DeployNodeInfo deployNodeInfo)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void deleteDeployNodeRecord(int deployNodeId)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

}
