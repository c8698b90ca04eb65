package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCUniqueMsgId;

/**

    The CCNotInDatabaseException indicates that an entry attemped to be retrieved did not exist in the datastore.

*/

public class
CCNotInDatabaseException extends CCStorageException
{

  //  PUBLIC METHODS
  //  ---
  //	Constructors
  //  ---


  //	Initialises the exception with a given message.
public
CCNotInDatabaseException(CCUniqueMsgId msgId, String strMsg)
{
	super(msgId, strMsg);
	return;
}  //	ctor()


	//	Initialises the Exception using information from a base Exception class.
public
CCNotInDatabaseException (CCUniqueMsgId msgId, String strMsg, Exception exCause)
{
	super(msgId, strMsg, exCause);
	return;
}  //  ctor()

}
