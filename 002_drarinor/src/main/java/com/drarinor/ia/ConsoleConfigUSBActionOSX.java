/*
 * On install, recursively sets the group of four initializer kernel extension bundles under
 * /System/Library/Extensions to wheel. It then touches the Extensions folder itself. Each step is
 * a separate command run through FileUtils.runCommand, and a failing step does not stop the later
 * ones from being called.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ConsoleConfigUSBActionOSX extends CustomCodeAction {
    public void install(InstallerProxy ip) throws InstallException {
        String[] op0 = {"chgrp", "-R", "wheel",
                "/System/Library/Extensions/DrariNor_RB_OF_Initializer.kext"};
        FileUtils.runCommand(op0, true, false);
        String[] op1 = {"chgrp", "-R", "wheel",
                "/System/Library/Extensions/DrariNor_RB_NF_Initializer.kext"};
        FileUtils.runCommand(op1, true, false);
        String[] op2 = {"chgrp", "-R", "wheel",
                "/System/Library/Extensions/DrariNor_KT_OF_Initializer.kext"};
        FileUtils.runCommand(op2, true, false);
        String[] op3 = {"chgrp", "-R", "wheel",
                "/System/Library/Extensions/DrariNor_KT_NF_Initializer.kext"};
        FileUtils.runCommand(op3, true, false);
        // touch updates the modification time of /System/Library/Extensions, and it runs only
        // after all four chgrp commands.
        String[] op4 = {"touch", "/System/Library/Extensions"};
        FileUtils.runCommand(op4, true, false);

    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "Configuring USB Devices";
    }

    public String getUninstallStatusMessage() {
        return "";
    }

}
