/*
 * Pairs an install step with an uninstall step through the uninstaller log. install writes the
 * resolved $USER_INSTALL_DIR$ as one UTF string, and uninstall reads that string back and deletes
 * bin/out.txt beneath it. The single readUTF must match the single writeUTF, so both methods must
 * keep the same log format. I/O errors in either step are printed and do not stop the installer.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

public class M2MRemoveActionOSX extends CustomCodeAction {

    /**
     * Records the install directory in the uninstall log.
     *
     * @param ip
     */
    public void install(InstallerProxy ip) throws InstallException {
        String userInstallDir = ip.substitute("$USER_INSTALL_DIR$");

        DataOutput logDataOutput = ip.getLogOutput();
        try {
            logDataOutput.writeUTF(userInstallDir);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uninstall this component.
     */
    public void uninstall(UninstallerProxy up) throws InstallException {

        DataInput logDataInput = up.getLogInput();
        try {
            // If nothing was logged, readUTF throws EOFException, which is caught below, and no
            // file is deleted.
            String TheUserInstallDir = logDataInput.readUTF();
            FileUtils.delete(TheUserInstallDir + File.separator + "bin" + File.separator +
                             "out.txt");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "Preparing for DrariNor EUS uninstall.";
    }


}
