/*
 * The path of the file comes from the SEARCH_FILE installer variable. Lines are read one at a time
 * until the first line containing CRYPTOROOT=, and the trimmed text after that line's first '='
 * becomes PROTO_INSTALL_DIR. Open and read errors are printed to standard error and leave the
 * variable unset.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the CRYPTOROOT entry from the search file and
 * stores it as the PROTO install directory.
 */
public class ProtoGetInstallDir extends CustomCodeAction {

    public void install(InstallerProxy installerProxy) throws InstallException {

        //get the variable that holds which file to search.
        String OSX_DIR_TOSEARCH = installerProxy.substitute("$SEARCH_FILE$");

        //key to search for
        String OSX_SEARCH_INDEX = "CRYPTOROOT=";

        String genLineRead = null;
        RandomAccessFile in = null;
        int iBreakOut = 0;
        boolean searching = true;
        try {
            in = new RandomAccessFile(OSX_DIR_TOSEARCH, "r");

            // The key is matched anywhere in a line, so an earlier commented-out CRYPTOROOT= line
            // would be taken as well.
            while ((genLineRead = in.readLine()) != null && searching) {
                iBreakOut = genLineRead.indexOf(OSX_SEARCH_INDEX);

                if (iBreakOut != -1) {
                    String tempIp =
                            genLineRead.substring(
                                    genLineRead.indexOf("=") + 1,
                                    genLineRead.length());
                    // Trimming removes spaces around the value, so "CRYPTOROOT= /opt/crypto "
                    // yields "/opt/crypto".
                    tempIp = tempIp.trim();
                    installerProxy.setVariable("PROTO_INSTALL_DIR", tempIp);
                    searching = false;
                }
            }
            in.close();

        } catch (IOException ex) {
            System.err.println("LogGetInstallDir caused " + ex.getMessage());

        }


    }

    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "Acquiring the LogServer Configuration";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}
