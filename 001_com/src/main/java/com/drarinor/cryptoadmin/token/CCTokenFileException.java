/*
 * File-level token exception under CCException that also carries an integer error code. Either
 * constructor sets the code, and getErrorCode reads it back.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCTokenFileException extends CCException
{
    //////////////////////////////////////////////////////////////////
    // constants
    //////////////////////////////////////////////////////////////////

    public static final int sm_pathNotFound = 1;
    public static final int sm_fileNotFound = 2;
    public static final int sm_unableRead = 3;
    public static final int sm_unableWrite = 4;

    //////////////////////////////////////////////////////////////////
    // members
    //////////////////////////////////////////////////////////////////

    int m_errorCode;

    //////////////////////////////////////////////////////////////////
    // constructors
    //////////////////////////////////////////////////////////////////

    public CCTokenFileException (final CCUniqueMsgId msgId, final String message, final int errorCode)
    {
        super(msgId, message);
        // The code is stored without being checked against the constants above, so any int, not
        // only 1 to 4, comes back from getErrorCode.
        m_errorCode = errorCode;
    }

    public CCTokenFileException (final CCUniqueMsgId msgId, final String message, final int errorCode, final Throwable cause)
    {
        super(msgId, message, cause);
        // Stores the code the same way as the other constructor; only the parent receives the
        // cause.
        m_errorCode = errorCode;
    }

    //////////////////////////////////////////////////////////////////
    // interface
    //////////////////////////////////////////////////////////////////

    public int getErrorCode () { return m_errorCode; }
}
