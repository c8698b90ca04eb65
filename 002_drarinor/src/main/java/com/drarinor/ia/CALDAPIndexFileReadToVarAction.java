package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.FileReader;

/** 
 * Provided a path to the LDAP index file we read in that file into a BufferedReader
 * and write the contents of it into a varible that the installer can use later on.
 */
public class CALDAPIndexFileReadToVarAction extends CustomCodeAction
{ 
	/**
	 * Each line is stored followed by "\n". On any failure the error is printed and
	 * LDAP_INDEX_CONTENTS still gets whatever was read, which is empty if the file could not be
	 * opened.
	 */
	public void install(InstallerProxy installerproxy) throws InstallException
	{
		String LDAPIndexFile = installerproxy.substitute("$LDAP_INDEX_FILE$");
		String tempContents = "";
		String curLine = "";
		BufferedReader input = null;

		try
		{	
			input = new BufferedReader(new FileReader (LDAPIndexFile));
			while ((curLine = input.readLine()) != null)
			{		
				tempContents = tempContents + curLine;		
				tempContents += "\n";
			}
			input.close();
		}catch(Exception f){	
			System.err.println(new StringBuffer().append("Failed on LDAP Index File: ").append(f.getMessage()).toString());
		}
		installerproxy.setVariable("LDAP_INDEX_CONTENTS", tempContents);
	}

	public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException
	{
  	}

	public String getInstallStatusMessage()
	{
		return "Configuring LDAP environment...";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}
}
