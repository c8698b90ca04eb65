/*
 * During install, removes three reader driver bundles under /usr/local/pcsc/drivers by passing
 * each fixed path to FileUtils.delete; the uninstall phase does nothing and has an empty status
 * message.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class EusDriverActionOSX extends CustomCodeAction {

  /**
   * The paths are absolute and do not depend on the install directory; the proxy is not read.
   */
  public void install (InstallerProxy proxy) throws InstallException {
    // remove CCID driver
    FileUtils.delete ("/usr/local/pcsc/drivers/ccidDriver.bundle");

    // remove PCMCIA driver
    FileUtils.delete ("/usr/local/pcsc/drivers/DrariNorPCMCIA.bundle");

    // remove USB driver
    FileUtils.delete ("/usr/local/pcsc/drivers/acs_acr_30.bundle");
  }

  public void uninstall (UninstallerProxy proxy) throws InstallException {
  }

  public String getInstallStatusMessage () {
    return "Installing Smart Card reader drivers";
  }

  public String getUninstallStatusMessage () {
    return "";
  }

}
