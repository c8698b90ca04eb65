/*
 * Declares the storage operations for token request records: create, existence check, lookup,
 * update and delete. Records can be looked up by int id, by owner names, or by one of four related
 * int ids (signup page, department, department token type, deployment method). Multi-record
 * lookups return raw Vectors, so each element needs a cast.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenRequestInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

public interface TokenRequestStorageApi extends StorageBaseApi
  {
    // Record manipulation methods
    public CCOID getSchema ()
      throws CCUnknownOIDException;

    /**
     * The typed overload returns an int, while create(Object) returns nothing. The argument's
     * static type decides at compile time which one runs.
     */
    public int create (TokenRequestInfo tokreq)
      throws CCStorageException;

    public void create (Object tokreq)
      throws CCStorageException;

    public boolean exists (TokenRequestInfo tokreq, boolean isExact);

    public Vector retrieveAllTokenRequests ()
      throws CCStorageException;

    public TokenRequestInfo retrieveTokenRequestRecord (int id)
      throws CCStorageException;

    public Vector retrieveTokenRequestRecordsBySignupPage (int signupPageId)
      throws CCStorageException;

    public Vector retrieveTokenRequestRecordsByDepartment (int deptId)
      throws CCStorageException;

    public Vector retrieveTokenRequestRecordsByDeptTokenType (int dtTypeId)
      throws CCStorageException;

    public Vector retrieveTokenRequestRecordsByDeploymentMethod (int deploymentMethodId)
      throws CCStorageException;

    /**
     * Both parameters are Strings, organization first and owner second. This is the reverse of the
     * owner lookups in TokenStorageApi, and a swapped call still compiles.
     */
    public TokenRequestInfo retrieveTokenRequestRecord (String ownerOrgName,
                                                        String ownerName)
      throws CCStorageException;
    
    public Vector retrieveTokenRequestRecords (String ownerOrgName)
      throws CCStorageException;

    public void updateTokenRequestRecord (TokenRequestInfo tokreq)
      throws CCStorageException;

    public void deleteTokenRequestRecord (int id)
      throws CCStorageException;

  } // End of TokenRequestStorageApi interface declaration
