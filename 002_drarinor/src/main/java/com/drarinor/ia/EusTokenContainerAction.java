/*
 * Installer action that sets the last-modified time of the eus/Options folder under the install
 * directory to a fixed instant built from constant calendar fields; uninstall does nothing.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class EusTokenContainerAction extends CustomCodeAction
{
    public void install(InstallerProxy installerProxy) throws InstallException
    {
		String installDir = installerProxy.substitute("$USER_INSTALL_DIR$");
		File optionsDir  = new File(installDir + File.separator +
			                            "eus" + File.separator +
			                            "Options");

	    Calendar cal = new GregorianCalendar(2002,2,17,18,23,47);
	    TimeZone tz = TimeZone.getTimeZone("Uneversal");
	    // The zone is set before getTime, so the constant fields are turned into milliseconds in
	    // that zone rather than the default one.
	    cal.setTimeZone(tz);
	    long mTime = cal.getTime().getTime();
	    // File.setLastModified returns false and changes nothing when the folder does not exist.
	    optionsDir.setLastModified(mTime);
    }
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
    {
    }
    public String getInstallStatusMessage()
    {
      return "Initializing SoftToken Container";
    }
    public String getUninstallStatusMessage()
    {
      return "";
    }
}
