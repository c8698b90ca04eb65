/*
 * Writes the PROTO settings for this install into the configuration store. It first resolves
 * installer variables for the install directory, the install type, the host and web port, and the
 * protocol server. It stores these as PROTO system values, along with fixed version and dependency
 * values, and calls synchronize last to commit them. Any exception is printed and rethrown as an
 * InstallException, so a failure here stops the install step.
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
 * When installing CRYPTOprotocol bits, resulting
 * configuration information will be written to
 * persistence store.
 */
public class ProtoConfigActionUnixInstall extends CustomCodeAction {

    private static final CCUniqueMsgId MSGID_INSTALL =
            new CCUniqueMsgId("888", "892", "001");
    private static final CCUniqueMsgId MSGID_UNINSTALL =
            new CCUniqueMsgId("888", "892", "002");

    public void install(InstallerProxy installerProxy) throws InstallException {
        String INSTALLDIR = installerProxy.substitute("$USER_INSTALL_DIR$");
        String TYPEOFINSTALL = installerProxy.substitute("$INSTALL_TYPE$");
        // Host and port are joined with a colon, so HOSTNAME "srv" and WEB_PORT "8080" give
        // "srv:8080".
        String CRYPTO_IP = installerProxy.substitute("$HOSTNAME$") + ":" + installerProxy.substitute("$WEB_PORT$");
        String TRANS_IP = installerProxy.substitute("$PTCLSERVER_IP$");

        try {
            // CCProgram is created before getTraceLog is called for the debug message, the same
            // order the other actions in this package use.
            CCProgram.makeCCProgram("ProtoConfigActionUnix", "ProtoConfigActionUnix");
            CCProgram.getTraceLog().debug(MSGID_INSTALL, "Adding PROTO config");

            ConfigManager configManager = ConfigManagerFactory.getConfigManager();
            configManager.setSystemValue("PROTO.InstallDir", INSTALLDIR);
            // These three values are constants rather than installer variables.
            // ProtoConfigActionUnixUninstall clears the same keys, so a key added here needs a
            // matching line there.
            configManager.setSystemValue("PROTO.Version", "6.4");
            configManager.setSystemValue("PROTO.Dependency", "4");
            configManager.setSystemValue("PROTO.Dependencies", "0");
            configManager.setSystemValue("PROTO.TypeOfInstall", TYPEOFINSTALL);
            configManager.setSystemValue("PROTO.CRYPTOServer", CRYPTO_IP);
            configManager.setSystemValue("PROTO.ProtocolID", TRANS_IP);

            // Hardware acceleration is disabled by default on Mac.
            if (CCProgram.isMac()) {
                configManager.setSystemValue("PROTO.ClientUseHWAccel", Boolean.FALSE);
            }

            // If any earlier call throws, synchronize is skipped and the error is printed.
            // The install then reports the failure.
            configManager.synchronize();
        } catch (Exception e) {
            e.printStackTrace();
            throw new InstallException("Failed to write PROTO configuration: " + e);
        }
    }

    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    public String getInstallStatusMessage() {
        return "Installing DrariNor configuration information";
    }
}
