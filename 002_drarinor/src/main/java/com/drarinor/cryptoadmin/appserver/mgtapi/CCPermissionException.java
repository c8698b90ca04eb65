package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

/**

    The CCPermission Exception indicates that an error occured while trying to modify / retrieve dataase data.

*/

public class
CCPermissionException extends CCException
{

  //  PUBLIC METHODS
  //  ---
  //	Constructors
  //  ---


  //	Initialises the exception with a given message.
public
CCPermissionException(CCUniqueMsgId msgId, String strMsg)
{
	super(msgId, strMsg);
	return;
}  //	ctor()


	//	Initialises the Exception using information from a base Exception class.
public
CCPermissionException (CCUniqueMsgId msgId, String strMsg, Exception exCause)
{
	super(msgId, strMsg, exCause);
	return;
}  //  ctor()

}
