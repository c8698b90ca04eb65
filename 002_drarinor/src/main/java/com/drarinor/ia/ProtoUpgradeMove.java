package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * If a "-upgrade" sibling of the install folder exists, this rewrites the old uninstaller's launch
 * settings for a silent run, then runs that uninstaller and waits for it to end.
 */
public class ProtoUpgradeMove extends CustomCodeAction {

	/**
	 * Set by setOSType, which leaves exactly one flag true. These are shared statics, so every
	 * call overwrites them for all users.
	 */
	private static boolean m_bWindows = false;
	private static boolean m_bMacOSX = false;
	private static boolean m_bOther = false;
	/**
	 * Taken from the running JVM and written into the edited files, so line ends follow the
	 * platform the installer runs on.
	 */
	private static String m_sFileSep = System.getProperty("file.separator");
	private static String m_sNewLine = System.getProperty("line.separator");
	
	public void install(InstallerProxy paramInstallerProxy) throws InstallException {
		String name = null;

		String protoFolder = paramInstallerProxy.substitute("$USER_INSTALL_DIR$");
		// For example, /opt/proto gives /opt/proto-upgrade.
		String newFolder = protoFolder + "-upgrade";

		File pr = new File(protoFolder);
		File upFolder = new File(newFolder);
		try {
			if (upFolder.exists()) {
				// name is "" when no matching uninstaller is found, and the paths built later then
				// use an empty name.
				name = getUninstallFileName(protoFolder);
				if (modUninstallProps(protoFolder,name)) {
					//Call the install
					if (!runInstall(protoFolder,name)) {
						System.out.println("Error: Could not unintall CRYPTO-Server.");
					}
				} else {
					System.out.println("Error during modification of CRYPTO-Server Uninstall!");
				}
			} else {
				System.out.println("Error: CRYPTO-Protocol Folder does not exist!");
			}		
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void uninstall(UninstallerProxy paramUninstallerProxy) {
		
	}

	public String getInstallStatusMessage() {
		return "Moving CRYPTO-Console 6 to Upgrade Directory.";
	}

	public String getUninstallStatusMessage() {
		return "";
	}

	
	/**
	 * Matches os.name by substring. Anything other than Windows or Mac OS X sets m_bOther and
	 * returns false, and callers ignore the result.
	 */
	private static boolean setOSType() {
		String os;

		os = System.getProperty("os.name", "unknown");
		if(os.indexOf("Windows") >= 0) {
			m_bWindows = true;
			m_bMacOSX = false;
			m_bOther = false;
		} else if(os.indexOf("Mac OS X") >= 0) {
			m_bMacOSX = true;
			m_bWindows = false;
			m_bOther = false;
		} else {
			m_bOther = true;
			m_bMacOSX = false;
			m_bWindows = false;
		}

		// If we are not running on a supported platform, return false.
		if (m_bOther)
			return false;
		else
			return true;
	}

	
	/**
	 * Returns the uninstaller base name from <dir>/UninstallerData: the first entry ending in .app
	 * on Mac or .lax on Windows, without its suffix. For example, "Uninstall_X.lax" gives
	 * "Uninstall_X". Returns "" when the folder is missing, nothing matches, or the platform is
	 * other.
	 */
	private static String getUninstallFileName(String protoInstallDir) {
		File idl = new File(protoInstallDir);
		String data = "UninstallerData";
		String name = "";
		
		// Set the OS type.
		setOSType();
		if (idl.exists()) {
			data = idl.getAbsolutePath()+m_sFileSep+data;
			idl = new File(data);
			if (idl.isDirectory()) {
				String[] pathArray = idl.list();
				if (m_bMacOSX) {
					// name is reset on every non-match, so only a match survives the loop.
					for (int i = 0; i < pathArray.length; i++) {
						name = pathArray[i];
						if (name.endsWith(".app")) {
							name = name.substring(0, name.length()-4);
							break;
						} else {
							name = "";
						}
					}
				} else if(m_bWindows){
					for (int i = 0; i < pathArray.length; i++) {
						name = pathArray[i];
						if (name.endsWith(".lax")) {
							name = name.substring(0, name.length()-4);
							break;
						} else {
							name = "";
						}
					}
				}
			} else
				return "";
		} else {
			return "";
		}	
		return name;
	}
	

	/**
	 * Edits the launcher settings in place, in four passes (command line args, stdin, stdout,
	 * stderr). Each pass reopens the file, so its length includes the previous rewrite.
	 */
	private static boolean modUninstallProps(String protoInstallDir, String name) {
		// With name "U", info is
		// <dir>/UninstallerData/U.app/Contents/Resources/U.app/Contents/Info.plist. lax is then
		// reused for <dir>/UninstallerData/U.lax.
		String lax = protoInstallDir+m_sFileSep+"UninstallerData"+m_sFileSep+name+".app"+m_sFileSep+"Contents"+
					m_sFileSep+"Resources"+m_sFileSep+name+".app"+m_sFileSep+"Contents";
		String info = lax+m_sFileSep+"Info.plist";
		lax = protoInstallDir+m_sFileSep+"UninstallerData";
		lax = lax+m_sFileSep+name+".lax";
		File laxPrefsF = null;
		RandomAccessFile aFile = null;
		String z = "lax.command.line.args";
		String y = "lax.stdin.redirect";
		String x = "lax.stderr.redirect";
		String a = "lax.stdout.redirect";
		long pos = 0;
		String line = null;
		long fileSize = 0;
		int remainingBytes = 0;
		
		setOSType();
		try {
			if (m_bMacOSX) {
				laxPrefsF = new File(info);
				if (laxPrefsF.exists())
					aFile = new RandomAccessFile(laxPrefsF, "rw");

			} else if (m_bWindows) {
				laxPrefsF = new File(lax);
				if (laxPrefsF.exists())
					aFile = new RandomAccessFile(laxPrefsF, "rw");
			}
		} catch(FileNotFoundException fe) {
			fe.printStackTrace();
		}
		if (aFile == null)
			return false;
		
		fileSize = laxPrefsF.length();
		// Sized before this pass writes anything; it holds every byte after the matched line.
		byte [] b = new byte[(int)fileSize + 1];
		try {
			while((line = aFile.readLine()) != null) {
				if (line.indexOf(z) >= 0) {
					long tmpPos = aFile.getFilePointer();
					if (m_bWindows) {
						// Windows: pos marks the start of the matched line, so the key=value line
						// is written over it, followed by the saved tail. Only this first pass
						// stops after one match.
						remainingBytes = aFile.read(b, 0, (int)(fileSize - tmpPos));		
						aFile.seek(pos);
						aFile.writeBytes(z +"=$CMD_LINE_ARGUMENTS$ -i silent"+m_sNewLine);
						aFile.write(b, 0, remainingBytes);
						aFile.setLength(aFile.getFilePointer());
						break;
					} else if (m_bMacOSX) {
						// Mac: in the plist the value is on the line after the key line, so that
						// line is skipped, overwritten with a <string> element, and the saved tail
						// follows.
						tmpPos = aFile.getFilePointer();
						aFile.readLine();
						remainingBytes = aFile.read(b, 0, (int)(fileSize - aFile.getFilePointer()));		
						aFile.seek(tmpPos);
						// -i silent selects the silent UI mode, so the uninstaller runs without
						// prompts.
						aFile.writeBytes("<string>"+"null"+" "+ "-i silent"+"</string>"+m_sNewLine);
						aFile.write(b, 0, remainingBytes);
						aFile.setLength(aFile.getFilePointer());
					} else {
						System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
						return false;
					}
				}
				// pos trails the file pointer, so it always marks the start of the next line read.
				pos = aFile.getFilePointer();
			}

			aFile.close();
			RandomAccessFile aFile1 = null;
			line = null;
			pos = 0;
			fileSize = 0;
			remainingBytes = 0;
			pos = 0;
			fileSize = 0;
			remainingBytes = 0;
			line = null;
			aFile1 = new RandomAccessFile(laxPrefsF, "rw");
			pos = 0;
			fileSize = 0;
			remainingBytes = 0;
			line = null;
			
			// Taken after reopening, so it reflects the command line rewrite.
			fileSize = aFile1.length();
			byte [] b1 = new byte[(int)fileSize + 1];
			
			while((line = aFile1.readLine()) != null) {
				if (line.indexOf(y) >= 0) {
					long tmpPos = aFile1.getFilePointer();
					if (m_bWindows) {
						remainingBytes = aFile1.read(b1, 0, (int)(fileSize - tmpPos));		
						aFile1.seek(pos);
						// The stdin redirect, and below the stdout and stderr redirects, are set
						// to empty values.
						aFile1.writeBytes(y +"="+m_sNewLine);
						aFile1.write(b1, 0, remainingBytes);
						aFile1.setLength(aFile1.getFilePointer());
					} else if (m_bMacOSX) {
						tmpPos = aFile1.getFilePointer();
						aFile1.readLine();
						remainingBytes = aFile1.read(b1, 0, (int)(fileSize - aFile1.getFilePointer()));		
						aFile1.seek(tmpPos);
						aFile1.writeBytes("<string>"+""+
								"</string>"+m_sNewLine);
						aFile1.write(b1, 0, remainingBytes);
						aFile1.setLength(aFile1.getFilePointer());
					} else {
						System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
						return false;
					}
				}
				pos = aFile1.getFilePointer();
			}
			
			aFile1.close();
			RandomAccessFile aFile2 = null;
			line = null;
			pos = 0;
			fileSize = 0;
			remainingBytes = 0;
			aFile2 = new RandomAccessFile(laxPrefsF, "rw");
			pos = 0;
			fileSize = 0;
			remainingBytes = 0;
			line = null;
			
			
			fileSize = aFile2.length();
			byte [] b2 = new byte[(int)fileSize + 1];
			
			while((line = aFile2.readLine()) != null) {
				if (line.indexOf(a) >= 0) {
					long tmpPos = aFile2.getFilePointer();
					if (m_bWindows) {
						remainingBytes = aFile2.read(b2, 0, (int)(fileSize - tmpPos));		
						aFile2.seek(pos);
						aFile2.writeBytes(a +"="+m_sNewLine);
						aFile2.write(b2, 0, remainingBytes);
						aFile2.setLength(aFile2.getFilePointer());
					} else if (m_bMacOSX) {
						tmpPos = aFile2.getFilePointer();
						aFile2.readLine();
						remainingBytes = aFile2.read(b2, 0, (int)(fileSize - aFile2.getFilePointer()));		
						aFile2.seek(tmpPos);
						aFile2.writeBytes("<string>"+""+
								"</string>"+m_sNewLine);
						aFile2.write(b2, 0, remainingBytes);
						aFile2.setLength(aFile2.getFilePointer());
					} else {
						System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
						return false;
					}
				}
				pos = aFile2.getFilePointer();
			}
			
			aFile2.close();
			RandomAccessFile aFile3 = null;
			line = null;
			pos = 0;
			fileSize = 0;
			remainingBytes = 0;
			aFile3 = new RandomAccessFile(laxPrefsF, "rw");
			pos = 0;
			fileSize = 0;
			remainingBytes = 0;
			line = null;
			
			fileSize = aFile3.length();
			byte [] b3 = new byte[(int)fileSize + 1];
			
			while((line = aFile3.readLine()) != null) {
				if (line.indexOf(x) >= 0) {
					long tmpPos = aFile3.getFilePointer();
					if (m_bWindows) {
						remainingBytes = aFile3.read(b3, 0, (int)(fileSize - tmpPos));		
						aFile3.seek(pos);
						aFile3.writeBytes(x +"="+m_sNewLine);
						aFile3.write(b3, 0, remainingBytes);
						aFile3.setLength(aFile3.getFilePointer());
					} else if (m_bMacOSX) {
						tmpPos = aFile3.getFilePointer();
						aFile3.readLine();
						remainingBytes = aFile3.read(b3, 0, (int)(fileSize - aFile3.getFilePointer()));		
						aFile3.seek(tmpPos);
						aFile3.writeBytes("<string>"+""+
								"</string>"+m_sNewLine);
						aFile3.write(b3, 0, remainingBytes);
						aFile3.setLength(aFile3.getFilePointer());
					} else {
						System.out.println("Unsupported OS while trying to modify the lax Properties to uninstall silently.");
						return false;
					}
				}
				pos = aFile3.getFilePointer();
			}
			
			aFile3.close();
			
			// Set the variables to null just to be sure.
			pos = 0;
			remainingBytes = 0;
			line = null;
			aFile1=null;
			aFile2=null;
			aFile3=null;
			
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}


	/**
	 * Runs the uninstaller on its own thread and polls until it ends, and always returns true.
	 * exec stays null on platforms other than Mac and Windows.
	 */
	private static boolean runInstall(String protoInstallDir, String name) {
		// Quoted so a Windows path containing spaces stays one command.
		String exFile = "\"" + protoInstallDir+m_sFileSep+"UninstallerData"+m_sFileSep+name+".exe" + "\""; //Windows
		// Points at the executable inside the nested bundle's Contents/MacOS, which has the same
		// name as the bundle.
		String mac = protoInstallDir+m_sFileSep+"UninstallerData"+m_sFileSep+name+".app"+m_sFileSep+"Contents"+
					m_sFileSep+"Resources"+m_sFileSep+name+".app"+m_sFileSep+"Contents"+m_sFileSep+"MacOS"+m_sFileSep+name;
		String exec = null;
		boolean winInstall = false;
		
		if (m_bMacOSX) {
			exec = mac;
		} else if (m_bWindows) {
			exec = exFile;
			winInstall = true;
		}
		
		UninstallProto up = new UninstallProto(exec,winInstall);
		Thread t = new Thread(up, "uninstall");
		
		try {
			t.start();
			while(t.isAlive()){
				// Blocks this action for the whole uninstall, and may notice the end up to 5
				// seconds late.
				Thread.sleep(5000);
			}
			if (!t.isAlive()) {
				System.out.println("Parent Thread done!");
				return true;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			return true;
		}
		return true;
	}


	public static void main (String[] args) {
		try {
			(new ProtoUpgradeMove()).install(null);
		} catch (InstallException e) {
			e.printStackTrace();
		}	
	}

}// ProtoUpgradeMove
