/*
 * Declares storage for deployment diagram records, each passed as a DeployDiagramInfo and read or
 * deleted by an int id. The typed create returns an int, and lookups return one record or an
 * untyped Vector.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.DeployDiagramInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

public interface DeployDiagramStorageApi extends StorageBaseApi
{
	CCOID getSchema()
		  throws CCUnknownOIDException;

	public int create(DeployDiagramInfo deployDiagramInfo) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	/**
	 * The typed create is the more specific overload, so an argument whose static type is
	 * DeployDiagramInfo binds to the int-returning method. Only a reference typed as Object
	 * reaches this one.
	 */
	public void create(java.lang.Object object) throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public boolean exists(DeployDiagramInfo deployDiagramInfo, boolean checkAll);

	public java.util.Vector retrieveAllDeployDiagrams()
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public DeployDiagramInfo retrieveDeployDiagramRecord(int deployDiagramId)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void updateDeployDiagramRecord(DeployDiagramInfo deployDiagramInfo)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

	public void deleteDeployDiagramRecord(int deployDiagramId)
		  throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

}
