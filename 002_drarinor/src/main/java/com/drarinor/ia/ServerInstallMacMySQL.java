/*
 * Installer action that writes a small shell script named InstallMySQL into the USER_HOME
 * directory, makes it executable, runs it to start a MySQL manager application from the
 * Applications folder, and then deletes it.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ServerInstallMacMySQL extends CustomCodeAction
{
	public ServerInstallMacMySQL() // Constructor
	{
	}

	public void install( InstallerProxy ip ) throws InstallException // Installation Method
	{
		RandomAccessFile tempRandom = null;
		String tempUserHome = ip.substitute("$USER_HOME$");
		try
		{
			// Mode "rw" creates the file if needed and writes from offset zero without truncating
			// an existing file.
			tempRandom = new RandomAccessFile(tempUserHome + "/InstallMySQL", "rw");
			tempRandom.writeBytes("#!/bin/sh" + "\n");
			tempRandom.writeBytes("" + "\n");
			tempRandom.writeBytes("cd /Applications/Server/MySQL\\ Manager.app/Contents/MacOS" + "\n");
			tempRandom.writeBytes("./MySQL\\ Manager" + "\n");
			// The file is closed before chmod and execution so that all written bytes are in place
			// when the shell reads the script.
			tempRandom.close();
			// Order matters: chmod 755 must come before the script is run, and removal comes last.
			FileUtils.runCommand(new String[]
		{ "chmod", "755", tempUserHome + "/InstallMySQL" }, true, false);
			FileUtils.runCommand(new String[]
		{ tempUserHome + "/InstallMySQL" }, true, false);
			FileUtils.runCommand(new String[]
			{ "rm", "-Rf", tempUserHome + "/InstallMySQL" }, true, false);
		}
		catch( IOException e )
		{
			// A write failure skips the chmod, run and removal steps and is only printed to
			// standard error.
			System.err.println("ServerInstallMacMySQL caused " + e.getMessage());
		}
	}

	public void uninstall( UninstallerProxy up ) throws InstallException // Uninstallation Method
	{
	}

    public String getInstallStatusMessage()
    {
    	return("");
    }
    
    public String getUninstallStatusMessage()
    {
    	return("");
    }
}
