/*
 * Creates a protocol server configuration on a master server through the installer web-service
 * client, always on port 8080, under a given ID. The install action uses $MASTER_IP$ and the fixed
 * ID "Replica" and only prints the outcome. configPTCL does the same for any host and ID and
 * returns the result, and main wraps configPTCL as a command-line tool.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.cryptoweb.client.ws.CRYPTOWebInstallerClient;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ReplicaPtclConfig extends CustomCodeAction {

    public void install(InstallerProxy proxy) throws InstallException {
        
        String ptclid = "Replica", masterIP = null;
        // Both the install action and configPTCL use port 8080, and no port variable is read.
        int port = 8080;
        CRYPTOWebInstallerClient cinstall = null;

        masterIP = proxy.substitute("$MASTER_IP$");
        cinstall = new CRYPTOWebInstallerClient(masterIP, port);
        
        // Success and failure are only printed, so the install goes on either way.
        if(cinstall.setupRemotePtclConfiguration(ptclid)){
             System.out.println("Successfully configured the Replica Ptcl Configuration.");
        }
        else{
             System.out.println("Configuration of the Replica Ptcl Configuration did not complete successfully.");
        }

    }

    /**
     * Returns exactly what setupRemotePtclConfiguration reports. configPTCL(host, "Replica") does
     * the same work as install.
     */
    public static boolean configPTCL(String masterIP, String ptclid){
        int port = 8080;

        CRYPTOWebInstallerClient cinstall =
            new CRYPTOWebInstallerClient(masterIP, port);

        if(cinstall.setupRemotePtclConfiguration(ptclid))
            return true;
        else
            return false;
    }



    public void uninstall(UninstallerProxy proxy) {

    }

    public String getInstallStatusMessage() {
        return "Setting Replica PtclServer Configuration...";
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    public static void main(String[] args) {


        String masterIP = "", ptclid = "Replica";

        // One argument sets the host and keeps the ID "Replica"; two arguments set both. For
        // example, args {"master1", "Rep2"} give masterIP "master1" and ptclid "Rep2". Any other
        // count prints the usage text.
        if(args.length == 1 || args.length == 2){
            masterIP = args[0];
            if(args.length == 2){
                ptclid = args[1];
            }
        }
        else{
            System.out.println("Invalid specification of arguments.");
            System.out.println("Input should be in the format of: ptclServerConfig 'hostname' 'identifier' or just ptclServerConfig 'hostname'");
            System.out.println("Please restart configuration.");
            // This and every other path end with exit status 0, so the outcome shows only in the
            // printed lines.
            System.exit(0);
        }
        try {
            //Perform PtclServerConfig using the parameters presented
            if(ReplicaPtclConfig.configPTCL(masterIP, ptclid)){
                System.out.println("Successful configuration on HOST: "+masterIP+" for PtclServer with ID: "+ptclid);
                System.exit(0);
            }
            else {
                System.out.println("Un-successful configuration on HOST: "+masterIP+" for PtclServer with ID: "+ptclid);
                System.out.println("Please ensure that your hostname is correct or that the CRYPTO-Server is available");
                System.exit(0);
            }
        } 
        catch(Exception e) {
            System.out.println("Un-successful configuration on HOST: "+masterIP+" for PtclServer with ID: "+ptclid);
            System.out.println("Please ensure that your hostname is correct or that the CRYPTO-Server is available");
            System.exit(0);
        }
    }
}
