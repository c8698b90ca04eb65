/*
 * Removes an earlier CRYPTO-Log installation during an upgrade by running that installation's own
 * uninstaller unattended. install looks for a sibling folder named after the install directory
 * plus "-upgrade". If it is there, install calls three helpers in order. getUninstallFileName
 * finds the uninstaller's base name in UninstallerData. modUninstallProps edits the uninstaller's
 * launch properties to add a silent-mode argument and blank the stdin, stdout and stderr
 * redirects. runInstall starts the uninstaller on a worker thread and waits. setOSType stores the
 * OS in shared static flags; the first two helpers set them and runInstall only reads them, so it
 * must run after them.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

//**************************************************************************
//**************************************************************************
public class LogUpgradeMove extends CustomCodeAction {

// FIELDS
   private static boolean m_bWindows = false;
   /**
    * After setOSType runs, exactly one of the three flags is true. Before then all are false,
    * which each helper treats as an unsupported OS.
    */
   private static boolean m_bMacOSX = false;
   private static boolean m_bOther = false;
   /**
    * Platform path and line separators, used to build the uninstaller paths and to end each
    * rewritten properties line.
    */
   private static String m_sFileSep = System.getProperty("file.separator");
   private static String m_sNewLine = System.getProperty("line.separator");

// CONSTRUCTORS
//--------------------------------------------------------------------------
   public LogUpgradeMove() {
   }

