package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

/**
 * Exception indicating that an attribute or outcome cannot be determined.
 */
public class CCNotKnownException extends CCException
{
    /**
     * Default CCNotKnownException constructor.
     */
    public CCNotKnownException()
    {
	super(new CCUniqueMsgId("000","000","000"),"Cannot determine attribute");
    }


    /**
     * CCNotKnownException Constructor with a CCUniqueMsgId and Message
     * @param id unique message ID
     * @param strMsg message string
     */
    public CCNotKnownException(CCUniqueMsgId id, String strMsg)
    {
	super(id, strMsg);
    }

    /**
     * CCNotKnownException constructor with a CCUniqueMsgId, Message, and chained exception
     * @param id unique message ID
     * @param strMsg message string
     * @param chain chained exception
     */
    public CCNotKnownException(CCUniqueMsgId id, String strMsg, Exception chain)
    {
	super(id, strMsg, chain);
    }
}
