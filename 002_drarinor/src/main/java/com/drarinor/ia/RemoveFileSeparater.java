/*
 * Install action that normalises the directory typed into MODULES_1. One trailing slash or
 * backslash is cut off, and the result goes into MODULES if it names an existing directory;
 * otherwise MODULES is set to "invalid". Empty input leaves MODULES unset.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class RemoveFileSeparater extends CustomCodeAction {
	public void install(InstallerProxy proxy) throws InstallException {
		String strCvsValue = "";
                String strDir = "";
		
		try {
			strDir = proxy.substitute( "$MODULES_1$" );
			if ((strDir==null)||strDir.equalsIgnoreCase("")) {
			 //user didn't enter anything
			} else {
			   // Only the last character is tested, so "/opt/mods/" becomes "/opt/mods" but
			   // "/opt/mods//" keeps one slash.
			   if ((strDir.charAt(strDir.length()-1)=='\\') ||
				(strDir.charAt(strDir.length()-1)=='/') ) {
			 	   strDir = strDir.substring (0, (strDir.length()-1));
			   }

			   File f = new File(strDir);
			   // isDirectory is false both for a missing path and for a plain file.
			   if (f.isDirectory()) {
				proxy.setVariable("MODULES", strDir);
			    } else {
				//user didn't enter a valid directory
                               proxy.setVariable("MODULES", "invalid");
			   }
			
			} 
		}  catch (Exception e) {
		 	e.printStackTrace();
			proxy.setVariable("DISTRO", "invalid");
		}
   	}
	
	  public void uninstall(UninstallerProxy proxy) {
    	}
	
	public String getInstallStatusMessage() {
		return "Console Mode : Checking for User Input";
	}
	
	public String getUninstallStatusMessage() {
		return "";
	}

}
