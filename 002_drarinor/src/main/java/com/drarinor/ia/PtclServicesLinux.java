/*
 * Linux action for the ccptcld protocol daemon. Install registers its init script with chkconfig.
 * Uninstall first stops the daemon through its /etc/init.d script and then deregisters it, and
 * both steps go through FileUtils.runCommand.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class PtclServicesLinux extends CustomCodeAction {

    private String m_ptclDaemonName = "ccptcld";
    private String m_servicesLoc = "/etc/init.d/";

    public void install(InstallerProxy proxy) throws InstallException {
        runChkConfig (true);
    }

    /**
     * The daemon is stopped while its init script is still registered, before chkconfig --del
     * removes it from the service list.
     */
    public void uninstall (UninstallerProxy proxy) throws  InstallException {
        FileUtils.runCommand (new String[] {
            "/bin/sh",
            m_servicesLoc + m_ptclDaemonName,
            "stop"
        },
        true,
        false);

        runChkConfig (false);
    }

    public String getInstallStatusMessage() {
        return "Configuring the CRYPTO-Server's Services";
    }

    public String getUninstallStatusMessage() {
        return "Disabling the CRYPTO-Server's Services";
    }

    /**
     * bAdd true runs "/sbin/chkconfig --add ccptcld", and false runs "/sbin/chkconfig --del
     * ccptcld".
     */
    private void runChkConfig (boolean bAdd) {
        String switchVal;
        if (bAdd)
            switchVal = "--add";
        else
            switchVal = "--del";

        FileUtils.runCommand(new String[] {
            "/sbin/chkconfig",
            switchVal,
            m_ptclDaemonName
        },
        true,
        false);
 
    }
}
