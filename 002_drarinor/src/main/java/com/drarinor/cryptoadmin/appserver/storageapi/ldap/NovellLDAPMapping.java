package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserPropertiesInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageBase;
import com.drarinor.utilities.CCUmiBase;

import java.util.Properties;

import javax.naming.directory.Attributes;

/**
 * LDAPMapping class allows to cast between LDAP Attributes from a connected
 * Novell eDirectory and internal structures used by the AppServer.
 *
 */

public class NovellLDAPMapping extends BaseLDAPMapping
{
    /* -----------------------------------------------------------------------------------------------------*
     *                                          Declaration of private attributes
     * -----------------------------------------------------------------------------------------------------*/

    private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "051");

    /* -----------------------------------------------------------------------------------------------------*
     *                                         Constructor of this class
     * -----------------------------------------------------------------------------------------------------*/
    /**
     * Default constructor.
     *
     * @param a_tUserStorageApi SMC StorageApi that can be used to lookup the DrariNor
     * server to match for the LDAP Group DN.
     * @throws CCStorageException
     */
    public NovellLDAPMapping(StorageBase a_tUserStorageApi) throws CCStorageException
    {
        super(a_tUserStorageApi);
    }
    /**
     * Constructor with an additional flag that is passed to the base mapping.
     *
     * @param a_tUserStorageApi SMC StorageApi that can be used to lookup the DrariNor
     * server to match for the LDAP Group DN.
     * @param a_bUseKernelValues Use the values of the kernel in the database.
     * @throws CCStorageException
     */
    public NovellLDAPMapping(StorageBase a_tUserStorageApi, boolean a_bUseKernelValues) throws CCStorageException
    {
        super(a_tUserStorageApi, a_bUseKernelValues);
    }
    /* -----------------------------------------------------------------------------------------------------*
     *                                         Public methods of this class
     * -----------------------------------------------------------------------------------------------------*/

    /**
     * Convert LDAP user as Attributes to user as an UserInfo.
     *
     * @param a_tLdapAttrs the LDAP Attributes of an ldap user.
     * @return the converted UserInfo.
     *
     * @throws CCStorageException In case of any problems with the LDAP connection
     */
    public UserInfo convertCCUser(Attributes a_tLdapAttrs, CCLDAPConnection a_tLDAPConnection) throws CCStorageException
    {
        return convertCCUser(a_tLdapAttrs, a_tLDAPConnection, true);
    }

    /**
     * Overload that lets callers skip the group lookup. The base conversion runs first so that the
     * user id is set before the group and properties lookups below use it.
     */
    public UserInfo convertCCUser(Attributes a_tLdapAttrs, CCLDAPConnection a_tLDAPConnection, boolean a_bRetrieveGroups) throws CCStorageException
    {
        UserInfo lo_CCUser = super.convertCCUser(a_tLdapAttrs, a_tLDAPConnection, a_bRetrieveGroups);

        // retrieve the user groups
        if (a_bRetrieveGroups)
        {

            // Group names are replaced only when a group API is configured. A storage exception
            // from this lookup is not caught and aborts the whole conversion, unlike the
            // properties lookup below.
            if (getGroupApi() != null)
            {
                String[] stringas_GroupNames = getGroupApi().retrieveGroupsByUserId(lo_CCUser.getUserId());
                lo_CCUser.setGroupNames(stringas_GroupNames);
            }
        }

        if (getUserPropertiesApi() != null)
        {

            UserPropertiesInfo tUserPropertiesInfo = null;

            // A failing properties lookup does not fail the conversion. The user gets a properties
            // object filled with the not-present values instead.
            try
            {
                tUserPropertiesInfo = getUserPropertiesApi().retrieveUserPropertiesByUserId(lo_CCUser.getUserId());
            }
            catch(CCStorageException StE)
            {
                tUserPropertiesInfo = new UserPropertiesInfo(UserPropertiesInfo.setNotPresentValues());
            }

            lo_CCUser.setUserProperties(tUserPropertiesInfo);
        }

        return lo_CCUser;
    }

    /**
     * Retrieving the basic LDAP configuration properties for a Novell server.
     *
     * In bean mode the properties are retrieved through the configuration manager of the bean common.
     *
     * @return A Properties set with the basic LDAP configuration properties
     * @throws CCStorageException In case of any problems during the select procedure.
     */
    public Properties getLDAPConfigProperties() throws CCStorageException
    {

        // Both branches read the "LDAPMapping.NOVELL" section. In bean mode it comes through the
        // bean common's configuration manager, otherwise through the configuration API.
        if(isBeanMode())
        {
            return getBeanCommon().getCnSMgrLocal().retrieveConfigurationProperties("LDAPMapping.NOVELL");
        }
        return retrieveConfigurationProperties("LDAPMapping.NOVELL", getConfigurationApi());
    }

    /**
     * Same section as getLDAPConfigProperties, but bean mode goes through the Ptcl configuration
     * manager. Outside bean mode both methods read the same configuration API.
     */
    public Properties getPtclLDAPConfigProperties() throws CCStorageException
    {

        if(isBeanMode())
        {
            return getBeanCommon().getPtclCnSMgrLocal().retrieveConfigurationProperties("LDAPMapping.NOVELL");
        }
        return retrieveConfigurationProperties("LDAPMapping.NOVELL", getConfigurationApi());
    }
}
