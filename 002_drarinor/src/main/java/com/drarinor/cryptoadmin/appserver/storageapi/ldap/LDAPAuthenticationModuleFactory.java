/*
 * Picks the NativeLDAPAuthentication implementation for a directory type and builds it with the
 * given realm and user attribute mapping. Each branch passes both arguments through unchanged, so
 * only the class chosen differs.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPUserAttributeMapping;
import com.drarinor.utilities.CCUmiBase;

import java.io.Serializable;

/**
 * Factory class to create the NativeLDAPAuthentication module for a directory type.
 * 
 *
 */
public class LDAPAuthenticationModuleFactory implements Serializable {
    private static final CCUmiBase sm_umiBase = new CCUmiBase("017","036"); 
    
    public static NativeLDAPAuthentication createLDAPAuthenticationModule(DirectoryType type, 
                                                                          String realm,
                                                                          LDAPUserAttributeMapping userAttributes) {
        // Types are compared by reference, so a null type matches no branch and falls through to
        // the default module rather than failing.
        if (type == DirectoryType.ActiveDirectory) {
            return new WindowsLDAPAuthentication(realm, userAttributes);
        } else if ((type == DirectoryType.OpenLDAPDirectory) || (type == DirectoryType.OSXOpenLDAPDirectory)) {
            return new MacOSXLDAPAuthentication(realm, userAttributes);
        } else if (type == DirectoryType.NovellDirectory) {
            return new NovellLDAPAuthentication(realm, userAttributes);
        } else {
            return new DefaultLDAPAuthentication(realm, userAttributes);
        }
    }
}
