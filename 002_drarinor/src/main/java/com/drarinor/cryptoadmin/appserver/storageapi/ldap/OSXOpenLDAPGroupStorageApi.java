package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDataStoreConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.ArrayList;
import java.util.Properties;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * For Mac OS X Open LDAP there is a difference between groups and users but the user id (uid) of
 * OS X is the same UID as the one used for the group member attribute.
 *
 * There for we need to implemented a specialised version for Groups.
 */
public class OSXOpenLDAPGroupStorageApi extends BaseLDAPGroupStorageApi
{
    /* -----------------------------------------------------------------------------------------------------*
     *                                          Definition of private attributes
     * -----------------------------------------------------------------------------------------------------*/
    /**
     * The micro identifier of the DrariNor application in this class.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "047");
    /* -----------------------------------------------------------------------------------------------------*
     *                                          Constructor of this class
     * -----------------------------------------------------------------------------------------------------*/
    /**
     * Default constructor.
     *
     * @param a_tBeanCommon     A common handler to have access to the Storage Manager Classes
     */
    public OSXOpenLDAPGroupStorageApi(CCBeanCommon a_tBeanCommon, String a_strAlias) throws CCStorageException
    {
        super(a_tBeanCommon, a_strAlias, "UserGroup");
    }
    /**
     * Default constructor.
     *
     * @param a_tBeanCommon     A common handler to have access to the Storage Manager Classes
     * @param a_bPtcl           True in case of using the protector ldap connection
     */
    public OSXOpenLDAPGroupStorageApi(CCBeanCommon a_tBeanCommon, String a_strAlias, boolean a_bPtcl) throws CCStorageException
    {
        super(a_tBeanCommon, a_strAlias, "UserGroup",a_bPtcl);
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

        if(isBeanMode())
        {
            return getBeanCommon().getCnSMgrLocal().retrieveConfigurationProperties("LDAPMapping.OSX");
        }
        return retrieveConfigurationProperties("LDAPMapping.OSX", getConfigurationApi());
    }
    public Properties getPtclLDAPConfigProperties() throws CCStorageException
    {

        if(isBeanMode())
        {
            return getBeanCommon().getPtclCnSMgrLocal().retrieveConfigurationProperties("LDAPMapping.OSX");
        }
        return retrieveConfigurationProperties("LDAPMapping.OSX", getConfigurationApi());
    }
    /**
     * Retrieve the User Group Names of the specified User.
     *
     * @param a_strUserUniqueId
     * @return the names of the groups the user is member of.
     * @throws CCStorageException in case of an unknown user or any other problems with the LDAP connection.
     */
    public String[] retrieveGroupsByUserId(String a_strUserUniqueId) throws CCStorageException
    {
        CCLDAPConnection m_tLdapConnection = null;
        String strBaseDN = "";

        String[] stringas_Groups = null;

        /**********************************************************************************/
        /* build the filter to look up the user in the LDAP Tree
         */
        String strClause1 = new StringBuffer().append("(objectclass=").append(getUserObjectClassName()).append(")").toString();
        String strClause2 = new StringBuffer().append("(").append(getUserUniqueIdAttributeName()).append("=").append(
                escapeFilterValue(a_strUserUniqueId)).append(")").toString();
        String strFilter = new StringBuffer().append("(&").append(strClause1).append(strClause2).append(")").toString();

        SearchControls tSearchControls = new SearchControls();

        tSearchControls.setCountLimit(1);
        tSearchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);

        try

