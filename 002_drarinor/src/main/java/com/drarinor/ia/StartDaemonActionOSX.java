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
 * On OSX versions other than Tiger this action performs the following: <BR>
 * 1) stop the smart card service<BR>
 * 2) unload the old pcmcai extension<BR>
 * 3) delete the old pcmcia extension<BR>
 * 4) change the group to wheel to the pccard extension<BR>
 * 5) load the pccard extension<BR>
 * 6) make a backup copy of pcscd<BR>
 * 7) if there's no updated version of pcscd then load pcscd with DrariNor specific code<BR>
 * 8) change permissions to pcscd to 555 and group to wheel<BR>
 * 9) restart the smart card services<BR>
 * On every OSX version it then starts the CCEus daemon.
 */
public class StartDaemonActionOSX extends CustomCodeAction {

    /**
     * The OSX_VERSION value is written to the install log first, so uninstall() can read it back
     * with readUTF and take the same branch.
     */
    public void install(InstallerProxy ip) throws InstallException {

        String os = ip.substitute("$OSX_VERSION$");
        DataOutput out = ip.getLogOutput();
        try {
            out.writeUTF(os);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        
        // This is an exact string compare. Any value other than "tiger" runs the driver and pcscd
        // steps.
        if (!os.equals("tiger")){
            String is_new_pcscd = ip.substitute("$IS_NEW_PCSCD$");
            
            String[] cmd2 = {"/bin/sh", "/System/Library/StartupItems/SmartCardServices/SmartCardServices", "stop"};
            FileUtils.runCommand(cmd2, true, false);
            
            String[] cmd3 = {"kextunload", "/System/Library/Extensions/DrariNorPCMCIA.kext"};
            FileUtils.runCommand(cmd3, true, false);
            FileUtils.delete("/System/Library/Extensions/DrariNorPCMCIA.kext");
            
            String[] cmd4 = {"chgrp", "-R", "wheel", "/System/Library/Extensions/DrariNorPCCard.kext"};
            FileUtils.runCommand(cmd4, true, false);
            String[] cmd5 = {"kextload", "/System/Library/Extensions/DrariNorPCCard.kext"};
            FileUtils.runCommand(cmd5, true, false);
            
            // pcscd is made writable before the backup and possible replacement, then set back to
            // 555 below.
            String[] cmd20 = {"chmod", "777", "/usr/sbin/pcscd"};
            FileUtils.runCommand(cmd20, true, false);
            // The backup is taken before any replacement and only when none exists yet, so it holds
            // the pcscd present at the first install. uninstall() restores from this exact name.
            if (!new File("/usr/sbin/pcscd-apple-drarinor-backup").exists()){
                FileUtils.copyFile("/usr/sbin/pcscd", "/usr/sbin/pcscd-apple-drarinor-backup");
            }
            
            // Only the exact string "false" replaces pcscd. Any other value keeps the current
            // binary.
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
            
        } //if OS != Tiger
        
        // this command start the CCEus daemon
        String[] cmdCCEus = { "/bin/sh", "/Library/StartupItems/CCEus/CCEus", "start" };
        // This runs on every OS version, after the smart card services have been restarted.
        FileUtils.runCommand(cmdCCEus, true, false);

    }

    /**
     * This method stops and starts the daemons
     * it does roughly the opposite of the install()
     */
    public void uninstall(UninstallerProxy up) throws InstallException {
        // This reads the value install() wrote. The writeUTF and readUTF calls must stay in the
        // same order.
        DataInput in = up.getLogInput();
        String os = "";
        try {
            os = in.readUTF();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // On a read failure any non-"tiger" value works as a fallback, so the restore steps
            // still run.
            os = "panther";//if something goes wrong we'll just do the actions on panther only
        }

        // the CCEus daemon is not stopped here
        
        if (!os.equals("tiger")){
            String[] cmd1 = {"/bin/sh", "/System/Library/StartupItems/SmartCardServices/SmartCardServices", "stop"};
            FileUtils.runCommand(cmd1, true, false);
            
            
            String[] cmd2 = {"chmod", "777", "/usr/sbin/pcscd"};
            FileUtils.runCommand(cmd2, true, false);
            // The backup is restored whether or not install() replaced pcscd.
            FileUtils.delete("/usr/sbin/pcscd");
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
    }

    public String getInstallStatusMessage() {
        return "Starting DrariNor EUS";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}
