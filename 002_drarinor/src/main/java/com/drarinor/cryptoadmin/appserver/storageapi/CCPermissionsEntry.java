/*
 * Maps permission records to and from directory entries: one lazily created shared instance sets
 * the object class to "CCPermissions" and hands field mapping to the permissions table definition.
 * Reads build a PermissionsInfo from entry attributes through the inherited base setup, and writes
 * turn one into an attribute collection. Searches start under the permissions root derived from a
 * caller-supplied root DN.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Collection;

import javax.naming.directory.Attributes;

public class CCPermissionsEntry extends CCEntryDefinition
					implements Serializable {

	private static final CCUmiBase sm_umiBase =
		new CCUmiBase("005", "106");

	private static CCPermissionsEntry s_singleton = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static CCPermissionsEntry getInstance() {
		if (s_singleton == null)
			s_singleton = new CCPermissionsEntry();

		return s_singleton;
	}

	private CCPermissionsEntry() {
		super();
		m_ccObjectClass = "CCPermissions";
	}
	
	public CCTable getCCTable() {
		return CCPermissionsTables.getInstance();
	}
	
	public String getSearchingEntryDN(String rootDN)
	throws CCLDAPException {
		return CCEntryDefinition.getPermissionsRootDN(rootDN);
	}
	
	public InfoBase getInfoBase(Attributes attrs)
	throws CCLDAPException {
		try {
			PermissionsInfo rval = new PermissionsInfo();
			super.setBaseInfo(attrs, rval);
			return rval;
		} catch (Exception e) {
			throw new CCLDAPException(
				new CCUniqueMsgId(sm_umiBase, "0001"),
				"Error getting Permission info.",
				e
				);
		}
	}
	
	public Collection getEntryDataAttributes(Object obj)
		throws CCLDAPException {
		// The one-argument form treats the request as a new entry, not a modification.
		return getEntryDataAttributes(obj, false);
	}
	
	public Collection getEntryDataAttributes(Object obj, boolean modifying)
	throws CCLDAPException {

		// Rejects other record types before the base class maps fields through the permissions
		// table.
		if (!(obj instanceof PermissionsInfo))
			throw new CCLDAPException(
				new CCUniqueMsgId(sm_umiBase,"0002"),
				"Invalid object passed."
				);

		return super.getEntryDataAttributes(obj, getCCTable(), modifying);
	}


}
