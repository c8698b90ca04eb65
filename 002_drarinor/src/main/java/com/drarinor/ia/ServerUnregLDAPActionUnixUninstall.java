/*
 * On uninstall, clears the two LDAP settings stored under the SERVER prefix through the config
 * manager and then synchronizes it; install does nothing.
 */
package com.drarinor.ia;

import com.drarinor.config.ConfigManager;
import com.drarinor.config.ConfigManagerFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ServerUnregLDAPActionUnixUninstall extends CustomCodeAction
{
	// --------------------------------------------------------------------------
	//							PRIVATE FIELDS
	// --------------------------------------------------------------------------
	private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId("888", "895", "001");
	/**
	 * Message id passed to the trace log when the uninstall step starts.
	 */
	private static final CCUniqueMsgId MSGID_UNINSTALL = new CCUniqueMsgId("888", "895", "002");
	
	// --------------------------------------------------------------------------
	//								METHODS
	// --------------------------------------------------------------------------
	/**
	 * See super class
	 * @see com.zerog.ia.api.pub.CustomCodeAction#install(InstallerProxy)
	 */
	public void install(InstallerProxy ip) throws InstallException
	{
		
	}


	/**
	 * See super class
	 * @see com.zerog.ia.api.pub.CustomCodeAction#uninstall(UninstallerProxy)
	 */
	public void uninstall(UninstallerProxy proxy) throws InstallException
	{
		try 
		{
			String  program  = "ServerConfigActionUnix";
			// The program context is set up before the trace log and config manager are fetched
			// below.
			CCProgram.makeCCProgram(program, program);
			
			CCProgram.getTraceLog().debug(ServerUnregLDAPActionUnixUninstall.MSGID_UNINSTALL, "Removing SERVER LDAP config");
			ConfigManager cfm = ConfigManagerFactory.getConfigManager();
			// Both keys are given null, and only after that is synchronize called, once.
			cfm.setSystemValue("SERVER.Configure_LDAP", null);
			cfm.setSystemValue("SERVER.Use_Existing_LDAP", null);
			cfm.synchronize();			
		} 
		catch (Exception e)
		{
			// Any failure, from setup through synchronize, is printed and not rethrown, so the
			// uninstaller carries on.
			e.printStackTrace();
		}
	}

	
	public String getInstallStatusMessage()
	{
		return "";
	}

	
	public String getUninstallStatusMessage()
	{
		return "Removing DrariNor configuration information";
	}

}
