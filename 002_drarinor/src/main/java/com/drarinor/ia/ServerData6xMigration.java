/*
 * Runs the data migration from an earlier 6.x server database during an upgrade. install chooses a
 * configuration file in the install directory and registers the process with CCProgram under
 * "dbm". It then starts DatabaseUpgrade6xTo6x with that file and the version held in 6XVERS. Any
 * exception becomes SQL_ERROR and CRITICAL_DB_ERROR instead of failing the action.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.appserver.dbmgt.DatabaseUpgrade6xTo6x;
import com.drarinor.utilities.CCProgram;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ServerData6xMigration extends CustomCodeAction {

    public void install(InstallerProxy ip) throws InstallException {

        String installDir = ip.substitute("$USER_INSTALL_DIR$");
        String ldap = ip.substitute("$CONFIGURE_LDAP$");
        String version6x = ip.substitute("$6XVERS$");
        String dbConfig = installDir + System.getProperty("file.separator") + "DbConfig.upgrade";

        // CONFIGURE_LDAP is "1" when ServerConfigSixUpgrade found an LDAP descriptor; the file
        // then becomes DbConfig.upgrade.ldap.
        if (ldap.equalsIgnoreCase("1")) {
            dbConfig += ".ldap";
        }

        try {

            CCProgram.makeCCProgram("6x CRYPTOAdmin Database Migrator", "dbm", null);
            new DatabaseUpgrade6xTo6x(dbConfig, version6x).start();

        }
        catch (Exception e) {
            // The installer carries on; later steps can test CRITICAL_DB_ERROR to learn that
            // migration failed.
            ip.setVariable("SQL_ERROR", e.getMessage());
            ip.setVariable("CRITICAL_DB_ERROR", "true");
        }

    }

    public String getInstallStatusMessage() {
        return "Migrating CRYPTO-Server 6.x data into CRYPTO-Server 6.3!";
    }

    public void uninstall(UninstallerProxy up) {
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    // Used for testing
    public static void main(String args[]) {

        try {
            ServerData6xMigration dbMigrator = new ServerData6xMigration();
            dbMigrator.install(null);
        }
        catch (InstallException e) {
            e.printStackTrace();
        }
    }

}
