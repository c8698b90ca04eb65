package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCAuthSetNewPINException extends CCAuthRejectException
{
	/**
	 * Constructs a CCAuthSetNewPINException without a chainable exception
	 */
	public CCAuthSetNewPINException(CCUniqueMsgId id, String strMsg)
	{
		super(id, strMsg);
	}

	/**
	 * Constructs a CCAuthSetNewPINException with a chainable exception
	 */
	public CCAuthSetNewPINException(CCUniqueMsgId id, String strMsg, Exception chain)
	{
		super(id, strMsg, chain);
	}

}
