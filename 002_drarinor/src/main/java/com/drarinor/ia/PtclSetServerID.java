/*
 * Install action that builds an identifier for this protocol server from the local host's IP
 * address. It publishes that identifier and the dashed address as the installer variables
 * UNIQUE_PROTOCOL_ID and PTCLSERVER_IP for later actions. Uninstall does nothing.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.net.InetAddress;

public class PtclSetServerID extends CustomCodeAction {

    public void install(InstallerProxy proxy) throws InstallException {
        
        String ip = "", ptclid = "PtclServer.";
        try{
            ip = InetAddress.getLocalHost().getHostAddress();
            
            if (ip != null){ 
                ip = ip.replace('.', '-');
                ptclid += ip;
                proxy.setVariable("UNIQUE_PROTOCOL_ID", ptclid); 
                proxy.setVariable("PTCLSERVER_IP", ip); 
            }
        }
        catch(Exception e){
            // A failed lookup is printed and stops the install, so no unset ID is used later.
            e.printStackTrace();
            throw new InstallException("Unable to determine PtclServer identification: " + e);
        }

    }

    public void uninstall(UninstallerProxy proxy) {

    }

    public String getInstallStatusMessage() {
        return "Setting PtclServer Identification...";
    }

    public String getUninstallStatusMessage() {
        return "";
    }


    public static void main(String[] args) {
        try {
            PtclSetServerID config = new PtclSetServerID();
            config.install(null);
        } 
        catch(InstallException e) {
            e.printStackTrace();
        }
    }
}
