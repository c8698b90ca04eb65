/*
 * During install, reads LDAP connection settings from installer variables and passes them to
 * DatabasePostInstall, which is built on the database config file in the install directory. The
 * trust file path is <install dir>/bin/<TRUST_NAME>. Any exception is recorded in SQL_ERROR with
 * CRITICAL_DB_ERROR set to "true", and install returns without throwing.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.appserver.dbmgt.DatabasePostInstall;
import com.drarinor.utilities.CCProgram;

import java.io.File;

public class ConfigLDAPAction extends
	com.zerog.ia.api.pub.CustomCodeAction {

    public void install(com.zerog.ia.api.pub.InstallerProxy ip)
	    throws com.zerog.ia.api.pub.InstallException {

	String installDir = ip.substitute("$USER_INSTALL_DIR$");
	String host = ip.substitute("$LDAP_HOST$");
	String strPort = ip.substitute("$LDAP_PORT$");
	String userName = ip.substitute("$LDAP_USER$");
	String pwd = ip.substitute("$LDAP_PASSWORD$");
	String baseDN = ip.substitute("$BASE_DN$");
	String strSSL = ip.substitute("$LDAP_SSL$");
	String trustPath = installDir + File.separator + "bin" + File.separator;
	String trustFileName = ip.substitute("$TRUST_NAME$");
	trustPath += trustFileName;
	String sPhrase = ip.substitute("$LDAP_PHRASE$");

	boolean ssl = false;
	// A numeric LDAP_PORT always wins. Otherwise the port follows LDAP_SSL: 636 when it equals
	// "true" in any letter case, else 389. For example, LDAP_SSL "TRUE" with LDAP_PORT "abc" gives
	// ssl true and port 636.
	int port = 389;

	if (strSSL.equalsIgnoreCase("true")) {
	    ssl = true;
	    port = 636;
	} else {
	    ssl = false;
	    port = 389;
	}
	try {
	    port = Integer.parseInt(strPort);
	} catch (NumberFormatException nfe) {
	    if (ssl) {
		port = 636;
	    } else {
		port = 389;
	    }
	}

	String dbFile = installDir + System.getProperty("file.separator") +
		"DbConfig.mysql";

	try {

	    // Created inside the try, so a failure here is recorded in SQL_ERROR just like a failure
	    // of the configuration call below.
	    CCProgram dbm = CCProgram.makeCCProgram(
		    "CRYPTOAdmin Database Manager", "dbm", null);

	    DatabasePostInstall dpi = new DatabasePostInstall(dbFile);
	    dpi.configLDAPConnectionData(host, port, userName, pwd, baseDN,
		                         ssl, trustPath, sPhrase);
	} catch (Exception e) {
	    ip.setVariable("SQL_ERROR", e.getMessage());
	    ip.setVariable("CRITICAL_DB_ERROR", "true");

	    return;
	}

    }

    public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up)
	    throws com.zerog.ia.api.pub.InstallException {
    }

    public java.lang.String getInstallStatusMessage() {
	return "Setting up database structures...";
    }

    public java.lang.String getUninstallStatusMessage() {
	return "";
    }

	/**
	 * For stand-alone testing only.
	 * @param args
	 */
	public static void main(String[] args)
	{
		try
		{
			ConfigLDAPAction ca = new ConfigLDAPAction();
			ca.install(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
