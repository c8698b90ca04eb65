/*
 * Decides whether the database named by the installer's JDBC_URL variable runs on this machine,
 * and records "true" or "false" in DBISLOCAL. The host is cut out of the URL, then compared with
 * the loopback names and with the local host's name and address.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ServerCheckDBLocalAction extends CustomCodeAction {

	public ServerCheckDBLocalAction() {
	}

	public void install(InstallerProxy ip) throws InstallException {

		IAInstallerLogger.log("\nCheckDBLocalAction\n");
		// Preset to false so that every early exit, an unparsable URL or a lookup failure leaves
		// the answer false.
		ip.setVariable("DBISLOCAL", "false");

		String dburl = ip.substitute("$JDBC_URL$");
		String dbhost = null;
		String dbport = null;

		boolean noport = false;

		int idx1 = dburl.indexOf('/');
		int idx2 = dburl.lastIndexOf('/');

		if (idx1 < 0)
			noport = true;
		else {
			idx1++;
		}
		if (idx1 == idx2)
			noport = true;

		if (!noport) {
			String hostname = dburl.substring(idx1 + 1, idx2);

			int idx3 = hostname.indexOf(':');
			// A host given without ":port" is used as it stands.
			if (idx3 < 0)
				dbhost = hostname;
			else
				dbhost = hostname.substring(0, idx3);

			if (dbhost.compareTo("localhost") == 0 || dbhost.compareTo("127.0.0.1") == 0) {
				ip.setVariable("DBISLOCAL", "true");
			} else {
				try {
					String hn = null;
					String ip1 = null;
					// InetAddress.toString gives "name/address", which is split at the slash into
					// a host name and an address for the comparison.
					String localHost = InetAddress.getLocalHost().toString();
					int idx = localHost.indexOf('/');
					hn = localHost.substring(0, idx);
					ip1 = localHost.substring(idx + 1, localHost.length());
					if (dbhost.compareTo(hn) == 0 || dbhost.compareTo(ip1) == 0)
						ip.setVariable("DBISLOCAL", "true");
					else
						ip.setVariable("DBISLOCAL", "false");
				} catch (UnknownHostException uhex) {
					System.err.println("UnknownHostException");
				} catch (SecurityException sex) {
					System.err.println("SecurityException");
				}
			}
		}
	}

	public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException {
	}

	public String getInstallStatusMessage() {
		return "Checking if database is local";
	}

	public String getUninstallStatusMessage() {
		return "";
	}
}
