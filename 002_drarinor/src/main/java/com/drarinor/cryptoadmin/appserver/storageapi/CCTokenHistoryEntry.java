package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenHistoryInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCRelativeDN;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Collection;

import javax.naming.directory.Attributes;

/**
 * Entry definition for token history. It is analogous to the CCTokenEntry class but pertains to
 * historical tokens only
 */
public class CCTokenHistoryEntry extends CCEntryDefinition implements Serializable {

    /* static stuff */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "114");

    /**
     * Same lazy, synchronized singleton pattern as CCTokenEntry.
     */
    private static CCTokenHistoryEntry s_singleton = null;

    public static synchronized CCTokenHistoryEntry getInstance() {
        if (s_singleton == null) {
            s_singleton = new CCTokenHistoryEntry();
        }
        return s_singleton;
    }
    /* end static stuff */

    private CCTokenHistoryEntry() {
        /*  Define your Entry Object Class name. */
        m_ccObjectClass = "CCTokenHistory";
        // The parent is the token object class, so the first call here also creates the
        // CCTokenEntry and CCOrganizationEntry singletons.
        super.addParentObjectClass(CCTokenEntry.getInstance().getEntryObjectClassName());
    }

    /**
     * Returns the involved table.
     *
     * @return the involved table
     */
    public CCTable getCCTable() {
        return CCTokenHistoryTables.getInstance();
    }

    /**
     * Returns the DN of the entry under which searches will take place. This is analogous to a History Token Definition.
     *
     * @param  parentDN of entry to be searched
     * @return Entry under which searches will take place.
     */
    public String getSearchingEntryDN(String parentDN) throws CCLDAPException {
        return CCEntryDefinition.getTokenHistoryRootDN(parentDN);
    }

    /**
     * Returns the RDN it's unique to an entry.
     *
     * @return Unique RDN.
     */
    public CCRelativeDN getEntryRDN() {
        /*  All of these fields identify a unique HistoryInfo/Definition  */
        CCRelativeDN rdn = new CCRelativeDN();
        // CCTokenEntry names entries by token name alone; history entries add the two dates so
        // several records for one serial number get distinct names.
        rdn.add(CCField.sm_fSerialNumber.getName());
        rdn.add(CCField.sm_fStartDate.getName());
        rdn.add(CCField.sm_fPeriodStartDate.getName());
        return rdn;
    }

    /**
     * Gets an InfoBase object based on one entry.
     *
     * @param  auth Object containing Attributes.
     * @return InfoBase
     */
    public InfoBase getInfoBase(Attributes auth) throws CCLDAPException {
        try {
            // Starts from the TokenHistoryInfo default values before the entry's attributes are
            // applied.
            TokenHistoryInfo tokenHistoryDef = new TokenHistoryInfo(TokenHistoryInfo.setDefaultValues());
            super.setBaseInfo(auth, tokenHistoryDef);
            return tokenHistoryDef;
        }
        catch (Exception e) {
            // Any failure while building, whatever its type, is reported as CCLDAPException 0001.
            throw new CCLDAPException( new CCUniqueMsgId(sm_umiBase, "0001"),"Error getting Token History info.", e);
        }
    }

    /**
     * Returns entry data for the datafields.
     *
     * @param  data Object containing the data fields.
     * @return Collection of attributes
     */
    public Collection getEntryDataAttributes(Object data) throws CCLDAPException {
        // Same as calling with updating set to false.
        return getEntryDataAttributes(data, false);
    }

    /**
     * Returns entry data for the datafields.  This is analogous to creating a TokenHistoryDef.
     *
     * @param  data Object containing the data fields.
     * @return Collection of attributes
     * @param updating If we are doing an update & should use empty strings for null
     * @see    #getInfoBase(Attributes)
     */
    public Collection getEntryDataAttributes(Object data, boolean updating) throws CCLDAPException {
        // A wrong type fails with id 0002 before the shared base code runs.
        if ( !(data instanceof TokenHistoryInfo)) {
            throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "0002"), "Invalid object passed.");
        }
        return super.getEntryDataAttributes(data, getCCTable(), updating);
    }

}
