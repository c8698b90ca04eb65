/*
 * Installer action that checks whether the path in $SEARCH_FILE$ exists and stores the string
 * "true" or "false" in FILE_EXIST; uninstall does nothing.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/**
 * Verifies file existence and sets a variable which can be used to
 * display Panels conditionally.
 */

public class FileExists extends CustomCodeAction
{
  public FileExists()
  {
  }

  public void install(InstallerProxy installerProxy) throws InstallException
  {
	  String fileN = installerProxy.substitute("$SEARCH_FILE$");
	  File inFile = new File(fileN);
      // Both branches set the variable, so it never keeps a value from an earlier run; File.exists
      // is also true for a directory.
      if (inFile.exists())
	  	  installerProxy.setVariable("FILE_EXIST","true");
      else
      	installerProxy.setVariable("FILE_EXIST","false");
  }
  public void uninstall(UninstallerProxy uninstallerProxy)
  {
  }
  public String getUninstallStatusMessage()
  {
    return "";
  }
  public String getInstallStatusMessage()
  {
    return "Locating Files...";
  }
}
