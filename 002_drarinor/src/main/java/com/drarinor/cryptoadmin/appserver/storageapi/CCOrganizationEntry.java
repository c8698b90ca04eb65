package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Collection;

import javax.naming.directory.Attributes;

/**
 * Entry definition for organization entries.
 */
public class CCOrganizationEntry extends CCEntryDefinition implements Serializable
{
	private static final 	CCUmiBase		sm_umiBase = new CCUmiBase("005","108");


	/**
	 * The object class is fixed here; the constructor is only reached through getInstance.
	 */
	private CCOrganizationEntry()
	{
		m_ccObjectClass = "CCOrganization";
	}

	private static CCOrganizationEntry s_singleton;

	/**
	 * Created lazily on first call. The lock keeps concurrent first calls from building two
	 * instances.
	 */
	public synchronized static CCOrganizationEntry getInstance()
	{
		if (s_singleton == null)
		{
			s_singleton = new CCOrganizationEntry();
		}
		return s_singleton;
	}

    public String getSearchingEntryDN(String dn) throws CCLDAPException
    {
        // Searches start at the organization root of the given DN, not at the DN itself.
        return  getOrganizationRootDN(dn);
    }

	/**
	 * Returns an instance of CCOrganizationTables.
	 */
	public CCTable getCCTable()
	{
		return CCOrganizationTables.getInstance();
	}



	/**
	 * Returns a new OrganizationInfo object.
	 */
	public InfoBase getInfoBase(Attributes attributes) throws CCLDAPException
	{
		try
		{
			// Defaults are set first; attributes present in the directory then overwrite them.
			OrganizationInfo oi = new OrganizationInfo(OrganizationInfo.setDefaultValues());
			super.setBaseInfo(attributes, oi);
			return oi;
		}
		catch(Exception ex)
		{
			// Any failure while building the info is wrapped as a directory exception.
			throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "0001"), "Error getting Organization info.", ex);
		}
	}

	/**
	 * Returns the entry data attributes for this organization object.
	 * 
	 * @param obj : Object containing the organization info to 
	 * 				   get.
	 * 
	 * Returns a collection containing the required
	 * organization entry data attributes.
	 * @throws CCLDAPException 
	 */
    public Collection getEntryDataAttributes(Object obj) throws CCLDAPException
    {
        // Default values for optional attributes are allowed here.
        return getEntryDataAttributes(obj, false);
    }

	/**
	 * Returns the entry data attributes for this organization object.
	 *
	 * @param obj : Object containing the OrganizationInfo info to
	 *                 get.
	 * @param suppressDefaultValuesForOptionalAttributes : true to suppress setting default values for optional attributes.  false to allow default values.
	 *
	 * Returns a collection containing the required OrganizationInfo entry data attributes.
	 */
    public Collection getEntryDataAttributes(Object obj, boolean suppressDefaultValuesForOptionalAttributes) throws CCLDAPException
{
	if( !(obj instanceof OrganizationInfo))
	{
		throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "0002"), "Invalid object passed.");
	}

    // The attributes come from this entry's organization table.
    return super.getEntryDataAttributes(obj, getCCTable(), suppressDefaultValuesForOptionalAttributes);
}

}
