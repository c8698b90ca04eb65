/*
 * Installer action that reads the file named by FILE_TO_SEARCH line by line and stops at the first
 * line containing the SEARCH_INDEX text. It turns the value after that line's '=' into the
 * HOSTNAME installer variable, and into APPSERVER_PORT as well when the value holds a ':'. If the
 * file cannot be read, the error is printed to standard error and neither variable is set.
 * Uninstall and both status messages do nothing.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class ServerGetHostAndPort extends CustomCodeAction
{
	public ServerGetHostAndPort() // Constructor
	{
	}

	public void install( InstallerProxy ip ) throws InstallException // Installation Method
	{
      String stringFile = ip.substitute("$FILE_TO_SEARCH$");
      String stringIndex = ip.substitute("$SEARCH_INDEX$");
      RandomAccessFile tempRead = null;
      InputStream tempStream = null;
      // bFound is true while searching and turns false at the first match, which ends the loop, so
      // later matching lines are ignored.
      boolean bFound = true;
      try  // Fetch Hostname and Port Number
		{
			tempRead = new RandomAccessFile(stringFile, "r");
			String tempString = null;
			int indexNumber = 0;
			while (((tempString = tempRead.readLine()) != null) && bFound)
			{
				if ((tempString.indexOf(stringIndex) != -1))
				{
					tempString = tempString.substring(tempString.indexOf("=") + 1, tempString.length()).trim();
					if (tempString.indexOf("http") > -1)
					{
						// Host runs from after "//" to ':', port from ':' to the next '/' or line end;
						// "h:8080/app" gives "h" and "8080".
						tempString = tempString.substring(tempString.indexOf("//") + 2, tempString.length());
						if (tempString.indexOf("/") > -1)
							tempString = tempString.substring(0, tempString.indexOf("/"));
					}
					else
					{
						// Without "http", only the text after the last '/' is kept, so
						// "net/h:9000" gives "h:9000"; a value with no '/' stays whole.
						tempString = tempString.substring(tempString.lastIndexOf('/') + 1, tempString.length());
					}
					// A value without ':' is the host alone, and the port is left unset.
					int colon = tempString.indexOf(':');
					ip.setVariable("HOSTNAME", colon > -1 ? tempString.substring(0, colon) : tempString );
					if (colon > -1)
						ip.setVariable("APPSERVER_PORT", tempString.substring(colon + 1, tempString.length()) );
					bFound = false;
				}
			}
		}
		catch(IOException e)
		{
			// A missing or unreadable file ends up here, and the action still returns normally.
			System.err.println("ServerGetHostAndPort caused " + e.getMessage());
		}
		finally
		{
			if (tempRead != null)
			{
				try
				{
					tempRead.close();
				}
				catch(IOException e)
				{
					System.err.println("ServerGetHostAndPort caused " + e.getMessage());
				}
			}
		}
	}

	public void uninstall( UninstallerProxy ip ) throws InstallException // Uninstallation Method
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
