package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.dbmgt.DatabaseMgt;
import com.drarinor.utilities.CCProgram;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The MariaDB that the SQL tests use: JDBC settings from the system properties db.url, db.user
 * and db.password (user "cryptoadmin"; without db.url a database cryptoadmin_test_<pid> of its own
 * on localhost:3306, dropped when the JVM ends), written into a component properties file and a
 * DatabaseMgt master properties file in a temporary folder. create() builds every table, as
 * "DatabaseMgt <master> create" does.
 */
public class SqlTestDatabase {

    private static final String[] COMPONENTS = {"Token", "User", "License", "Mailer", "Group",
        "Operator", "OperatorMessage", "Organization", "Configuration", "Status", "Permissions",
        "Property", "PropertyDefn", "WeeklyAccess", "AnnualAccess", "TokenHistory", "TokenTemplate",
        "Set", "CRYPTODeploy", "BeanUser", "UserRole", "TokenUsage", "HttpServer", "ProtectedURI",
        "Cookie", "ServiceACL", "UserProperties"};

    public static File dir;

    /** The component properties file every storage API is opened with. */
    public static String jdbcProperties;

    /** The master properties file less ".properties", as DatabaseMgt takes it. */
    public static String master;

    public static synchronized void create() throws Exception {
        if (dir != null) {
            return;
        }
        CCProgram.makeCCProgram("SQL storage test", "sqltest", null);
        dir = new File(System.getProperty("java.io.tmpdir"), "sqltest-" + System.nanoTime());
        dir.mkdirs();
        String user = System.getProperty("db.user", "cryptoadmin");
        String password = System.getProperty("db.password", "cryptoadmin");
        String url = System.getProperty("db.url");
        if (url == null) {
            String server = "jdbc:mysql://localhost:3306/?useSSL=false";
            String name = "cryptoadmin_test_" + ProcessHandle.current().pid();
            sql(server, user, password, "create database if not exists " + name);
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    sql(server, user, password, "drop database " + name);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }));
            url = "jdbc:mysql://localhost:3306/" + name + "?useSSL=false";
        }
        jdbcProperties = new File(dir, "jdbc.properties").getPath();
        write(jdbcProperties, "type=jdbc\ndriver=com.mysql.jdbc.Driver\nurl=" + url
            + "\nuser=" + user + "\npassword=" + password + "\n");
        StringBuilder sb = new StringBuilder("XMLParser=com.sun.org.apache.xerces.internal.parsers.SAXParser\n");
        for (String c : COMPONENTS) {
            sb.append(c).append('=').append(jdbcProperties.replace("\\", "/")).append('\n');
        }
        master = new File(dir, "dbm").getPath();
        write(master + ".properties", sb.toString());
        new DatabaseMgt(master, new String[] {"delete", "create"}, 1);
    }

    static void sql(String url, String user, String password, String statement) throws SQLException {
        try (Connection c = DriverManager.getConnection(url, user, password); Statement s = c.createStatement()) {
            s.executeUpdate(statement);
        }
    }

    static void write(String file, String text) throws IOException {
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
    }
}
