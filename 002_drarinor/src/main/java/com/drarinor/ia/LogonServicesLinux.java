/*
 * Registers and unregisters the ccsclockd init script with chkconfig as an installer custom
 * action. Install adds the registration; uninstall first stops the running service through its
 * script under /etc/init.d/, then removes the registration.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class LogonServicesLinux extends CustomCodeAction
{

	private String m_logonDaemonName = "ccsclockd";
	private String m_servicesLoc = "/etc/init.d/";
	
	public void install(InstallerProxy installerProxy) throws InstallException
	{
		boolean enable = true;
		runChkConfig(enable);
	}
	
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
	{
		// Runs the init script through /bin/sh with the stop argument, so the daemon is stopped
		// before its chkconfig registration is removed.
		String[] cmdArr = {"/bin/sh", 
				m_servicesLoc + m_logonDaemonName,
				"stop"
				};
		FileUtils.runCommand(cmdArr, true, false);		
		
		boolean enable = false;
		runChkConfig(enable);
	}

	public String getInstallStatusMessage() 
	{
		return "Configuring CRYPTO-Logon's Service";
	}

	public String getUninstallStatusMessage() 
	{
		return "Disabling CRYPTO-Logon's Service";
	}

	private void runChkConfig(boolean addConfig)
	{
		// true gives --add and false gives --del.
		String verb = (addConfig) ? "--add" : "--del";
		
		String[] cmdArr = {"/sbin/chkconfig", verb, m_logonDaemonName};
		FileUtils.runCommand(cmdArr, true, false);		
	}
	
    
}
