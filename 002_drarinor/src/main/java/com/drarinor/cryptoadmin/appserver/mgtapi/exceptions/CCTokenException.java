/*
 * Token exception that extends CCException directly, and it can be built with or without a message
 * id.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCTokenException extends CCException {
	/**
	 * Text-only form that supplies no unique message id.
	 */
	public CCTokenException(String msgText) {
		super(msgText);
	}
	public CCTokenException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}
	/**
	 * Accepts any Throwable as the cause, not only an Exception.
	 */
	public CCTokenException(CCUniqueMsgId uniqueMsgId, String msgText, Throwable cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
