/*
 * Sets INSTALL_JAVA15 to "true" when the path held in the $JAVA15$ installer variable exists on
 * disk, and to "false" otherwise.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class M2MVerifyJavaOSX extends CustomCodeAction {

  public void install(InstallerProxy ip) throws InstallException {
    String jreHome = ip.substitute("$JAVA15$");
    File jreFile = new File(jreHome);

    // exists() is true for a file or a directory alike.
    if (jreFile.exists()) {
      ip.setVariable("INSTALL_JAVA15", "true");
    } else {
      ip.setVariable("INSTALL_JAVA15", "false");
    }

  }

  public void uninstall(UninstallerProxy up) {
  }

  public String getInstallStatusMessage() {
    return "Getting java 1.5 install...";
  }

  public String getUninstallStatusMessage() {
    return "";
  }
}
