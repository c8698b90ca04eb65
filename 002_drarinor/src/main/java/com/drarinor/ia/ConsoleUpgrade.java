/*
 * Removes what an earlier version left behind, using the OLD_CONSOLE_VERSION installer variable,
 * which ConsoleUpgradeActionUnix sets, to build registry key, log and uninstaller names. install
 * picks a branch from os.name. On Windows it deletes two registry values and two uninstall keys
 * through the installer's registry service, then deletes old files. On Mac OS X it deletes the old
 * log, then runs chmod and rm -rf on the module directory and the old uninstaller app. On any
 * other OS install does nothing. uninstall, on Mac or Linux, reads the install directory from
 * configuration and falls back to a fixed path on any exception.
 */
package com.drarinor.ia;

import com.drarinor.config.ConfigManager;
import com.drarinor.config.ConfigManagerFactory;
import com.drarinor.ia.util.FileUtils;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/**
 * Installer action - removes the leftovers of a previous CRYPTO-Console install
 */
public class ConsoleUpgrade extends CustomCodeAction {

	private static final CCUniqueMsgId MSGID_INSTALL   = new CCUniqueMsgId("888","895","005");
	private static final CCUniqueMsgId MSGID_UNINSTALL = new CCUniqueMsgId("888","895","006");
	
	public ConsoleUpgrade() {
		super();
	}
	
	public void install(InstallerProxy ip) throws InstallException {
		// The "unknown" default keeps indexOf off null; a name that matches neither test leaves
		// both flags false, so install does nothing.
		String osname=System.getProperty("os.name","unknown"); //you can get the os name
		boolean isWindows=false;
		boolean isMacOs=false;
		
		//determine the OS type
		if(osname.indexOf("Windows")>=0) {
			isWindows=true;
		} else if(osname.indexOf("Mac OS X")>=0) {
			isMacOs=true;
		}
		
		String installDir = ip.substitute("$USER_INSTALL_DIR$");
		String oldConsoleVersion = ip.substitute("$OLD_CONSOLE_VERSION$");
		String regInstallPath = null;
		// With version "6.2", this key ends in " 6.2" and installerLog ends in
		// "_6.2_InstallLog.log".
		String uninstallRegistryKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\CRYPTO-Console " + oldConsoleVersion;
		String installRegistryKey   = "HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\Console";
		String consoleModuleValueName = "Module";
		String consoleModuleVersionValueName = "ModuleVersion";
		String installerLog         = "CRYPTO-Console_" + oldConsoleVersion + "_InstallLog.log";
		String macInstallerLog      = "CRYPTO-Console_X_" + oldConsoleVersion + "_InstallLog.log";
		String uninstallerApp = installDir + File.separator + "UninstallerData" + File.separator + "Uninstall CRYPTO-Console X " + oldConsoleVersion + ".app";
		String uninstallerEXE = installDir + File.separator + "UninstallerData" + File.separator + "Uninstall CRYPTO-Console " + oldConsoleVersion + ".exe";
		String uninstallerLAX = installDir + File.separator + "UninstallerData" + File.separator + "Uninstall CRYPTO-Console " + oldConsoleVersion + ".lax";
		
		if(isWindows) {
			// getService needs the Class object. It is loaded on the first call and cached in the
			// static field, so later calls skip Class.forName.
			SimpleRegistryManager srm =
				(SimpleRegistryManager)ip.getService(simpleRegistryManagerClass == null
					? (simpleRegistryManagerClass = loadClass("com.zerog.ia.api.pub.SimpleRegistryManager"))
					: simpleRegistryManagerClass);
			//Delete the registry value
			if(srm.deleteRegistryKeyValue(installRegistryKey, consoleModuleValueName)) {
				System.out.println("Removed Registry Entry for Console-Module");
			}
			if(srm.deleteRegistryKeyValue(installRegistryKey, consoleModuleVersionValueName)) {
				System.out.println("Removed Registry Entry for Console-ModuleVersion");
			}
			if(srm.deleteRegistryKey(uninstallRegistryKey)) {
				System.out.println("Removed Registry Entry for Console-Uninstall");
			}
			// The fixed 6.1 uninstall key is removed as well as the one built from the variable,
			// so both are cleared when the variable names another version.
			if(srm.deleteRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\CRYPTO-Console 6.1")) {
				System.out.println("Removed Registry Entry for Console-Uninstall6.1");
			}
			
			//delete the unwanted files
			FileUtils.delete(installDir + File.separator + installerLog);
			FileUtils.delete(installDir + File.separator + ".module");
			FileUtils.delete(uninstallerEXE);
			FileUtils.delete(uninstallerLAX);
		}
	        
		if(isMacOs) {
			FileUtils.delete(installDir + File.separator + macInstallerLog);
			
			//Remove the module directory and the old uninstaller, making them writable first
			String [] commandStr = new String[]{"chmod","-R","777",installDir + File.separator + ".module"};
			// Each step builds a new array; chmod runs before rm on the same path.
			FileUtils.runCommand(commandStr,true,false);
			commandStr = new String[]{"rm","-rf",installDir + File.separator + ".module"};
			FileUtils.runCommand(commandStr,true,false);
			commandStr = new String[]{"chmod","-R","777",uninstallerApp};
			FileUtils.runCommand(commandStr,true,false);
			commandStr = new String[]{"rm","-rf",uninstallerApp};
			FileUtils.runCommand(commandStr,true,false);
		}
	}
	
