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
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class OpenLDAPGroupStorageApi extends com.drarinor.cryptoadmin.appserver.storageapi.ldap.BaseLDAPGroupStorageApi
{

	private final static CCUmiBase sm_umiBase = new CCUmiBase("017", "048");

	public OpenLDAPGroupStorageApi(CCBeanCommon p_beanCommon, String p_properKey)
		throws CCStorageException
	{
		super(p_beanCommon, p_properKey, "UserGroup");
	}

	public OpenLDAPGroupStorageApi(CCBeanCommon p_beanCommon, String p_properKey, boolean p_reConnect)
		throws CCStorageException
	{
		super(p_beanCommon, p_properKey, "UserGroup", p_reConnect);
	}

	/**
	 * Returns the LDAP configuration properties.
	 * 
	 * @return The LDAP configuration properties.
	 * 
	 * @throws CCStorageException
	 *             If the configuration properties cannot be obtained.
	 */
	public Properties getLDAPConfigProperties()
		throws CCStorageException
	{
		Properties l_properties = null;
		if (super.isBeanMode()) {
			l_properties = super.getBeanCommon().getCnSMgrLocal()
				.retrieveConfigurationProperties("LDAPMapping.OPENLDAP");
		} else {
			l_properties = super.retrieveConfigurationProperties(
				"LDAPMapping.OPENLDAP", super.getConfigurationApi());
		}
		return l_properties;
	}

	/**
	 * Returns the LDAP configuration properties.
	 *
	 * @return The LDAP configuration properties.
	 *
	 * @throws  CCStorageException    If the configuration properties cannot be obtained.
	 */
	public Properties getPtclLDAPConfigProperties()
		throws CCStorageException
	{
		Properties l_properties = null;
		if (super.isBeanMode()) {
			l_properties = super.getBeanCommon().getPtclCnSMgrLocal().retrieveConfigurationProperties("LDAPMapping.OPENLDAP");
		} else {
			l_properties = super.retrieveConfigurationProperties("LDAPMapping.OPENLDAP", super.getConfigurationApi());
		}
		return l_properties;
	}

	public String[] retrieveGroupsByUserId(String p_userId)
		throws CCStorageException
	{
		CCLDAPConnection l_ldapConn = null;
		String[] l_groupNames = null;
		NamingEnumeration l_enum = null;
		StringBuffer l_filter = new StringBuffer("(objectclass=");
		l_filter.append(getUserObjectClassName());
		l_filter.append(")");
		StringBuffer l_userFilter = new StringBuffer("(");
		l_userFilter.append(getUserUniqueIdAttributeName());
		l_userFilter.append("=");
		l_userFilter.append(escapeFilterValue(p_userId));
		l_userFilter.append(")");
		l_filter.insert(0, "&");
		l_filter.append(l_userFilter);
		l_filter.insert(0, "(");
		l_filter.append(")");
		SearchControls l_controls = new SearchControls();
		l_controls.setCountLimit(1);
		l_controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		try {
			l_ldapConn = this.getConnection();
			String l_baseDN = "";
			try {
				l_baseDN = l_ldapConn.getServerBaseDN();
			} catch (NamingException ex) {
				throw new CCStorageException(new CCUniqueMsgId(
					OpenLDAPGroupStorageApi.sm_umiBase, "027"),
					"Couldn't retrieve user with filter: " + l_filter, ex);
			}
			l_enum = this.getCCEntryManagement().searchEntry(l_ldapConn, l_baseDN,	l_filter.toString(), l_controls);
			try {
				if (!l_enum.hasMore()) {
					throw new CCNotInDatabaseException(new CCUniqueMsgId(
						sm_umiBase, "024"), "User not found with filter: "
						+ l_filter.toString());
				}
				SearchResult l_searchResult = (SearchResult) l_enum.next();
				Attributes l_attrs = l_searchResult.getAttributes();
				String l_userName = l_attrs.get(super.getUserName()).get()
					.toString();
				l_filter = new StringBuffer("(objectclass=");
				l_filter.append(this.getGroupObjectClassName());
				l_filter.append(")");
				l_filter.insert(0, "&");
				StringBuffer l_groupFilter = new StringBuffer("(");
				l_groupFilter.append(getUserGroupAttributeName());
				l_groupFilter.append("=");
				l_groupFilter.append(escapeFilterValue(l_userName));
				l_groupFilter.append(")");
				l_filter.append(l_groupFilter);
				l_filter.insert(0, "(");
				l_filter.append(")");
				l_groupNames = this.retrieveGroups(l_filter.toString(), l_ldapConn);
			} catch (NamingException ex) {
				throw new CCNotInDatabaseException(new CCUniqueMsgId(
					sm_umiBase, "025"), "User not found with filter: "
					+ l_filter.toString());
			}
		} catch (CCLDAPConnectionException ex) {
			throw new CCDataStoreConnectionException(new CCUniqueMsgId(
					OpenLDAPGroupStorageApi.sm_umiBase, "026"),
					"Error requesting the LDAP connection.", ex);
		} catch (CCLDAPException ex) {
			throw new CCStorageException(new CCUniqueMsgId(
					OpenLDAPGroupStorageApi.sm_umiBase, "027"),
					"Couldn't retrieve user with filter: "
					+ l_filter.toString(), ex);
		} finally {
			this.closeConnection(l_ldapConn);
		}
		return l_groupNames;
	}

	public String[] retrieveGroupIdsByUserId(String p_userId)
		throws CCStorageException
	{
		CCLDAPConnection l_ldapConn = null;
		String[] l_groupIds = null;
		NamingEnumeration l_enum = null;
		StringBuffer l_filter = new StringBuffer("(objectclass=");
		l_filter.append(getUserObjectClassName());
		l_filter.append(")");
		StringBuffer l_userFilter = new StringBuffer("(");
		l_userFilter.append(getUserUniqueIdAttributeName());
		l_userFilter.append("=");
		l_userFilter.append(escapeFilterValue(p_userId));
		l_userFilter.append(")");
		l_filter.insert(0, "&");
		l_filter.append(l_userFilter);
		l_filter.insert(0, "(");
		l_filter.append(")");
		SearchControls l_controls = new SearchControls();
		l_controls.setCountLimit(1);
		l_controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		try {
			l_ldapConn = this.getConnection();
			String l_baseDN = "";
			try {
				l_baseDN = l_ldapConn.getServerBaseDN();
			} catch (NamingException ex) {
				throw new CCStorageException(new CCUniqueMsgId(
					OpenLDAPGroupStorageApi.sm_umiBase, "027"),
					"Couldn't retrieve user with filter: " + l_filter, ex);
			}
			l_enum = this.getCCEntryManagement().searchEntry(l_ldapConn,
				l_baseDN, l_filter.toString(), l_controls);
			try {
				if (!l_enum.hasMore()) {
					throw new CCNotInDatabaseException(new CCUniqueMsgId(
						sm_umiBase, "024"), "User not found with filter: "
						+ l_filter.toString());
				}
				SearchResult l_searchResult = (SearchResult) l_enum.next();
				Attributes l_attrs = l_searchResult.getAttributes();
				String l_userName = l_attrs.get(super.getUserName()).get()
					.toString();
				l_filter = new StringBuffer("(objectclass=");
				l_filter.append(this.getGroupObjectClassName());
				l_filter.append(")");
				l_filter.insert(0, "&");
				StringBuffer l_groupFilter = new StringBuffer("(");
				l_groupFilter.append(getUserGroupAttributeName());
				l_groupFilter.append("=");
				l_groupFilter.append(escapeFilterValue(l_userName));
				l_groupFilter.append(")");
				l_filter.append(l_groupFilter);
				l_filter.insert(0, "(");
				l_filter.append(")");
				l_groupIds = this.retrieveGroupIds(l_filter.toString(), l_ldapConn);
			} catch (NamingException ex) {
				throw new CCNotInDatabaseException(new CCUniqueMsgId(
					sm_umiBase, "025"), "User not found with filter: "
					+ l_filter.toString());
			}
		} catch (CCLDAPConnectionException ex) {
			throw new CCDataStoreConnectionException(new CCUniqueMsgId(
					OpenLDAPGroupStorageApi.sm_umiBase, "026"),
					"Error requesting the LDAP connection.", ex);
		} catch (CCLDAPException ex) {
			throw new CCStorageException(new CCUniqueMsgId(
					OpenLDAPGroupStorageApi.sm_umiBase, "027"),
					"Couldn't retrieve user with filter: "
					+ l_filter.toString(), ex);
		} finally {
			this.closeConnection(l_ldapConn);
		}
		return l_groupIds;
	}

	private String[] retrieveGroups(String p_filter, CCLDAPConnection p_ldapConn)
		throws CCStorageException
	{
		ArrayList l_groups = new ArrayList();
		NamingEnumeration l_enum = null;
		SearchControls l_controls = new SearchControls();
		l_controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		try {
			String l_baseDN = "";
			try {
				l_baseDN = p_ldapConn.getServerBaseDN();
			} catch (NamingException ex) {
				throw new CCStorageException(new CCUniqueMsgId(
					OpenLDAPGroupStorageApi.sm_umiBase, "027"),
					"Couldn't retrieve user with filter: " + p_filter, ex);
			}
			l_enum = this.getCCEntryManagement().searchEntry(p_ldapConn,
				l_baseDN, p_filter, l_controls);
			try {
				while (l_enum.hasMore()) {
					SearchResult l_searchResult = (SearchResult) l_enum.next();
					String l_groupName = "";
					try {
						l_groupName = l_searchResult.getAttributes().get(
							super.getGroupAttributeName()).get().toString();
					} catch (Exception ex2) {
						continue;
					}
					l_groups.add(l_groupName);
				}
			} catch (NamingException ex) {
				throw new CCStorageException(new CCUniqueMsgId(
					OpenLDAPGroupStorageApi.sm_umiBase, "027"),
					"Couldn't retrieve user with filter: " + p_filter, ex);
			}
		} catch (CCLDAPConnectionException ex) {
			throw new CCDataStoreConnectionException(new CCUniqueMsgId(
					OpenLDAPGroupStorageApi.sm_umiBase, "026"),
					"Error requesting the LDAP connection.", ex);
		} catch (CCLDAPException ex) {
			throw new CCStorageException(new CCUniqueMsgId(
					OpenLDAPGroupStorageApi.sm_umiBase, "027"),
					"Couldn't retrieve user with filter: " + p_filter, ex);
		}
		return (String[]) l_groups.toArray(new String[l_groups.size()]);
	}

	private String[] retrieveGroupIds(String p_filter, CCLDAPConnection p_ldapConn)
		throws CCStorageException
	{
		ArrayList l_groupIds = new ArrayList();
		NamingEnumeration l_enum = null;
		SearchControls l_controls = new SearchControls();
		l_controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		try {
			String l_baseDN = "";
			try {
				l_baseDN = p_ldapConn.getServerBaseDN();
			} catch (NamingException ex) {
				throw new CCStorageException(new CCUniqueMsgId(
					OpenLDAPGroupStorageApi.sm_umiBase, "027"),
					"Couldn't retrieve user with filter: " + p_filter, ex);
			}
			l_enum = this.getCCEntryManagement().searchEntry(p_ldapConn,
				l_baseDN, p_filter, l_controls);
			try {
				while (l_enum.hasMore()) {
					SearchResult l_searchResult = (SearchResult) l_enum.next();
					String l_groupId = "";
					try {
						l_groupId = l_searchResult.getAttributes().get(
							super.getGroupUniqueIdAttributeName()).get().toString();
					} catch (Exception ex2) {
						continue;
					}
					l_groupIds.add(l_groupId);
				}
			} catch (NamingException ex) {
				throw new CCStorageException(new CCUniqueMsgId(
					OpenLDAPGroupStorageApi.sm_umiBase, "027"),
					"Couldn't retrieve user with filter: " + p_filter, ex);
			}
		} catch (CCLDAPConnectionException ex) {
			throw new CCDataStoreConnectionException(new CCUniqueMsgId(
					OpenLDAPGroupStorageApi.sm_umiBase, "026"),
					"Error requesting the LDAP connection.", ex);
		} catch (CCLDAPException ex) {
			throw new CCStorageException(new CCUniqueMsgId(
					OpenLDAPGroupStorageApi.sm_umiBase, "027"),
					"Couldn't retrieve user with filter: " + p_filter, ex);
		}
		
		return (String[]) l_groupIds.toArray(new String[l_groupIds.size()]);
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

	public void createTable()
		throws CCStorageException
	{
	}

	public void deleteTable()
		throws CCStorageException
	{
	}
}
