package com.drarinor.cryptoadmin.appserver.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarinor.cryptoadmin.appserver.dbmgt.DatabaseMgt;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.cryptoadmin.token.TokenPin;

/**
 * The back-scan window a server challenge opens is kept from one request to the next: the beans
 * in the embedded container over a database of this run's own, cryptoadmin_ejb_<pid>_bs. With no
 * licence installed only a token of the system owner is checked, so the token is the super
 * operator's.
 */
public class BackScanTest
{
	private static final String DATABASE = "cryptoadmin_ejb_" + ProcessHandle.current().pid() + "_bs";
	private static final String SERVER = "jdbc:mysql://localhost:3306/";
	private static final String URL = SERVER + DATABASE + "?useSSL=false";
	private static final String[] COMPONENTS = {"Token", "User", "License", "Mailer", "Group", "Operator",
		"OperatorMessage", "Organization", "Configuration", "Status", "Permissions", "Property", "PropertyDefn",
		"WeeklyAccess", "AnnualAccess", "TokenHistory", "TokenTemplate", "Set", "CRYPTODeploy", "BeanUser",
		"UserRole", "TokenUsage", "HttpServer", "ProtectedURI", "Cookie", "ServiceACL", "UserProperties"};
	private static EmbeddedServer server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		try (Connection con = DriverManager.getConnection(SERVER + "?useSSL=false", "cryptoadmin", "cryptoadmin");
				Statement st = con.createStatement()) {
			st.execute("CREATE DATABASE " + DATABASE);
		}
		File jdbc = new File("target/" + DATABASE + "-jdbc.properties");
		try (FileWriter out = new FileWriter(jdbc)) {
			out.write("type=jdbc\ndriver=com.mysql.jdbc.Driver\nurl=" + URL + "\nuser=cryptoadmin\npassword=cryptoadmin\n");
		}
		File master = new File("target/" + DATABASE + "-dbm.properties");
		try (FileWriter out = new FileWriter(master)) {
			for (int i = 0; i < COMPONENTS.length; i++) out.write(COMPONENTS[i] + "=" + jdbc.getAbsolutePath() + "\n");
		}
		Process dbm = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
			System.getProperty("java.class.path"), DatabaseMgt.class.getName(),
			master.getPath().replaceAll("\\.properties$", ""), "create", "postinstall").inheritIO().start();
		assertEquals(0, dbm.waitFor());
		System.setProperty("DrariNorDS.JdbcUrl", URL);
		server = new EmbeddedServer();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		if (server != null) server.stop();
		try (Connection con = DriverManager.getConnection(SERVER + "?useSSL=false", "cryptoadmin", "cryptoadmin");
				Statement st = con.createStatement()) {
			st.execute("DROP DATABASE " + DATABASE);
		}
	}

	/** As TokenKernelTest shows in memory: a used code closes the window, two challenges open it again. */
	@Test
	public void challengesOpenTheBackScanWindowForTheNextRequest() throws Exception
	{
		AdminLocal admin = ((AdminLocalHome) server.getContext().lookup("ejb/drarinor/AdminLocal")).create("admin");
		admin.authenticateOperator("cryptoadmin".toCharArray());
		TokenOptions options = TokenConfig.getConfigSTA128().getTokenDefaults();
		options.setQuickLogMode(true);
		options.setPinTypeOption(16);
		TokenTemplateInfo template = new TokenTemplateInfo(InfoBase.setDefaultValues());
		template.setTemplateName("QuickLog");
		template.setOptions(options);
		admin.updateTokenTemplate("QuickLog", template);
		admin.addOrganization("Users");
		String name = admin.addToken(TokenConfig.getConfigSTA128().getTokenType(), "<system>", "Users", "QuickLog").getTokenInfo().getTokenName();
		admin.enableToken(name, "Users");
		// the server keeps the PIN, which comes before each code
		admin.resetServerSidePin(Long.parseLong(name), "4321", false);
		EusToken user = new EusToken(TokenInfo.reconstructToken(admin.exportToken(name, "Users")[0], new TokenPin("4321".getBytes())));
		String first = "4321" + user.getNextResponse();
		String second = "4321" + user.getNextResponse();
		String third = "4321" + user.getNextResponse();
		assertTrue(admin.verifyResponse(name, "Users", third));
		assertFalse(admin.verifyResponse(name, "Users", second));
		admin.internalGetChallenge(name, "Users");
		admin.internalGetChallenge(name, "Users");
		assertTrue(admin.verifyResponse(name, "Users", second));
		assertFalse(admin.verifyResponse(name, "Users", first));
	}
}
