/*
 * Declares storage for department signup records, each passed as a DeptSignupInfo and read or
 * deleted by an int id. Multi-record lookups filter by department id or by signup page id and
 * return untyped Vectors. The typed create returns an int, and storage failures surface as
 * CCStorageException.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.DeptSignupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

public interface DeptSignupStorageApi extends StorageBaseApi
{
	CCOID getSchema()
		  throws CCUnknownOIDException;

	public int create(DeptSignupInfo deptSignupInfo) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void create(Object object) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public boolean exists(DeptSignupInfo deptSignupInfo, boolean checkAll);

	public java.util.Vector retrieveAllDeptSignups()
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public DeptSignupInfo retrieveDeptSignupRecord(int id)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public java.util.Vector retrieveDeptSignupRecordsByDepartment(int departmentId)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Filters on a signup page id rather than the department, so the same record can be reached
	 * from either side.
	 */
	public java.util.Vector retrieveDeptSignupRecordsBySignupPage(int signPageId)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void updateDeptSignupRecord(DeptSignupInfo deptSignupInfo)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void deleteDeptSignupRecord(int id)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

}
