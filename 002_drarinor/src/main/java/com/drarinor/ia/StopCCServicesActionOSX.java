/*
 * During install, stops two startup-item services, CCLogServ then CCProtoServ, by running each
 * script with "stop"; uninstall does nothing, so neither is restarted.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class StopCCServicesActionOSX extends CustomCodeAction{

    public void install(InstallerProxy ip) throws InstallException {
        String[] cmdServer = {"/bin/sh", "/Library/StartupItems/CCLogServ/CCLogServ", "stop"};
        // Both flags are false here, unlike the true, false pair used by StartDriverActionOSX; the
        // two scripts run one after the other in this order.
        FileUtils.runCommand(cmdServer, false, false);
        String[] cmdProto = {"/bin/sh", "/Library/StartupItems/CCProtoServ/CCProtoServ", "stop"};
        FileUtils.runCommand(cmdProto, false, false);
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }
    
    public String getInstallStatusMessage() {
        return "Stopping DrariNor Services";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}
