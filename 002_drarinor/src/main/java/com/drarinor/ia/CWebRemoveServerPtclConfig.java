/*
 * On uninstall, reads a server address and a protocol configuration ID from two registry keys and
 * asks the web installer client at that server to remove that configuration. The server value is
 * split at its last colon into a host and a numeric port, and the client is built from those two
 * parts. Install does nothing. The registry manager service is looked up through a Class object
 * cached in a static field.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.cryptoweb.client.ws.CRYPTOWebInstallerClient;
import com.zerog.ia.api.pub.SimpleRegistryManager;

public class CWebRemoveServerPtclConfig extends com.zerog.ia.api.pub.CustomCodeAction
{

	public void install(com.zerog.ia.api.pub.InstallerProxy ip)
		throws com.zerog.ia.api.pub.InstallException
	{

	}

	public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up)
	{
		int port = 8080;
		String strPort = "";
		String strHost = "";
		String sBeansServerKey = null;
		String sSysInfoKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\CRYPTOWeb\\6.1\\SystemInfo";


		// The service class is resolved by name only on the first call and kept in
		// simpleRegistryManagerClass; later calls reuse the cached Class.
		SimpleRegistryManager regManager =
			(SimpleRegistryManager) up
			.getService(simpleRegistryManagerClass != null ? simpleRegistryManagerClass :
			  (simpleRegistryManagerClass = classForName("com.zerog.ia.api.pub.SimpleRegistryManager")));


		sBeansServerKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\CRYPTOWeb\\6.1\\Primary";
		String sServer = (String) regManager
			.getRegistryKeyValue(sBeansServerKey, "CRYPTOBeansServer");
		// The ID passed to the removal call comes from the SystemInfo key, while the server
		// address comes from the Primary key.
		String sPID = (String) regManager
			.getRegistryKeyValue(sSysInfoKey, "ProtocolConfig");
		// the server value ends with ":" followed by the port
		strPort = sServer.substring(sServer.lastIndexOf(':') + 1);
		// The port follows the last colon: "srv01:8443" gives strPort "8443" and strHost
		// "srv01".
		port = Integer.parseInt(strPort);
		// Drops the last colon and the port digits after it.
		strHost = sServer.substring(0, sServer.lastIndexOf(':'));

		CRYPTOWebInstallerClient installerClient =
			new CRYPTOWebInstallerClient(strHost, port);

		if (installerClient.removePtclConfiguration(sPID))
		{

		}
		else
		{

		}
	}

	public String getInstallStatusMessage()
	{
		return "Setting PtclServer Configuration...";
	}

	public String getUninstallStatusMessage()
	{
		return "Removing Protocol Server Configuration";
	}

	/**
	 * For stand-alone testing only.
	 * @param args
	 */
	public static void main(String[] args)
	{
		try
		{
			CWebRemoveServerPtclConfig ca = new CWebRemoveServerPtclConfig();
			ca.uninstall(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	static Class simpleRegistryManagerClass;


	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError that carries the
	 * ClassNotFoundException as its cause, so callers need no checked handler.
	 */
	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException classnotfoundexception)
		{
			throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(classnotfoundexception);
		}
	}


}
