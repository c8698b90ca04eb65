/*
 * Declares no methods; it only names StorageBaseApi's contract under this type.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

public interface ProtectedURIStorageApi extends StorageBaseApi {
}