// METHODS
//--------------------------------------------------------------------------
   /**
    * install - This function will remove a previously existing CRYPTO-Log 6
    * installation when an upgrade folder is present.
    *
    * Steps:
    *      1) Check for existence of the upgrade folder.
    *      2) Modify the old uninstaller's properties so it runs silently.
    *      3) Run the old uninstaller and wait for it to finish.
    */
   public void install(InstallerProxy ip) throws InstallException {

      // The old install is expected in the directory being installed to, and the upgrade marker is
      // that path with "-upgrade" appended, e.g. /opt/app gives /opt/app-upgrade.
      String sDestDir = ip.substitute("$USER_INSTALL_DIR$");
      String sUpgradeDir = sDestDir+"-upgrade";

      File fDestDir = new File(sDestDir);
      File fUpgradeDir = new File(sUpgradeDir);

      
      String sUninstallFileName = "";
      try {
         // Nothing is removed unless the marker folder exists; otherwise a message is printed and
         // install returns without failing.
         if(fUpgradeDir.exists()) {
            // An empty name makes the later paths point at files such as UninstallerData/.lax, so
            // modUninstallProps then returns false unless such a file exists.
            sUninstallFileName = getUninstallFileName(sDestDir);
            if (modUninstallProps(sDestDir, sUninstallFileName)) {
               // The uninstaller is launched only after its properties were rewritten
               // successfully.
               if (runInstall(sDestDir, sUninstallFileName)) {
                  return; //return success
               }
               else {
                  System.out.println("Error: Could not uninstall CRYPTO-Log.");
                  return;
               }
            }
            System.out.println("Error during modification of CRYPTO-Log Uninstall!");
            return;
         }
         else {
            System.out.println("Error: CRYPTO-Log Folder does not exist!");
            return;
         }
      }
      catch (Exception ex) {
         ex.printStackTrace();
         return;
      }
   }

   public void uninstall(UninstallerProxy up) {
   }

   /**
    * Text the installer shows while this action runs.
    */
   public String getInstallStatusMessage() {
      return "Removing Previous CRYPTO-Log 6 Installation.";
   }

   public String getUninstallStatusMessage() {
      return "";
   }

   /**
    * Classifies os.name by substring. "Windows" is tested before "Mac OS X", and the other two
    * flags are cleared. Anything else, including the "unknown" default, sets m_bOther, and only
    * that case returns false.
    */
   private static boolean setOSType() {
      String osStr = System.getProperty("os.name", "unknown");
      if ((osStr.indexOf("Windows") >= 0)) {
         m_bWindows = true;
         m_bMacOSX = false;
         m_bOther = false;
      }
      else if ((osStr.indexOf("Mac OS X") >= 0)) {
         m_bMacOSX = true;
         m_bWindows = false;
         m_bOther = false;
      }
      else {
         m_bOther = true;
         m_bMacOSX = false;
         m_bWindows = false;
      }

      if (m_bOther) {
         return false;
      }
      else {
         return true;
      }
   } //setOSType

    /**
     * Lists DEST/UninstallerData and takes the first entry ending in ".app" on Mac OS X or ".lax"
     * on Windows, minus the suffix; e.g. Foo.lax gives Foo. Returns an empty string when the
     * install folder or UninstallerData is missing, when no entry matches, or on any other OS.
     */
    private static String getUninstallFileName(String sDestDir) {
      File fDestDir = new File(sDestDir);
      File fDirUninstall = null;
      String sUninstallDirName = "UninstallerData";
      String sFileName = "";
      // Refreshes the shared OS flags, which modUninstallProps and runInstall also rely on.
      setOSType();
      if (!fDestDir.exists()) { return ""; }
      fDirUninstall = new File(fDestDir.getAbsolutePath()+m_sFileSep+sUninstallDirName);
      if (fDirUninstall.isDirectory()) {
        String[] sTemp = fDirUninstall.list();
        String sExt = "";
        if (m_bMacOSX) {
           sExt = ".app";
           for(int i=0;i<sTemp.length;i++){
             String sFile = sTemp[i];
             if( sFile.endsWith(sExt) ) {
                // Both extensions are four characters long, so removing four characters strips
                // exactly the suffix.
                sFileName = sFile.substring(0, sFile.length()-4);
                break;
             }
             else {
                sFileName = "";
             }
           } //for
           return sFileName;
        }
        else if (m_bWindows) {
           sExt = ".lax";
           for(int i=0;i<sTemp.length;i++){
             String sFile = sTemp[i];
             if( sFile.endsWith(sExt) ) {
                sFileName = sFile.substring(0, sFile.length()-4);
                break;
             }
             else {
                sFileName = "";
             }
           } //for
           return sFileName;
        }
        else { //other
           return sFileName;
        }
      } //if
      else {
         return "";
      }
    } //getUninstallFileName

   // Rewrites the old uninstaller's launch properties so it runs silently
   // without console redirection.
   private static boolean modUninstallProps(String sDestDir, String sUninstallFileName) {
      // On Mac OS X the properties are the Info.plist of a bundle nested inside the outer
      // uninstaller bundle's Resources folder. On Windows they are the .lax file beside the
      // uninstaller.
      String sMacInstallLaxFile = sDestDir+m_sFileSep+"UninstallerData"+m_sFileSep+sUninstallFileName+".app"+m_sFileSep+"Contents"+m_sFileSep+"Resources"+m_sFileSep+sUninstallFileName+".app"+m_sFileSep+"Contents";
      String sMacUninstLaxFile = sMacInstallLaxFile+m_sFileSep+"Info.plist";

      String sWindowsUninstLaxFile = sDestDir+m_sFileSep+"UninstallerData"+m_sFileSep+sUninstallFileName+".lax";

      String sLine = null;

      File fLaxFile = null;
      RandomAccessFile retPrefsFile = null;

      String sLaxArgs = "lax.command.line.args";
      String sLaxStdin = "lax.stdin.redirect";
      String sLaxStderr = "lax.stderr.redirect";
      String sLaxStdout = "lax.stdout.redirect";
      // Each of these holds the byte offset where the line being read starts, updated after every
      // line. When a key matches, the Windows branch seeks back to that offset and overwrites the
      // whole line.
      long nPosLaxArgs = 0;
      long nPosLaxStdin = 0;
      long nPosLaxStderr = 0;
      long nPosLaxStdout = 0;

      setOSType();

      try {
         if (m_bMacOSX) {
            fLaxFile = new File(sMacUninstLaxFile);
            if (fLaxFile.exists())
               retPrefsFile = new RandomAccessFile(fLaxFile,"rw");
         }
         else if (m_bWindows) {
            fLaxFile = new File(sWindowsUninstLaxFile);
            if(fLaxFile.exists())
               retPrefsFile = new RandomAccessFile(fLaxFile,"rw");
         }
      }
      catch (FileNotFoundException fe) {
         fe.printStackTrace();
      }

      // Null here means the OS is neither Windows nor Mac OS X, the file is missing, or opening it
      // failed.
      if (retPrefsFile == null) {
         System.out.println("Error: Could not open the uninstaller properties file.");
         return false;
      }
      long nFileLength = fLaxFile.length();
      // One byte larger than the file, so any tail read after a matched line fits.
      byte[] aBuffer = new byte[(int)nFileLength+1];
      int nBytesRead = 0;
      long nFilePointer = 0;

      try {
         // Pass one handles the command-line arguments key.
         while((sLine = retPrefsFile.readLine()) != null) {
            if(sLine.indexOf(sLaxArgs) >= 0) {
               nFilePointer = retPrefsFile.getFilePointer();
               if (m_bWindows) {
                  // Windows: buffer everything after the matched line, seek back to the line's
                  // start, write the replacement line and then the saved tail. The file is then
                  // cut at the new end, because the replacement may be shorter and old bytes would
                  // otherwise remain.
                  nBytesRead = retPrefsFile.read(aBuffer, 0, (int)(nFileLength - nFilePointer));
                  retPrefsFile.seek(nPosLaxArgs);
                  retPrefsFile.writeBytes("lax.command.line.args=$CMD_LINE_ARGUMENTS$ -i silent"+m_sNewLine);
                  retPrefsFile.write(aBuffer, 0, nBytesRead);
                  retPrefsFile.setLength(retPrefsFile.getFilePointer());
                  break;
               }
               else if (m_bMacOSX) {
                  // Mac: the plist key line is followed by its value line. That value line is
                  // skipped, the rest is buffered, and the replacement string element is written
                  // where the value line began; the key line itself stays.
                  nFilePointer = retPrefsFile.getFilePointer();
                  sLine = retPrefsFile.readLine();
                  nBytesRead = retPrefsFile.read(aBuffer, 0, (int)(nFileLength - retPrefsFile.getFilePointer()));
                  retPrefsFile.seek(nFilePointer);
                  retPrefsFile.writeBytes("<string>null -i silent</string>"+m_sNewLine);
                  retPrefsFile.write(aBuffer, 0, nBytesRead);
                  // After the tail is written the pointer is at end of file, so the next readLine
                  // returns null. As with the explicit break on Windows, only the first matching
                  // line changes.
                  retPrefsFile.setLength(retPrefsFile.getFilePointer());
               }
               else {
                  System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
                  return false;
               }
            }
            nPosLaxArgs = retPrefsFile.getFilePointer();
         }
         retPrefsFile.close();
         retPrefsFile = null;

         aBuffer = null;
         // Each pass reopens the file and rereads its length, because the previous pass may have
         // changed it. This second pass handles the stdin redirect.
         retPrefsFile = new RandomAccessFile(fLaxFile,"rw");
         nBytesRead = 0;
         nPosLaxArgs = 0;
         nPosLaxStdout = 0;
         nFilePointer = 0;
         nFileLength = 0;
         nFileLength = retPrefsFile.length();
         sLine = null;
         aBuffer = new byte[(int)nFileLength+1];
         while((sLine = retPrefsFile.readLine()) != null) {
            // Matching uses indexOf, so a line containing the key anywhere also matches.
            if(sLine.indexOf(sLaxStdin) >= 0) {
               nFilePointer = retPrefsFile.getFilePointer();
               if (m_bWindows) {
                  nBytesRead = retPrefsFile.read(aBuffer, 0, (int)(nFileLength - nFilePointer));
                  retPrefsFile.seek(nPosLaxStdin);
                  // The redirect is left with an empty value.
                  retPrefsFile.writeBytes("lax.stdin.redirect="+m_sNewLine);
                  retPrefsFile.write(aBuffer, 0, nBytesRead);
                  retPrefsFile.setLength(retPrefsFile.getFilePointer());
               }
               else if (m_bMacOSX) {
                  nFilePointer = retPrefsFile.getFilePointer();
                  sLine = retPrefsFile.readLine();
                  nBytesRead = retPrefsFile.read(aBuffer, 0, (int)(nFileLength - retPrefsFile.getFilePointer()));
                  retPrefsFile.seek(nFilePointer);
                  retPrefsFile.writeBytes("<string></string>"+m_sNewLine);
                  retPrefsFile.write(aBuffer, 0, nBytesRead);
                  retPrefsFile.setLength(retPrefsFile.getFilePointer());
               }
               else {
                  System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
                  return false;
               }
            }
            nPosLaxStdin = retPrefsFile.getFilePointer();
         }
         retPrefsFile.close();
         retPrefsFile = null;

         aBuffer = null;
         // Pass three handles the stdout redirect in the same way.
         retPrefsFile = new RandomAccessFile(fLaxFile,"rw");
         nBytesRead = 0;
         nPosLaxArgs = 0;
         nPosLaxStdout = 0;
         nFilePointer = 0;
         nFileLength = 0;
         nFileLength = retPrefsFile.length();
         sLine = null;
         aBuffer = new byte[(int)nFileLength+1];
         while((sLine = retPrefsFile.readLine()) != null) {
            if(sLine.indexOf(sLaxStdout) >= 0) {
               nFilePointer = retPrefsFile.getFilePointer();
               if (m_bWindows) {
                  nBytesRead = retPrefsFile.read(aBuffer, 0, (int)(nFileLength - nFilePointer));
                  retPrefsFile.seek(nPosLaxStdout);
                  retPrefsFile.writeBytes("lax.stdout.redirect="+m_sNewLine);
                  retPrefsFile.write(aBuffer, 0, nBytesRead);
                  retPrefsFile.setLength(retPrefsFile.getFilePointer());
               }
               else if (m_bMacOSX) {
                  nFilePointer = retPrefsFile.getFilePointer();
                  sLine = retPrefsFile.readLine();
                  nBytesRead = retPrefsFile.read(aBuffer, 0, (int)(nFileLength - retPrefsFile.getFilePointer()));
                  retPrefsFile.seek(nFilePointer);
                  retPrefsFile.writeBytes("<string></string>"+m_sNewLine);
                  retPrefsFile.write(aBuffer, 0, nBytesRead);
                  retPrefsFile.setLength(retPrefsFile.getFilePointer());
               }
               else {
                  System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
                  return false;
               }
            }
            nPosLaxStdout = retPrefsFile.getFilePointer();
         }
         retPrefsFile.close();
         retPrefsFile = null;

         aBuffer = null;
         // Pass four handles the stderr redirect in the same way.
         retPrefsFile = new RandomAccessFile(fLaxFile,"rw");
         nBytesRead = 0;
         nPosLaxArgs = 0;
         nPosLaxStderr = 0;
         nFilePointer = 0;
         nFileLength = 0;
         nFileLength = retPrefsFile.length();
         sLine = null;
         aBuffer = new byte[(int)nFileLength+1];
         while((sLine = retPrefsFile.readLine()) != null) {
            if(sLine.indexOf(sLaxStderr) >= 0) {
               nFilePointer = retPrefsFile.getFilePointer();
               if (m_bWindows) {
                  nBytesRead = retPrefsFile.read(aBuffer, 0, (int)(nFileLength - nFilePointer));
                  retPrefsFile.seek(nPosLaxStderr);
                  retPrefsFile.writeBytes("lax.stderr.redirect="+m_sNewLine);
                  retPrefsFile.write(aBuffer, 0, nBytesRead);
                  retPrefsFile.setLength(retPrefsFile.getFilePointer());
               }
               else if (m_bMacOSX) {
                  nFilePointer = retPrefsFile.getFilePointer();
                  sLine = retPrefsFile.readLine();
                  nBytesRead = retPrefsFile.read(aBuffer, 0, (int)(nFileLength - retPrefsFile.getFilePointer()));
                  retPrefsFile.seek(nFilePointer);
                  retPrefsFile.writeBytes("<string></string>"+m_sNewLine);
                  retPrefsFile.write(aBuffer, 0, nBytesRead);
                  retPrefsFile.setLength(retPrefsFile.getFilePointer());
               }
               else {
                  System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
                  return false;
               }
            }
            nPosLaxStderr = retPrefsFile.getFilePointer();
         }
         retPrefsFile.close();
         retPrefsFile = null;

        aBuffer = null;
        fLaxFile = null;
        retPrefsFile = null;
        // True once all four passes finish without an IOException. A pass whose key is absent
        // changes nothing and still counts.
        return true;
      }
      catch(IOException ioe) {
         ioe.printStackTrace();
         return false;
      }
   } //modUninstallProps

   /**
    * Windows uses the quoted .exe beside the .lax file; Mac OS X uses the executable in the nested
    * bundle's Contents/MacOS. The OS flags are read without calling setOSType, so the earlier
    * helpers must already have set them.
    */
   private static boolean runInstall(String sDestDir, String sUninstallFileName) {
      String sWindowsUninstallCmd = "\""+sDestDir+m_sFileSep+"UninstallerData"+m_sFileSep+sUninstallFileName+".exe"+"\"";
      String sMacUninstallCmd = sDestDir+m_sFileSep+"UninstallerData"+m_sFileSep+sUninstallFileName+".app"+m_sFileSep+"Contents"+m_sFileSep+"Resources"+m_sFileSep+sUninstallFileName+".app"+m_sFileSep+"Contents"+m_sFileSep+"MacOS"+m_sFileSep+sUninstallFileName;
      String sUninstallCmd = null;
      Thread m_logThread = null;
      UninstallLog uninstType = null;
      boolean bWindows = false;

      if (m_bMacOSX) {
         sUninstallCmd = sMacUninstallCmd;
         bWindows = false;
      }
      else if (m_bWindows) {
         sUninstallCmd = sWindowsUninstallCmd;
         bWindows = true;
      }
      else { //other
         sUninstallCmd = null;
      }

      // UninstallLog gets the command and the Windows flag; with no OS flag set, the command is
      // null.
      uninstType = new UninstallLog(sUninstallCmd, bWindows);
      m_logThread = new Thread(uninstType, "uninstall_log");
      try {
         m_logThread.start();
         // Polls every 5 seconds, so this can return up to about 5 seconds after the uninstaller
         // thread ends.
         while ( m_logThread.isAlive() ) {
            Thread.sleep(5000);
         }
         System.out.println("Parent Thread done!");
         // Returns true on every path, including interruption.
         return true;
      }
      catch(InterruptedException ie) {
         ie.printStackTrace();
         return true;
      }

   } //runInstall

   /**
    * Runs install outside the installer with no proxy; only InstallException is caught here.
    */
   public static void main(String[] args) {
      try {
        (new LogUpgradeMove()).install(null);
      }
      catch (InstallException ie) {
        ie.printStackTrace();
      }
   }
}
