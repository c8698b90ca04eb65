package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

/**

    The CCServerException indicates that an error occured during an invocation on the Admin Server.

*/

public class
CCServerException extends CCException
{

  // ATTRIBUTES

static final long	serialVersionUID = 7355609364689049375L;


  //  PUBLIC METHODS
  //  ---
  //	Constructors
  //  ---

public
CCServerException(String strMsg)
{
	super(new CCUniqueMsgId("999", "999", "999"), strMsg);
	return;
}  //  ctor () {}


  //	Initialises the exception with a given message.
public
CCServerException(CCUniqueMsgId msgId, String strMsg)
{
	super(msgId, strMsg);
	return;
}  //	ctor()


	//	Initialises the Exception using information from a base Exception class.
public
CCServerException (
			CCUniqueMsgId msgId,
			String strMsg,
			Throwable t )
{
	super(msgId, strMsg, t);
	return;
}  //  ctor()

}
