package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.AnnualAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.utilities.CCDate;

import java.util.Vector;

/** This is the storage interface for Annual Access records.
*
*/
public interface AnnualAccessStorageApi 
    extends StorageBaseApi
{
    /**
     * Fails with CCUnknownOIDException when the schema identifier for Annual Access cannot be
     * resolved.
     */
    public CCOID getSchema() throws CCUnknownOIDException;    
    
    /**
     * Unlike the other record stores, this create returns no identifier; look the record up
     * afterwards by name to get its id.
     */
    public void create(AnnualAccessInfo info) 
        throws CCStorageException;
    
    /**
     * Reports only whether a matching record is present; it declares no storage exception.
     */
    public boolean exists(AnnualAccessInfo info, boolean includeSystem);

    /** Gets the timezone id from an Annual Access's time zone. */
    public String getTimeZone(int annualAccessId, CCDate runDate) throws CCStorageException;
    
    public AnnualAccessInfo retrieveAnnualAccessRecord(String name)
        throws CCStorageException;

    public AnnualAccessInfo retrieveAnnualAccessRecord(int id)
        throws CCStorageException;

    /**
     * The Vector is raw, so callers must cast each element themselves.
     */
    public Vector retrieveAnnualAccessRecords()
        throws CCStorageException;
        
    /**
     * Looks up by directory DN rather than by name or id, and yields the directory entry rather
     * than an AnnualAccessInfo.
     */
    public CCEntry retrieveAnnualAccessEntry(CCDN ccDN) 
        throws CCStorageException;
        
    public Vector retrieveAnnualAccessEntries()
        throws CCStorageException;

    /** This will remove an Annual Access record from storage.
    * 
    * @param annualAccessName The name of the Annual Access record
    * in storage to remove.
    * 
    * @exception CCStorageException The record could not be 
    * removed.
    */
    public void deleteAnnualAccessRecord(String annualAccessName) 
        throws CCStorageException;

    /** This will remove an Annual Access record from storage.
    * 
    * @param annualAccessId The unique identifier for the Annual Access record
    * to remove.
    * 
    * @exception CCStorageException The record could not
    * be accessed or removed.
    */
    public void deleteAnnualAccessRecord(int annualAccessId)
        throws CCStorageException;
}
