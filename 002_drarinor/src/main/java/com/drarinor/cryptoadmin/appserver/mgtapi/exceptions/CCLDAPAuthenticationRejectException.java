/*
 * Reports an authentication refused on the LDAP side. It extends CCStorageException, so handlers
 * written for storage errors receive it.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCLDAPAuthenticationRejectException extends CCStorageException {
	public CCLDAPAuthenticationRejectException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}
	/**
	 * Passes the originating exception on as the cause.
	 */
	public CCLDAPAuthenticationRejectException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
