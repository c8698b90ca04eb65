/*
 * Writes the LOG system settings into the shared configuration on install. The install directory
 * and install type come from installer variables, the version and dependency values are fixed, and
 * on a Mac hardware acceleration is switched off. Uninstall does nothing;
 * LogConfigActionUnixUninstall clears these keys.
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

public class LogConfigActionUnixInstall
	extends CustomCodeAction
{
	/**
	 * Message ids passed to the trace log; the install path logs with MSGID_INSTALL.
	 */
	private final static CCUniqueMsgId MSGID_INSTALL = 
		new CCUniqueMsgId("888", "893", "001");
	private final static CCUniqueMsgId MSGID_UNINSTALL = 
		new CCUniqueMsgId("888", "893", "002");
	
	public LogConfigActionUnixInstall()
	{
		super();
	}

  
  public void install(InstallerProxy ip) 
    throws InstallException
  {
    String sInstallDir = ip.substitute("$USER_INSTALL_DIR$");
    String sInstallType = ip.substitute("$INSTALL_TYPE$");
    
    try 
    {
      // Any exception in this block is printed and reported to the installer as a failure, since
      // the install cannot go on without the LOG settings.
      CCProgram.makeCCProgram("LogConfigActionUnix", "LogConfigActionUnix");
      CCProgram.getTraceLog().debug(MSGID_INSTALL,"Adding LOG config");
        
      ConfigManager config = ConfigManagerFactory.getConfigManager();
      config.setSystemValue("LOG.InstallDir",sInstallDir);
      config.setSystemValue("LOG.Version","6.4");
      config.setSystemValue("LOG.Dependency","3");
      config.setSystemValue("LOG.Dependencies","0");
      //record the type of install
      config.setSystemValue("LOG.TypeOfInstall",sInstallType);
      if (CCProgram.isMac())
        config.setSystemValue("LOG.ClientUseHWAccel",Boolean.FALSE);
      // synchronize is called once, after every value has been set.
      config.synchronize();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Only the toString text of the caught exception is carried into the InstallException.
      throw new InstallException(e.toString());
    }
  }


  public void uninstall(UninstallerProxy up)
    throws InstallException
  {
  }


  public String getUninstallStatusMessage()
  {
  	return "";
  }


  public String getInstallStatusMessage() 
  {
  	return "Installing DrariNor configuration information";
  }


}
