package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarinor.cryptoadmin.appserver.dbmgt.DatabaseMgt;
import com.drarinor.cryptoadmin.appserver.dbmgt.DatabaseUpgrade61To62;
import com.drarinor.cryptoadmin.appserver.dbmgt.DatabaseUpgrade61To6x;
import com.drarinor.cryptoadmin.appserver.dbmgt.DatabaseUpgrade6xTo6x;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.OperatorStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCProgram;

/**
 * The upgrade programs, each run by its main in a JVM of its own on a database of the old shape:
 * DatabaseMgt's tables with a user, a token and a property owned by the user's DN and the admin
 * operator's token, less what the upgrade reads as missing (per test: the configuration entities
 * of 6.2, the user id and static password columns, the user properties and service ACL tables,
 * the disconnected authentications columns, a nullable mail reply-to column, a wide display id).
 * The database is cryptoadmin_test_<pid>_upgrade, dropped at the end.
 */
public class DatabaseUpgradeTest
{
	private static final String SERVER = "jdbc:mysql://localhost:3306/?useSSL=false";
	private static final String NAME = "cryptoadmin_test_" + ProcessHandle.current().pid() + "_upgrade";
	private static final String URL = "jdbc:mysql://localhost:3306/" + NAME + "?useSSL=false";
	private static final String[] COMPONENTS = {"Token", "User", "License", "Mailer", "Group", "Operator",
		"OperatorMessage", "Organization", "Configuration", "Status", "Permissions", "Property", "PropertyDefn",
		"WeeklyAccess", "AnnualAccess", "TokenHistory", "TokenTemplate", "Set", "CRYPTODeploy", "BeanUser",
		"UserRole", "TokenUsage", "HttpServer", "ProtectedURI", "Cookie", "ServiceACL", "UserProperties"};
	private static final String ENTITIES = "('LDAPMapping.AD', 'LDAPMapping.NOVELL', 'LDAPMapping.OSX', 'LDAPMapping.OPENLDAP',"
		+ " 'LDAPMapping.SUN', 'LDAPDatabase', 'LDAPDatabase.AD', 'LDAPDatabase.OPENLDAP', 'WinCEMailer', 'LogServer')";

	private static final String CONFIGURATION_61 = "delete from CCConfiguration where ccEntity in " + ENTITIES
		+ " or ccEntity = 'Config Classes' and ccKeyWord in " + ENTITIES;
	private static final String USER_61 = "alter table CCUser drop index CCUId, drop column ccUId,"
		+ " drop column ccStaticPasswdStartDate, drop column ccStaticPasswdEndDate";

	private static final String COLUMN = " from information_schema.columns where table_schema = '" + NAME + "' and column_name = '";

	private static String master;

	/**
	 * DatabaseMgt's tables with the old data (a user, a token and a property owned by the user's
	 * DN, the admin operator's token), then turned into the old shape by the statements given.
	 */
	private static void makeOldDatabase(String... shape) throws Exception
	{
		sql(SERVER, "drop database if exists " + NAME, "create database " + NAME);
		File jdbc = new File("target/upgrade-test-jdbc.properties");
		try (FileWriter out = new FileWriter(jdbc)) {
			out.write("type=jdbc\ndriver=com.mysql.jdbc.Driver\nurl=" + URL + "\nuser=cryptoadmin\npassword=cryptoadmin\n");
		}
		master = new File("target/upgrade-test-dbm").getAbsolutePath();
		try (FileWriter out = new FileWriter(master + ".properties")) {
			for (int i = 0; i < COMPONENTS.length; i++) out.write(COMPONENTS[i] + "=" + jdbc.getAbsolutePath() + "\n");
		}
		run(new String[0], DatabaseMgt.class, master, "create");

		UserInfo user = new UserInfo();
		user.setUserName("alice");
		user.setFirstName("Alice");
		user.setLastName("Old");
		user.setNotPresentToDefaults();
		((UserStorageApi) StorageFactory.getStorageApi(16, jdbc.getPath())).createUser(user);
		String aliceDN = new SQLDN("Users").makeChild("alice").getDN();
		TokenStorageApi tokens = (TokenStorageApi) StorageFactory.getStorageApi(13, jdbc.getPath());
		tokens.createToken(token("alice-token", aliceDN, 12345678L), srvX());
		tokens.createToken(token("admin-token", "<system>", 12345679L), srvX());
		OperatorStorageApi operators = (OperatorStorageApi) StorageFactory.getStorageApi(6, jdbc.getPath());
		OperatorInfo admin = operators.retrieveOperator("admin");
		admin.setTokenName("admin-token");
		admin.setOrgName("Acme");
		admin.setOwnerName("admin");
		admin.setRole("admin");
		operators.updateOperator("admin", admin);
		((PropertyStorageApi) StorageFactory.getStorageApi(10, jdbc.getPath())).create(new PropertyInfo(aliceDN, 2, 1, 0, 0, 1, "old"));
		sql(URL, shape);
	}

