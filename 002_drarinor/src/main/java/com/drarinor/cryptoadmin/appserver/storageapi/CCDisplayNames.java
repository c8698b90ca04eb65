package com.drarinor.cryptoadmin.appserver.storageapi;

import java.util.Hashtable;

/**
 * Shared static map from LDAP attribute names to display names. An unknown name returns null.
 */
public class CCDisplayNames {
	/**
	 *
	 * This table stores mappings for LDAP object references and
	 * their human-readable names.
	 *
	**/

	private static final Hashtable NAMES = new Hashtable();
	static {
		NAMES.put("cn", "Common Name");
		NAMES.put("l",  "Location");
	}

	public Hashtable getHashtable() {
		return NAMES;
	}

	public static String getDisplayName(String name) {
		return (String) NAMES.get(name);
	}

	/**
	 * Changes the shared table for every caller. Hashtable rejects a null name or display name.
	 */
	public static void setDisplayName(String name, String displayName) {
		NAMES.put(name, displayName);
	}
}
