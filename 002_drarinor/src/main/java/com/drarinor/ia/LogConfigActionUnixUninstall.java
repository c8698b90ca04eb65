/*
 * Clears the LOG system settings on uninstall. It sets to null each key that
 * LogConfigActionUnixInstall writes, including the Mac-only hardware acceleration key, and then
 * synchronizes the configuration. Install does nothing.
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

public class LogConfigActionUnixUninstall
	extends CustomCodeAction
{
	private final static CCUniqueMsgId MSGID_INSTALL = 
		new CCUniqueMsgId("888", "893", "001");
	/**
	 * Message id used for the uninstall trace line.
	 */
	private final static CCUniqueMsgId MSGID_UNINSTALL = 
		new CCUniqueMsgId("888", "893", "002");
	
	public LogConfigActionUnixUninstall()
	{
		super();
	}

  
  public void install(InstallerProxy ip) 
    throws InstallException
  {
  }


  public void uninstall(UninstallerProxy up)
    throws InstallException
  {
    try 
    {
      CCProgram.makeCCProgram("LogConfigActionUnix", "LogConfigActionUnix");
      CCProgram.getTraceLog().debug(MSGID_UNINSTALL,"Removing LOG config");
        
      ConfigManager config = ConfigManagerFactory.getConfigManager();
      config.setSystemValue("LOG.InstallDir",null);
      config.setSystemValue("LOG.Version",null);
      config.setSystemValue("LOG.Dependency",null);
      config.setSystemValue("LOG.Dependencies",null);      
      config.setSystemValue("LOG.TypeOfInstall",null);
      // The hardware acceleration key is cleared only on a Mac, the same condition under which
      // install sets it.
      if (CCProgram.isMac())
        config.setSystemValue("LOG.ClientUseHWAccel",null);
      config.synchronize();
    }
    catch (Exception e)
    {
      // Unlike the install action, a failure here is only printed and uninstall returns normally,
      // which can leave the LOG keys in place.
      e.printStackTrace();
    }
  }


  public String getUninstallStatusMessage()
  {
  	return "Removing DrariNor configuration information";
  }


  public String getInstallStatusMessage() 
  {
  	return "";
  }

}
