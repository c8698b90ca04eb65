/*
 * Clears the three M2M system values from the configuration store at uninstall by setting each one
 * to null, then calls synchronize. A trace program is created first and the removal is logged. Any
 * error is printed and swallowed, so a failed cleanup does not stop the uninstall. Install does
 * nothing.
 */
package com.drarinor.ia;

import com.drarinor.config.ConfigManager;
import com.drarinor.config.ConfigManagerFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class M2MConfigActionUnixUninstall extends CustomCodeAction  {
   private static final CCUniqueMsgId MSGID_INSTALL =
      new CCUniqueMsgId("888", "888", "001");
   /**
    * The message id under which the removal is traced.
    */
   private static final CCUniqueMsgId MSGID_UNINSTALL =
      new CCUniqueMsgId("888", "888", "002");

   public void install(InstallerProxy installerProxy) throws InstallException
   {
   }

   public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
   {
      //**********************
      // CP-M2M Installer Program
      //**********************
      String programName = "M2MConfigActionUnix";
      try
      {
         // Uses the same program name as the install action.
         CCProgram.makeCCProgram(programName, "M2MConfigActionUnix");
         CCProgram.getTraceLog().debug(MSGID_UNINSTALL, "Removing M2M config");

         //**********************
         // M2M Config Removal
         //**********************
         ConfigManager configManager = ConfigManagerFactory.getConfigManager();
         configManager.setSystemValue("M2M.InstallDir", null);
         configManager.setSystemValue("M2M.Version", null);
         configManager.setSystemValue("M2M.TypeOfInstall", null);
         configManager.synchronize();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
   
   public String getUninstallStatusMessage()
   {
      return "Removing DrariNor M2M configuration information";
   }


   public String getInstallStatusMessage() 
   {
      return "";
   }
}
