/*
 * Detects an earlier install at install time by reading CONSOLE.InstallDir and CONSOLE.Version
 * from configuration, with an empty string meaning absent. When a directory is found, it sets the
 * UPGRADE, OLD_CONSOLE_VERSION and 6X_CONSOLE_DIR installer variables, which later actions such as
 * ConsoleUpgrade read. Any exception is printed and leaves the variables unset. Uninstall does
 * nothing.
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

public class ConsoleUpgradeActionUnix extends CustomCodeAction {
	
	private static final CCUniqueMsgId MSGID_INSTALL   = new CCUniqueMsgId("888","891","001");
	
	public ConsoleUpgradeActionUnix() {
		super();
	}
	
	public void install(InstallerProxy ip) throws InstallException {
		try {
			// The sentinel is compared with equals, so a directory configured as an empty string
			// also counts as not installed.
			java.lang.String NOT_INSTALLED = "";
			
			CCProgram.makeCCProgram("ConsoleUpgradeActionUnix", "ConsoleUpgradeActionUnix");
			CCProgram.getTraceLog().debug(MSGID_INSTALL, "Checking for CONSOLE install");
			
			
			ConfigManager cm = ConfigManagerFactory.getConfigManager();
			
			java.lang.String installDir = cm.getConfigValue("CONSOLE.InstallDir", NOT_INSTALLED);
			java.lang.String version    = cm.getConfigValue("CONSOLE.Version", NOT_INSTALLED);
			
			CCProgram.getTraceLog().debug(MSGID_INSTALL, "CONSOLE.InstallDir = " + installDir);
			CCProgram.getTraceLog().debug(MSGID_INSTALL, "CONSOLE.Version = " + version);
			
			//no existing install, nothing to upgrade
			if(installDir.equals(NOT_INSTALLED)) {
				return;
			}
			// Reached only with a non-empty directory; version can still be "" if CONSOLE.Version
			// is missing.
			ip.setVariable("UPGRADE", "true");
			ip.setVariable("OLD_CONSOLE_VERSION", version);
			ip.setVariable("6X_CONSOLE_DIR", installDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void uninstall(UninstallerProxy up) throws InstallException {
	}
	
	public String getUninstallStatusMessage() {
		return "Checking for existing CONSOLE install";
	}
	
	public String getInstallStatusMessage() {
		return "";
	}
}