	public void uninstall(UninstallerProxy up) throws InstallException {
		// Linux is tested only after Windows and Mac OS X fail to match.
		String osname=System.getProperty("os.name","unknown"); //you can get the os name
		boolean isWindows=false;
		boolean isLinux=false;
		boolean isMacOs=false;
		
		//determine the OS type
		if(osname.indexOf("Windows")>=0) {
			isWindows=true;
		} else if(osname.indexOf("Mac OS X")>=0) {
			isMacOs=true;
		} else if(osname.indexOf("Linux")>=0) {
			isLinux=true;
		}
		
		String installDir = "";
		String installRegistryKey   = "HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\Console";
		
		if(isMacOs) {
			try {
				// Sets up the program before the trace log is fetched on the next line.
				CCProgram.makeCCProgram("ConsoleUpgrade", "ConsoleUpgrade");
				CCProgram.getTraceLog().debug(MSGID_UNINSTALL, "Removing Old Files/Regs"); 
				
				ConfigManager cm = ConfigManagerFactory.getConfigManager();
				// An empty default is returned when the key is absent; an exception anywhere in
				// this block, including tracing setup, replaces installDir with the fixed default.
				installDir = cm.getConfigValue("CONSOLE.InstallDir", "");
			} catch (Exception ex) {
				installDir = "/Applications/CRYPTO-Console";
				System.out.println("Error Retrieving Console Install Dir: Using Default.");
				ex.printStackTrace();
			}
		}
		
		if(isLinux) {
			try {
				CCProgram.makeCCProgram("ConsoleUpgrade", "ConsoleUpgrade");
				CCProgram.getTraceLog().debug(MSGID_UNINSTALL, "Removing Old Files/Regs"); 
				
				ConfigManager cm = ConfigManagerFactory.getConfigManager();
				installDir = cm.getConfigValue("CONSOLE.InstallDir", "");
				
			} catch (Exception ex) {
				// Linux counterpart of the Mac fallback path.
				installDir = "/usr/local/drarinor/CRYPTOConsole";
				System.out.println("Error Retrieving Console Install Dir: Using Default.");
				ex.printStackTrace();
			}
			
		}
	}
	
	public String getInstallStatusMessage() {
		return "Migrating Console Data";
	}
	
	public String getUninstallStatusMessage() {
		return "";
	}
	
	//cached SimpleRegistryManager class, loaded on first use
	static java.lang.Class simpleRegistryManagerClass;
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping the
	 * original as its cause.
	 */
	static Class loadClass(java.lang.String string) {
		try {
			return Class.forName(string);
		}
		catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(classNotFoundException);
		}
	}
	
}
