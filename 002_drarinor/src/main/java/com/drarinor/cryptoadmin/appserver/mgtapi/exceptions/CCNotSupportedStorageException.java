/*
 * Reports a storage operation that is not supported, as a CCStorageException subtype that storage
 * handlers catch.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCNotSupportedStorageException extends CCStorageException {
	public CCNotSupportedStorageException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}

	/**
	 * Keeps the triggering exception as the cause.
	 */
	public CCNotSupportedStorageException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
