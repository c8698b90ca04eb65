package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/**
 * Uninstall action that restores MODULE.INI from MODULE.INI.BAK in the Citrix directory recorded
 * under the DrariNor registry key.
 */
public class RestoreCitrix extends CustomCodeAction {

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
      
      //Citrix key: HKEY_LOCAL_MACHINE\SOFTWARE\CRYPTOCard\Citrix
      //InstallDir

      String regdir = (String) manager.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\Citrix", "InstallDir");
     
      
      String moduleDir = regdir+"\\";
      
      File bak = new File(moduleDir+"MODULE.INI.BAK");
      File ori = new File(moduleDir+"MODULE.INI");
      
      // The current file is moved aside first because File.renameTo on Windows does not replace an
      // existing target.
      if (bak.exists()) {
          File old = new File(moduleDir+"MODULE.INI.OLD");
          old.delete();
          if (!ori.exists() || ori.renameTo(old)) {
              if (bak.renameTo(ori)) {
                  old.delete();
              } else {
                  old.renameTo(ori);
              }
          }
      }
      }
      catch(Exception e){
          
      }

     
  }
    

}
