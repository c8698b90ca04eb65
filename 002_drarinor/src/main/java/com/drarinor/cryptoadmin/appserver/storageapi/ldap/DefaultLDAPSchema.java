package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.utilities.CCUmiBase;

public class DefaultLDAPSchema extends LDAPBaseSchema
{
	private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "052");

	/** s_singleton */
	private static DefaultLDAPSchema s_singleton = null;

    /**
	 * Get the instance of the singleton. 
	 *
	 * @return a reference to the instance of the singleton
	 */
	public static final synchronized DefaultLDAPSchema getInstance()
	{
		// Synchronized lazy creation, so concurrent first callers all get the same instance. The
		// private constructor keeps it the only one.
		if (s_singleton == null)
			s_singleton = new DefaultLDAPSchema();
		
		return (s_singleton);
	}

	/**
	 * The private constructor.
	 */
	private DefaultLDAPSchema()
	{
	}
}
