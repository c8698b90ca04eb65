/*
 * Finds this host's name and stores it in SERVER_FQDN for use as a default, falling back to
 * "-NONE-" when the lookup throws.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.net.InetAddress;

/**
 * Get the Fully qualified hostname of the server so we can use it as a default value in the gui.
 */
public class ServerGetFQDN extends CustomCodeAction {

    public void install(InstallerProxy ip) throws InstallException {
        String ip2hostname = "";

        String os = System.getProperty("os.name", "unknown");

        try {
            // On Windows the canonical name from a lookup of the local address is used, which can
            // include the domain; other systems take the plain local host name.
            if (os.indexOf("Windows") >= 0) {
                ip2hostname = InetAddress.getLocalHost().getCanonicalHostName();
            }
            else {
                ip2hostname = InetAddress.getLocalHost().getHostName();
            }

            if (ip2hostname == null && !ip2hostname.equalsIgnoreCase("")) {
                System.out.println("Unable to resolve Server IP Address to a Fully Qualified Domain Name.");
                ip.setVariable("SERVER_FQDN", "-NONE-");
            }
            else {
                System.out.println(ip2hostname);
                ip.setVariable("SERVER_FQDN", ip2hostname);
            }
        }
        catch (Exception uhe) {
            // Any exception, such as UnknownHostException when the local name cannot be resolved,
            // leaves SERVER_FQDN at "-NONE-" with the stack trace printed.
            ip.setVariable("SERVER_FQDN", "-NONE-");
            uhe.printStackTrace();

        }

    }

    public String getInstallStatusMessage() {
        return "Acquiring Server Hostname...";
    }

    public void uninstall(UninstallerProxy up) {
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    /**
     * Used for testing
     */
    public static void main(String[] args) {
        try {
            ServerGetFQDN serverGetFQDN = new ServerGetFQDN();
            serverGetFQDN.install(null);
        }
        catch (InstallException e) {
            e.printStackTrace();
        }
    }

}
