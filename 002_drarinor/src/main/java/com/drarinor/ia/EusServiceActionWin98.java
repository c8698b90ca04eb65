/*
 * Installer action that launches an executable from the install's bin folder at install time. At
 * uninstall time it kills the process of that same name through the bundled ProcessControl tool.
 * The install directory passes between the two phases through the installer log stream. Install
 * writes it after the launch, and uninstall reads it back first.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

public class EusServiceActionWin98 extends CustomCodeAction
{
	/**
	 * Single source of the executable name, used both to build the launch path and as the -kill
	 * target, so the two stay matched.
	 */
	private String m_serviceName;

	public EusServiceActionWin98()
	{
		m_serviceName = "EusService98.exe";
	}
    public void install(InstallerProxy installerProxy) throws InstallException
    {
      String installDir = installerProxy.substitute("$USER_INSTALL_DIR$");
      String binDir = installDir + File.separator + "bin";
      // For install dir C:\App the only element is C:\App\bin\EusService98.exe, so no arguments
      // are passed.
      String cmds[] = {binDir + File.separator + m_serviceName};
      FileUtils.runCommand(cmds,false,false);

      DataOutput out =  installerProxy.getLogOutput();
      try
      {
        out.writeUTF(installDir);
      }
      catch(IOException ie)
      {
        ie.printStackTrace();
      }
    }
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
    {
      DataInput in = uninstallerProxy.getLogInput();
      try
      {
        String installDir = in.readUTF();
        String binDir = installDir + File.separator + "bin";
        String pcCmd = binDir + File.separator + "ProcessControl";
        String cmds[] = {pcCmd,"-kill",m_serviceName};
        // Passes the bare file name, not the full path, as the process to kill.
        FileUtils.runCommand(cmds,false,true);
      }
      catch(IOException ie)
      {
        ie.printStackTrace();
      }
    }
    public String getInstallStatusMessage()
    {
      return "Starting DrariNor EUS";
    }
    public String getUninstallStatusMessage()
    {
      return "Stopping DrariNor EUS";
    }
}
