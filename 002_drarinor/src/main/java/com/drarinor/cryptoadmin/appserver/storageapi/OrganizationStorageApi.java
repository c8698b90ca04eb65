/*
 * Declares the storage contract for organizations on top of StorageBaseApi. Callers add an
 * organization from an OrganizationInfo and test for it with exists, which returns a boolean and
 * throws no checked exception. They read one back by name or by CCDN, list every organization, and
 * delete by name.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

public interface OrganizationStorageApi extends StorageBaseApi {
    public CCOID getSchema() throws CCUnknownOIDException;
    public void create(OrganizationInfo orginfo) throws CCStorageException;
    public CCEntry retrieveOrganizationEntry(CCDN dn) throws CCStorageException;
    public boolean exists(OrganizationInfo orginfo, boolean makeiiso);
    /**
     * Both list methods return a raw Vector, so callers must cast each element. The records form
     * and the entries form are declared separately.
     */
    public Vector retrieveAllOrganizations() throws CCStorageException;
    public OrganizationInfo retrieveOrganizationRecord(String name) throws CCStorageException;
    public Vector retrieveAllOrganizationEntries() throws CCStorageException;
    public void deleteOrganizationRecord(String name) throws CCStorageException;
}
