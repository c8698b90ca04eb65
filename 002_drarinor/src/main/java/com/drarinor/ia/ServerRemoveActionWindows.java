/*
 * Undoes a Windows server install in two phases linked through the installer log. Install writes
 * the chosen install directory into the log output, and uninstall reads that same string back to
 * find everything it touches. Uninstall closes windows and stops services first. When a mysql
 * folder exists under the install directory, it then stops and removes the bundled MySQL service.
 * Finally it hands the server folders, log files and MySQL data files to FileUtils.delete.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;

/**
* This custom code action will be used to remove the server for Windows.
 */
public class ServerRemoveActionWindows extends CustomCodeAction
{
	public void install(InstallerProxy ip) throws InstallException
	{
		String installDir;
		installDir = ip.substitute("$USER_INSTALL_DIR$");
		
		DataOutput out = ip.getLogOutput();
		
		try
		{
			// Uninstall reads this value back with readUTF, so what is written here must match
			// what it reads.
			out.writeUTF(installDir);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void uninstall(UninstallerProxy ip) throws InstallException
	{
		String args[];
		String installDir;
		DataInput in = ip.getLogInput();
		
		try
		{
			// If the log holds no directory, readUTF throws and the catch below skips every later
			// step.
			installDir = in.readUTF();
			
			args = new String[3];
			args[0] = installDir + File.separator + "bin" + File.separator + "ProcessControl";
			args[1] = "-close";
			args[2] = "Control Panel";
			FileUtils.runCommand(args, false, false);
			
			// Only the last argument changes, so the same program and -close flag run again for a
			// second window title.
			args[2] = "Services";
			FileUtils.runCommand(args, false, false);
			
			args[0] = "NET";
			args[1] = "STOP";
			args[2] = "CC-JBOSS";
			FileUtils.runCommand(args, true, false);
			
			File fileObj = new File(installDir + File.separator + "mysql");
			if (fileObj.exists()) {
				args[0] = "NET";
				args[1] = "STOP";
				args[2] = "MySql";
				FileUtils.runCommand(args, true, false);
				
				args[0] = installDir + File.separator + "mysql" + File.separator + "bin" + File.separator + "mysqld-nt.exe";
				args[1] = "--remove";
				args[2] = "";
				FileUtils.runCommand(args, false, false);
			}
			
			String binDir = installDir + File.separator + "bin";
		
			FileUtils.delete(installDir + File.separator + "jboss-3.2");
			FileUtils.delete(installDir + File.separator + "log");
			
			FileUtils.delete(binDir + File.separator + "CRYPTOAdmin.log");
			FileUtils.delete(binDir + File.separator + "RADIUSAccounting.log");
			FileUtils.delete(binDir + File.separator + "CAPProtocol.dbg");
			FileUtils.delete(binDir + File.separator + "HTTPProtocol.dbg");
			FileUtils.delete(binDir + File.separator + "HTTPSProtocol.dbg");
			FileUtils.delete(binDir + File.separator + "RADIUSProtocol.dbg");
			FileUtils.delete(binDir + File.separator + "VEGAProtocol.dbg");
			FileUtils.delete(binDir + File.separator + "CAPManager.dbg");		
			FileUtils.delete(binDir + File.separator + "connection.log");
			FileUtils.delete(binDir + File.separator + "drarinor.log");

			if (fileObj.exists()) {
				// The binary log names start with the local host name; for example, host srv01
				// gives mysql\data\srv01-bin.001 and srv01-bin.index. An unknown host throws an
				// IOException, which lands in the catch below after the earlier deletions have
				// already run.
				String hostname = InetAddress.getLocalHost().getHostName();
				String dataDir = installDir + File.separator + "mysql" + File.separator + "data" + File.separator;
				
				FileUtils.delete(dataDir + hostname + "-bin.001");
				FileUtils.delete(dataDir + hostname + "-bin.index");
				FileUtils.delete(dataDir + "mysql.err");
				
				FileUtils.delete(installDir + File.separator + "mysql");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public String getInstallStatusMessage()
	{
		return "";
	}

	public String getUninstallStatusMessage()
	{
		return "Preparing for CRYPTO-Server uninstall";
	}
}
