/*
 * Installer action for upgrading over an earlier install, choosing its work by the os.name
 * property. On Windows, install deletes the old module registry values, the uninstall keys for the
 * old version and for 6.1, the old install log and the .module folder. On Mac OS X it deletes the
 * old log and force-removes .module. At uninstall it finds the install directory, from the
 * registry on Windows or from the program configuration with a fixed default on Mac OS X and
 * Linux, and removes its conf and log folders.
 */
package com.drarinor.ia;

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

public class EusUpgrade extends CustomCodeAction
{
	// Message ID control 
	private static final CCUniqueMsgId MSGID_INSTALL =
		new CCUniqueMsgId("888","895","005");
	/**
	 * Tags the debug trace written by uninstall on Mac OS X and Linux.
	 */
	private static final CCUniqueMsgId MSGID_UNINSTALL =
		new CCUniqueMsgId("888","895","006");


  public void install(InstallerProxy installerProxy) throws InstallException
  {
	  boolean isWindows = false;
	  boolean isLinux = false;
	  boolean isSolaris = false;
	  boolean isMacOSX = false;
	  // With no os.name property the value is "unknown", which matches no branch, so nothing is
	  // removed.
	  String os = System.getProperty("os.name", "unknown");
	  String installDir = installerProxy.substitute("$USER_INSTALL_DIR$");
	  // Used in the old uninstall key and both old log names; for example 6.0 gives a log name
	  // ending _6.0_InstallLog.log.
	  String oldVer = installerProxy.substitute("$OLD_VERSION$");
	  SimpleRegistryManager oSrm = null;
	  String uninstallWinKeyOldVer = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\CRYPTOCard EUS " + oldVer;
	  // When the old version is itself 6.1 both key strings are equal, so the second delete
	  // targets a key already removed.
	  String uninstallWinKeyNewVer = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\CRYPTOCard EUS 6.1";
	  String windowsRootKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\Eus";
	  String moduleValue = "Module";
	  String moduleVerValue = "ModuleVersion";
	  String oldLogName = "DrariNor_EUS_" + oldVer + "_InstallLog.log";
	  String oldLogXName = "DrariNor_EUS_X_" + oldVer + "_InstallLog.log";
	  String oldModule;

	  // Substring tests with Windows checked first; the else-if keeps the two flags exclusive.
	  if (os.indexOf("Windows") >= 0)
	  {
		  isWindows = true;
	  }
	  else if (os.indexOf("Mac OS X") >=0)
	  {
		  isMacOSX = true;
	  }

	  if (isWindows)
	  {
		  // Registry access is obtained from the installer's service lookup and is requested only
		  // on Windows.
		  oSrm = (SimpleRegistryManager)
            installerProxy.getService(SimpleRegistryManager.class);
		  // Remove Reg keys
		  if (oSrm.deleteRegistryKeyValue(windowsRootKey, moduleValue))
		  {
			  System.out.println("Removed Registry Entry for EUS-Module");
		  }

		  if (oSrm.deleteRegistryKeyValue(windowsRootKey, moduleVerValue))
		  {
			  System.out.println("Removed Registry Entry for EUS-ModuleVersion");
		  }

		  if (oSrm.deleteRegistryKey(uninstallWinKeyOldVer))
		  {
			  System.out.println("Removed Registry Entry for EUS-Uninstall");
		  }
		  if (oSrm.deleteRegistryKey(uninstallWinKeyNewVer))
		  {
			  System.out.println("Removed Registry Entry for EUS-Uninstall 6.1");
		  }
		  
		  // Becomes a full path, e.g. install dir C:\App and old version 6.0 give
		  // C:\App\DrariNor_EUS_6.0_InstallLog.log.
		  oldLogName =
			  installDir + File.separator + oldLogName;
		  // Remove the old log
		  FileUtils.delete(oldLogName);
		  oldModule =
			  installDir + File.separator + ".module";
		  // Remove the .module
		  FileUtils.delete(oldModule);

	  }
	  if (isMacOSX)
	  {
		  oldLogXName =
			  installDir + File.separator + oldLogXName;
		  // Remove the old log
		  FileUtils.delete(oldLogXName);
		  // Permissions are opened recursively first so rm -rf is not blocked by read-only folders
		  // inside .module.
		  String cmds[] = {"chmod", "-R", "777", installDir + File.separator + ".module"};
		  FileUtils.runCommand(cmds, true, false);
		  String rmv[] = {"rm", "-rf", installDir + File.separator + ".module"};
		  FileUtils.runCommand(rmv, true, false);
	  }
  }

