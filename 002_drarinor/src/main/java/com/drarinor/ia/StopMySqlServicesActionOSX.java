/*
 * During install, runs the MySQL startup item script under /System/Library/StartupItems with
 * "stop"; uninstall does nothing, so this action never restarts the server.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class StopMySqlServicesActionOSX extends CustomCodeAction{

    public void install(InstallerProxy ip) throws InstallException {
        //stopping previously started MySQL server
        String[] cmd = {"/bin/sh", "/System/Library/StartupItems/MySQL/MySQL", "stop"};
        // Uses the same false, false flag pair as the other stop actions in this package.
        FileUtils.runCommand(cmd, false, false);
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }
    
    public String getInstallStatusMessage() {
        return "Stopping MySQL Daemon";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}
