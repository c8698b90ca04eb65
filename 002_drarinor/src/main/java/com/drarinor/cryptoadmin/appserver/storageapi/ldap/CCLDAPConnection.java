package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;

/**
 * An LDAP connection: a JNDI LDAP context that also carries the base DN the product's entries
 * sit under, the URL it was opened with, and the type of directory found on the server.
 */
public class CCLDAPConnection extends InitialLdapContext
{
    /** The supportedCapabilities value an Active Directory server announces. */
    private static final String AD_CAPABILITY_OID = "1.2.840.113556.1.4.800";
    /** The object class of the root entry of an OpenLDAP server. */
    private static final String OPENLDAP_ROOT_DSE = "OpenLDAProotDSE";
    /** An object class that only the Mac OS X directory schema defines. */
    private static final String OSX_USER_CLASS = "apple-user";

    private String m_poolingKeyword;
    private String m_baseDN = "";
    private String m_connectedURL = "";

    public CCLDAPConnection(Hashtable a_environment) throws NamingException
    {
        this(null, a_environment, null);
    }

    /**
     * @param a_poolingKeyword the name of the pool the connection is taken for
     * @param a_environment    the JNDI environment
     * @param a_controls       the connection request controls, or null
     */
    public CCLDAPConnection(String a_poolingKeyword, Hashtable a_environment, Control[] a_controls) throws NamingException
    {
        super(a_environment, a_controls);
        m_poolingKeyword = a_poolingKeyword;
    }

    public String getPoolingKeyword()
    {
        return m_poolingKeyword;
    }

    public void setBaseDN(String a_baseDN)
    {
        m_baseDN = a_baseDN;
    }

    public String getBaseDN()
    {
        return m_baseDN;
    }

    public void setConnectedURL(String a_connectedURL)
    {
        m_connectedURL = a_connectedURL;
    }

    public String getConnectedURL()
    {
        return m_connectedURL;
    }

    /**
     * The server's naming context that holds the base DN (the first one when none does); the
     * empty name when the server names none.
     */
    public String getServerBaseDN() throws NamingException
    {
        Attribute contexts = getAttributes("", new String[] {"namingContexts"}).get("namingContexts");

        if (contexts == null)
            return "";

        String baseDN = String.valueOf(m_baseDN).toLowerCase();
        for (int i = 0; i < contexts.size(); i++)
        {
            String context = String.valueOf(contexts.get(i));
            if (baseDN.endsWith(context.toLowerCase()))
                return context;
        }
        return String.valueOf(contexts.get(0));
    }

    /**
     * The directory type of the server the connection centre connects to. It is read from the
     * server once and kept in LDAPConnectCentre.
     */
    public DirectoryType getDirectoryType()
    {
        if (LDAPConnectCentre.getDirType() == null)
            LDAPConnectCentre.setDirType(getInstallDirectoryType());

        return LDAPConnectCentre.getDirType();
    }

    /**
     * The directory type read from this connection's server: Active Directory by its capability,
     * Novell and Sun ONE (iPlanet) by the vendor name, OpenLDAP by its root entry, and Mac OS X
     * Open Directory as an OpenLDAP server whose schema holds the Apple user class. Null when
     * the server's root entry cannot be read.
     */
    public DirectoryType getInstallDirectoryType()
    {
        try
        {
            return readDirectoryType();
        }
        catch (NamingException e)
        {
            return null;
        }
    }

    private DirectoryType readDirectoryType() throws NamingException
    {
        Attributes rootDSE = getAttributes("", new String[] {"objectClass", "supportedCapabilities", "vendorName"});

        if (hasValue(rootDSE.get("supportedCapabilities"), AD_CAPABILITY_OID))
            return DirectoryType.ActiveDirectory;

        Attribute vendor = rootDSE.get("vendorName");
        String vendorName = (vendor == null) ? "" : String.valueOf(vendor.get()).toLowerCase();

        if (vendorName.indexOf("novell") >= 0)
            return DirectoryType.NovellDirectory;
        if (vendorName.indexOf("sun") >= 0 || vendorName.indexOf("netscape") >= 0)
            return DirectoryType.IPlanetDirectory;
        if (hasValue(rootDSE.get("objectClass"), OPENLDAP_ROOT_DSE) && isOSXSchema())
            return DirectoryType.OSXOpenLDAPDirectory;

        return DirectoryType.OpenLDAPDirectory;
    }

    private boolean isOSXSchema()
    {
        try
        {
            DirContext schema = getSchema("");
            try
            {
                schema.getAttributes(LDAPConstants.SCHEMA_CLASS_DEFINITION + "/" + OSX_USER_CLASS);
            }
            finally
            {
                schema.close();
            }
            return true;
        }
        catch (NamingException e)
        {
            return false;
        }
    }

    private static boolean hasValue(Attribute a_attribute, String a_value) throws NamingException
    {
        if (a_attribute == null)
            return false;

        for (int i = 0; i < a_attribute.size(); i++)
        {
            if (a_value.equalsIgnoreCase(String.valueOf(a_attribute.get(i))))
                return true;
        }
        return false;
    }
}
