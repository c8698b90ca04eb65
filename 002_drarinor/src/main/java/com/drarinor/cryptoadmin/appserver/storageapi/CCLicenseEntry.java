package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.dao.api.ServerLicenseInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Collection;

import javax.naming.directory.Attributes;

/**
 * Singleton entry definition for license entries, stored with object class "CCLicense" under the
 * organization object class.
 */
public class CCLicenseEntry extends CCEntryDefinition implements Serializable {
    
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "112");

    private static CCLicenseEntry s_singleton;

    /**
     * Synchronized so that concurrent first callers cannot create two instances.
     */
    public static synchronized CCLicenseEntry getInstance() {
        if(s_singleton == null) {
            s_singleton = new CCLicenseEntry();
        }
        return s_singleton;
    }

    /**
     * The parent object class comes from the CCOrganizationEntry singleton, so building this
     * instance also builds that one first.
     */
    private CCLicenseEntry() {
        // Initialize the object class string for this entry type
        m_ccObjectClass = "CCLicense";

        // Now add the parent object classes
        super.addParentObjectClass(CCOrganizationEntry.getInstance().getEntryObjectClassName());
    }

    /**
     * This method returns the root dn for storing licenses
     *
     * @param ancestorDN - the DN of the containing structure
     *
     * @return the appropriate DN for storing licenses
     *
     * @exception CCLDAPException thrown if DN parsing fails
     */
    public String getSearchingEntryDN(String ancestorDN) throws CCLDAPException {
        // The searching dn is the external license root, not the requested ancestor
        return(CCEntryDefinition.getExternalLicenseRootDN(ancestorDN));
    }

    // This method returns a CCTable object that defines the underlying table for this entry type.
    public CCTable getCCTable() {
        return(CCLicenseTables.getInstance());
    }

    // This method builds the license info object from the passed attributes.
    public InfoBase getInfoBase(Attributes attribs) throws CCLDAPException {
        // Any failure while building the info, including one from setBaseInfo, is wrapped as a
        // CCLDAPException with message id "0001" and the original cause.
        try {
            // Construct the license info with default values
            ServerLicenseInfo sli = new ServerLicenseInfo(ServerLicenseInfo.setDefaultValues());

            // Build the base structure
            super.setBaseInfo(attribs, sli);

        // return the info object
            return(sli);

        } catch (Exception e) {
            throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "0001"),
                                     "Error getting License info.", e);
        }
    }


    // This method should be implemented by the object to populate                      
    // the proper attribute collection for writing associated data to the database
    public Collection getEntryDataAttributes(Object ccObj) throws CCLDAPException {
        // Delegates with justData set to false.
        return(getEntryDataAttributes(ccObj, false));
    }                               

    // This method should be implemented by the object to populate                      
    // the proper attribute collection for writing associated data to the database
    public Collection getEntryDataAttributes(Object ccObj, boolean justData) throws CCLDAPException {
        // make sure the object is right
        if(!(ccObj instanceof ServerLicenseInfo)) {
            // A null argument also fails the instanceof test and is rejected here, before the
            // superclass reads any fields.
            throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "0002"),
                                                "Invalid object passed.");
        }

        return(super.getEntryDataAttributes(ccObj, getCCTable(), justData));
    }
}
