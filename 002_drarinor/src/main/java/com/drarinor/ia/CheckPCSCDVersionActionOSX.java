/*
 * During install, runs "/usr/sbin/pcscd -v", parses the first output line as a dotted version and
 * sets IS_NEW_PCSCD to "true" or "false". A failure to run the command or to parse its output is
 * printed to standard error and leaves the variable unset.
 */
package com.drarinor.ia;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class CheckPCSCDVersionActionOSX extends
        com.zerog.ia.api.pub.CustomCodeAction {

    public void install(com.zerog.ia.api.pub.InstallerProxy ip)
            throws com.zerog.ia.api.pub.InstallException {
        String pcscme = "";
        String command = "/usr/sbin/pcscd -v";
        try {
            Process commandProcess = java.lang.Runtime.getRuntime().exec(
                    command);

            BufferedReader pcscdOutput = new BufferedReader(
                    new InputStreamReader(commandProcess.getInputStream()));
            pcscme = pcscdOutput.readLine();

            pcscdOutput.close();

            commandProcess.waitFor();
            // majv is the text between the first and second dots, and minv is everything after the
            // second dot except the line's last character. For example, "version 1.5.3." gives
            // majNum 5 and minv 3.
            int ind1 = pcscme.indexOf('.');
            int ind2 = pcscme.indexOf('.', ind1 + 1);
            Integer majv = new Integer(pcscme.substring(ind1 + 1, ind2));
            int ind3 = 0;
            int majNum = majv.intValue();
            // minv is parsed before the branch, so a non-numeric tail throws even when majNum
            // alone would decide.
            Integer minv = new Integer(pcscme.substring(ind2 + 1, pcscme.length() - 1));
            // A majNum of 2 or more gives "true". Otherwise a minNum of 1 gives "false" and above
            // 2 gives "true", and any other value gives "false" only when the output starts with
            // "pcsc-lite". For example, "version 1.1.2." gives majNum 1, minNum 2 and "true".
            if (majNum >= 2) {
                ip.setVariable("IS_NEW_PCSCD", "true");
            } else {
                int minNum = minv.intValue();
                if (minNum == 1) {
                    ip.setVariable("IS_NEW_PCSCD", "false");
                } else {
                    if (minNum > 2) {
                        ip.setVariable("IS_NEW_PCSCD", "true");
                    } else {
                        if (pcscme.startsWith("pcsc-lite")) {
                            ip.setVariable("IS_NEW_PCSCD", "false");
                        } else {
                            ip.setVariable("IS_NEW_PCSCD", "true");
                        }
                    }
                }
            }
        } catch (Exception exception) {
            System.err.println("Command caused " + exception.getMessage());
        }
        return;
    }

    public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up)
            throws com.zerog.ia.api.pub.InstallException {
    }

    public java.lang.String getInstallStatusMessage() {
        return "Checking pcscd daemon version.";
    }

    public java.lang.String getUninstallStatusMessage() {
        return "";
    }

}
