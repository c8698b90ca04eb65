/*
 * On install, archives three kernel extensions from /System/Library/Extensions into separate tar
 * files in the kext_backup folder of the install directory. Each archive is made by its own tar
 * command run through FileUtils.runCommand. Uninstall does nothing.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class ConsoleBackupKEXTAction extends CustomCodeAction {
    public void install(InstallerProxy ip) throws InstallException {
        String installPath = ip.substitute("$USER_INSTALL_DIR$");

        // back up the current KEXTs into the install directory
        if (new File(installPath + File.separator + "kext_backup").isDirectory()) {
            // tar's -c creates a new archive, -p keeps permissions and -f names the output file,
            // here <install dir>/kext_backup/IOHIDFamily.kext.tar.
            String[] op0 = {"tar", "-cpf", 
                    installPath + File.separator + "kext_backup" + File.separator +
                    "IOHIDFamily.kext.tar", "/System/Library/Extensions/IOHIDFamily.kext"};
            FileUtils.runCommand(op0, true, false);
            String[] op1 = {"tar", "-cpf", 
                    installPath + File.separator + "kext_backup" + File.separator +
                    "IOHIDSystem.kext.tar", "/System/Library/Extensions/IOHIDSystem.kext"};
            FileUtils.runCommand(op1, true, false);
            String[] op2 = {"tar", "-cpf", 
                    installPath + File.separator + "kext_backup" + File.separator +
                    "IOUSBFamily.kext.tar", "/System/Library/Extensions/IOUSBFamily.kext"};
            FileUtils.runCommand(op2, true, false);
        }
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "Backing up kernel extensions";
    }

    public String getUninstallStatusMessage() {
        return "";
    }

}
