/*
 * Looks for an earlier M2M install in the configuration from ConfigManagerFactory and, if one is
 * recorded, flags an upgrade for the installer. install reads M2M.InstallDir and M2M.Version. It
 * then sets $M2M_UPGRADE$ to true, $OLD_M2M_VERSION$ to the stored version and OLD_M2M_DIR to the
 * stored directory. An empty or absent install directory counts as no earlier install, and nothing
 * is set.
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

public class M2MUpdateActionUnix extends CustomCodeAction {

    /** Unique message ID */
    private static final CCUniqueMsgId MSGID_INSTALL =
        new CCUniqueMsgId("888", "888", "001");


    /**
     * Sets the upgrade variables when an existing M2M install is configured.
     *
     * @param ip
     */
    public void install(InstallerProxy ip) throws InstallException {
        try {
            String eusPath = "";
            String eusVersion = "";

            // The program context is created before getTraceLog is used for the two debug messages
            // that follow.
            CCProgram.makeCCProgram("M2MUpdateActionUnix", "M2MUpdateActionUnix");
            CCProgram.getTraceLog().debug(MSGID_INSTALL, "Checking for M2M install");
            ConfigManager cfg = ConfigManagerFactory.getConfigManager();
            eusPath = cfg.getConfigValue("M2M.InstallDir", "");
            // The version falls back to 6.4 when the key is absent. An install directory recorded
            // without a version is therefore reported as version 6.4.
            eusVersion = cfg.getConfigValue("M2M.Version", "6.4");
            CCProgram.getTraceLog().debug(MSGID_INSTALL, "M2M.InstallDir = " + eusPath);

            if (eusPath.equals("")) {
                return;
            } else {
                ip.setVariable("$M2M_UPGRADE$", "true");
                ip.setVariable("$OLD_M2M_VERSION$", eusVersion);
                ip.setVariable("OLD_M2M_DIR", eusPath);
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
        return "Checking for existing M2M install";
    }

    public String getInstallStatusMessage() {
        return "";
    }

}
