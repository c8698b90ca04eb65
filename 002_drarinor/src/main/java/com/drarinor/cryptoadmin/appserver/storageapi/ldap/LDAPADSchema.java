/*
 * Gives out one shared LDAPADSchema, created lazily on the first getInstance call, with its schema
 * behaviour inherited from the base class.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.utilities.CCUmiBase;

import javax.naming.directory.DirContext;

/**
 * Manage the Active Directory Schema in the LDAP directory.
 * 
 *
 */
public class LDAPADSchema extends LDAPBaseSchema {
    private static final CCUmiBase sm_umiBase = new CCUmiBase("017","011"); 
    private DirContext m_directoryRootCtx;
    private static LDAPADSchema s_singleton = null;
    /**
     * Both counters start at 1 and are held per instance, so through the singleton they are shared
     * by every caller.
     */
    private int m_nClassNo = 1;
    private int m_nAttributeNo = 1;

    public static final synchronized LDAPADSchema getInstance() {
        if (s_singleton == null)
            s_singleton = new LDAPADSchema(); 
        return s_singleton;
    }
    
    private LDAPADSchema() {
    }
}
