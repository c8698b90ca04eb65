/*
 * At install time, deletes three reader driver bundles from /usr/local/pcsc/drivers. No driver
 * files are added by this code. Uninstall does nothing.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class M2MDriverActionOSX extends CustomCodeAction
{

	public void install(InstallerProxy installerProxy) throws InstallException
	{
		// Remove the old reader driver bundles
		FileUtils.delete("/usr/local/pcsc/drivers/ccidDriver.bundle");
	    FileUtils.delete("/usr/local/pcsc/drivers/DrariNorPCMCIA.bundle");
	    FileUtils.delete("/usr/local/pcsc/drivers/acs_acr_30.bundle");
	}

	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
	{

	}

	public String getInstallStatusMessage()
	{
		return "Installing Smart Card reader drivers";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}
}
