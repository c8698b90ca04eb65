package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCAuthGetNewPINException extends CCAuthRejectException
{
	/**
	 * Constructs a CCAuthGetNewPINException without a chainable exception
	 */
	public CCAuthGetNewPINException(CCUniqueMsgId id, String strMsg)
	{
		super(id, strMsg);
	}

	/**
	 * Constructs a CCAuthGetNewPINException with a chainable exception
	 */
	public CCAuthGetNewPINException(CCUniqueMsgId id, String strMsg, Exception chain)
	{
		super(id, strMsg, chain);
	}

}
