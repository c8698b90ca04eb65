/*
 * Describes the layout of the protected URI table. It has twenty-four numbered columns, each bound
 * to a shared CCField definition, plus a Hashtable that turns a column name back into its slot.
 * Class loading builds everything in textual order: the singleton, then the CCTableFields object,
 * then the static block that registers the columns, then the block that fills the name map.
 * getInstance, getTableFields and getHashtable hand out those static objects. prepareForCreate
 * attaches an index to the same table definition.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.table;

import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCIndex;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTable;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTableFields;
import com.drarinor.utilities.CCUmiBase;

import java.io.Serializable;
import java.util.Hashtable;

public class CCProtectedURITables extends CCTable implements Serializable
{
    /** Default constructor is private. There is only one instance of this class which can be obtained by using other public static method. */
    private CCProtectedURITables()
    {
    }

    /**
     * Returns the one instance created during class loading; the private constructor stops other
     * code from making more. The declared return type is the base CCTable, so callers that need
     * this class must cast.
     */
    public static final CCTable getInstance()
    {
        return m_table;
    }

    public CCTableFields getTableFields()
    {
        // Returns the static PROTECTED_URI_TABLE rather than a per-instance copy, so every caller
        // sees the same definition, including any index added by prepareForCreate.
        return PROTECTED_URI_TABLE;
    }

    public void prepareForCreate()
    {
        // Builds an index named CCProtectedURIUniqueIndex over the site id column and then the
        // HTTP server id column, in that order.
        CCIndex protectedURIIndex = new CCIndex("CCProtectedURIUniqueIndex");
        protectedURIIndex.addField(CCField.sm_fSiteId);
        protectedURIIndex.addField(CCField.sm_fHttpServerId);
        // The index goes onto the static table definition, not onto this instance, so its effect
        // is visible through every reference to PROTECTED_URI_TABLE.
        PROTECTED_URI_TABLE.addIndex(protectedURIIndex);
    }

    public Hashtable getHashtable()
    {
        // Gives the name-to-index map filled by the second static block, for looking up a column
        // slot from a field name.
        return PROTECTED_URI_NAMES;
    }

    private final static CCUmiBase sm_umiBase = new CCUmiBase("030", "003");

    /**
     * The constructor touches no other static field, so creating the instance here, before
     * PROTECTED_URI_TABLE exists, does not depend on the later initializers.
     */
    private final static CCProtectedURITables m_table = new CCProtectedURITables();

    //must be unique, but has no any other reason for this numbering
    public static final int CN = 0;
    /**
     * Each value is both the slot passed to addField and the boxed value stored under the column's
     * name in PROTECTED_URI_NAMES, so both static blocks must use the same constant for a column.
     */
    public static final int Id = 1;
    public static final int SiteId = 2;
    public static final int HttpServerId = 3;
    public static final int ProtectedURI = 4;
    public static final int Groups = 5;
    public static final int AuthBypass = 6;
    public static final int DrarinorAuthentication = 7;
    public static final int NativeAuthentication = 8;
    public static final int AuthenticationOrder = 9;
    public static final int HonorExistingCredentials = 10;
    public static final int DrarinorAuthServer = 11;
    public static final int NativeAuthServer = 12;
    public static final int CookieRefreshEnabled = 13;
    public static final int CookieRefreshTimeout = 14;
    public static final int CookieRefreshStart = 15;
    public static final int CookieRefreshStop = 16;
    public static final int CookieRefreshSun = 17;
    public static final int CookieRefreshMon = 18;
    public static final int CookieRefreshTue = 19;
    public static final int CookieRefreshWed = 20;
    public static final int CookieRefreshThu = 21;
    public static final int CookieRefreshFri = 22;
    public static final int CookieRefreshSat = 23;

    /**
     * The size is the last index plus one: 23 + 1 = 24 slots for indexes 0 through 23. If a column
     * is added after CookieRefreshSat, this expression has to follow the new last constant.
     */
    private static final int  ProtectedURITableSize = CookieRefreshSat + 1;

    /**
     * Must stay above the static blocks, because Java runs static initializers in textual order.
     * If it were moved below them, the addField calls would run against a null field.
     */
    public static final CCTableFields PROTECTED_URI_TABLE = new CCTableFields( "CCProtectedUri", "Contains Protected URI information", ProtectedURITableSize );
    /**
     * Blank final, assigned exactly once in the second static block.
     */
    public static final Hashtable PROTECTED_URI_NAMES;

    static
    {
        // Registers each column at its numbered slot. Id uses the primary form of the shared id
        // field, while every other column uses its shared field as is.
        PROTECTED_URI_TABLE.addField(CN, CCField.sm_fCN);
        PROTECTED_URI_TABLE.addField(Id, CCField.sm_fId.getPrimary());
        PROTECTED_URI_TABLE.addField(SiteId, CCField.sm_fSiteId);
        PROTECTED_URI_TABLE.addField(HttpServerId, CCField.sm_fHttpServerId);
        PROTECTED_URI_TABLE.addField(ProtectedURI, CCField.sm_fProtectedURI);
        PROTECTED_URI_TABLE.addField(Groups, CCField.sm_fGroups);
        PROTECTED_URI_TABLE.addField(AuthBypass, CCField.sm_fAuthBypass);
        PROTECTED_URI_TABLE.addField(DrarinorAuthentication, CCField.sm_fDrarinorAuthentication);
        PROTECTED_URI_TABLE.addField(NativeAuthentication, CCField.sm_fNativeAuthentication);
        PROTECTED_URI_TABLE.addField(AuthenticationOrder, CCField.sm_fAuthenticationOrder);
        PROTECTED_URI_TABLE.addField(HonorExistingCredentials, CCField.sm_fHonorExistingCredentials);
        PROTECTED_URI_TABLE.addField(DrarinorAuthServer, CCField.sm_fDrarinorAuthServer);
        PROTECTED_URI_TABLE.addField(NativeAuthServer, CCField.sm_fNativeAuthServer);

        // The cookie refresh settings take slots 13 to 23: enable flag, timeout, start, stop, then
        // one column per weekday from Sunday to Saturday.
        PROTECTED_URI_TABLE.addField(CookieRefreshEnabled, CCField.sm_fCookieRefreshEnabled);
        PROTECTED_URI_TABLE.addField(CookieRefreshTimeout, CCField.sm_fCookieRefreshTimeout);
        PROTECTED_URI_TABLE.addField(CookieRefreshStart, CCField.sm_fCookieRefreshStart);
        PROTECTED_URI_TABLE.addField(CookieRefreshStop, CCField.sm_fCookieRefreshStop);
        PROTECTED_URI_TABLE.addField(CookieRefreshSun, CCField.sm_fCookieRefreshSun);
        PROTECTED_URI_TABLE.addField(CookieRefreshMon, CCField.sm_fCookieRefreshMon);
        PROTECTED_URI_TABLE.addField(CookieRefreshTue, CCField.sm_fCookieRefreshTue);
        PROTECTED_URI_TABLE.addField(CookieRefreshWed, CCField.sm_fCookieRefreshWed);
        PROTECTED_URI_TABLE.addField(CookieRefreshThu, CCField.sm_fCookieRefreshThu);
        PROTECTED_URI_TABLE.addField(CookieRefreshFri, CCField.sm_fCookieRefreshFri);
        PROTECTED_URI_TABLE.addField(CookieRefreshSat, CCField.sm_fCookieRefreshSat);
    }

    static
    {
        // Keys are the CCField names and values are the boxed indexes; for example, the protected
        // URI field's name maps to Integer 4. Hashtable.get returns null for a name that was never
        // put here.
        PROTECTED_URI_NAMES = new Hashtable();
        PROTECTED_URI_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        PROTECTED_URI_NAMES.put(CCField.sm_fId.getName(), new Integer(Id));
        PROTECTED_URI_NAMES.put(CCField.sm_fSiteId.getName(), new Integer(SiteId));
        PROTECTED_URI_NAMES.put(CCField.sm_fHttpServerId.getName(), new Integer(HttpServerId));
        PROTECTED_URI_NAMES.put(CCField.sm_fProtectedURI.getName(), new Integer(ProtectedURI));
        PROTECTED_URI_NAMES.put(CCField.sm_fGroups.getName(), new Integer(Groups));
        PROTECTED_URI_NAMES.put(CCField.sm_fAuthBypass.getName(), new Integer(AuthBypass));
        PROTECTED_URI_NAMES.put(CCField.sm_fDrarinorAuthentication.getName(), new Integer(DrarinorAuthentication));
        PROTECTED_URI_NAMES.put(CCField.sm_fNativeAuthentication.getName(), new Integer(NativeAuthentication));
        PROTECTED_URI_NAMES.put(CCField.sm_fAuthenticationOrder.getName(), new Integer(AuthenticationOrder));
        PROTECTED_URI_NAMES.put(CCField.sm_fHonorExistingCredentials.getName(), new Integer(HonorExistingCredentials));
        PROTECTED_URI_NAMES.put(CCField.sm_fDrarinorAuthServer.getName(), new Integer(DrarinorAuthServer));
        PROTECTED_URI_NAMES.put(CCField.sm_fNativeAuthServer.getName(), new Integer(NativeAuthServer));
        PROTECTED_URI_NAMES.put(CCField.sm_fCookieRefreshEnabled.getName(), new Integer(CookieRefreshEnabled));
        PROTECTED_URI_NAMES.put(CCField.sm_fCookieRefreshTimeout.getName(), new Integer(CookieRefreshTimeout));
        PROTECTED_URI_NAMES.put(CCField.sm_fCookieRefreshStart.getName(), new Integer(CookieRefreshStart));
        PROTECTED_URI_NAMES.put(CCField.sm_fCookieRefreshStop.getName(), new Integer(CookieRefreshStop));
        PROTECTED_URI_NAMES.put(CCField.sm_fCookieRefreshSun.getName(), new Integer(CookieRefreshSun));
        PROTECTED_URI_NAMES.put(CCField.sm_fCookieRefreshMon.getName(), new Integer(CookieRefreshMon));
        PROTECTED_URI_NAMES.put(CCField.sm_fCookieRefreshTue.getName(), new Integer(CookieRefreshTue));
        PROTECTED_URI_NAMES.put(CCField.sm_fCookieRefreshWed.getName(), new Integer(CookieRefreshWed));
        PROTECTED_URI_NAMES.put(CCField.sm_fCookieRefreshThu.getName(), new Integer(CookieRefreshThu));
        PROTECTED_URI_NAMES.put(CCField.sm_fCookieRefreshFri.getName(), new Integer(CookieRefreshFri));
        PROTECTED_URI_NAMES.put(CCField.sm_fCookieRefreshSat.getName(), new Integer(CookieRefreshSat));
    }
}
