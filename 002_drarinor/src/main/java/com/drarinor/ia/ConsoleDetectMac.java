/*
 * Looks for an earlier console install by scanning the user's dock preferences file for a line
 * that contains the console bundle name. If such a line is found and the path between its tags is
 * an existing directory, it sets 6X_CONSOLE_DIR to the part of the path before the bundle name and
 * UPGRADE to "true". If the file is missing, no line matches or the path is not a directory, no
 * variable is set.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ConsoleDetectMac extends CustomCodeAction {
   public void install(InstallerProxy ip) throws InstallException {
      String sourceDirs = ip.substitute("$USER_HOME$");
      String cryptoConsoleDir = ip.substitute("CRYPTO-Console.app");
      String dockPlist = "/Library/Preferences/com.apple.dock.plist";

      String consoleDir = null;
      int consoleFound = 0;

      File dockPlistFile = new File(sourceDirs + dockPlist);
      if (!dockPlistFile.exists()) {
         return;
      }

      try {
         RandomAccessFile in = new RandomAccessFile(dockPlistFile, "r");
         try {
         String line;
         // the dock entry holds the console path between the tags of its line
         while ((line = in.readLine()) != null && consoleFound == 0) {
            if (line.indexOf(cryptoConsoleDir) != -1) {
               // Takes the text between the first '>' and the last '<'. If the bundle name were
               // B.app, the line <string>/Apps/Old/B.app/</string> would give /Apps/Old/B.app/.
               consoleDir = line.substring(line.indexOf(">") + 1, line.lastIndexOf("<"));
               consoleFound = 1;
            }
         }
         if (consoleFound != 0 && new File(consoleDir).isDirectory()) {
            // Cutting at the bundle name keeps its parent folder, /Apps/Old/ in that example.
            ip.setVariable("6X_CONSOLE_DIR", consoleDir.substring(0, consoleDir.indexOf(cryptoConsoleDir)));
            ip.setVariable("UPGRADE", "true");
         }
         } finally {
            in.close();
         }
      }
      catch (IOException | IndexOutOfBoundsException e) {
         // A matching line that lacks either tag makes substring throw IndexOutOfBoundsException;
         // like a read error, it is only printed here.
         System.err.println("ConsoleDetectMac caused " + e.getMessage());
      }
   }

   public void uninstall(UninstallerProxy up) throws InstallException {
   }

   public String getInstallStatusMessage() {
      return "";
   }

   public String getUninstallStatusMessage() {
      return "";
   }

}
