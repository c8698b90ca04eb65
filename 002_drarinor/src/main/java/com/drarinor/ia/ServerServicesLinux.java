/*
 * Registers the server's init scripts with chkconfig on install. On uninstall, it stops each
 * service through its script under /etc/init.d and then unregisters them. Both paths share
 * runChkConfig, which always covers the ccjbossd, ccptcld and cclogd daemons. It covers ccmysqld
 * on install only when INSTALL_MYSQL is 1, and on uninstall always.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
* Registers and unregisters the server's services on Linux.
*/
public class ServerServicesLinux extends CustomCodeAction
{

	// --------------------------------------------------------------------------
	// ---------------------------- PRIVATE FIELDS ------------------------------
	// -------------------------------------------------------------------------- 
	private String m_jbossDaemonName = "ccjbossd";
	private String m_ptclDaemonName = "ccptcld";
	private String m_logDaemonName = "cclogd";
	private String m_mysqlDaemonName = "ccmysqld";
	/**
	 * This prefix is joined straight to a daemon name, so the trailing slash matters: with
	 * ccjbossd it gives /etc/init.d/ccjbossd.
	 */
	private String m_servicesLoc = "/etc/init.d/";

	// --------------------------------------------------------------------------
	//								PUBLIC METHODS
	// --------------------------------------------------------------------------
	public void install(InstallerProxy ip) throws InstallException
	{
		String installLocalMySQL = ip.substitute("$INSTALL_MYSQL$");
		this.runChkConfig(true, installLocalMySQL);
	}

	public void uninstall(UninstallerProxy ip) throws InstallException
	{
		// Each service is stopped by running its script with /bin/sh and the argument stop, in the
		// order ccjbossd, ccptcld, cclogd, ccmysqld, before any is unregistered.
		String[] args;
		
		args = new String[3];
		args[0] = "/bin/sh";
		args[1] = this.m_servicesLoc + this.m_jbossDaemonName;
		args[2] = "stop";
		FileUtils.runCommand(args, true, false);
		
		args = new String[3];
		args[0] = "/bin/sh";
		args[1] = this.m_servicesLoc + this.m_ptclDaemonName;
		args[2] = "stop";
		FileUtils.runCommand(args, true, false);
		
		args = new String[3];
		args[0] = "/bin/sh";
		args[1] = this.m_servicesLoc + this.m_logDaemonName;
		args[2] = "stop";
		FileUtils.runCommand(args, true, false);
		
		args = new String[3];
		args[0] = "/bin/sh";
		args[1] = this.m_servicesLoc + this.m_mysqlDaemonName;
		args[2] = "stop";
		FileUtils.runCommand(args, true, false);
		
		// The placeholder argument is not 1, yet ccmysqld is still removed because the uninstall
		// branch in runChkConfig does not depend on it.
		this.runChkConfig(false, "nothing");
	}

	public String getInstallStatusMessage()
	{
		return "Configuring the CRYPTO-Server's Services";
	}

	public String getUninstallStatusMessage()
	{
		return "Disabling the CRYPTO-Server's Services";
	}
	
	private void runChkConfig(boolean isInstall, String installLocalMySQL) {
		String addOrDel = "";
		boolean mysql = false;
		
		if (isInstall)
		{
			addOrDel = "--add";
		}
		else
		{
			addOrDel = "--del";
		}
		
		// Case is ignored, so only the string 1 counts as true; any other value, including empty,
		// leaves ccmysqld unregistered on install.
		mysql = installLocalMySQL.equalsIgnoreCase("1");
		
		FileUtils.runCommand(new String[] {"/sbin/chkconfig",addOrDel,this.m_jbossDaemonName}, true, false);
		FileUtils.runCommand(new String[]{"/sbin/chkconfig",addOrDel,this.m_ptclDaemonName}, true, false);
		FileUtils.runCommand(new String[]{"/sbin/chkconfig",addOrDel,this.m_logDaemonName}, true, false);
		
		if (mysql) {
			FileUtils.runCommand(new String[] {"/sbin/chkconfig",addOrDel,this.m_mysqlDaemonName}, true, false);
		} else if (!isInstall) {
			FileUtils.runCommand(new String[] {"/sbin/chkconfig",addOrDel,this.m_mysqlDaemonName}, true, false);
		}
	}

}
