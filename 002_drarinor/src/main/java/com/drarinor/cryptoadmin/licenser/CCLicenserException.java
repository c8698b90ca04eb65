/*
 * Licenser exception type: a CCException subclass whose two constructors pass a unique message id,
 * a message and optionally the causing exception straight to the base class.
 */
package com.drarinor.cryptoadmin.licenser;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCLicenserException extends CCException {
	// Constructors

    // Constructor
    public CCLicenserException(CCUniqueMsgId a_uniqueMsgId, String a_strMessage) {
	super(a_uniqueMsgId, a_strMessage);
    }

    // Constructor
    public CCLicenserException(CCUniqueMsgId a_uniqueMsgId, String a_strMessage, Exception a_exception) {
	super(a_uniqueMsgId, a_strMessage, a_exception);
    }
}
