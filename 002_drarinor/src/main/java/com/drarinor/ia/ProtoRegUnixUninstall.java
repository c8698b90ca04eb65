/*
 * At uninstall, strips the PROTO entries from the shared DrariNor settings file: the plist under
 * /Library/Preferences on Mac OS X, or /etc/DrariNor.xml on Linux. Other systems are left alone.
 * The file is copied line by line into a buffer, skipping each PROTO key line and the line after
 * it. If any other key survives, the buffer is written to a .bak file and a mv command moves it
 * over the original; if none survive, the file is removed with rm. An IOException ends the method
 * without output.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * When removing CRYPTOprotocol bits, resulting
 * (new) configuration information will be written to
 * persistence store.
 */
public class ProtoRegUnixUninstall extends CustomCodeAction {

    public void install(InstallerProxy installerProxy) throws InstallException {
    }

    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {

        boolean duplicateKey = false;
        String line = "";
        int lPos = 0, rPos = 0;
        int cCount = 0;
        BufferedReader in = null;

        String MYOS = System.getProperty("os.name", "unknown");

        try {

            boolean isMac = false;
            boolean isLinux = false;
            if (MYOS.indexOf("Linux") >= 0) {
                isLinux = true;
            } else if (MYOS.indexOf("Mac OS X") >= 0) {
                isMac = true;
            }
            String fileaddy = null;
            File xmlFile = null;
            String cmd = null;
            // os.name alone picks the file. Any system other than Linux or Mac OS X returns here
            // before any file is opened.
            if (isMac) {
                xmlFile = new File("/Library/Preferences/com.DrariNor.plist");
            } else if (isLinux) {
                xmlFile = new File("/etc/DrariNor.xml");
            } else {
                return;
            }
            StringBuffer outBuff = new StringBuffer();

            in = new BufferedReader(new FileReader(xmlFile));
            while ((line = in.readLine()) != null) {

                // Each PROTO key is dropped together with the next line, which is read and
                // discarded. This expects each value to sit on the single line right after its
                // key; a value spread over more lines would leave its remaining lines in the
                // output.
                if (line.indexOf("<key>PROTO.InstallDir</key>") > -1) {
                    line = in.readLine();
                } else if (line.indexOf("<key>PROTO.Version</key>") > -1) {
                    line = in.readLine();
                } else if (line.indexOf("<key>PROTO.Dependency</key>") > -1) {
                    line = in.readLine();
                } else if (line.indexOf("<key>PROTO.Dependencies</key>") > -1) {
                    line = in.readLine();
                } else if (line.indexOf("<key>PROTO.TypeOfInstall</key>") > -1) {
                    line = in.readLine();
                } else if (line.indexOf("<key>PROTO.CRYPTOServer</key>") > -1) {
                    line = in.readLine();
                } else if (line.indexOf("<key>PROTO.ProtocolID</key>") > -1) {
                    line = in.readLine();
                } else if (line.indexOf("<key>PROTO.ClientUseHWAccel</key>") > -1) {
                    line = in.readLine();
                } else {
                    // duplicateKey records only that some non-PROTO key line remains. It decides
                    // between rewriting the file and deleting it.
                    if (line.indexOf("<key>") > -1) {
                        duplicateKey = true;
                    }
                    outBuff.append(line);
                    outBuff.append(System.getProperty("line.separator"));
                }//endif

            }//end while


            if (duplicateKey) {
                Writer out = null;
                File fileToFix = null;
                cmd = "";
                if (isMac) {
                    fileToFix = new File("/Library/Preferences/com.DrariNor.plist.bak");
                    cmd = "mv -f /Library/Preferences/com.DrariNor.plist.bak  /Library/Preferences/com.DrariNor.plist";
                } else if (isLinux) {
                    fileToFix = new File("/etc/DrariNor.xml.bak");
                    cmd = "mv -f /etc/DrariNor.xml.bak  /etc/DrariNor.xml";
                } else {
                    return;
                }
                // The filtered text goes to the .bak file first. out is closed in the finally
                // block so the text is flushed before the move replaces the original.
                out = new BufferedWriter(new FileWriter(fileToFix));
                try {
                    out.write(outBuff.toString());
                } finally {
                    out.close();
                }
                in.close();
                in = null;
                // Runtime.exec splits the command on whitespace, so the doubled space is harmless.
                // It starts the command as a separate process, and this method does not wait for
                // it to finish.
                Runtime.getRuntime().exec(cmd);

            } else {//no other keys remain - delete file
                in.close();
                in = null;
                String cmdd = "";

                if (isMac) {
                    cmdd = "rm -f /Library/Preferences/com.DrariNor.plist";
                } else if (isLinux) {
                    cmdd = "rm -f /etc/DrariNor.xml";
                } else {
                    return;
                }
                Runtime.getRuntime().exec(cmdd);
            }
        } catch (IOException e) {
            // A missing or unreadable file ends the uninstall step silently and leaves the file as
            // it was.
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "Removing DrariNor configuration information";
    }
}
