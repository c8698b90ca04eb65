/*
 * Copies the ALLUSERSPROFILE environment variable into the installer variable ALLUSER at install
 * time. Uninstall does nothing.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class M2MGetEnv extends CustomCodeAction
{

	public void install(InstallerProxy installerProxy) throws InstallException
	{

		String temp = null;

		temp = System.getenv("ALLUSERSPROFILE");

		// If the variable is missing or empty, ALLUSER is set to quit instead of being left unset.
		if (temp == null || temp.equals(""))
				installerProxy.setVariable("ALLUSER","quit");
		else
			 installerProxy.setVariable("ALLUSER",temp);
 	}

	public void uninstall(UninstallerProxy uninstallerProxy)
	{

 	}

	public String getInstallStatusMessage()
	{
		return "Importing Token...";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}

}
