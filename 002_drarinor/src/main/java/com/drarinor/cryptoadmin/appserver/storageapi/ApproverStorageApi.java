/*
 * Declares the storage contract for approver records: creating them, checking they exist,
 * retrieving, updating and deleting them, and reporting their schema OID. Storage failures surface
 * as CCStorageException, while exists gives its answer only as a boolean and declares no checked
 * exception.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.ApproverInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

public interface ApproverStorageApi extends StorageBaseApi {
    public CCOID getSchema() throws CCUnknownOIDException;

    /**
     * There are two create overloads. This one takes an ApproverInfo and yields an int, while the
     * Object overload below yields nothing.
     */
    public int create(ApproverInfo info) throws CCStorageException;
    public void create(Object record) throws CCStorageException;

    public boolean exists(ApproverInfo info, boolean shallow);

    public Vector retrieveAllApprovers() throws CCStorageException;
    public ApproverInfo retrieveApproverRecord(int id) throws CCStorageException;
    public Vector retrieveApproverRecords(String name) throws CCStorageException;
    public Vector retrieveApproverRecordsByDepartment(int departmentId) throws CCStorageException;

    public void updateApproverRecord(ApproverInfo info) throws CCStorageException;

    public void deleteApproverRecord(int approverId) throws CCStorageException;
}
