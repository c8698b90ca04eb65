package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCUniqueMsgId;

/**

    The CCAlreadyInDatabase Exception indicates that the entry already exists in the database.

*/

public class
CCAlreadyInDatabaseException extends CCStorageException
{

  //  PUBLIC METHODS
  //  ---
  //	Constructors
  //  ---


  //	Initialises the exception with a given message.
public
CCAlreadyInDatabaseException(CCUniqueMsgId msgId, String strMsg)
{
	super(msgId, strMsg);
	return;
}  //	ctor()


	//	Initialises the Exception using information from a base Exception class.
public
CCAlreadyInDatabaseException (CCUniqueMsgId msgId, String strMsg, Exception exCause)
{
	super(msgId, strMsg, exCause);
	return;
}  //  ctor()

}
