/*
 * Windows installer action that records the install directory at install time and uses it at
 * uninstall time. Install writes the directory to the installer log stream, and uninstall reads it
 * back with a matching readUTF. With it, uninstall closes the Control Panel and Services windows
 * through the bundled ProcessControl tool and stops the cc-eus service with NET STOP. It then
 * deletes the tokens and jre folders.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

public class EusRemoveActionWindows extends CustomCodeAction
{
	public EusRemoveActionWindows()
	{
	}

  public void install(InstallerProxy installerProxy) throws InstallException
  {
    String installDir = installerProxy.substitute("$USER_INSTALL_DIR$");
    DataOutput out =  installerProxy.getLogOutput();
    try
    {
      // Paired with the readUTF in uninstall; a write failure is only printed and install goes on.
      out.writeUTF(installDir);
    }
    catch(IOException ie)
    {
      ie.printStackTrace();
    }
  }

  public void uninstall(UninstallerProxy uninstallerProxy)
    throws InstallException
  {
    DataInput in = uninstallerProxy.getLogInput();
    try
    {
	    String installDir = in.readUTF();
	    String pcCmd = installDir + File.separator + "bin" + File.separator + "ProcessControl";
	    String cmds[] = {pcCmd,"-close","Control Panel"};
	    FileUtils.runCommand(cmds,false,false);
	    // The one array is reused: only slot 2 changes here, then all three slots are replaced to
	    // form NET STOP cc-eus.
	    cmds[2] = "Services";
	    FileUtils.runCommand(cmds,false,false);
	    cmds[0] = "NET";
	    cmds[1] = "STOP";
	    cmds[2] = "cc-eus";
	    FileUtils.runCommand(cmds,true,true);
	    String tokensDir = installDir + File.separator + "tokens";
	    // Deleted after the service is stopped; an IOException from any earlier step is printed
	    // and skips the remaining deletes.
	    FileUtils.delete(tokensDir);
	    String jreDir = installDir + File.separator + "jre";
	    FileUtils.delete(jreDir);
    }
    catch(IOException ie)
    {
    	ie.printStackTrace();
    }
  }
  public String getInstallStatusMessage()
  {
    return "";  // not used for install
  }
  public String getUninstallStatusMessage()
  {
    return "Preparing for DrariNor EUS uninstall";
  }
}
