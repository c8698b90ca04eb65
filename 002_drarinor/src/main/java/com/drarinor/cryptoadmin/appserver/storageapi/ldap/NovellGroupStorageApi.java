/*
 * Group storage for the Novell LDAP mapping, built on BaseLDAPGroupStorageApi with the entry type
 * fixed to "UserGroup". Both property getters load "LDAPMapping.NOVELL", through the bean's
 * configuration managers in bean mode or through the base class's configuration API otherwise.
 * retrieveGroupsByUserId finds the user entry that matches both the object class and the escaped
 * unique id. retrieveGroups then turns each value of that user's group attribute into a group
 * display name through retrieveGroup. Each lookup gets its own connection and releases it in a
 * finally block, and table creation and deletion do nothing.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDataStoreConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPStorageException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.ArrayList;
import java.util.Properties;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class NovellGroupStorageApi extends BaseLDAPGroupStorageApi {
	private static final CCUmiBase sm_umiBase =
		new CCUmiBase ("017","050");

	/**
	 * Constructor.
	 * 
	 * @param beanCommon
	 * @param viewId
	 * @throws CCStorageException
	 */
	public NovellGroupStorageApi (CCBeanCommon beanCommon, String viewId)
		throws CCStorageException {
		super (beanCommon, viewId, "UserGroup");
	}

	/**
	 * Constructor.
	 * 
	 * @param beanCommon
	 * @param viewId
	 * @param producerMode
	 * @throws CCStorageException
	 */
	public NovellGroupStorageApi (CCBeanCommon beanCommon, String viewId,
		boolean producerMode)
		throws CCStorageException {
		super (beanCommon, viewId, "UserGroup", producerMode);
	}
	
	public Properties getLDAPConfigProperties () throws CCStorageException {
		// Bean mode reads through the local configuration manager from CCBeanCommon; otherwise the
		// base class reads the properties with its configuration API.
		if (super.isBeanMode ()) {
			return getBeanCommon().getCnSMgrLocal()
				.retrieveConfigurationProperties ("LDAPMapping.NOVELL");
		} else {
			return super.retrieveConfigurationProperties("LDAPMapping.NOVELL",
				super.getConfigurationApi());
		}
	}
	public Properties getPtclLDAPConfigProperties () throws CCStorageException {
		// Same key as getLDAPConfigProperties, but bean mode reads through getPtclCnSMgrLocal
		// instead.
		if (super.isBeanMode ()) {
			return getBeanCommon().getPtclCnSMgrLocal()
				.retrieveConfigurationProperties ("LDAPMapping.NOVELL");
		} else {
			return super.retrieveConfigurationProperties("LDAPMapping.NOVELL",
				super.getConfigurationApi());
		}
	}
	
	/**
	 * Retrieves the display names of the groups of the user having the
	 * given unique id.
	 * @param uniqueId the unique id associated to the user being searched.
	 *
	 * @return the display names of the user's groups.
	 * @throws CCStorageException
	 */
	public String[] retrieveGroupsByUserId (String uniqueId) throws CCStorageException {
		CCLDAPConnection conn = null;
		String[] result = null;

		String objectFilter = "(objectclass=" + getUserObjectClassName () + ")";		
		String uniqueIdFilter = "(" + getUserUniqueIdAttributeName () 
			+ "=" + escapeFilterValue (uniqueId) + ")";
		// Both conditions must hold. For example, object class person, id attribute uid and id
		// "a*b" give (&(objectclass=person)(uid=a\2ab)).
		String searchFilter = "(&" + objectFilter + uniqueIdFilter + ")";

		SearchControls searchCtls = new SearchControls ();
		// Only the first match is used, so the server is asked for at most one entry from the
		// whole subtree.
		searchCtls.setCountLimit (1);
		searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);

		try {
			conn = getConnection ();
			String serverBaseDN = "";
			// If the server base DN cannot be read, the exception is ignored and the search runs
			// with serverBaseDN left at its initial value.
			try {
				serverBaseDN = conn.getServerBaseDN ();
			} catch (NamingException ne) {
				// incase getServerBaseDN thows an exception ignore
				// then search from root
			}
			NamingEnumeration enums = getCCEntryManagement ().searchEntry (
				conn, serverBaseDN, searchFilter, searchCtls);
				
			try {
				// No match becomes CCNotInDatabaseException. A NamingException while reading the
				// result is reported the same way under a different message id.
				if (!enums.hasMore ())
					throw new CCNotInDatabaseException (
						new CCUniqueMsgId (sm_umiBase, "024"),
							"User not found with filter: " + searchFilter);
				// A user entry without the group attribute gives null here, which retrieveGroups
				// turns into an empty array.
				result = retrieveGroups (((SearchResult)enums.next ()).getAttributes (
					).get (getUserGroupAttributeName ()));
			} catch (NamingException e) {
				throw new CCNotInDatabaseException (
					new CCUniqueMsgId (sm_umiBase, "025"),
						"User not found with filter: " + searchFilter);
			}
		} catch (CCLDAPConnectionException e) { 
			// Connection failures are rewrapped as CCDataStoreConnectionException so callers can
			// tell them apart from other LDAP errors, which become CCStorageException.
			throw new CCDataStoreConnectionException (
				new CCUniqueMsgId (sm_umiBase, "026"),
					"Error requesting the LDAP connection.", e);
		} catch (CCLDAPException e) {
			throw new CCStorageException (
				new CCUniqueMsgId (sm_umiBase, "027"),
					"Couldn't retrieve user with filter: " + searchFilter, e);
		} finally {
			// Runs on every exit path; conn is still null here if getConnection threw.
			closeConnection (conn);
		}
		return result;
	}
	
	private String[] retrieveGroups(Attribute gropus) 
		throws CCStorageException {
		// A missing group attribute means the user has no groups, not an error.
		if (gropus == null) return new String[0];
		ArrayList grpArray = new ArrayList ();
		try {
			NamingEnumeration namingEnum = gropus.getAll ();
			try {
				// Each attribute value is looked up with retrieveGroup and replaced by that
				// group's display name, in the order the values are enumerated.
				while (namingEnum.hasMore ()) 
					grpArray.add (retrieveGroup (
						(String)namingEnum.next ()).getGroupDisplayName ());
			} catch (NamingException e) {;}
		} catch (Exception e) {
			// A NamingException while enumerating ends the loop and keeps the names gathered so
			// far. Any other failure, such as one from retrieveGroup, is wrapped as
			// CCLDAPStorageException.
			throw new CCLDAPStorageException (
				new CCUniqueMsgId (sm_umiBase, "004"),
					"Error retrieving Groups.", e);
		}
		return (String[])grpArray.toArray (new String [grpArray.size ()]);		
	}

	/**
	 * Escapes the characters that have a special meaning in an LDAP search
	 * filter value.
	 */
	private static String escapeFilterValue (String value) {
		// A null value passes through, so string concatenation puts "null" into the filter text.
		if (value == null)
			return null;
		StringBuffer escaped = new StringBuffer ();
		for (int i = 0; i < value.length (); i++) {
			char c = value.charAt (i);
			// Each filter-special character becomes a backslash plus its two-digit hex code, so
			// "a(b" becomes "a\28b" and the value is matched literally rather than read as filter
			// syntax.
			switch (c) {
			case '\\': escaped.append ("\\5c"); break;
			case '*': escaped.append ("\\2a"); break;
			case '(': escaped.append ("\\28"); break;
			case ')': escaped.append ("\\29"); break;
			case '\0': escaped.append ("\\00"); break;
			default: escaped.append (c);
			}
		}
		return escaped.toString ();
	}

	/**
	 * This access type is Not Supported by the LDAP storage.
	 */
	public void createTable () throws CCStorageException {}

	/**
	 * This access type is Not Supported by the LDAP storage.
	 */
	public void deleteTable () throws CCStorageException {}

}
