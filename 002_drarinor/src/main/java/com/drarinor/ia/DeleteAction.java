/*
 * Installer action that deletes the path held in the installer variable FILE_TO_DELETE at install
 * time and does nothing on uninstall.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Simple custom action that deletes a file
 */

public class DeleteAction extends CustomCodeAction
{

    public void install(InstallerProxy installerProxy) throws InstallException
    {
        // substitute resolves the $FILE_TO_DELETE$ reference to the variable's current value, and
        // that text is handed to FileUtils.delete as a path.
        String sPath = installerProxy.substitute("$FILE_TO_DELETE$");
        FileUtils.delete(sPath);
    }

    public void uninstall(UninstallerProxy uninstallerProxy)
    {
    }

    public String getInstallStatusMessage()
    {
        return "Removing files";
    }

    public String getUninstallStatusMessage()
    {
        return "";
    }
}
