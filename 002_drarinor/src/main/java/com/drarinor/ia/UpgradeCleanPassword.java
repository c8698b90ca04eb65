/*
 * Masks stored credentials in the uninstaller's saved install variables once installation has run.
 * The install step reads USER_INSTALL_DIR/UninstallerData/installvariables.properties line by line
 * into memory. It replaces the whole line for each JDBC or LDAP user or password key with that key
 * and eight asterisks. It then deletes the file and writes the buffered text back under the same
 * name. Uninstall does nothing.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class UpgradeCleanPassword extends CustomCodeAction {

	public UpgradeCleanPassword() {
	
	}

	public void install(InstallerProxy ip) throws InstallException {
		
		String userInstallDir = ip.substitute("$USER_INSTALL_DIR$");

		try {
			File installVarFile = new File(
					userInstallDir
							+ System.getProperty("file.separator")
							+ "UninstallerData"
							+ System.getProperty("file.separator")
							+ "installvariables.properties");

			// When the file is absent or is a directory, nothing is changed and install returns
			// normally.
			if (installVarFile.isFile()) {
				// read the install variable file -- closing out the passwords
				// etc
				StringBuffer modifyVarFile = new StringBuffer();
				BufferedReader r = new BufferedReader(new FileReader(
						installVarFile));
				String line;
				try {
				while ((line = r.readLine()) != null) {
					// Matching is by prefix, and a matched line keeps only the listed key; for
					// example "JDBC_USER=admin" becomes "JDBC_USER=********". LDAP_USER_TEMP is
					// tested before LDAP_USER because every LDAP_USER_TEMP line also starts with
					// LDAP_USER and would otherwise be written back under the wrong key.
					if (line.startsWith("JDBC_PASSWORD"))
						line = "JDBC_PASSWORD=********";
					else if (line.startsWith("JDBC_USER"))
						line = "JDBC_USER=********";
					else if (line.startsWith("LDAP_USER_TEMP"))
						line = "LDAP_USER_TEMP=********";
					else if (line.startsWith("LDAP_USER"))
						line = "LDAP_USER=********";
					else if (line.startsWith("LDAP_PASSWORD"))
						line = "LDAP_PASSWORD=********";

					modifyVarFile.append(line);
					// Every line, changed or not, ends with the platform separator, so the
					// rewritten file uses it throughout.
					modifyVarFile.append(System.getProperty("line.separator"));
				}
				} finally {
					r.close();
				}
				// The reader is already closed and the whole content is held in modifyVarFile
				// before the file is removed.
				installVarFile.delete();

				// rewrite it
				installVarFile = new File(
						userInstallDir
								+ System.getProperty("file.separator")
								+ "UninstallerData"
								+ System.getProperty("file.separator")
								+ "installvariables.properties");

				BufferedWriter w = new BufferedWriter(new FileWriter(
						installVarFile));
				try {
					w.write(modifyVarFile.toString());
				} finally {
					if (w != null)
						w.close();
				}
			}

		} catch (IOException e) {
			// Any read or write error is rethrown as an InstallException that carries only the
			// message text.
			throw new InstallException(e.getMessage());
		}
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
		
	}

	public String getUninstallStatusMessage() {
		return "Removing DrariNor installation information";
	}

	public String getInstallStatusMessage() {
		return "Removing DrariNor installation information";
	}

}
