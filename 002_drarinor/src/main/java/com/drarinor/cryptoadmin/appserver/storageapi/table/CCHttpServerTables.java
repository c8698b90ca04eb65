package com.drarinor.cryptoadmin.appserver.storageapi.table;

import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTable;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTableFields;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Singleton schema description for the CCHttpServer table (the web filter's HTTP servers): the field
 * slot numbers, the field list and a lookup from field name to slot.
 */
public class CCHttpServerTables extends CCTable implements Serializable
{
    /** Default constructor is private. There is only one instance of this class which can be obtained by using other public static method. */
    private CCHttpServerTables()
    {
    }

    public static final CCTable getInstance()
    {
        return m_table;
    }

    public CCTableFields getTableFields()
    {
        return HTTP_SERVER_TABLE;
    }

    public Hashtable getHashtable()
    {
        return HTTP_SERVER_NAMES;
    }

    private final static CCHttpServerTables m_table = new CCHttpServerTables();

    //must be unique, but has no any other reason for this numbering
    public static final int CN = 0;
    public static final int Id = 1;
    public static final int SiteId = 2;
    public static final int HttpServerId = 3;
    public static final int ServerIp = 4;
    public static final int DefaultCompanyName = 5;
    public static final int WebDocumentRoot = 6;
    public static final int LastAliveTime = 7;
    public static final int ServerStatus = 8;

    private static final int HttpServerTableSize = ServerStatus + 1;

    public static final CCTableFields HTTP_SERVER_TABLE = new CCTableFields( "CCHttpServer", "Contains HTTP server information", HttpServerTableSize );
    public static final Hashtable HTTP_SERVER_NAMES;

    static
    {
        HTTP_SERVER_TABLE.addField(CN, CCField.sm_fCN);
        HTTP_SERVER_TABLE.addField(Id, CCField.sm_fId.getPrimary());
        HTTP_SERVER_TABLE.addField(SiteId, CCField.sm_fSiteId);
        HTTP_SERVER_TABLE.addField(HttpServerId, CCField.sm_fHttpServerId);
        HTTP_SERVER_TABLE.addField(ServerIp, CCField.sm_fServerIp);
        HTTP_SERVER_TABLE.addField(DefaultCompanyName, CCField.sm_fDefaultCompanyName);
        HTTP_SERVER_TABLE.addField(WebDocumentRoot, CCField.sm_fWebDocumentRoot);
        HTTP_SERVER_TABLE.addField(LastAliveTime, CCField.sm_fLastAliveTime);
        HTTP_SERVER_TABLE.addField(ServerStatus, CCField.sm_fServerStatus);
    }

    static
    {
        HTTP_SERVER_NAMES = new Hashtable();
        HTTP_SERVER_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        HTTP_SERVER_NAMES.put(CCField.sm_fId.getName(), new Integer(Id));
        HTTP_SERVER_NAMES.put(CCField.sm_fSiteId.getName(), new Integer(SiteId));
        HTTP_SERVER_NAMES.put(CCField.sm_fHttpServerId.getName(), new Integer(HttpServerId));
        HTTP_SERVER_NAMES.put(CCField.sm_fServerIp.getName(), new Integer(ServerIp));
        HTTP_SERVER_NAMES.put(CCField.sm_fDefaultCompanyName.getName(), new Integer(DefaultCompanyName));
        HTTP_SERVER_NAMES.put(CCField.sm_fWebDocumentRoot.getName(), new Integer(WebDocumentRoot));
        HTTP_SERVER_NAMES.put(CCField.sm_fLastAliveTime.getName(), new Integer(LastAliveTime));
        HTTP_SERVER_NAMES.put(CCField.sm_fServerStatus.getName(), new Integer(ServerStatus));
    }
}
