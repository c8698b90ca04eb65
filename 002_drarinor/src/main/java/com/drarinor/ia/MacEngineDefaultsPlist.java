/*
 * Edits the ScreenSaver EngineDefaults.plist in place. It finds the first line containing
 * askForPassword past its first character and rewrites that line with every '0' changed to '1'. It
 * then writes back the bytes that followed the line. The whole edit uses one RandomAccessFile
 * opened read-write, and an IOException only prints a message to standard error.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;

public class MacEngineDefaultsPlist  extends CustomCodeAction
{
    public void install(InstallerProxy ip) throws InstallException
    {
        String      filePath = "/Applications/CRYPTO-Logon";
        String      plistFile = "/System/Library/Frameworks/ScreenSaver.framework/"
                        + "Resources/EngineDefaults.plist";
        String      eol = System.getProperty("line.separator");
        
        long        readLen, readEnd = 0, writeEnd = 0;
        String      readLine, writeLine;
        RandomAccessFile                  rawFile;
        byte[]      tmpBuffer = null;
        int         rc;
        boolean     readSucceeded = false;

        try
        {
            rawFile = new RandomAccessFile(plistFile, "rw");
            
            readLen = rawFile.length();
            // The buffer holds the whole file plus one byte, so the tail after any line always
            // fits.
            tmpBuffer = new byte[(int)readLen + 1];
            
            while (((readLine = rawFile.readLine()) != null) && !readSucceeded)
            {
                // indexOf > 0 skips a line that begins with askForPassword.
                if (readLine.indexOf("askForPassword") > 0)
                {
                    // The file pointer now sits just past the matched line's terminator, where the
                    // tail to save begins.
                    writeEnd = rawFile.getFilePointer();
                    readEnd = writeEnd;
                    
                    // keep the rest of the file, rewrite the line, then append the rest again
                    rc = rawFile.read(tmpBuffer, 0, (int)(readLen - readEnd));
                    rawFile.seek(readEnd);

                    // RandomAccessFile.readLine turns each byte into one char, so length() is the
                    // byte count. Adding 1 for the terminator lands at the line's start. For
                    // example, a 20-byte line whose terminator ends at offset 120 is rewritten
                    // from offset 99.
                    rawFile.seek(writeEnd - (readLine.length() + 1));
                    
                    // Replacing '0' with '1' keeps the length the same, so with a one-byte eol the
                    // tail lands back at its old offset.
                    writeLine = readLine.replace('0', '1');
                    rawFile.writeBytes( writeLine + eol );
                    
                    writeEnd = rawFile.getFilePointer();
                    
                    // rc is 0 when the match was the last line, so nothing is appended.
                    rawFile.write(tmpBuffer, 0, rc);
                    
                    // Stops the scan after the first match.
                    readSucceeded = true;
                }
            }
            
            rawFile.close();
        }
        catch (IOException ex)
        {
            System.err.println("Configuration of Mac EngineDefaults.plist caused error: " + ex.getMessage());
        }
    }

    public void uninstall(UninstallerProxy up) throws InstallException
    {
    }


    public String getInstallStatusMessage()
    {
        return "Configuring Mac EngineDefaults.plist";
    }

    public String getUninstallStatusMessage()
    {
        return "";
    }

    /**
     * install never uses its proxy, so this runs the edit stand-alone with null.
     */
    public static void main(String[] args)
    {
        try
        {
            MacEngineDefaultsPlist macEProfPlist = new MacEngineDefaultsPlist();
            macEProfPlist.install(null);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
