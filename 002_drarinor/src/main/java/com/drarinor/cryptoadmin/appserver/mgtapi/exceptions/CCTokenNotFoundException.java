/*
 * Reports a token that was not found as a storage error. Because it extends CCStorageException,
 * storage handlers catch it too.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCTokenNotFoundException extends CCStorageException {
	public CCTokenNotFoundException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}

	/**
	 * Forwards the underlying exception as the cause.
	 */
	public CCTokenNotFoundException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
