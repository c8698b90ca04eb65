package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;

import java.util.Properties;

/** 
  * These methods must be supported by all storages.  These handle the underlying  
  * control of communication with the storage.
  */
public interface StorageBaseApi 
{


/**
  * Returns the properties of the storage base.
  */
public Properties getProperties ();


/**
 * This is the only connection method that declares CCStorageException; closeConnection reports no
 * failure.
 */
public void connect () 
throws CCStorageException;

public void closeConnection();

public String getDatabaseName();

public String getDatabaseVersion();

public String getDriverName();

public String getDriverVersion();

// Database-level (diagnostic) functions.

public void createTable ()
throws CCStorageException;


public void deleteTable ()
throws CCStorageException;


public void getMetaData ()
throws CCStorageException;


/**
 * Unlike getMetaData, this returns its result as an array of strings.
 */
public String[] dumpMetaData ()
throws CCStorageException;

}
