/*
 * Converts directory attributes into UserInfo objects for a mapping configured under the
 * "LDAPMapping.OPENLDAP" key. In bean mode that configuration comes from the bean's configuration
 * manager, and otherwise from the configuration API. convertCCUser lets BaseLDAPMapping build the
 * user, then adds group names and group identifiers from the group API and user properties from
 * the properties API, each only when that API is present.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserPropertiesInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageBase;

import java.util.Properties;

import javax.naming.directory.Attributes;

public class OpenLDAPLDAPMapping extends BaseLDAPMapping
{
	public OpenLDAPLDAPMapping(StorageBase p_storageApiObj)
		throws CCStorageException
	{
		super(p_storageApiObj);
	}

	public OpenLDAPLDAPMapping(StorageBase p_storageApiObj, boolean p_reConnect)
		throws CCStorageException
	{
		super(p_storageApiObj, p_reConnect);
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
		// Both branches read the same key and differ only in their source, so a change to the key
		// must be made in both.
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
			// This differs from getLDAPConfigProperties only in bean mode, where it asks the Ptcl
			// configuration manager; the non-bean path is identical.
			l_properties = super.getBeanCommon().getPtclCnSMgrLocal().retrieveConfigurationProperties("LDAPMapping.OPENLDAP");
		} else {
			l_properties = super.retrieveConfigurationProperties("LDAPMapping.OPENLDAP", super.getConfigurationApi());
		}
		return l_properties;
	}

	public UserInfo convertCCUser(Attributes p_attributes, CCLDAPConnection p_connection)
		throws CCStorageException
	{
		// The two-argument form always passes true, so the group lookups run whenever a group API
		// is set.
		return this.convertCCUser(p_attributes, p_connection, true);
	}

	public UserInfo convertCCUser(Attributes p_attributes, CCLDAPConnection p_connection,
			boolean p_findObjects)
				throws CCStorageException
	{
		UserInfo l_user = super.convertCCUser(p_attributes, p_connection, p_findObjects);
		// When p_findObjects is false, the group lookups are skipped but user properties below are
		// still loaded. Names and identifiers come from two separate group API calls, each keyed
		// by the user id that the base conversion set, and a CCStorageException from either
		// propagates.
		if (p_findObjects && this.getGroupApi() != null) {
			l_user.setGroupNames(this.getGroupApi().retrieveGroupsByUserId(l_user.getUserId()));
			l_user.setGroupIdentifiers(this.getGroupApi().retrieveGroupIdsByUserId(l_user.getUserId()));
		}

		// Set user properties
		if (getUserPropertiesApi() != null) {
			try {
				l_user.setUserProperties(getUserPropertiesApi().retrieveUserPropertiesByUserId(l_user.getUserId()));
			} catch (CCStorageException cce) {
				UserPropertiesInfo l_uInfo = new UserPropertiesInfo(UserPropertiesInfo.setNotPresentValues());
				l_user.setUserProperties(l_uInfo);
			}
		}
		return l_user;
	}
}
