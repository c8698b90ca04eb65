/*
 * Installer check that runs on install and sets two installer variables. DISTRO becomes suse only
 * when httpd.conf exists in the user's chosen directory and the redhat-release package query
 * fails; every other outcome gives invalid. MAN_VERSION is mapped from whichever Apache version
 * choice the user filled in. osDetection runs first, then apacheVersion, and neither depends on
 * the other; uninstall does nothing.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class LinuxSuseCheck extends CustomCodeAction
{
	public LinuxSuseCheck() {
		super();
	}

	public void install(InstallerProxy ip) throws InstallException {
		osDetection(ip);
		apacheVersion(ip);
	}

	private void osDetection(InstallerProxy ip) throws InstallException {
		String line = "";
		Process proc = null;
		try {
			// A missing httpd.conf ends the check with DISTRO set to invalid before rpm is run.
			String textFilePath = (ip.substitute("$USER_HTTPD_CONF_PATH$"));
			File textFile = new File(textFilePath, "httpd.conf");
			if (!textFile.exists()) {
				ip.setVariable("DISTRO", "invalid");
				return;
			}
			line = "";
			String[] cmd = {"rpm", "-qi", "redhat-release"};
			proc = Runtime.getRuntime().exec(cmd);
			// The output is read to the end and thrown away so that rpm cannot block on a full
			// pipe while this thread waits for it.
			BufferedReader freader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			// waitFor below waits for rpm to exit. A missing rpm binary makes exec throw, which ends
			// in the catch and gives invalid.
			while ((line = freader.readLine()) != null);
			//check if process ran successfully
			if (proc.waitFor() != 0) { //not redhat
				// rpm -qi exits with a nonzero code when the package is not installed, so a
				// nonzero code is read as not Red Hat.
				ip.setVariable("DISTRO", "suse");
				return;
			} else {
				ip.setVariable("DISTRO", "invalid");//it's redhat --> do not install
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ip.setVariable("DISTRO", "invalid");
			return;
		}
	}


	private void apacheVersion(InstallerProxy ip) throws InstallException {
		String apacheVersionChoice = "";
		String apacheVersion = "";
		// The three inputs are tried in order and the first non-null, non-empty one is used; if
		// all three are empty, MAN_VERSION is set to invalid.
		apacheVersionChoice = ip.substitute("$USER_INPUT_VERSION_1$");
		//determine which version
		if (apacheVersionChoice == null || apacheVersionChoice.equalsIgnoreCase("")) {
			apacheVersionChoice = ip.substitute("$USER_INPUT_VERSION_2$");
			if (apacheVersionChoice == null || apacheVersionChoice.equalsIgnoreCase("")) {
				apacheVersionChoice = ip.substitute("$USER_INPUT_VERSION_3$");
				if (apacheVersionChoice == null || apacheVersionChoice.equalsIgnoreCase("")) {
					ip.setVariable("MAN_VERSION", "invalid");//corrupt choice --> do not install
					return;
				}
			}
		}
		// Matching ignores case. Apache 1.3 [ with mod_ssl's EAPI ] maps to 1.3E, and a choice
		// matching none of the three labels leaves apacheVersion empty, so MAN_VERSION is set to
		// an empty string rather than invalid.
		if (apacheVersionChoice.equalsIgnoreCase("Apache 1.3")) {
			apacheVersion = "1.3";
		} else if (apacheVersionChoice.equalsIgnoreCase("Apache 1.3 [ with mod_ssl's EAPI ]")) {
			apacheVersion = "1.3E";
		} else if (apacheVersionChoice.equalsIgnoreCase("Apache 2.0")) {
			apacheVersion = "2.0";
		}
		ip.setVariable("MAN_VERSION", apacheVersion);
	}

  
  public void uninstall(UninstallerProxy up)
  {
  }


  public String getInstallStatusMessage() 
  {
		return "Checking for SUSE Linux";
  }


  public String getUninstallStatusMessage()
  {
  	return "";
  }

}
