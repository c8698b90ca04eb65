/*
 * Reports a failed creation of an LDAP entry as a CCLDAPException subtype, and its constructors
 * only delegate upward.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCLDAPCreateEntryException extends CCLDAPException {
	public CCLDAPCreateEntryException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}
	public CCLDAPCreateEntryException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
