/*
 * Declares storage for deployer records, each passed as a DeployerInfo and read or deleted by an
 * int id. Several records can be fetched by account string or by department id. The typed create
 * returns an int, and failures other than in getSchema and exists surface as CCStorageException.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.DeployerInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

public interface DeployerStorageApi extends StorageBaseApi
{
	CCOID getSchema()
		  throws CCUnknownOIDException;

	public int create(DeployerInfo deployerInfo) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void create(java.lang.Object object) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public boolean exists(DeployerInfo deployerInfo, boolean checkAll);

	public java.util.Vector retrieveAllDeployers()
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public DeployerInfo retrieveDeployerRecord(int id)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Looks records up by an account string instead of the int id, and can return several of them
	 * in a Vector.
	 */
	public Vector retrieveDeployerRecords(String account)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public Vector retrieveDeployerRecordsByDepartment(int departmentId)
		 throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void updateDeployerRecord(DeployerInfo deployerInfo)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void deleteDeployerRecord(int id)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

}
