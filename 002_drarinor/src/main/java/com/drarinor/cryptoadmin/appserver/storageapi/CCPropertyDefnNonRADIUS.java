/*
 * Builds a fixed list of logon, VPN and application property definitions and adds each one, in
 * array order, to the field table of the given definition tables object. Most entries pass a name
 * and four integers, while the last four Logon entries name an earlier entry and give a value
 * string.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyDefnInfo;

import java.io.Serializable;

public class CCPropertyDefnNonRADIUS implements Serializable
{
	public static final void addDefns(CCPropertyDefnTables top)
	{
		// The four Logon entries quote "Logon platform", the name text of the first entry, with
		// the values "1" to "4".
		PropertyDefnInfo[] fi =
		{
			// Logon credentials
			new PropertyDefnInfo("Logon platform", 4, 0,1,2),				
			new PropertyDefnInfo("Windows logon user name", 4, 1, 0, 32),
			new PropertyDefnInfo("Windows logon password", 4, 2, 0, 32),
			new PropertyDefnInfo("Windows logon domain", 4, 3, 0, 34),
			new PropertyDefnInfo("Solaris logon user name", 4, 11, 0, 32),
			new PropertyDefnInfo("Solaris logon password", 4, 12, 0, 32),
			new PropertyDefnInfo("Linux logon user name", 4, 21, 0, 32),
			new PropertyDefnInfo("Linux logon password", 4, 22, 0, 32),
			new PropertyDefnInfo("OS X logon user name", 4, 31, 0, 32),
			new PropertyDefnInfo("OS X logon password", 4, 32, 0, 32),
			new PropertyDefnInfo("Windows Logon", 4, "Logon platform", "1"),
			new PropertyDefnInfo("OS X Logon", 4, "Logon platform", "2"),
			new PropertyDefnInfo("LINUX Logon", 4, "Logon platform", "3"),
			new PropertyDefnInfo("Solaris Logon", 4, "Logon platform", "4"),
			// VPN stuff
			new PropertyDefnInfo("Cisco VPN user name", 5, 1, 0, 32),
			new PropertyDefnInfo("Checkpoint VPN user name", 5, 11, 0, 32),
			new PropertyDefnInfo("Nortel VPN user name", 5, 21, 0, 32),
			// Applications
			new PropertyDefnInfo("App 1 user name", 6, 1, 0, 32),
			new PropertyDefnInfo("App 2 user name", 6, 2, 0, 32)
		};
		
		CCTableFields tf = top.getTableFields();
		// Each record is handed to addRecord in turn. A null top throws NullPointerException
		// above, before any record is added.
		for(int n = 0; n < fi.length; n++)
			tf.addRecord(fi[n]);
	}
}
