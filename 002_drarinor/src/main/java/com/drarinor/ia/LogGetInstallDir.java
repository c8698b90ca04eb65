/*
 * Reads the file named by SEARCH_FILE and stores in LOG_INSTALL_DIR the trimmed text after the
 * first = of the first line containing CRYPTOROOT=. When no line matches or the file cannot be
 * read, the variable is left unchanged, and any read error is printed.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;

public class LogGetInstallDir extends CustomCodeAction {
	public LogGetInstallDir() {
		super();
	}

	public void install(InstallerProxy ip) throws InstallException {
		String theFile = ip.substitute("$SEARCH_FILE$");
		String searchKey = "CRYPTOROOT=";

		String line = null;
		String pullOut = null;
		boolean stillLooking = true;

		try {
			RandomAccessFile af = new RandomAccessFile(theFile, "r");
			line = "";
			while ((line = af.readLine()) != null && stillLooking) {
				if (line.indexOf(searchKey) != -1) {
					// For example, the line CRYPTOROOT= /opt/log gives /opt/log.
					pullOut = line
							.substring(line.indexOf("=") + 1, line.length());
					pullOut = pullOut.trim();
					ip.setVariable("LOG_INSTALL_DIR", pullOut);
					stillLooking = false;
				}
			}
			af.close();
		} catch (IOException e) {
			System.err.println("LogGetInstallDir caused " + e.getMessage());
		}

	}

	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	public String getInstallStatusMessage() {
		return "Acquiring the LogServer Configuration";
	}

	public String getUninstallStatusMessage() {
		return "";
	}

}
