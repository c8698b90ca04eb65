/*
 * Signals an application-server failure by unique message id and text, and CCJMSException extends
 * it. Each constructor forwards its arguments unchanged to CCException.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCAppserverException extends CCException {
	public CCAppserverException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}

	public CCAppserverException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
