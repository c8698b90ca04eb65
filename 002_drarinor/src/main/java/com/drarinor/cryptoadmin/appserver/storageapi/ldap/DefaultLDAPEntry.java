package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.utilities.CCUmiBase;

public class DefaultLDAPEntry extends LDAPBaseEntry
{
	private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "053");
	
	/** s_singleton */
	private static DefaultLDAPEntry s_singleton = null;

    /**
	 * Get the instance of the singleton. 
	 *
	 * @return a reference to the instance of the singleton
	 */
	public static synchronized DefaultLDAPEntry getInstance()
	{
		// Synchronized lazy creation, so concurrent first callers all get the same instance. The
		// private constructor keeps it the only one.
		if (s_singleton == null)
			s_singleton = new DefaultLDAPEntry();
		
		return (s_singleton);
	}

	/**
	 * The constructor.
	 */
	private DefaultLDAPEntry()
	{
	}
}
