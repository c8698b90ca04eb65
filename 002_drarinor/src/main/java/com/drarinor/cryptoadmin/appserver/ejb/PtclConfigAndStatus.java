package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

/**
 * Configuration and status services for the protocol server: the same helper as
 * ConfigAndStatus, over the configuration and status stores named by databaseName.
 */
public class PtclConfigAndStatus extends ConfigAndStatus
{
    public PtclConfigAndStatus(String databaseName) throws CCStorageException
    {
        super(databaseName);
    }
}
