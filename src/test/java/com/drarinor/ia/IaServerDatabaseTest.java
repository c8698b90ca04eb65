package com.drarinor.ia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Group 5, the server's database steps against the MariaDB of .ci/run: the database parameters
 * asked on the console and on the panel and checked by a connection, the database made by its
 * fixed name CRYPTOAdmin6, and the tables set up and upgraded by DatabaseMgt and the upgrade
 * programs in a database of the test's own (cryptoadmin_test_ia_<pid>, dropped after).
 */
public class IaServerDatabaseTest
{
    private static final String SERVER = "jdbc:mysql://localhost:3306/?useSSL=false";
    private static final String[] COMPONENTS = {"Token", "User", "License", "Mailer", "Group", "Operator",
        "OperatorMessage", "Organization", "Configuration", "Status", "Permissions", "Property", "PropertyDefn",
        "WeeklyAccess", "AnnualAccess", "TokenHistory", "TokenTemplate", "Set", "CRYPTODeploy", "BeanUser",
        "UserRole", "TokenUsage", "HttpServer", "ProtectedURI", "Cookie", "ServiceACL", "UserProperties"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String query(String sql) throws Exception
    {
        try (Connection con = DriverManager.getConnection(SERVER, "cryptoadmin", "cryptoadmin");
                Statement st = con.createStatement())
        {
            if (!st.execute(sql))
                return null;
            ResultSet rs = st.getResultSet();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    public void databaseParametersAreAskedOnTheConsoleAndTheConnectionChecked() throws Exception
    {
        File scratch = tmp.getRoot();
        IaRun.write(new File(scratch, "vars"), "INSTALL_MYSQL=0\nCONFIG_MYSQL=0\n");
        // host, port, user, password, SMTP host, second DB, LDAP
        String out = IaRun.run(scratch, "\n\ncryptoadmin\ncryptoadmin\n\n\nN\n", "install", ServerParmsConsole.class.getName());
        assertTrue(out, out.contains("JDBC_URL=jdbc:mysql://localhost:3306/CRYPTOAdmin6\n")
                && out.contains("JDBC_USER=cryptoadmin\n") && out.contains("REPLICA=false\n"));
        out = IaRun.run(scratch, null, "install", ConfirmJDBCConnectionAction.class.getName());
        assertTrue(out, out.contains("VALID_DATABASE=true\n"));

        // the bundled MySQL asks no connection; a master that cannot be asked has no replica licence
        IaRun.write(new File(scratch, "vars"), "INSTALL_MYSQL=1\nCONFIG_MYSQL=0\n");
        out = IaRun.run(scratch, "\n\nN\nY\nnohost.invalid\nN\n", "install", ServerParmsConsole.class.getName());
        assertTrue(out, out.contains("Missing Replica License") && out.contains("JDBC_USER=root\n")
                && out.contains("REPLICA=false\n"));

        // SMTP host, second DB, LDAP, replica: the bundled MySQL lists the second DB too
        out = IaRun.run(scratch, "\nbackuphost\nN\nN\n", "install", ServerParmsConsole.class.getName());
        assertTrue(out, out.contains("JDBC_URL=jdbc:mysql://localhost,backuphost:3306/CRYPTOAdmin6\n"));
    }

    @Test
    public void databaseParametersAreTakenFromThePanel() throws Exception
    {
        File scratch = tmp.getRoot();
        IaRun.write(new File(scratch, "vars"), "INSTALL_MYSQL=0\nCONFIG_MYSQL=0\n");
        // host, port, user, password, SMTP host, second DB, LDAP box
        String out = IaRun.run(scratch, "\n\ncryptoadmin\nwrong\nmail.example\nbackuphost\ntrue\n", "install",
                ServerParmsPanel.class.getName());
        assertTrue(out, out.contains("JDBC_URL=jdbc:mysql://localhost,backuphost:3306/CRYPTOAdmin6\n")
                && out.contains("INSTALL_URL=jdbc:mysql://localhost:3306/CRYPTOAdmin6\n")
                && out.contains("SMTP_HOST=mail.example\n") && out.contains("CONFIGURE_LDAP=1\n"));
        out = IaRun.run(scratch, null, "install", ConfirmJDBCConnectionAction.class.getName());
        assertTrue(out, out.contains("VALID_DATABASE=false\n") && out.contains("SQL_ERROR=Access denied"));
    }

    @Test
    public void serverDatabaseIsCreatedOnce() throws Exception
    {
        File scratch = tmp.getRoot();
        query("drop database if exists CRYPTOAdmin6");
        try
        {
            IaRun.write(new File(scratch, "vars"), "JDBC_JDBC=com.mysql.jdbc.Driver\nINSTALL_DRIVER=com.mysql.jdbc.Driver\n"
                    + "JDBC_HOST=localhost\nJDBC_PORT=3306\nJDBC_USER=cryptoadmin\nJDBC_PASSWORD=cryptoadmin\n");
            String out = IaRun.run(scratch, null, "install", ServerCreateDBAction.class.getName());
            assertTrue(out, out.contains("VALID_DATABASE=true\n"));
            assertEquals("CRYPTOAdmin6", query("show databases like 'CRYPTOAdmin6'"));
            out = IaRun.run(scratch, null, "install", ServerCreateDBAction.class.getName());
            assertTrue(out, out.contains("VALID_DATABASE=false\n") && out.contains("database exists"));
        }
        finally
        {
            query("drop database if exists CRYPTOAdmin6");
        }
    }

    @Test
    public void tablesAreSetUpAndUpgraded() throws Exception
    {
        File scratch = tmp.getRoot();
        String name = "cryptoadmin_test_ia_" + ProcessHandle.current().pid();
        query("create database " + name);
        try
        {
            IaRun.write(new File(scratch, "db.properties"), "type=jdbc\ndriver=com.mysql.jdbc.Driver\n"
                    + "url=jdbc:mysql://localhost:3306/" + name + "?useSSL=false\nuser=cryptoadmin\npassword=cryptoadmin\n");
            StringBuilder master = new StringBuilder();
            for (String component : COMPONENTS)
                master.append(component).append("=db.properties\n");
            IaRun.write(new File(scratch, "DbConfig.mysql.properties"), master.toString());
            IaRun.write(new File(scratch, "DbConfig.upgrade.properties"), master.toString());
            IaRun.write(new File(scratch, "vars"), "USER_INSTALL_DIR=" + scratch + "\nCONFIGURE_LDAP=0\n6XVERS=6.4\n");

            String out = IaRun.run(scratch, null, "install", SetupJDBCDatabaseAction.class.getName());
            assertFalse(out, out.contains("CRITICAL_DB_ERROR"));
            assertEquals("CCToken", query("show tables from " + name + " like 'CCToken'"));

            out = IaRun.run(scratch, null, "install", ServerData6xMigration.class.getName());
            assertFalse(out, out.contains("CRITICAL_DB_ERROR"));
            assertTrue(query("select ccValue from " + name + ".CCConfiguration where ccEntity = 'System'"
                    + " and ccKeyWord = 'Upgraded To'").startsWith("6."));

            // an LDAP install reads DbConfig.upgrade.ldap, which this one lacks: the failure is reported
            IaRun.write(new File(scratch, "vars"), "USER_INSTALL_DIR=" + scratch + "\nCONFIGURE_LDAP=1\n");
            out = IaRun.run(scratch, null, "install", ServerDataMigration.class.getName());
            assertTrue(out, out.contains("DbConfig.upgrade.ldap.properties") && out.contains("CRITICAL_DB_ERROR=true\n"));
        }
        finally
        {
            query("drop database " + name);
        }
    }
}
