/*
 * Common parent of the token exceptions, carrying the unique message id and text of CCException.
 * Its cause constructor accepts only an Exception, not any Throwable.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCTokenException extends CCException
{
    //////////////////////////////////////////////////////////////////
    // constructors
    //////////////////////////////////////////////////////////////////

    public CCTokenException (final CCUniqueMsgId msgId, final String message)
    {
        super(msgId, message);
    }

    public CCTokenException (final CCUniqueMsgId msgId, final String message, final Exception cause)
    {
        super(msgId, message, cause);
    }
}
