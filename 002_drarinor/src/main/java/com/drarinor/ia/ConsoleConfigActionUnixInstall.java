/*
 * Records the console installation in the configuration store from ConfigManagerFactory. install
 * reads the install directory and the $INSTALL_TYPE$ value, sets these together with fixed version
 * and dependency values as CONSOLE.* system values, and then calls synchronize.
 * CCProgram.makeCCProgram is called first, before the trace log, the config manager and isMac are
 * used. ConsoleConfigActionUnixUninstall clears the same keys on uninstall.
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

public class ConsoleConfigActionUnixInstall extends CustomCodeAction {
    /**
     * Message ids used for trace-log entries; only MSGID_INSTALL is passed by this class.
     */
    private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId("888", "891", "001");
    private static final CCUniqueMsgId MSGID_UNINSTALL = new CCUniqueMsgId("888", "891", "002");


    /**
     * Writes the CONSOLE.* system values and then calls synchronize. Any exception is
     * printed and then raised as an InstallException.
     */
    public void install(InstallerProxy ip) throws InstallException {
        String installDir = ip.substitute("$USER_INSTALL_DIR$");
        String typeOfInstall = ip.substitute("$INSTALL_TYPE$");
        try {
            CCProgram.makeCCProgram("ConsoleConfigActionUnix", "ConsoleConfigActionUnix");
            // add the configuration information

            CCProgram.getTraceLog().debug(MSGID_INSTALL,"Adding CONSOLE config");
            ConfigManager cf = ConfigManagerFactory.getConfigManager();
            cf.setSystemValue("CONSOLE.InstallDir", installDir);
            cf.setSystemValue("CONSOLE.Version", "6.4");
            cf.setSystemValue("CONSOLE.Dependency", "3");
            cf.setSystemValue("CONSOLE.Dependencies", "0");
            cf.setSystemValue("CONSOLE.TypeOfInstall", typeOfInstall);
            // On Mac only, ClientUseHWAccel is stored as Boolean.FALSE rather than as a string; on
            // other platforms the key is not written.
            if (CCProgram.isMac()) {
                cf.setSystemValue("CONSOLE.ClientUseHWAccel", Boolean.FALSE);
            }    
            // synchronize comes after every setSystemValue call, so it is reached only when all of
            // them have returned without an exception.
            cf.synchronize();
        } catch (Exception e) {
            e.printStackTrace();
            throw new InstallException(e.toString());
        }
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    public String getInstallStatusMessage() {
        return "Installing DrariNor configuration information";
    }
}
