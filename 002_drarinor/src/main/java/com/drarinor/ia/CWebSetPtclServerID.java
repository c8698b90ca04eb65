package com.drarinor.ia;

import com.zerog.ia.api.pub.InstallException;

import java.net.InetAddress;

public class CWebSetPtclServerID extends com.zerog.ia.api.pub.CustomCodeAction
{

	public void install(com.zerog.ia.api.pub.InstallerProxy ip)
		throws com.zerog.ia.api.pub.InstallException
	{
		String szIPAddress = "";
		String szPtclID = "PtclServer.";

		try
		{
			InetAddress inetAddress;

			inetAddress = InetAddress.getLocalHost();

			String szIP = inetAddress.getHostAddress();
			// When no address string comes back, neither variable is set and install returns
			// normally.
			if (szIP != null)
			{
				szIP = (szIP.replace('.', '-'));

				szPtclID += szIP;


				ip.setVariable("PTCLSERVER_ID", szPtclID);

				ip.setVariable("PTCLSERVER_IP", szIP);
			}

		}
		catch (Exception e)
		{
			// A failed lookup is printed and stops the install, so no unset ID is used later.
			e.printStackTrace();
			throw new InstallException("Unable to determine PtclServer identification: " + e);
		}





	}

	public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up)
	{

	}

	public String getInstallStatusMessage()
	{
		return "Setting PtclServer Identification...";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}

	public static void main(String[] args)
	{
		try
		{
			CWebSetPtclServerID ca = new CWebSetPtclServerID();
			ca.install(null);
		}
		catch (InstallException e)
		{
			e.printStackTrace();
		}
	}
}
