package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPUserAttributeMapping;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPAuthenticationRejectException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class WindowsLDAPAuthentication extends AbstractNativeLDAPAuthentication
{

	private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "038");
	private static final String WINDOWS_NATIVE_USER_NAME_ATTRIBUTE = "userPrincipalName";

	public WindowsLDAPAuthentication(final String p_authMode, 
			final LDAPUserAttributeMapping p_userAttrMapping)
	{
		super(p_authMode, p_userAttrMapping);
	}

	public void authenticate(CCLDAPConnection p_conn,
			final String p_userName,
			final byte[] p_password)
			throws CCLDAPAuthenticationRejectException, NamingException
	{
		String l_nativeUserName = WindowsLDAPAuthentication.this.retrieveNativeUserName(
			p_conn, p_userName);
		if (l_nativeUserName == null) {
			throw new CCLDAPAuthenticationRejectException(new CCUniqueMsgId(sm_umiBase, "001"), "User not found.");
		}
		super.authenticate(l_nativeUserName, p_password);
	}

	private String retrieveNativeUserName(CCLDAPConnection p_conn, String p_userName)
		throws NamingException
	{
		StringBuffer l_filter = new StringBuffer("(");
		l_filter.append(getUserAttributeMapping().getUserNameAttributeName());
		l_filter.append("=");
		l_filter.append(escapeFilterValue(p_userName));
		l_filter.append(")");

		SearchControls l_searchControls = new SearchControls();
		l_searchControls.setCountLimit(1);
		l_searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);

		NamingEnumeration l_namingEnum = p_conn.search(p_conn.getBaseDN(), l_filter.toString(), l_searchControls);
		try {
		if (l_namingEnum.hasMore()) {
			SearchResult l_result = (SearchResult) l_namingEnum.next();
			Attributes l_attrs = l_result.getAttributes();
			Attribute l_nativeUserNameAttr = l_attrs.get(WindowsLDAPAuthentication.WINDOWS_NATIVE_USER_NAME_ATTRIBUTE);
			if(l_nativeUserNameAttr != null) 
				return (String)l_nativeUserNameAttr.get();
		}
		return null;
		} finally {
			l_namingEnum.close();
		}
	}

	/**
	 * Escapes the characters that have a special meaning in an LDAP search filter value.
	 */
	private static String escapeFilterValue(String p_value)
	{
		if (p_value == null) {
			return null;
		}
		StringBuffer l_escaped = new StringBuffer();
		for (int i = 0; i < p_value.length(); i++) {
			char l_char = p_value.charAt(i);
			switch (l_char) {
				case '\\':
					l_escaped.append("\\5c");
					break;
				case '*':
					l_escaped.append("\\2a");
					break;
				case '(':
					l_escaped.append("\\28");
					break;
				case ')':
					l_escaped.append("\\29");
					break;
				case '\u0000':
					l_escaped.append("\\00");
					break;
				default:
					l_escaped.append(l_char);
			}
		}
		return l_escaped.toString();
	}

}
