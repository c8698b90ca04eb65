/*
 * Hands out one shared LDAPADEntry, created lazily by a static getter; all of its entry behaviour
 * comes from the inherited base class.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.utilities.CCUmiBase;

/**
 * LDAP Active Directory entry.
 * 
 */
public class LDAPADEntry extends LDAPBaseEntry {
    private static final CCUmiBase sm_umiBase = new CCUmiBase("017","008");
    
    private static LDAPADEntry s_singleton;
    
    /**
     * Synchronized so that concurrent first calls cannot each create an instance.
     */
    public synchronized static LDAPADEntry getInstance() {
        if (s_singleton == null)
            s_singleton = new LDAPADEntry();
        return s_singleton;
    }
    
    private LDAPADEntry() {
    }
}
