/*
 * Maps Active Directory user entries into UserInfo objects on top of the base LDAP mapping, using
 * the LDAPMapping.AD configuration. Construction also calls ActiveDirectoryPSearch.create and
 * ActiveDirectoryEventNotify.create with the storage API and this mapping. convertCCUser rewrites
 * an objectGUID user id into a lowercase hex string. It then uses that id to fill group names,
 * group ids and user properties when the group and properties APIs exist. escapedUserId turns the
 * same hex form into LDAP byte escapes for filters.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPUserAttributeMapping;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserPropertiesInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageBase;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;

public class ActiveDirectoryLDAPMapping
extends BaseLDAPMapping {

    /**
     * Message-id base for the errors this class throws.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "041");

    /**
     * After base construction, any exception from the two create calls is printed and swallowed,
     * so the mapping is built even if they fail, and an exception from the first skips the second.
     */
    public ActiveDirectoryLDAPMapping(StorageBase callStorageApi) throws CCStorageException {
        super(callStorageApi);
        try {
            ActiveDirectoryPSearch.create(callStorageApi, this);
            ActiveDirectoryEventNotify.create(callStorageApi, this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the single-argument form, with isReadOnly passed to the base class.
     */
    public ActiveDirectoryLDAPMapping(StorageBase callStorageApi, boolean isReadOnly) throws CCStorageException {
        super(callStorageApi, isReadOnly);
        try {
            ActiveDirectoryPSearch.create(callStorageApi, this);
            ActiveDirectoryEventNotify.create(callStorageApi, this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with retrieveGroups set, so groups are filled whenever a group API exists.
     */
    public UserInfo convertCCUser(Attributes originaluser, CCLDAPConnection cryptAttributes) throws CCStorageException {
        return this.convertCCUser(originaluser, cryptAttributes, true);
    }

    /**
     * Passing false does not skip groups. It first checks userAccountControl, throwing 088 for a
     * disabled account and 089 if the attribute cannot be read, and then sets the flag to true.
     * Example: 514 has the 2 bit set and is rejected, while 512 passes.
     */
    public UserInfo convertCCUser(Attributes originaluser, CCLDAPConnection cryptAttributes, boolean retrieveGroups) throws CCStorageException {
        long acctControl;
        if (!retrieveGroups) {
            try {
                String acctControlValue = (String)originaluser.get("userAccountControl").get();
                acctControl = Long.parseLong(acctControlValue);
                // bit 2 of userAccountControl marks a disabled account
                if ((acctControl & 2) == 2) {
                    throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "088"), "User account is disabled", new Exception("Account Disabled"));
                }
            }
            catch (NamingException e) {
                throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "089"), "Error retrieving the object UID in Active Directory", e);
            }
            retrieveGroups = true;
        }
        LDAPUserAttributeMapping mapping = this.getAttributeMapping();
        // The base conversion runs first, and for objectGUID the id it set is then replaced by the
        // hex string from getGUID.
        UserInfo tmp = super.convertCCUser(originaluser, cryptAttributes, retrieveGroups);
        try {
            if (mapping.getUserIdAttributeName().equalsIgnoreCase("objectguid")) {
                tmp.setUserId(this.getGUID((byte[])originaluser.get(mapping.getUserIdAttributeName()).get()));
            }
        }
        catch (NamingException e) {
            throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "090"), "Error retrieving the object UID in Active Directory", e);
        }
        // Groups are looked up by that possibly rewritten id, which the group API escapes again
        // for its own search; names and ids take two separate directory searches.
        if (retrieveGroups && this.getGroupApi() != null) {
            tmp.setGroupNames(this.getGroupApi().retrieveGroupsByUserId(tmp.getUserId()));
            tmp.setGroupIdentifiers(this.getGroupApi().retrieveGroupIdsByUserId(tmp.getUserId()));
        }
        if (this.getUserPropertiesApi() != null) {
            // A failed properties lookup does not fail the conversion; the user gets a properties
            // object filled with not-present values instead.
            try {
                tmp.setUserProperties(this.getUserPropertiesApi().retrieveUserPropertiesByUserId(tmp.getUserId()));
            }
            catch (CCStorageException e) {
                tmp.setUserProperties(new UserPropertiesInfo(UserPropertiesInfo.setNotPresentValues()));
            }
        }
        return tmp;
    }

    /**
     * Bean mode reads from the local configuration manager; otherwise the base class reads with
     * the configuration API. The Ptcl variant below differs only in bean mode.
     */
    public Properties getLDAPConfigProperties() throws CCStorageException {
        if (super.isBeanMode()) {
            return this.getBeanCommon().getCnSMgrLocal().retrieveConfigurationProperties("LDAPMapping.AD");
        }
        return super.retrieveConfigurationProperties("LDAPMapping.AD", super.getConfigurationApi());
    }

    public Properties getPtclLDAPConfigProperties() throws CCStorageException {
        if (super.isBeanMode()) {
            return this.getBeanCommon().getPtclCnSMgrLocal().retrieveConfigurationProperties("LDAPMapping.AD");
        }
        return super.retrieveConfigurationProperties("LDAPMapping.AD", super.getConfigurationApi());
    }

    public String escapedUserId(String userId) {
        // An objectGUID id is hex-escaped first, and the base class escaping is applied to that result.
        if (this.getAttributeMapping().getUserIdAttributeName().equalsIgnoreCase("objectguid")) {
            userId = this.getEscapeGUID(userId);
        }
        return super.escapedUserId(userId);
    }

    /**
     * Two lowercase hex digits per byte, in array order; for example bytes 0a ff give "0aff".
     */
    public String getGUID(byte[] uuid) {
        String result = "";
        String uuidResult = "";
        for (int i = 0; i < uuid.length; ++i) {
            String r = Integer.toHexString(uuid[i] & 255);
            if (r.length() == 1) {
                r = new StringBuffer().append("0").append(r).toString();
            }
            result = new StringBuffer().append(result).append(r).toString();
        }
        return result;
    }

    /**
     * Example: "0aff" becomes \0a\ff, the escaped form that escapedUserId passes on to the base
     * class.
     */
    public String getEscapeGUID(String guid) {
        StringBuffer result = new StringBuffer();
        result.append("\\");
        for (int i = 0; i < guid.length(); ++i) {
            result.append(guid.charAt(i));
            if ((i + 1) % 2 != 0 || i >= guid.length() - 1) continue;
            result.append("\\");
        }
        return result.toString();
    }

    /**
     * Escapes every byte as a backslash and two hex digits; for example bytes 41 0b give \41\0b.
     */
    private String getEscapeGUID(byte[] uuid) {
        String result = "";
        String uuidResult = "";
        for (int i = 0; i < uuid.length; ++i) {
            String r = Integer.toHexString(uuid[i] & 255);
            if (r.length() == 1) {
                r = new StringBuffer().append("0").append(r).toString();
            }
            result = new StringBuffer().append(result).append("\\").append(r).toString();
        }
        return result;
    }
}
