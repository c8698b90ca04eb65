package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/**
 * <p>Title: DetectStartKitInstall </p>
 * <p>Description: This custom action will set the variable KIT_INSTALLATION to true
 * if there exists a data subfolder of this installer's launch directory.</p>
 *
 */

public class DetectStartKitInstall extends CustomCodeAction
{
    /**
     * KIT_INSTALLATION is set only when "<launch dir>/data" is a directory. It is never set to
     * false here.
     */
    public void install(InstallerProxy installerProxy) throws InstallException
    {
        String file = installerProxy.substitute("$INSTALLER_LAUNCH_DIR$");

        File kitInstallerDirectory = new File( file + File.separator + "data");
        if ( kitInstallerDirectory.isDirectory() )
        {
          installerProxy.setVariable("KIT_INSTALLATION","true");
        }

    }

    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
    {

    }

    public String getInstallStatusMessage()
    {
        return "Checking for Starter Kit";
    }

    public String getUninstallStatusMessage()
    {
        return "";
    }
}
