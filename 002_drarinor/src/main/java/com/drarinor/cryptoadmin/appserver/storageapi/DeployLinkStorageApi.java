/*
 * Declares storage for deployment link records, each passed as a DeployLinkInfo and read or
 * deleted by an int id. The typed create returns an int and an Object overload returns nothing.
 * Bulk reads return untyped Vectors, and failures other than in getSchema and exists surface as
 * CCStorageException.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.DeployLinkInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

public interface DeployLinkStorageApi extends StorageBaseApi
{
	CCOID getSchema()
		  throws CCUnknownOIDException;

	public int create(DeployLinkInfo deployLinkInfo) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void create(java.lang.Object object) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public boolean exists(DeployLinkInfo deployLinkInfo, boolean checkAll);

	public java.util.Vector retrieveAllDeployLinks()
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public DeployLinkInfo retrieveDeployLinkRecord(int deployLinkId)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Filters by an int diagram id rather than a link id, and returns every match in an untyped
	 * Vector.
	 */
	public java.util.Vector retrieveDeployLinkRecordsByDiagramId(int deployDiagramId)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void updateDeployLinkRecord(DeployLinkInfo deployLinkInfo)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void deleteDeployLinkRecord(int deployLinkId)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

}
