package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Makes sure the watchdog file has a drarinor entry and starts the server if it was off or
 * missing.
 */
public class ServerCheckMacJBoss extends CustomCodeAction {
	public void install(InstallerProxy installerproxy) throws InstallException {
		String jboss = "";
		long lastJBossLineWritePosition = 0;
		boolean checking = true;
		RandomAccessFile myFile = null;
		try {
			myFile = new RandomAccessFile("/etc/watchdog.conf", "rw");
			long fileSize = myFile.length();
			// Only the first line containing "drarinor" is acted on. Clearing checking ends the
			// loop on the next read.
			while ((jboss = myFile.readLine()) != null) {
				if (!checking)
					break;
				if (jboss.indexOf("drarinor") == -1)
					continue;
				// "off" counts only after the first character of the line, since the test is > 0.
				if (jboss.indexOf("off") > 0) {
					String cmdArray[] = { "chmod", "666", "/etc/watchdog.conf" };
					FileUtils.runCommand(cmdArray, true, false);
					String jbossCommand[] = { "/bin/sh", "/usr/sbin/jbossctl", "start", "jboss", "-c", "drarinor" };
					FileUtils.runCommand(jbossCommand, false, false);
				}
				checking = false;
			}
			if (checking) {
				/*
				 * If there was no drarinor server in the watchdog file go
				 * ahead and write it
				 */
				myFile.seek(fileSize);
				// The line is appended at the length read before the scan and carries its own
				// trailing newline.
				String line = "jbosscontrol:respawn:/Library/JBoss/3.2/bin" + "/run.sh -c drarinor\n";
				myFile.writeBytes(line);
				myFile.close();
				String cmdArray[] = { "chmod", "666", "/etc/watchdog.conf" };
				FileUtils.runCommand(cmdArray, true, false);
				String jbossCommand[] = { "/bin/sh", "/usr/sbin/jbossctl", "start", "jboss", "-c", "drarinor" };
				FileUtils.runCommand(jbossCommand, false, false);
			}
		} catch (IOException ioex) {
			System.err.println("ServerCheckMacJBoss caused " + ioex.getMessage());
			ioex.printStackTrace();
		} finally {
			if (myFile != null) {
				try {
					myFile.close();
				} catch (IOException closeEx) {
					closeEx.printStackTrace();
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
