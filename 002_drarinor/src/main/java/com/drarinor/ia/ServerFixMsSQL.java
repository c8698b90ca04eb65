/*
 * Upgrades the CCProtectedUri table in the CRYPTOAdmin6 database when the installer's driver is MS
 * SQL. For any other driver it only loads the driver class and returns. Failures are printed to
 * standard output and set no installer variable, so installation continues.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Widens the protectedUri column of the CCProtectedUri table on MS SQL to 2048 characters.
 */
public class ServerFixMsSQL extends CustomCodeAction {

    public void install(InstallerProxy ip) throws InstallException {

        String jdbcDriver = ip.substitute("$INSTALL_DRIVER$");
        String jdbcHost = ip.substitute("$JDBC_HOST$");
        String jdbcPort = ip.substitute("$JDBC_PORT$");
        String jdbcUser = ip.substitute("$JDBC_USER$");
        String jdbcPassword = ip.substitute("$JDBC_PASSWORD$");
        // Only an exact match with the MS SQL driver class name selects the MS SQL URL and the
        // upgrade below.
        boolean mssql = jdbcDriver.equals(ServerParmsPanel.MSSQL_DRIVER);
        String jdbcURL = mssql ? "jdbc:inetdae:" + jdbcHost + ":" + jdbcPort : "jdbc:mysql://" + jdbcHost + ":"
                + jdbcPort + "/";
        // The values are copied to tempUri and back, so the re-added column keeps every stored
        // protectedUri value.
        String sql = "ALTER TABLE CCProtectedUri DROP COLUMN protectedUri";
        String sql1 = "ALTER TABLE CCProtectedUri ADD protectedUri varchar(2048)";
        try {

            Class.forName(jdbcDriver);

        }
        catch (ClassNotFoundException cnf) {
            // A missing driver class only prints a message; the action still completes normally.
            System.out.println("Driver class for database not found cannot upgrade MS SQL Database.");
            return;
        }
        try {

            if (mssql) {
                Connection con = DriverManager.getConnection(jdbcURL, jdbcUser, jdbcPassword);
                try {
                    Statement st = con.createStatement();
                    Statement createTable = con.createStatement();

                    // Each statement depends on the one before: the copy must precede the drop,
                    // and the copy back needs the re-added column.
                    createTable.execute("use CRYPTOAdmin6");
                    createTable.execute("ALTER TABLE CCProtectedUri ADD tempUri varchar(2048)");
                    createTable.execute("UPDATE CCProtectedUri SET tempUri = protectedUri");
                    createTable.execute(sql);
                    createTable.execute(sql1);
                    createTable.execute("UPDATE CCProtectedUri SET protectedUri = tempUri");
                    createTable.execute("ALTER TABLE CCProtectedUri DROP COLUMN tempUri");
                    createTable.close();
                }
                finally {
                    // The connection is closed even when a statement fails midway; the remaining
                    // steps are then skipped.
                    con.close();
                }
            }
        }
        catch (SQLException sqle) {
            System.out
                    .println("SQL Error in trying to alter CCProtectedUri Table. See exception stack below:");
            sqle.printStackTrace();
        }

    }

    public String getInstallStatusMessage() {
        return "Configuring MS SQL Server";
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getUninstallStatusMessage() {
        return "";
    }

}
