package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.LoggerInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

/**
 * Log records are grouped by reader name. Retrieval and deletion take the same reader name, so a
 * reader can remove what it has read.
 */
public interface LoggerApi extends StorageBaseApi
{

/**
 * Returns the logger object class OID, or throws CCUnknownOIDException.
 */
public CCOID
getSchema()
   throws CCUnknownOIDException;

/**
 * log a message
 * @param info   message to log
 * @exception CCStorageException
 */
 public void log(LoggerInfo info)
    throws CCStorageException;

/**
 * create a log record.
 * @param obj      message to be stored.
 * @exception CCStorageException
 */
 public void create(Object obj)
    throws CCStorageException;

/**
 * retrieve log records.
 * @param readerName   log reader to read messages.
 * @exception CCStorageException
 */
 public Vector retrieveLogRecords(String readerName)
    throws CCStorageException;

/**
 * delete messages in the log.
 * @param readerName   log reader to remove entries.
 * @exception CCStorageException
 */
 public void deleteLogRecords(String readerName)
    throws CCStorageException;

}
