/*
 * Signals a failure to encrypt a kit token; each constructor passes into the three-argument one,
 * which attaches the fixed message id 999/999/999.
 */
package com.drarinor.registration.api;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCKitTokenEncryptorException extends CCException
{

    public CCKitTokenEncryptorException()
    {
        this("");
    }

    public CCKitTokenEncryptorException(String p_szMsg)
    {
        this(p_szMsg, null);
    }

    public CCKitTokenEncryptorException(String p_szMsg, Throwable p_tRootCause)
    {
        super(new CCUniqueMsgId("999","999","999"), p_szMsg, p_tRootCause);
    }

}
