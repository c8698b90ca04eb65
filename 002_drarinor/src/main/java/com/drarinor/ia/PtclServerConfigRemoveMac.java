package com.drarinor.ia;

import com.drarinor.config.ConfigManager;
import com.drarinor.config.ConfigManagerFactory;
import com.drarinor.cryptoadmin.cryptoweb.client.ws.CRYPTOWebInstallerClient;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Uninstall-only action that removes this protocol server's registration from the server stored in
 * PROTO.CRYPTOServer.
 */
public class PtclServerConfigRemoveMac extends CustomCodeAction {
	private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId("888", "895", "001");
	private static final CCUniqueMsgId MSGID_UNINSTALL = new CCUniqueMsgId("888", "895", "002");
	
	public void install(InstallerProxy paramInstallerProxy) throws InstallException {}//install
	
	public void uninstall(UninstallerProxy paramUninstallerProxy) {
		int port = 8080;
		String cryptoServerIP = "";
		String ptclID = "";

		try {

			CCProgram.makeCCProgram("PtclServerConfigRemoveMac", "PtclServerConfigRemoveMac");
			CCProgram.getTraceLog().debug(MSGID_UNINSTALL, "Removing Remote Protocol Configuration");

			ConfigManager cmgr = ConfigManagerFactory.getConfigManager();
			cryptoServerIP = cmgr.getConfigValue("PROTO.CRYPTOServer", "");
			ptclID = cmgr.getConfigValue("PROTO.ProtocolID", "");

			int colon = cryptoServerIP.lastIndexOf(':');
			port = Integer.parseInt(cryptoServerIP.substring(colon + 1));
			String hostname = cryptoServerIP.substring(0, colon);

			CRYPTOWebInstallerClient cc = new CRYPTOWebInstallerClient(hostname,port);
			if(cc.removeRemotePtclConfiguration(ptclID))
				System.out.println("Removal of Remote Protocol Configuration: Successful");
			else
				System.out.println("Removal of Remote Protocol Configuration: Failure");
		} catch(Exception e) {
			// Failures are only printed, so this action never stops the uninstall.
			e.printStackTrace();
		}// try
	}// uninstall

	public String getInstallStatusMessage() {
		return "Setting PtclServer Configuration...";
	}//getInstallStatusMessage

	public String getUninstallStatusMessage() {
		return "Removing Protocol Server Configuration";
	}//getUninstallStatusMessage

	public static void main (String[] args) {
		try {
			(new PtclServerConfigRemoveMac()).uninstall(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}// PtclServerConfigRemoveMac
