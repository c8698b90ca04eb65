/*
 * NoPKChangeException extends CCException directly. Its three constructors differ in whether a
 * message id and a cause are given.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.exceptions;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

public class NoPKChangeException extends CCException {
	/**
	 * Builds a fixed CCUniqueMsgId from three identical strings, so a caller with only a text
	 * still gets an id.
	 */
	public NoPKChangeException(String msgText) {
		super(new CCUniqueMsgId("999", "999", "999"), msgText);
	}

	public NoPKChangeException(CCUniqueMsgId uniqueMsgId, String msgText) {
		super(uniqueMsgId, msgText);
	}

	public NoPKChangeException(CCUniqueMsgId uniqueMsgId, String msgText, Throwable cause) {
		super(uniqueMsgId, msgText, cause);
	}
}
