/*
 * Decides whether the running system meets a minimum of OS X 10.3 and stores "true" or "false" in
 * VALID_OS. The version is parsed from os.version as in the other OS checks. The sysValid flag
 * gathers the result, so exactly one setVariable call runs on each path that gets past parsing.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class OsDetectActionOSXServer extends CustomCodeAction {

    public void install(InstallerProxy installerProxy) throws InstallException {
        // Check which OS version we're running on; 10.3 or later is valid.
        boolean sysValid = false;
        String major = System.getProperty("os.version", "0");
        int i = major.indexOf('.');
        int j = major.lastIndexOf('.');
        if (j == i) {
            j = major.length();
        }

        // A version with no dot, including the "0" default used when os.version is absent, leaves
        // i at -1. This substring then throws, and VALID_OS is never written.
        Integer firstNumber = new Integer(major.substring(0, i));
        int k = firstNumber.intValue();
        Integer secondNumber = new Integer(major.substring(i + 1, j));

        if (k >= 10) {
            if (k > 10) {
                sysValid = true;
            } else if (secondNumber.intValue() >= 3) {
                sysValid = true;
            }
        }
        if (sysValid) {
            installerProxy.setVariable("VALID_OS", "true");
        } else {
            installerProxy.setVariable("VALID_OS", "false");
        }
    }

    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    public String getInstallStatusMessage() {
        return "Checking OS Version";
    }
}
