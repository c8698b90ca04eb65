package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.WeeklyAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Collection;

import javax.naming.directory.Attributes;

/**
 *  This object represents a DrariNor Weekly Access entry in the LDAP.
 *  
 */
public class CCWeeklyAccessEntry extends CCEntryDefinition implements Serializable
{
    /**
     * Message ids for this class are built from this base plus a per-site suffix: "0001" for read
     * failures and "0002" for a wrong argument type.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase(
            "005", "104");

    
    
    /**
     * A reference to a <CODE>{@link CCWeeklyAccessEntry}</CODE> entry.
     */
    private static CCWeeklyAccessEntry s_singleton;
    
    /**
     * Creates a new instance of a <CODE>{@link CCWeeklyAccessEntry}</CODE>.  If the instance was not
     * already created, the instance is created otherwise the already instantiated instance is
     * returned.
     * <p>
     * @see #CCWeeklyAccessEntry
     * <p>
     * @return the newly instantiated or already instantiated instance of a
     *         <CODE>{@link CCWeeklyAccessEntry}</CODE>.
     */
    public synchronized static CCWeeklyAccessEntry getInstance()
    {
        // The method is synchronized, so concurrent first calls still create only one instance,
        // and every later call returns that same object.
        if (s_singleton == null)
        {
            s_singleton = new CCWeeklyAccessEntry();
        }
        return s_singleton;
    }
    
    /**
     * This constructs/initializes a <CODE>{@link CCWeeklyAccessEntry}</CODE> by constructing
     * the base information for the entry.  Private to enforce singleton behavior.
     */
    private CCWeeklyAccessEntry()
    {
        // This sets the inherited object class name for this entry type; the constructor sets
        // nothing else.
        m_ccObjectClass = "CCWeeklyAccess";
    }
    
    /**
     * This method retrieves the table containing the table relationships associated
     * with the DrariNor LDAP Data Storage Model.  This method is implemented in order
     * to meet the abstract requirements of the super class.
     * <p>
     * @return the DrariNor LDAP Data Storage Model table object associated with DrariNor
     *         weekly access data.
     */
    public CCTable getCCTable()
    {
        return CCWeeklyAccessTables.getInstance();
    }
    
    /**
     * This method retrieves the DN of the weekly access entry for a given key.
     * <p>
     * @param key the key value for the object associated with this table.
     * <p>
     * @return the DN associated with a specific entry in the object class of this table.
     * <p>
     * @throws CCLDAPException if retrieving the DN failed.
     */
    public String getSearchingEntryDN(String key) throws CCLDAPException
    {
        // The key goes unchanged to the shared base-class helper that builds the weekly access DN.
        return CCEntryDefinition.getWeeklyAccessRootDN(key);
    }

    /**
     * This method retrieves a WeeklyAccessInfo object that represents the values
     * of an entry's data attributes.  This method is implemented in order
     * to meet the abstract requirements of the super class.
     * <p>
     * @param inputAttribs the attributes for a given entry for which to create the WeeklyAccessInfo.
     * <p>
     * @return an WeeklyAccessInfo object that represents the values of an entry's
     *         data attributes.
     * <p>
     * @throws CCLDAPException if an error occurs retrieving the descriptive information.
     */
    public InfoBase getInfoBase(Attributes inputAttribs)
        throws CCLDAPException
    {
        // Any failure while reading the attributes, unchecked exceptions included, is wrapped in a
        // CCLDAPException with id "0001" that keeps the original as its cause.
        try
        {
            // Get base information.
            WeeklyAccessInfo waInfo = new WeeklyAccessInfo();
            // Only the base attributes are copied here; no weekly-access-specific fields are set
            // in this method.
            super.setBaseInfo(inputAttribs, waInfo);

            return waInfo;
        }
        catch (Exception e)
        {
            CCLDAPException ldapEx = new CCLDAPException(
                new CCUniqueMsgId(sm_umiBase, "0001"), 
                "Error getting Weekly Access info.", e);
                
            throw ldapEx;
        }
    }

    /**
     * This method generates a list of DataAttribute objects that contain the data attributes
     * associated with a given weekly access group and their values.  This method is implemented
     * in order to meet the abstract requirements of the super class.
     * <p>
     * @param obj the WeeklyAccessInfo object containing the data attributes and
     *            their values.
     * <p>
     * @return the list of DataAttribute objects containing the data attributes
     *         and their values.
     * <p>
     * @throws CCLDAPException if the object does not support this method.
     */
    public Collection getEntryDataAttributes(Object obj)
        throws CCLDAPException
    {
        // With includeEmpty false, empty fields are left out of the returned list.
        return getEntryDataAttributes(obj, false);
    }

    /**
     * This method generates a list of DataAttribute objects that contain the data attributes
     * associated with a given weekly access group and their values.  This method is implemented
     * in order to meet the abstract requirements of the super class.
     * <p>
     * @param obj the WeeklyAccessInfo object containing the data attributes and
     *            their values.
     * <p>
     * @param includeEmpty if true, then empty fields will be added.
     * <p>
     * @return the list of DataAttribute objects containing the data attributes
     *         and their values.
     * <p>
     * @throws CCLDAPException if the object does not support this method.
     */ 
    public Collection getEntryDataAttributes(Object obj, boolean includeEmpty)
        throws CCLDAPException
    {
        // Confirm that this is a supported type.
        if (!(obj instanceof WeeklyAccessInfo))
        {
            // A null argument also lands here, because instanceof is false for null, so callers
            // get this CCLDAPException with id "0002" rather than a NullPointerException.
            throw new CCLDAPException(
                new CCUniqueMsgId(sm_umiBase, "0002"), 
                "Invalid object passed.");
        }
        
        // This class's weekly access table is passed, so the base class builds attributes from
        // that table rather than any other.
        return super.getEntryDataAttributes(obj, getCCTable(), includeEmpty);
    }

}
