/*
 * Token exception for option problems. It adds no state to CCTokenException and forwards the
 * message id, the text and an optional cause.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCTokenOptionException extends CCTokenException
{
    //////////////////////////////////////////////////////////////////
    // constructors
    //////////////////////////////////////////////////////////////////

    public CCTokenOptionException (final CCUniqueMsgId msgId, final String message)
    {
        super(msgId, message);
    }

    public CCTokenOptionException (final CCUniqueMsgId msgId, final String message, final Exception cause)
    {
        super(msgId, message, cause);
    }
}
