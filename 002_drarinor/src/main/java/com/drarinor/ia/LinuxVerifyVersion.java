/*
 * Detects the Linux distribution, the KDE version and the GNOME version and stores them in the
 * installer variables DISTRO, KDE and GNOME. Each detector returns a string and falls back to
 * invalid when a command fails, a file is missing or no version is found, so install itself does
 * not fail. The distribution is found first because gnomeDetection uses it to pick which
 * gnome-version.xml to read. main runs the same three detectors and prints their results outside
 * the installer.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LinuxVerifyVersion extends CustomCodeAction
{

	public LinuxVerifyVersion() {
		super();
	}

	public void install(InstallerProxy ip) throws InstallException {
		String DISTRO = "";
		String KDE_versionT = "";
		String GNOME_versionT = "";
		//detect OS version
		DISTRO = osDetection();
		KDE_versionT = kdeDetection();
		GNOME_versionT = gnomeDetection(DISTRO);
		ip.setVariable("DISTRO", DISTRO);
		ip.setVariable("KDE", KDE_versionT);
		ip.setVariable("GNOME", GNOME_versionT);
	}


	//check if RedHat and then if SUSE Enterprise
	private String osDetection() throws InstallException {
		String line = "";
		Process proc = null;
		String return_value = null;
		try {
			line = "";
			// Red Hat is checked first, and sles-release is queried only when redhat-release
			// reports a nonzero exit, so a system with both packages is reported as redhat.
			String[] cmd = {"rpm", "-qi", "redhat-release"};
			proc = Runtime.getRuntime().exec(cmd);
			BufferedReader freader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			while ((line = freader.readLine()) != null) {
			}
			//check if process ran successfully
			if (proc.waitFor() != 0) { //not redhat --> try SUSE
				cmd = null;
				proc = null;
				cmd = new String[3];
				cmd[0] = "rpm";
				cmd[1] = "-qi";
				cmd[2] = "sles-release";
				proc = Runtime.getRuntime().exec(cmd);
				BufferedReader freader2 = new BufferedReader(new InputStreamReader(proc.getInputStream()));
				while ((line = freader2.readLine()) != null) {
					System.out.println(line);
				}
				// This second check waits for rpm to exit before reading its status.
				if (proc.waitFor() != 0) {
					return_value = "invalid";
				} else {
					return_value = "suse";
				}
			} else {
				return_value = "redhat";
			}
		} catch (Exception e) {
			// Any failure, such as exec throwing because rpm is missing, gives invalid.
			return_value = "invalid";
		}

		return return_value;

	}


	//check if KDE and which one
	private String kdeDetection() throws InstallException {
		String line = "";
		Process proc = null;
		String return_value = "";
		try {
			int start = 0;
			int end = 0;
			line = "";
			// The output is scanned for lines starting with KDE:. The character before the first
			// dot, the dot and the character after it become the result, so KDE: 3.5.10 gives 3.5.
			String[] cmd = {"kded", "-version"};
			proc = Runtime.getRuntime().exec(cmd);
			BufferedReader freader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			Thread.currentThread();
			Thread.sleep(500);
			while ((line = freader.readLine()) != null) {
				if (line.indexOf("KDE:") == 0) {
					if (line.indexOf(".") != -1) {
						int lineIndex = line.indexOf(".");
						if (lineIndex > 0 && lineIndex < line.length()) {
							return_value = line.substring(lineIndex - 1, lineIndex + 2); //3 characters
						} else {
							return_value = "invalid";
						}
					} else {
						return_value = "invalid";
					}
				}
			}
			// When no line starts with KDE:, the result stays empty and becomes invalid.
			if (return_value.equals("")) {
				return_value = "invalid";
			}
		} catch (Exception e) {
			return_value = "invalid";
		}
		return return_value;

	}

	//check if GNOME and which one
	private String gnomeDetection(String DISTRO) throws InstallException {
		String return_value = "";
		File file = null;
		// Only redhat reads the file under /usr/share; every other DISTRO value, including
		// invalid, reads the /opt/gnome path.
		if (DISTRO.equals("redhat")) {
			file = new File("/usr/share/gnome-about/gnome-version.xml");
		} else {
			file = new File("/opt/gnome/share/gnome-about/gnome-version.xml");
		}
		BufferedReader freader = null;
		try {
			int start = 0;
			int end = 0;
			freader = new BufferedReader(new FileReader(file));
			String line = "";
			while ((line = freader.readLine()) != null) {
				// A line containing platform gives the text between its first > and its last <,
				// and a later line containing minor appends a dot and its own text, so
				// <platform>2</platform> followed by <minor>6</minor> gives 2.6.
				if (line.indexOf("platform") != -1) { //major version
					if (line.indexOf(">") != -1 && line.indexOf("<") != -1) {
						start = line.indexOf(">");
						end = line.lastIndexOf("<");
						if (start > 0 && end < line.length() && start < end) {
							return_value = line.substring(start + 1, end);
						} else {
							return_value = "invalid";
						}
					} else {
						return_value = "invalid";
					}
				}
				if (line.indexOf("minor") != -1) { //minor version
					if (line.indexOf(">") != -1 && line.indexOf("<") != -1) {
						start = line.indexOf(">");
						end = line.lastIndexOf("<");
						if (start > 0 && end < line.length() && start < end) {
							return_value = return_value + "." + line.substring(start + 1, end);
						} else {
							return_value = "invalid";
						}
					} else {
						return_value = "invalid";

					}
				}
			}
			// A file with neither tag gives invalid, and a missing or unreadable file reaches the
			// IOException branch with the same result.
			if (return_value.equals("")) {
				return_value = "invalid";
			}
		} catch (IOException e) {
			return_value = "invalid";
		} finally {
			// Closing in finally releases the reader on both the normal path and the exception
			// path; an error while closing is ignored.
			if (freader != null) {
				try {
					freader.close();
				} catch (IOException e) {
				}
			}
		}
		return return_value;

	}

	public void uninstall(UninstallerProxy up) {
	}


	public String getInstallStatusMessage() {
		return "Setting PtclServer Configuration...";
	}


	public String getUninstallStatusMessage() {
		return "";
	}

	public static void main(String[] args) {
		try {
			LinuxVerifyVersion lvv = new LinuxVerifyVersion();
			String distro = "";
			distro = lvv.osDetection();
			System.out.println(distro);
			System.out.println(lvv.kdeDetection());
			System.out.println(lvv.gnomeDetection(distro));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
