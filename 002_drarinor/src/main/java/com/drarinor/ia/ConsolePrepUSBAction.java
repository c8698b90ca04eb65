/*
 * On install, adds javax.usb.properties from the install directory into console.jar, using the jar
 * tool in update mode. When $IS_MACOSX$ is "true" the jar command found on the system path is run.
 * Otherwise the jar from jre/bin inside the install directory is used. Uninstall does nothing.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class ConsolePrepUSBAction extends CustomCodeAction {
    public void install(InstallerProxy ip) throws InstallException {
        String installPath = ip.substitute("$USER_INSTALL_DIR$");
        String isMacOSX = ip.substitute("$IS_MACOSX$");
        String isLinux = ip.substitute("$LINUX$");

        String linExtDir = File.separator + "usr" + File.separator + "lib" + File.separator + "drarinor";
        // Only the exact text "true" selects the Mac branch, because compareTo is case sensitive.
        if (isMacOSX.compareTo("true") == 0) {
            // add the properties file for OS X
            String op[] = {"jar", "-uf",
                           installPath + File.separator + "console.jar", "-C", installPath,
                           "javax.usb.properties"};
            // -u updates the existing archive, -f names it, and -C switches to the install
            // directory so the file is stored at the jar root under its bare name.
            FileUtils.runCommand(op, true, false);
        }

        else {
            // add the properties file
            String op[] = {installPath + File.separator + "jre" + File.separator + "bin" + File.separator + "jar",
                           "-uf", installPath + File.separator + "console.jar", "-C", installPath,
                           "javax.usb.properties"};
            FileUtils.runCommand(op, true, false);
        }

    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "Preparing USB driver";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}
