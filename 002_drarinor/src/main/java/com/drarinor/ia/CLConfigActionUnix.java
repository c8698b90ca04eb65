/*
 * Writes the CRYPTOLogon RADIUS settings and the auth.radius module settings into the system
 * configuration on install, and sets the same keys to null on uninstall. Both paths log a debug
 * message through CCProgram, set values on the ConfigManager from ConfigManagerFactory, and then
 * call synchronize.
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

/**
 * Configuration actions for Radius (a.k.a. Unix) installations.
 */
public class CLConfigActionUnix extends CustomCodeAction
{
    /**
     * Separate message IDs tag the install and uninstall trace entries.
     */
    private static final CCUniqueMsgId MSGID_INSTALL   = new CCUniqueMsgId("888", "889", "001");
    private static final CCUniqueMsgId MSGID_UNINSTALL = new CCUniqueMsgId("888", "889", "002");
 
	public void install(InstallerProxy proxy) throws InstallException
	{
		// These three installer variables are copied into the configuration as read; nothing here
		// checks them for empty values.
		String installDir = proxy.substitute("$USER_INSTALL_DIR$");
		String radiusServer = proxy.substitute("$RADIUS_SERVER$");
		String radiusSS = proxy.substitute("$RADIUS_SS$");
		
		try
		{
			CCProgram.makeCCProgram("CLConfigActionUnix","CLConfigActionUnix");
			CCProgram.getTraceLog().debug(MSGID_INSTALL,"Adding CRYPTOLogon config");

			// Add CRYPTOLogon configuration.
			ConfigManager cfg = ConfigManagerFactory.getConfigManager();
			cfg.setSystemValue("CRYPTOLogon.Version", "6.0.1");
			cfg.setSystemValue("CRYPTOLogon.Protocol", "radius");
			cfg.setSystemValue("CRYPTOLogon.Server", radiusServer);
			// The timeout is stored as an Integer rather than text, under the key spelled
			// RadiusTimout; uninstall clears that exact key name.
			cfg.setSystemValue("CRYPTOLogon.RadiusTimout", new Integer(10));

			// Add auth RADIUS module config.
			cfg.setSystemValue("auth.radius.installDir", installDir);
			cfg.setSystemValue("auth.radius.SharedSecret", radiusSS);
			
			// Synchronize the configuration.
			cfg.synchronize();
		}
		catch(Exception ex)
		{
			// Errors are printed and then raised as an InstallException. Values set before the
			// failure may stay unsynchronized.
			ex.printStackTrace();
			throw new InstallException(ex.toString());
		}
	}

	public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException
	{
		try
		{
			CCProgram.makeCCProgram("CLConfigActionUnix","CLConfigActionUnix");
			CCProgram.getTraceLog().debug(MSGID_UNINSTALL,"Removing CRYPTOLogon config");

			// Remove CRYPTOLogon configuration.
			ConfigManager cfg = ConfigManagerFactory.getConfigManager();
			// Each key written by install is set to null here, with the same spelling, so the two
			// lists must stay in step.
			cfg.setSystemValue("CRYPTOLogon.Version", null);
			cfg.setSystemValue("CRYPTOLogon.Protocol", null);
			cfg.setSystemValue("CRYPTOLogon.Server", null);
			cfg.setSystemValue("CRYPTOLogon.RadiusTimout", null);

			// Remove auth RADIUS module config.
			cfg.setSystemValue("auth.radius.installDir", null);
			cfg.setSystemValue("auth.radius.SharedSecret", null);
			
			// Synchronize the configuration.
			cfg.synchronize();
		}
		catch(Exception ex)
		{
			// Unlike install, a failure here is only printed, and no exception reaches the
			// uninstaller.
			ex.printStackTrace();
		}
	  }

	public String getUninstallStatusMessage()
	{
		return "Removing DrariNor configuration information";
	}

	public String getInstallStatusMessage()
	{
		return "Installing DrariNor configuration information";
	}
}
