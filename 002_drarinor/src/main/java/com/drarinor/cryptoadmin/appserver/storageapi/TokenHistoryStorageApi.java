/*
 * Declares the storage operations for token history records, addressed by a token id, a sequence
 * number and a creation date. Lookups given all three return one TokenHistoryInfo, while lookups
 * given fewer return a Vector. Deletion is overloaded along the same three parameters.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenHistoryInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.utilities.CCDate;

import java.util.Vector;

public interface TokenHistoryStorageApi extends StorageBaseApi
{
	// Schema methods
	public CCOID getSchema() throws CCUnknownOIDException;

	// Creation methods
	public void create(TokenHistoryInfo tkHist) throws CCStorageException;

	/**
	 * Unlike the retrieval methods, the existence checks declare no checked exception, so storage
	 * failures cannot reach callers as CCStorageException through them.
	 */
	public boolean tokenHistoryExists(String tkId, long seqNo);
	public boolean tokenHistoryExists(String tkId, long seqNo, CCDate dateCreated);
	public boolean exists(TokenHistoryInfo tkHist, boolean ignoreOId);
 
	// Retrieval methods
	public TokenHistoryInfo retrieveTokenHistory(String tkId, long seqNo, CCDate dateCreated) throws CCStorageException;
	public Vector retrieveTokenHistory(String tkId, long seqNo) throws CCStorageException;
	public Vector retrieveTokenHistory(String tkId, CCDate dateCreated) throws CCStorageException;
	public Vector retrieveTokenHistory(String tkId) throws CCStorageException;
	/**
	 * These lookups take a CCDN instead of a token id, and one overload also filters by creation
	 * date.
	 */
	public Vector retrieveTokenHistoryEntries(CCDN storageDN) throws CCStorageException;
	public Vector retrieveTokenHistoryEntries(CCDN storageDN, CCDate dateCreated) throws CCStorageException;

	public Vector searchTokenHistoryEntries(CCDN baseDN, InfoBase container, InfoBase searchSpec) throws CCStorageException;

	// Modification methods
	public void updateTokenHistory(TokenHistoryInfo tkHist) throws CCStorageException;

	// Removal methods
	public void deleteTokenHistory(String tkId, long seqNo, CCDate dateCreated) throws CCStorageException;
	public void deleteTokenHistory(String tkId, long seqNo) throws CCStorageException;
	public void deleteTokenHistory(String tkId) throws CCStorageException;
}
