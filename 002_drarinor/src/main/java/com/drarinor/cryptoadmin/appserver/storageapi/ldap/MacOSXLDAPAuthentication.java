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
 * This class is a client authentication module that looks up the user's
 * entry by user id or user name and authenticates with its DN.
 */
public class MacOSXLDAPAuthentication
    extends AbstractNativeLDAPAuthentication {

	private static final CCUmiBase sm_umiBase =
		new CCUmiBase ("017", "039");

	/**
	 * Constructor
	 * @param crDNFormat - DN format passed to the base class
	 * @param attrMap - user attribute mapping used to build the search filters
	 */
	public MacOSXLDAPAuthentication (String crDNFormat,
			LDAPUserAttributeMapping attrMap) {
		super (crDNFormat, attrMap);
	}

	/**
	 * @see com.drarinor.cryptoadmin.appserver.storageapi.ldap.AbstractNativeLDAPAuthentication#authenticate(com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCLDAPConnection, java.lang.String, byte[])
	 */
	public void authenticate (CCLDAPConnection connection,
			String authUser, byte[] passcode)
			throws CCLDAPAuthenticationRejectException,  NamingException {		
		
		String DN = "";
		// user_id
		DN = retrieveNativeUserId(connection, authUser);
		if (DN == null) {
			// user_name
			DN = retrieveNativeUserName(connection, authUser);
		}
		// Neither search found an entry, so the request is rejected before any bind is attempted.
		if (DN == null) {
			throw new CCLDAPAuthenticationRejectException (
					new CCUniqueMsgId (sm_umiBase, "001"),
					"User not found.");
		}
		// The base class authenticates with the full DN that was found.
		super.authenticate(DN, passcode);
	}

	/**
	 * authUser is escaped, so characters such as * or ( cannot change the filter: "a*" becomes
	 * "(<name attribute>=a\2a)".
	 */
	private String retrieveNativeUserName(CCLDAPConnection connection,
			String authUser)
			throws NamingException {

		// Search the entry
		String searchFilter =
			"("+getUserAttributeMapping().getUserNameAttributeName()
			+ "=" + escapeFilterValue(authUser) + ")";

		SearchControls searchCtls = new SearchControls();

		// Only the first matching entry is used.
		searchCtls.setCountLimit(1);
		searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);

		NamingEnumeration results =
				connection.search(connection.getBaseDN(), searchFilter, searchCtls);

		if (results.hasMore())
		{
			SearchResult sr = (SearchResult)results.next();
			// The result name is relative to the search base, so the base DN is appended to form
			// the full DN.
			return CCEntryManagement.concatDN(sr.getName(), connection.getBaseDN());
		}
		return null;
	}

	/**
	 * Same as retrieveNativeUserName, but matches on the user id attribute.
	 */
	private String retrieveNativeUserId(CCLDAPConnection connection,
			String authUser)
			throws NamingException {

		// Search the entry
		String searchFilter =
			"("+getUserAttributeMapping().getUserIdAttributeName()
			+ "=" + escapeFilterValue(authUser) + ")";

		SearchControls searchCtls = new SearchControls();

		searchCtls.setCountLimit(1);
		searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);

		NamingEnumeration results =
				connection.search(connection.getBaseDN(), searchFilter, searchCtls);

		if (results.hasMore())
		{
			SearchResult sr = (SearchResult)results.next();
			return CCEntryManagement.concatDN(sr.getName(), connection.getBaseDN());
		}
		return null;
	}

	/**
	 * Escapes the characters that have a special meaning in an LDAP search
	 * filter value.
	 */
	private static String escapeFilterValue(String value) {
		// Null in gives null out. Each character is handled once, so the backslashes inserted here
		// are not escaped again: "a(b)" becomes "a\28b\29".
		if (value == null)
			return null;
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\': escaped.append("\\5c"); break;
			case '*': escaped.append("\\2a"); break;
			case '(': escaped.append("\\28"); break;
			case ')': escaped.append("\\29"); break;
			case '\0': escaped.append("\\00"); break;
			default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

}
