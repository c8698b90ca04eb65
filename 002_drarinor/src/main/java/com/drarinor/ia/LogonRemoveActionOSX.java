package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import java.io.File;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class LogonRemoveActionOSX extends CustomCodeAction
{
	public void install(InstallerProxy ip) throws InstallException {}
	/**
	 * The copy saved as /etc/authorization.drarinor.backup is staged beside it;
	 * only once that copy is complete is the current /etc/authorization replaced.
	 */
	public void uninstall(UninstallerProxy up) throws InstallException
	{
		File backup = new File("/etc/authorization.drarinor.backup");
		if (!backup.isFile())
			return;

		// Stage backup version
		File staged = new File("/etc/authorization.drarinor.restore");
		FileUtils.copyFile("/etc/authorization.drarinor.backup", staged.getPath());
		if (!staged.isFile() || staged.length() != backup.length())
		{
			staged.delete();
			return;
		}

		// Remove existing /etc/authorization
		FileUtils.delete("/etc/authorization");

		// Restore backup version
		staged.renameTo(new File("/etc/authorization"));

	}

	public String getInstallStatusMessage() { return "Uninstalling CRYPTO-Logon startup files."; }
	public String getUninstallStatusMessage() { return ""; }
}
