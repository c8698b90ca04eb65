/*
 * Stops the log server daemon through its startup-item script on both install and uninstall, using
 * the same command each time.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class LogStopDaemonActionOSX extends CustomCodeAction {

	public void install(InstallerProxy ip) throws InstallException {
		// The command goes to FileUtils.runCommand with the same flags the start action uses.
		String [] startDaemonS = {"/bin/sh", "/Library/StartupItems/CCLogServ/CCLogServ", "stop"};
		FileUtils.runCommand(startDaemonS, true, false );
	}

	
	public void uninstall(UninstallerProxy up) throws InstallException {
		String [] startDaemonS = {"/bin/sh", "/Library/StartupItems/CCLogServ/CCLogServ", "stop"};
		FileUtils.runCommand(startDaemonS, true, false );
	}
	
	public String getInstallStatusMessage() {
		return "Stopping DrariNor Log Server";
	}

	public String getUninstallStatusMessage() {
		return "Stopping DrariNor Log Server";
	}
	
}
