package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenReqApprvrInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

/**
 * Storage of token request approver records, each addressed by an int id and also retrievable by
 * approval status, token request or approving operator.
 */
public interface TokenReqApprvrStorageApi extends StorageBaseApi
{
	// Schema methods
	public CCOID getSchema() throws CCUnknownOIDException;

	// Creation methods
	// return the id of a newly created TokenRequestApprover
	public int create(TokenReqApprvrInfo tokRequest) throws CCStorageException;

	/**
	 * Java chooses overloads by static type, so a TokenReqApprvrInfo argument reaches the
	 * int-returning create. This form runs only for arguments typed otherwise, and it returns no
	 * id.
	 */
	public void create(Object tokRequest) throws CCStorageException;
	
	// an existing TokenRequestApprover ?
	public boolean exists(TokenReqApprvrInfo tkhist, boolean ignoreOId);
 
	// Retrieval methods
	// set of all TokenRequestApprovers
	public Vector retrieveAllTokenReqApprvrs() throws CCStorageException;

	// TokenRequestApprover by id
	public TokenReqApprvrInfo retrieveTokenReqApprvrRecord(int tokApprvrId) throws CCStorageException;
	
	// TokenRequestApprovers by approved
	public Vector retrieveTokenReqApprvrRecordsByApprovalStatus(int approved) throws CCStorageException;

	// TokenRequestApprovers by TokenRequest
	public Vector retrieveTokenReqApprvrRecordsByTokenRequest(int tokenRequestId) throws CCStorageException;

	// TokenRequestApprovers by Approver Operator
	public Vector retrieveTokenReqApprvrRecordsByApprover(int approverId) throws CCStorageException;

	// Modification methods
	// update a TokenRequestApprover
	public void updateTokenReqApprvrRecord(TokenReqApprvrInfo tokenReqApprvrRecord) throws CCStorageException;

	// Removal methods
	public void deleteTokenReqApprvrRecord(int tokApprovrId) throws CCStorageException;

}
