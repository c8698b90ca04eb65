/*
 * Reports a field that failed validation as a storage error, so code that catches
 * CCStorageException receives it too.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCFieldValidationException extends CCStorageException {
	public CCFieldValidationException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}

	/**
	 * Keeps the lower-level exception as the cause for the superclass.
	 */
	public CCFieldValidationException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
