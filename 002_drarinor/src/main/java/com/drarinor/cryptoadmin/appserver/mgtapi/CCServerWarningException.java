package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCUniqueMsgId;

/**

    The CCServerWarningException indicates a warning raised during an invocation on the Admin Server.

*/

public class
CCServerWarningException extends CCServerException
{

  //  PUBLIC METHODS
  //  ---
  //	Constructors
  //  ---

public
CCServerWarningException(String strMsg)
{
	super(
			new CCUniqueMsgId("999", "999", "999"),
			strMsg);
	return;
}  //  ctor () {}


  //	Initialises the exception with a given message.
public
CCServerWarningException(
			CCUniqueMsgId msgId,
			String strMsg)
{
	super(msgId, strMsg);
	return;
}  //	ctor()


	//	Initialises the Exception using information from a base Exception class.
public
CCServerWarningException (
			CCUniqueMsgId msgId,
			String strMsg,
			Exception exCause)
{
	super(msgId, strMsg, exCause);
	return;
}  //  ctor()

}
