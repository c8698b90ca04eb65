/*
 * Clears the CRYPTO-Logon settings from the system configuration at uninstall time. Each key is
 * set to null through the ConfigManager, and synchronize is called last. Errors are printed and
 * swallowed, so the uninstall continues.
 */
package com.drarinor.ia;

import com.drarinor.config.ConfigManager;
import com.drarinor.config.ConfigManagerFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class LogonConfigActionUnixUninstall extends CustomCodeAction
{
   private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId("888", "871", "001");
   private static final CCUniqueMsgId MSGID_UNINSTALL = new CCUniqueMsgId("888", "871", "002");
	/**
	 * This action has no install step.
	 */
	public void install(InstallerProxy ip) throws InstallException
	{
	}
	public void uninstall(UninstallerProxy up) throws InstallException
	{
		try
		{
			CCProgram.makeCCProgram("LogonConfigActionUnix", "LogonConfigActionUnix");
			// Logs under the uninstall message id.
			CCProgram.getTraceLog().debug(MSGID_UNINSTALL, "Removing CRYPTO-Logon config");

			ConfigManager config = ConfigManagerFactory.getConfigManager();
			// Each listed key is given null, mirroring how the install action gives it a real
			// value.
			config.setSystemValue("Auth.InstallDir", null);
			config.setSystemValue("CRYPTOLogon.Organization", null);
			config.setSystemValue("CRYPTOLogon.ServerIP", null);
			config.setSystemValue("CRYPTOLogon.BackupServerIP", null);
			config.setSystemValue("CRYPTOLogon.Version",null);
			config.setSystemValue("CRYPTOLogon.allowSwitchUser", null);
			config.synchronize();
		}
		catch (Exception e)
		{
			// Unlike the install action, a failure here is not thrown.
			e.printStackTrace();
		}
	}
	public String getUninstallStatusMessage()
	{
		return "Removing DrariNor configuration information";
	}
	public String getInstallStatusMessage()
	{
		return "";
	}
}
