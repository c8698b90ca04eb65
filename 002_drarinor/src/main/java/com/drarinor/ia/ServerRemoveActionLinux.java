/*
 * Install writes the chosen install directory into the installer's log stream, and uninstall reads
 * it back from the matching input stream. The read therefore has to mirror the single writeUTF in
 * type and order. Uninstall stops the four init.d services first, then deletes each directory
 * after making it writable. Any IOException ends the remaining steps silently, after printing its
 * trace.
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

/**
 * Records the install directory at install time. On uninstall, it stops the server services and
 * deletes their directories and /etc/drarinor.
 */
public class ServerRemoveActionLinux extends CustomCodeAction {
	public void install(InstallerProxy proxy) throws InstallException {
		String strInstallDir = proxy.substitute ("$USER_INSTALL_DIR$");
		DataOutput logger = proxy.getLogOutput ();
		try {
			// Uninstall reads exactly one UTF string back, so any extra write here needs a
			// matching read there.
			logger.writeUTF (strInstallDir);
		} catch (IOException ioe) {
			// A write failure is printed but not raised, so the install goes on without the stored
			// path.
			ioe.printStackTrace ();
		}
	}

	public void uninstall(UninstallerProxy proxy) throws InstallException {
		DataInput logger = proxy.getLogInput ();
		
		try {
			// Get the path of the install root directory
			String strInstallDir = logger.readUTF ();
			
			// Services are stopped first, before the directories they use are deleted.
			FileUtils.runCommand (new String [] {"/bin/sh","/etc/init.d/cclogd", "stop"},true,false);
			FileUtils.runCommand (new String [] {"/bin/sh","/etc/init.d/ccptcl", "stop"},true,false);
			FileUtils.runCommand (new String [] {"/bin/sh","/etc/init.d/ccmysqld", "stop"},true,false);
			FileUtils.runCommand (new String [] {"/bin/sh","/etc/init.d/ccjbossd", "stop"},true,false);

			// Each tree is made writable with chmod -R 777 before rm -rf, so read-only entries do
			// not stop the deletion.
			FileUtils.runCommand (new String [] {"chmod","-R","777", strInstallDir + File.separator + "jboss-3.2"}, true, false);
			FileUtils.runCommand (new String [] {"rm","-rf",strInstallDir + File.separator + "jboss-3.2"},true,false);
			FileUtils.runCommand (new String [] {"chmod","-R","777", strInstallDir + File.separator + "log"}, true, false);
			FileUtils.runCommand (new String [] {"rm","-rf", strInstallDir + File.separator + "log"},true,false);
			FileUtils.runCommand (new String [] {"chmod","-R","777", strInstallDir + File.separator + "mysql"}, true, false);
			FileUtils.runCommand (new String [] {"rm","-Rf", strInstallDir + File.separator + "mysql"},true,false);
			FileUtils.runCommand (new String [] {"chmod","-R","777", "/etc/drarinor"}, true, false);
			FileUtils.runCommand (new String [] {"rm","-rf", "/etc/drarinor"},true,false);
						
		} catch (IOException ioe) {
			// An IOException from the read or from any command is printed and swallowed, so the
			// later steps are skipped and uninstall still returns normally.
			ioe.printStackTrace ();
		}
	}

	public String getInstallStatusMessage() {
		return "";
	}

	public String getUninstallStatusMessage() {
		return "Preparing for CRYPTO-Server uninstall";
	}
}
