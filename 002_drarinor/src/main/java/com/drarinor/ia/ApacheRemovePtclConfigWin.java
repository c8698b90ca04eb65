package com.drarinor.ia;

import com.drarinor.cryptoadmin.cryptoweb.client.ws.CRYPTOWebInstallerClient;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * <p>Post Remove operation that removes the protocol configuration from the CRYPTO-Server
 * whose location is stored in the registry.</p>
 */
public class ApacheRemovePtclConfigWin extends CustomCodeAction {
  
    /**
     * Default Constructor for this class.
     */
    public ApacheRemovePtclConfigWin() {
    }
    
    /**
     * Nothing to do on install.
     */
    public void install(InstallerProxy ip) throws InstallException {
    }

    /**
     * Call this method to execute the uninstall of
     * the Apache 2 register script
     * 
     * @param up Uninstaller Proxy Object.
     */
    public void uninstall(UninstallerProxy up) {
    	String hostName = "";
    	// 8080 is never used: the parse below either replaces it or throws.
    	int portSetting = 8080;
    	String webPortText = "";
        String ptclDesc = "";
        SimpleRegistryManager mgr = null;

        mgr = (SimpleRegistryManager) up.getService(SimpleRegistryManager.class);
        // All three values come from the same registry key under HKEY_LOCAL_MACHINE.
        hostName = (String)mgr.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\CRYPTO-Web\\Apache", "CRYPTO-Server");
        webPortText = (String)mgr.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\CRYPTO-Web\\Apache", "WebPort");
        ptclDesc = (String)mgr.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\CRYPTO-Web\\Apache", "ProtocolConfig");
        // A missing or non-numeric WebPort makes parseInt throw NumberFormatException, which is
        // not caught here, so uninstall ends without contacting the server.
        portSetting = Integer.parseInt(webPortText);
        CRYPTOWebInstallerClient client = new CRYPTOWebInstallerClient(hostName, portSetting);
        
        // The result is ignored, so a failed removal on the server does not stop the uninstall.
        client.removePtclConfiguration(ptclDesc);
    }

    public String getInstallStatusMessage() {
        return "Setting PtclServer Configuration...";
    }

    public String getUninstallStatusMessage() {
        return "Removing Protocol Server Configuration";
    }

    /**
     * <p>For standalone Testing only, simulates the main method for this class.
     */
    public static void main(String[] args) {
        try {
            new ApacheRemovePtclConfigWin().uninstall(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
