/*
 * Base of the authentication-rejection exceptions. It sits under CCTokenException, so a catch of
 * that type also receives it and its subclasses.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCAuthRejectException extends CCTokenException
{
    //////////////////////////////////////////////////////////////////
    // constructors
    //////////////////////////////////////////////////////////////////

    public CCAuthRejectException (final CCUniqueMsgId msgId, final String message)
    {
        super(msgId, message);
    }

    /**
     * Here the cause must be an Exception, not just any Throwable.
     */
    public CCAuthRejectException (final CCUniqueMsgId msgId, final String message, final Exception cause)
    {
        super(msgId, message, cause);
    }
}
