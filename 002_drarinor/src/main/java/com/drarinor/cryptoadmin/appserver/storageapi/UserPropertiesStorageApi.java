/*
 * Declares storage for per-user property records looked up by a String user id; UserStorageApi
 * hands this interface out through getUserPropertiesApi.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserPropertiesInfo;

import java.util.Collection;

public interface UserPropertiesStorageApi extends StorageBaseApi
{
    public String create(UserPropertiesInfo userprops) throws CCStorageException;

    public void update (UserPropertiesInfo userprops) throws CCStorageException;

    public UserPropertiesInfo retrieveUserPropertiesByUserId(String userId) throws CCStorageException;

    /**
     * This update overload takes only a user id and a boolean checkEx, with no UserPropertiesInfo.
     */
    public void update(String userId, boolean checkEx) throws CCStorageException;

    public Collection findAll();

    public String[] findAllByCCUID();
}
