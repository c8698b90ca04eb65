/*
 * Reports a failed LDAP connection. As a CCLDAPException subclass, it is caught wherever LDAP
 * errors are handled.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCLDAPConnectionException extends CCLDAPException {
	public CCLDAPConnectionException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}
	/**
	 * Forwards the underlying exception as the cause.
	 */
	public CCLDAPConnectionException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
