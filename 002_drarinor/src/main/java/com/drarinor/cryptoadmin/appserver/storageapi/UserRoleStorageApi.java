/*
 * Declares storage for user role records keyed by an int role id, plus retrieveUserRoleRecords,
 * which returns a raw Vector for one String user id. create has a typed overload returning an int
 * and an Object overload returning nothing. Java picks between them from the argument's static
 * type.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserRoleInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

/**
 * UserRoleStorageApi subinterface declaration
 */

public interface  UserRoleStorageApi extends StorageBaseApi {

  // Record manipulation methods
  public CCOID getSchema ()
    throws CCUnknownOIDException;

  public int create (UserRoleInfo role)
    throws CCStorageException;

  public void create (Object role)
    throws CCStorageException;

  /**
   * Unlike the other methods here, exists declares no CCStorageException.
   */
  public boolean exists (UserRoleInfo role, boolean isExact);

  public Vector retrieveAllUserRoles ()
    throws CCStorageException;

  public UserRoleInfo retrieveUserRoleRecord (int roleid)
    throws CCStorageException;

  public Vector retrieveUserRoleRecords (String userid)
    throws CCStorageException;

  public void updateUserRoleRecord (UserRoleInfo role)
    throws CCStorageException;

  public void deleteUserRoleRecord (int roleid)
    throws CCStorageException;

} // End of UserRoleStorageApi interface declaration
