/*
 * Exception for a badly formed PIN. It derives straight from CCException rather than
 * CCTokenException, so handlers for token exceptions do not catch it, and its cause may be any
 * Throwable.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

//////////////////////////////////////////////////////////////////
//
//    file:        CCBadPinFormatException.java
//
//    overview:    Thrown when PIN is invalid
//
//////////////////////////////////////////////////////////////////

public class CCBadPinFormatException extends CCException
{
    public CCBadPinFormatException (CCUniqueMsgId umid, String message) { super(umid, message); }
    public CCBadPinFormatException (CCUniqueMsgId umid, String message, Throwable cause) { super(umid, message, cause); }
}
