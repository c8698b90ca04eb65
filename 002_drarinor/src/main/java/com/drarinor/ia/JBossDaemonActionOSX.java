/*
 * Stops a JBoss startup item on Mac OS X when the product is uninstalled, by running its script
 * with the stop argument; install does nothing.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class JBossDaemonActionOSX extends CustomCodeAction {
    public void install(InstallerProxy ip) throws InstallException {
    }

    public void uninstall(UninstallerProxy uir) throws InstallException {
        String cmd[] = new String[3];
        boolean bLog, bWindow;
        bLog = true;
        bWindow = false;

        /*--------------------------------------------------
         * for Mac OS X
         * --------------------------------------------------
         */
        cmd[0] = "/bin/sh";
        // The script is passed to /bin/sh rather than executed directly, so it needs no execute
        // permission; its path is fixed, not taken from an installer variable.
        cmd[1] = "/Library/StartupItems/JBoss/JBoss";
        cmd[2] = "stop";
        FileUtils.runCommand(cmd, bLog, bWindow);
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        // Only the uninstall message is non-empty, matching the only method that does work.
        return "Stopping JBoss Instance";
    }
}
