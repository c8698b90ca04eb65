/*
 * Declares the storage operations for token request deployer records: create, existence check,
 * lookup, update and delete. A single record is addressed by an int, and the three filtered
 * lookups return raw Vectors whose elements come back as Object and need a cast.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenReqDeployrInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

public interface TokenReqDeployrStorageApi extends StorageBaseApi
  {
    // Record manipulation methods
    public CCOID getSchema ()
      throws CCUnknownOIDException;

    /**
     * With an argument whose static type is TokenReqDeployrInfo, Java picks this overload, which
     * returns an int. A reference held as Object picks the void create below, so no result comes
     * back.
     */
    public int create (TokenReqDeployrInfo tokreq)
      throws CCStorageException;

    public void create (Object tokreq)
      throws CCStorageException;

    /**
     * Unlike the other record methods here, exists declares no CCStorageException.
     */
    public boolean exists (TokenReqDeployrInfo tokreq, boolean isExact);

    public Vector retrieveAllTokenReqDeployrs ()
      throws CCStorageException;

    public TokenReqDeployrInfo retrieveTokenReqDeployrRecord (int reqDepId)
      throws CCStorageException;

    public Vector retrieveTokenReqDeployrRecordsByApprovalStatus (int approvalStatus)
      throws CCStorageException;
    
    public Vector retrieveTokenReqDeployrRecordsByTokenRequest (int tokReqId)
      throws CCStorageException;

    public Vector retrieveTokenReqDeployrRecordsByDeployer   (int deployerId)
      throws CCStorageException;

    public void updateTokenReqDeployrRecord (TokenReqDeployrInfo tokreq)
      throws CCStorageException;

    public void deleteTokenReqDeployrRecord (int reqDepId)
      throws CCStorageException;

  } // End of TokenReqDeployrStorageApi interface declaration
