/*
 * Writes the server's system configuration during install. The install directory and install type
 * come from installer variables, fixed version and dependency values are added, and synchronize
 * stores them. The keys match those the uninstall action clears.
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

public class ServerConfigActionUnixInstall extends CustomCodeAction {

	/**
	 * Message id attached to the trace entry written when the install starts.
	 */
	private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId("888", "890", "001");

	public ServerConfigActionUnixInstall() {

	}

	public void install(InstallerProxy installerproxy) throws InstallException {
		String UserInstHome = installerproxy.substitute("$USER_INSTALL_DIR$");
		String InstallType = installerproxy.substitute("$INSTALL_TYPE$");

		System.err.println("ServerConfigActionUnixInstall:  " + UserInstHome);
		System.err.println("ServerConfigActionUnixInstall:  " + InstallType);
		try {
			CCProgram.makeCCProgram("ServerConfigActionUnixInstall", "ServerConfigActionUnixInstall");
			CCProgram.getTraceLog().debug(MSGID_INSTALL, "Adding SERVER config");

			ConfigManager config = ConfigManagerFactory.getConfigManager();

			config.setSystemValue("CASERVER.InstallDir", UserInstHome);
			config.setSystemValue("CASERVER.Version", "6.4");
			config.setSystemValue("PROTO.Version", "6.4");
			config.setSystemValue("LOG.Version", "6.4");
			config.setSystemValue("CASERVER.Dependency", "3");
			config.setSystemValue("CASERVER.Dependencies", "0");
			config.setSystemValue("CASERVER.TypeOfInstall", InstallType);
			// On Mac only, client hardware acceleration is stored as Boolean false rather than as
			// a string.
			if (CCProgram.isMac())
				config.setSystemValue("CASERVER.ClientUseHWAccel", Boolean.FALSE);

			// synchronize runs last, after every value is set, so an exception in any earlier step
			// skips it.
			config.synchronize();
		} catch (Exception e) {
			System.err.println("An exception occurred.");
			e.printStackTrace();
			// Any failure is printed and rethrown as an InstallException carrying the original
			// exception's text, so the action reports failure to the installer.
			throw new InstallException(e.toString());
		}
	}

	public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException {
	}

	public String getUninstallStatusMessage() {
		return "";
	}

	public String getInstallStatusMessage() {
		return "Installing DrariNor configuration information";
	}
}
