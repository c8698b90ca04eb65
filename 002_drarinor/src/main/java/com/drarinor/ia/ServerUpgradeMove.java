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
 * Installer custom action that makes the existing installation's uninstaller run silently, then
 * runs it. Everything hinges on a sibling folder named like the install dir plus "-upgrade"
 * already existing.
 */
public class ServerUpgradeMove extends CustomCodeAction {

    /**
     * Exactly one of these three flags is true after each setOSType() call. They are static, so
     * runInstall() sees whatever the last setOSType() call left.
     */
    private static boolean m_bWindows = false;
    private static boolean m_bMacOSX = false;
    private static boolean m_bOther = false;
    private static String m_sFileSep = System.getProperty("file.separator");
    /**
     * Inserted lines end with the running platform's separator, not necessarily the one the edited
     * file already uses.
     */
    private static String m_sNewLine = System.getProperty("line.separator");
    
    public ServerUpgradeMove() {
    }

    /**
     * Errors are printed and swallowed here, never rethrown, so the installer continues whatever
     * happens.
     */
    public void install(InstallerProxy installerproxy) throws InstallException {
        String oldInstallPath = installerproxy.substitute("$USER_INSTALL_DIR$");
        // For example, "C:\Program Files\X" gives "C:\Program Files\X-upgrade". Only its existence
        // is checked; nothing is moved into it here.
        String newInstallPath = oldInstallPath + "-upgrade";
        File oldFile = new File(oldInstallPath);
        File newFile = new File(newInstallPath);
        
        try {
            if (newFile.exists()) {
                // get the name of the app bundle/lax script, this is the uninstall filename
                String uninstallFileName = getUninstallFileName(oldInstallPath);
                // modify CRYPTO-Server uninstall to run in silent mode
                boolean bModWorked = modUninstallProps(oldInstallPath, uninstallFileName);
                
                // The uninstaller is launched only after its launcher settings were rewritten
                // without an IOException.
                if (bModWorked) {
                    if(!runInstall(oldInstallPath, uninstallFileName)) {
                        System.out.println("Error: Could not unintall CRYPTO-Server.");
                    }
                } else {
                    System.out.println("Error during modification of CRYPTO-Server Uninstall!");
                }
            } else {
                System.out.println("Error: CRYPTO-Server-upgrade Folder does not exist!");
            }


        } catch(Exception e) {
            e.printStackTrace();
        }
        
        
        
    }

    public void uninstall(UninstallerProxy uninstallerproxy) {
    }

