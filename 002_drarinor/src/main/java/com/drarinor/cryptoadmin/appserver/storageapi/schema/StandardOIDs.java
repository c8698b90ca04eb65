package com.drarinor.cryptoadmin.appserver.storageapi.schema;

import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.AttributeOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;

import java.util.Hashtable;

/**
 * The static table of schema definitions: every CCOID by numeric OID, and by name for each kind
 * (attribute, object class, syntax, matching rule, matching rule use). The OIDDefs classes fill it
 * when this class is loaded, each constructed twice: the first round registers, the second links.
 */
public class StandardOIDs
{
    private static final Hashtable sm_hNumeric = new Hashtable();
    private static final Hashtable sm_hAttrNames = new Hashtable();
    private static final Hashtable sm_hObjectNames = new Hashtable();
    private static final Hashtable sm_hSyntaxNames = new Hashtable();
    private static final Hashtable sm_hRuleNames = new Hashtable();
    private static final Hashtable sm_hRuleUseNames = new Hashtable();

    static
    {
        for (int nPass = 0; nPass < 2; nPass++)
        {
            new OIDDefsSyG0();
            new OIDDefsMrG0();
            new OIDDefsAtG0();
            new OIDDefsAtC0();
            new OIDDefsAtC1();
            new OIDDefsOcG0();
            new OIDDefsOcC0();
        }
    }

    private StandardOIDs()
    {
    }

    /** The name table for the kind of the given OID, or null for OID_OTHER. */
    private static Hashtable getNameHash(CCOID oid)
    {
        switch (oid.getOIDType())
        {
            case CCOID.OID_ATTRIBUTE:    return sm_hAttrNames;
            case CCOID.OID_OBJECT_CLASS: return sm_hObjectNames;
            case CCOID.OID_SYNTAX:       return sm_hSyntaxNames;
            case CCOID.OID_MATCH:        return sm_hRuleNames;
            case CCOID.OID_RULE_USE:     return sm_hRuleUseNames;
            default:                     return null;
        }
    }

    /** Registers the OID under its numeric OID and each of its names; a later entry wins. */
    public static void addOID(CCOID oid)
    {
        sm_hNumeric.put(oid.getNumericOid(), oid);
        Hashtable hNames = getNameHash(oid);
        for (int i = 0; hNames != null && i < oid.getNames().size(); i++)
        {
            hNames.put(oid.getName(i), oid);
        }
    }

    /** As addOID; declared to throw, as LDAPBaseSchema, its one caller, expects. */
    public static void add(CCOID oid) throws CCOIDException
    {
        addOID(oid);
    }

    /** Drops the entry under the same numeric OID, with its names, and registers the new one. */
    public static void replaceOID(CCOID oid)
    {
        CCOID oidOld = (CCOID) sm_hNumeric.remove(oid.getNumericOid());
        Hashtable hNames = oidOld == null ? null : getNameHash(oidOld);
        for (int i = 0; hNames != null && i < oidOld.getNames().size(); i++)
        {
            hNames.remove(oidOld.getName(i));
        }
        addOID(oid);
    }

    public static CCOID getOIDByNumericOid(String strNumericOid)
    {
        return strNumericOid == null ? null : (CCOID) sm_hNumeric.get(strNumericOid);
    }

    /** Object class names are stored lowercased unless they start with "CC" (CCOID.setName). */
    public static ClassOID getObjectOIDByName(String strName)
    {
        if (strName == null)
        {
            return null;
        }
        return (ClassOID) sm_hObjectNames.get(strName.startsWith("CC") ? strName : strName.toLowerCase());
    }

    public static AttributeOID getAttrOIDByName(String strName)
    {
        return strName == null ? null : (AttributeOID) sm_hAttrNames.get(strName);
    }

    public static CCOID getSyntaxOIDByName(String strName)
    {
        return strName == null ? null : (CCOID) sm_hSyntaxNames.get(strName);
    }

    public static CCOID getRuleOIDByName(String strName)
    {
        return strName == null ? null : (CCOID) sm_hRuleNames.get(strName);
    }

    public static CCOID getRuleUseOIDByName(String strName)
    {
        return strName == null ? null : (CCOID) sm_hRuleUseNames.get(strName);
    }

    public static Hashtable getNumericHash()
    {
        return sm_hNumeric;
    }

    public static Hashtable getAttrNameHash()
    {
        return sm_hAttrNames;
    }

    public static Hashtable getObjectNameHash()
    {
        return sm_hObjectNames;
    }

    public static Hashtable getSyntaxNameHash()
    {
        return sm_hSyntaxNames;
    }

    public static Hashtable getRuleNameHash()
    {
        return sm_hRuleNames;
    }

    public static Hashtable getRuleUseNameHash()
    {
        return sm_hRuleUseNames;
    }
}
