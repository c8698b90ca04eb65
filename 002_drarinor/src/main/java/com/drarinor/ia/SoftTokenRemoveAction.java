package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Custom installer action that copies tokens from an earlier Soft Token installation into the new
 * one and then removes the old installation. It handles both Wise-built and IA-built
 * installations.
 */
public class SoftTokenRemoveAction extends CustomCodeAction {

    private static final String IA_UNINSTALLER = "Uninstall SoftToken.exe";

    private static final String IA_UNINSTALL_DIR = "UninstallerData";

    private static final String WISE_UNINSTALLER = "UNWISE.EXE";

    private static final String WISE_INSTALL_LOG = "INSTALL.LOG";

    private static final String WISE_UNINSTALL_DIR = "cryptost";

    private FileUtils m_fileUtils = new FileUtils();

    /**
     * This method is responsible for installing tokens from existing Soft Token
     * installation and removing the pre existing installation. Both Wise based
     * installer and IA based installers be supported
     */
    public void install(InstallerProxy ip) throws InstallException {

        // String path to old CSC Token Directory
        String oldCSCDir = ip.substitute("$OLD_ST_DIR$");

        // user install directory (IA installation)
        String userInstallDir = ip.substitute("$USER_INSTALL_DIR$");
        String newCSCtokenDir = userInstallDir + File.separator + "tokens";

        // copy tokens to new install directory
        File theTokenDir = new File(newCSCtokenDir);
        // mkdir creates only the last path level, so USER_INSTALL_DIR must already exist. Its
        // result is not checked.
        if (!theTokenDir.exists()) {
            theTokenDir.mkdir();
        }

        // all tokens are installed to new installation directory in this
        // method
        m_fileUtils.copyTokens(oldCSCDir, newCSCtokenDir);

        // IA changes the file extention from .cfg to .tok
        // in this class
        m_fileUtils.changeFileExtention(newCSCtokenDir, ".cfg", ".tok");

        // the old installation based on WISE installer
        if (checkForWise(oldCSCDir)) {
            // The two checks are independent. If an old directory holds both uninstallers, both
            // run, Wise first.
            runWiseUninstall(oldCSCDir);
        }
        // the old installation based on IA installer
        if (checkForIA(oldCSCDir)) {
            runIAUninstall(oldCSCDir);
        }

        // The old directory is deleted whether or not an uninstaller was found or succeeded. That
        // is why the tokens are copied before this point.
        FileUtils.delete(oldCSCDir);
    }

    public void uninstall(UninstallerProxy up) {
    }

    public String getInstallStatusMessage() {
        return "Removing ST-1";
    }

    public String getUninstallStatusMessage() {
        return "";

    }

    // check for the Wise uninstaller and its log file (INSTALL.LOG)
    private boolean checkForWise(String oldCSCDir) {
        // Wise is detected only when both UNWISE.EXE and INSTALL.LOG sit in the cryptost
        // subfolder.
        File wiseSTUninstaller = new File(oldCSCDir + File.separator
                + WISE_UNINSTALL_DIR + File.separator + WISE_UNINSTALLER);

        File wiseSTLog = new File(oldCSCDir + File.separator
                + WISE_UNINSTALL_DIR + File.separator + WISE_INSTALL_LOG);
        return wiseSTUninstaller.exists() && wiseSTLog.exists();
    }

    // run the wise uninstaller
    private void runWiseUninstall(String oldCSCDir) {

        File workingDir = new File(oldCSCDir + File.separator
                + WISE_UNINSTALL_DIR);
        // INSTALL.LOG is given as a relative name, so it resolves against workingDir passed to
        // exec.
        String[] cmdWiseUninstall = { "UNWISE.EXE", "/S", "INSTALL.LOG" };

        try {
            Process propUninstall = Runtime.getRuntime().exec(
                    cmdWiseUninstall, null, workingDir);
            // This blocks until the Wise uninstaller exits, so the later delete does not run
            // alongside it. Failures are only printed and install continues.
            propUninstall.waitFor();

        } catch (Exception e) {

            System.err.println("runWiseUninstall caused"  + e.getMessage());
        }
    }

    // check for the IA uninstaller executable
    private boolean checkForIA(String oldCSCDir) {
        File iaSTUninstaller = new File(oldCSCDir + File.separator
                + IA_UNINSTALL_DIR + File.separator + IA_UNINSTALLER);
        return iaSTUninstaller.exists();
    }

    // run the IA uninstaller
    private void runIAUninstall(String oldCSCDir) {

        File workingDir = new File(oldCSCDir + File.separator
                + IA_UNINSTALL_DIR);

        String uninstallerPath = oldCSCDir + File.separator + IA_UNINSTALL_DIR
                + File.separator + IA_UNINSTALLER;

        // Unlike the Wise command, the executable is given here by its full path.
        String[] cmdIAUninstall = { uninstallerPath, "-i", "silent" };
        Process proc;
        try {
            proc = Runtime.getRuntime().exec(cmdIAUninstall, null, workingDir);
            BufferedReader stdInput = new BufferedReader(new InputStreamReader(
                    proc.getInputStream()));

            // read the output from the command
            String s = null;
            // No waitFor is called here. Draining stdout to end of stream is what holds this
            // method until the uninstaller closes its output. The text read is discarded.
            while ((s = stdInput.readLine()) != null) {

            }
            stdInput.close();
        } catch (Exception e) {
            System.err.println("runIAUninstall caused"+e.getMessage());

        }
    }
}
