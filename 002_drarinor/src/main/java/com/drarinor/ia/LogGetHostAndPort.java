/*
 * Searches the file named by FILE_TO_SEARCH for the first line containing the SEARCH_INDEX text.
 * The value after that line's first = is split into a host and an optional port, which are stored
 * as HOSTNAME and APPSERVER_PORT. A read error is printed and leaves both variables unchanged.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;

public class LogGetHostAndPort extends CustomCodeAction
{
  public LogGetHostAndPort()
  {
      super();
  }





  public void install(InstallerProxy ip) 
    throws InstallException
  {
	  String theFile   = ip.substitute("$FILE_TO_SEARCH$");
	  String searchKey = ip.substitute("$SEARCH_INDEX$");

      String line    = null;
      String pullOut = null;
      boolean stillLooking = true;
      
      
      RandomAccessFile af = null;
      try{
          // RandomAccessFile.readLine turns each byte into one character, so multi-byte text is
          // not decoded.
          af = new RandomAccessFile (theFile, "r");
          line = "";
          while ((line = af.readLine()) != null && stillLooking)
              {
              if (line.indexOf(searchKey) != -1)
                  {
                  pullOut =  line.substring(line.indexOf("=") + 1 , line.length()).trim();

                  pullOut = pullOut.substring(pullOut.lastIndexOf('/') + 1, pullOut.length());
                  // A value without ':' is the host alone, and the port is left unset.
                  int colon = pullOut.indexOf(':');
                  String host = colon > -1 ? pullOut.substring(0,colon) : pullOut;
                  ip.setVariable("HOSTNAME" , host);
                  if (colon > -1)
                      ip.setVariable("APPSERVER_PORT" , pullOut.substring(colon + 1, pullOut.length()));
                  stillLooking = false;
                  }
              }
          af.close ();
      }
      catch(IOException e){
          System.err.println("LogGetHostAndPort caused " + e.getMessage());
      }
      finally{
          // The file is closed again in finally, so it is released even when readLine throws.
          if (af != null) {
              try { af.close(); } catch (IOException e) { }
          }
      }

  }





  public void uninstall(UninstallerProxy up)
    throws InstallException
  {
  }

  public String getInstallStatusMessage(){
      return "Acquiring the LogServer Configuration";
      }

  public String getUninstallStatusMessage(){
      return "";
      }


}
