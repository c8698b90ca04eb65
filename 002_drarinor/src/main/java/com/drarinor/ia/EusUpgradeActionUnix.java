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
 * Checks for an installed version of EUS.  If one is detected, Upgrade is
 * set to true and the previous version and install dir are configured as
 * variables to be used by other aspects of the installer.
 */
public class EusUpgradeActionUnix extends CustomCodeAction
{
	// Message ID control 
	private static final CCUniqueMsgId MSGID_INSTALL =
		new CCUniqueMsgId("888","888","001");

  /**
   * Checks for old version of EUS.
   * If it exists, gets old install directory and old version.
   */
  public void install(InstallerProxy installerProxy) throws InstallException
  {
	  // Any exception is printed and install goes on with $UPGRADE$ left unset.
	  try
	  {
		  CCProgram.makeCCProgram("EusUpgradeActionUnix", "EusUpgradeActionUnix");
		  CCProgram.getTraceLog().debug(MSGID_INSTALL,
			  "Checking for EUS install");

		  ConfigManager mgr = ConfigManagerFactory.getConfigManager();
		  String oldInstalldir = mgr.getConfigValue("EUS.InstallDir", "");
		  // The version falls back to 6.1 when an install dir is configured but no version is
		  // recorded.
		  String oldVersion = mgr.getConfigValue("EUS.Version", "6.1");

		  CCProgram.getTraceLog().debug(MSGID_INSTALL,
			  "EUS.InstallDir = " + oldInstalldir);

		  // An empty install dir means no earlier install was found, so none of the variables are
		  // set.
		  if (oldInstalldir.equals(""))
		  {
			  return;
		  }
		  else
		  {
			  // Later actions read these; EusUpgrade builds its old registry key and log names
			  // from $OLD_VERSION$.
			  installerProxy.setVariable("$UPGRADE$","true");
			  installerProxy.setVariable("$OLD_VERSION$", oldVersion);
			  installerProxy.setVariable("OLD_EUS_DIR", oldInstalldir);
		  }
	  }
	  catch (Exception ex)
	  {
		  ex.printStackTrace();
	  }
  }

  public void uninstall(UninstallerProxy uninstallerProxy)
    throws InstallException
  {
  }

  public String getUninstallStatusMessage()
  {
    return "Checking for existing EUS install";
  }
  public String getInstallStatusMessage()
  {
	  return "";
  }

}
