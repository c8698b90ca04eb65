/*
 * Writes a desktop launcher entry for the authenticator on install and deletes it on uninstall.
 * Only the icon path depends on the install directory; the Exec command is a fixed /usr/bin path.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class EusDesktopActionLinux extends CustomCodeAction {

  private String m_desktopLauncher =
      "/etc/X11/applnk/Utilities/DrariNor.desktop";

  public void install (InstallerProxy proxy) throws InstallException {
    String installDir = proxy.substitute ("$USER_INSTALL_DIR$");

    // With install directory /opt/app the icon line reads Icon=/opt/app/bin/Authenticator.xpm.
    FileUtils.writeTextFile (new String[] {
        "[Desktop Entry]",
        "Name=DrariNor",
        "Comment=DrariNor Token Authenticator",
        "Exec=/usr/bin/authenticator",
        "Icon=" + installDir + "/bin/Authenticator.xpm",
        "Terminal=false",
        "MultipleArgs=false",
        "Type=Application"
        }, m_desktopLauncher, false);
  }

  public void uninstall (UninstallerProxy proxy) throws InstallException {
    // File.delete returns false instead of throwing when the file is absent, and that result is
    // ignored here.
    new File (m_desktopLauncher).delete ();
  }

  public String getInstallStatusMessage () {
    return "Configuring DrariNor EUS";
  }

  public String getUninstallStatusMessage () {
    return "Removing DrariNor EUS";
  }
}
