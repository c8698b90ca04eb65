package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

/*
	Restore the original RSA client that was replaced
*/
public class RSAACERemoveActionWindows extends CustomCodeAction {

  public void install(InstallerProxy proxy) throws InstallException {
	// Write the system path to the logfile so that it can be used to
	// restore the original aceclnt.dll during uninstall
	String systemDir = proxy.substitute( "$SYSTEM$" );
	DataOutput uninstallLog = proxy.getLogOutput();
	try {
		// Uninstall reads exactly one UTF string back from this log, so what is written here must
		// match that.
		uninstallLog.writeUTF(systemDir);	
	} catch (IOException ex) {
		ex.printStackTrace();
	}
  }

  public void uninstall(UninstallerProxy proxy) throws InstallException {
	DataInput uninstallLog = proxy.getLogInput();
	try {
		// If the log holds no string, readUTF throws and no file is touched.
		String systemDir = uninstallLog.readUTF();
		// Delete CRYPTOCardized ACE DLL
		FileUtils.delete(systemDir+File.separator+"aceclnt.dll");
		// Copy backup of original ACE DLL
		FileUtils.copyFile(systemDir+File.separator+"aceclnt.dll.drarinor.backup",
						   systemDir+File.separator+"aceclnt.dll");
	} catch (IOException ex) {
		ex.printStackTrace();
	}

  }

  public String getInstallStatusMessage() {
	return "";
  }

  public String getUninstallStatusMessage() {
	return "Restoring original RSA Ace/Agent 5.0 Client";
  }

}
