/*
 * Mac OS X installer action whose install step stops a daemon by running a startup-item script
 * under /bin/sh with the stop argument; uninstall does nothing.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class EusStopDaemonOSX extends CustomCodeAction
{
	public EusStopDaemonOSX()
	{
	}
    public void install(InstallerProxy installerProxy) throws InstallException
    {
    	// The script path is fixed and does not depend on the chosen install directory.
    	String cmds[] = {"/bin/sh", "/Library/StartupItems/CCEus/CCEus", "stop"};
	    FileUtils.runCommand(cmds,true,false);
    }
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
    {
    }
    public String getInstallStatusMessage()
    {
      return "Stopping DrariNor EUS";
    }
    public String getUninstallStatusMessage()
    {
      return "";
    }
}
