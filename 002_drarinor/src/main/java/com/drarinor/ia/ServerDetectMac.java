/*
 * Sets OLD_SERVER_EXISTS to "true" when a fixed server directory from an earlier installation
 * exists on this machine.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class ServerDetectMac extends CustomCodeAction {

    public void install(InstallerProxy ip) throws InstallException {

        File jbossHome = new File("/Library/JBoss/3.2/server/drarinor");

        // Nothing is set when the directory is absent, so the variable keeps any value it already
        // had.
        if (jbossHome.isDirectory() == true) {

            ip.setVariable("OLD_SERVER_EXISTS", "true");

        }

    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "";
    }

}
