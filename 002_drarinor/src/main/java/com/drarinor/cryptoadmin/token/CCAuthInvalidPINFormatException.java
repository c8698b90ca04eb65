package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCAuthInvalidPINFormatException extends CCAuthRejectException
{
	/**
	 * Constructs a CCAuthInvalidPINFormatException without a chainable exception.
	 */
	public CCAuthInvalidPINFormatException(CCUniqueMsgId id, String strMsg)
	{
		super(id, strMsg);
	}

        /**
	 * Constructs a CCAuthInvalidPINFormatException with a chainable exception.
         */
	public CCAuthInvalidPINFormatException(CCUniqueMsgId id, String strMsg, Exception chain)
	{
		super(id, strMsg, chain);
	}

}
