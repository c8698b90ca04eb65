/*
 * An exception type whose two constructors only forward a unique message id, a text message and,
 * optionally, a cause to CCException.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

public class CCAdminInvalidStateException extends CCException {
    
    public CCAdminInvalidStateException(CCUniqueMsgId msgId, String msg) {
        super(msgId, msg);
    }
    
    /**
     * Use this form to keep the triggering exception as the cause.
     */
    public CCAdminInvalidStateException(CCUniqueMsgId msgId, String msg, Exception cause) {
        super(msgId, msg, cause);
    }
    
}
