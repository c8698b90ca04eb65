package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ProtoServerRemoveActionOSX extends CustomCodeAction {

	public void install(InstallerProxy paramInstallerProxy) throws InstallException {
		// The install directory is written to the installer log here and read back by uninstall
		// with readUTF, so the write and read order must stay matched.
		String installDir = paramInstallerProxy.substitute("$USER_INSTALL_DIR$");

		DataOutput desLog = paramInstallerProxy.getLogOutput();

		try {
			desLog.writeUTF(installDir);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}// try

	}// install

	public void uninstall(UninstallerProxy paramUninstallerProxy) throws InstallException {
		// Retrieve the source log and read the data back.
		DataInput srcLog = paramUninstallerProxy.getLogInput();

		try {
			String installDir = srcLog.readUTF();
			// The startup item script is passed to /bin/sh, so it does not need its executable bit
			// set.
			FileUtils.runCommand(
					new String[]{"/bin/sh", "/Library/StartupItems/CCProtoServ/CCProtoServ", "stop"}, true, false);
		} catch (IOException ioe) {
			// If the log cannot be read, the stop command is skipped and the error is only
			// printed.
			ioe.printStackTrace();
		}// try


	}// uninstall

	public String getInstallStatusMessage() {
		return "";
	}


	public String getUninstallStatusMessage() {
		return "Preparing for CRYPTO-Console uninstall";
	}

}// ProtoServerRemoveActionOSX
