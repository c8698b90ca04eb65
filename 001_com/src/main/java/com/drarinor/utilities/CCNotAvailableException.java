package com.drarinor.utilities;

/**
 * Exception for a feature or service being not available.
 */

public class CCNotAvailableException extends CCException
{

	public CCNotAvailableException(CCUniqueMsgId uid, String message)
	{
		super(uid, message);
	}

	/**
	 * The cause joins the CCException chain and is logged along with it.
	 */
	public CCNotAvailableException(CCUniqueMsgId uid, String message, Exception excp)
	{
		super(uid, message, excp);
	}

} // CCNotAvailableException
