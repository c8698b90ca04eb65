package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

/**

    The CCStorageException is the base exception from which all storage exceptions
    are thrown.

*/

public class
CCStorageException extends CCException
{

  //  PUBLIC METHODS
  //  ---
  //	Constructors
  //  ---


  //	Initialises the exception with a given message.
public
CCStorageException(String strMsg)
{
	super(strMsg);
	return;
}  //	ctor()


  //	Initialises the exception with a given message.
public
CCStorageException(CCUniqueMsgId msgId, String strMsg)
{
	super(msgId, strMsg);
	return;
}  //	ctor()


	// Initialises the Exception using information from a base Exception class.
public
CCStorageException (CCUniqueMsgId msgId, String strMsg, Throwable exRoot)
{
	super(msgId, strMsg, exRoot);
	return;
}  //  ctor()

}
