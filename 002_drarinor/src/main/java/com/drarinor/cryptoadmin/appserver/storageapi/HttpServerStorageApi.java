/*
 * Declares no members beyond those inherited from StorageBaseApi.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

public interface HttpServerStorageApi extends StorageBaseApi
{}
