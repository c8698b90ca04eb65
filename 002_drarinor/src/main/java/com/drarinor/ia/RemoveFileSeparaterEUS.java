/*
 * Install action that takes the directory typed into EUS_DIR_1, removes one trailing slash or
 * backslash, and stores the result in EUS_DIR. Unlike the MODULES version, it does not check that
 * the directory exists. Empty input leaves EUS_DIR unset, and any exception sets it to "invalid".
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class RemoveFileSeparaterEUS extends CustomCodeAction {
	public void install(InstallerProxy proxy) throws InstallException {
		String strCvsValue = "";
                String strEUSDir = "";
		
		try {
			strEUSDir = proxy.substitute( "$EUS_DIR_1$" );
			if ((strEUSDir==null)||strEUSDir.equalsIgnoreCase("")) {
			 //user didn't enter anything
			} else {
			   if ((strEUSDir.charAt(strEUSDir.length()-1)=='\\') ||
				(strEUSDir.charAt(strEUSDir.length()-1)=='/') ) {
			 	   // For example, "C:\eus\" becomes "C:\eus". A doubled trailing separator loses
			 	   // only its last character.
			 	   strEUSDir = strEUSDir.substring (0, (strEUSDir.length()-1));
			   }

                            proxy.setVariable("EUS_DIR", strEUSDir);
			} 
		}  catch (Exception e) {
		 	e.printStackTrace();
			proxy.setVariable("EUS_DIR", "invalid");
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