    public String getInstallStatusMessage() {
        return "Moving CRYPTO-Server 6 to Upgrade Directory.";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
    
    /**
     * Matches by substring of os.name, so "Windows XP" or "Windows 2000" count as Windows. Returns
     * true only for Windows or Mac OS X.
     */
    private static boolean setOSType()
    {
        String sTmp = "";
        sTmp = System.getProperty("os.name","unknown");
        if (sTmp.indexOf("Windows") >= 0 ) {
            m_bWindows = true;
            m_bMacOSX = false;
            m_bOther = false;
        }
        else if (sTmp.indexOf("Mac OS X") >= 0 ) {
            m_bMacOSX = true;
            m_bWindows = false;
            m_bOther = false;
        }
        else {
            m_bOther = true;
            m_bMacOSX = false;
            m_bWindows = false;
        }
        if (!m_bOther) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Returns the uninstaller's base name, or "" when the dir is missing, UninstallerData is not a
     * directory, the OS is neither Windows nor Mac OS X, or no entry matches.
     */
    private static String getUninstallFileName(String sInstallDir)
    {
        File fInstall =  new File(sInstallDir);
        File fUnInstallData = null;
        String sUninstallDataDir = "UninstallerData";
        String sUninstallFileName = "";
        // set os type
        setOSType();
        
        if(fInstall.exists()) {
            // we have a valid install dir object, now find UninstallerData dir
            sUninstallDataDir = fInstall.getAbsolutePath() + m_sFileSep + sUninstallDataDir;
            // create uninstall data dir object and list it's contents
            fUnInstallData = new File(sUninstallDataDir);
            if (fUnInstallData.isDirectory()) {
                String[] sUninstallDataDirContents = fUnInstallData.list();
                // Takes the first entry with the suffix in File.list() order, which the platform
                // does not sort. "Uninstall X.lax" yields "Uninstall X" (4 chars cut).
                if (m_bMacOSX) {
                    for (int i = 0; i < sUninstallDataDirContents.length; i++) {
                        String tmp = sUninstallDataDirContents[i];
                        if (tmp.endsWith(".app")) {
                            sUninstallFileName = tmp.substring(0,tmp.length()-4);
                            break;
                        }
                        else {
                            sUninstallFileName = "";
                        }
                    }
                    return sUninstallFileName;
                }
                else if (m_bWindows) {
                    for (int i = 0; i < sUninstallDataDirContents.length; i++) {
                        String tmp = sUninstallDataDirContents[i];
                        if (tmp.endsWith(".lax")) {
                            sUninstallFileName = tmp.substring(0,tmp.length()-4);
                            break;
                        }
                        else {
                            sUninstallFileName = "";
                        }
                    }
                    return sUninstallFileName;
                }
                else {
                    // unsupported OS, no uninstaller name is looked up
                    return sUninstallFileName;
                }
            }
            else {
                // UninstallerData dir not found where expected.
                return sUninstallFileName;
            } 
        }
        else {
            return "";
        }
    }
    
    /**
     * Rewrites four launcher settings in place: the command line arguments and the stdin, stdout
     * and stderr redirects. On Mac OS X the edited file is the Info.plist of the bundle nested in
     * the uninstaller bundle; on Windows it is the .lax file.
     */
    private static boolean modUninstallProps(String sInstallDir, String sUninstallFilename)
    {
        // For example, base name "U" gives
        // <dir>/UninstallerData/U.app/Contents/Resources/U.app/Contents.
        String sFileContentsPath = sInstallDir + m_sFileSep + "UninstallerData" + m_sFileSep + sUninstallFilename + ".app" + m_sFileSep + "Contents" + m_sFileSep + "Resources" + m_sFileSep + sUninstallFilename + ".app" + m_sFileSep + "Contents";
        String sInfoPlistPath = sFileContentsPath + m_sFileSep + "Info.plist";
        String sUninstallerDataPath = sInstallDir + m_sFileSep + "UninstallerData";
        String sLaxPath = sUninstallerDataPath + m_sFileSep + sUninstallFilename + ".lax";
        File fLax = null;
        RandomAccessFile r = null; 
        String s = "";
        String sCmdLineArgs = "lax.command.line.args";
        String sStdinRedirect = "lax.stdin.redirect";
        String sStderrRedirect = "lax.stderr.redirect";
        String sStdoutRedirect = "lax.stdout.redirect";
        long lPtToWrite = 0;
        long lPtToRead = 0;
        int lBytesRead = 0;
        long lLaxLength = 0;
        byte[] b = null;
        
        setOSType();
        
        try {
            if (m_bMacOSX) {
                fLax = new File(sInfoPlistPath);
                if ( fLax.exists() )
                    r = new RandomAccessFile(fLax, "rw");
            }
            else if (m_bWindows) {
                fLax = new File(sLaxPath);
                if ( fLax.exists() )
                    r = new RandomAccessFile(fLax, "rw");            
            }
        }
        catch (FileNotFoundException ioe) {
            ioe.printStackTrace();
        }
        if (r == null)
            return false;
        
        // The buffer must hold everything after the matched line. For example, a 1000-byte file
        // matched on a line ending at offset 300 needs 700 bytes.
        lLaxLength = fLax.length();
        b = new byte[(int)lLaxLength + 1];
        // Search for lax.command.line.args
        try {
            // Search a line at a time for a string containing "lax.command.line.args"
            // If that line is found, write the desired value directly over the top 
            // of the current prop string
            findstr: while ( ( s = r.readLine()) != null) {
                if (s.indexOf(sCmdLineArgs) >=0 ) {
                    // readLine() has already consumed the matched line, so this is the offset of
                    // the next line, while lPtToWrite still holds the matched line's start.
                    lPtToRead = r.getFilePointer();
                    // This should never be hit for MAC OS format, so we could do away with it.
                    if (m_bWindows) {
                        // read the rest of the file after the current line into memory
                        int iCount = (int)(lLaxLength - lPtToRead);
                              // The tail must be in memory before the seek and write, because the
                              // new line overwrites bytes the tail may still occupy.
                              iCount = r.read(b, 0, iCount);
                        // move pointer back to the location where we'll write the new value, this is where the current line starts
                        r.seek(lPtToWrite);
                        // write out the modified properties to the existing lax file
                        r.writeBytes("lax.command.line.args=" + "$CMD_LINE_ARGUMENTS$ -i silent" + m_sNewLine);
                        // write each line to the File after the modified line
                        r.write(b, 0, iCount);
                        r.setLength(r.getFilePointer());
                        // Only the first occurrence is rewritten on Windows. The three redirect
                        // passes below do not leave their loops.
                        break findstr;
                    }
                    else if (m_bMacOSX) {
                        // Write the new lax.command.line.args XML line
                        // Step 1: advance to next <string> for value of current lax.command.line.args
                        lPtToRead = r.getFilePointer();
                        // In the plist the key line is followed by its <string> value line; this
                        // skips the old value so only the data after it is kept.
                        s = r.readLine();
                        // Step 2: read entire rest of data from second <string> to end
                        lBytesRead = r.read(b, 0, (int)(lLaxLength - r.getFilePointer()));
                        // Step 3: move back to the start of the lax.command.line.args value line
                        r.seek(lPtToRead);
                        // Step 4: write out the new <string></string> value for this key
                        r.writeBytes("<string>" + "null -i silent" + "</string>" + m_sNewLine);
                        // Step 5: write out the rest of the file after the modified line of text
                        r.write(b, 0, lBytesRead);
                        r.setLength(r.getFilePointer());
                    } 
                    else {
                        // we shouldn't ever get here
                        System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
                        // Reached only when neither OS flag is set. It returns with the file still
                        // open and the remaining keys untouched.
                        return false;
                    }
                }
                // The following line will execute every time when reading the previous value.
                // The current pointer value is saved as lPtToWrite, then a line is read from the File
                // using readLine.  When the current line is finished with evaluation, this process 
                // repeats and prepares lPtToWrite with the beginning of the current line so that the
                // if a write is necessary, it goes to right place. 
                // Useless if on Macintosh OS.
                lPtToWrite = r.getFilePointer();
                
            }
            // Each key gets its own pass with a fresh handle and a freshly read length, because
            // the previous pass may have changed the file size.
            r.close();
            r = null;
            
            // search for lax.stdin.redirect
            r = new RandomAccessFile(fLax, "rw");
            b = null;
            
            lPtToWrite = 0;
            lPtToRead = 0;
            lBytesRead = 0;
            // The length must be read again here; a stale value would size the tail read wrongly.
            lLaxLength = fLax.length();
            b = new byte[(int)lLaxLength + 1];
            
            findstr: while ( ( s = r.readLine()) != null) {
                if (s.indexOf(sStdinRedirect) >=0 ) {
                    lPtToRead = r.getFilePointer();
                    // This should never be hit for MAC OS format, so we could do away with it.
                    if (m_bWindows) {
                        // read the rest of the file after the current line into memory
                        int iCount = (int)(lLaxLength - lPtToRead);
                              iCount = r.read(b, 0, iCount);
                        // move pointer back to the location where we'll write the new value, this is where the current line starts
                        r.seek(lPtToWrite);
                        // write out the modified properties to the existing lax file
                        r.writeBytes(sStdinRedirect + "=" + m_sNewLine);
                        // write each line to the File after the modified line
                        r.write(b, 0, iCount);
                        r.setLength(r.getFilePointer());
                    }
                    else if (m_bMacOSX) {
                        // Write the new lax.stdin.redirect XML line
                        // Step 1: advance to next <string> for value of current lax.stdin.redirect
                        lPtToRead = r.getFilePointer();
                        s = r.readLine();
                        // Step 2: read entire rest of data from second <string> to end
                        lBytesRead = r.read(b, 0, (int)(lLaxLength - r.getFilePointer()));
                        // Step 3: move back to the start of the lax.stdin.redirect value line
                        r.seek(lPtToRead);
                        // Step 4: write out the new <string></string> value for this key
                        r.writeBytes("<string>" + "</string>" + m_sNewLine);
                        // Step 5: write out the rest of the file after the modified line of text
                        r.write(b, 0, lBytesRead);
                        r.setLength(r.getFilePointer());
                    }
                    else {
                        // we shouldn't ever get here
                        System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
                        return false;
                    }
                }
                // The following line will execute every time when reading the previous value.
                // The current pointer value is saved as lPtToWrite, then a line is read from the File
                // using readLine.  When the current line is finished with evaluation, this process 
                // repeats and prepares lPtToWrite with the beginning of the current line so that the
                // if a write is necessary, it goes to right place. 
                lPtToWrite = r.getFilePointer();
                
                
            }
            r.close();
            r = null;
            
            // search for lax.stdout.redirect
            r = new RandomAccessFile(fLax, "rw");
            b = null;
            
            lPtToWrite = 0;
            lPtToRead = 0;
            lBytesRead = 0;
            lLaxLength = fLax.length();
            b = new byte[(int)lLaxLength + 1];
            
            findstr: while ( ( s = r.readLine()) != null) {
                if (s.indexOf(sStdoutRedirect) >=0 ) {
                    lPtToRead = r.getFilePointer();
                    // This should never be hit for MAC OS format, so we could do away with it.
                    if (m_bWindows) {
                        // read the rest of the file after the current line into memory
                        int iCount = (int)(lLaxLength - lPtToRead);
                              iCount = r.read(b, 0, iCount);
                        // move pointer back to the location where we'll write the new value, this is where the current line starts
                        r.seek(lPtToWrite);
                        // write out the modified properties to the existing lax file
                        r.writeBytes(sStdoutRedirect + "=" + m_sNewLine);
                        // write each line to the File after the modified line
                        r.write(b, 0, iCount);
                        r.setLength(r.getFilePointer());
                    }
                    else if (m_bMacOSX) {
                        // Write the new lax.stdout.redirect XML line
                        // Step 1: advance to next <string> for value of current lax.stdout.redirect
                        lPtToRead = r.getFilePointer();
                        s = r.readLine();
                        // Step 2: read entire rest of data from second <string> to end
                        lBytesRead = r.read(b, 0, (int)(lLaxLength - r.getFilePointer()));
                        // Step 3: move back to the start of the lax.stdout.redirect value line
                        r.seek(lPtToRead);
                        // Step 4: write out the new <string></string> value for this key
                        r.writeBytes("<string>" + "</string>" + m_sNewLine);
                        // Step 5: write out the rest of the file after the modified line of text
                        r.write(b, 0, lBytesRead);
                        r.setLength(r.getFilePointer());
                    }
                    else {
                        // we shouldn't ever get here
                        System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
                        return false;
                    }
                }
                // The following line will execute every time when reading the previous value.
                // The current pointer value is saved as lPtToWrite, then a line is read from the File
                // using readLine.  When the current line is finished with evaluation, this process 
                // repeats and prepares lPtToWrite with the beginning of the current line so that the
                // if a write is necessary, it goes to right place. 
                lPtToWrite = r.getFilePointer();
            }
            
            r.close();
            r = null;
            
            // search for lax.stderr.redirect
            r = new RandomAccessFile(fLax, "rw");
            b = null;
            
            lPtToWrite = 0;
            lPtToRead = 0;
            lBytesRead = 0;
            lLaxLength = fLax.length();
            b = new byte[(int)lLaxLength + 1];
            
            findstr: while ( ( s = r.readLine()) != null) {
                if (s.indexOf(sStderrRedirect) >=0 ) {
                    lPtToRead = r.getFilePointer();
                    // This should never be hit for MAC OS format, so we could do away with it.
                    if (m_bWindows) {
                        // read the rest of the file after the current line into memory
                        int iCount = (int)(lLaxLength - lPtToRead);
                              iCount = r.read(b, 0, iCount);
                        // move pointer back to the location where we'll write the new value, this is where the current line starts
                        r.seek(lPtToWrite);
                        // write out the modified properties to the existing lax file
                        r.writeBytes(sStderrRedirect + "=" + m_sNewLine);
                        // write each line to the File after the modified line
                        r.write(b, 0, iCount);
                        r.setLength(r.getFilePointer());
                    }
                    else if (m_bMacOSX) {
                        // Write the new lax.stderr.redirect XML line
                        // Step 1: advance to next <string> for value of current lax.stderr.redirect
                        lPtToRead = r.getFilePointer();
                        s = r.readLine();
                        // Step 2: read entire rest of data from second <string> to end
                        lBytesRead = r.read(b, 0, (int)(lLaxLength - r.getFilePointer()));
                        // Step 3: move back to the start of the lax.stderr.redirect value line
                        r.seek(lPtToRead);
                        // Step 4: write out the new <string></string> value for this key
                        r.writeBytes("<string>" + "</string>" + m_sNewLine);
                        // Step 5: write out the rest of the file after the modified line of text
                        r.write(b, 0, lBytesRead);
                        r.setLength(r.getFilePointer());
                    }
                    else {
                        // we shouldn't ever get here
                        System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
                        return false;
                    }
                }
                // The following line will execute every time when reading the previous value.
                // The current pointer value is saved as lPtToWrite, then a line is read from the File
                // using readLine.  When the current line is finished with evaluation, this process 
                // repeats and prepares lPtToWrite with the beginning of the current line so that the
                // if a write is necessary, it goes to right place. 
                lPtToWrite = r.getFilePointer();
            }
            r.close();
            r = null;
        }
        catch(IOException e) {
            e.printStackTrace();
            // Any read or write failure during the four passes makes the caller skip running the
            // uninstaller.
            return false;
        }

        return true;
    }
    
    /**
     * Picks the executable from the OS flags set by the earlier setOSType() call. On Windows the
     * path is wrapped in quotes so spaces in the install dir stay one argument.
     */
    private static boolean runInstall(String sInstallDir, String sUninstallFileName )
    {
        String sLaxPath = "\"" + sInstallDir + m_sFileSep + "UninstallerData" + m_sFileSep + sUninstallFileName + ".exe" +"\"";
        String sFileContentsPath = sInstallDir + m_sFileSep + "UninstallerData" + m_sFileSep + sUninstallFileName + ".app" + m_sFileSep + "Contents" + m_sFileSep + "Resources" + m_sFileSep + sUninstallFileName + ".app" + m_sFileSep + "Contents";
        String sExecutablePathMacOSX = sFileContentsPath + m_sFileSep + "MacOS" + m_sFileSep + sUninstallFileName;
        String sExecutablePath = null;
        
        boolean bWindows = false;
        
        if (m_bMacOSX) {
            sExecutablePath = sExecutablePathMacOSX;
        }
        else if (m_bWindows) {
            sExecutablePath = sLaxPath;
            bWindows = true;
        }
        else {
            // Neither Windows nor Mac OS X: UninstallServer receives a null path.
            sExecutablePath = null;
        }

        Runnable target = new UninstallServer(sExecutablePath,bWindows);
        // The uninstall runs on its own thread named "uninstall_log". This method blocks until
        // that thread ends.
        Thread t = new Thread(target, "uninstall_log");
	
	try {
            // Start the thread.
            t.start();
            
            // Setup some loops to ping the parent thread to see if the
            // thread we created is running.  If the thread is running
            // then sleep() until it's not.
            while(t.isAlive()) {
                // Polls every 5 seconds, so up to 5 seconds may pass after the thread finishes.
                Thread.sleep(5000);
            }
            System.out.println("Parent Thread done!");
        }
        catch(InterruptedException iex) {
            iex.printStackTrace();
        }
        // Returns true on every path, including interruption, so install() cannot tell whether the
        // uninstall worked.
        return true;
    }
    
    public static void main(String args[]) {
        ServerUpgradeMove sum = new ServerUpgradeMove();
        
        
        try {
            sum.install(null);
        } catch (InstallException ex) {
            ex.printStackTrace();
        }
    }
}
