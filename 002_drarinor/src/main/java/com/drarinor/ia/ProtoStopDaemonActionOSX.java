package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Mac counterpart of ProtoStopDaemonActionLinux: stops the CCProtoServ startup item on both
 * install and uninstall.
 */
public class ProtoStopDaemonActionOSX extends CustomCodeAction {

	public void install(InstallerProxy paramInstallerProxy) throws InstallException {

		// Same command as the uninstall path, so keep both in step if the startup item path
		// changes.
		FileUtils.runCommand(
				new String[]{"/bin/sh", "/Library/StartupItems/CCProtoServ/CCProtoServ", "stop"}, true, false);

	}// install


	public void uninstall(UninstallerProxy paramUninstallerProxy) throws InstallException {


		FileUtils.runCommand(
				new String[]{"/bin/sh", "/Library/StartupItems/CCProtoServ/CCProtoServ", "stop"}, true, false);

	}// uninstall

	public String getInstallStatusMessage() {
		return "Stopping DrariNor Protocol Server";
	}// getInstallStatusMessage


	public String getUninstallStatusMessage() {
		return "Stopping DrariNor Protocol Server";
	}// getUninstallStatusMessage


}// ProtoStopDaemonActionOSX
