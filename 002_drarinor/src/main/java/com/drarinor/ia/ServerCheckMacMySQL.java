/*
 * Edits the hostconfig file in place so its MYSQL entry is off and a MYSQLCOM=-YES- entry is
 * present. Only the first line containing "MYSQL=" is acted on. If that line does not hold "NO",
 * it is replaced by the two new lines and a mysqladmin shutdown is run. If it does hold "NO", or
 * no such line exists, MYSQLCOM is appended at the end.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ServerCheckMacMySQL extends CustomCodeAction {
	public void install(InstallerProxy installerproxy) throws InstallException {
		String mysqlcom = "";
		byte bytes[] = new byte[1024];
		long lastLinePos = 0, lastLineReadPos = 0, lastNoLinePointer = 0;
		int bytesRead = 0;
		boolean checking = true;
		try {
			RandomAccessFile myFile = new RandomAccessFile("/etc/hostconfig", "rw");
			long fileSize = myFile.length();
			while ((mysqlcom = myFile.readLine()) != null) {
				if (!checking)
					break;
				if (mysqlcom.indexOf("MYSQL=") != -1) {
					if (mysqlcom.indexOf("NO") == -1) {
						// lastNoLinePointer holds the start offset of the current line. For a
						// 12-byte line at offset 100 in a 500-byte file, lastLineReadPos is 112,
						// and 388 bytes are saved and written back after the two new lines.
						lastLinePos = lastNoLinePointer;
						lastLineReadPos = myFile.getFilePointer();
						// keep the rest of the file so it can be written back after the new lines
						bytes = new byte[(int) (fileSize - lastLineReadPos)];
						bytesRead = myFile.read(bytes, 0, bytes.length);
						myFile.seek(lastLinePos);
						String writeLine = "MYSQL=-NO-\n";
						myFile.writeBytes(writeLine);
						writeLine = "MYSQLCOM=-YES-\n";
						myFile.writeBytes(writeLine);
						lastNoLinePointer = myFile.getFilePointer();
						if (bytesRead > 0)
							myFile.write(bytes, 0, bytesRead);
						String mysqlCommand[] = { "/bin/sh", "mysqladmin", "shutdown" };
						FileUtils.runCommand(mysqlCommand, true, false);
					} else {
						myFile.seek(fileSize);
						String writeLine = "MYSQLCOM=-YES-\n";
						myFile.writeBytes(writeLine);
					}
					// Stops both the offset tracking below and the loop at its next read.
					checking = false;
				}
				if (checking) {
					lastNoLinePointer = myFile.getFilePointer();
				}
			}
			if (checking) {
				myFile.seek(fileSize);
				String writeLine = "MYSQLCOM=-YES-\n";
				myFile.writeBytes(writeLine);
			}
			myFile.close();
		} catch (IOException ioex) {
			System.err.println("ServerCheckMacMySQL caused " + ioex.getMessage());
		}
	}

	public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException {
	}

	public String getInstallStatusMessage() {
		return "";
	}

	public String getUninstallStatusMessage() {
		return "";
	}
}
