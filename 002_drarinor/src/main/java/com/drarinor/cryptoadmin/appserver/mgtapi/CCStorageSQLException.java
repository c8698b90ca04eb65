package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCUniqueMsgId;

/**

    The CCStorageSQLException thrown when there is an error  communicating withthe
    a back-end part of the storage mechanism.

*/

public class
CCStorageSQLException extends CCStorageException
{

  //  PUBLIC METHODS
  //  ---
  //	Constructors
  //  ---


  //	Initialises the exception with a given message.
public
CCStorageSQLException(CCUniqueMsgId msgId, String strMsg)
{
	super(msgId, strMsg);
	return;
}  //	ctor()


	//	Initialises the Exception using information from a base Exception class.
public
CCStorageSQLException (CCUniqueMsgId msgId, String strMsg, Exception exRoot)
{
	super(msgId, strMsg, exRoot);
	return;
}  //  ctor()

}
