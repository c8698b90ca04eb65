/*
 * Installer action that searches under $SEARCH_BASE_DIR$ for $SEARCH_FOR$ through
 * FileUtils.findFile and sets $OLD_ST_DIR$ to "true" when it finds a match.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class FindFileAction extends CustomCodeAction
{

	public void install(InstallerProxy installerProxy) throws InstallException
	{
		String searchFor = installerProxy.substitute("$SEARCH_FOR$");
		String searchDir = installerProxy.substitute("$SEARCH_BASE_DIR$");
		
		// With no match the variable is left untouched and keeps any earlier value.
		if (new FileUtils().findFile(searchFor, searchDir))
		{
			installerProxy.setVariable("$OLD_ST_DIR$","true");
		}
	}
	
	public void uninstall(UninstallerProxy uninstallerProxy)
	{
	}
	
	public String getInstallStatusMessage()
	{
		return "Locating Files...";
	}
	
	public String getUninstallStatusMessage()
	{
		return "";
	}
}
