package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.utilities.CCUmiBase;

/**
 * This is the schema factory that is used dynamically
 * create the specific schema manager for different storage.
 *
 */
public class CCLDAPSchemaFactory
{
	private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "024");

	/**
	 * Get an instance of the schema manager depending on
	 * which LDAP directory is being used.
	 *
	 * <p>Note that there is only one DefaultLDAPSchema instance
	 * per application server and is shared by all the beans.<p>
	 *
	 * @return the LDAPSchema instance
	 */
	public static LDAPSchema createLDAPSchema()
	{
		// No directory type is consulted. Every caller gets the one shared DefaultLDAPSchema, so
		// any state held there is seen by all beans.
		return (DefaultLDAPSchema.getInstance());
	}
}
