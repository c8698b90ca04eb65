/*
 * Starts the log server daemon through its startup-item script on install and stops it on
 * uninstall, passing each shell command to FileUtils.runCommand.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class LogStartDaemonActionOSX extends CustomCodeAction {

	
	public void install(InstallerProxy ip) throws InstallException {
		// The script runs through /bin/sh, and its single argument chooses start or stop.
		String [] startDaemonS = {"/bin/sh", "/Library/StartupItems/CCLogServ/CCLogServ", "start"};
		FileUtils.runCommand(startDaemonS, true, false);
	}

	
	public void uninstall(UninstallerProxy up) throws InstallException {
		String [] startDaemonS = {"/bin/sh", "/Library/StartupItems/CCLogServ/CCLogServ", "stop"};
		FileUtils.runCommand(startDaemonS, true, false );
	}
	
	public String getInstallStatusMessage() {
		return "Starting DrariNor Log Server";
	}

	public String getUninstallStatusMessage() {
		return "Stopping DrariNor Log Server";
	}
	
}
