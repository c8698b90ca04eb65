package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.AnnualAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCRelativeDN;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Collection;

import javax.naming.directory.Attributes;

/** This class defines the entry as it is implemented
* in the schema and provides the definition of the
* relative DN, along with a mapping within the table.
*
*/
public class CCAnnualAccessEntry 
    extends CCEntryDefinition
    implements Serializable
{
    /**
     * Base for the unique message ids of the exceptions thrown in this class, suffixed "0001" and
     * "0002".
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "107");
    
    private static CCAnnualAccessEntry s_singleton = null;

    /**
     * Synchronized so that concurrent first calls see the null check and the creation as one step
     * and share one instance.
     */
    public static synchronized CCAnnualAccessEntry getInstance() 
    {
        if (s_singleton == null)
        {
            s_singleton = new CCAnnualAccessEntry();
        }

        return s_singleton;
    }
    
    /** This is private so only the singleton implementation
    * can create an instance.
    */
    private CCAnnualAccessEntry()
    {
        // The object class name that ties this definition to the Annual Access entries in the
        // schema.
        m_ccObjectClass = "CCAnnualAccess";
    }
    
    /** Returns the relative distinguished name (RDN) to use with
    * this entry.
    */
    public CCRelativeDN getEntryRDN()
    {
        CCRelativeDN rdn = new CCRelativeDN();
        
        // The RDN holds only the record id attribute, so entries under the same root are told
        // apart by record id alone.
        rdn.add(CCField.sm_fRecordId.getName());
        
        return rdn;
    }
    
    /** Returns the table in which data for this entry is stored.
    */
    public CCTable getCCTable()
    {
        // The same table is handed to the attribute mapping when saving, so reading and writing
        // use one mapping.
        return CCAnnualAccessTables.getInstance();
    }
    
    /** Returns the root entry DN to prepend to the complete searching DN.
    */
    public String getSearchingEntryDN(String orgName)
        throws CCLDAPException
    {
        return CCEntryDefinition.getAnnualAccessRootDN(orgName);
    }
    
    /** Gets the LDAP object's base values and returns
    * a base info object.
    */
    public InfoBase getInfoBase(Attributes attributes)
        throws CCLDAPException
    {
        AnnualAccessInfo annualAccessInfo;

        // Any failure while building or filling the info is rethrown as CCLDAPException with id
        // "0001", keeping the original as cause.
        try
        {
            annualAccessInfo = new AnnualAccessInfo();

            super.setBaseInfo(attributes, annualAccessInfo);
      
            return annualAccessInfo;
        }
        catch(Exception e)
        {
            throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "0001"),
                "Error getting Annual Access info.", e);
        }
    }

    // -------------------------------------------------------------
    // stuff for saving
    // -------------------------------------------------------------

    public Collection getEntryDataAttributes(Object infoObject)
        throws CCLDAPException
    {
        // Passes verifyCreation as false, so only the known attributes that are set are returned.
        return(getEntryDataAttributes(infoObject, false));
    }
    
    /** Gets the object's data attributes as a collection of JNDI
    * attributes.  This is used to create a JNDI attributes
    * object for saving the entry.
    * 
    * @param verifyCreation If true, this will verify that the data
    * is matching for an initial creation; otherwise, only
    * the known attributes that are set will be returned.
    */
    public Collection getEntryDataAttributes(Object infoObject, boolean verifyCreation)
        throws CCLDAPException
    {
        // A null argument also fails this instanceof test, so null and wrong types both raise
        // CCLDAPException "0002" before any mapping.
        if (!(infoObject instanceof AnnualAccessInfo))
            throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "0002"),
                "Invalid object passed.");

        return super.getEntryDataAttributes(infoObject, getCCTable(), verifyCreation);
    }
}
