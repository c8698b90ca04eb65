/*
 * Declares the storage contract for property definitions. Each definition is addressed either by a
 * DN string or by a key of context, name, vendor, property id, value id and index. Overloads read
 * or delete definitions by that full key or by shorter key prefixes, and list the distinct
 * contexts, vendors, properties and values found under a given context. Every method except exists
 * may throw CCStorageException, and getSchema may throw CCUnknownOIDException.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyDefnInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

public interface PropertyDefnStorageApi extends StorageBaseApi {
    public CCOID getSchema() throws CCUnknownOIDException;
    public void create(PropertyDefnInfo pi) throws CCStorageException;
    public boolean exists(PropertyDefnInfo pi, boolean makeiiso);
    public CCEntry retrievePropertyDefnEntry(CCDN dn) throws CCStorageException;
    public PropertyDefnInfo retrievePropertyDefnRecord(String dn) throws CCStorageException;
    /**
     * Looks up one definition by the full six-part key; the String overload above takes a DN
     * instead.
     */
    public PropertyDefnInfo retrievePropertyDefnRecord(int context, String name,
                                                       int vendor, int propertyid, int valueid, int index)
            throws CCStorageException;
    public Vector retrievePropertyDefnRecords() throws CCStorageException;
    public Vector retrievePropertyDefnRecords(int context) throws CCStorageException;
    public Vector retrievePropertyDefnRecords(int context, int vendor) throws CCStorageException;
    public Vector retrievePropertyDefnRecords(int context, String name) throws CCStorageException;
    public Vector retrievePropertyDefnContexts() throws CCStorageException;
    public Vector retrievePropertyDefnProperties(int context) throws CCStorageException;
    /**
     * The meaning of s is not fixed by this signature; pass it as the implementation expects.
     */
    public Vector retrievePropertyDefnVendors(int context, int s) throws CCStorageException;
    public Vector retrievePropertyDefnVendors(int context) throws  CCStorageException;
    public Vector retrievePropertyDefnVendorIds(int context, int vendor, int s) throws CCStorageException;
    public Vector retrievePropertyDefnProperties(int contextid, int vendor) throws CCStorageException;
    /**
     * Argument order differs from the four-argument overload below: the property id comes first
     * and the context second.
     */
    public Vector retrievePropertyDefnValues(int propertyid, int context) throws CCStorageException;
    public Vector retrievePropertyDefnValues(int context, int vendor, int property, int index) throws CCStorageException;
    public Vector retrievePropertyDefnVendor(int contextid) throws CCStorageException;
    public Vector retrieveAllPropertyDefnEntries() throws CCStorageException;
    public void deletePropertyDefnRecord(String dn) throws CCStorageException;
    /**
     * Deletes one definition by the same six-part key that retrievePropertyDefnRecord accepts,
     * with o in the name position.
     */
    public void deletePropertyDefnRecord(int context, String o, int vendor, int prop, int value, int index) throws CCStorageException;
    /**
     * The deletePropertyDefnRecords overloads remove every definition matching a shorter key. The
     * key can be context and vendor, add the property, or add value and index too.
     */
    public void deletePropertyDefnRecords(int context, int vendor, int prop) throws CCStorageException;
    public void deletePropertyDefnRecords(int context, int vendor, int prop, int value, int index) throws CCStorageException;
    public void deletePropertyDefnRecords(int context, int vendor) throws CCStorageException;
    public void deletePropertyDefnContext(int context) throws CCStorageException;
    public void deletePropertyDefnVendor(int vendor) throws CCStorageException;
}
