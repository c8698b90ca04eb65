package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCUniqueMsgId;

/**

    The CCStorageLicenseException thrown when a failure has occurred within  creating,
    accessing or updating a datastore licensing structure..
    Fundamentally, the exception is a database specific failure; usually this is in
    the Storage or the DAO code itself.  The cause of the failure is not generally
    known and procedural steps to generate this exception are as such that a recovery
    action isn't uniquely identifiable by the calling method.  Of course there may
    be a finite number of procedural steps that are known to one that tries to close
    an unknown number of data tables and the failure of one would cause all failures
    sometime during the draining process.

*/

public class
CCStorageLicenseException extends CCStorageException
{

  //  PUBLIC METHODS
  //  ---
  //	Constructors
  //  ---


  //	Initialises the exception with a given message.
public
CCStorageLicenseException(CCUniqueMsgId msgId, String strMsg)
{
	super(msgId, strMsg);
	return;
}  //	ctor()


	//	Initialises the Exception using information from a base Exception class.
public
CCStorageLicenseException (CCUniqueMsgId msgId, String strMsg, Exception exRoot)
{
	super(msgId, strMsg, exRoot);
	return;
}  //  ctor()

}
