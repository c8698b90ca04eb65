/*
 * Sets up the cc-eus init service on run-level directories. Install makes the eus binary
 * user-executable, creates rc symbolic links to the init script, then starts the service;
 * uninstall stops it and then removes the links. The link code hardcodes cc-eus rather than
 * reading m_daemonName, so renaming the field alone would leave the links and the init script path
 * out of step.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class EusDaemonActionSolaris extends CustomCodeAction {

  private String m_daemonName = "cc-eus";

  public void install (InstallerProxy proxy) throws InstallException {
    String installDir = proxy.substitute ("$USER_INSTALL_DIR$");
    String[] args = {
      "chmod", "u+x", installDir + "/bin/eus"
    };
    FileUtils.runCommand (args, true, false);

    addLinks ();
    FileUtils.runCommand (new String[] {
        "/bin/sh", "/etc/init.d/" + m_daemonName, "start"
      }, true, false);
  }

  public void uninstall (UninstallerProxy proxy) throws InstallException {
    FileUtils.runCommand (new String[] {
        "/bin/sh", "/etc/init.d/" + m_daemonName, "stop"
      }, true, false);

    removeLinks ();
  }

  public String getInstallStatusMessage () {
    return "Starting DrariNor EUS";
  }

  public String getUninstallStatusMessage () {
    return "Stopping DrariNor EUS";
  }

  private void addLinks () {
    // kill links for run levels 0 and 1
    File kdir0 = new File ("/etc/rc0.d"), kdir1 = new File ("/etc/rc1.d");

    // start link for run level 2
    File sdir2 = new File ("/etc/rc2.d");

    // kill link for run level S
    File kdirS = new File ("/etc/rcS.d");
    // The relative target ../init.d/cc-eus resolves from each /etc/rcN.d directory to
    // /etc/init.d/cc-eus.
    String[] args = {
      "ln", "-s", "../init.d/cc-eus", "K40cc-eus"
    };
    FileUtils.runCommand (args, null, kdir0, true, false);

    FileUtils.runCommand (args, null, kdir1, true, false);

    FileUtils.runCommand (args, null, kdirS, true, false);

    // The array is reused, so all three kill-link runs must happen before its name slot is
    // switched to the start link.
    args[3] = "S90cc-eus";
    FileUtils.runCommand (args, null, sdir2, true, false);
  }

  private void removeLinks () {
    // kill links for run levels 0 and 1
    File kdir0 = new File ("/etc/rc0.d"), kdir1 = new File ("/etc/rc1.d");

    // start link for run level 2
    File sdir2 = new File ("/etc/rc2.d");

    // kill link for run level S
    File kdirS = new File ("/etc/rcS.d");

    // rm -f ignores links that do not exist, so removal does not fail when a link was never made.
    String[] args = {
      "rm", "-f", "K40cc-eus"
    };
    FileUtils.runCommand (args, null, kdir0, true, false);

    FileUtils.runCommand (args, null, kdir1, true, false);

    FileUtils.runCommand (args, null, kdirS, true, false);

    // The name sits in slot 2 here, since rm takes no link target argument.
    args[2] = "S90cc-eus";
    FileUtils.runCommand (args, null, sdir2, true, false);
  }

}
