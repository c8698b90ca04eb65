/*
 * Reports a duplicate serial number as a storage error. Because it extends CCStorageException,
 * catch blocks for that type also handle it.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCDuplicateSerialNoException extends CCStorageException {
	public CCDuplicateSerialNoException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}

	/**
	 * Forwards the underlying exception as the cause.
	 */
	public CCDuplicateSerialNoException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