	/**
	 * A program's main in a JVM of its own with the options given, in the folder target, as the
	 * README runs it (the table definitions of one JVM create their tables once).
	 */
	private static void run(String[] options, Class<?> program, String... arguments) throws Exception
	{
		List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path")));
		command.addAll(Arrays.asList(options));
		command.add(program.getName());
		command.addAll(Arrays.asList(arguments));
		assertEquals(0, new ProcessBuilder(command).directory(new File("target")).inheritIO().start().waitFor());
	}

	private static TokenInfo token(String name, String owner, long serial)
	{
		TokenInfo info = new TokenInfo(TokenInfo.setDefaultValues());
		info.setOrgName("Acme");
		info.setSerialNo(serial);
		info.setTokenName(name);
		info.setOwnerName(owner);
		info.setKey(TokenInfo.encryptData(info, new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
		info.setTokenType((short) 10);
		return info;
	}

	private static TokenSrvX srvX()
	{
		TokenSrvX srvx = new TokenSrvX(TokenSrvX.setDefaultValues());
		srvx.setCreatedBy("test");
		srvx.setCreatedDate(CCDate.getCurrentDate());
		srvx.setStartDate(CCDate.getCurrentDate());
		srvx.setExpiryDate(CCDate.getCurrentDate().add(java.util.Calendar.YEAR, 1));
		return srvx;
	}

	private static void sql(String url, String... statements) throws Exception
	{
		try (Connection con = DriverManager.getConnection(url, "cryptoadmin", "cryptoadmin");
				Statement st = con.createStatement()) {
			for (int i = 0; i < statements.length; i++) st.execute(statements[i]);
		}
	}

	private static String query(String statement) throws Exception
	{
		try (Connection con = DriverManager.getConnection(URL, "cryptoadmin", "cryptoadmin");
				Statement st = con.createStatement(); ResultSet rs = st.executeQuery(statement)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@BeforeClass
	public static void logging() throws Exception
	{
		CCProgram.makeCCProgram("Database upgrade test", "dbm", null);
	}

	@AfterClass
	public static void dropDatabase() throws Exception
	{
		sql(SERVER, "drop database if exists " + NAME);
	}

	@Test
	public void upgrade61To62MovesTheDataIntoTheNewShape() throws Exception
	{
		makeOldDatabase(CONFIGURATION_61, USER_61, "drop table CCUserProperties", "alter table CCTokenTemplate drop column ccDisconnectedAuths");
		run(new String[0], DatabaseUpgrade61To62.class, master);
		String uid = query("select ccUId from CCUser where ccUserName = 'alice'");
		assertNotEquals("", uid.trim());
		assertEquals(uid, query("select ccOwnerName from CCToken where ccTokenName = 'alice-token'"));
		assertEquals("alice", query("select ccDisplayID from CCToken where ccTokenName = 'alice-token'"));
		assertEquals("<system>", query("select ccRole from CCOperator where ccOperatorName = 'admin'"));
		assertEquals("0", query("select count(*) from CCUserProperties"));
		assertEquals("15", query("select count(*) from CCConfiguration where ccEntity = 'LDAPMapping.AD'"));
		assertEquals("CCToken,CCTokenTemplate", query("select group_concat(table_name order by table_name)" + COLUMN + "ccDisconnectedAuths'"));
	}

	@Test
	public void upgrade61To62RunAgainAfterItsConfigurationStepMovesTheData() throws Exception
	{
		makeOldDatabase(USER_61, "drop table CCUserProperties");
		run(new String[0], DatabaseUpgrade61To62.class, master);
		assertEquals(query("select ccUId from CCUser where ccUserName = 'alice'"), query("select ccOwnerName from CCToken where ccTokenName = 'alice-token'"));
	}

	@Test
	public void databaseMgtUpdate61To62RunsThe62Steps() throws Exception
	{
		makeOldDatabase(CONFIGURATION_61, USER_61, "drop table CCUserProperties");
		run(new String[0], DatabaseMgt.class, master, "update61to62");
		assertEquals(query("select ccUId from CCUser where ccUserName = 'alice'"), query("select ccOwnerName from CCToken where ccTokenName = 'alice-token'"));
	}

	@Test
	public void upgrade61To6xRunsThe62StepsThenThe6xSteps() throws Exception
	{
		makeOldDatabase(CONFIGURATION_61, USER_61, "drop table CCUserProperties", "drop table CCServiceACL",
			"alter table CCTokenTemplate drop column ccDisconnectedAuths", "alter table CCMail modify ccReplyTo varchar(64) not null",
			"delete from CCConfiguration where ccEntity = 'CRYPTODeploy.AutoDeployment' and ccKeyWord = 'BlackBerry.Host.Name'");
		run(new String[0], DatabaseUpgrade61To6x.class, master);
		String uid = query("select ccUId from CCUser where ccUserName = 'alice'");
		assertEquals(uid, query("select ccOwnerName from CCToken where ccTokenName = 'alice-token'"));
		assertEquals(uid, query("select ccOwnerName from CCProperty"));
		assertEquals("0", query("select count(*) from CCServiceACL"));
		assertEquals("YES", query("select is_nullable" + COLUMN + "ccReplyTo'"));
		assertEquals("localhost", query("select ccValue from CCConfiguration where ccKeyWord = 'BlackBerry.Host.Name'"));
	}

	@Test
	public void upgrade62To6xAddsThe6xColumnsTablesAndSettings() throws Exception
	{
		makeOldDatabase("alter table CCUser drop column ccStaticPasswdStartDate, drop column ccStaticPasswdEndDate",
			"drop table CCUserProperties", "drop table CCServiceACL", "alter table CCToken drop column ccDisconnectedAuths",
			"alter table CCTokenTemplate drop column ccDisconnectedAuths", "alter table CCMail modify ccReplyTo varchar(64) not null",
			"delete from CCConfiguration where ccEntity = 'LogServer' or ccKeyWord = 'LogServer'");
		run(new String[0], DatabaseUpgrade6xTo6x.class, master, "6.2");
		assertEquals(query("select ccUId from CCUser where ccUserName = 'alice'"), query("select ccOwnerName from CCProperty"));
		assertEquals("00000000000000", query("select ccStaticPasswdEndDate from CCUser where ccUserName = 'alice'"));
		assertEquals("0", query("select count(*) from CCUserProperties"));
		assertEquals("CCToken,CCTokenTemplate", query("select group_concat(table_name order by table_name)" + COLUMN + "ccDisconnectedAuths'"));
		assertEquals("0", query("select count(*) from CCServiceACL"));
		assertEquals("YES", query("select is_nullable" + COLUMN + "ccReplyTo'"));
		assertEquals("9", query("select count(*) from CCConfiguration where ccEntity = 'LogServer'"));
	}

	@Test
	public void tokenTableUpgradeReloadsTheTokensIntoANewTable() throws Exception
	{
		makeOldDatabase("alter table CCToken modify ccDisplayID varchar(16) not null");
		new File("target/D:/6.0_src/xmldata").mkdirs();
		run(new String[] {"-Dtuu.url=" + URL, "-Dtuu.user=cryptoadmin", "-Dtuu.password=cryptoadmin"}, JDBCTokenUpgradeUtil.class);
		assertEquals("admin-token,alice-token", query("select group_concat(ccTokenName order by ccTokenName) from CCToken"));
		assertEquals("varchar(64)", query("select column_type" + COLUMN + "ccDisplayID' and table_name = 'CCToken'"));
	}
}
