/*
 * During install, edits /etc/httpd/httpd.confhostconfig in place at its first line containing
 * "LoadModule". If that line lacks "NO", two settings lines take its place, the rest of the file
 * follows, and a shutdown command runs through /bin/sh. With no such line, one settings line is
 * appended at the end. I/O errors go to standard error.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;

import java.io.RandomAccessFile;

public class ChangeHTTPDConfMac extends com.zerog.ia.api.pub.CustomCodeAction
{

	public void install(com.zerog.ia.api.pub.InstallerProxy ip)
		throws com.zerog.ia.api.pub.InstallException
	{
		String val = null;
		byte[] buffer;
		long currentPosition = 0;

		long previousPosition = 0;

		long previousPosition1 = 0;
		// Stays true until the first LoadModule line is handled. It ends the loop and decides
		// whether the end-of-file append runs.
		boolean written = true;

		try (RandomAccessFile
				certDBRAF = new RandomAccessFile("/etc/httpd/httpd.confhostconfig", "rw"))
		{
			long filelength = 0;


			filelength = certDBRAF.length();


			// read line by line until the first LoadModule line

			while ( (val = certDBRAF.readLine()) != null && written)
			{
				if (val.indexOf("LoadModule")  != -1)
				{
					// A LoadModule line containing "NO" anywhere is left alone but still ends the
					// scan.
					if (val.indexOf("NO") == -1) {
						previousPosition = previousPosition1;
						previousPosition1 = certDBRAF.getFilePointer();
						// Example: in a 100-byte file whose LoadModule line spans bytes 40 to 60,
						// bytes 60 to 99 are buffered. The two lines are written from offset 40,
						// the buffer follows, and the file is cut at the new end.
						buffer = new byte[(int)(filelength - previousPosition1)];
						certDBRAF.readFully(buffer);
						certDBRAF.seek(previousPosition);
						certDBRAF.writeBytes("MYSQL=-NO-\n");
						certDBRAF.writeBytes("MYSQLCOM=-YES-\n");
						previousPosition = certDBRAF.getFilePointer();
						certDBRAF.write(buffer);
						certDBRAF.setLength(certDBRAF.getFilePointer());
						FileUtils.runCommand(new String[]{"/bin/sh", "-c", "mysqladmin shutdown"}, true, false);
					}
					written = false;
				}
				if (written) {
					previousPosition1 = certDBRAF.getFilePointer();
				}

			}
			if (written) {
				// Reached end of file without finding a LoadModule statement
				certDBRAF.seek(filelength);
				certDBRAF.writeBytes("MYSQLCOM=-YES-\n");
			}
		}
		catch (java.io.IOException io)
		{
			System.err.println("ServerCheckMacMySQL caused " + io.
							   getMessage());
		}
		return;
	}

	public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up)
		throws com.zerog.ia.api.pub.InstallException
	{
	}

	public String getInstallStatusMessage()
	{
		return "";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}
}
