/*
 * PIN validation exception under CCException, outside the token-exception tree; its cause may be
 * any Throwable.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCTokenPinValidationException extends CCException
{
    public CCTokenPinValidationException (CCUniqueMsgId umid, String message) { super(umid, message); }
    public CCTokenPinValidationException (CCUniqueMsgId umid, String message, Throwable cause) { super(umid, message, cause); }
}
