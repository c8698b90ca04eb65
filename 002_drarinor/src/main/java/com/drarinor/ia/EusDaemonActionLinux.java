/*
 * Registers and starts the cc-eus init service on install, and stops and deregisters it on
 * uninstall. Install first makes the eus binary user-executable, then adds the service with
 * chkconfig, then runs its init script with start; uninstall runs stop before removing the service
 * from chkconfig.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class EusDaemonActionLinux extends CustomCodeAction {

  /**
   * Used both in the init script path and as the chkconfig service name, so the two always name
   * the same service.
   */
  private String m_daemonName = "cc-eus";

  public void install (InstallerProxy proxy) throws InstallException {
    String installDir = proxy.substitute ("$USER_INSTALL_DIR$");
    String[] args = {
      "chmod", "u+x", installDir + "/bin/eus"
    };
    FileUtils.runCommand (args, true, false);

    runChkConfig (true);
    FileUtils.runCommand (new String[] {
        "/bin/sh", "/etc/init.d/" + m_daemonName, "start"
      }, true, false);
  }

  public void uninstall (UninstallerProxy proxy) throws InstallException {
    FileUtils.runCommand (new String[] {
        "/bin/sh", "/etc/init.d/" + m_daemonName, "stop"
      }, true, false);

    runChkConfig (false);
  }

  public String getInstallStatusMessage () {
    return "Starting DrariNor EUS";
  }

  public String getUninstallStatusMessage () {
    return "Stopping DrariNor EUS";
  }

  private void runChkConfig (boolean isInstall) {
    String addRemove = isInstall ? "--add" : "--del";
    FileUtils.runCommand (new String[] {
        "/sbin/chkconfig", addRemove, m_daemonName
      }, true, false);
  }

}
