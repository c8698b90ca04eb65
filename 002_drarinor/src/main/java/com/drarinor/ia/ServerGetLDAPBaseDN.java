/*
 * Installer action that asks LDAPInstallAssistant for the base DNs of the server named by
 * LDAP_HOST and LDAP_PORT and stores the first one in TEMP_BASE_DN.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPInstallAssistant;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ServerGetLDAPBaseDN extends CustomCodeAction
{
	public ServerGetLDAPBaseDN() // Constructor
	{
	}

	public void install( InstallerProxy ip ) throws InstallException // Installation Method
	{
      String tempHost = ip.substitute("$LDAP_HOST$");
      String tempPort = ip.substitute("$LDAP_PORT$");
      LDAPInstallAssistant temp = new LDAPInstallAssistant();
      // LDAP_PORT must parse as a decimal integer, or new Integer throws a NumberFormatException
      // that is not caught here.
      String[] tempDN = temp.fetchBaseDNs(tempHost,  (new Integer(tempPort)).intValue());
      // A null or empty result leaves TEMP_BASE_DN as it was.
      if (tempDN != null && tempDN.length > 0)
         ip.setVariable("TEMP_BASE_DN", tempDN[0]);
	}

	public void uninstall( UninstallerProxy ip ) throws InstallException // Uninstallation Method
	{
	}	

   public String getInstallStatusMessage()
   {
      return("Retrieving Base DN");
   }   
   
   public String getUninstallStatusMessage()
   {
      return("");
   }   
}
