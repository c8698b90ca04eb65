/*
 * Handles a previous CRYPTO-Web 6.1 for IIS installation through the installer's registry service.
 * When PREV_DIR is set, install copies the old settings from the 6.1 registry key into installer
 * variables, deletes the 6.1 uninstall key and runs CryptoWebSetup.exe -Remove from
 * USER_INSTALL_DIR. Otherwise it only deletes the uninstall key and sets UPGRADE to false. The
 * settings come from the Log, SystemInfo, Primary and Secondary subkeys, and defaults fill any
 * missing value.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/**
 * Action that captures the configuration of a previous CRYPTO-Web for IIS
 * installation into installer variables and removes its uninstall registry key.
 */
public class CWUpgradeIIS extends CustomCodeAction
{
	public void install(InstallerProxy proxy) throws InstallException
	{
		String prevDir = proxy.substitute("$PREV_DIR$");
		String installDir = proxy.substitute("$USER_INSTALL_DIR$");
		String prevVersion = proxy.substitute("$PREV_VERSION$");
		// Both keys are fixed to version 6.1; captureRegEntries appends subkey names such as
		// \Primary to s_key_name.
		String s_key_name = "HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\CRYPTOWeb\\" + "6.1";
		String s_uninstall_key_name = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\CRYPTO-Web 6.1";
		String s_upgrade_key_name = null;
		
		// The registry service comes from the proxy and is shared by the capture and delete
		// helpers.
		SimpleRegistryManager regManager = (SimpleRegistryManager) proxy.getService(SimpleRegistryManager.class); 
		
		//If prev_dir is set then we have an upgrade case
		if (prevDir != null && !prevDir.equalsIgnoreCase(""))
		{
			//Capture old CRYPTOWeb registry entries into installer variables
			captureRegEntries(s_key_name,regManager,proxy);
			//Now remove the old Uninstall registry information
			removeUninstallReg(s_uninstall_key_name,regManager);
			
			//Run the old 'CryptoWebSetup.exe -Remove' from the install directory
			runSetupRemove(installDir);
		}
		else
		{
			//No previous version so set the upgrade flag to false, but clean up Uninstall entry for the current
			String crypto_dir = installDir;
			// The uninstall key is deleted in both branches, but only this branch sets UPGRADE; a
			// failed delete is only logged.
			removeUninstallReg(s_uninstall_key_name,regManager);
			proxy.setVariable("UPGRADE","false");
		}
	}

