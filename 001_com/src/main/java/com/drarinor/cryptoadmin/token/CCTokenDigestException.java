/*
 * Token exception for digest problems. It holds no state and only passes the message id, the text
 * and an optional cause to CCTokenException.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCTokenDigestException extends CCTokenException
{
    //////////////////////////////////////////////////////////////////
    // constructors
    //////////////////////////////////////////////////////////////////

    public CCTokenDigestException (final CCUniqueMsgId msgId, final String message)
    {
        super(msgId, message);
    }

    public CCTokenDigestException (final CCUniqueMsgId msgId, final String message, final Exception cause)
    {
        super(msgId, message, cause);
    }
}
