/*
 * Starts the MySQL server during install and stops it during uninstall. Both run the
 * /Library/StartupItems/MySQL/MySQL script through /bin/sh, with "start" or "stop" as its
 * argument, via FileUtils.runCommand with the same two boolean flags. The two status strings are
 * shown while each step runs.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class MySQLStartDaemonActionOSX extends CustomCodeAction {

    public void install(InstallerProxy installerProxy) throws InstallException {
        FileUtils.runCommand(
                new String[]{
                        "/bin/sh",
                        "/Library/StartupItems/MySQL/MySQL",
                        "start"
                }, true, false);
    }

    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
        FileUtils.runCommand(
                new String[]{
                        "/bin/sh",
                        "/Library/StartupItems/MySQL/MySQL",
                        "stop"
                }, true, false);
    }

    public String getInstallStatusMessage() {
        return "Starting MySQL Server";
    }

    public String getUninstallStatusMessage() {
        return "Stopping MySQL Server";
    }

}
