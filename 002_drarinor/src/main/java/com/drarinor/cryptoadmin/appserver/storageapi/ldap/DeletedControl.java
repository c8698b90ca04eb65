package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import javax.naming.ldap.Control;

/**
 * The Active Directory "show deleted" request control: a search made with it also returns the
 * deleted objects (tombstones), so a poll can see which users were removed. It has no value.
 */
public class DeletedControl implements Control
{
    /** LDAP_SERVER_SHOW_DELETED_OID */
    public static final String OID = "1.2.840.113556.1.4.417";

    public String getID()
    {
        return OID;
    }

    public boolean isCritical()
    {
        return true;
    }

    public byte[] getEncodedValue()
    {
        return null;
    }
}
