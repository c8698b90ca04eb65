package com.drarinor.ia;

import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x.UpdateTokenTable6x;
import com.drarinor.utilities.CCProgram;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Call our Token data migrator here
 */
public class ServerToken6xMigration extends CustomCodeAction
{
	// --------------------------------------------------------------------------
	//								PUBLIC METHODS
	// --------------------------------------------------------------------------
	public void install(InstallerProxy proxy) throws InstallException
	{	
		// Any failure is caught and never rethrown, so the installer goes on. Later steps must
		// check CRITICAL_DB_ERROR to detect a failed migration.
		try
			{
				String  program  = "6x CRYPTOAdmin Database Migrator";
				// makeCCProgram runs before UpdateTokenTable6x, and that order is kept.
				CCProgram.makeCCProgram(program, "dbm", null);
			    new UpdateTokenTable6x().updateTokenTable6x();
			}
			catch (Exception e)
			{
				// Catch the exception, but set the variables to indicate
				// that something really bad happended while we were trying
				// to migrate token data from a 6.x database to a 6.4 database
				proxy.setVariable("SQL_ERROR", e.getMessage());
				proxy.setVariable("CRITICAL_DB_ERROR", "true");
			}					
	}

	
	public void uninstall(UninstallerProxy proxy)
	{		
	}

	
	public String getInstallStatusMessage()
	{
		return "Migrating CRYPTO-Server 6.x token data into CRYPTO-Server 6.4";
	}
	
	
	public String getUninstallStatusMessage()
	{
		return "";
	}
	
	
	// --------------------------------------------------------------------------
	//									TEST HARNESS
	// --------------------------------------------------------------------------
	/**
	 * Runs the migration outside the installer, without an installer proxy.
	 */
	public static void main(String args[])
	{
		try
		{
			// The proxy is used only in the catch block, so a null proxy works here as long as the
			// migration completes without an exception.
			new ServerToken6xMigration().install(null); 
		}
		catch (InstallException e)
		{
			e.printStackTrace();
		}
	}

}
