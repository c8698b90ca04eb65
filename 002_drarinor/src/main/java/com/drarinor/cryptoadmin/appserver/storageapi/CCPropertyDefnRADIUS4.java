/*
 * Builds a fixed table of RADIUS property definitions under the "Altiga" label and adds each one,
 * in array order, to the field table of the given definition tables object. Entries come in two
 * shapes. Definitions carry a name, a number in the fifth argument and a kind code. Value entries
 * carry a display label, the name of an earlier definition as text, and a value string. Every
 * entry begins with the same 3, 26, "Altiga".
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyDefnInfo;

import java.io.Serializable;

/**
 * Keeps no state of its own, and its one static method is the only way in.
 */
public class CCPropertyDefnRADIUS4 implements Serializable
{
	/**
	 * The array is rebuilt on each call, so calling this twice offers every record to the table a
	 * second time.
	 */
	public static final void addRADIUSDefns(CCPropertyDefnTables top)
	{
		// In the definition entries the sixth argument tracks the trailing comments: String
		// entries pass 0, IPAddress entries pass 4, and Integer and Boolean entries both pass 1,
		// so it alone does not tell Boolean from Integer. The fifth argument runs 1 to 35 without
		// 14, then 128, 129, 131 to 137 and 250, each used once, and the last argument is 209715
		// throughout. Labels such as "False", "True" and "LDAP" repeat, so within this list only
		// the label together with the quoted definition name is unique; "LDAP" is "2" under both
		// IPSec-Authentication and Argument-Authentication-Server-Type.
		PropertyDefnInfo[] fi =
		{
			// Altiga VSAs
			new PropertyDefnInfo("General-Acces-Hours", 3, 26, "Altiga", 1, 0, 209715), // String
			new PropertyDefnInfo("General-Simultaneous-Logic", 3, 26, "Altiga", 2, 1, 209715), // Integer
			new PropertyDefnInfo("General-Minimum-Password-Length", 3, 26, "Altiga", 3, 1, 209715), // Integer

			new PropertyDefnInfo("General-All-Alphabetic-Only-Passwords", 3, 26, "Altiga", 4, 1, 209715), // Boolean

			new PropertyDefnInfo("General-Primary-DNS", 3, 26, "Altiga", 5, 4, 209715), // IPAddress
			new PropertyDefnInfo("General-Secondary-DNS", 3, 26, "Altiga", 6, 4, 209715), // IPAddress
			new PropertyDefnInfo("General-Primary-WINS", 3, 26, "Altiga", 7, 4, 209715), // IPAddress
			new PropertyDefnInfo("General-Secondary-WINS", 3, 26, "Altiga", 8, 4, 209715), // IPAddress
			new PropertyDefnInfo("General-SEP-Card-Assignment", 3, 26, "Altiga", 9, 1, 209715), // Integer

			new PropertyDefnInfo("General-Priority-On-SEP", 3, 26, "Altiga", 10, 1, 209715), // Integer

			new PropertyDefnInfo("General-Tunneling-Protocol", 3, 26, "Altiga", 11, 1, 209715), // Integer

			new PropertyDefnInfo("IPSec-Security-Associatio", 3, 26, "Altiga", 12, 0, 209715), // String

			new PropertyDefnInfo("IPSec-Authentication", 3, 26, "Altiga", 13, 1, 209715), // Integer

		
			new PropertyDefnInfo("IPSec-Banner", 3, 26, "Altiga", 15, 0, 209715), // String

		
			new PropertyDefnInfo("IPSec-Allow-Password-Storage-On-Client", 3, 26, "Altiga", 16, 1, 209715), // Integer

				
			new PropertyDefnInfo("PPTP-L2TP-Use-Client-Specified-Address", 3, 26, "Altiga", 17, 1, 209715), // Integer

			new PropertyDefnInfo("PPTP-Minimal-Authentication-Protocol", 3, 26, "Altiga", 18, 1, 209715), // Integer

			new PropertyDefnInfo("L2TP-Minimal-Authentication", 3, 26, "Altiga", 19, 1, 209715), // Integer

			new PropertyDefnInfo("PPTP-Encryption", 3, 26, "Altiga", 20, 1, 209715), // Integer

			new PropertyDefnInfo("L2TP-Encryption", 3, 26, "Altiga", 21, 1, 209715), // Integer

			new PropertyDefnInfo("Argument-Authentication-Server-Type", 3, 26, "Altiga", 22, 1, 209715),

			new PropertyDefnInfo("Argument-Authentication-Server-Password", 3, 26, "Altiga", 23, 0, 209715), // String

		
			new PropertyDefnInfo("Argument-Request-Authenticatior-Vector", 3, 26, "Altiga", 24, 0, 209715), // String

		
			new PropertyDefnInfo("IPSec-LTL-Keepalives", 3, 26, "Altiga", 25, 1, 209715), // Boolean

		
			new PropertyDefnInfo("Argument-IPSec-Group-Name", 3, 26, "Altiga", 26, 0, 209715), // String

		
			new PropertyDefnInfo("IPSec-Split-Tunneling", 3, 26, "Altiga", 27, 0, 209715),

			
			new PropertyDefnInfo("IPSec-Default-Domain", 3, 26, "Altiga", 28, 0, 209715), // String

			
			new PropertyDefnInfo("IPSec-Secondary-Domain-List", 3, 26, "Altiga", 29, 0, 209715),

			
			new PropertyDefnInfo("IPSec-Tunnel-Type", 3, 26, "Altiga", 30, 1, 209715),

			new PropertyDefnInfo("IPSec-Mode-Configuration", 3, 26, "Altiga", 31, 1, 209715), // Boolean

			new PropertyDefnInfo("Argument-Authentication-Server-Priority", 3, 26, "Altiga", 32, 1, 209715), // Integer

			new PropertyDefnInfo("IPSec-Group-Lock-Of-User", 3, 26, "Altiga", 33, 1, 209715), // Boolean

			new PropertyDefnInfo("IPSec-IPSec-Over-UDP", 3, 26, "Altiga", 34, 1, 209715), // Boolean

			new PropertyDefnInfo("IPSec-UDP-Port-For-IPSec", 3, 26, "Altiga", 35, 1, 209715), // Integer

			// Partition attributes
			new PropertyDefnInfo("Partitioning-Primary-DHCP", 3, 26, "Altiga", 128, 4, 209715), // IPAddress
			new PropertyDefnInfo("Partitioning-Secondary-DHCP", 3, 26, "Altiga", 129, 4, 209715), // IPAddress
			
			new PropertyDefnInfo("Partitioning-Premise-Route", 3, 26, "Altiga", 131, 4, 209715), // IPAddress
			
			new PropertyDefnInfo("Partitioning-Partition-Max-Sessions", 3, 26, "Altiga", 132, 0, 209715), // String

			
			new PropertyDefnInfo("Partitioning-Mobile-IP-Key", 3, 26, "Altiga", 133, 0, 209715), // String

			
			new PropertyDefnInfo("Partitioning-Mobile-IP-Address", 3, 26, "Altiga", 134, 4, 209715), // IPAddress
			new PropertyDefnInfo("Partitioning-Mobile-IP-SPI", 3, 26, "Altiga", 135, 4, 209715),

			new PropertyDefnInfo("Partitioning-Strip-Realm", 3, 26, "Altiga", 136, 1, 209715), // Boolean

			new PropertyDefnInfo("Partitioning-Group-ID", 3, 26, "Altiga", 137, 1, 209715), // Integer

			new PropertyDefnInfo("Group-Name", 3, 26, "Altiga", 250, 0, 209715), // String
			

			// Enumerated values
			new PropertyDefnInfo("None", 3, 26, "Altiga", "IPSec-Authentication", "0"),
			new PropertyDefnInfo("RADIUS", 3, 26, "Altiga", "IPSec-Authentication", "1"),
			new PropertyDefnInfo("LDAP", 3, 26, "Altiga", "IPSec-Authentication", "2"),
			new PropertyDefnInfo("NT Domain", 3, 26, "Altiga", "IPSec-Authentication", "3"),
			new PropertyDefnInfo("SDI", 3, 26, "Altiga", "IPSec-Authentication", "4"),
			new PropertyDefnInfo("Internal", 3, 26, "Altiga", "IPSec-Authentication", "5"),

			new PropertyDefnInfo("False", 3, 26, "Altiga", "IPSec-Allow-Password-Storage-On-Client", "0"),
			new PropertyDefnInfo("True", 3, 26, "Altiga", "IPSec-Allow-Password-Storage-On-Client", "1"),
			
			new PropertyDefnInfo("False", 3, 26, "Altiga", "PPTP-L2TP-Use-Client-Specified-Address", "0"),
			new PropertyDefnInfo("True", 3, 26, "Altiga", "PPTP-L2TP-Use-Client-Specified-Address", "1"),

			new PropertyDefnInfo("First Active Server", 3, 26, "Altiga", "Argument-Authentication-Server-Type", "0"),
			new PropertyDefnInfo("RADIUS", 3, 26, "Altiga", "Argument-Authentication-Server-Type", "1"),
			new PropertyDefnInfo("LDAP", 3, 26, "Altiga", "Argument-Authentication-Server-Type", "2"),
			new PropertyDefnInfo("NT", 3, 26, "Altiga", "Argument-Authentication-Server-Type", "3"),
			new PropertyDefnInfo("SDI", 3, 26, "Altiga", "Argument-Authentication-Server-Type", "4"),
			new PropertyDefnInfo("Internal", 3, 26, "Altiga", "Argument-Authentication-Server-Type", "5"),

			new PropertyDefnInfo("False", 3, 26, "Altiga", "IPSec-LTL-Keepalives", "0"),
			new PropertyDefnInfo("True", 3, 26, "Altiga", "IPSec-LTL-Keepalives", "1"),
			
			new PropertyDefnInfo("LAN to LAN", 3, 26, "Altiga", "IPSec-Tunnel-Type", "1"),
			new PropertyDefnInfo("Remote Access", 3, 26, "Altiga", "IPSec-Tunnel-Type", "2"),

			new PropertyDefnInfo("False", 3, 26, "Altiga", "IPSec-Mode-Configuration", "0"),
			new PropertyDefnInfo("True", 3, 26, "Altiga", "IPSec-Mode-Configuration", "1"),
			
			new PropertyDefnInfo("False", 3, 26, "Altiga", "IPSec-Group-Lock-Of-User", "0"),
			new PropertyDefnInfo("True", 3, 26, "Altiga", "IPSec-Group-Lock-Of-User", "1"),

			new PropertyDefnInfo("False", 3, 26, "Altiga", "IPSec-IPSec-Over-UDP", "0"),
			new PropertyDefnInfo("True", 3, 26, "Altiga", "IPSec-IPSec-Over-UDP", "1"),
			
			new PropertyDefnInfo("False", 3, 26, "Altiga", "Partitioning-Strip-Realm", "0"),
			new PropertyDefnInfo("True", 3, 26, "Altiga", "Partitioning-Strip-Realm", "1")
		};
		
		// Every definition that a value entry quotes sits earlier in the array and passes 1 as its
		// kind code, so the loop adds each definition before its values. IPSec-Tunnel-Type is the
		// one value group that starts at "1"; the others start at "0".
		CCTableFields tf = top.getTableFields();
		// A plain indexed loop passes each array element to addRecord as built. A null top fails
		// with NullPointerException on the line above, before anything is added.
		for(int n = 0; n < fi.length; n++)
			tf.addRecord(fi[n]);
	}
}
