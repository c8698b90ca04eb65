/*
 * On uninstall, clears the console entries written by ConsoleConfigActionUnixInstall by setting
 * each of those system values to null, including the Mac-only ClientUseHWAccel key, and then calls
 * synchronize. install does nothing. Any exception is printed and swallowed, so uninstall never
 * raises InstallException.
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

public class ConsoleConfigActionUnixUninstall extends CustomCodeAction {
    private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId("888", "891", "001");
    private static final CCUniqueMsgId MSGID_UNINSTALL = new CCUniqueMsgId("888", "891", "002");


    public void install(InstallerProxy ip) throws InstallException {}

    public void uninstall(UninstallerProxy up) throws InstallException 
    {
        try {
            CCProgram.makeCCProgram("ConsoleConfigActionUnix", "ConsoleConfigActionUnix");
            // remove the configuration information
            CCProgram.getTraceLog().debug(MSGID_UNINSTALL,"Removing CONSOLE config");
            ConfigManager cf = ConfigManagerFactory.getConfigManager();
            // These keys must match the ones written on the install side; any key added there and
            // not nulled here would stay in the store.
            cf.setSystemValue("CONSOLE.InstallDir", null);
            cf.setSystemValue("CONSOLE.Version", null);
            cf.setSystemValue("CONSOLE.Dependency", null);
            cf.setSystemValue("CONSOLE.Dependencies", null);
            cf.setSystemValue("CONSOLE.TypeOfInstall", null);
            
            // Mirrors the install side, which writes this key only on Mac.
            if (CCProgram.isMac()) {
                cf.setSystemValue("CONSOLE.ClientUseHWAccel", null);
            }                
            cf.synchronize();
        } catch (Exception e) {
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
