/*
 * Removes the PROTO settings from the configuration store at uninstall. It sets each key that
 * ProtoConfigActionUnixInstall writes to null, then calls synchronize to commit the change. The
 * hardware acceleration key is handled only on Mac, matching the install side. Install does
 * nothing.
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
 * When removing CRYPTOprotocol bits, resulting
 * configuration information will be removed
 * from persistence store.
 */
public class ProtoConfigActionUnixUninstall extends CustomCodeAction {

    private static final CCUniqueMsgId MSGID_INSTALL =
            new CCUniqueMsgId("888", "892", "001");
    private static final CCUniqueMsgId MSGID_UNINSTALL =
            new CCUniqueMsgId("888", "892", "002");

    public void install(InstallerProxy installerProxy) throws InstallException {
    }

    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {

        try {
            CCProgram.makeCCProgram("ProtoConfigActionUnix", "ProtoConfigActionUnix");
            CCProgram.getTraceLog().debug(MSGID_UNINSTALL, "Removing PROTO config");

            ConfigManager configManager = ConfigManagerFactory.getConfigManager();
            configManager.setSystemValue("PROTO.InstallDir", null);
            configManager.setSystemValue("PROTO.Version", null);
            configManager.setSystemValue("PROTO.Dependency", null);
            configManager.setSystemValue("PROTO.Dependencies", null);
            configManager.setSystemValue("PROTO.TypeOfInstall", null);
            configManager.setSystemValue("PROTO.CRYPTOServer", null);
            configManager.setSystemValue("PROTO.ProtocolID", null);
            // This isMac check mirrors the one in the install action, so the list of cleared keys
            // matches what was written on each platform.
            if (CCProgram.isMac()) {
                configManager.setSystemValue("PROTO.ClientUseHWAccel", null);
            }
            configManager.synchronize();
        } catch (Exception e) {
            // Failures are printed and swallowed, so the uninstall continues even when the store
            // was not changed. If any earlier call throws, synchronize is skipped.
            e.printStackTrace();
        }
    }

    public String getUninstallStatusMessage() {
        return "Removing DrariNor configuration information";
    }

    public String getInstallStatusMessage() {
        return "";
    }
}
