/*
 * Writes the CRYPTO-Logon settings into the system configuration at install time. Most values come
 * from installer variables, and the version and network timeout are fixed. The ConfigManager from
 * the factory receives one setSystemValue per key, followed by a single synchronize call. Any
 * exception fails the action as an InstallException.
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

public class LogonConfigActionUnixInstall extends CustomCodeAction
{
	/**
	 * Message id attached to the install trace entry.
	 */
	private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId("888", "881", "001");
	private static final CCUniqueMsgId MSGID_UNINSTALL = new CCUniqueMsgId("888", "881", "002");
/**
 * Add CRYPTO-Logon configuration data to the config file managed
 * by the ConfigManager.
 */
	public void install(InstallerProxy ip) throws InstallException
	{
		// Get the target installation directory
		String sInstallDir = ip.substitute("$USER_INSTALL_DIR$");

		// Get the local configuration values
		String sOrg = ip.substitute("$ORG$");
		// Each variable is substituted once, before any configuration is touched.
		String sPrimaryServer = ip.substitute("$SERVER_IP$");
		String sBackupServer = ip.substitute("$BACKUP_IP$");
		String sAllowSwitchUser = ip.substitute("$SWITCH_USER$");
		String sMode = ip.substitute("$USER_MODE$");

		try
		{
			// The program context is created before its trace log is requested.
			CCProgram.makeCCProgram("LogonConfigActionUnix", "LogonConfigActionUnix");
			CCProgram.getTraceLog().debug(MSGID_INSTALL, "Adding CRYPTO-Logon config");

			ConfigManager config = ConfigManagerFactory.getConfigManager();
			config.setSystemValue("Auth.InstallDir", sInstallDir);
			config.setSystemValue("CRYPTOLogon.Organization", sOrg);
			config.setSystemValue("CRYPTOLogon.ServerIP", sPrimaryServer);
			config.setSystemValue("CRYPTOLogon.Version","6.4");
			config.setSystemValue("CRYPTOLogon.NetworkTimeout","10");
			config.setSystemValue("CRYPTOLogon.mode", sMode);

			// Only the exact string "1" enables switching; anything else, including empty, stores
			// false.
			if (sAllowSwitchUser.equals("1")) {
				config.setSystemValue("CRYPTOLogon.allowSwitchUser", Boolean.TRUE);
			} else {
				config.setSystemValue("CRYPTOLogon.allowSwitchUser", Boolean.FALSE);
			}

			// Optional values
			if (sBackupServer.length() != 0)
				config.setSystemValue("CRYPTOLogon.BackupServerIP", sBackupServer);
	
			// Called once, after every key has been set.
			config.synchronize();
		}
		catch (Exception e)
		{
			// Errors are printed and then raised as an InstallException.
			e.printStackTrace();
			// The cause's text becomes the exception message, so the failure surfaces to the
			// installer instead of being ignored.
			throw new InstallException(e.toString());
		}
	}
	public void uninstall(UninstallerProxy up) throws InstallException
	{
	}
	public String getUninstallStatusMessage()
	{
		return "";
	}
	public String getInstallStatusMessage()
	{
		return "Installing DrariNor configuration information";
	}
}
