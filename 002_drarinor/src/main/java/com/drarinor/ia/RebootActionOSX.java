/*
 * Install action that reboots the Mac by running the reboot command through FileUtils.runCommand.
 * Uninstall does nothing, and both status messages are empty.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/* Custom install action that reboots the machine on OSX */
public class RebootActionOSX extends CustomCodeAction {
        public void install(InstallerProxy proxy) throws InstallException {
                FileUtils.runCommand(new String[] { "reboot" },false,false);
        }
        public void uninstall(UninstallerProxy proxy) throws InstallException {

        }
        public String getUninstallStatusMessage() {
                return "";
        }
        public String getInstallStatusMessage() {
                return "";
        }

}