  public void uninstall(UninstallerProxy uninstallerProxy)
    throws InstallException
  {
		  boolean isWindows = false;
		  boolean isLinux = false;
		  boolean isSolaris = false;
		  boolean isHpux = false;
		  boolean isAix = false;
	      boolean isMacOSX = false;
	      String os = System.getProperty("os.name", "unknown");
	      SimpleRegistryManager uSrm = null;

	      String windowsRootKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\Eus";

	      // Same exclusive os.name tests as install with Linux added; any other system falls
	      // through with no action.
	      if (os.indexOf("Windows") >= 0)
	      {
	    	  isWindows = true;
	      }
	      else if (os.indexOf("Mac OS X") >= 0)
	      {
	    	  isMacOSX = true;
	      }
	      else if (os.indexOf("Linux") >= 0)
	      {
	    	  isLinux = true;
	      }

	      if (isWindows)
	      {
	    	  uSrm = (SimpleRegistryManager)
	            uninstallerProxy.getService(SimpleRegistryManager.class);
	    	  
	    	  // The directory comes from the InstallDir registry value, not from installer
	    	  // variables; the cast expects a string value.
	    	  String instdir = (String) uSrm.getRegistryKeyValue(windowsRootKey, "InstallDir");
	    	  String confDir = instdir + File.separator + "conf";
	    	  FileUtils.delete(confDir);
	    	  String logDir = instdir + File.separator + "log";
	    	  FileUtils.delete(logDir);
	    	  
	      }
	      if (isMacOSX)
	      {
	    	  
	    	  String instDir = "";
	    	  // makeCCProgram runs before the trace log and configuration are used; any exception
	    	  // from these falls back to the same default path, so conf and log are still removed.
	    	  try
	    	  {
	    		  CCProgram.makeCCProgram("EusUpgrade", "EusUpgrade");
	    		  CCProgram.getTraceLog().debug(MSGID_UNINSTALL,
				  "Removing Old Files/Regs");
	    		  instDir = ConfigManagerFactory.getConfigManager().
	    		  		getConfigValue("EUS.InstallDir", "/Applications/DrariNor");
	    	  }
	    	  catch (Exception ex)
	    	  {
	    		  instDir = "/Applications/DrariNor";
	    		  System.out.println("Error Retrieving EUS Install Dir: Using Default.");
  		  		  ex.printStackTrace();
	    	  }
	    	  // For each of conf and log the chmod runs before the rm, so the recursive removal
	    	  // can reach entries that were not writable.
	    	  String cmds[] = {"chmod", "-R", "777", instDir + File.separator + "conf"};
	    	  FileUtils.runCommand(cmds, true, false);
 	    	  String cmds2[] = {"rm", "-rf", instDir + File.separator + "conf"};
	    	  FileUtils.runCommand(cmds2, true, false);
 	    	  String cmds3[] = {"chmod", "-R", "777", instDir + File.separator + "log"};
	    	  FileUtils.runCommand(cmds3, true, false);
 	    	  String cmds4[] = {"rm", "-rf", instDir + File.separator + "log"};
	    	  FileUtils.runCommand(cmds4, true, false);
	      }
	      // Mirrors the Mac OS X branch; only the default directory differs.
	      if (isLinux)
	      {
	    	  String instDir = "";
	    	  try
	    	  {
	    		  CCProgram.makeCCProgram("EusUpgrade", "EusUpgrade");
	    		  CCProgram.getTraceLog().debug(MSGID_UNINSTALL,
				  "Removing Old Files/Regs");
	    		  instDir = ConfigManagerFactory.getConfigManager().
	    		  		getConfigValue("EUS.InstallDir", "/usr/local/drarinor/cceus");
	    	  }
	    	  catch (Exception ex)
	    	  {
	    		  instDir = "/usr/local/drarinor/cceus";
	    		  System.out.println("Error Retrieving EUS Install Dir: Using Default.");
  		  		  ex.printStackTrace();
	    	  }
	    	  String cmds[] = {"chmod", "-R", "777", instDir + File.separator + "conf"};
	    	  FileUtils.runCommand(cmds, true, false);
 	    	  String cmds2[] = {"rm", "-rf", instDir + File.separator + "conf"};
	    	  FileUtils.runCommand(cmds2, true, false);
 	    	  String cmds3[] = {"chmod", "-R", "777", instDir + File.separator + "log"};
	    	  FileUtils.runCommand(cmds3, true, false);
 	    	  String cmds4[] = {"rm", "-rf", instDir + File.separator + "log"};
	    	  FileUtils.runCommand(cmds4, true, false);
	      }
  }
  public String getInstallStatusMessage()
  {
	    return "Migrating EUS Data";
  }
  public String getUninstallStatusMessage()
  {
    return "";
  }
}
