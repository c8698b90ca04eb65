package com.drarinor.utilities;

/**
* Exception occurring when a control file is invalid
*/
public class CCInvalidControlFileException extends CCException
{
	public CCInvalidControlFileException(CCUniqueMsgId uid, String message)
	{
		super(uid, message);
	}

	// Encapsulates the causing exception
	public CCInvalidControlFileException(CCUniqueMsgId uid, String message, Exception excp)
	{
		// The cause joins the CCException chain, so log() and getChainLength() include it.
		super(uid, message, excp);
	}

} // CCInvalidControlFileException
