/*
 * Credential exception under CCException, outside the CCTokenException tree; its cause may be any
 * Throwable.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCInvalidCredentialException extends CCException
{
    public CCInvalidCredentialException (CCUniqueMsgId umid, String message) { super(umid, message); }
    public CCInvalidCredentialException (CCUniqueMsgId umid, String message, Throwable cause) { super(umid, message, cause); }
}
