/*
 * Reports a failed removal of an LDAP entry. The constructors pass the id, the text and an
 * optional cause to CCLDAPException.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCLDAPRemoveEntryException extends CCLDAPException {
	public CCLDAPRemoveEntryException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}
	public CCLDAPRemoveEntryException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
