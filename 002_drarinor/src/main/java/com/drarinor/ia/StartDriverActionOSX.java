/*
 * Installs the OS X smart card driver by running shell commands through FileUtils in a fixed
 * order. It stops SmartCardServices, swaps the PCMCIA kernel extension for the PCCard one, backs
 * up and may replace /usr/sbin/pcscd, resets its mode and group, then starts the services again.
 * uninstall undoes only the pcscd part, from the backup that install leaves, so install must have
 * run first. The steps match the non-Tiger branch of StartDaemonActionOSX, without starting CCEus.
 */
package com.drarinor.ia;

import java.io.File;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class StartDriverActionOSX extends CustomCodeAction{
    public void install(InstallerProxy ip) throws InstallException {
        // Only the exact string "false" makes install swap in the bundled pcscd-drarinor; any
        // other value keeps the current pcscd.
        String is_new_pcscd = ip.substitute("$IS_NEW_PCSCD$");
        
        // Stopping the services first means pcscd is not running while its binary and the
        // extensions are changed.
        String[] cmd2 = {"/bin/sh", "/System/Library/StartupItems/SmartCardServices/SmartCardServices", "stop"};
        FileUtils.runCommand(cmd2, true, false);
        
        String[] cmd3 = {"kextunload", "/System/Library/Extensions/DrariNorPCMCIA.kext"};
        FileUtils.runCommand(cmd3, true, false);
        FileUtils.delete("/System/Library/Extensions/DrariNorPCMCIA.kext");
        
        String[] cmd4 = {"chgrp", "-R", "wheel", "/System/Library/Extensions/DrariNorPCCard.kext"};
        FileUtils.runCommand(cmd4, true, false);
        String[] cmd5 = {"kextload", "/System/Library/Extensions/DrariNorPCCard.kext"};
        FileUtils.runCommand(cmd5, true, false);
        
        // Write access is opened before the copy and delete below; the mode goes back to 555 once
        // the binary is in place.
        String[] cmd20 = {"chmod", "777", "/usr/sbin/pcscd"};
        FileUtils.runCommand(cmd20, true, false);
        // The backup is made only when absent, so a second install cannot overwrite the first-seen
        // pcscd with the replaced one.
        if (!new File("/usr/sbin/pcscd-apple-drarinor-backup").exists()){
            FileUtils.copyFile("/usr/sbin/pcscd", "/usr/sbin/pcscd-apple-drarinor-backup");
        }
        
        if (is_new_pcscd.equals("false")){
            FileUtils.delete("/usr/sbin/pcscd");
            FileUtils.copyFile("/usr/sbin/pcscd-drarinor", "/usr/sbin/pcscd");
        }
        
        String[] cmd25 = {"chmod", "555", "/usr/sbin/pcscd"};
        FileUtils.runCommand(cmd25, true, false);
        String[] charCmd = {"chgrp", "wheel", "/usr/sbin/pcscd"};
        FileUtils.runCommand(charCmd, true, false);
        
        String[] cmd35 = {"/bin/sh", "/System/Library/StartupItems/SmartCardServices/SmartCardServices", "start"};
        FileUtils.runCommand(cmd35, true, false);
    }
    
    public void uninstall(UninstallerProxy up) throws InstallException {
        String[] cmd2 = {"/bin/sh", "/System/Library/StartupItems/SmartCardServices/SmartCardServices", "stop"};
        FileUtils.runCommand(cmd2, true, false);
        String[] cmd = {"chmod", "777", "/usr/sbin/pcscd"};
        FileUtils.runCommand(cmd, true, false);
        FileUtils.delete("/usr/sbin/pcscd");
        // Relies on the backup name install writes; both methods must keep using the same path.
        FileUtils.copyFile("/usr/sbin/pcscd-apple-drarinor-backup", "/usr/sbin/pcscd");
        String[] cmd3 = {"chmod", "555", "/usr/sbin/pcscd"};
        FileUtils.runCommand(cmd3, true, false);
        String[] charCmd = {"chgrp", "wheel", "/usr/sbin/pcscd"};
        FileUtils.runCommand(charCmd, true, false);
        
        //start refresh the pcsc services
        String[] cmd5 = {"/bin/sh", "/System/Library/StartupItems/SmartCardServices/SmartCardServices", "start"};
        FileUtils.runCommand(cmd5, true, false);
        //end refresh the pcsc services
    }
    
    public String getInstallStatusMessage() {
        return "Starting Smart Card Services";
    }
    
    public String getUninstallStatusMessage() {
        return "";
    }
    
    
}
