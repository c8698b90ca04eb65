package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCUniqueMsgId;

/**

    The CCDataStoreConnectionException indicates that an error occurred while trying
    to establish a connection with the datastore.

*/

public class
CCDataStoreConnectionException extends CCStorageException
{

  //  PUBLIC METHODS
  //  ---
  //	Constructors
  //  ---


  //	Initialises the exception with a given message.
public
CCDataStoreConnectionException(CCUniqueMsgId msgId, String strMsg)
{
	super(msgId, strMsg);
	return;
}  //	ctor()


	//	Initialises the Exception using information from a base Exception class.
public
CCDataStoreConnectionException (CCUniqueMsgId msgId, String strMsg, Exception exCause)
{
	super(msgId, strMsg, exCause);
	return;
}  //  ctor()

}
