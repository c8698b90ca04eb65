package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
* Stops the server's JBoss instance on Mac when uninstalling.
*/

public class ServerRemoveMacJBoss extends CustomCodeAction
{

	public void install(InstallerProxy ip) throws InstallException
	{
	}
	
	/**
	 * Opens /etc/watchdog.conf to read and write for all users, then stops the JBoss instance with
	 * configuration "drarinor" through jbossctl. The chmod runs first, and nothing is done with
	 * the outcome of either command.
	 */
	public void uninstall(UninstallerProxy ip) throws InstallException
	{
		String[] args;
		
		//chmod 666 /etc/watchdog.conf
		args = new String[3];
		args[0] = "chmod";
		args[1] = "666";
		args[2] = "/etc/watchdog.conf";
		FileUtils.runCommand(args, true, false);
		
		args = new String[6];
		args[0] = "/bin/sh";
		args[1] = "/usr/sbin/jbossctl";
		args[2] = "stop";
		args[3] = "jboss";
		args[4] = "-c";
		args[5] = "drarinor";
		FileUtils.runCommand(args, false, false);
	}

	public String getInstallStatusMessage()
	{
		return "";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}

}
