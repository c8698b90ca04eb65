/*
 * During install, stops the JBoss startup item by running its script with "stop"; uninstall is
 * empty, so nothing is restarted.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class StopJBossServicesActionOSX extends CustomCodeAction{

    public void install(InstallerProxy ip) throws InstallException {
        String[] cmd = {"/bin/sh", "/Library/StartupItems/JBoss/JBoss", "stop"};
        // Both flags are false, as in the other stop actions, not the true, false pair of the
        // driver action.
        FileUtils.runCommand(cmd, false, false);
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }
    
    public String getInstallStatusMessage() {
        return "Stopping JBoss Application Server.";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}
