/*
 * Application-server exception for JMS errors, caught by any handler for CCAppserverException. Its
 * constructors only forward to that class.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCJMSException extends CCAppserverException {
	public CCJMSException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}

	public CCJMSException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
