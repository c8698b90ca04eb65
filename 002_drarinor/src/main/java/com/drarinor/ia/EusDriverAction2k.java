/*
 * Installs smart card reader drivers by running DriverInstall.exe from the bin folder once for
 * each of six .inf files in the drivers folder, in a fixed order. Uninstall does nothing.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class EusDriverAction2k extends CustomCodeAction {

  private String m_exeName = "DriverInstall.exe";

  public void install (InstallerProxy proxy) throws InstallException {
    String installDir = proxy.substitute ("$USER_INSTALL_DIR$");
    String driversDir = installDir + File.separator + "drivers";
    File driversFolder = new File (driversDir);
    String acsrusb =
        driversDir + File.separator + "acssrusb.inf";
    // args[0] stays the installer executable for every run; only args[1] is swapped for the next
    // .inf path. With install directory C:\App the first run is C:\App\bin\DriverInstall.exe
    // C:\App\drivers\acssrusb.inf.
    String[] args = {
      installDir + File.separator + "bin" + File.separator + m_exeName,
      acsrusb
    };
    // Each run is given the drivers folder as its directory argument. No result from runCommand is
    // read, so the next .inf is tried whatever this run did, unless runCommand throws.
    FileUtils.runCommand (args, null, driversFolder, true, false);

    String pscd = driversDir + File.separator + "pscd.inf";
    args[1] = pscd;
    FileUtils.runCommand (args, null, driversFolder, true, false);

    String ccid = driversDir + File.separator + "Scrccid.inf";
    args[1] = ccid;
    FileUtils.runCommand (args, null, driversFolder, true, false);

    String egate = driversDir + File.separator + "egate.inf";
    args[1] = egate;
    FileUtils.runCommand (args, null, driversFolder, true, false);

    String egatebus = driversDir + File.separator + "egatebus.inf";
    args[1] = egatebus;
    FileUtils.runCommand (args, null, driversFolder, true, false);

    String egaterdr = driversDir + File.separator + "egaterdr.inf";
    args[1] = egaterdr;
    FileUtils.runCommand (args, null, driversFolder, true, false);
  }

  public void uninstall (UninstallerProxy proxy) throws InstallException {
  }

  public String getInstallStatusMessage () {
    return "Installing Smart Card reader drivers";
  }

  public String getUninstallStatusMessage () {
    return "";
  }

}
