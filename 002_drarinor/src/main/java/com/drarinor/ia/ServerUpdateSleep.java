package com.drarinor.ia;

import com.drarinor.utilities.CCProgram;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Waits 90 seconds during the database update step
 */
public class ServerUpdateSleep extends CustomCodeAction
{
	// --------------------------------------------------------------------------
	//								PUBLIC METHODS
	// --------------------------------------------------------------------------
	public void install(InstallerProxy proxy) throws InstallException
	{	
		// Interruption or a failure in makeCCProgram is not rethrown. It is reported through
		// SQL_ERROR and CRITICAL_DB_ERROR, the same variables the migration action uses.
		try
			{
				String  program  = "6x CRYPTOAdmin Database Migrator";
				CCProgram.makeCCProgram(program, "dbm", null);
			    // 90000 ms is 90 seconds, and the install step is blocked for the whole wait.
			    Thread.sleep(90000);
			}
			catch (Exception e)
			{
				// Catch the exception, but set the variables to indicate
				// that something really bad happened
				proxy.setVariable("SQL_ERROR", e.getMessage());
				proxy.setVariable("CRITICAL_DB_ERROR", "true");
			}					
	}

	
	public void uninstall(UninstallerProxy proxy)
	{		
	}

	
	public String getInstallStatusMessage()
	{
		return "Migrating CRYPTO-Server 6.x token data into CRYPTO-Server 6.4!";
	}
	
	
	public String getUninstallStatusMessage()
	{
		return "";
	}
	
	
	// --------------------------------------------------------------------------
	//									TEST HARNESS
	// --------------------------------------------------------------------------
	/**
	 * Runs the action outside the installer, without an installer proxy.
	 */
	public static void main(String args[])
	{
		try
		{
			// The proxy is used only in the catch block, so a null proxy works unless the sleep or
			// setup throws.
			new ServerUpdateSleep().install(null); 
		}
		catch (InstallException e)
		{
			e.printStackTrace();
		}
	}

}
