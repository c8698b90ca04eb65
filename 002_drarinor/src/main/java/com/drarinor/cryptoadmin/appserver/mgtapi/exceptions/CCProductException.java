/*
 * Product-level exception that extends CCException directly, and it offers a text-only form.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCProductException extends CCException {
	/**
	 * Takes only a text and gives no unique message id.
	 */
	public CCProductException(String msgText) {
		super(msgText);
	}

	public CCProductException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}

	/**
	 * Accepts any Throwable as the cause, errors included.
	 */
	public CCProductException(CCUniqueMsgId uniqueMsgId, String msgText, Throwable cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
