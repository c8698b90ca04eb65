package com.drarinor.ia;

import com.drarinor.config.ConfigManagerFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ProtoUpgradeActionUnix extends CustomCodeAction {
	private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId("888", "892", "001");

	public void install(InstallerProxy paramInstallerProxy) throws InstallException {

		try {

			// The program is registered before the trace log below is used.
			CCProgram.makeCCProgram("ProtoUpgradeActionUnix", "ProtoUpgradeActionUnix");

			CCProgram.getTraceLog().debug(MSGID_INSTALL, "Checking for PROTO install");

			// The lookup falls back to an empty string, and empty means no earlier install, so
			// UPGRADE and PROTO_INSTALL_DIR stay unset.
			String protoInstallDir = ConfigManagerFactory.getConfigManager().getConfigValue(
					"PROTO.InstallDir", "");

			CCProgram.getTraceLog().debug(MSGID_INSTALL, "PROTO.InstallDir = " + protoInstallDir);

			// Check for installed CRYPTO-Protocol
			if(protoInstallDir.equals(""))
				return;
			else {
				paramInstallerProxy.setVariable("UPGRADE", "true");
				paramInstallerProxy.setVariable("PROTO_INSTALL_DIR", protoInstallDir);
			}// if

		}// try
		catch(Exception e) {
			// Any failure is printed and leaves the upgrade variables unset without aborting the
			// install.
			e.printStackTrace();
		}// try

	}// install

	public void uninstall(UninstallerProxy paramUninstallerProxy) throws InstallException {
	}// uninstall

	public String getUninstallStatusMessage() {
		return "Checking for existing PROTO install";
	}// getUninstallStatusMessage


	public String getInstallStatusMessage() {
		return "";
	}// getInstallStatusMessage

}// ProtoUpgradeActionUnix
