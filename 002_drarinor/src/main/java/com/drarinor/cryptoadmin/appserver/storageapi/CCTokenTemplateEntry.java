/*
 * Defines the LDAP entry for token templates: a single shared instance with object class
 * "CCTokenTemplate", whose field mapping comes from CCTokenTemplateTables. getInfoBase builds a
 * TokenTemplateInfo from an entry's attributes, and getEntryDataAttributes turns one back into
 * attributes, each by delegating to CCEntryDefinition.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Collection;

import javax.naming.directory.Attributes;

/**
 * <p>Title: Token Template Entries</p>
 * <p>Description: Describes the field associated with the token template entry.</p>
 */
public class CCTokenTemplateEntry extends CCEntryDefinition
 implements Serializable
{

    private static final CCUmiBase sm_umiBase =
        new CCUmiBase("005", "115");
    
    private static CCTokenTemplateEntry s_singleton;

    /**
     * Created lazily on first call; synchronized so that callers racing on the first call still
     * share one instance.
     */
    public static synchronized CCTokenTemplateEntry getInstance()
    {
        if (s_singleton == null)
        {
            s_singleton = new CCTokenTemplateEntry();
        }
        return s_singleton;
    }

    private CCTokenTemplateEntry()
    {
        m_ccObjectClass = "CCTokenTemplate";
    }

    public CCTable getCCTable()
    { return CCTokenTemplateTables.getInstance(); }

    public String getSearchingEntryDN(String baseDN) throws CCLDAPException
    { return CCEntryDefinition.getTokenTemplatesRootDN(baseDN); }

    public InfoBase getInfoBase(Attributes attributes) throws CCLDAPException
    {
        InfoBase info;
        try
        {
            // Starts from TokenTemplateInfo.setDefaultValues() before setBaseInfo fills the object
            // from the attributes.
            info = new TokenTemplateInfo(TokenTemplateInfo.setDefaultValues());
            super.setBaseInfo(attributes, info);
        }
        catch (Exception e)
        {
            // Any failure while building or filling the object is wrapped as CCLDAPException with
            // the cause kept.
            throw new CCLDAPException(
                new CCUniqueMsgId(sm_umiBase, "0001"), "Error getting Token Template info.", e);
        }
        return info;
    }
    
    public Collection getEntryDataAttributes(Object obj)
    throws CCLDAPException
    {
        // Defaults add_op to false.
        return getEntryDataAttributes(obj, false);
    }
    
    public Collection getEntryDataAttributes(Object obj, boolean add_op)
        throws CCLDAPException
    {
        // Only a TokenTemplateInfo may be converted; anything else fails before delegating with
        // this entry's table.
        if (!(obj instanceof TokenTemplateInfo))
        {
            throw new CCLDAPException(
                new CCUniqueMsgId(sm_umiBase, "0002"),
                "Invalid object passed.");
        }
        return super.getEntryDataAttributes(obj, getCCTable(), add_op);
    }
}
