/*
 * During install, silently removes an earlier installation found at PREV_DIR by running that
 * installation's own uninstaller. It first finds the uninstaller's base name in the
 * UninstallerData folder. It then rewrites the launcher settings file (a .lax file on Windows, an
 * Info.plist on Mac OS X) so the uninstaller runs with "-i silent" and empty stdin, stdout and
 * stderr redirects. Last, it starts the uninstaller on a worker thread and polls until that thread
 * ends. Each step runs only if the previous one succeeded. Failures are printed and never stop the
 * install. The static OS flags set by setOSType steer every helper.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.InstallException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CWebUpgradeMove extends com.zerog.ia.api.pub.CustomCodeAction
{
	/**
	 * OS flags shared by the static helpers; setOSType sets exactly one of them to true.
	 */
	private static boolean m_bWindows = false;
	private static boolean m_bMacOSX = false;
	private static boolean m_bOther = false;
	/**
	 * Both separators are read once, when the class loads. All built paths and written lines use
	 * them, so on Windows each rewritten settings line ends in CR LF.
	 */
	private static String m_sFileSep = System.getProperty("file.separator");
	private static String m_sNewLine = System.getProperty("line.separator");

	public void install(com.zerog.ia.api.pub.InstallerProxy ip)
		throws com.zerog.ia.api.pub.InstallException
	{
		String prodPath = ip.substitute("$PREV_DIR$");
		String fileName = prodPath;


		File currFile = new File(prodPath);
		File iisFileObj = new File(fileName);
		try
		{
			// getUninstallFileName returns "" when this folder or its UninstallerData subfolder is
			// missing or no entry matches, and the later steps then run with that empty name.
			if (iisFileObj.exists())
			{
				String uninstallFileName = getUninstallFileName(prodPath);

				boolean props = modUninstallProps(prodPath, uninstallFileName);

				if (props)
				{
					// The uninstaller is started only after its settings were rewritten, so it
					// starts in silent mode.
					boolean ok = runInstall(prodPath, uninstallFileName);
					if (ok)
					{

					}
					else
					{
						System.out
						.println(
						"Error: Could not uninstall CRYPTO-Web IIS.");
					}

				}
				else
				{
					System.out.println(
						"Error during modification of CRYPTO-Web IIS Uninstall!");
				}
			}
			else
			{
				System.out.println("Error: CRYPTO-Web IIS Folder does not exist!");
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up)
	{

	}

	public String getInstallStatusMessage()
	{
		return "Removing Previous CRYPTO-Web IIS 6 Installation.";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}

	/**
	 * Matches os.name by substring, checking Windows first, and sets exactly one flag. It returns
	 * false only for an OS that is neither, e.g. "Linux". Callers ignore the result and read the
	 * flags.
	 */
	private static boolean setOSType()
	{
		String strOS = System.getProperty("os.name", "unknown");
		if (strOS.indexOf("Windows") >= 0)
		{
			m_bWindows = true;
			m_bMacOSX = false;
			m_bOther = false;
		}
		else if (strOS.indexOf("Mac OS X") >= 0)
		{
			m_bMacOSX = true;
			m_bWindows = false;
			m_bOther = false;
		}
		else
		{
			m_bOther = true;
			m_bMacOSX = false;
			m_bWindows = false;
		}
		if (m_bOther)
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns the uninstaller base name under installPath/UninstallerData: the first entry ending
	 * in ".app" on Mac OS X or ".lax" on Windows, minus those four characters. For example,
	 * "Uninstall App.lax" gives "Uninstall App". It returns "" when the path or subfolder is
	 * missing, when no entry matches, or on any other OS.
	 */
	private static String getUninstallFileName(String installPath)
	{
		File installDirObj = new File(installPath);
		String baseUninstallDir = null;
		String base = "";
		String uninstallFileName = "UninstallerData";
		String fileName = "";
		setOSType();

		if (installDirObj.exists())
		{
			String installDirName = installDirObj.getAbsolutePath();
			baseUninstallDir = installDirName + m_sFileSep + uninstallFileName;
			File uninstallDirObj = new File(baseUninstallDir);
			if (uninstallDirObj.isDirectory())
			{
				// File.list guarantees no order, so with several matching entries whichever is
				// listed first wins.
				String baseFilesList[] = uninstallDirObj.list();
				if (m_bMacOSX)
				{
					for (int i = 0; i < baseFilesList.length; i++)
					{
						base = baseFilesList[i];
						if (base.endsWith(".app"))
						{
							fileName = base.substring(0, base.length() - 4);
							break;
						}
						// Resetting on each miss leaves the result empty unless a match ended the
						// loop.
						fileName = "";
					}

				}
				else if (m_bWindows)
				{
					for (int i = 0; i < baseFilesList.length; i++)
					{
						base = baseFilesList[i];
						if (base.endsWith(".lax"))
						{
							fileName = base.substring(0, base.length() - 4);
							break;
						}
						fileName = "";
					}
				}
			}
			else
			{
				return "";
			}
		}
		else
		{
			return "";
		}

		return fileName;
	}

	/**
	 * Edits the uninstaller settings file in place in four passes, one per key: command-line args,
	 * stdin, stdout and stderr. On a matching line a pass buffers the rest of the file, seeks
	 * back, writes the replacement, writes the buffer back and truncates at the new end. It
	 * returns false when the file cannot be opened, the OS is unsupported or an I/O error occurs.
	 */
	private static boolean modUninstallProps(String baseDirName, String uninstallFileName)
	{
		String macPlistPrefix = m_sFileSep + "UninstallerData" + m_sFileSep;
		String macPListFileNameBase = uninstallFileName + ".app";
		String macplistfilename =
			m_sFileSep + "Contents" + m_sFileSep + "Resources" + m_sFileSep + uninstallFileName + ".app" + m_sFileSep + "Contents";
		// On Mac OS X the target is
		// UninstallerData/<name>.app/Contents/Resources/<name>.app/Contents/Info.plist under
		// baseDirName; on Windows it is UninstallerData/<name>.lax.
		String plistFileName = baseDirName + macPlistPrefix + macPListFileNameBase + macplistfilename + m_sFileSep + "Info.plist";
		String laxfilepath = baseDirName + m_sFileSep + "UninstallerData";
		String laxfilename = laxfilepath + m_sFileSep + uninstallFileName + ".lax";
		File laxFileObject = null;
		RandomAccessFile laxFileRafObj = null;
		String argLine = "lax.command.line.args";
		String stdinLine = "lax.stdin.redirect";
		String stderrLine = "lax.stderr.redirect";
		String stdoutLine = "lax.stdout.redirect";
		long lastPosition = 0L;
		String line = null;
		byte byteStr[] = null;
		int numBytes = 0;
		setOSType();

		try
		{
			if (m_bMacOSX)
			{
				laxFileObject = new File(plistFileName);
				if (laxFileObject.exists())
				{
					laxFileRafObj = new RandomAccessFile(laxFileObject, "rw");
				}
			}
			else if (m_bWindows)
			{
				laxFileObject = new File(laxfilename);
				if (laxFileObject.exists())
				{
					laxFileRafObj = new RandomAccessFile(laxFileObject, "rw");
				}
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		// Null here means the OS is neither Windows nor Mac OS X, the file is absent, or opening
		// it failed.
		if (laxFileRafObj == null)
		{
			return false;
		}
		long len = laxFileObject.length();
		String uninstArgs = null;
		String image_stdin = null;
		String image_stdout = null;
		String image_stderr = null;
		// One byte larger than the file, so the tail after any line fits.
		byteStr = new byte[(int) len + 1];
		try
		{
			// lastPosition holds the offset where the current line starts, so a Windows match can
			// seek back and overwrite that whole line.
			while ( ( (line = laxFileRafObj.readLine()) != null))
			{
				if (line.indexOf(argLine) >= 0)
				{
					long curPointer = laxFileRafObj.getFilePointer();

					if (m_bWindows)
					{
						uninstArgs = "lax.command.line.args=$CMD_LINE_ARGUMENTS$ -i silent";
						// Reads everything after the matched line, rewinds to the line start, and
						// writes the new args line with its newline, then the saved tail.
						// setLength drops leftover bytes when the new text is shorter than the old
						// line.
						numBytes = laxFileRafObj.read(byteStr, 0, (int) (len - curPointer));
						laxFileRafObj.seek(lastPosition);
						uninstArgs = uninstArgs + m_sNewLine;
						laxFileRafObj.writeBytes(uninstArgs);
						laxFileRafObj.write(byteStr, 0, numBytes);
						laxFileRafObj.setLength(laxFileRafObj.getFilePointer());
						// Only the first args line is replaced on Windows.
						break;

					}
					else
					if (m_bMacOSX)
					{
						// On Mac OS X the value sits on the line after the key. That next line is
						// skipped, and the new <string> element is written in its place while the
						// key line stays.
						long tempPointer = laxFileRafObj.getFilePointer();
						line = laxFileRafObj.readLine();
						numBytes = laxFileRafObj.read(byteStr, 0, (int) (len - laxFileRafObj.getFilePointer()));
						laxFileRafObj.seek(tempPointer);
						uninstArgs = "<string>null -i silent</string>" + m_sNewLine;
						laxFileRafObj.writeBytes(uninstArgs);
						laxFileRafObj.write(byteStr, 0, numBytes);
						laxFileRafObj.setLength(laxFileRafObj.getFilePointer());
					}
					else
					{
						System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
						return false;
					}
				}
				lastPosition = laxFileRafObj.getFilePointer();
			}
			laxFileRafObj.close();
			laxFileRafObj = null;
			// Reopening starts the next pass at offset 0 and takes the new length after the
			// previous rewrite.
			laxFileRafObj = new RandomAccessFile(laxFileObject, "rw");
			long orgLastPosition = 0L;
			lastPosition = 0L;
			numBytes = 0;
			line = null;
			byteStr = null;
			len = laxFileRafObj.length();
			byteStr = new byte[(int) len + 1];
			while ( ( (line = laxFileRafObj.readLine()) != null))
			{
				if (line.indexOf(stdinLine) >= 0)
				{
					long curPointer = laxFileRafObj.getFilePointer();
					if (m_bWindows)
					{
						// On Windows the whole stdin line becomes the key with an empty value.
						image_stdin = "lax.stdin.redirect=";
						numBytes = laxFileRafObj.read(byteStr, 0, (int) (len - curPointer));
						laxFileRafObj.seek(lastPosition);
						image_stdin = image_stdin + m_sNewLine;
						laxFileRafObj.writeBytes(image_stdin);
						laxFileRafObj.write(byteStr, 0, numBytes);
						laxFileRafObj.setLength(laxFileRafObj.getFilePointer());
					}
					else if (m_bMacOSX)
					{
						long tempPointer = laxFileRafObj.getFilePointer();
						line = laxFileRafObj.readLine();
						numBytes = laxFileRafObj.read(byteStr, 0, (int) (len - laxFileRafObj.getFilePointer()));
						laxFileRafObj.seek(tempPointer);
						// On Mac OS X the value line after the key becomes an empty string
						// element.
						image_stdin = "<string></string>";
						image_stdin = image_stdin + m_sNewLine;
						laxFileRafObj.writeBytes(image_stdin);
						laxFileRafObj.write(byteStr, 0, numBytes);
						laxFileRafObj.setLength(laxFileRafObj.getFilePointer());
					}
					else
					{
						System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
						return false;
					}
				}
				lastPosition = laxFileRafObj.getFilePointer();
			}

			laxFileRafObj.close();
			laxFileRafObj = null;
			laxFileRafObj = new RandomAccessFile(laxFileObject, "rw");
			orgLastPosition = 0L;
			lastPosition = 0L;
			numBytes = 0;
			line = null;
			byteStr = null;
			len = laxFileRafObj.length();
			byteStr = new byte[(int) len + 1];
			// Third pass, the same pattern for the stdout key.
			while ( ( (line = laxFileRafObj.readLine()) != null))
			{
				if (line.indexOf(stdoutLine) >= 0)
				{
					long curPointer = laxFileRafObj.getFilePointer();
					if (m_bWindows)
					{
						image_stdout = "lax.stdout.redirect=";
						numBytes = laxFileRafObj.read(byteStr, 0, (int) (len - curPointer));
						laxFileRafObj.seek(lastPosition);
						image_stdout = image_stdout + m_sNewLine;
						laxFileRafObj.writeBytes(image_stdout);
						laxFileRafObj.write(byteStr, 0, numBytes);
						laxFileRafObj.setLength(laxFileRafObj.getFilePointer());
					}
					else if (m_bMacOSX)
					{
						long tempPointer = laxFileRafObj.getFilePointer();
						line = laxFileRafObj.readLine();
						numBytes = laxFileRafObj.read(byteStr, 0, (int) (len - laxFileRafObj.getFilePointer()));
						laxFileRafObj.seek(tempPointer);
						image_stdout = "<string></string>";
						image_stdout = image_stdout + m_sNewLine;
						laxFileRafObj.writeBytes(image_stdout);
						laxFileRafObj.write(byteStr, 0, numBytes);
						laxFileRafObj.setLength(laxFileRafObj.getFilePointer());
					}
					else
					{
						System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
						return false;
					}
				}
				lastPosition = laxFileRafObj.getFilePointer();
			}

			laxFileRafObj.close();
			laxFileRafObj = null;
			laxFileRafObj = new RandomAccessFile(laxFileObject, "rw");
			orgLastPosition = 0L;
			lastPosition = 0L;
			numBytes = 0;
			line = null;
			byteStr = null;
			len = laxFileRafObj.length();
			byteStr = new byte[(int) len + 1];
			// Fourth pass, the same pattern for the stderr key.
			while ( ( (line = laxFileRafObj.readLine()) != null))
			{
				if (line.indexOf(stderrLine) >= 0)
				{
					long curPointer = laxFileRafObj.getFilePointer();
					if (m_bWindows)
					{
						image_stderr = "lax.stderr.redirect=";
						numBytes = laxFileRafObj.read(byteStr, 0, (int) (len - curPointer));
						laxFileRafObj.seek(lastPosition);
						image_stderr = image_stderr + m_sNewLine;
						laxFileRafObj.writeBytes(image_stderr);
						laxFileRafObj.write(byteStr, 0, numBytes);
						laxFileRafObj.setLength(laxFileRafObj.getFilePointer());
					}
					else if (m_bMacOSX)
					{
						long tempPointer = laxFileRafObj.getFilePointer();
						line = laxFileRafObj.readLine();
						numBytes = laxFileRafObj.read(byteStr, 0, (int) (len - laxFileRafObj.getFilePointer()));
						laxFileRafObj.seek(tempPointer);
						image_stderr = "<string></string>";
						image_stderr = image_stderr + m_sNewLine;
						laxFileRafObj.writeBytes(image_stderr);
						laxFileRafObj.write(byteStr, 0, numBytes);
						laxFileRafObj.setLength(laxFileRafObj.getFilePointer());
					}
					else
					{
						System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
						return false;
					}
				}
				lastPosition = laxFileRafObj.getFilePointer();
			}
			laxFileRafObj.close();
			laxFileRafObj = null;
			laxFileObject = null;
			line = null;
			byteStr = null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Builds the uninstaller path: a quoted <name>.exe under UninstallerData on Windows, or the
	 * MacOS binary inside the nested .app bundle on Mac OS X. It relies on the flags set earlier
	 * by setOSType and runs UninstallCWebIIS on its own thread. The caller checks every five
	 * seconds, so it returns up to five seconds after the worker ends. The result is true whatever
	 * the worker did.
	 */
	private static boolean runInstall(String baseDirName, String uninstallFileName)
	{

		String quotesStr = "\"";
		String exe_dir = quotesStr + baseDirName + m_sFileSep + "UninstallerData" + m_sFileSep + uninstallFileName +
			".exe" + quotesStr;
		String plitpre = m_sFileSep + "UninstallerData" + m_sFileSep;
		String plistprefx = baseDirName + plitpre + uninstallFileName + ".app";
		String remStr = m_sFileSep + "Contents" + m_sFileSep + "Resources" + m_sFileSep + uninstallFileName + ".app" +
			m_sFileSep + "Contents" + m_sFileSep;
		String finDirStr = plistprefx + remStr + "MacOS" + m_sFileSep + uninstallFileName;
		String exeDirStr = null;
		boolean isWin = false;
		if (m_bMacOSX)
		{
			exeDirStr = finDirStr;
		}
		else
		{
			if (m_bWindows)
			{
				exeDirStr = exe_dir;
				isWin = true;
			}
			else
			{
				// Any other OS passes a null path to UninstallCWebIIS.
				exeDirStr = null;
			}
		}
		UninstallCWebIIS ci = new UninstallCWebIIS(exeDirStr, isWin);
		Thread t1 = new Thread(ci, "uninstall");
		try
		{
			t1.start();
			while (t1.isAlive())
			{
				Thread.sleep(5000L);
			}
			System.out.print("Parent Thread done!");
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			// An interrupted wait keeps the interrupt status and returns false.
			Thread.currentThread().interrupt();
			return false;
		}
		return true;
	}

	/**
	 * For stand-alone testing only.
	 * @param args
	 */
	public static void main(String[] args)
	{
		try
		{
			CWebUpgradeMove ca = new CWebUpgradeMove();
			ca.install(null);
		}
		catch (InstallException e)
		{
			e.printStackTrace();
		}
	}

}
