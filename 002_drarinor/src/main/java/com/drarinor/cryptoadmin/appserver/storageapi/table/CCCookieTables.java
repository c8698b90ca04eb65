package com.drarinor.cryptoadmin.appserver.storageapi.table;

import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTable;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTableFields;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Singleton schema description for the CCCookie table (the web filter's session cookies): the field
 * slot numbers, the field list and a lookup from field name to slot. CookieStopTime is slot 14,
 * the expiry that JDBCCookieStorageApi.cleanupExpiredCookie compares with the current date.
 */
public class CCCookieTables extends CCTable implements Serializable
{
    /** Default constructor is private. There is only one instance of this class which can be obtained by using other public static method. */
    private CCCookieTables()
    {
    }

    public static final CCTable getInstance()
    {
        return m_table;
    }

    public CCTableFields getTableFields()
    {
        return COOKIE_TABLE;
    }

    public Hashtable getHashtable()
    {
        return COOKIE_NAMES;
    }

    private final static CCCookieTables m_table = new CCCookieTables();

    //must be unique, but has no any other reason for this numbering
    public static final int CN = 0;
    public static final int Id = 1;
    public static final int SiteId = 2;
    public static final int HttpServerId = 3;
    public static final int Cookie = 4;
    public static final int CookieSession = 5;
    public static final int UserId = 6;
    public static final int UserGroups = 7;
    public static final int SourceIp = 8;
    public static final int AuthenticatedViaDrarinor = 9;
    public static final int AuthenticatedViaNative = 10;
    public static final int AuthenticatedViaExistingCredentials = 11;
    public static final int CookieTimeout = 12;
    public static final int CookieStartTime = 13;
    public static final int CookieStopTime = 14;

    private static final int CookieTableSize = CookieStopTime + 1;

    public static final CCTableFields COOKIE_TABLE = new CCTableFields( "CCCookie", "Contains web filter cookie information", CookieTableSize );
    public static final Hashtable COOKIE_NAMES;

    static
    {
        COOKIE_TABLE.addField(CN, CCField.sm_fCN);
        COOKIE_TABLE.addField(Id, CCField.sm_fId.getPrimary());
        COOKIE_TABLE.addField(SiteId, CCField.sm_fSiteId);
        COOKIE_TABLE.addField(HttpServerId, CCField.sm_fHttpServerId);
        COOKIE_TABLE.addField(Cookie, CCField.sm_fCookie);
        COOKIE_TABLE.addField(CookieSession, CCField.sm_fCookieSession);
        COOKIE_TABLE.addField(UserId, CCField.sm_fUserId);
        COOKIE_TABLE.addField(UserGroups, CCField.sm_fUserGroups);
        COOKIE_TABLE.addField(SourceIp, CCField.sm_fSourceIp);
        COOKIE_TABLE.addField(AuthenticatedViaDrarinor, CCField.sm_fAuthenticatedViaDrarinor);
        COOKIE_TABLE.addField(AuthenticatedViaNative, CCField.sm_fAuthenticatedViaNative);
        COOKIE_TABLE.addField(AuthenticatedViaExistingCredentials, CCField.sm_fAuthenticatedViaExistingCredentials);
        COOKIE_TABLE.addField(CookieTimeout, CCField.sm_fCookieTimeout);
        COOKIE_TABLE.addField(CookieStartTime, CCField.sm_fCookieStartTime);
        COOKIE_TABLE.addField(CookieStopTime, CCField.sm_fCookieStopTime);
    }

    static
    {
        COOKIE_NAMES = new Hashtable();
        COOKIE_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        COOKIE_NAMES.put(CCField.sm_fId.getName(), new Integer(Id));
        COOKIE_NAMES.put(CCField.sm_fSiteId.getName(), new Integer(SiteId));
        COOKIE_NAMES.put(CCField.sm_fHttpServerId.getName(), new Integer(HttpServerId));
        COOKIE_NAMES.put(CCField.sm_fCookie.getName(), new Integer(Cookie));
        COOKIE_NAMES.put(CCField.sm_fCookieSession.getName(), new Integer(CookieSession));
        COOKIE_NAMES.put(CCField.sm_fUserId.getName(), new Integer(UserId));
        COOKIE_NAMES.put(CCField.sm_fUserGroups.getName(), new Integer(UserGroups));
        COOKIE_NAMES.put(CCField.sm_fSourceIp.getName(), new Integer(SourceIp));
        COOKIE_NAMES.put(CCField.sm_fAuthenticatedViaDrarinor.getName(), new Integer(AuthenticatedViaDrarinor));
        COOKIE_NAMES.put(CCField.sm_fAuthenticatedViaNative.getName(), new Integer(AuthenticatedViaNative));
        COOKIE_NAMES.put(CCField.sm_fAuthenticatedViaExistingCredentials.getName(), new Integer(AuthenticatedViaExistingCredentials));
        COOKIE_NAMES.put(CCField.sm_fCookieTimeout.getName(), new Integer(CookieTimeout));
        COOKIE_NAMES.put(CCField.sm_fCookieStartTime.getName(), new Integer(CookieStartTime));
        COOKIE_NAMES.put(CCField.sm_fCookieStopTime.getName(), new Integer(CookieStopTime));
    }
}
