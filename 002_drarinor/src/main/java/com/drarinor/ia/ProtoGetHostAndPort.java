/*
 * Reads the file named by FILE_TO_SEARCH and finds the first line containing the SEARCH_INDEX
 * text. It splits the value after that line's first '=' into a host name and an optional port,
 * stored in HOSTNAME and APPSERVER_PORT. Values containing http are treated as URLs; other values
 * are treated as paths whose last segment holds host:port. Open and read errors are printed and
 * leave both variables unchanged.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ProtoGetHostAndPort extends CustomCodeAction {

    public void install(InstallerProxy installerProxy) throws InstallException {

        String OSX_DIR_TOSEARCH = installerProxy.substitute("$FILE_TO_SEARCH$");
        String OSX_SEARCH_INDEX = installerProxy.substitute("$SEARCH_INDEX$");
        String genLineRead = null;
        RandomAccessFile in = null;
        int iBreakOut = 0;
        boolean searching = true;
        try {
            in = new RandomAccessFile(OSX_DIR_TOSEARCH, "r");
            // searching is tested after readLine, so one more line is read after a match before
            // the loop stops. RandomAccessFile.readLine maps each byte to one char.
            while ((genLineRead = in.readLine()) != null && searching) {
                iBreakOut = genLineRead.indexOf(OSX_SEARCH_INDEX);
                if (iBreakOut != -1) {
                    String tempIp =
                            genLineRead.substring(
                                    genLineRead.indexOf("=") + 1,
                                    genLineRead.length()).trim();
                    // For an http value, the text after "//" up to the next '/' is kept, so a
                    // value ending in "//srv:8080/app" becomes "srv:8080". Otherwise only the text
                    // after the last '/' is kept, so "/opt/srv:9000" becomes "srv:9000".
                    if (tempIp.indexOf("http") > -1) {
                        tempIp = tempIp.substring(tempIp.indexOf("//") + 2, tempIp.length());
                        if (tempIp.indexOf('/') > -1) {
                            tempIp = tempIp.substring(0, tempIp.indexOf('/'));
                        }
                    } else {
                        tempIp = tempIp.substring(tempIp.lastIndexOf('/') + 1, tempIp.length());
                    }
                    int colon = tempIp.indexOf(':');
                    // Without a colon the whole value becomes HOSTNAME and APPSERVER_PORT is left
                    // as it was.
                    installerProxy.setVariable("HOSTNAME", colon > -1 ? tempIp.substring(0, colon) : tempIp);
                    if (colon > -1) {
                        installerProxy.setVariable("APPSERVER_PORT", tempIp.substring(colon + 1, tempIp.length()));
                    }
                    searching = false;
                }
            }

        } catch (IOException ex) {
            System.err.println("ProtoGetHostAndPort caused " + ex.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    System.err.println("ProtoGetHostAndPort caused " + ex.getMessage());
                }
            }
        }

    }

    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "Acquiring CRYPTO-Protocol's Configuration.";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}
