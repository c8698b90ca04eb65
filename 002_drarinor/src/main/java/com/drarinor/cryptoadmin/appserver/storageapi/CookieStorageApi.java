/*
 * Storage contract that extends StorageBaseApi with one cleanup operation, which reports failure
 * through CCStorageException.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

public interface CookieStorageApi extends StorageBaseApi
{

	/**
	 * Cleanup expired cookies from storage.
	 */
	public void cleanupExpiredCookie()
			  throws CCStorageException;
}
