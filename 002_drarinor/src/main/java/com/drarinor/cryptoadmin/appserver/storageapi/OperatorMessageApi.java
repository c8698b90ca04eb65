package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorMessageInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.utilities.CCDate;

import java.util.Vector;

/**
 * Messages are kept per operator account. Retrieval and deletion both take the operator name, and
 * deletion also takes a date limit and reports its outcome as a boolean.
 */
public interface OperatorMessageApi extends StorageBaseApi
{

public CCOID
getSchema()
   throws CCUnknownOIDException;

/**
 * stores an message for operators
 * @param info		 message to be stored.
 * @exception CCStorageException
 */
 public void createOperatorMessage(OperatorMessageInfo info)
    throws CCStorageException;

/**
 * retrieves an message for operators
 * @param operator		 operator account to retrieve from.
 * @exception CCStorageException
 */
 public Vector retrieveOperatorMessages(String operator)
    throws CCStorageException;

/**
 * remove message records which are older than a certain date
 * @param operator     operator account to remove from.
 * @param datelimit    date for messages to remove.
 * @exception CCStorageException
 */
 public boolean deleteOperatorMessage(String operator, CCDate datelimit)
    throws CCStorageException;

}
