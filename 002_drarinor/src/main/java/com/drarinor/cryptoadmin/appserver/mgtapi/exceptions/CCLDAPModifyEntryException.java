/*
 * Reports a failed change to an LDAP entry. The constructors forward the message id, the text and
 * an optional cause to CCLDAPException.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCLDAPModifyEntryException extends CCLDAPException {
	public CCLDAPModifyEntryException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}
	public CCLDAPModifyEntryException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
