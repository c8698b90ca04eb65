/*
 * Records the product's system configuration at install time. It reads the install directory and
 * install type from installer variables, sets a fixed group of EUS.* keys through the shared
 * ConfigManager, adds one more key only on Mac, and calls synchronize last. A failure after the
 * variables are read is printed and rethrown as an InstallException, which fails the installation.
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

public class EusConfigActionUnixInstall extends CustomCodeAction {

  private static final CCUniqueMsgId MSGID_INSTALL =
      new CCUniqueMsgId("888", "888", "001");
  private static final CCUniqueMsgId MSGID_UNINSTALL =
      new CCUniqueMsgId("888", "888", "002");

  /**
   * Any exception is printed and fails the installation with an InstallException.
   */
  public void install (InstallerProxy proxy) throws InstallException {

    // Installer variables are resolved before the try, so these two calls are outside the
    // exception wrapping below.
    String installDir = proxy.substitute ("$USER_INSTALL_DIR$");
    String typeOfInstall = proxy.substitute ("$INSTALL_TYPE$");
    try {
      // Program setup runs inside the try, so a failure here also becomes an InstallException.
      CCProgram.makeCCProgram (
          "EusConfigActionUnix", "EusConfigActionUnix");
      CCProgram.getTraceLog ().debug (MSGID_INSTALL, "Adding EUS config");
      ConfigManager cmgr = ConfigManagerFactory.getConfigManager ();
      cmgr.setSystemValue ("EUS.InstallDir", installDir);
      // Built by appending to the install directory: with /opt/app this stores
      // /opt/app/lib/libcaeus532.so.
      cmgr.setSystemValue (
          "EUS.EUSCSDK", new StringBuffer ().
                             append (installDir).
                             append ("/lib/libcaeus532.so").
                             toString ());
      // Both log configuration paths are stored as relative paths, not joined to installDir.
      cmgr.setSystemValue ("EUS.ClientLogConfig", "conf/eus-client.properties");
      cmgr.setSystemValue ("EUS.ServerLogConfig", "conf/eus-server.properties");
      cmgr.setSystemValue ("EUS.Version", "6.3");
      cmgr.setSystemValue ("EUS.Dependency", "3");
      cmgr.setSystemValue ("EUS.Dependencies", "0");
      cmgr.setSystemValue ("EUS.TypeOfInstall", typeOfInstall);
      // Stored as a Boolean object rather than a string, and only on Mac; the uninstall action
      // clears this key under the same check.
      if (CCProgram.isMac ()) {
        cmgr.setSystemValue ("EUS.ClientUseHWAccel", Boolean.FALSE);
      }
      // Skipped if any earlier set throws, and the catch below then reports the failure.
      cmgr.synchronize ();
    }
    catch (Exception ex) {
      ex.printStackTrace ();
      throw new InstallException ("Failed to write EUS configuration: " + ex);
    }
  }

  public void uninstall (UninstallerProxy proxy) throws InstallException {
  }

  public String getInstallStatusMessage () {
    return "Installing DrariNor configuration information";
  }

  public String getUninstallStatusMessage() {
    return "";
  }

  /**
   * Creates an instance and calls install with a null proxy; only InstallException is caught and
   * printed here.
   */
  public static void main (String[] args) {
    try {
      new EusConfigActionUnixInstall ().install (null);
    }
    catch (InstallException inex) {
      inex.printStackTrace ();
    }
  }

}
