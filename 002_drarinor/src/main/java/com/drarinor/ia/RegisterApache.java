/*
 * Install action that registers this host's web filter with the server. It reads the filter ID,
 * server host and web port from installer variables, then calls registerCRYPTOWebFilter with type
 * 2. It sets APACHE_REGD to "true" only when that call returns true.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.cryptoweb.client.ws.CRYPTOWebInstallerClient;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class RegisterApache extends CustomCodeAction {

    public void install(InstallerProxy proxy) throws InstallException {
        
        String pid = null, server = null;
        // type 2 is passed unchanged to the registration call, and the 8080 default is replaced by
        // the parsed $WEB_PORT$ before use.
        int port = 8080, type = 2;
        CRYPTOWebInstallerClient cinstall = null;

        pid = proxy.substitute("$APACHE_IP$");
        server = proxy.substitute("$SERVER_HOST$");
        // A $WEB_PORT$ that is not a decimal integer leaves APACHE_REGD unchanged, as a refusal does.
        try {
            // substitute resolves the variable to its text, so "8443" gives port 8443.
            port = (new Integer(proxy.substitute("$WEB_PORT$"))).intValue();
        }
        catch(NumberFormatException e) {
            return;
        }
        cinstall = new CRYPTOWebInstallerClient(server, port);
        
        // APACHE_REGD is only ever set to "true" here. A refused registration leaves it as it was.
        if(cinstall.registerCRYPTOWebFilter(pid, type)){
            // Filter registered with the server
            proxy.setVariable("APACHE_REGD", "true");
        }
    }

    public void uninstall(UninstallerProxy proxy) {

    }

    public String getInstallStatusMessage() {
        return "Setting PtclServer Configuration...";
    }

    public String getUninstallStatusMessage() {

        return "";
    }


    public static void main(String[] args) {
        try {
            RegisterApache config = new RegisterApache();
            config.install(null);
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
