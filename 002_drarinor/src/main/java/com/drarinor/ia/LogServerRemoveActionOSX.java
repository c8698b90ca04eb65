/*
 * Carries the install directory from install to uninstall through the installer's log stream.
 * Install writes the directory with writeUTF. Uninstall reads it back with readUTF, stops the log
 * server daemon and then deletes three log files in that directory; the reads must follow the same
 * order as the writes.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

public class LogServerRemoveActionOSX extends CustomCodeAction {

	public void install(InstallerProxy ip) throws InstallException {
		String installDir = ip.substitute("$USER_INSTALL_DIR$");
		DataOutput dataOut = ip.getLogOutput();
		try {
			dataOut.writeUTF(installDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	


	public void uninstall(UninstallerProxy up) throws InstallException {
		String installDir;

		DataInput di = up.getLogInput();
		try {
			// If the stored string cannot be read, the IOException skips both stopping the daemon
			// and deleting the files.
			installDir = di.readUTF();
			String [] startDaemonS = {"/bin/sh", "/Library/StartupItems/CCLogServ/CCLogServ", "stop"};
			FileUtils.runCommand(startDaemonS, true, false );
			FileUtils.delete(installDir+File.separator+"CRYPTOAdmin.log");
			FileUtils.delete(installDir+File.separator+"DrariNor.log");
			FileUtils.delete(installDir+File.separator+"connection.log");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getInstallStatusMessage() {
		return "";
	}

	public String getUninstallStatusMessage() {
		return "Preparing for CRYPTO-Console uninstall";
	}
	
}
