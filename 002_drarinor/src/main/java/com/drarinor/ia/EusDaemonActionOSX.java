/*
 * Stops the service on uninstall by running its startup item script with stop; the install phase
 * does nothing and has an empty status message.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class EusDaemonActionOSX extends CustomCodeAction {

  public void install (InstallerProxy proxy) throws InstallException {
  }

  public void uninstall (UninstallerProxy proxy) throws InstallException {
    // The script path is fixed and does not depend on the install directory.
    FileUtils.runCommand (new String[] {
        "/bin/sh", "/Library/StartupItems/CCEus/CCEus", "stop"
    }, true, false);
  }

  public String getInstallStatusMessage () {
    return "";
  }

  public String getUninstallStatusMessage () {
    return "Stopping DrariNor EUS";
  }

}
