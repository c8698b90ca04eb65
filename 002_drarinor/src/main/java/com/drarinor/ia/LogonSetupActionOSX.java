/*
 * Prepares the macOS system for the logon plug-ins at install time. It copies /etc/authorization
 * to a backup file beside it, then recursively sets the group of the cryptologon and m2m bundles
 * under SecurityAgentPlugins to wheel. Uninstall does nothing and does not restore the backup.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class LogonSetupActionOSX extends CustomCodeAction
{

	public void install(InstallerProxy installerProxy) throws InstallException
	{
		installerProxy.substitute("$IS_PANTHER$");
		
        /*
        **  Backup the original authorization file
        */
   	    FileUtils.copyFile("/etc/authorization", "/etc/authorization.drarinor.backup");
   	    
   	    /*
   	    **  Fix permissions on the bundles
   	    */
   	    String[] chgrp1 = {"chgrp", "-R", "wheel", "/System/Library/CoreServices/SecurityAgentPlugins/cryptologon.bundle"};
		// The -R flag makes chgrp change every file inside the bundle, not just its top folder.
		FileUtils.runCommand(chgrp1, true, false);	
	    
   	    String[] chgrp2 = {"chgrp", "-R", "wheel", "/System/Library/CoreServices/SecurityAgentPlugins/m2m.bundle"};
		FileUtils.runCommand(chgrp2, true, false);	
		
	}

	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
	{

	}

	public String getInstallStatusMessage()
	{
		return "Configuring CRYPTO-Logon environment.";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}
    
}
