/*
 * Converts the LDAP attributes of an OS X Open LDAP user into a UserInfo by running the base
 * mapping's conversion and then filling in the email, the group names and ids, and the user
 * properties. The email is read first from a configured attribute through an XSL expression and
 * otherwise from the "mail" attribute. Groups come from the group API and properties from the user
 * properties API, each only when that API is present. Configuration is read under the key
 * "LDAPMapping.OSX", through the bean common's managers in bean mode and through the configuration
 * API otherwise.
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

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

public class OSXOpenLDAPLDAPMapping extends BaseLDAPMapping
{
    /* -----------------------------------------------------------------------------------------------------*
     *                                          Declaration of private attributes
     * -----------------------------------------------------------------------------------------------------*/

    private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "042");

    /* -----------------------------------------------------------------------------------------------------*
     *                                         Constructor of this class
     * -----------------------------------------------------------------------------------------------------*/
    /**
     * Default constructor.
     */
    public OSXOpenLDAPLDAPMapping(StorageBase a_tUserStorageApi) throws CCStorageException
    {
        super(a_tUserStorageApi);
    }
    public OSXOpenLDAPLDAPMapping(StorageBase a_tUserStorageApi, boolean a_bUseKernelValues) throws CCStorageException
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
        // Group retrieval is switched on by default in this overload.
        return convertCCUser(a_tLdapAttrs, a_tLDAPConnection, true);
    }

    public UserInfo convertCCUser(Attributes a_tLdapAttrs, CCLDAPConnection a_tLDAPConnection, boolean a_bRetrieveGroups) throws CCStorageException
    {
        LDAPUserAttributeMapping lo_TLDAPUsers = getAttributeMapping();
        // The base conversion runs first, so lo_CCUser already holds the user id that the group
        // and property lookups below depend on.
        UserInfo                 lo_CCUser     = super.convertCCUser(a_tLdapAttrs, a_tLDAPConnection, a_bRetrieveGroups);

        /**
         * set the user data source
         */
        lo_CCUser.setUserDataSource(0);

        /**
         * Retrieving the EMail from the XMLPlist if configured else from the normal mail attribute.
         */

        try
        {

            String strUserEMail = "";
            String strMailAttr  = "";

            // The attribute is checked for null first, because a user without the configured email
            // attribute has no value to read here.
            if (a_tLdapAttrs.get(lo_TLDAPUsers.getEMailAttributeName()) != null)
            {
                // The cast means a value that is not a String ends up in the catch below.
                strMailAttr = (String) a_tLdapAttrs.get(lo_TLDAPUsers.getEMailAttributeName()).get();
            }

            if ((strMailAttr != null) && !strMailAttr.equals(""))
            {

                // The stylesheet outputs as text the first string element that follows a key
                // element whose text is mcx_emailAddress.
                String strExpressionMail = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                                           "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">" +
                                           "<xsl:output method=\"text\" version=\"1.0\" encoding=\"UTF-8\" indent=\"no\" />" +
                                           "<xsl:template match=\"/\"><xsl:value-of select=\"//key[text()='mcx_emailAddress']/following-sibling::string\" /></xsl:template>" +
                                           "</xsl:stylesheet>";

                strUserEMail = getMacSettingEmail(strMailAttr, strExpressionMail);
            }

            // The "mail" attribute is the fallback, used only when the XSL step gave no address or
            // was skipped.
            if (strUserEMail.equals(""))
            {
                Attribute attrMail = a_tLdapAttrs.get("mail");

                if (attrMail != null)
                {
                    String strMail = (attrMail.size() > 0) ? attrMail.getID() + ":" + attrMail.get() : null;

                    if ((strMail != null) && strMail != "" && strMail.indexOf(":") > 0)
                    {
                        strUserEMail = strMail.substring(strMail.indexOf(":") + 1, strMail.length()).trim();
                    }
                }
            }

            lo_CCUser.setEMail(strUserEMail);
        }
        catch (Exception a_excp)
        {
            // Every failure while reading the email is rethrown as this exception with message id
            // 189, so the conversion stops here.
            throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase,
                                                               "189"), "Error identifing the LDAP server type!", a_excp);
        }

        // retrieve the user groups
        if (a_bRetrieveGroups)
        {
            if (getGroupApi() != null)
            {
                // This first lookup is outside any try, so a failure here propagates to the
                // caller.
                String[] stringas_GroupNames = getGroupApi().retrieveGroupsByUserId(lo_CCUser.getUserId());
                lo_CCUser.setGroupNames(stringas_GroupNames);
                // The same array variable is reused, and it now holds the group ids rather than
                // the names.
                stringas_GroupNames = getGroupApi().retrieveGroupIdsByUserId(lo_CCUser.getUserId());
                lo_CCUser.setGroupIdentifiers(stringas_GroupNames);

                String strUserId = null;
                strUserId        = lo_CCUser.getUserId();

                try
                {
                    // The names are fetched again, and this time a failure is caught instead of
                    // aborting the conversion.
                    stringas_GroupNames = getGroupApi().retrieveGroupsByUserId(strUserId);
                    lo_CCUser.setGroupNames(stringas_GroupNames);
                }
                catch (Exception a_excp)
                {
                    // When that second lookup fails, the user is marked with the single group name
                    // "Corrupted User".
                    lo_CCUser.setGroupNames(new String[] { "Corrupted User" });
                }
            }
        }


        if (getUserPropertiesApi() != null)
        {
            UserPropertiesInfo tUserPropertiesInfo = null;

            try
            {
                String strUserId = lo_CCUser.getUserId();

                tUserPropertiesInfo = getUserPropertiesApi().retrieveUserPropertiesByUserId(strUserId);
            }
            catch (CCStorageException StE)
            {
                // A storage failure in the properties lookup does not fail the conversion, because
                // not-present default values are stored instead.
                tUserPropertiesInfo = new UserPropertiesInfo(UserPropertiesInfo.setNotPresentValues());
            }

            lo_CCUser.setUserProperties(tUserPropertiesInfo);
        }

        return lo_CCUser;
    }

    /**
     * Retrieving the basic LDAP configuration properties for an OS X Open LDAP server.
     *
     * In bean mode the properties are retrieved through the configuration manager of the bean common.
     *
     * @return A Properties set with the basic LDAP configuration properties
     * @throws CCStorageException In case of any problems during the select procedure.
     */
    public Properties getLDAPConfigProperties() throws CCStorageException
    {
        // In bean mode the properties come from the bean common's configuration manager and the
        // configuration API is not used.
        if (isBeanMode())
        {
            return getBeanCommon().getCnSMgrLocal().retrieveConfigurationProperties("LDAPMapping.OSX");
        }
        return retrieveConfigurationProperties("LDAPMapping.OSX", getConfigurationApi());
    }

    public Properties getPtclLDAPConfigProperties() throws CCStorageException
    {
        if (isBeanMode())
        {
            // The protector variant differs only in bean mode, where it uses the protector
            // configuration manager; otherwise it takes the same path as getLDAPConfigProperties.
            return getBeanCommon().getPtclCnSMgrLocal().retrieveConfigurationProperties("LDAPMapping.OSX");
        }
        return retrieveConfigurationProperties("LDAPMapping.OSX", getConfigurationApi());
    }
}
