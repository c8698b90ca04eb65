/*
 * Declares storage for weekly access records, each reachable by a String record name or an int id
 * for both retrieval and deletion. Records come back as WeeklyAccessInfo and DN entries as
 * CCEntry, and both list methods return raw Vectors.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.WeeklyAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

public interface WeeklyAccessStorageApi extends StorageBaseApi
  {                         
    // Record manipulation methods
    public CCOID getSchema ()
      throws CCUnknownOIDException;

    /**
     * create returns void, unlike the int-returning creates of the token request and user role
     * interfaces, so no key comes back from it.
     */
    public void create (WeeklyAccessInfo weeklyaccess)
      throws CCStorageException;

    public boolean exists (WeeklyAccessInfo weeklyaccess, boolean isExact);

    /**
     * The String and int overloads of retrieve and delete are chosen by argument type. A literal
     * such as 5 goes to the id form, and a quoted name goes to the name form.
     */
    public WeeklyAccessInfo retrieveWeeklyAccessRecord (String recname)
      throws CCStorageException;

    // Retrieve a weekly access record by id
    public WeeklyAccessInfo retrieveWeeklyAccessRecord (int recid)
      throws CCStorageException;

    public Vector retrieveWeeklyAccessRecords ()
      throws CCStorageException;

    public CCEntry retrieveWeeklyAccessEntry (CCDN dn)
      throws CCStorageException;

    public Vector retrieveWeeklyAccessEntries ()
      throws CCStorageException;

    public void deleteWeeklyAccessRecord (String recname)
      throws CCStorageException;

    // Delete a weekly access record by id
    public void deleteWeeklyAccessRecord (int recid)
      throws CCStorageException;

  } // End of WeeklyAccessStorageApi interface declaration
