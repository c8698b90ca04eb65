package com.drarinor.config;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

/**
 * Exception to be thrown by any configuration methods.
 * 
 */
public class ConfigException extends CCException
{
    /**
     * Constructor for exceptions with a given message ID, message and exception.
     * 
     * @param stMsgID the message ID.
     * @param stMessage the message to set in the exception.
     * @param exWrapped an exception that will be wrapped by this exception.
     */
    public ConfigException(CCUniqueMsgId stMsgID, String stMessage, Throwable exWrapped)
    {
        // Keeps the underlying throwable with the message ID. parseFile and savePreferences use
        // this form so the original parse or I/O failure travels with the message.
        super(stMsgID, stMessage, exWrapped);
    }

    /**
     * Constructor for exceptions with a given message ID and message.
     * 
     * @param stMsgID the message ID.
     * @param stMessage the message to set in the exception.
     */
    public ConfigException(CCUniqueMsgId stMsgID, String stMessage)
    {
        super(stMsgID, stMessage);
    }
}
