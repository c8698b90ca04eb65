/*
 * Declares the storage contract for property values attached to owners. A property can be found by
 * DN, by numeric id, or by a key of action, owner type, entry cross-reference, context and
 * property id. It can be added, updated or renamed to a new owner. Deletion works by id, by owner
 * name, or by owner-based keys that run from the full key down to the owner alone.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

public interface PropertyStorageApi extends StorageBaseApi {
    public CCOID getSchema() throws CCUnknownOIDException;
    public void create(PropertyInfo propinfo) throws CCStorageException;
    public boolean exists(PropertyInfo pi, boolean makeiiso);
    public PropertyInfo retrievePropertyRecord(String dn) throws CCStorageException;
    /**
     * Finds one property by a five-part key; the two overloads after it find one by DN or by
     * numeric id.
     */
    public PropertyInfo retrievePropertyRecord(String action, int ownertypeid, int entryXref, int contextid, int propertyid) throws CCStorageException;
    public PropertyInfo retrievePropertyRecord(int id) throws CCStorageException;
    public Vector retrievePropertyRecords(String name, int valueid) throws CCStorageException;
    public Vector retrievePropertyRecords(String filter) throws CCStorageException;
    public CCEntry retrievePropertyEntry(CCDN dn) throws CCStorageException;
    public Vector retrieveAllPropertyEntries() throws CCStorageException;
    /**
     * updatePropertyRecord changes a stored property, while addPropertyRecord stores another one;
     * both take the full PropertyInfo.
     */
    public void updatePropertyRecord(PropertyInfo pi) throws CCStorageException;
    public void addPropertyRecord(PropertyInfo pi) throws CCStorageException;
    /**
     * The new owner name comes first and the property being moved second.
     */
    public void updatePropertyOwnerName(String newownername, PropertyInfo pi)
            throws CCStorageException;
    public void deletePropertyRecord(int propid) throws CCStorageException;
    public void deletePropertyRecord(String ownername) throws CCStorageException;
    /**
     * Removes a single property by owner, owner type, context, property id and index.
     */
    public void deletePropertyRecord(String owner, int ownertypeid,
                                     int contextid, int propertyid, int index) throws CCStorageException;

    /**
     * Each shorter deletePropertyRecords overload drops trailing key parts, so more records can
     * match.
     */
    public void deletePropertyRecords(String owner, int ownertypeid,
                                      int contextid) throws CCStorageException;
    public void deletePropertyRecords(String owner, int ownertypeid)
            throws CCStorageException;
    public void deletePropertyRecords(String owner) throws CCStorageException;
}
