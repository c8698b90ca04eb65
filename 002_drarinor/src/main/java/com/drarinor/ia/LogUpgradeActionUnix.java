/*
 * Looks for an earlier LOG install by reading LOG.InstallDir from the configuration. When it holds
 * a non-empty value, OLD_LOG_EXISTS is set to true and OLD_LOG_DIR is set to that directory. When
 * the value is empty, no variables are set, so they keep any value they already had.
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

public class LogUpgradeActionUnix
	extends CustomCodeAction
{
	private final static CCUniqueMsgId MSGID_INSTALL = 
		new CCUniqueMsgId("888", "893", "001");
	public LogUpgradeActionUnix()
	{
		super();
	}

  
  public void install(InstallerProxy ip) 
    throws InstallException
  {
    try {
      CCProgram.makeCCProgram("LogUpgradeActionUnix", "LogUpgradeActionUnix");
      CCProgram.getTraceLog().debug(MSGID_INSTALL,"Checking for LOG install");
        
      ConfigManager config = ConfigManagerFactory.getConfigManager();
	  String oldLogFound = config.getConfigValue("LOG.InstallDir","");
	  CCProgram.getTraceLog().debug(MSGID_INSTALL,"LOG.InstallDir = "+oldLogFound);
	  // An empty result is taken to mean that no earlier install was found.
	  if (oldLogFound.equals("")) 
	  {
          return;
	  }
	  else
	  {
		  ip.setVariable("OLD_LOG_EXISTS", "true");
		  ip.setVariable("OLD_LOG_DIR", oldLogFound);
	  }
    } 
    catch (Exception e) 
    {
      // A failure is only printed and install goes on, which leaves the two variables unset.
      e.printStackTrace();
    }
  }


  public void uninstall(UninstallerProxy up)
    throws InstallException
  {
  }


  public String getUninstallStatusMessage()
  {
  	return "Checking for existing LOG install";
  }


  public String getInstallStatusMessage() 
  {
  	return "";
  }

}
