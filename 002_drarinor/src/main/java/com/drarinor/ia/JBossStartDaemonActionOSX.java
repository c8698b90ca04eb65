/*
 * Both install and uninstall do nothing here on Mac OS X, so no command is run. The action only
 * supplies an install status message, and an empty one for uninstall.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class JBossStartDaemonActionOSX extends CustomCodeAction {
    public void install(InstallerProxy ip) throws InstallException {
	}

    public void uninstall(UninstallerProxy uir) throws InstallException {

        /*--------------------------------------------------
         * for Mac OS X
         * --------------------------------------------------
         */
    }

    public String getInstallStatusMessage() {
        return "Starting JBoss Instance";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}
