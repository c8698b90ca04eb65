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

public class ConsoleRemoveAction
   extends CustomCodeAction {
   public void install(InstallerProxy ip) throws InstallException {
      String installDir = ip.substitute("$USER_INSTALL_DIR$");

      // Save the values for later lookup
      DataOutput dataOut = ip.getLogOutput();
      try {
         // Uninstall reads exactly one UTF string back, so this must remain a single writeUTF of
         // the install directory.
         dataOut.writeUTF(installDir);
      }
      catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Deletes DrariNor.log from the directory recorded at install time. If the read fails, the
    * error is printed and nothing is deleted.
    */
   public void uninstall(UninstallerProxy up) throws InstallException {
      // remove the DrariNor.log file
      DataInput dataIn = up.getLogInput();
      try {
         String installDir = dataIn.readUTF();
         FileUtils.delete(installDir + File.separator + "DrariNor.log");
      }
      catch (IOException e) {
         e.printStackTrace();
      }
   }

   public String getInstallStatusMessage() {
      return "";
   }

   public String getUninstallStatusMessage() {
      return "Preparing for CRYPTO-Console uninstall";
   }
}
