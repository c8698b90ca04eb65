package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCAuthSMSRejectException extends CCAuthRejectException
{
	/**
	 * Constructs a CCAuthSMSRejectException without a chainable exception
	 */
	public CCAuthSMSRejectException(CCUniqueMsgId id, String strMsg)
	{
		super(id, strMsg);
	}

	/**
	 * Constructs a CCAuthSMSRejectException with a chainable exception
	 */
	public CCAuthSMSRejectException(CCUniqueMsgId id, String strMsg, Exception chain)
	{
		super(id, strMsg, chain);
	}

}