        {
            m_tLdapConnection = getConnection();

            /******************************************************************************************/
            /* perform the lookup
             */
            NamingEnumeration<SearchResult> neUsers = null;

            SearchResult tSearchResult = null;

            try
            {
                strBaseDN = m_tLdapConnection.getServerBaseDN();
            }
            catch(NamingException NamEx)
            {
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,"027"), "Couldn't retrieve user with filter: " + strFilter, NamEx);
            }

            neUsers = (NamingEnumeration<SearchResult>) getCCEntryManagement().searchEntry(m_tLdapConnection,
                    strBaseDN, strFilter, tSearchControls);
           try
           {
               if (!neUsers.hasMore())
               {
                   throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, "024"), "User not found with filter: " + strFilter);
               }

               tSearchResult = neUsers.next();
               String strUsername = tSearchResult.getAttributes().get(getUserName()).get().toString();
               strClause1 = new StringBuffer().append("(objectclass=").append(getGroupObjectClassName()).append(")").toString();
               strClause2 = new StringBuffer().append("(").append(getUserGroupAttributeName()).append("=").append(escapeFilterValue(strUsername)).append(")").toString();
               strFilter = new StringBuffer().append("(&").append(strClause1).append(strClause2).append(")").toString();

               // now get the group names to which this user is member
               stringas_Groups = retrieveOSXGroups(strFilter, m_tLdapConnection);
           }
           catch (NamingException NamEx)
           {
               throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, "025"), "User not found with filter: " + strFilter);
           }
        }
        catch(CCLDAPConnectionException cEx)
        {
            throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase, "026"), "Error requesting the LDAP connection.", cEx);
        }
        catch(CCLDAPException CcEx)
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,"027"), "Couldn't retrieve user with filter: " + strFilter, CcEx);
        }
        finally
        {
            closeConnection(m_tLdapConnection);
        }

        return stringas_Groups;

    }
    /**
     * Retrieve the User Group IDs of the specified User.
     *
     * @param a_anUserUniqueId
     * @return the ids of the groups the user is member of.
     * @throws CCStorageException in case of an unknown user or any other problems with the LDAP connection.
     */
    public String[] retrieveGroupIdsByUserId(String a_anUserUniqueId) throws CCStorageException
    {
        CCLDAPConnection m_tLdapConnection = null;
        String strBaseDN = "";

        String[] stringas_Groups = null;

        /**********************************************************************************/
        /* build the filter to look up the user in the LDAP Tree
         */
        String strClause1 = new StringBuffer().append("(objectclass=").append(getUserObjectClassName()).append(")").toString();
        String strClause2 = new StringBuffer().append("(").append(getUserUniqueIdAttributeName()).append("=").append(
                escapeFilterValue(a_anUserUniqueId)).append(")").toString();
        String strFilter = new StringBuffer().append("(&").append(strClause1).append(strClause2).append(")").toString();

        SearchControls tSearchControls = new SearchControls();

        tSearchControls.setCountLimit(1);
        tSearchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);

        try

        {
            m_tLdapConnection = getConnection();

            /******************************************************************************************/
            /* perform the lookup
             */
            NamingEnumeration<SearchResult> neUsers = null;

            SearchResult tSearchResult = null;

            try
            {
                strBaseDN = m_tLdapConnection.getServerBaseDN();
            }
            catch(NamingException NamEx)
            {
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,"027"), "Couldn't retrieve user with filter: " + strFilter, NamEx);
            }

            neUsers = (NamingEnumeration<SearchResult>) getCCEntryManagement().searchEntry(m_tLdapConnection,
                    strBaseDN, strFilter, tSearchControls);
           try
           {
               if (!neUsers.hasMore())
               {
                   throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, "024"), "User not found with filter: " + strFilter);
               }

               tSearchResult = neUsers.next();
               String strUsername = tSearchResult.getAttributes().get(getUserName()).get().toString();
               strClause1 = new StringBuffer().append("(objectclass=").append(getGroupObjectClassName()).append(")").toString();
               strClause2 = new StringBuffer().append("(").append(getUserGroupAttributeName()).append("=").append(escapeFilterValue(strUsername)).append(")").toString();
               strFilter = new StringBuffer().append("(&").append(strClause1).append(strClause2).append(")").toString();

               // now get the group ids to which this user is member
               stringas_Groups = retrieveOSXGroupIds(strFilter, m_tLdapConnection);
           }
           catch (NamingException NamEx)
           {
               throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, "025"), "User not found with filter: " + strFilter);
           }
        }
        catch(CCLDAPConnectionException cEx)
        {
            throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase, "026"), "Error requesting the LDAP connection.", cEx);
        }
        catch(CCLDAPException CcEx)
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,"027"), "Couldn't retrieve user with filter: " + strFilter, CcEx);
        }
        finally
        {
            closeConnection(m_tLdapConnection);
        }

        return stringas_Groups;

    }
    /**
     * Retrieve the User Groups of the specified User for OSX
     *
     * @param a_strFilter the group search filter
     * @return the names of the found groups.
     * @throws CCStorageException in case of any problems with the LDAP connection.
     */
    private String[] retrieveOSXGroups(String a_strFilter, CCLDAPConnection a_tLdapConnection) throws CCStorageException
    {

        ArrayList      vstrGroups         = new ArrayList();
        String         strGroupName       = null;
        NamingEnumeration<SearchResult>        neGroups           = null;
        SearchResult   tSearchResult      = null;

        /******************************************************************************************/
        /* perform the lookup
         */
        SearchControls tSearchControls  = new SearchControls();
        tSearchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        String strBaseDN = "";

        try
        {
            strBaseDN = a_tLdapConnection.getServerBaseDN();
        }
        catch(NamingException NamEx)
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,"027"), "Couldn't retrieve groups with filter: " + a_strFilter, NamEx);
        }
        try
        {
            neGroups = (NamingEnumeration<SearchResult>) getCCEntryManagement().searchEntry(a_tLdapConnection,
            strBaseDN,
            a_strFilter,
            tSearchControls);

            try
            {

                while(neGroups.hasMore())
                {
                    tSearchResult = neGroups.next();

                    strGroupName  = "";

                    try
                    {
                      strGroupName  = tSearchResult.getAttributes().get(getGroupAttributeName()).get().toString();
                    }
                    catch(Exception a_tEx)
                    {
                      // groups without the name attribute are skipped
                      continue;
                    }
                    vstrGroups.add(strGroupName);

                }
            }
            catch (NamingException NamEx)
            {
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,"027"), "Couldn't retrieve groups with filter: " + a_strFilter, NamEx);
            }


        }
        catch(CCLDAPConnectionException cEx)
        {
            throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase, "026"), "Error requesting the LDAP connection.", cEx);
        }
        catch(CCLDAPException CcEx)
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,"027"), "Couldn't retrieve user with filter: " + a_strFilter, CcEx);
        }

        return (String[]) vstrGroups.toArray(new String[vstrGroups.size()]);

    }
    /**
     * Retrieve the User Group ids of the specified User for OSX
     *
     * @param a_strFilter the group search filter
     * @return the ids of the found groups.
     * @throws CCStorageException in case of any problems with the LDAP connection.
     */
    private String[] retrieveOSXGroupIds(String a_strFilter, CCLDAPConnection a_tLdapConnection) throws CCStorageException
    {

        ArrayList      vstrGroupIds        = new ArrayList();
        String         strGroupIdName      = null;
        NamingEnumeration<SearchResult>        neGroups            = null;
        SearchResult   tSearchResult       = null;

        /******************************************************************************************/
        /* perform the lookup
         */
        SearchControls tSearchControls  = new SearchControls();
        tSearchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        String strBaseDN = "";

        try
        {
            strBaseDN = a_tLdapConnection.getServerBaseDN();
        }
        catch(NamingException NamEx)
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,"027"), "Couldn't retrieve group ids with filter: " + a_strFilter, NamEx);
        }

        try
        {
            neGroups = (NamingEnumeration<SearchResult>) getCCEntryManagement().searchEntry(a_tLdapConnection,
            strBaseDN,
            a_strFilter,
            tSearchControls);

            try
            {

                while(neGroups.hasMore())
                {
                    tSearchResult = neGroups.next();

                    strGroupIdName  = "";

                    try
                    {
                      strGroupIdName  = tSearchResult.getAttributes().get(getGroupUniqueIdAttributeName()).get().toString();
                    }
                    catch(Exception a_tEx)
                    {
                      // groups without the id attribute are skipped
                      continue;
                    }
                    vstrGroupIds.add(strGroupIdName);

                }
            }
            catch (NamingException NamEx)
            {
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,"027"), "Couldn't retrieve group ids with filter: " + a_strFilter, NamEx);
            }


        }
        catch(CCLDAPConnectionException cEx)
        {
            throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase, "026"), "Error requesting the LDAP connection.", cEx);
        }
        catch(CCLDAPException CcEx)
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,"027"), "Couldn't retrieve user with filter: " + a_strFilter, CcEx);
        }

        return (String[]) vstrGroupIds.toArray(new String[vstrGroupIds.size()]);

    }
    /**
     * Escapes the characters that have a special meaning in an LDAP search filter value.
     *
     * @param a_strValue The raw value
     * @return The escaped value, or null for a null value
     */
    private static String escapeFilterValue(String a_strValue)
    {
        if (a_strValue == null)
        {
            return null;
        }

        StringBuffer sbEscaped = new StringBuffer();

        for (int i = 0; i < a_strValue.length(); i++)
        {
            char c = a_strValue.charAt(i);

            switch (c)
            {
                case '\\':
                    sbEscaped.append("\\5c");
                    break;
                case '*':
                    sbEscaped.append("\\2a");
                    break;
                case '(':
                    sbEscaped.append("\\28");
                    break;
                case ')':
                    sbEscaped.append("\\29");
                    break;
                case '\u0000':
                    sbEscaped.append("\\00");
                    break;
                default:
                    sbEscaped.append(c);
            }
        }

        return sbEscaped.toString();
    }
    public void createTable() throws CCStorageException 
    {}
    public void deleteTable() throws CCStorageException
    {}
}