	/**
	 * Reads nine settings from each of the Primary and Secondary subkeys, plus two log levels and
	 * the protocol address, then writes all of them to installer variables. Index i of key_vals
	 * matches index i of s_primary and s_secondary.
	 */
	private static void captureRegEntries(String reg_key_val,SimpleRegistryManager s_regmgr,InstallerProxy proxy)
	{
		String installDir, s_ptcl_ip;
		String prev_dir = proxy.substitute("$PREV_DIR$");

		String str_primary = "\\Primary";
		String str_secondary = "\\Secondary";
		String key_vals[] = {"CRYPTOBeansPassword","CRYPTOBeansServerSecure","CRYPTOBeansServerWsEndPoint","CRYPTOBeansUser","CRYPTOBeansServer","CRYPTOProtocolServer","CRYPTOProtocolHTTPPort","CRYPTOProtocolSSLServer","CRYPTOProtocolHTTPSPort"};
		String s_primary[] = new String[9];
		String s_secondary[] = new String[9];
		String s_server_host;
		String s_sysinfo = "\\SystemInfo";
		String s_log = "\\Log";
		
		// Log levels are stored as registry integers; if a value is absent, the event log falls
		// back to 1 and the message log to 4.
		Integer elvl = (Integer) s_regmgr.getRegistryKeyValue(reg_key_val + s_log,"EventLogLevel");
		if (elvl == null) //Default event log level
		{
			elvl = new Integer(1);
		}
		Integer mlvl = (Integer) s_regmgr.getRegistryKeyValue(reg_key_val + s_log,"MsgLogLevel");
		if (mlvl == null)
		{
			mlvl = new Integer(4);
		}
		installDir = proxy.substitute("$USER_INSTALL_DIR$");
		// An absent ProtocolConfig becomes an empty string, so PTCLSERVER_IP is always set.
		s_ptcl_ip = (String) s_regmgr.getRegistryKeyValue(reg_key_val + s_sysinfo,"ProtocolConfig");
		if (s_ptcl_ip == null)
		{
			s_ptcl_ip = "";
		}
		
		//Read in primary values of old CRYPTOWeb entries
		Object primarySecure = s_regmgr.getRegistryKeyValue(reg_key_val + str_primary,key_vals[1]);
		// Index 1, CRYPTOBeansServerSecure, is read as an integer and turned into text, so 1
		// becomes "1". Every other value is cast to String, so a value of another registry type
		// throws ClassCastException.
		s_primary[1] = primarySecure == null ? null : ((Integer)primarySecure).toString();
		s_primary[0] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_primary,key_vals[0]);
		s_primary[2] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_primary,key_vals[2]);
		s_primary[3] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_primary,key_vals[3]);
		s_primary[4] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_primary,key_vals[4]);
		s_primary[5] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_primary,key_vals[5]);
		s_primary[7] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_primary,key_vals[7]);
		s_primary[6] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_primary,key_vals[6]);
		s_primary[8] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_primary,key_vals[8]);
		// Missing values get defaults by index: 0 the literal password, 1 "0", 2 the web service
		// path, 3 the user name, 6 port 8081 and 8 port 9080; the server URLs at 4, 5 and 7 become
		// empty. After this loop no entry is null, which the host parsing below relies on.
		for (int i = 0; i < s_primary.length; i++)
		{
			if (s_primary[i] == null) //We found an old unspecified key.. so set a default
			{
				if (i == 0)
					s_primary[i] = "password";
				else if (i == 1)
					s_primary[i] = "0";
				else if (i == 2)
					s_primary[i] = "/jboss-net/services/CRYPTOWebService";
				else if (i == 3)
					s_primary[i] = "cryptoweb_user";
				else if (i == 6)
					s_primary[i] = "8081";
				else if (i == 8)
					s_primary[i] = "9080";
				else
					s_primary[i] = "";
			}
		}
			
		//Now read in secondary values of CRYPTOWeb
		Object secondarySecure = s_regmgr.getRegistryKeyValue(reg_key_val + str_secondary,key_vals[1]);
		s_secondary[1] = secondarySecure == null ? null : ((Integer)secondarySecure).toString();
		s_secondary[0] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_secondary,key_vals[0]);
		s_secondary[2] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_secondary,key_vals[2]);
		s_secondary[3] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_secondary,key_vals[3]);
		s_secondary[4] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_secondary,key_vals[4]);
		s_secondary[5] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_secondary,key_vals[5]);
		s_secondary[7] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_secondary,key_vals[7]);
		s_secondary[6] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_secondary,key_vals[6]);
		s_secondary[8] = (String)s_regmgr.getRegistryKeyValue(reg_key_val + str_secondary,key_vals[8]);
		// The Secondary values get the same defaults by index as the primary set.
		for (int i = 0; i < s_secondary.length; i++)
		{
			if (s_secondary[i] == null) //We found an old unspecified key.. so set a default
			{
				if (i == 0)
					s_secondary[i] = "password";
				else if (i == 1)
					s_secondary[i] = "0";
				else if (i == 2)
					s_secondary[i] = "/jboss-net/services/CRYPTOWebService";
				else if (i == 3)
					s_secondary[i] = "cryptoweb_user";
				else if (i == 6)
					s_secondary[i] = "8081";
				else if (i == 8)
					s_secondary[i] = "9080";
				else
					s_secondary[i] = "";
			}
		}
		
		//Strip the last ":" and the port after it from the primary server URL to get $SERVER_HOST$
		String tmpHost = s_primary[4];
		// For example "myhost:8080" becomes "myhost". A value without ":", including the ""
		// default, is the host alone.
		int colon = tmpHost.lastIndexOf(':');
		s_server_host = colon > -1 ? tmpHost.substring(0, colon) : tmpHost;
		//Set installer variables here
		proxy.setVariable("SERVER_HOST",s_server_host);
		proxy.setVariable("EVENT_LOG",elvl.toString());
		proxy.setVariable("MESS_LOG",mlvl.toString());
		// USER_INSTALL_DIR is written back with the value just read from it.
		proxy.setVariable("USER_INSTALL_DIR",installDir);
		proxy.setVariable("PTCLSERVER_IP",s_ptcl_ip);
		// P_ variables take the primary values and S_ variables the secondary ones; indices 6 and
		// 8 are the HTTP and HTTPS ports, and index 7 is the SSL server.
		proxy.setVariable("P_CS_PWD",s_primary[0]);
		proxy.setVariable("P_CS_SEC",s_primary[1]);
		proxy.setVariable("P_CS_WS",s_primary[2]);
		proxy.setVariable("P_CS_USER",s_primary[3]);
		proxy.setVariable("P_CS_URL",s_primary[4]);
		proxy.setVariable("P_PTCL_URL",s_primary[5]);
		proxy.setVariable("P_PTCL_SSL_URL",s_primary[7]);
		proxy.setVariable("P_PTCL_HTTP",s_primary[6]);
		proxy.setVariable("P_PTCL_HTTPS",s_primary[8]);
		proxy.setVariable("S_CS_PWD",s_secondary[0]);
		proxy.setVariable("S_CS_SEC",s_secondary[1]);
		proxy.setVariable("S_CS_WS",s_secondary[2]);
		proxy.setVariable("S_CS_USER",s_secondary[3]);
		proxy.setVariable("S_CS_URL",s_secondary[4]);
		proxy.setVariable("S_PTCL_URL",s_secondary[5]);
		proxy.setVariable("S_PTCL_SSL_URL",s_secondary[7]);
		proxy.setVariable("S_PTCL_HTTP",s_secondary[6]);
		proxy.setVariable("S_PTCL_HTTPS",s_secondary[8]);
	}
	
	/**
	 * The boolean from deleteRegistryKey only chooses which console message is printed; the caller
	 * gets no result.
	 */
	private void removeUninstallReg(String key, SimpleRegistryManager s_reg)
	{
		boolean b = s_reg.deleteRegistryKey(key);
		if (b)
		{
			System.out.println("Removed CRYPTOWeb 6.1 IIS Uninstall Key");
		}
		else
		{
			System.out.println("Could not remove CRYPTOWeb 6.1 IIS Uninstall Key");
		}
	}
	
	private void runSetupRemove(String crypto_dir)
	{
		// The setup program must sit directly inside crypto_dir.
		String program = crypto_dir + File.separatorChar + "CryptoWebSetup.exe";
		String args[] = { program, "-Remove"};
		Process p = null;
		
		try
		{
			Runtime r = Runtime.getRuntime();
			p = r.exec(args);
			// waitFor blocks the install until the setup program exits. Its exit code is ignored,
			// and any failure to start or wait is only printed.
			p.waitFor();
		}
		catch(Exception e)
		{
			System.out.println("Could not run Setup -Remove");
		}
		
	}

	public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException
	{
	}

	public String getInstallStatusMessage()
	{
		return "Capturing CRYPTO-Web for IIS Configuration.";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}
	
	public static void main(String args[])
	{
	}
}
