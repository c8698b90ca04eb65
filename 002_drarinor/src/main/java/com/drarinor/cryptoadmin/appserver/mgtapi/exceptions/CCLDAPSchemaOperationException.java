/*
 * Reports a failed LDAP schema operation as a CCLDAPException subtype, so general LDAP error
 * handling also catches it.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCLDAPSchemaOperationException extends CCLDAPException {
	public CCLDAPSchemaOperationException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}
	public CCLDAPSchemaOperationException(CCUniqueMsgId uniqueMsgId, String msgText, Exception cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
