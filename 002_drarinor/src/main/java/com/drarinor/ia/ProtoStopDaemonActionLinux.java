package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Runs "stop" on the ccptcld init script on both install and uninstall, with identical commands.
 */
public class ProtoStopDaemonActionLinux extends CustomCodeAction {

	public void install(InstallerProxy paramInstallerProxy) throws InstallException {

		// Because the script is passed to /bin/sh, it runs even without its executable bit.
		FileUtils.runCommand(
				new String[]{"/bin/sh", "/etc/init.d/ccptcld", "stop"}, true, false);



	}// install

	public void uninstall(UninstallerProxy paramUninstallerProxy) throws InstallException {

		FileUtils.runCommand(
				new String[]{"/bin/sh", "/etc/init.d/ccptcld", "stop"}, true, false);


	}// uninstall

	public String getInstallStatusMessage() {
		return "Stopping DrariNor Protocol Server";
	}// getInstallStatusMessage


	public String getUninstallStatusMessage() {
		return "Stopping DrariNor Protocol Server";
	}// getUninstallStatusMessage


}// ProtoStopDaemonActionLinux
