package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

/**

    The CCAttribute Exception indicates that an error occurred while handling an attribute.

*/

public class
CCAttributeException extends CCException
{

  //  PUBLIC METHODS
  //  ---
  //	Constructors
  //  ---


  //	Initialises the exception with a given message.
public
CCAttributeException(CCUniqueMsgId msgId, String strMsg)
{
	super(msgId, strMsg);
	return;
}  //	ctor()


  //	Initialises the Exception using information from a base Exception class.
public
CCAttributeException (CCUniqueMsgId msgId, String strMsg, Exception exCause)
{
	super(msgId, strMsg, exCause);
	return;
}  //  ctor()

}
