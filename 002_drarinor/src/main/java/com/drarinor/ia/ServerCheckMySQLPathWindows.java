package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class ServerCheckMySQLPathWindows extends CustomCodeAction {
	public void install(InstallerProxy ip) throws InstallException {
		String mysqlexe = ip.substitute("$MYSQL_EXECUTABLE$");
		// Backslashes are normalised so that a single lastIndexOf('/') handles both separator
		// styles.
		mysqlexe = mysqlexe.replace('\\', '/');
		int idx = mysqlexe.lastIndexOf('/');
		/* If we didn't find the last slash then it is not a valid path */
		if (idx <= 0) {
			ip.setVariable("INSTALL_MYSQL", "1");
			return;
		}
		/* Now get the Actual install Dir */
		String binDir = mysqlexe.substring(0, idx);
		// Expects the executable two levels deep. For example, "C:/mysql/bin/mysqld.exe" gives
		// installDir "C:/mysql". If binDir has no '/', it is not a valid path.
		int binIdx = binDir.lastIndexOf('/');
		if (binIdx < 0) {
			ip.setVariable("INSTALL_MYSQL", "1");
			return;
		}
		String installDir = binDir.substring(0, binIdx);
		/* Try to open the mysql exec */
		File f = new File(installDir + File.separator + "data" + File.separator + "mysql");
		File mysql = new File(installDir + File.separator + "bin" + File.separator + "mysql.exe");
		File mysqlE = new File(mysqlexe);

		// INSTALL_MYSQL is "0" only when the executable, data/mysql and bin/mysql.exe all exist.
		if (mysqlE.exists()) {
			if (f.isDirectory() && mysql.exists())
				ip.setVariable("INSTALL_MYSQL", "0");
			else {
				ip.setVariable("INSTALL_MYSQL", "1");
			}
		} else {
			ip.setVariable("INSTALL_MYSQL", "1");
		}
	}

	public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException {
	}

	public String getInstallStatusMessage() {
		return "Checking for valid installed MySql database";
	}

	public String getUninstallStatusMessage() {
		return "";
	}
}
