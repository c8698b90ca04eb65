package com.drarinor.cryptoadmin.appserver.ejb;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import com.drarinor.cryptoadmin.appserver.dbmgt.DatabaseMgt;
import com.drarinor.cryptoadmin.appserver.dbmgt.DatabasePostInstall;

/**
 * A database of one test class's own in the MariaDB of META-INF/appserver.properties
 * (cryptoadmin_ejb_<pid><suffix>; .ci/run grants it), made by DatabaseMgt run as its own program,
 * as it is run at installation, and pointed at by the embedded server's data source.
 */
final class ServerDatabase
{
	private static final String SERVER = "jdbc:mysql://localhost:3306/";
	private static final String[] COMPONENTS = {"Token", "User", "License", "Mailer", "Group", "Operator",
		"OperatorMessage", "Organization", "Configuration", "Status", "Permissions", "Property", "PropertyDefn",
		"WeeklyAccess", "AnnualAccess", "TokenHistory", "TokenTemplate", "Set", "CRYPTODeploy", "BeanUser",
		"UserRole", "TokenUsage", "HttpServer", "ProtectedURI", "Cookie", "ServiceACL", "UserProperties"};

	final String name;
	final String url;
	/** The master properties without ".properties", as DatabaseMgt and DatabasePostInstall take it. */
	final String master;

	/** Makes the database and runs DatabaseMgt on it with the commands given (e.g. create, postinstall). */
	ServerDatabase(String suffix, String... commands) throws Exception
	{
		name = "cryptoadmin_ejb_" + ProcessHandle.current().pid() + suffix;
		url = SERVER + name + "?useSSL=false";
		execute(SERVER + "?useSSL=false", "CREATE DATABASE " + name);
		File jdbc = new File("target/" + name + "-jdbc.properties");
		try (FileWriter out = new FileWriter(jdbc)) {
			out.write("type=jdbc\ndriver=com.mysql.jdbc.Driver\nurl=" + url + "\nuser=cryptoadmin\npassword=cryptoadmin\n");
		}
		master = "target/" + name + "-dbm";
		try (FileWriter out = new FileWriter(master + ".properties")) {
			for (int i = 0; i < COMPONENTS.length; i++) out.write(COMPONENTS[i] + "=" + jdbc.getAbsolutePath() + "\n");
		}
		String[] command = new String[5 + commands.length];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = DatabaseMgt.class.getName();
		command[4] = master;
		System.arraycopy(commands, 0, command, 5, commands.length);
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
		System.setProperty("DrariNorDS.JdbcUrl", url);
	}

	/**
	 * Has the server keep its users in the slapd of this machine: the database's LDAPConnection
	 * settings as the installer's ConfigLDAPAction writes them, and the container's alternate
	 * settings META-INF/ldap.env-entries.properties.
	 */
	void useLdap() throws Exception
	{
		new DatabasePostInstall(master).configLDAPConnectionData(
			"localhost", 1389, "cn=Manager,dc=Default", "secret", "dc=Default", false);
		System.setProperty("openejb.altdd.prefix", "ldap");
		System.setProperty("envprops.override", "true");
	}

	Connection connect() throws Exception
	{
		return DriverManager.getConnection(url, "cryptoadmin", "cryptoadmin");
	}

	void execute(String sql) throws Exception
	{
		execute(url, sql);
	}

	void drop() throws Exception
	{
		execute(SERVER + "?useSSL=false", "DROP DATABASE " + name);
	}

	private static void execute(String url, String sql) throws Exception
	{
		try (Connection con = DriverManager.getConnection(url, "cryptoadmin", "cryptoadmin");
				Statement st = con.createStatement()) {
			st.execute(sql);
		}
	}
}
