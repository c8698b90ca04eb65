package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class LogonRemoveActionOSX extends CustomCodeAction
{
	public void install(InstallerProxy ip) throws InstallException {}
	/**
	 * The current /etc/authorization is deleted first, then the copy saved as
	 * /etc/authorization.drarinor.backup is copied back in its place.
	 */
	public void uninstall(UninstallerProxy up) throws InstallException
	{
		// Remove existing /etc/authorization
		FileUtils.delete("/etc/authorization");

		// Restore backup version
		FileUtils.copyFile("/etc/authorization.drarinor.backup", "/etc/authorization");

	}

	public String getInstallStatusMessage() { return "Uninstalling CRYPTO-Logon startup files."; }
	public String getUninstallStatusMessage() { return ""; }
}
