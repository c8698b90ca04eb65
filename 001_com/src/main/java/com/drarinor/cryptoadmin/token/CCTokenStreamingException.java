/*
 * Streaming exception under CCException, outside the CCTokenException tree; its cause may be any
 * Throwable.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCTokenStreamingException extends CCException
{
    public CCTokenStreamingException (CCUniqueMsgId umid, String message) { super(umid, message); }
    public CCTokenStreamingException (CCUniqueMsgId umid, String message, Throwable cause) { super(umid, message, cause); }
}
