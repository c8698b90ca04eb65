/*
 * Reads the server.identification entry from capserver.properties and stores its trimmed value in
 * UNIQUE_PROTOCOL_ID. The file is under /etc/drarinor or under the install directory, depending on
 * os.name. It is scanned line by line until the first match. If the file cannot be opened or read,
 * the error is printed and the variable is left as it was.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ProtoGetUniqueId extends CustomCodeAction {

    public void install(InstallerProxy installerProxy) throws InstallException {


        boolean OSX = false;
        // OSX is set only when os.name contains "Linux". That flag alone picks /etc/drarinor
        // over $USER_INSTALL_DIR$.
        if (System.getProperty("os.name", "unknown").indexOf("Linux") >= 0) {
            OSX = true;
        }
        // On Linux the properties file lives in /etc/drarinor,
        // otherwise in the install directory.
        String PROTO_INSTALL_DIR = null;
        if (OSX) {
            PROTO_INSTALL_DIR = "/etc/drarinor";
        } else {
            // $USER_INSTALL_DIR$ is resolved by the installer, so on non-Linux systems the path
            // follows the directory the user chose.
            PROTO_INSTALL_DIR = installerProxy.substitute("$USER_INSTALL_DIR$");
        }
        // With "/" as the separator on Linux, the path becomes
        // "/etc/drarinor/capserver.properties".
        String FILESEP = installerProxy.substitute("$/$");
        String OSX_DIR_TOSEARCH = PROTO_INSTALL_DIR + FILESEP + "capserver.properties";


        //key to search for
        String OSX_SEARCH_INDEX = "server.identification";

        String genLineRead = null;
        RandomAccessFile in = null;
        int iBreakOut;
        boolean searching = true;
        try {
            in = new RandomAccessFile(OSX_DIR_TOSEARCH, "r");

            while ((genLineRead = in.readLine()) != null && searching) {
                // The key is matched as a substring, so a longer key such as
                // server.identification.x would also match if it came first.
                iBreakOut = genLineRead.indexOf(OSX_SEARCH_INDEX);

                if (iBreakOut != -1) {
                    // Only the text after the first '=' is kept, so "server.identification = abc"
                    // gives "abc" after the trim.
                    String tempIp =
                            genLineRead.substring(
                                    genLineRead.indexOf("=") + 1,
                                    genLineRead.length());
                    tempIp = tempIp.trim();
                    installerProxy.setVariable("UNIQUE_PROTOCOL_ID", tempIp);
                    searching = false;
                }
            }
            in.close();

        } catch (IOException ex) {
            System.err.println("ServerGetHostAndPort caused " + ex.getMessage());

        }

    }

    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}
