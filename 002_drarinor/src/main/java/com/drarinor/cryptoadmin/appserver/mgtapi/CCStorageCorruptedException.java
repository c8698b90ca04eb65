package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCUniqueMsgId;

/**

    The CCStorageCorruptedException thrown when there is an internal problem with
    the storage mechanism the cause of the failure as it is internal to the
    storage mechanism.

*/

public class
CCStorageCorruptedException extends CCStorageException
{

  //  PUBLIC METHODS
  //  ---
  //	Constructors
  //  ---


  //	Initialises the exception with a given message.
public
CCStorageCorruptedException(CCUniqueMsgId msgId, String strMsg)
{
	super(msgId, strMsg);
	return;
}  //	ctor()


	//	Initialises the Exception using information from a base Exception class.
public
CCStorageCorruptedException (CCUniqueMsgId msgId, String strMsg, Exception exRoot)
{
	super(msgId, strMsg, exRoot);
	return;
}  //  ctor()

}
