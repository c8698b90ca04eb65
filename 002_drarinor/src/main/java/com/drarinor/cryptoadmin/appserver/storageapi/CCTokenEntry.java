package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenPK;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCRelativeDN;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Collection;

import javax.naming.directory.Attributes;

/**
 * This entry is to be built from an orginations and added to a DirContext using their own method so it can be dealt with as
 * a subschema
 *
 */
public class CCTokenEntry extends CCEntryDefinition implements Serializable {

    /* static stuff */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "101");

    /**
     * Created lazily on first getInstance. The synchronized accessor keeps two threads from
     * building separate instances.
     */
    private static CCTokenEntry s_singleton = null;

    public static synchronized CCTokenEntry getInstance() {
        if (s_singleton == null) {
            s_singleton = new CCTokenEntry();
        }
        return s_singleton;
    }
    /* end static stuff */

    private CCTokenEntry() {

        /*  Define your superior objectclasses,  ie:  parent entries (include parents parents etc etc)  */
        /*  Define your Entry Object Class name. */
        m_ccObjectClass = "CCToken";
        // Needs the organization entry's object class, so building this singleton first builds the
        // CCOrganizationEntry one.
        super.addParentObjectClass(CCOrganizationEntry.getInstance().getEntryObjectClassName());
    }

    /**
     * Returns the string used as the RDN attribute value
     * @return RDN
     */
    public CCRelativeDN getEntryRDN() {
        CCRelativeDN rdn = new CCRelativeDN();
        // Token entries are named by the token name attribute alone.
        rdn.add(CCField.sm_fTokenName.getName());
        return rdn;
    }

    /**
     * Returns the DN of the entry under which searches will take place.
     *
     * @param parentDN of parentDN under which searching under
     * @return String of the DN of the entry under which searches will take place.
     */
    public String getSearchingEntryDN(String parentDN) throws CCLDAPException {
        return CCEntryDefinition.getTokensRootDN(parentDN);
    }

    /**
     * Returns the involved table.
     *
     * @return the involved table
     */
    public CCTable getCCTable() {
        return CCTokenTables.getInstance();
    }

    /**
     * @param auth  Object containing Attributes of the entry.
     * @return TokenPK
     */
    public TokenPK getTokenPK(Attributes auth) throws CCLDAPException {

        try {
            // A missing attribute, for which Attributes.get returns null, or a non-String value
            // fails here. The catch reports it as CCLDAPException 0001.
            String serialNumber = (String) (auth.get(CCField.sm_fTokenName.getName()).get());
            String orgName = (String)(auth.get(CCField.sm_fOrgName.getName()).get());
            return new TokenPK(serialNumber,orgName);
        }
        catch (Exception e) {
            throw new CCLDAPException( new CCUniqueMsgId(sm_umiBase, "0001"),"Error Creating Token PK", e);
        }
    }

    /**
     * Gets an InfoBase object based on one entry.
     *
     * @param   auth Object containing Attributes.
     * @return  InfoBase
     */
    public InfoBase getInfoBase(Attributes auth) throws CCLDAPException {
        try {
            TokenDef token = new TokenDef();
            super.setBaseInfo(auth, token);
            // An entry without a source server gets the default one, so the returned definition
            // carries one.
            if (token.getTokenInfo().getSourceSrvr() == null) {
                token.getTokenInfo().setSourceSrvr(TokenInfo.defaultSourceSrvr());
            }
            return token;
        }
        catch (Exception e) {
            throw new CCLDAPException( new CCUniqueMsgId(sm_umiBase, "0002"),"Error getting Token Def.", e);
        }
    }

    /**
     * Returns entry data for the datafields.
     *
     * @param  data Object containing the data fields.
     * @return Collection of attributes
     */
    public Collection getEntryDataAttributes(Object data) throws CCLDAPException {
        // Not an update: the base builds the attributes as for a new entry.
        return getEntryDataAttributes(data, false);
    }

    /**
     * Returns entry data for the datafields.
     *
     * @param  data Object containing the data fields.
     * @return Collection of attributes
     */
    public Collection getEntryDataAttributes(Object data, boolean updating) throws CCLDAPException {
        // Checked up front so a wrong type fails with id 0003 rather than inside the base class.
        if ( !(data instanceof TokenDef)) {
            throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "0003"), "Invalid object passed.");
        }
        return super.getEntryDataAttributes(data, getCCTable(), updating);
    }

}
