/*
 * Provides one shared LDAPiPlanetEntry that adds nothing to LDAPBaseEntry. The private constructor
 * and synchronized lazy getInstance make concurrent first calls create a single instance.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.utilities.CCUmiBase;

public class LDAPiPlanetEntry extends LDAPBaseEntry {

	private static final CCUmiBase sm_umiBase = 
		new CCUmiBase ("017","007");

	private static LDAPiPlanetEntry s_singleton;
	
	/**
	 *
	 * Constructor
	 * 
	 */
	private LDAPiPlanetEntry () {
	}

	public static synchronized LDAPiPlanetEntry getInstance()
	{
	    if (s_singleton == null)
	    {
	    	s_singleton = new LDAPiPlanetEntry ();
	    }
	    return s_singleton;
	}

}
