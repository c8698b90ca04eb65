package com.drarinor.utilities;

//
//
//	Name:		CCSemaphoreException
//
//	Description:
//		Class implementing Semaphore-specific exceptions
//
//
public class CCSemaphoreException extends CCException
{

	//
	//	Name:		CCSemaphoreException()
	//
	//	Description:
	//		Construct an exception with a unique message id along
	//		with a client-specific message.
	//
	//	Inputs:
	//		CCUniqueMsgId 	cmi		-- the unique message id.
	//		String		msg		-- the message.
	//
	//	Outputs:
	//		None
	//
	//	Exceptions:
	//		None

	public CCSemaphoreException(CCUniqueMsgId cmi, String msg)
	{
		// Message id and text go unchanged to CCException. acquire uses this form when its timeout
		// expires.
		super (cmi, msg);
	}

	//
	//	Name:		CCSemaphoreException()
	//
	//	Description:
	//		Construct an exception with a unique message id along
	//		with a client-specific message.
	//
	//	Inputs:
	//		CCUniqueMsgId 	cmi		-- the unique message id.
	//		String		msg		-- the message.
	//		Exception		ex		-- Exception
	//
	//	Outputs:
	//		None
	//
	//	Exceptions:
	//		None

	public CCSemaphoreException(CCUniqueMsgId cmi, String msg, Exception ex)
	{
		// Same as above, keeping ex as the cause.
		super (cmi, msg, ex);
	}
}
