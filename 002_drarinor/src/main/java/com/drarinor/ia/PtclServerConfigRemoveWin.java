/*
 * Uninstall action for Windows that reads the protocol server's host:port and protocol ID from the
 * registry. It then asks that server, through the installer web-service client, to remove the
 * remote protocol configuration for that ID. install does nothing, so the class only has an effect
 * at uninstall.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.cryptoweb.client.ws.CRYPTOWebInstallerClient;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

public class PtclServerConfigRemoveWin extends CustomCodeAction {

    public void install(InstallerProxy Proxy) 
        throws InstallException {
        
    }

    public void uninstall(UninstallerProxy Proxy) {
        // The 8080 default is overwritten by the parsed port before the client is built.
        int port = 8080;
        String id = "", message = "";
        CRYPTOWebInstallerClient cinstall = null;
        
        // The registry service comes from the uninstaller proxy, and both lookups below go through
        // it.
        SimpleRegistryManager manager = (SimpleRegistryManager) Proxy.getService(SimpleRegistryManager.class);

        // Both values come from the same Protocol key. The parsing below expects server to hold a
        // colon and the port digits after it.
        String server = (String)manager.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\Protocol", "CRYPTO-Server");        
        String pid = (String)manager.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\Protocol", "ProtocolID");
        // stored value has the form "host:port"
        int colon = server.lastIndexOf(':');
        // lastIndexOf takes the last colon. For a server value of "srv:9090", colon is 3, port
        // becomes 9090 and server becomes "srv".
        port = Integer.parseInt(server.substring(colon+1));
        server = server.substring(0,colon);
        cinstall = new CRYPTOWebInstallerClient(server, port);
        
        // The removal result is not acted on, so the uninstall goes on the same way whether or not
        // the server removed the configuration.
        if(cinstall.removeRemotePtclConfiguration(pid)){

        }
    }

    public String getInstallStatusMessage() {
        return "Setting PtclServer Configuration...";
    }

    public String getUninstallStatusMessage() {
        return "Removing Protocol Server Configuration";
    }


    /**
     * Runs uninstall without a proxy, outside the installer.
     */
    public static void main(String[] args) {
        try {
            PtclServerConfigRemoveWin config = new PtclServerConfigRemoveWin();
            config.uninstall(null);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
