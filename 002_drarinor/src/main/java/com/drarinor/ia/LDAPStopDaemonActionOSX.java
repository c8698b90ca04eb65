/*
 * Installer action that stops the LDAP daemon through its startup-item script, running the same
 * stop command on both install and uninstall and passing it to FileUtils.runCommand.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class LDAPStopDaemonActionOSX extends CustomCodeAction {

	public LDAPStopDaemonActionOSX() {
		super();
	}

	public void install(InstallerProxy ip) throws InstallException {
		// The script is run through /bin/sh with a stop argument, so the shell reads it and it
		// does not need the executable bit.
		String [] startDaemonS = {"/bin/sh", "/Library/StartupItems/CCLDAP/CCLDAP", "stop"};
		FileUtils.runCommand(startDaemonS, true, false);			
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
		String [] startDaemonS = {"/bin/sh", "/Library/StartupItems/CCLDAP/CCLDAP", "stop"};
		FileUtils.runCommand(startDaemonS, true, false);			
	}

	public String getInstallStatusMessage() {
		return "Stopping DrariNor LDAP Instance";
	}

	public String getUninstallStatusMessage() {
		return "Stopping DrariNor LDAP Instance";
	}
	
}
