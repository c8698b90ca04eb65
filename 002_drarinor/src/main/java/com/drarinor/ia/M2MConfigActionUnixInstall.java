/*
 * Writes three M2M system values into the configuration store at install time: the install
 * directory, the install type, and a fixed version string. A trace program is created first so the
 * step can be logged. All three values are then committed with one synchronize call. Uninstall
 * does nothing here.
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

public class M2MConfigActionUnixInstall extends CustomCodeAction  {
   /**
    * A three-part message id that is attached to the install trace entry.
    */
   private static final CCUniqueMsgId MSGID_INSTALL =
      new CCUniqueMsgId("888", "888", "001");
   private static final CCUniqueMsgId MSGID_UNINSTALL =
      new CCUniqueMsgId("888", "888", "002");

   public void install(InstallerProxy installerProxy) throws InstallException
   {
      //**********************
      // GET THE VARIABLE VALUES
      //**********************
      String installDir = installerProxy.substitute("$USER_INSTALL_DIR$");
      // Both this value and the install directory above are read through substitute, which expands
      // the named installer variables.
      String typeOfM2MInstall = installerProxy.substitute("$INSTALL_TYPE$");
       
      //**********************
      // CP-M2M Installer Program
      //**********************
      String programName = "M2MConfigActionUnix";
      try
      {
         CCProgram.makeCCProgram(programName, "M2MConfigActionUnix");
         CCProgram.getTraceLog().debug(MSGID_INSTALL, "Adding M2M config");

         //**********************
         // M2M Config Additions
         //**********************
         ConfigManager configManager = ConfigManagerFactory.getConfigManager();
         configManager.setSystemValue("M2M.InstallDir", installDir);
         // The version is a fixed literal, not an installer variable.
         configManager.setSystemValue("M2M.Version", "6.4");
         configManager.setSystemValue("M2M.TypeOfInstall", typeOfM2MInstall);
         // synchronize runs only after all three values have been set without error.
         configManager.synchronize();
      }
      catch (Exception e)
      {
         // Errors are printed and then raised, so the install does not go on when the config was
         // not written.
         e.printStackTrace();
         throw new InstallException(e.toString());
      }
   }

   public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
   {
   }

   public String getUninstallStatusMessage()
   {
      return "";
   }
   
   public String getInstallStatusMessage() 
   {
      return "Installing DrariNor M2M configuration information";
   }


   
   /**
    * A manual entry point that calls EusConfigActionUnixInstall's install with a null proxy and
    * prints any InstallException.
    */
   public static void main(String argv[])
   {
      try
      {
         (new EusConfigActionUnixInstall()).install(null);
      }
      catch (InstallException e)
      {
         e.printStackTrace();
      }
   }
}
