/*
 * Sets the installer variable VALID_OS to "true" when os.version shows OS X 10.3 or later, or any
 * major number above 10, and to "false" otherwise. The major number is the text before the first
 * dot. The minor number is the text between the first dot and the last dot, or the end of the
 * string when there is only one dot.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class OsDetectActionOSX extends CustomCodeAction {

    public void install(InstallerProxy installerProxy) throws InstallException {
        boolean sysValid = false;
        String major = System.getProperty("os.version", "0");
        int i = major.indexOf('.');
        int j = major.lastIndexOf('.');
        if (j == i) {
            j = major.length();
        }

        Integer firstNumber = new Integer(major.substring(0, i));
        int k = firstNumber.intValue();
        Integer secondNumber = new Integer(major.substring(i + 1, j));

        // For "10.2.8" the major is 10 and the minor is 2, which is below 3 and gives "false".
        // "11.0" gives "true" without looking at the minor, and "9.8" gives "false" from the outer
        // else.
        if (k >= 10) {
            if (k > 10) {
                installerProxy.setVariable("VALID_OS", "true");
            } else if (secondNumber.intValue() >= 3) {
                installerProxy.setVariable("VALID_OS", "true");
            } else {
                installerProxy.setVariable("VALID_OS", "false");
            }
        } else {    // Not OS X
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
