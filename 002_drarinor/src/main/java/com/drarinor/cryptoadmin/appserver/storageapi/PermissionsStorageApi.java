/*
 * Declares the storage contract for permission sets on top of StorageBaseApi. Callers create and
 * test permission sets through PermissionsInfo and read single records by name. They can also list
 * records, names or entries, or delete by name. All methods except exists report storage failures
 * as CCStorageException.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

public interface PermissionsStorageApi extends StorageBaseApi {
    public CCOID getSchema() throws CCUnknownOIDException;
    public void create(PermissionsInfo pinfo) throws CCStorageException;
    public boolean exists(PermissionsInfo pinfo, boolean uid);
    public PermissionsInfo retrievePermissionsRecord(String name) throws CCStorageException;
    /**
     * The filter is passed through as a string; this signature leaves its syntax to the
     * implementation.
     */
    public Vector retrievePermissionsRecords(String filter) throws CCStorageException;
    public Vector retrievePermissionsNames() throws CCStorageException;
    public CCEntry retrievePermissionsEntry(CCDN dn) throws CCStorageException;
    /**
     * Entries are listed beneath the given base CCDN, unlike retrievePermissionsEntry, which takes
     * the DN of one entry.
     */
    public Vector retrievePermissionsEntries(CCDN baseDN) throws CCStorageException;
    public void deletePermissionsRecord(String pname) throws CCStorageException;
}
