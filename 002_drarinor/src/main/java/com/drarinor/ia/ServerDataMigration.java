/*
 * Migrates data from a 6.x server database during an upgrade. install chooses DbConfig.upgrade in
 * the install directory, or DbConfig.upgrade.ldap when CONFIGURE_LDAP is "1". It registers the
 * process with CCProgram under "dbm" and then starts DatabaseUpgrade61To6x with that file. Any
 * exception is reported through SQL_ERROR and CRITICAL_DB_ERROR instead of being thrown.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.appserver.dbmgt.DatabaseUpgrade61To6x;
import com.drarinor.utilities.CCProgram;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ServerDataMigration extends CustomCodeAction {

    public void install(InstallerProxy ip) throws InstallException {

        String installDir = ip.substitute("$USER_INSTALL_DIR$");
        String ldap = ip.substitute("$CONFIGURE_LDAP$");
        String dbConfig = installDir + System.getProperty("file.separator") + "DbConfig.upgrade";

        if (ldap.equalsIgnoreCase("1")) {
            dbConfig += ".ldap";
        }

        try {

            // Registration comes before the upgrade object is created and started.
            CCProgram.makeCCProgram("CRYPTOAdmin Database Migrator", "dbm", null);
            new DatabaseUpgrade61To6x(dbConfig).start();

        }
        catch (Exception e) {
            ip.setVariable("SQL_ERROR", e.getMessage());
            ip.setVariable("CRITICAL_DB_ERROR", "true");
        }

    }

    public String getInstallStatusMessage() {
        return "Migrating CRYPTO-Server 6 data into CRYPTO-Server 6.2!";
    }

    public void uninstall(UninstallerProxy up) {
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    // Used for testing
    public static void main(String args[]) {

        try {
            ServerDataMigration dbMigrator = new ServerDataMigration();
            dbMigrator.install(null);
        }
        catch (InstallException e) {
            e.printStackTrace();
        }
    }

}
