package com.drarinor.ia;

import com.drarinor.cryptoadmin.eus.export2m2m.EUS6Export;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Loads the native m2m library from the bundled JRE. It then exports tokens from the old EUS dir,
 * logging to TokenImport.log in the new install dir.
 */
public class M2MImportToken extends CustomCodeAction
{

	public void install(InstallerProxy installerProxy) throws InstallException
	{

		String eusDirPath;
		String oldEusDirPath;
		eusDirPath = installerProxy.substitute("$USER_INSTALL_DIR$");
		oldEusDirPath = installerProxy.substitute("$OLD_EUS_DIR$");

		boolean debug = false;
		boolean isWindows = false;
		boolean isLinux = false;

		// Find the OS we're running on
		String os = System.getProperty("os.name", "unknown");

		// The OS is matched by substring of os.name. Any OS other than Windows or Linux loads no
		// library.
		if (os.indexOf("Windows") >= 0)
			isWindows = true;
		else if (os.indexOf("Linux") >= 0)
			isLinux = true;

		// The library is loaded before EUS6Export.go runs. A failed load throws outside the try
		// below, so it is not swallowed.
		if (isWindows)
			System.load(eusDirPath+System.getProperty("file.separator")+"jre"+System.getProperty("file.separator")+"bin"+System.getProperty("file.separator")+"jm2m.dll");
		// The Linux path is fixed to jre/lib/i386.
		if (isLinux)
			System.load(eusDirPath+System.getProperty("file.separator")+"jre"+System.getProperty("file.separator")+"lib"+System.getProperty("file.separator")+"i386"+System.getProperty("file.separator")+"libjm2m.so");

		// The export writes its own errors to the log, which is closed so that they reach the file.
		// An IOException from opening or closing the log is reported as an InstallException; other
		// exceptions propagate.
		try
		{
			BufferedWriter log = new BufferedWriter(new FileWriter(new File(eusDirPath+System.getProperty("file.separator")+"TokenImport.log")));
			try
			{
				EUS6Export.go(oldEusDirPath, log);
			}
			finally
			{
				log.close();
			}
		}
		catch (IOException e)
		{
			throw new InstallException("Token import failed: " + e.getMessage());
		}

	}

	public void uninstall(UninstallerProxy uninstallerProxy)
	{

 	}

	public String getInstallStatusMessage()
	{
		return "Importing Token...";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}

}
