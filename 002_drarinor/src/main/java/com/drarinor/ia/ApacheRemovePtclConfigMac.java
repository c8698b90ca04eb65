package com.drarinor.ia;

import com.drarinor.config.ConfigManager;
import com.drarinor.config.ConfigManagerFactory;
import com.drarinor.cryptoadmin.cryptoweb.client.ws.CRYPTOWebInstallerClient;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * <p>CustomCode for IZ installer.</p>
 * <p>Removing the protocol configuration setup on CCServer for the Apache 2 implementation for this host.</p>
 */
public class ApacheRemovePtclConfigMac extends CustomCodeAction {
    private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId("888", "895", "001");
    private static final CCUniqueMsgId MSGID_UNINSTALL = new CCUniqueMsgId("888", "895", "002");
    /**
     * Default Constructor for this class.
     */
    public ApacheRemovePtclConfigMac() {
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
        try {
        
            CCProgram.makeCCProgram("ApacheRemovePtclConfigMac", "ApacheRemovePtclConfigMac");
            CCProgram.getTraceLog().debug(MSGID_UNINSTALL, "De-Registering CRYPTOWeb Apache");
            
            ConfigManager configManager = ConfigManagerFactory.getConfigManager();
            // The protocol description, server host and web port recorded in the CRYPTOWeb
            // configuration identify what to remove and where.
            ptclDesc = configManager.getConfigValue("CRYPTOWeb.PtclConfig", "");
            hostName = configManager.getConfigValue("CRYPTOWeb.ccserver", "");
            webPortText = configManager.getConfigValue("CRYPTOWeb.webport", "");
            
            // An empty or non-numeric webport throws NumberFormatException, caught below, so
            // nothing is removed on the server.
            portSetting = Integer.parseInt(webPortText);
            CRYPTOWebInstallerClient client = new CRYPTOWebInstallerClient(hostName, portSetting);
            
            // The outcome is only printed; the uninstall goes on either way, and any exception is
            // caught and printed too.
            if (client.removePtclConfiguration(ptclDesc))
           		System.out.println("Removal of Apache CRYPTO-Web Module: Successful");
           	else 
           		System.out.println("Removal of Apache CRYPTO-Web Module: Failure");
           
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getInstallStatusMessage() {
        return "Setting PtclServer Configuration...";
    }

    public String getUninstallStatusMessage() {
        return "Removing Protocol Server Configuration";
    }

    /**
     * <p>For standalone Testing only, handles the main method for this class.
     */
    public static void main(String[] args) {
        try {
            new ApacheRemovePtclConfigMac().uninstall(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
