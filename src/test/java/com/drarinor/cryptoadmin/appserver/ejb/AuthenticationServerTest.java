package com.drarinor.cryptoadmin.appserver.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarinor.cryptoadmin.api.cap_ejb.AttributeList;
import com.drarinor.cryptoadmin.api.cap_ejb.VendorSpecific;
import com.drarinor.cryptoadmin.appserver.dbmgt.DatabaseMgt;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.token.CCAuthRejectException;

/**
 * The beans as deployed in the embedded container (EmbeddedServer), driven by a local client
 * over a database made for the run with DatabaseMgt (create, postinstall): cryptoadmin_ejb in the
 * MariaDB of META-INF/appserver.properties (.ci/run makes it), whose initial operator is admin
 * (password cryptoadmin).
 */
public class AuthenticationServerTest
{
	private static final String URL = "jdbc:mysql://localhost:3306/cryptoadmin_ejb?useSSL=false";
	private static final String[] COMPONENTS = {"Token", "User", "License", "Mailer", "Group", "Operator",
		"OperatorMessage", "Organization", "Configuration", "Status", "Permissions", "Property", "PropertyDefn",
		"WeeklyAccess", "AnnualAccess", "TokenHistory", "TokenTemplate", "Set", "CRYPTODeploy", "BeanUser",
		"UserRole", "TokenUsage", "HttpServer", "ProtectedURI", "Cookie", "ServiceACL", "UserProperties"};
	private static EmbeddedServer server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		try (Connection con = DriverManager.getConnection(URL, "cryptoadmin", "cryptoadmin");
				Statement st = con.createStatement()) {
			st.execute("DROP DATABASE cryptoadmin_ejb");
			st.execute("CREATE DATABASE cryptoadmin_ejb");
		}
		File jdbc = new File("target/ejb-test-jdbc.properties");
		try (FileWriter out = new FileWriter(jdbc)) {
			out.write("type=jdbc\ndriver=com.mysql.jdbc.Driver\nurl=" + URL + "\nuser=cryptoadmin\npassword=cryptoadmin\n");
		}
		File master = new File("target/ejb-test-dbm.properties");
		try (FileWriter out = new FileWriter(master)) {
			for (int i = 0; i < COMPONENTS.length; i++) out.write(COMPONENTS[i] + "=" + jdbc.getAbsolutePath() + "\n");
		}
		DatabaseMgt.main(new String[] {master.getPath().replaceAll("\\.properties$", ""), "create", "postinstall"});
		try (Connection con = DriverManager.getConnection(URL, "cryptoadmin", "cryptoadmin");
				Statement st = con.createStatement()) {
			st.execute("CREATE TABLE CCTransiant (uniqueId varchar(254), serialId varchar(10), hash varchar(250), transactionid int, PRIMARY KEY (uniqueId))");
		}
		System.setProperty("DrariNorDS.JdbcUrl", URL);
		server = new EmbeddedServer();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		if (server != null) server.stop();
	}

	private static AdminLocal admin() throws Exception
	{
		return ((AdminLocalHome) server.getContext().lookup("ejb/drarinor/AdminLocal")).create("admin");
	}

	@Test
	public void operatorLogsOnWithItsPasswordOnly() throws Exception
	{
		try {
			admin().authenticateOperator("wrong".toCharArray());
			fail("a wrong password logs on");
		} catch (CCAuthRejectException expected) {
		}
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		assertTrue(admin.isAlive());
	}

	@Test
	public void organisationsAreAddedListedAndDeleted() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		int before = admin.getOrganizations().size();
		admin.addOrganization("Lab");
		assertEquals("Lab", admin.getOrganization("Lab").getOrgName());
		assertEquals(before + 1, admin.getOrganizations().size());
		admin.deleteOrganization("Lab");
		assertEquals(before, admin.getOrganizations().size());
	}

	@Test
	public void userIsAddedAndGetsAToken() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		admin.addOrganization("Users");
		UserInfo user = new UserInfo(UserInfo.setDefaultValues());
		user.setUserName("alice");
		user.setFirstName("Alice");
		user.setLastName("Liddell");
		Vector path = new Vector();
		path.add("Users");
		admin.addUser(path, user);
		assertEquals("/Users/alice", admin.retrieveUserEntry("alice").getDN());
		String userId = admin.retrieveUser("alice").getUserId();
		String tokenName = admin.addToken((short) 1, userId, "Users", "").getTokenInfo().getTokenName();
		assertEquals(1, admin.getTokensByOwnerUserId(userId).size());
		assertEquals(userId, admin.getToken(tokenName, "Users").getTokenInfo().getOwnerName());
	}

	@Test
	public void configurationIsWrittenAndReadBack() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		Properties props = new Properties();
		props.setProperty("postmessages", "n");
		admin.putConfigAndStatus("Config Classes", "SMS", props);
		assertEquals("n", admin.getConfigAndStatus("Config Classes", "SMS").getProperty("postmessages"));
	}

	@Test
	public void protocolRequestOfUserWithoutTokenIsRefused() throws Exception
	{
		PtclAuthenticatorLocal ptcl = ((PtclAuthenticatorLocalHome) server.getContext().lookup("ejb/drarinor/PtclAuthenticatorLocal")).create();
		ptcl.initAuthenticatorBean("radius");
		AttributeList request = new AttributeList();
		request.addAttribute(1, "alice");
		VendorSpecific ours = new VendorSpecific(1609);
		ours.addAttribute(245, 7);
		ours.addAttribute(94, "Lab");
		request.addAttribute(ours.getAttribute());
		try {
			ptcl.serviceAccessRequest(request);
			fail("a user without a token is served");
		} catch (CCAuthRejectException expected) {
			assertEquals("User's token(s) cannot be retrieved.", expected.getMessage());
		}
	}
}
