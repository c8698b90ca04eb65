package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Sets the $BASENAME$ variable to $USER_INSTALL_DIR$ minus the last '/'
 * and all trailing text.
 */
public class GetBasenameUnix extends CustomCodeAction
{
    public void install(InstallerProxy installerProxy) throws InstallException
    {
	  String installDir = installerProxy.substitute("$USER_INSTALL_DIR$");
	  // Example: /opt/app/eus gives /opt/app. With no '/' lastIndexOf returns -1 and substring
	  // throws StringIndexOutOfBoundsException.
	  installerProxy.setVariable("BASENAME",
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
