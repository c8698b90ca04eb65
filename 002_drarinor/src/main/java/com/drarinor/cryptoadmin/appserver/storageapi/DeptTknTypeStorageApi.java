/*
 * Declares storage for department token type records, each passed as a DeptTknTypeInfo and read or
 * deleted by an int id. Multi-record lookups filter by token type id, by department id or by
 * account string and return Vectors. The typed create returns an int, and storage failures surface
 * as CCStorageException.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.DeptTknTypeInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

public interface DeptTknTypeStorageApi extends StorageBaseApi
{
	CCOID getSchema()
		  throws CCUnknownOIDException;

	public int create(DeptTknTypeInfo deptTknTypeInfo) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void create(java.lang.Object object) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public boolean exists(DeptTknTypeInfo deptTknTypeInfo, boolean checkAll);

	public java.util.Vector retrieveAllDeptTknTypes()
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public DeptTknTypeInfo retrieveDeptTknTypeRecord(int id)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public java.util.Vector retrieveDeptTknTypeRecordsByTokenType(int tokenTypeId)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public java.util.Vector retrieveDeptTknTypeRecordsByDepartment(int departmentId)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public java.util.Vector retrieveDeptTknTypeRecords(String account)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Overloads the single-record lookup to take a department id and a token type id instead of
	 * one record id. Every parameter of both forms is an int, so only the argument count picks the
	 * overload.
	 */
	public DeptTknTypeInfo retrieveDeptTknTypeRecord(int departmentId, int tknTypeId)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void updateDeptTknTypeRecord(DeptTknTypeInfo deptTknTypeInfo)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void deleteDeptTknTypeRecord(int id)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

}
