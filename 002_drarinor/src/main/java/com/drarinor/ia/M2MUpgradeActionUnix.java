/*
 * Looks for an earlier EUS install in the configuration from ConfigManagerFactory and, if one is
 * recorded, flags an upgrade for the installer. install reads EUS.InstallDir and EUS.Version. It
 * then sets $UPGRADE$ to true, $OLD_VERSION$ to the stored version and OLD_EUS_DIR to the stored
 * directory. An empty or absent install directory counts as no earlier install, and nothing is
 * set.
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

public class M2MUpgradeActionUnix extends CustomCodeAction {

    /** Unique message ID */
    private static final CCUniqueMsgId MSGID_INSTALL =
        new CCUniqueMsgId("888", "888", "001");


    /**
     * Sets the upgrade variables when an existing EUS install is configured.
     *
     * @param ip
     */
    public void install(InstallerProxy ip) throws InstallException {
        try {
            String eusPath = "";
            String eusVersion = "";

            // The program context is created before getTraceLog is used for the two debug messages
            // that follow.
            CCProgram.makeCCProgram("M2MUpgradeActionUnix", "M2MUpgradeActionUnix");
            CCProgram.getTraceLog().debug(MSGID_INSTALL, "Checking for EUS install");
            ConfigManager cfg = ConfigManagerFactory.getConfigManager();
            eusPath = cfg.getConfigValue("EUS.InstallDir", "");
            // The version falls back to 6.1 when the key is absent. An install directory recorded
            // without a version is therefore reported as version 6.1.
            eusVersion = cfg.getConfigValue("EUS.Version", "6.1");
            CCProgram.getTraceLog().debug(MSGID_INSTALL, "EUS.InstallDir = " + eusPath);

            if (eusPath.equals("")) {
                return;
            } else {
                ip.setVariable("$UPGRADE$", "true");
                ip.setVariable("$OLD_VERSION$", eusVersion);
                ip.setVariable("OLD_EUS_DIR", eusPath);
            }
        } catch (Exception e) {
            // Any exception, such as a failure to load the configuration, is printed and
            // swallowed, so the install continues.
            e.printStackTrace();
        }

    }
    /**
     * Uninstall this component.
     */
    public void uninstall(UninstallerProxy up) throws InstallException {

    }

    public String getUninstallStatusMessage() {
        return "Checking for existing EUS install";
    }

    public String getInstallStatusMessage() {
        return "";
    }

}
