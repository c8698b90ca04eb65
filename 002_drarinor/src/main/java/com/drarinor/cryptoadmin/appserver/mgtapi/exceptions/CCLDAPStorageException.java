/*
 * Storage exception for LDAP-backed failures. It extends CCStorageException rather than
 * CCLDAPException, and both constructors delegate unchanged.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCLDAPStorageException extends CCStorageException {
	public CCLDAPStorageException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}

	public CCLDAPStorageException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
