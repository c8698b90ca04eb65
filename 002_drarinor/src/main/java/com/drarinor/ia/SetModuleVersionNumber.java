/*
 * Reads $USER_INSTALL_DIR$/.module/module.txt and copies the text after the first "=" on the first
 * line containing "module=" into the installer variable MODULE_VERSION. If the file is missing or
 * unreadable, only a message is printed and the variable is left as it was.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;

public class SetModuleVersionNumber extends CustomCodeAction
{

	public SetModuleVersionNumber()
	{
	}

	public void install(InstallerProxy ip) throws InstallException
	{
		String sInstallDir = ip.substitute("$USER_INSTALL_DIR$");
		String sFileSep = ip.substitute("$/$");
		RandomAccessFile r = null;
		String sLine = "";
                String sKey = "module";
                String sVarName = "MODULE_VERSION";
                long lLength = 0;
                boolean bFirstPass = true;
		
		try {
			r = new RandomAccessFile(sInstallDir + sFileSep + ".module" + sFileSep + "module.txt","r");
                        // The key becomes "module=", so a line "module=2.1" yields "2.1".
                        sKey += "=";
                        int iRead = 0;
			// readLine runs before the flag test, so after a match one more line is read before
			// the loop stops.
			while ((sLine = r.readLine()) != null && bFirstPass) {
				// Look for the module version line
				if (sLine.indexOf(sKey) != -1) {
                                    // The value starts after the line's first "=". For "a=b
                                    // module=3" it is "b module=3".
                                    ip.setVariable(sVarName,sLine.substring(sLine.indexOf("=") + 1, sLine.length()));
                                    bFirstPass = false;
				}
			}
			r.close();
			r = null;
		}
		catch (IOException i) {
			System.err.println("SetModuleVersionNumber caused " + i.getMessage());
		}
	}

	public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException
	{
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
