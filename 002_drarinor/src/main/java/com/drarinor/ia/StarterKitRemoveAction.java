package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

/**
 * This StarterKit-specific class removes the starterkitdata directory after
 * a StarterKit uninstallation has been performed.
 */
public class StarterKitRemoveAction extends CustomCodeAction {

    /**
     * Nothing is installed here. This only records USER_HOME for use by uninstall().
     */
    public void install(InstallerProxy ip) throws InstallException {
        // this is the USER_HOME direcory specified during the install
        String user_home = ip.substitute("$USER_HOME$");
        DataOutput out = ip.getLogOutput();
        try{
            // USER_HOME is kept in the install log because uninstall() reads it back from there to
            // find starterkitdata.
            out.writeUTF(user_home);
        }catch(IOException ioe){
            ioe.printStackTrace();
        }
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
        
        //get the path to the dir contained the installation data
        //this info has been stored in the install() method
        DataInput in = up.getLogInput();
        String user_home = "";
        try {
            // If the read fails, nothing is deleted. The only directory removed is starterkitdata
            // under the stored home.
            user_home = in.readUTF();
            //delete the dir with all the install data
            FileUtils.delete(user_home+File.separator+"starterkitdata");
        } catch(IOException ioe){
            ioe.printStackTrace();
        }
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "";
    }

}
