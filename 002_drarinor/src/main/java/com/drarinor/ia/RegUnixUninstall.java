/*
 * Uninstall action for the DrariNor preferences plist. It copies every line of
 * /Library/Preferences/com.DrariNor.plist into com.DrariNor.plist.bak beside it, leaving out the
 * three M2M keys and the value line after each. The original plist itself is not rewritten.
 */
package com.drarinor.ia;

import com.drarinor.utilities.CCUniqueMsgId;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class RegUnixUninstall extends CustomCodeAction {

	private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId ("888", "888", "001");
	private static final CCUniqueMsgId MSGID_UNINSTALL = new CCUniqueMsgId ("888", "888", "002");

	public void install(InstallerProxy p) throws InstallException {}

	public void uninstall(UninstallerProxy p) throws InstallException {

		String	strToLook = "";

		try {
			File pref = new File("/Library/Preferences/com.DrariNor.plist");
				StringBuffer sb = new StringBuffer();
			BufferedReader reader = new BufferedReader(new FileReader(pref));
			try {
			String line ="";
			// A matching key line and the one read right after it are both dropped. The loop's own
			// readLine then moves on to the line that follows.
			while ((line = reader.readLine()) != null) {
				// skip the M2M keys together with their value lines
				if (line.indexOf("<key>M2M.Version</key>") > -1) {
					// If the key is the file's last line, this readLine returns null, and the next
					// loop test also gets null and ends the loop.
					line = reader.readLine();
				} else if (line.indexOf("<key>M2M.TypeOfInstall</key>") > -1) {
					line = reader.readLine();
				} else if (line.indexOf("<key>M2M.InstallDir</key>") > -1) {
					line = reader.readLine();
				} else {
					// Kept lines are joined with the platform line separator, so the copy's line
					// endings follow the running system.
					sb.append(line).append(System.getProperty("line.separator"));
				}
			}

			// write the filtered plist contents to a .bak file
			Writer out = null;
			pref = new File("/Library/Preferences/com.DrariNor.plist.bak");
			out = new BufferedWriter(new FileWriter(pref));
			try {
				out.write(sb.toString());
			} finally {
				if (out != null) out.close();
			}
			} finally {
				// The reader is closed in the outer finally after the writer has been closed, and
				// this also happens when writing fails.
				reader.close();
			}


		} catch (IOException e) {
			// A missing or unreadable plist is only printed, and the uninstall carries on.
			e.printStackTrace();
		}
	}

	public String getUninstallStatusMessage() {
		return "Removing DrariNor configuration information";
	}

	public String getInstallStatusMessage() {
		return "";
	}

}
