/*
 * Prepares the database by creating a CCProgram and then a DatabaseMgt. The DatabaseMgt gets the
 * path of DbConfig.mysql in the install directory, the options "delete" and "create", and the
 * number 1. Any exception is not thrown; it is reported through the SQL_ERROR and
 * CRITICAL_DB_ERROR installer variables.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.appserver.dbmgt.DatabaseMgt;
import com.drarinor.utilities.CCProgram;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class SetupJDBCDatabaseAction extends CustomCodeAction
{

    /**
     * Public constructor
     */
    public SetupJDBCDatabaseAction ()
    {
    }

    public void install (InstallerProxy ip) throws InstallException
    /**
     * This method sets up the database structures.
     * @param  ip
     * @exception  InstallException
     */
	{
		String sInstallHome = ip.substitute ("$USER_INSTALL_DIR$");
		// The config path uses the JVM's file separator rather than the installer's $/$ variable.
		String sConf = sInstallHome + System.getProperty ("file.separator") + "DbConfig.mysql";
		String [] sOpts = { "delete", "create" };

		try {
			// The CCProgram is created before the DatabaseMgt, and neither object is kept after
			// install returns.
			CCProgram cc = CCProgram.makeCCProgram ("CRYPTOAdmin Database Manager", "dbm", null);
			DatabaseMgt dbm = new DatabaseMgt (sConf, sOpts, 1);
		} catch (Exception ex) {
			// getMessage can be null, in which case SQL_ERROR receives null.
			ip.setVariable ("SQL_ERROR", ex.getMessage ());
			ip.setVariable ("CRITICAL_DB_ERROR", "true");
		}
	}

    public void uninstall (UninstallerProxy uninstallerproxy) throws InstallException
    /**
     * Does nothing on uninstall.
     * @param  uninstallerproxy
     * @exception  InstallException
     */
	{
	}

	public String getInstallStatusMessage()
	{
		return "Setting up database structures...";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}

	/**
	 * Runs install with a null proxy and prints any InstallException.
	 */
	public static void main (String [] args)
	{
		try {
			SetupJDBCDatabaseAction djda = new SetupJDBCDatabaseAction ();
			djda.install (null);
		} catch (InstallException ex) {
			ex.printStackTrace ();
		}

	}

}
