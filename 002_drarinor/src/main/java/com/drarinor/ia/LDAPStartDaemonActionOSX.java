/*
 * Stops the CCLDAP startup item on Mac OS X at uninstall time by running its script with the stop
 * argument through /bin/sh; install does nothing.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class LDAPStartDaemonActionOSX extends CustomCodeAction {
    public void install(InstallerProxy ip) throws InstallException {
    }

    public void uninstall(UninstallerProxy uir) throws InstallException {
        /*--------------------------------------------------
         * for Mac OS X
         * --------------------------------------------------
         */
		String cmd[] = new String[3];
		cmd[0] = "/bin/sh";
		cmd[1] = "/Library/StartupItems/CCLDAP/CCLDAP";
		cmd[2] = "stop";
		// The literal true and false fill the same two runCommand slots as bLog and bWindow in the
		// JBoss stop action.
		FileUtils.runCommand(cmd, true, false);
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "Stopping DrariNor LDAP Instance";
    }
}
