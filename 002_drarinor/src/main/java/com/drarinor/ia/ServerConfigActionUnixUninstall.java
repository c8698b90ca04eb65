/*
 * Removes the server's system configuration at uninstall. Each key the install action writes,
 * including the Mac-only hardware acceleration key, is set to null, and then synchronize is
 * called.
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

public class ServerConfigActionUnixUninstall extends CustomCodeAction {

	/**
	 * Message id attached to the trace entry written when the uninstall starts.
	 */
	private static final CCUniqueMsgId MSGID_UNINSTALL = new CCUniqueMsgId("888", "890", "002");

	public ServerConfigActionUnixUninstall() {

	}

	public void install(InstallerProxy installerproxy) throws InstallException {
	}

	public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException {
		try {
			CCProgram.makeCCProgram("ServerConfigActionUnixUninstall", "ServerConfigActionUnixUninstall");
			CCProgram.getTraceLog().debug(MSGID_UNINSTALL, "Removing SERVER config");

			ConfigManager config = ConfigManagerFactory.getConfigManager();

			// Keep this list of keys matching the keys set by ServerConfigActionUnixInstall.
			config.setSystemValue("CASERVER.InstallDir", null);
			config.setSystemValue("CASERVER.Version", null);
			config.setSystemValue("CASERVER.Dependency", null);
			config.setSystemValue("CASERVER.Dependencies", null);
			config.setSystemValue("CASERVER.TypeOfInstall", null);
			config.setSystemValue("PROTO.Version", null);
			config.setSystemValue("LOG.Version", null);
			if (CCProgram.isMac())
				config.setSystemValue("CASERVER.ClientUseHWAccel", null);

			config.synchronize();
		} catch (Exception e) {
			// Unlike the install action, failures are only printed and not rethrown, so the
			// uninstall goes on past a configuration error.
			e.printStackTrace();
		}
	}

	public String getUninstallStatusMessage() {
		return "Removing DrariNor configuration information";
	}

	public String getInstallStatusMessage() {
		return "";
	}
}
