package com.drarinor.ia;

import com.drarinor.utilities.CCUniqueMsgId;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class LogonRegUnixUninstall extends CustomCodeAction
{
   private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId("888", "888", "001");
   private static final CCUniqueMsgId MSGID_UNINSTALL = new CCUniqueMsgId("888", "888", "002");

	public void install(InstallerProxy ip) throws InstallException
	{
	}
    
	/**
	 * Removes the CRYPTO-Logon keys from the shared plist. If other keys remain, the file is
	 * rewritten without them; otherwise it is deleted. An IOException, including a missing file,
	 * ends the uninstall silently.
	 */
	public void uninstall(UninstallerProxy up) throws InstallException
    {
      String response  = "";
      StringBuffer prefs = null;
      String line;
      boolean foundConfig = false;
      BufferedReader data = null;
      try
      {
         Process rmProc = null;
         File mods = new File("/Library/Preferences/com.DrariNor.plist");
         prefs = new StringBuffer();
         data = new BufferedReader(new FileReader(mods));
         // Go through the old file, removing the desired config lines
         // right from the config buffer
         while(( line = data.readLine() ) != null)
         {
            // Is it one of the CRYPTO-Logon config keys?
            if(line.indexOf("<key>Auth.InstallDir</key>") > -1)
            {
               // Assumes each key's value is on the very next line, so key and value are dropped
               // as a pair.
               data.readLine(); // read in the string line and drop it
               continue;
            }
            else if(line.indexOf("<key>CRYPTOLogon.Organization</key>") > -1)
            {
               data.readLine(); // read in the string line and drop it
               continue;
            }
            else if(line.indexOf("<key>CRYPTOLogon.ServerIP</key>") > -1)
            {
               data.readLine(); // read in the string line and drop it
               continue;
            }
            else if(line.indexOf("<key>CRYPTOLogon.Version</key>") > -1)
            {
               data.readLine(); // read in the string line and drop it
               continue;
            }
            else if(line.indexOf("<key>CRYPTOLogon.allowSwitchUser</key>") > -1)
            {
               data.readLine(); // read in the string line and drop it
               continue;
            }
            else if(line.indexOf("<key>CRYPTOLogon.BackupServerIP</key>") > -1)
            {
               data.readLine(); // read in the string line and drop it
               continue;
            }
            else if(line.indexOf("<key>CRYPTOLogon.NetworkTimeout</key>") > -1)
            {
               data.readLine(); // read in the string line and drop it
               continue;
            }
            else if(line.indexOf("<key>CRYPTOLogon.mode</key>") > -1)
            {
               data.readLine(); // read in the string line and drop it
               continue;
            }
            else if(line.indexOf("<key>") > -1)
            {
               // Any other key means settings besides CRYPTO-Logon's remain, so the file must be
               // kept.
               foundConfig = true;
            }
            prefs.append(line);
            prefs.append(System.getProperty("line.separator"));
         }
         if (foundConfig) 
         {
            rmProc = null;
            // The filtered content is written to a .bak file first, then moved over the original.
            mods = new File("/Library/Preferences/com.DrariNor.plist.bak");
            Writer writer = new BufferedWriter(new FileWriter(mods));
            writer.write(prefs.toString());
            if(writer != null) writer.close();
            data.close();
            data = null;
            response = "";
            // The command is started but not waited for, so the method can return before the move
            // completes.
            rmProc = Runtime.getRuntime().exec("mv -f /Library/Preferences/com.DrariNor.plist.bak  /Library/Preferences/com.DrariNor.plist");
         }
         else
         {
            rmProc = null;
            response = "";
            rmProc = Runtime.getRuntime().exec("rm -f /Library/Preferences/com.DrariNor.plist");
         }
      }
      catch( IOException ex ) { return; }
      finally
      {
         if (data != null)
         {
            try { data.close(); } catch( IOException ex ) { }
         }
      }
    }
      public String getUninstallStatusMessage() { return "Removing DrariNor configuration information"; }
      public String getInstallStatusMessage() { return ""; }
}
