package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPUserAttributeMapping;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPAuthenticationRejectException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Novell implementation of the LDAP authentication procedure.
 *
 * Because to Novell AS the user will be context and argument depending a more complicated procedure is need.
 */
public class NovellLDAPAuthentication extends AbstractNativeLDAPAuthentication
{
    private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "055");

    /* -----------------------------------------------------------------------------------------------------*
     *                             Ctor'ors
     * -----------------------------------------------------------------------------------------------------*/
    /**
     * Ctor'or without specified BaseDN. It uses the BaseDN that is specified in the Abstract Base Class.
     *
     * @param a_AuthenticatorType         The preferred Authenticator Type. (This reflects the type how to map the user in the LDAP AS).
     * @param a_tLDAPUserAttributeMapping The attribute symbolic names that are mapped of the user
     */
    public NovellLDAPAuthentication(String a_AuthenticatorType,
                                    LDAPUserAttributeMapping a_tLDAPUserAttributeMapping)
    {
        super(a_AuthenticatorType, a_tLDAPUserAttributeMapping);
    }

    /**
     * Here we need the context information of the user for right LDAP user bind.
     *
     * The bind on the LDAP AS itself is done in the super class.
     *
     * @param a_tLDAPConnection  The LDAP connection to use
     * @param a_strUserToBind    the user to bind with the LDAP directory
     * @param a_baUserPassword   the user's password
     * @throws CCLDAPAuthenticationRejectException if the user could not be found or the bind is rejected
     * @throws NamingException in case of problems with the LDAP search
     */
    public void authenticate(CCLDAPConnection a_tLDAPConnection,
                             String a_strUserToBind,
                             byte[] a_baUserPassword)
            throws CCLDAPAuthenticationRejectException, NamingException
    {
        // retrieve the user DN
        String strUserDN = "";
        strUserDN = retrieveNativeUserName(a_tLDAPConnection, a_strUserToBind);

        if (strUserDN == null)
        {
            throw new CCLDAPAuthenticationRejectException(new CCUniqueMsgId(sm_umiBase, "001"), "User not found.");
        }

        // executing the bind on the directory
        super.authenticate(strUserDN, a_baUserPassword);
    }

    /**
     * Scanning for a user in the LDAP at the BaseDN as well in the sub objects.
     *
     * @param a_tLDAPConnection     The LDAP connection
     * @param a_straUserName        The user name
     * @return                      The found LDAP DN of the user in case of no found user is returned null.
     * @throws NamingException
     */
    private String retrieveNativeUserName(CCLDAPConnection a_tLDAPConnection, String a_straUserName)
            throws NamingException
    {
        NamingEnumeration<SearchResult>  tneSearch = null;
        StringBuffer     sbbuffer           = new StringBuffer();
        SearchControls   tSearchControls    = new SearchControls();
        String           strFilter          = "";

        // build the condition for searching the User Name
        sbbuffer.append("(").append(getUserAttributeMapping().getUserNameAttributeName()).append("=").append(
                escapeFilterValue(a_straUserName)).append(")");
        strFilter = sbbuffer.toString();

        // configurate the search
        tSearchControls.setCountLimit(1);
        tSearchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);

        tneSearch = a_tLDAPConnection.search(a_tLDAPConnection.getBaseDN(), strFilter, tSearchControls);

        if (tneSearch.hasMore())
        {
            String strUserDN = tneSearch.next().getName();

            strUserDN = CCEntryManagement.concatDN(strUserDN, a_tLDAPConnection.getBaseDN());

            return strUserDN;
        }
        else
        {
            return null;
        }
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

}
