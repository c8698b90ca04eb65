/*
 * Reads the os.version property and records the release name for Mac OS X 10.2, 10.3 or 10.4 in
 * the installer variable OSX_VERSION. The major and minor numbers are parsed from the first two
 * dot-separated parts. Any other 10.x version gives "unknown", and any other major number gives
 * "Unknown" with a capital U, so a check on the value must match that case. Uninstall does
 * nothing.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class OSXVersion extends CustomCodeAction {

    public void install(InstallerProxy installerProxy) throws InstallException {
        // Determine which version of OS X we're running on and
        // store its name in OSX_VERSION.
        String major = System.getProperty("os.version", "0");
        int i = major.indexOf('.');
        int j = major.lastIndexOf('.');
        // With one dot, as in "10.3", i and j are both 2, so j moves to the end and the minor is
        // "3". With "10.4.11", i is 2 and j is 4, so the minor is "4" and the result is tiger.
        if (j == i) {
            j = major.length();
        }
        int k = Integer.parseInt(major.substring(0, i).trim());
        int version = Integer.parseInt(major.substring(i + 1, j).trim());
        if (k == 10) {
            switch (version) {              // Check version to see if Jaguar/Panther/Tiger.
                case 2:
                    installerProxy.setVariable("OSX_VERSION", "jaguar");
                    break;
                case 3:
                    installerProxy.setVariable("OSX_VERSION", "panther");
                    break;
                case 4:
                    installerProxy.setVariable("OSX_VERSION", "tiger");
                    break;
                default:
                    installerProxy.setVariable("OSX_VERSION", "unknown");
                    break;
            }
        } else {
            installerProxy.setVariable("OSX_VERSION", "Unknown");
        }
    }


    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    public String getInstallStatusMessage() {
        return "Checking OSX Minor Version";
    }
}
