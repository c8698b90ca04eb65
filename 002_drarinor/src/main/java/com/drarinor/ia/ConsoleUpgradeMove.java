package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Install-time action that runs only when a folder named "<install dir>-upgrade" exists. It edits
 * the existing uninstaller's launch settings so the uninstaller runs silently, then starts it and
 * waits for it to finish.
 */
public class ConsoleUpgradeMove extends CustomCodeAction
  {

  /**
   * Set only by setOSType, which leaves exactly one of the three true. All three are false until
   * the first call.
   */
  private static boolean m_bWindows = false;
  private static boolean m_bMacOSX = false;
  private static boolean m_bOther = false;

  /**
   * Separators come from the running platform and are used both in built paths and in lines
   * written into the edited files.
   */
  private static String m_sFileSep = System.getProperty("file.separator");
  private static String m_sNewLine = System.getProperty("line.separator");

  /**
   * The upgrade folder is the install dir plus "-upgrade", e.g. "/opt/Console" gives
   * "/opt/Console-upgrade". Every failure is printed rather than thrown, so the installer always
   * continues.
   */
  public void install(InstallerProxy proxy) throws InstallException
    {
    String sUserInstall = proxy.substitute("$USER_INSTALL_DIR$");
    String sUpgradeDir = sUserInstall + "-upgrade";
    File fileCurrent = new File(sUserInstall);
    File fileUpgrade = new File(sUpgradeDir);

    try
      {
      // Only the existence of the upgrade folder is checked; nothing inside it is read.
      if (fileUpgrade.exists()) // Good... next let's do an uninstall.
        {
        String sUninstallFile = getUninstallFileName(sUserInstall);
        // The launch settings must be rewritten before the uninstaller starts, or it would start
        // with the old arguments.
        if (modUninstallProps(sUserInstall, sUninstallFile))
          {
          // runInstall does not call setOSType itself; it relies on the OS flags set by the two
          // calls above.
          if (runInstall(sUserInstall, sUninstallFile))
            {
            // All is good
            }
          else
            {
            // Couldn't launch the uninstall!
            System.out.println("Error: Could not uninstall CRYPTO-Console.");
            }
          }
        else // Couldn't modify the uninstall properties
          {
          System.out.println("Error during modification of CRYPTO-Console Uninstall!");
          }
        }
      else
        {
        System.out.println("Error: CRYPTO-Console Folder does not exist!");
        }
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }
  public void uninstall(UninstallerProxy proxy)
    {
    }


  public String getInstallStatusMessage()
    {
    return "Removing Previous CRYPTO-Console 6 Installation.";
    }

  public String getUninstallStatusMessage()
    {
    return "";
    }

  /**
   * Matches substrings of os.name: "Windows XP" counts as Windows, "Mac OS X" as Mac, anything
   * else as Other. Returns false only for Other; the callers here ignore the result.
   */
  private static boolean setOSType()
    {
    String osName = "unknown";
    osName = System.getProperty("os.name", "unknown");

    if (osName.indexOf("Windows") >= 0)
      {
      m_bWindows = true;
      m_bMacOSX = false;
      m_bOther = false;
      }
    else if (osName.indexOf("Mac OS X") >= 0)
      {
      m_bMacOSX = true;
      m_bWindows = false;
      m_bOther = false;
      }
    else
      {
      m_bOther = true;
      m_bMacOSX = false;
      m_bWindows = false;
      }

    if (m_bOther)
      {
      return false;
      }
    return true;
    }

  /**
   * Returns the uninstaller's base name from <dir>/UninstallerData: the first entry ending ".app"
   * on Mac or ".lax" on Windows, minus its four-character extension, e.g. "Uninstall Console.lax"
   * gives "Uninstall Console". Returns "" if either folder is missing, nothing matches, or the OS
   * is neither. File.list guarantees no order, so with several matches the pick is not fixed.
   */
  private static String getUninstallFileName(String userInstallDir)
    {
    // some necessary vars for determining file existence - and then swapping strings.
    File fileInstallDir = new File(userInstallDir);
    File fileTemp, fileTemp_2;
    fileTemp = fileTemp_2 = null;

    String sUninstallDataDir = "UninstallerData";
    String sUnInstallFile = "";
    String sAbsolutePath = "";

    String[] sUninstallFiles;

    boolean bFileExists = false;

    // Must run before the OS branches below, because all flags start out false.
    setOSType();


    // First we find out whether the installation folder actually exists
    // and get the absolute path of it to find the Uninstaller Data Dir.
    bFileExists = fileInstallDir.exists();
    if (bFileExists)
      {
      sAbsolutePath = fileInstallDir.getAbsolutePath() + m_sFileSep + sUninstallDataDir;
      fileTemp_2 = new File(sAbsolutePath);

      // so lets now see if the UninstallerData folder exists...
      if (fileTemp_2.isDirectory())
        {
        // and if it is a directory, then we want to list the contents of that directory.
        sUninstallFiles = fileTemp_2.list();

        if (m_bMacOSX)
          {
          // so now let's iterate through the different entries of the file list
          // and return it as soon as we find the one we want....
          for (int i = 0; i < sUninstallFiles.length; i++)
            {
            String temp_str = sUninstallFiles[i];

            if (temp_str.endsWith(".app"))
              {
              // pull off the .app - might have to modify this for other OS's.
              sUnInstallFile = temp_str.substring(0, temp_str.length() - 4);
              break;
              }
            // Reset on every non-matching entry, so the result is "" unless a match breaks out of
            // the loop.
            sUnInstallFile = "";
            }
          return sUnInstallFile;
          }
        else if (m_bWindows) // for now this is the same.. but in case we have to do other stuff on windows.
          {
          for (int i = 0; i < sUninstallFiles.length; i++)
            {
            String temp_str = sUninstallFiles[i];

            if (temp_str.endsWith(".lax"))
              {
              // pull off the .lax - might have to modify this for other OS's.
              sUnInstallFile = temp_str.substring(0, temp_str.length() - 4);
              break;
              }
            sUnInstallFile = "";
            }
          return sUnInstallFile;
          }
        }
      else return ""; // Directory doesn't exist!
      }
    else return ""; // installation directory doesn't exist!

    return sUnInstallFile;
    }

  /**
   * Edits the uninstaller's launch file in place, in four passes: command line args, then stdin,
   * stdout and stderr redirects. On Windows it edits the .lax file; on Mac, the Info.plist of the
   * nested app bundle. Returns false on IOException or an unsupported OS.
   */
  private static boolean modUninstallProps(String userInstallDir, String uninstallFile)
    {
    // Example: <dir>/UninstallerData/<name>.app/Contents/Resources/<name>.app/Contents/Info.plist.
    String sUninstallPlist = userInstallDir + m_sFileSep + "UninstallerData" + m_sFileSep + uninstallFile + ".app" + m_sFileSep +
        "Contents" + m_sFileSep + "Resources" + m_sFileSep + uninstallFile + ".app" + m_sFileSep + "Contents" + m_sFileSep + "Info.plist";

    String sLaxFile = userInstallDir + m_sFileSep + "UninstallerData" + m_sFileSep + uninstallFile + ".lax";

    File fileTemp = null;
    RandomAccessFile fileTemp_2 = null;

    String sLaxArgString = "lax.command.line.args";
    String sLaxStdIn = "lax.stdin.redirect";
    String sLaxStdErr = "lax.stderr.redirect";
    String sLaxStdOut = "lax.stdout.redirect";

    String sTemp = "";
    String sTemp_2 = "";

    long lChar = 0L;
    long lEndOfLastLine = 0L;

    byte[] buff = null;

    int iReadBytes = 0;

    setOSType();

    // a few things should be done here: replace the command.line.args string with the - silent

// first we need to determine which OS we are on in order to find out the location of the lax properties.
// ok so now we can find the file.
    try
      {
      if (m_bMacOSX) // locate the Info.plist
        {
        fileTemp = new File(sUninstallPlist);
        if (fileTemp.exists())
          {
          fileTemp_2 = new RandomAccessFile(fileTemp, "rw");
          }
        }
      else if (m_bWindows)
        {
        fileTemp = new File(sLaxFile);
        if (fileTemp.exists())
          {
          fileTemp_2 = new RandomAccessFile(fileTemp, "rw");
          }
        }
      }
    catch (FileNotFoundException e)
      {
      e.printStackTrace();
      }

    if (fileTemp_2 == null) // launch file missing, not opened, or unsupported OS
      {
      return false;
      }

    // The buffer is one byte longer than the file, so the tail after any matched line always fits.
    long iLength = fileTemp.length();
    buff = new byte[(int) iLength + 1];

    try // read the lines through looking for lax.command.line.args, reading in the whole file and then writing out using the seek methods
      {
      // RandomAccessFile.readLine maps each byte to one char, and writeBytes keeps only the low
      // byte of each char. Offsets therefore stay in bytes, but inserted text must be single-byte.
      while ( (sTemp = fileTemp_2.readLine()) != null) // loop through the file and read a line
        {
        if (sTemp.indexOf(sLaxArgString) >= 0) // we see if the current line matches - if so...
          {
          // Offset just past the matched line, where the tail to be kept begins.
          lChar = fileTemp_2.getFilePointer(); // determine the pointer location (char) after readline.
          if (m_bWindows) // this method is only for Windows laxes.
            {
            // first read out the remaining lines in the file from current character position to the end of the file and then continue with the rest
            iReadBytes = fileTemp_2.read(buff, 0, (int) (iLength - lChar));
            // lEndOfLastLine is the first byte of the matched line. The line is overwritten there,
            // followed by the saved tail, which shifts the tail by the change in line length.
            fileTemp_2.seek(lEndOfLastLine); // so now go to the end of the last line, write out the new string, then write out the buffer/write out the
            // $CMD_LINE_ARGUMENTS$ is written literally, with "-i silent" appended. Only the first
            // match is replaced, because of the break.
            fileTemp_2.writeBytes("lax.command.line.args=$CMD_LINE_ARGUMENTS$ -i silent" + m_sNewLine);
            fileTemp_2.write(buff, 0, iReadBytes);
            fileTemp_2.setLength(fileTemp_2.getFilePointer());
            break;
            }
          else if (m_bMacOSX) // same applies for macosx in a more complicated fashion though.
            {
            // In the plist the matched line is the key; the value sits on the next line. The value
            // line is skipped, the rest is saved, and new text is written from the value line's
            // start.
            long lTemp = fileTemp_2.getFilePointer();
            fileTemp_2.readLine(); // so we move to the next line
            iReadBytes = fileTemp_2.read(buff, 0, (int) (iLength - fileTemp_2.getFilePointer()));
            fileTemp_2.seek(lTemp); // so now we are back after the arg string
            // This branch has no break, so scanning continues from the end of the rewritten tail.
            fileTemp_2.writeBytes("<string>null -i silent</string>" + m_sNewLine); // write out the -i silent
            fileTemp_2.write(buff, 0, iReadBytes);
            fileTemp_2.setLength(fileTemp_2.getFilePointer()); // write out the buffer - rest of the file.
            }
          else // if it wasn't windows or macosx, then there should never be a problem... need to be refactored.
            {
            System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
            return false;
            }
          }
        // Keeps the start of the next line, so a match can be overwritten from its first byte.
        lEndOfLastLine = fileTemp_2.getFilePointer(); // got to set the endoflastline to the pointer of this line.
        }

//---------------------------------------------------------------------------
      fileTemp_2.close();
      fileTemp_2 = null;
// now the stdin redirect
      fileTemp_2 = new RandomAccessFile(fileTemp, "rw");

      lEndOfLastLine = lChar = 0L;

      sTemp = sTemp_2 = null;
      iReadBytes = 0;

      iLength = fileTemp.length(); // reset the buffer for the current file length
      buff = null;
      buff = new byte[(int) iLength + 1];

      while ( (sTemp = fileTemp_2.readLine()) != null) // loop through the file and read a line
        {
        if (sTemp.indexOf(sLaxStdIn) >= 0) // we see if the current line matches - if so...
          {
          lChar = fileTemp_2.getFilePointer(); // determine the pointer location (char) after readline.
          if (m_bWindows)
            {
            // first read out the remaining lines in the file from current character position to the end of the file and then continue with the rest
            iReadBytes = fileTemp_2.read(buff, 0, (int) (iLength - lChar));
            fileTemp_2.seek(lEndOfLastLine); // so now go to the end of the last line, write out the new string, then write out the buffer/write out the
            // Windows redirect keys are written with an empty value, e.g. "lax.stdin.redirect=".
            fileTemp_2.writeBytes(sLaxStdIn + "=" + m_sNewLine);
            fileTemp_2.write(buff, 0, iReadBytes);
            fileTemp_2.setLength(fileTemp_2.getFilePointer());
            }
          else if (m_bMacOSX)
            {
            long lTemp = fileTemp_2.getFilePointer();
            fileTemp_2.readLine(); // so we move to the next line
            iReadBytes = fileTemp_2.read(buff, 0, (int) (iLength - fileTemp_2.getFilePointer()));
            fileTemp_2.seek(lTemp); // so now we are back after the arg string
            // On Mac the value line after the redirect key is replaced with an empty string
            // element.
            fileTemp_2.writeBytes("<string></string>" + m_sNewLine); // write out an empty value
            fileTemp_2.write(buff, 0, iReadBytes);
            fileTemp_2.setLength(fileTemp_2.getFilePointer()); // write out the buffer - rest of the file.
            }
          else // if it wasn't windows or macosx, then there should never be a problem.
            {
            System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
            return false;
            }
          }
        lEndOfLastLine = fileTemp_2.getFilePointer(); // got to set the endoflastline to the pointer of this line.
        }

//-------------------------------------------------------------------------------
      fileTemp_2.close();
      fileTemp_2 = null;

      // now the stdout redirect

      fileTemp_2 = new RandomAccessFile(fileTemp, "rw");

      lEndOfLastLine = lChar = 0L;

      sTemp = sTemp_2 = null;
      iReadBytes = 0;

      iLength = fileTemp.length(); // reset the buffer for the current file length
      buff = null;
      buff = new byte[(int) iLength + 1];

      while ( (sTemp = fileTemp_2.readLine()) != null) // loop through the file and read a line
        {
        if (sTemp.indexOf(sLaxStdOut) >= 0) // we see if the current line matches - if so...
          {
          lChar = fileTemp_2.getFilePointer(); // determine the pointer location (char) after readline.
          if (m_bWindows)
            {
            // first read out the remaining lines in the file from current character position to the end of the file and then continue with the rest
            iReadBytes = fileTemp_2.read(buff, 0, (int) (iLength - lChar));
            fileTemp_2.seek(lEndOfLastLine); // so now go to the end of the last line, write out the new string, then write out the buffer/write out the
            fileTemp_2.writeBytes(sLaxStdOut + "=" + m_sNewLine);
            fileTemp_2.write(buff, 0, iReadBytes);
            fileTemp_2.setLength(fileTemp_2.getFilePointer());
            }
          else if (m_bMacOSX)
            {
            long lTemp = fileTemp_2.getFilePointer();
            fileTemp_2.readLine(); // so we move to the next line
            iReadBytes = fileTemp_2.read(buff, 0, (int) (iLength - fileTemp_2.getFilePointer()));
            fileTemp_2.seek(lTemp); // so now we are back after the arg string
            fileTemp_2.writeBytes("<string></string>" + m_sNewLine); // write out an empty value
            fileTemp_2.write(buff, 0, iReadBytes);
            fileTemp_2.setLength(fileTemp_2.getFilePointer()); // write out the buffer - rest of the file.
            }
          else // if it wasn't windows or macosx, then there should never be a problem.
            {
            System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
            return false;
            }
          }
        lEndOfLastLine = fileTemp_2.getFilePointer(); // got to set the endoflastline to the pointer of this line.
        }

//-------------------------------------------------------------------------------

      fileTemp_2.close();
      fileTemp_2 = null;
     // stderr redirect
      fileTemp_2 = new RandomAccessFile(fileTemp, "rw");

      lEndOfLastLine = lChar = 0L;

      sTemp = sTemp_2 = null;
      iReadBytes = 0;

      iLength = fileTemp.length(); // reset the buffer for the current file length
      buff = null;
      buff = new byte[(int) iLength + 1];

      while ( (sTemp = fileTemp_2.readLine()) != null) // loop through the file and read a line
        {
        if (sTemp.indexOf(sLaxStdErr) >= 0) // we see if the current line matches - if so...
          {
          lChar = fileTemp_2.getFilePointer(); // determine the pointer location (char) after readline.
          if (m_bWindows)
            {
            // first read out the remaining lines in the file from current character position to the end of the file and then continue with the rest
            iReadBytes = fileTemp_2.read(buff, 0, (int) (iLength - lChar));
            fileTemp_2.seek(lEndOfLastLine); // so now go to the end of the last line, write out the new string, then write out the buffer/write out the
            fileTemp_2.writeBytes(sLaxStdErr + "=" + m_sNewLine);
            fileTemp_2.write(buff, 0, iReadBytes);
            fileTemp_2.setLength(fileTemp_2.getFilePointer());
            }
          else if (m_bMacOSX)
            {
            long lTemp = fileTemp_2.getFilePointer();
            fileTemp_2.readLine(); // so we move to the next line
            iReadBytes = fileTemp_2.read(buff, 0, (int) (iLength - fileTemp_2.getFilePointer()));
            fileTemp_2.seek(lTemp); // so now we are back after the arg string
            fileTemp_2.writeBytes("<string></string>" + m_sNewLine); // write out an empty value
            fileTemp_2.write(buff, 0, iReadBytes);
            fileTemp_2.setLength(fileTemp_2.getFilePointer()); // write out the buffer - rest of the file.
            }
          else // if it wasn't windows or macosx, then there should never be a problem.
            {
            System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
            return false;
            }
          }
        lEndOfLastLine = fileTemp_2.getFilePointer(); // got to set the endoflastline to the pointer of this line.
        }

//-------------------------------------------------------------------------------

      fileTemp_2.close();
      }
    catch (IOException e)
      {
      e.printStackTrace();
      return false;
      }

    return true; // return a successful completion;
    }

  /**
   * Runs the uninstaller on a thread named "uninstall" and polls until that thread ends. Returns
   * true in every case, including interruption. Windows uses the quoted .exe path; Mac uses the
   * binary inside the nested bundle's Contents/MacOS. The boolean is true only for Windows. If
   * neither flag is set, appToLaunch stays null.
   */
  private static boolean runInstall(String userInstallDir, String uninstallFile)
    {
    String sWinLaunchString = "\"" + userInstallDir + m_sFileSep + "UninstallerData" + m_sFileSep + uninstallFile + ".exe" + "\"";

    String sMacOsxLaunchString = userInstallDir + m_sFileSep + "UninstallerData" + m_sFileSep + uninstallFile + ".app" + m_sFileSep +
        "Contents" + m_sFileSep + "Resources" + m_sFileSep + uninstallFile + ".app" + m_sFileSep + "Contents" + m_sFileSep + "MacOS" + m_sFileSep
        + uninstallFile;

    String appToLaunch = null;

    boolean myOS = false;

    // now we might want to launch uninstall... consideration for init thread.
    if (m_bMacOSX)
      {
      appToLaunch = sMacOsxLaunchString;
      myOS = false;
      }
    else if (m_bWindows)
      {
      appToLaunch = sWinLaunchString;
      myOS = true;
      }

    UninstallConsole uninstall = new UninstallConsole(appToLaunch, myOS);
    Thread uninstallThread = new Thread(uninstall, "uninstall");

    try
      {
      uninstallThread.start();

      while (uninstallThread.isAlive())
        {
        // Polling every 5 s means a return can lag the uninstaller's end by up to 5 s.
        Thread.sleep(5000L);
        }
      System.out.print("Parent Thread done!");
      return true;
      }

    catch (InterruptedException e)
      {
      e.printStackTrace();
      return true;
      }
    }

  // this is for debug only!
  public static void main(String[] args)
    {
    try
      {
      new com.drarinor.ia.ConsoleUpgradeMove().install(null);
      }
    catch (InstallException e)
      {
      e.printStackTrace();
      }
    }
  }
