/*
 * Storage exception raised when a rollback is required. Because it extends CCStorageException,
 * storage handlers also catch it.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCRollBackRequiredException extends CCStorageException {
	public CCRollBackRequiredException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}
	/**
	 * Passes the underlying exception on as the cause.
	 */
	public CCRollBackRequiredException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
