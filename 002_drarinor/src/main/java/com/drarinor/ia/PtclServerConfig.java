package com.drarinor.ia;

import com.drarinor.cryptoadmin.cryptoweb.client.ws.CRYPTOWebInstallerClient;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Registers PTCLSERVER_IP with the server given by HOSTNAME and WEB_PORT, and records the outcome
 * in PTCL_CONFIGED as "true" or "false".
 */
public class PtclServerConfig extends CustomCodeAction {


	public void install(InstallerProxy paramInstallerProxy) throws InstallException {
		int port = 8080;
		String ptclServerIp = paramInstallerProxy.substitute("$PTCLSERVER_IP$");
		String hostname = paramInstallerProxy.substitute("$HOSTNAME$");
		// A non-numeric WEB_PORT records PTCL_CONFIGED as "false".
		try {
			port = Integer.valueOf(paramInstallerProxy.substitute("$WEB_PORT$"));
		} catch (NumberFormatException e) {
			paramInstallerProxy.setVariable("PTCL_CONFIGED", "false");
			return;
		}
		CRYPTOWebInstallerClient cc = new CRYPTOWebInstallerClient(hostname,port);
		if(cc.setupRemotePtclConfiguration(ptclServerIp))
			paramInstallerProxy.setVariable("PTCL_CONFIGED", "true");
		else
			paramInstallerProxy.setVariable("PTCL_CONFIGED", "false");
	}//install
	
	public void uninstall(UninstallerProxy paramUninstallerProxy) {}//uninstall

	public String getInstallStatusMessage() {
		return "Setting PtclServer Configuration...";
	}//getInstallStatusMessage

	 
	public String getUninstallStatusMessage() {
		return "";
	}//getUninstallStatusMessage

	public static void main (String[] args) {
		try {
			(new PtclServerConfig()).install(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}// PtclServerConfig
