/*
 * Signals a failure to decrypt a kit token; each constructor passes into the three-argument one,
 * which attaches the fixed message id 999/999/999.
 */
package com.drarinor.registration.api;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCKitTokenDecryptorException extends CCException
{

    public CCKitTokenDecryptorException()
    {
        this("");
    }

    public CCKitTokenDecryptorException(String p_szMsg)
    {
        this(p_szMsg, null);
    }

    public CCKitTokenDecryptorException(String p_szMsg, Throwable p_tRootCause)
    {
        super(new CCUniqueMsgId("999","999","999"), p_szMsg, p_tRootCause);
    }

}
