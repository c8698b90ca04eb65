/*
 * Creates the server's database and its CCTransiant table during installation. install reads the
 * connection settings from installer variables and builds a URL for the selected database with
 * get_jdbcURL. It then loads the driver class and connects, and the database-specific steps run.
 * The outcome is reported in VALID_DATABASE, with the error text in SQL_ERROR on failure.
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
 * Create a database during installation for the CRYPTO-Server
 */
public class ServerCreateDBAction extends CustomCodeAction {

    /** The TransiantData bean's table; DatabaseMgt's create makes it with this statement too. */
    public static final String CCTRANSIANT_TABLE = "CREATE TABLE CCTransiant ( " + "uniqueId varchar(254), " + "serialId varchar(10), "
                + "hash varchar(250), " + "transactionid int, " + "PRIMARY KEY (uniqueId) )";

    public void install(InstallerProxy ip) throws InstallException {

        String driver = ip.substitute("$JDBC_JDBC$");
        String jdbcDriver = ip.substitute("$INSTALL_DRIVER$");
        String jdbcHost = ip.substitute("$JDBC_HOST$");
        String jdbcPort = ip.substitute("$JDBC_PORT$");
        String jdbcUser = ip.substitute("$JDBC_USER$");
        String jdbcPassword = ip.substitute("$JDBC_PASSWORD$");
        // JDBC_JDBC chooses the URL form, while INSTALL_DRIVER names the class loaded below.
        String jdbcURL = get_jdbcURL(driver, jdbcHost, jdbcPort);
        String sql = CCTRANSIANT_TABLE;

        // The same table as CCTRANSIANT_TABLE, but with the hash column as raw(250); it is
        // executed only in the Oracle branch.
        String sql1 = "CREATE TABLE CCTransiant ( " 
            + "uniqueId varchar(254), " 
            + "serialId varchar(10), " 
            + "hash raw(250), " 
            + "transactionid int, " 
            + "PRIMARY KEY (uniqueId) )";

        /*
         * This compiles all of the connection info from the GUI and uses that to hit the Database
         */

        Connection con = null;
        Statement st = null;

        IAInstallerLogger.log("    In createDB      ");
        try {

            // Loading the class lets a driver that registers itself with DriverManager be found by
            // getConnection. A missing class stops install before any connection is tried.
            Class.forName(jdbcDriver);

        }
        catch (ClassNotFoundException cnf) {
            ip.setVariable("VALID_DATABASE", "false");
            ip.setVariable("SQL_ERROR", cnf.getMessage());
            return;
        }
        try {
            con = DriverManager.getConnection(jdbcURL, jdbcUser, jdbcPassword);
            String message = "";

            // The three checks are separate ifs: MS SQL and Oracle are matched on JDBC_JDBC, and
            // MySQL on INSTALL_DRIVER.
            if (driver.equals(ServerParmsPanel.MSSQL_DRIVER)) {
                st = con.createStatement();
                st.execute("create database CRYPTOAdmin6");

                message = "       Successfully created database    ";
                IAInstallerLogger.log(message);
                st.close();

                Statement createTable = con.createStatement();
                // The MS SQL URL names no database, so switching to CRYPTOAdmin6 makes the table
                // land in the newly created database.
                createTable.execute("use CRYPTOAdmin6"); // just in case
                createTable.execute(sql);

                //Let the log know
                message = "       Successfully created table CCTransiant    ";
                IAInstallerLogger.log(message);
                createTable.close();

            }

            if (jdbcDriver.equals(ServerParmsPanel.MYSQL_DRIVER)) {

                st = con.createStatement();
                // For MySQL only the database is created; this branch makes no table.
                st.execute("create database CRYPTOAdmin6");

                message = "       Successfully created database    ";
                IAInstallerLogger.log(message);
                st.close();

            }

            // The Oracle URL already names CRYPTOAdmin6 as its SID, so only the table is created.
            if (driver.equals(ServerParmsPanel.ORACLE_DRIVER)) {
                Statement createTable = con.createStatement();
                createTable.execute(sql1);

                //Let the log know
                message = "       Successfully created table CCTransiant    ";
                IAInstallerLogger.log(message);
                createTable.close();

            }

            con.close(); // DONE WITH THE CONNECTION
            // Reached only when every executed statement succeeded; a driver matching no branch
            // still counts as valid once the connection opens.
            ip.setVariable("VALID_DATABASE", "true");
            message = "           closed OK           ";
            IAInstallerLogger.log(message);
            message = null;

        }
        catch (SQLException sqle) {
            //Just say that we are bad and that there was an error
            ip.setVariable("SQL_ERROR", sqle.getMessage());
            ip.setVariable("VALID_DATABASE", "false");
            try {
                if (st != null) {
                    st.close();
                }
            }
            catch (SQLException ignored) {
            }
            try {
                if (con != null) {
                    con.close(); // also releases any statement still open on it
                }
            }
            catch (SQLException ignored) {
            }
        }

    }

    public String getInstallStatusMessage() {
        return "Creating DB";
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    /*
     * returns the jdbc_sql url
     */
    private String get_jdbcURL(String driver, String jdbcHost, String jdbcPort) {
        String jdbc = "";

        if (driver.equals(ServerParmsPanel.ORACLE_DRIVER)) {

            jdbc = "jdbc:oracle:thin:@" + jdbcHost + ":" + jdbcPort + ":CRYPTOAdmin6";

        }

        else if (driver.equals(ServerParmsPanel.MSSQL_DRIVER)) {
            jdbc = "jdbc:inetdae:" + jdbcHost + ":" + jdbcPort;

        }

        else {
            jdbc = "jdbc:mysql://" + jdbcHost + ":" + jdbcPort + "/";
        }

        return jdbc;
    }

}
