package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.utilities.CCUmiBase;

public class CCEnvContext {
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "123");
    
	/**
	 * This method takes the URL and get the root of the LDAP tree.
	 * @param p_cStr String
	 * @return String
	 */
	public static String fetchBaseDNFromURL(String p_cStr)
	{
		String strLDAP = "";

		// Null or "" gives "". Otherwise returns the text after the last '/': "a/b/c" gives "c".
		// With no '/', the whole string is returned.
		if ((p_cStr != null) && !p_cStr.equals(""))
		{
			strLDAP = p_cStr.substring(p_cStr.lastIndexOf('/') + 1);
		}
		return strLDAP;
	}


	/**
	 * this method takes a url that has a base context
	 * and returns valid connection commands
	 * @param p_cStr String
	 * @return String
	 */
	public static String fetchConnectionParametersFromURL(String p_cStr)
	{
		String strUrl = "";

		if ((p_cStr != null) && !p_cStr.equals(""))
		{		  
			// Returns the text before the last '/': "a/b/c" gives "a/b". With no '/', the whole
			// string is returned.
			int iSlash = p_cStr.lastIndexOf('/');
			strUrl = (iSlash >= 0) ? p_cStr.substring(0, iSlash) : p_cStr;
		}
		return strUrl;
	}
}
