/*
 * Declares storage for department token deployment records, each passed as a DeptTknDeployInfo and
 * read or deleted by an int id. Multi-record lookups filter by token type id or by deployment
 * method and return Vectors. The typed create returns an int and an Object overload returns
 * nothing, and storage failures surface as CCStorageException.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.DeptTknDeployInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

public interface DeptTknDeployStorageApi extends StorageBaseApi
{
	CCOID getSchema()
		  throws CCUnknownOIDException;

	public int create(DeptTknDeployInfo deptTknDeployInfo) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void create(Object object) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public boolean exists(DeptTknDeployInfo deptTknDeployInfo, boolean checkAll);

	public java.util.Vector retrieveAllDeptTknDeploys()
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public DeptTknDeployInfo retrieveDeptTknDeployRecord(int id)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public Vector retrieveDeptTknDeployRecordsByDeptTknType(int deptTknTypeId)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Takes the deployment method as a plain int, so callers must pass the same numeric value the
	 * records were stored with.
	 */
	public Vector retrieveDeptTknDeployRecordsByDeploymentMethod(int deploymentMethod)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void updateDeptTknDeployRecord(DeptTknDeployInfo deptTknDeployInfo)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void deleteDeptTknDeployRecord(int id)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

}
