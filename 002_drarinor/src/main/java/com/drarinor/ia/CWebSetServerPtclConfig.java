/*
 * During install, asks the web installer client at SERVER_HOST and WEB_PORT to set up a protocol
 * configuration for the ID in PTCLSERVER_IP, the value CWebSetPtclServerID stores. Success is
 * recorded by setting PTCL_CONFIGED to "true".
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.cryptoweb.client.ws.CRYPTOWebInstallerClient;

public class CWebSetServerPtclConfig extends com.zerog.ia.api.pub.CustomCodeAction
{

	public void install(com.zerog.ia.api.pub.InstallerProxy ip)
		throws com.zerog.ia.api.pub.InstallException
	{
		int port = 8080;
		String strPort = "";
		String strHost = "";

		String sPID = ip.substitute("$PTCLSERVER_IP$");
		strHost = ip.substitute("$SERVER_HOST$");
		String wPort = ip.substitute("$WEB_PORT$");
		// A non-numeric WEB_PORT leaves PTCL_CONFIGED unset, as a refusal does.
		try
		{
			port = Integer.valueOf(wPort);
		}
		catch (NumberFormatException e)
		{
			return;
		}

		CRYPTOWebInstallerClient installerClient =
			new CRYPTOWebInstallerClient(strHost, port);

		// On a false result PTCL_CONFIGED keeps whatever value it already had.
		if (installerClient.setupPtclConfiguration(sPID))
		{
			ip.setVariable("PTCL_CONFIGED", "true");
		}

	}

	public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up)
	{

	}

	public String getInstallStatusMessage()
	{
		return "Setting PtclServer Configuration...";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}

	public static void main(String[] args)
	{
		try
		{
		CWebSetServerPtclConfig ca = new CWebSetServerPtclConfig();
		ca.install(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
