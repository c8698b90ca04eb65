package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Starts the CCProtoServ startup item on install and stops it on uninstall, using the same script
 * path for both.
 */
public class ProtoStartDaemonActionOSX extends CustomCodeAction {

	public void install(InstallerProxy paramInstallerProxy) throws InstallException {

		FileUtils.runCommand(
				new String[]{"/bin/sh", "/Library/StartupItems/CCProtoServ/CCProtoServ", "start"}, true, false);

	}// install


	public void uninstall(UninstallerProxy paramUninstallerProxy) throws InstallException {


		// Same stop command as the other actions, except that the third runCommand flag is true
		// here.
		FileUtils.runCommand(
				new String[]{"/bin/sh", "/Library/StartupItems/CCProtoServ/CCProtoServ", "stop"}, true, true);

	}// uninstall

	public String getInstallStatusMessage() {
		return "Starting DrariNor Protocol Server";
	}// getInstallStatusMessage


	public String getUninstallStatusMessage() {
		return "Stopping DrariNor Protocol Server";
	}// getUninstallStatusMessage


}// ProtoStartDaemonActionOSX
