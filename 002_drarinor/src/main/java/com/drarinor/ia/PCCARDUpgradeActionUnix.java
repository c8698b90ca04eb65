/*
 * Looks up M2M.InstallDir and M2M.Version in the configuration store. When an install directory is
 * recorded, it marks the run as an upgrade through four installer variables, which carry the old
 * version and directory. CCProgram is set up first so the trace log used for the debug messages is
 * in place before the lookup. Uninstall does nothing.
 */
package com.drarinor.ia;

import com.drarinor.config.ConfigManager;
import com.drarinor.config.ConfigManagerFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Upgrade action to check whether an M2M install
 * exists. If so, set installer variables to indicate
 * an upgrade and record the previous install
 * directory and version.
 */
public class PCCARDUpgradeActionUnix extends CustomCodeAction {

    private static final CCUniqueMsgId MSGID_INSTALL =
            new CCUniqueMsgId("888", "888", "001");

    public void install(InstallerProxy installerProxy) throws InstallException {
        try {
            CCProgram.makeCCProgram("M2MUpgradeActionUnix", "M2MUpgradeActionUnix");
            CCProgram.getTraceLog().debug(MSGID_INSTALL, "Checking for M2M install");
            ConfigManager configManager = ConfigManagerFactory.getConfigManager();
            // The empty default makes a missing key read as "", which the check below treats as no
            // earlier install. A missing version reads as "6.4".
            String oldEusDir = configManager.getConfigValue("M2M.InstallDir", "");
            String oldVersion = configManager.getConfigValue("M2M.Version", "6.4");
            CCProgram.getTraceLog().debug(MSGID_INSTALL,
                    "EUS.InstallDir = " + oldEusDir);

            if (!(oldEusDir.equals(""))) {
                installerProxy.setVariable("$UPGRADE$", "true");
                installerProxy.setVariable("$OLD_VERSION$", oldVersion);
                installerProxy.setVariable("OLD_M2M_DIR", oldEusDir);
                installerProxy.setVariable("$OLD_M2M_EXISTS$", "true");
            }

        } catch (Exception e) {
            // Any failure is printed and swallowed, so the install goes on with the upgrade
            // variables left unset.
            e.printStackTrace();
        }
    }

    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    }

    public String getUninstallStatusMessage() {
        return "Checking for existing EUS install";
    }

    public String getInstallStatusMessage() {
        return "";
    }

}
