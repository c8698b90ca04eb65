package com.drarinor.utilities;

/**
 *  Thrown if an exception occurs while streaming a CCBytes object.
 */
public class CCBytesStreamingException extends CCException
{
    public CCBytesStreamingException( CCUniqueMsgId aMsgId, String aExMsg )
    {
        super( aMsgId, aExMsg );
    }

    /**
     * Carries the underlying IOException as the cause, as readExternal and writeExternal pass it.
     */
    public CCBytesStreamingException( CCUniqueMsgId aMsgId, String aExMsg, Throwable aCause)
    {
        super( aMsgId, aExMsg, aCause );
    }
}
