/*
 * Hands out one shared authentication client, created on the first request as an
 * EusAuthenticationProxy.
 */
package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusAuthenticationClient;
import com.drarinor.cryptoadmin.api.eus.EusUserException;

public class EusAuthenticationFactory {

    private static EusAuthenticationClient m_auth = null;

    private EusAuthenticationFactory() {
    }

    public static synchronized EusAuthenticationClient getAuthenticationClient() throws InterruptedException, EusUserException {

        if (null == m_auth)
           m_auth = new EusAuthenticationProxy();
        
        return m_auth;

    }

    /**
     * Shuts down the current client's receiver and forgets the client, so the next get builds a
     * new proxy; both methods lock on the class.
     */
    public static synchronized void releaseAuthenticationClient() {
       if (null != m_auth)
            m_auth.shutdownReceiver();
        m_auth = null;
    }    
}
