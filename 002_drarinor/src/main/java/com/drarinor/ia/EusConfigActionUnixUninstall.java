/*
 * Clears the product's system configuration on uninstall. It writes null through ConfigManager for
 * each EUS.* key the install action sets, clears the Mac-only key only on Mac, then calls
 * synchronize. Errors are printed and swallowed, so the uninstall goes on; the install phase does
 * nothing.
 */
package com.drarinor.ia;

import com.drarinor.config.ConfigManager;
import com.drarinor.config.ConfigManagerFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class EusConfigActionUnixUninstall extends CustomCodeAction {

  private static final CCUniqueMsgId MSGID_INSTALL =
      new CCUniqueMsgId("888", "888", "001");
  private static final CCUniqueMsgId MSGID_UNINSTALL =
      new CCUniqueMsgId("888", "888", "002");

  public void install (InstallerProxy proxy) throws InstallException {
  }

  public void uninstall (UninstallerProxy proxy) throws InstallException {
    try {
      // Program setup is inside the try, so a failure here is also only printed.
      CCProgram.makeCCProgram (
          "EusConfigActionUnix", "EusConfigActionUnix");
      CCProgram.getTraceLog ().debug (MSGID_UNINSTALL, "Removing EUS config");
      ConfigManager cmgr = ConfigManagerFactory.getConfigManager ();
      // Each key set at install needs a matching null line here, or it stays in the configuration
      // after uninstall.
      cmgr.setSystemValue ("EUS.InstallDir", null);
      cmgr.setSystemValue ("EUS.EUSCSDK", null);
      cmgr.setSystemValue ("EUS.ClientLogConfig", null);
      cmgr.setSystemValue ("EUS.ServerLogConfig", null);
      cmgr.setSystemValue ("EUS.Version", null);
      cmgr.setSystemValue ("EUS.Dependency", null);
      cmgr.setSystemValue ("EUS.Dependencies", null);
      cmgr.setSystemValue ("EUS.TypeOfInstall", null);
      if (CCProgram.isMac ()) {
        cmgr.setSystemValue ("EUS.ClientUseHWAccel", null);
      }
      cmgr.synchronize ();
    }
    catch (Exception ex) {
      // No InstallException is thrown, so a configuration failure never stops the uninstall.
      ex.printStackTrace ();
    }
  }

  public String getInstallStatusMessage () {
    return "";
  }

  public String getUninstallStatusMessage() {
    return "Removing DrariNor configuration information";
  }

}
