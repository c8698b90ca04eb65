package com.drarinor.ia;

import com.drarinor.config.ConfigManager;
import com.drarinor.config.ConfigManagerFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Sets EUS_EXISTS to "true" and EUS_INSTALL_DIR when the configuration holds a non-empty
 * EUS.InstallDir. Otherwise both variables are left untouched. Errors are printed, never thrown.
 */
public class DetectEusActionUnix extends CustomCodeAction
{
  // Unique Message Id
  private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId("888", "887", "002");

  public DetectEusActionUnix()
  {
  }

  public void install(InstallerProxy iproxy) throws InstallException
  {

    try
    {
      // create generic programs
      CCProgram.makeCCProgram("DetectEusActionUnix", "DetectEusActionUnix");

      // log a simple trace message
      CCProgram.getTraceLog().debug(MSGID_INSTALL, "Checking for EUS install");

      // get the EUS installation directory
      ConfigManager cm = ConfigManagerFactory.getConfigManager();
      // The "" default means a missing key is handled the same as an empty one.
      String eusDir = cm.getConfigValue("EUS.InstallDir","");

      // log a simple trace message for the new EUS directory
      CCProgram.getTraceLog().debug(MSGID_INSTALL, "EUS.InstallDir = " + eusDir);

      // if the directory isn't set, nothing to do
      if (eusDir.equals(""))
        return;

      // pass information to the installer
      iproxy.setVariable("EUS_EXISTS", "true");
      iproxy.setVariable("EUS_INSTALL_DIR", eusDir);

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void uninstall(UninstallerProxy uproxy) throws InstallException
  {
  }

  public String getInstallStatusMessage()
  {
    return "";
  }

  public String getUninstallStatusMessage()
  {
    return "Locating EUS installation";
  }
}
