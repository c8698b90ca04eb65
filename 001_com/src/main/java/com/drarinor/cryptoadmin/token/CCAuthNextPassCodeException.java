/*
 * Authentication-rejection exception that adds no state of its own. As a subclass of
 * CCAuthRejectException, it is caught by handlers for that type and for CCTokenException.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCAuthNextPassCodeException extends CCAuthRejectException
{
    //////////////////////////////////////////////////////////////////
    // constructors
    //////////////////////////////////////////////////////////////////

    public CCAuthNextPassCodeException (final CCUniqueMsgId msgId, final String message)
    {
        super(msgId, message);
    }

    public CCAuthNextPassCodeException (final CCUniqueMsgId msgId, final String message, final Exception cause)
    {
        super(msgId, message, cause);
    }
}
