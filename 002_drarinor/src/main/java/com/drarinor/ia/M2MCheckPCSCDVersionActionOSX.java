/*
 * Runs pcscd -v, parses two numbers from the first line of its output, and sets the installer
 * variable IS_NEW_PCSCD to "true" or "false". Uninstall does nothing.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class M2MCheckPCSCDVersionActionOSX extends CustomCodeAction
{
	public void install(InstallerProxy installerProxy) throws InstallException
	{
		try
		{
			Process process = Runtime.getRuntime().exec("/usr/sbin/pcscd -v");
			BufferedReader inStream = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = "";
			// Only the first output line is read. If there is none, line is null, the parse below
			// throws, and the variable is left unset.
			line = inStream.readLine();
			inStream.close();
			process.waitFor();
			
			int pcscdVersion = 0;
			int pcscdSubVersion = 0;
			int idxFirstDot = line.indexOf('.');
			int idxSecondDot = line.indexOf('.', idxFirstDot+1);
			
			// The major number is the text between the first and second dots. The sub number runs
			// from after the second dot up to, but not including, the last character. For example,
			// A.1.3x gives 1 and 3, and 3 > 2 sets "true".
			Integer val = new Integer(line.substring(idxFirstDot+1, idxSecondDot));
			pcscdVersion = val.intValue();
			val = new Integer(line.substring(idxSecondDot+1, line.length()-1));
			pcscdSubVersion = val.intValue();
			if (pcscdVersion >= 2)
				installerProxy.setVariable("IS_NEW_PCSCD", "true");
			else if (pcscdSubVersion == 1)
				installerProxy.setVariable("IS_NEW_PCSCD", "false");
			else if (pcscdSubVersion > 2)
				installerProxy.setVariable("IS_NEW_PCSCD", "true");
			else // when subversion is 2 or less
			{
				if (line.startsWith("pcsc-lite"))
					installerProxy.setVariable("IS_NEW_PCSCD", "false");
				else
					installerProxy.setVariable("IS_NEW_PCSCD", "true");
			}
		}
		catch (Exception e)
		{
			// Parse and process errors are only printed, and the install goes on.
			System.err.println("Command caused " + e.getMessage());
		}
	}
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
	{
	}

	public String getInstallStatusMessage()
	{
		return "Checking pcscd daemon version.";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}
}
