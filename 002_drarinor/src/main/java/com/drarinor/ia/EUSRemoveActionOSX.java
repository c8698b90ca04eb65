/*
 * Writes the install directory to the installer's log output during install, and during uninstall
 * reads a UTF string back from the log input and deletes bin/out.txt under that directory. The
 * single readUTF in uninstall expects the string written by writeUTF at install, since DataInput
 * reads values back in the order they were written. I/O errors in both steps are printed and not
 * rethrown.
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

public class EUSRemoveActionOSX extends CustomCodeAction
  {
  public EUSRemoveActionOSX()
    {

    }

  public void install(InstallerProxy installerProxy) throws InstallException
    {
    String sInstallDir = installerProxy.substitute("$USER_INSTALL_DIR$");
    DataOutput out = installerProxy.getLogOutput();
    try
      {
      out.writeUTF(sInstallDir);
      }
    catch (IOException e1)
      {
      e1.printStackTrace();
      }
    }

  public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
    {
    DataInput in = uninstallerProxy.getLogInput();

    String sEUSDirectory = "";
    try
      {
      sEUSDirectory = in.readUTF();

      // delete the EUS log file

      String logFile = sEUSDirectory + File.separator + "bin" + File.separator + "out.txt";

      // This is skipped when readUTF throws, because the catch below takes over, so in that case
      // nothing is deleted.
      FileUtils.delete(logFile);


      }
    catch (IOException e)
      {
      e.printStackTrace();
      }
    }

  public String getInstallStatusMessage()
    {
    return "";
    }

  public String getUninstallStatusMessage()
    {
    return "Preparing for DrariNor EUS uninstall.";
    }
  }
