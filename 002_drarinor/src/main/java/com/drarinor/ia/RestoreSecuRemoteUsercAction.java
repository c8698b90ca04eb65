/*
 * Uninstall action that restores userc.C from userc.C.bak in the database folder under the
 * directory held in the PRODDIR registry value. During the swap the current file is parked as
 * userc.C.old, so it can be put back if the backup cannot be renamed. Install does nothing, and
 * any exception is logged through IAInstallerLogger while the uninstall continues.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class RestoreSecuRemoteUsercAction extends CustomCodeAction {

    public void install(InstallerProxy proxy)
        throws InstallException {        
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {

        return "";
    }

  public void uninstall(UninstallerProxy proxy) throws InstallException {
      
      try {
          SimpleRegistryManager manager = (SimpleRegistryManager) proxy.getService( SimpleRegistryManager.class );
          
          //SecuRemote key: HKEY_LOCAL_MACHINE\SOFTWARE\CheckPoint\SecuRemote\5.0
          //PRODDIR
          String regdir = (String) manager.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\CheckPoint\\SecuRemote\\5.0", "PRODDIR");
          
          
          // For example, a PRODDIR of C:\SR gives the folder prefix C:\SR\database\.
          String moduleDir = regdir+"\\database\\";

          IAInstallerLogger.log("DIR: "+moduleDir);
          File bak = new File(moduleDir+"userc.C.bak");
          File ori = new File(moduleDir+"userc.C");
          // The current file is moved aside first because renameTo on Windows won't overwrite an
          // existing file.
          if (bak.exists()) {
              File old = new File(moduleDir+"userc.C.old");
              // A leftover userc.C.old is removed first; otherwise renaming the current file onto
              // it would fail.
              old.delete();
              // With no current file, the backup is renamed straight in. If the current file
              // cannot be moved aside, nothing is changed.
              if (!ori.exists() || ori.renameTo(old)) {
                  if (bak.renameTo(ori)) {
                      // The parked copy is deleted only once the backup is in place as userc.C.
                      old.delete();
                  } else {
                      // When the backup rename fails, the parked file is moved back to userc.C.
                      old.renameTo(ori);
                  }
              }
          }

      }
      catch (Exception ee){
          IAInstallerLogger.log(ee.getMessage());
      }
  }
    
}
