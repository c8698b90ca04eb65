/*
 * Pairs an install step with an uninstall step through the uninstaller log. install writes the
 * resolved $USER_INSTALL_DIR$ as one UTF string, and uninstall reads it back and deletes the jre
 * entry under that directory. I/O errors are printed, and the installer carries on.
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

public class M2MRemoveActionWindows extends CustomCodeAction {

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
            // Reads back the one string that install wrote. Any extra log writes added to install
            // would need matching reads here, in the same order.
            String TheUserInstallDir = logDataInput.readUTF();
            FileUtils.delete(TheUserInstallDir + File.separator + "jre");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "Preparing for DrariNor EUS uninstall";
    }
}
