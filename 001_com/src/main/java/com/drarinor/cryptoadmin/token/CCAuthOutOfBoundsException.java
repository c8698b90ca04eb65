/*
 * Another CCAuthRejectException subclass with no extra state. Both constructors take a message id
 * and text, one also takes a cause, and they pass these unchanged to the parent.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCUniqueMsgId;

public class CCAuthOutOfBoundsException extends CCAuthRejectException
{
    //////////////////////////////////////////////////////////////////
    // constructors
    //////////////////////////////////////////////////////////////////

    public CCAuthOutOfBoundsException (final CCUniqueMsgId msgId, final String message)
    {
        super(msgId, message);
    }

    public CCAuthOutOfBoundsException (final CCUniqueMsgId msgId, final String message, final Exception cause)
    {
        super(msgId, message, cause);
    }
}
