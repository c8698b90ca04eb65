/*
 * Windows installer action that writes the install directory to the installer log stream at
 * install time. At uninstall it reads the directory back with readUTF. It then deletes the jre
 * folder, then the .module folder and finally the install directory itself.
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

public class EusRemoveDirWindows extends CustomCodeAction
{
	public EusRemoveDirWindows()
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
      String jreDir = installDir + File.separator + "jre";
      // An IOException from the read or any delete is printed and skips the deletes after it.
      FileUtils.delete(jreDir);
      String moduleDir = installDir + File.separator + ".module";
      FileUtils.delete(moduleDir);
      // The install directory is removed last, after its known subfolders.
      FileUtils.delete(installDir);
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
