/*
 * Declares storage for deployment mail records, each passed as a DeployMailInfo and read or
 * deleted by an int id. Besides the full list, records can be selected by an autoDeploy value, by
 * recipient string, or by a date together with a processed count. The typed create returns an int
 * and an Object overload returns nothing, and storage failures surface as CCStorageException.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.DeployMailInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

public interface DeployMailStorageApi extends StorageBaseApi
{
	CCOID getSchema()
		  throws CCUnknownOIDException;

	public int create(DeployMailInfo deployMailInfo) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void create(Object object) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public boolean exists(DeployMailInfo deployMailInfo, boolean checkAll);

	public Vector retrieveAllDeployMails()
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public DeployMailInfo retrieveDeployMailRecord(int id)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public java.util.Vector retrieveDeployMailRecordsByAutoDeploy(int autoDeploy)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * Selects records from a CCDate and an int processedNbr passed together. Like the other
	 * multi-record lookups here, it returns them in an untyped Vector.
	 */
	public java.util.Vector retrieveNonProcessDeployMailRecords(com.drarinor.utilities.CCDate date, int processedNbr)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public java.util.Vector retrieveDeployMailRecordsByRecipient(String recipient)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void updateDeployMailRecord(DeployMailInfo deployMailInfo)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void deleteDeployMailRecord(int id)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

}
