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
 * InstallAnywhere custom code action that removes the M2M entries from the
 * DrariNor configuration file when the software is uninstalled.
 */
public class M2MRegUnixUninstall extends CustomCodeAction {

    public void install(InstallerProxy ip) throws InstallException {

    }

    /**
     * Uninstall is called during normal uninstall processing
     *
     * @param up
     */
    public void uninstall(UninstallerProxy up) throws InstallException {
        // Drops the M2M.InstallDir, M2M.Version and M2M.TypeOfInstall keys, each with the line
        // that follows it. If any other key remains, the file is rewritten; otherwise it is
        // deleted.
        String mac_ProductPath = "";
        boolean removeRegValues = false;        // Determines if new configuration file is written
        boolean isLinux = false;
        boolean isMac = false;

        // Only Linux and Mac OS X are handled; any other OS returns without touching anything.
        String os = System.getProperty("os.name", "unknown");
        try {

            if (os.indexOf("Linux") >= 0) {
                isLinux = true;
            } else if (os.indexOf("Mac OS X") >= 0) {
                isMac = true;
            }

            File cfgIn = null;
            File cfgOut = null;
            String cmdString = "";

            if (isMac) {
                // Get our own cfg File
                cfgIn = new File("/Library/Preferences/com.DrariNor.plist");
            } else if (isLinux) {
                // Get our own cfg File
                cfgIn = new File("/etc/DrariNor.xml");
            } else {
                return; // return if not a Mac or Linux platform
            }
            // get ready to read input to buffer to 'clean up' values
            StringBuffer outputBuf = new StringBuffer();
            BufferedReader bReader = new BufferedReader(new FileReader(cfgIn));

            String configLine;

            try {
            while ((configLine = bReader.readLine()) != null) {

                if (configLine.indexOf("<key>M2M.InstallDir</key>") > -1) {
                    // The value is assumed to sit on exactly the next line, and that line is
                    // discarded unread.
                    bReader.readLine(); // skip the value line
                    continue;
                } else if (configLine.indexOf("<key>M2M.Version</key>") > -1) {
                    bReader.readLine(); // skip the value line
                    continue;
                } else if (configLine.indexOf("<key>M2M.TypeOfInstall</key>") > -1) {
                    bReader.readLine(); // skip the value line
                    continue;
                } else {
                    // Despite its name, a true value here means other keys remain, so the file is
                    // kept and rewritten instead of removed.
                    if (configLine.indexOf("<key>") > -1) {
                        // will not remove the cfg file, there are other values
                        removeRegValues = true;
                    }
                }
                outputBuf.append(configLine);
                outputBuf.append(System.getProperty("line.separator"));
            }
            } finally {
                bReader.close();
            }

            if (removeRegValues) {
                Writer cfgOutStr = null;
                String mvString = "";

                if (isMac) {
                    cfgOut = new File("/Library/Preferences/com.DrariNor.plist.bak");
                    mvString = new StringBuffer().append("mv -f ").append(
                            "/Library/Preferences/com.DrariNor.plist.bak ").toString() + " /Library/Preferences/com.DrariNor.plist";
                } else if (isLinux) {
                    cfgOut = new File("/etc/DrariNor.xml.bak");
                    mvString = "mv -f /etc/DrariNor.xml.bak  /etc/DrariNor.xml";
                } else {
                    return; // return if not a Mac or Linux platform
                }

                // The filtered text goes to a .bak file first. The original is replaced by the mv
                // only after that write has been closed.
                cfgOutStr = new BufferedWriter(new FileWriter(cfgOut));
                // write new cfg file to disk
                cfgOutStr.write(outputBuf.toString());

                // close out the streams
                if (cfgOutStr != null) {
                    cfgOutStr.close();
                }

                // copy the new config file back to the real cfg file.
                Process myProcess = Runtime.getRuntime().exec(mvString);
            } else {
                if (isMac) {
                    cmdString = "rm -f /Library/Preferences/com.DrariNor.plist";
                } else if (isLinux) {
                    cmdString = "rm -f /etc/DrariNor.xml";
                } else {
                    return; // return if not a Mac or Linux platform
                }

                // The command is started and not waited for, so the file may still exist when this
                // method returns.
                Process myProcess = Runtime.getRuntime().exec(cmdString);
            }
        } catch (IOException ex) {
            // A missing or unreadable configuration file ends this step quietly without failing
            // the uninstall.
            return;
        }
    }

    public String getUninstallStatusMessage() {

        return "Removing DrariNor configuration information";
    }

    public String getInstallStatusMessage() {
        return "";
    }
}
