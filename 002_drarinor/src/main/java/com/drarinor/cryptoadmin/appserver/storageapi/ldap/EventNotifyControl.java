package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import javax.naming.ldap.Control;

/**
 * The Active Directory change notification request control: a search made with it stays open and
 * the server returns each entry in its scope as that entry changes. It has no value.
 */
public class EventNotifyControl implements Control
{
    /** LDAP_SERVER_NOTIFICATION_OID */
    public static final String OID = "1.2.840.113556.1.4.528";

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
