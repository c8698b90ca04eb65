/*
 * Marks an authentication refused for a bad PIN. Because it subclasses CCAuthRejectException,
 * handlers that catch that type also receive it.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.cryptoadmin.token.CCAuthRejectException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCAuthBadPINException extends CCAuthRejectException {
	public CCAuthBadPINException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}
	/**
	 * Passes the triggering exception on as the cause.
	 */
	public CCAuthBadPINException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
