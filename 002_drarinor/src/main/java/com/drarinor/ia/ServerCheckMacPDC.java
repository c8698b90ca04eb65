/*
 * Scans the whole hostconfig file read-only and sets CONFIGURE_LDAP to "1" when any line contains
 * both "LDAPSERVER" and "YES". Otherwise the variable is left as it was and is never set to
 * another value.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ServerCheckMacPDC extends CustomCodeAction {
	public void install(InstallerProxy ip) throws InstallException {
		String ldapcom = "";
		RandomAccessFile myFile = null;
		try {
			myFile = new RandomAccessFile("/etc/hostconfig", "r");
			while ((ldapcom = myFile.readLine()) != null) {
				if (ldapcom.indexOf("LDAPSERVER") != -1) {
					if (ldapcom.indexOf("YES") != -1) {
						ip.setVariable("CONFIGURE_LDAP", "1");
					}
				}
			}
		} catch (IOException ioex) {
			System.err.println("ServerCheckMacPDC caused " + ioex.getMessage());
		} finally {
			// Closed in finally so the file is released whether the scan ends normally or on a
			// read error. Errors on close are only printed.
			if (myFile != null) {
				try {
					myFile.close();
				} catch (IOException closeex) {
					System.err.println("ServerCheckMacPDC caused " + closeex.getMessage());
				}
			}
		}
	}

	public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException {
	}

	public String getInstallStatusMessage() {
		return "";
	}

	public String getUninstallStatusMessage() {
		return "";
	}
}
