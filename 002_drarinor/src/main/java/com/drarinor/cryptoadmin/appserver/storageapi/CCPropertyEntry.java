package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Collection;

import javax.naming.directory.Attributes;

/** LDAP entry information common to all properties entries */
public class CCPropertyEntry extends CCEntryDefinition implements Serializable
{
    /**
     * Unique message ids for errors raised in this class are built from this base plus "0001" or
     * "0002".
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "109");
    private static CCPropertyEntry s_singleton = null;

	/** Return this class's singleton. */
	public static synchronized CCPropertyEntry getInstance()
	{
		// The method is synchronized, so the lazy creation happens once even when several threads
		// call at the same time.
		if (s_singleton == null)
			s_singleton = new CCPropertyEntry();
		return s_singleton;
	}

	/** This class must be a singleton so hide the constructor. */
    private CCPropertyEntry()
    {
        super();
        // This is assigned after super() returns, so it holds whatever the base constructor set.
        m_ccObjectClass = "CCProperty";
    }

	/** Returns the table that manages the data for this class. */
    public CCTable getCCTable()
	{
		return CCPropertyTables.getInstance();
	}

	/** Returns the DN of the property root under which entries are searched
	 * for the given base DN.
	 */
	public String getSearchingEntryDN(String baseDN) throws CCLDAPException
	{
		return CCEntryDefinition.getPropertyRootDN(baseDN);
	}

	/** Takes an LDAP attribute set and returns a
	 * PropertyInfo object with the values of the fields initialized.
	 */
	public InfoBase getInfoBase(Attributes attrs) throws CCLDAPException
	{
		// Any exception from building or filling the PropertyInfo, including unchecked ones, comes
		// back as a CCLDAPException with the original as its cause.
		try
		{
			PropertyInfo pi = new PropertyInfo();
			super.setBaseInfo(attrs, pi);
			return pi;
		}
		catch (Exception e)
		{
			throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "0001"), "Error getting Property info.", e);
		}
	}

	/** This is called when an entry is going to be written to LDAP.  The method will only
	 * set the main data field attributes.  The methods that overwrite this one, should perform
	 * additional sets of attributes to capture additional information.
	 * @param abBase - a PropertyInfo object with data from a table manager.
	 */
	public Collection getEntryDataAttributes(Object abBase) throws CCLDAPException
	{
	    // hashed defaults to false.
	    return getEntryDataAttributes(abBase, false);
	}
	
	/** This is called when an entry is going to be written to LDAP.  The method will only
	 * set the main data field attributes.  The methods that overwrite this one, should perform
	 * additional sets of attributes to capture additional information.
	 * @param abBase - a PropertyInfo object with data from a table manager.
	 * @param hashed - passed on to the base implementation.
	 */
	public Collection getEntryDataAttributes(Object abBase, boolean hashed) throws CCLDAPException
	{
	    // A null argument also fails this check, so null gets the "0002" error instead of reaching
	    // the base class.
	    if(!(abBase instanceof PropertyInfo))
	        throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "0002"), "Invalid object passed.");
	    
	    return super.getEntryDataAttributes(abBase, getCCTable(), hashed);
	}
}
