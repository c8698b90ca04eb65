/*
 * Looks up this machine's IP address and stores it in the installer variable APACHE_IP, which
 * later install steps can read. If the lookup throws, the stack trace is printed and the variable
 * stays unset.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.net.InetAddress;

public class SetApacheIP extends CustomCodeAction {

    public SetApacheIP() {
    }

    public void install(InstallerProxy installerproxy) throws InstallException {
        String sInstallPath = "";
        try {
            // InetAddress.getLocalHost resolves the machine's own host name, so the address
            // returned depends on how that name resolves.
            sInstallPath=InetAddress.getLocalHost().getHostAddress();
            if (sInstallPath != null) {
                installerproxy.setVariable("APACHE_IP", sInstallPath);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }    }

    public void uninstall(UninstallerProxy uninstallerproxy) {
    }

    public String getInstallStatusMessage() {
        return "Setting PtclServer Identification...";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
    
    /**
     * Runs a RegisterApache action with a null proxy and prints any InstallException it throws.
     */
    public static void main(String args[]) {
        try {
            
            RegisterApache a = new RegisterApache();
            a.install(null);
            
            
           
        
        }
        catch (InstallException e) {
            e.printStackTrace();
        }
    }
    
}
