/*
 * Installer action that fills LDAP_USER_TEMP with an LDAP administrator DN by scanning a fixed
 * slapd configuration file for its rootdn line. When that line contains "uid", the DN is cut from
 * the line. Otherwise, and for every line read before the rootdn line, a default built from
 * TEMP_BASE_DN is stored. If the file cannot be opened, the error goes to standard error and
 * LDAP_USER_TEMP is left unchanged.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class ServerGetLDAPUserDN extends CustomCodeAction
{
	public ServerGetLDAPUserDN() // Constructor
	{
	}

	public void install( InstallerProxy ip ) throws InstallException // Installation Method
	{
		String tempBaseDN = ip.substitute("$TEMP_BASE_DN$");
    	RandomAccessFile tempRead = null;
    	InputStream tempStream = null;
    	String tempString = null;
    	// Set once a rootdn line has been handled, which stops the loop at the first such line.
    	boolean bFound = false;
    	try
		{
    		tempRead = new RandomAccessFile("/etc/openldap/slapd_macosxserver.conf", "r");
    		while (((tempString = tempRead.readLine()) != null) && !bFound)
    		{
    			if( tempString.indexOf("rootdn") != -1 )
    			{
    				// Keeps from "uid" up to, but not including, the last character: rootdn
    				// "uid=a,dc=x" gives uid=a,dc=x.
    				// A rootdn without "uid" falls back to the default.
    				if( tempString.indexOf( "uid" ) != -1 )
    				{
    					tempString = tempString.substring( tempString.indexOf( "uid" ), tempString.length() - 1);
    					ip.setVariable("LDAP_USER_TEMP", tempString);
    				}
    				else
    				{
    					ip.setVariable("LDAP_USER_TEMP", "uid=root,cn=users," + tempBaseDN);
    				}
            		bFound = true;
    			}
    			else
    			{
    				// Every non-rootdn line also stores the default, so a non-empty file with no
    				// rootdn line still ends with the default set.
    				ip.setVariable("LDAP_USER_TEMP", "uid=root,cn=users," + tempBaseDN);
    			}
    		}
		}
		catch( IOException e )
		{
			System.err.println("ServerGetLDAPUserDN caused " + e.getMessage());
		}
		finally
		{
			if( tempRead != null )
			{
				try
				{
					tempRead.close();
				}
				catch( IOException e )
				{
					System.err.println("ServerGetLDAPUserDN caused " + e.getMessage());
				}
			}
		}
	}

	public void uninstall( UninstallerProxy ip ) throws InstallException // Uninstallation Method
	{
	}	

   public String getInstallStatusMessage()
   {
      return("Retrieving User DN");
   }   
   
   public String getUninstallStatusMessage()
   {
      return("");
   }   
}
