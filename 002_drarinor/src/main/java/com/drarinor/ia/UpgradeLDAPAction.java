/*
 * Runs the LDAP connection data upgrade in the product database during installation. It reads the
 * LDAP host, port, user, password, base DN, SSL flag, trust file and phrase from installer
 * variables and works out a numeric port. It then registers a program context through CCProgram
 * and has DatabasePostInstall, configured from DbConfig.mysql in the install directory, call
 * upgradeLDAPConnectionData. Failures there are not thrown but recorded in the SQL_ERROR and
 * CRITICAL_DB_ERROR variables.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.appserver.dbmgt.DatabasePostInstall;
import com.drarinor.utilities.CCProgram;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class UpgradeLDAPAction extends CustomCodeAction
{

    public UpgradeLDAPAction()
    {
    }

    public void install(InstallerProxy ip) throws InstallException
    {
        String adminHome = ip.substitute("$USER_INSTALL_DIR$");
        String ldap_host = ip.substitute("$LDAP_HOST$");
        String ldap_port = ip.substitute("$LDAP_PORT$");
        String ldap_user = ip.substitute("$LDAP_USER$");
        String ldap_password = ip.substitute("$LDAP_PASSWORD$");
        String base_dn = ip.substitute("$BASE_DN$");
        String ldap_ssl = ip.substitute("$LDAP_SSL$");
        // The trust file is looked up in the bin folder under the install directory.
        String trustfile = adminHome + File.separator + "bin"
                + File.separator + ip.substitute("$TRUST_NAME$");
        String certpw = ip.substitute("$LDAP_PHRASE$");
        int ldapport = 389;
        boolean useSSL = false;
        // SSL is on only when LDAP_SSL equals "true" ignoring case, and that also moves the
        // default port from 389 to 636.
        if(ldap_ssl.equalsIgnoreCase("true"))
        {
            useSSL = true;
            ldapport = 636;
        }
        try
        {
            // An explicit LDAP_PORT wins over the SSL default. When it is not a number, the catch
            // restores the default; for example LDAP_SSL "TRUE" with LDAP_PORT "" gives 636.
            ldapport = Integer.parseInt(ldap_port);
        }
        catch(NumberFormatException nfe)
        {
            if(useSSL)
                ldapport = 636;
            else
                ldapport = 389;
        }
        String dbConfigPath = adminHome + System.getProperty("file.separator") + "DbConfig.mysql";
        try
        {
            CCProgram.makeCCProgram("CRYPTOAdmin Database Manager", "dbm", null);
            DatabasePostInstall dbutils = new DatabasePostInstall(dbConfigPath);
            dbutils.upgradeLDAPConnectionData();
        }
        catch(Exception e)
        {
            // Any exception, not only SQL errors, ends here. Install still returns normally, with
            // CRITICAL_DB_ERROR set to "true".
            ip.setVariable("SQL_ERROR", e.getMessage());
            ip.setVariable("CRITICAL_DB_ERROR", "true");
        }
    }

    public void uninstall(UninstallerProxy up)
        throws InstallException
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

    public static void main(String args[])
    {
        try
        {
            ConfigLDAPAction cla = new ConfigLDAPAction();
            cla.install(null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
