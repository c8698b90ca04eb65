/*
 * Writes plug-in resource data into two resource-fork paths and runs the setfctypes script on each
 * plug-in file. install reads npCCAuthenMacRS from the system plug-in folder and from
 * browser-plugins under the install directory. It copies each into the matching npCCAuthenMac/rsrc
 * path, runs setfctypes on that plug-in, and finally deletes setfctypes. All four streams are
 * opened before any copying starts, and close releases whichever of them were opened on every exit
 * path.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Configures the Netscape plug-in resource forks on Mac OS X.
 */
public class M2MMacNSPlugin extends CustomCodeAction {

    /**
     * Copies the plug-in resource data into the resource forks and sets the
     * file type and creator with the setfctypes script.
     *
     * @param ip
     */
    public void install(InstallerProxy ip) throws InstallException {
        String userInstallDir = ip.substitute("$USER_INSTALL_DIR$");

        String inputResourceDir = "/Library/Internet Plug-Ins/";
        String outputResourceDir =
                userInstallDir + File.separator + "browser-plugins" + File.separator;
        // setfctypes is taken from the install directory's browser-plugins folder and is deleted
        // at the end of a successful install.
        String setFCTypes = outputResourceDir + "setfctypes";
        File setFCTypesFile = new File(setFCTypes);

        String inputFile = "npCCAuthenMac";
        String inputFileRS = "npCCAuthenMacRS";

        int readInt = -1;
        InputStream inputStreamX = null;
        InputStream inputStreamY = null;
        OutputStream outputStreamX = null;
        OutputStream outputStreamY = null;

        // Both inputs must open before any output is created. If either is missing, the one that
        // did open is closed and the install fails with an InstallException.
        try {
            inputStreamX = new FileInputStream(inputResourceDir + inputFileRS);
            inputStreamY = new FileInputStream(outputResourceDir + inputFileRS);
        } catch (FileNotFoundException ex) {
            close(inputStreamX, inputStreamY);
            throw new InstallException("Could not open plug-in resource data: " + ex.getMessage());
        }
        // Opening an output creates or truncates the file at that path. On failure, every stream
        // opened so far is closed before the InstallException is thrown.
        try {
            outputStreamX = new FileOutputStream(
                    inputResourceDir + inputFile + "/rsrc");
            outputStreamY = new FileOutputStream(
                    outputResourceDir + inputFile + "/rsrc");
        } catch (FileNotFoundException ex1) {
            close(inputStreamX, inputStreamY, outputStreamX, outputStreamY);
            throw new InstallException("Could not open plug-in resource fork: " + ex1.getMessage());
        }
        try {
            // Copies one byte at a time until read returns -1 at the end of the input.
            readInt = inputStreamX.read();
            while (readInt >= 0) {
                outputStreamX.write(readInt);
                readInt = inputStreamX.read();
            }

            // Runs only after the system-folder copy has finished. It passes -f, 'BRPL' and the
            // plug-in path as separate arguments to setfctypes under /bin/sh.
            FileUtils.runCommand(new String[] {"/bin/sh", setFCTypes, "-f",
                                 "'BRPL'",
                                 inputResourceDir + inputFile}, true, false);

            readInt = -1;
            readInt = inputStreamY.read();
            while (readInt >= 0) {
                outputStreamY.write(readInt);
                readInt = inputStreamY.read();
            }

            FileUtils.runCommand(new String[] {"/bin/sh", setFCTypes, "-f",
                                 "'BRPL'",
                                 outputResourceDir + inputFile}, true, false);
            // The script is removed only after both runs. An IOException in the steps above skips
            // this deletion and becomes an InstallException.
            if (setFCTypesFile.exists()) {
                setFCTypesFile.delete();
            }
        } catch (IOException ex2) {
            throw new InstallException("Could not configure the Netscape plug-in: " + ex2.getMessage());
        } finally {
            close(inputStreamX, inputStreamY, outputStreamX, outputStreamY);
        }
    }

    /**
     * Closes each non-null stream and ignores close failures, so one failing stream does not leave
     * the rest open. Null entries are allowed because streams opened later may not exist yet.
     */
    private static void close(Closeable... streams) {
        for (Closeable stream : streams) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Nothing to do on uninstall.
     *
     * @param up
     */
    public void uninstall(UninstallerProxy up) {
    }

    /**
     * Status message shown during the install.
     */
    public String getInstallStatusMessage() {
        return "Configuring Netscape Plug-in for Mac OS X.";
    }

    /**
     * Status message shown during the uninstall.
     */
    public String getUninstallStatusMessage() {
        return "";
    }

    /**
     * Calls install directly with a null installer proxy and prints any InstallException.
     */
    public static void main(String[] args) {
        try {
            EusMacNSPlugin macNS = new EusMacNSPlugin();
            macNS.install(null);
        } catch (InstallException ex) {
            ex.printStackTrace();
        }
    }
}
