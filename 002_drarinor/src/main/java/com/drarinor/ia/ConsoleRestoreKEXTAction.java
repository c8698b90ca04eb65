/*
 * Records the install directory on install and uses it on uninstall to put back three kernel
 * extension bundles from tar backups. install writes the resolved directory as one UTF string to
 * the installer's log output, and uninstall reads it back from the log input, so uninstall relies
 * on install having written exactly that string first. Uninstall changes /System only when a
 * kext_backup directory with all three archives exists. It then removes, extracts and regroups
 * each bundle, and deletes the backup only if all three bundles are back. IOExceptions from the
 * log are printed and swallowed.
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
 * Installer action - records the install directory on install and restores the
 * backed up kernel extensions on uninstall
 */
public class ConsoleRestoreKEXTAction extends CustomCodeAction {
	
	public ConsoleRestoreKEXTAction() {
		super();
	}
	
	public void install(InstallerProxy ip) throws InstallException {
		// The installer resolves $USER_INSTALL_DIR$ to the directory the user chose.
		String installDir = ip.substitute("$USER_INSTALL_DIR$");
		
		DataOutput logDataOutput = ip.getLogOutput();
		
		try {
			// writeUTF writes a length prefix and modified UTF-8, which is the format readUTF in
			// uninstall expects; a write failure is printed and install still completes.
			logDataOutput.writeUTF(installDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void uninstall(UninstallerProxy up) throws InstallException {
		String backup_dir;
		
		DataInput logDataInput = up.getLogInput();
		
		try {
			// Reads the string install wrote; for example "/Applications/App" becomes
			// "/Applications/App/kext_backup" on the next line.
			backup_dir = logDataInput.readUTF();
			backup_dir += File.separator + "kext_backup";
			// Nothing under /System is touched unless the backup directory and all three archives exist.
			if ((new File(backup_dir)).isDirectory() && new File(backup_dir, "IOHIDFamily.kext.tar").isFile()
					&& new File(backup_dir, "IOHIDSystem.kext.tar").isFile() && new File(backup_dir, "IOUSBFamily.kext.tar").isFile()) {
				// One array is reused for all three bundles, with only the path slot replaced;
				// every rm runs before any tar, so the old bundles are gone before the archives
				// are extracted.
				String [] oldKext = {"rm", "-Rf", "/System/Library/Extensions/IOHIDFamily.kext"};
				FileUtils.runCommand(oldKext, true, false);
				oldKext[2] = "/System/Library/Extensions/IOHIDSystem.kext";
				FileUtils.runCommand(oldKext, true, false);
				oldKext[2] = "/System/Library/Extensions/IOUSBFamily.kext";
				FileUtils.runCommand(oldKext, true, false);
				
				// Extraction uses "/" as the base directory, so the paths stored inside each
				// archive decide where the bundles land.
				String [] restoreKext = {"tar", "-xf", backup_dir + File.separator + "IOHIDFamily.kext.tar", "-C", "/"};
				FileUtils.runCommand(restoreKext, true, false);
				restoreKext[2] = backup_dir + File.separator + "IOHIDSystem.kext.tar";
				FileUtils.runCommand(restoreKext, true, false);
				restoreKext[2] = backup_dir + File.separator + "IOUSBFamily.kext.tar";
				FileUtils.runCommand(restoreKext, true, false);
				
				// Only index 3, the bundle path, changes between the three runs.
				String [] chgrpKext = {"chgrp", "-R", "wheel", "/System/Library/Extensions/IOHIDFamily.kext"};
				FileUtils.runCommand(chgrpKext, true, false);
				chgrpKext[3] = "/System/Library/Extensions/IOHIDSystem.kext";
				FileUtils.runCommand(chgrpKext, true, false);
				chgrpKext[3] = "/System/Library/Extensions/IOUSBFamily.kext";
				FileUtils.runCommand(chgrpKext, true, false);
				
				String deleteBackup = backup_dir;
				
				// The backup is removed last, and only once all three restored bundles are in place.
				if (new File("/System/Library/Extensions/IOHIDFamily.kext").isDirectory()
						&& new File("/System/Library/Extensions/IOHIDSystem.kext").isDirectory()
						&& new File("/System/Library/Extensions/IOUSBFamily.kext").isDirectory()) {
					FileUtils.delete(deleteBackup);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getInstallStatusMessage() {
		return "";
	}
	
	public String getUninstallStatusMessage() {
		return "Restoring kernel extensions.";
	}
}
