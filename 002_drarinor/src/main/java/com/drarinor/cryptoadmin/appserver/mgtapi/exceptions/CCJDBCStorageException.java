/*
 * Storage exception for JDBC failures. Both constructors delegate straight to CCStorageException,
 * and the second also supplies the underlying exception as the cause.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCJDBCStorageException extends CCStorageException {
	public CCJDBCStorageException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}

	public CCJDBCStorageException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
