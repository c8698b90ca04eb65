/*
 * Detects an earlier server install from configuration values and sets installer variables to pick
 * the upgrade path: none when no install directory is recorded, UPGRADE for version 6.1, and
 * 6XUPGRD with the found version for any other. Any exception is printed and swallowed, so a
 * failed check leaves the variables unset and the install goes on.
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

public class ServerUpgradeActionUnix
extends CustomCodeAction
{
	private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId("888","890","001");

    public void install(InstallerProxy ip)
    throws InstallException
    {
		try
		{
			CCProgram.makeCCProgram("ServerUpgradeActionUnix","ServerUpgradeActionUnix");
			CCProgram.getTraceLog().debug(MSGID_INSTALL,"Checking for SERVER install");
			ConfigManager cm = ConfigManagerFactory.getConfigManager();
			String csInstallDir = cm.getConfigValue("CASERVER.InstallDir","");
			// A missing version defaults to 6.1, so an install directory recorded without a
			// version is treated as a 6.1 upgrade.
			String csVersion = cm.getConfigValue("CASERVER.Version","6.1");
			CCProgram.getTraceLog().debug(MSGID_INSTALL,"CASERVER.InstallDir = " + csInstallDir);
			CCProgram.getTraceLog().debug(MSGID_INSTALL,"CASERVER.Version = " + csVersion);
			if (csInstallDir.equals(""))
				return;
			if (csVersion.equalsIgnoreCase("6.1"))
			{
				ip.setVariable("UPGRADE","true");
				ip.setVariable("CS6_INSTALL_DIR",csInstallDir);
			}
			else
			{
				ip.setVariable("6XUPGRD","true");
				ip.setVariable("6XVERS",csVersion);
				ip.setVariable("CS6_INSTALL_DIR",csInstallDir);
			}

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
    }

    public void uninstall(UninstallerProxy up)
    throws InstallException
    {
    }

    public java.lang.String getUninstallStatusMessage()
    {
        return "Checking for existing CRYPTO-SERVER installation.";
    }

    public java.lang.String getInstallStatusMessage()
    {
        return "";
    }
}
