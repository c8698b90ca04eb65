/*
 * Installer action that sets CURRENTDIR to the install directory with its last '/' and everything
 * after it removed.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class GetCurrentDir extends CustomCodeAction
{
    public void install(InstallerProxy installerProxy) throws InstallException
    {
	  String installDir = installerProxy.substitute("$USER_INSTALL_DIR$");
	  // For /opt/app/eus this gives /opt/app, and /opt/app/ also gives /opt/app; a path with no
	  // '/' makes lastIndexOf return -1 and substring throw.
	  installerProxy.setVariable("CURRENTDIR",
		  installDir.substring(0, installDir.lastIndexOf('/')));
    }

    public void uninstall(UninstallerProxy uninstallerProxy)
      throws InstallException
    {

    }
    public String getInstallStatusMessage()
    {
      return "";  // not used for install
    }
    public String getUninstallStatusMessage()
    {

      return "";
    }
}
