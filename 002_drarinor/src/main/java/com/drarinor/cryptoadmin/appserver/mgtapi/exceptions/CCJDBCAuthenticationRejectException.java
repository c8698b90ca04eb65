/*
 * Reports a rejected JDBC authentication as a CCStorageException subtype, so generic storage
 * handlers catch it as well.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCJDBCAuthenticationRejectException extends CCStorageException {
	public CCJDBCAuthenticationRejectException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}

	/**
	 * Wraps the originating exception and passes it unchanged to the superclass.
	 */
	public CCJDBCAuthenticationRejectException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
