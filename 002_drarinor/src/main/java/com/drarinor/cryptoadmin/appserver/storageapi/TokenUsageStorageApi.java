/*
 * Declares a query and a delete over token usage data. Both take a TokenUsageQueryInfo, so one
 * parameter object can select what to list and then what to remove. The delete returns an int
 * rather than the removed items.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenUsageQueryInfo;

import java.util.Vector;

/**
 * TokenUsageStorageApi subinterface declaration
 */

public interface TokenUsageStorageApi extends StorageBaseApi
  {
    public Vector queryTokenUsage (TokenUsageQueryInfo queryparams)
      throws CCStorageException;

    public int deleteTokenUsage (TokenUsageQueryInfo queryparams)
      throws CCStorageException;

  } // End of TokenUsageStorageApi interface declaration
