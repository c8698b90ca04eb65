/*
 * Reports a failed operation on an LDAP entry. It subclasses CCLDAPException, so catch blocks for
 * that type receive it too.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCLDAPEntryOperationException extends CCLDAPException {
	public CCLDAPEntryOperationException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}
	public CCLDAPEntryOperationException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
