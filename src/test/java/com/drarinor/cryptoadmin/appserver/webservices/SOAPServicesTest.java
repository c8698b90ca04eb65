package com.drarinor.cryptoadmin.appserver.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarinor.cryptoadmin.appserver.dbmgt.DatabaseMgt;
import com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x.UpdateTokenTable6x;
import com.drarinor.cryptoadmin.appserver.ejb.AdminLocal;
import com.drarinor.cryptoadmin.appserver.ejb.AdminLocalHome;
import com.drarinor.cryptoadmin.appserver.ejb.EmbeddedServer;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConsoleClient;
import com.drarinor.cryptoadmin.appserver.webservices.core.stub.AdminLocalServiceLocator;
import com.drarinor.cryptoadmin.cryptoweb.client.ws.CRYPTOWebInstallerClient;

/**
 * The SOAP services as the container's start publishes them (EmbeddedServer, SOAPServer on port
 * 8080), called by their clients over HTTP, on a database made for the run with DatabaseMgt
 * (create, postinstall): cryptoadmin_soap in the MariaDB of META-INF/appserver.properties
 * (.ci/run makes it).
 */
public class SOAPServicesTest
{
	private static final String URL = "jdbc:mysql://localhost:3306/cryptoadmin_soap?useSSL=false";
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
			st.execute("DROP DATABASE cryptoadmin_soap");
			st.execute("CREATE DATABASE cryptoadmin_soap");
		}
		File jdbc = new File("target/soap-test-jdbc.properties");
		try (FileWriter out = new FileWriter(jdbc)) {
			out.write("type=jdbc\ndriver=com.mysql.jdbc.Driver\nurl=" + URL + "\nuser=cryptoadmin\npassword=cryptoadmin\n");
		}
		File master = new File("target/soap-test-dbm.properties");
		try (FileWriter out = new FileWriter(master)) {
			for (int i = 0; i < COMPONENTS.length; i++) out.write(COMPONENTS[i] + "=" + jdbc.getAbsolutePath() + "\n");
		}
		DatabaseMgt.main(new String[] {master.getPath().replaceAll("\\.properties$", ""), "create", "postinstall"});
		System.setProperty("DrariNorDS.JdbcUrl", URL);
		server = new EmbeddedServer();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		if (server != null) server.stop();
	}

	private static String query(String sql) throws Exception
	{
		try (Connection con = DriverManager.getConnection(URL, "cryptoadmin", "cryptoadmin");
				Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	public void consoleClientGetsTheBeansReplicaLicenceAnswer() throws Exception
	{
		assertTrue(new ConsoleClient("127.0.0.1", 8080).isReplicaLicenseInstalled());
	}

	/** Each service answers at its own URL only: its WSDL comes out there, and a call posted to another URL is refused. */
	@Test
	public void eachServiceAnswersAtItsOwnURL() throws Exception
	{
		String services = "http://127.0.0.1:8080/jboss-net/services/";
		assertTrue(new String(new URL(services + "AdminBeanService?wsdl").openStream().readAllBytes()).contains("isReplicaLicenseInstalled"));
		assertTrue(new String(new URL(services + "CRYPTOWebService?wsdl").openStream().readAllBytes()).contains("registerCRYPTOWebFilter"));
		try {
			new AdminLocalServiceLocator().getAdminBeanService(new URL(services + "CRYPTOWebService")).isReplicaLicenseInstalled();
			fail("AdminBeanService answers at CRYPTOWebService's URL");
		} catch (RemoteException expected) {
		}
	}

	/** Waits the 60 s that UpdateTokenTable6x waits before its first call; the KT2 token becomes type 32 and keeps its display id. */
	@Test
	public void tokenTableUpdateRunsOverTheKT2Tokens() throws Exception
	{
		AdminLocal admin = ((AdminLocalHome) server.getContext().lookup("ejb/drarinor/AdminLocal")).create("admin");
		admin.authenticateOperator("cryptoadmin".toCharArray());
		admin.addOrganization("Lab");
		admin.addToken("341150001", (short) 269, "", "Lab", "");
		String displayId = query("select ccDisplayID from CCToken where ccTokenName = '341150001'");
		assertTrue(new UpdateTokenTable6x().updateTokenTable6x());
		assertEquals("32", query("select ccTokenType from CCToken where ccTokenName = '341150001'"));
		assertEquals(displayId, query("select ccDisplayID from CCToken where ccTokenName = '341150001'"));
	}

	@Test
	public void webFilterIsRegisteredAndDeregistered() throws Exception
	{
		CRYPTOWebInstallerClient client = new CRYPTOWebInstallerClient("127.0.0.1", 8080);
		assertTrue(client.registerCRYPTOWebFilter("10.0.0.7", 2));
		assertEquals("2", query("select siteId from CCHttpServer where serverIpAddress = '10.0.0.7'"));
		try (Connection con = DriverManager.getConnection(URL, "cryptoadmin", "cryptoadmin");
				Statement st = con.createStatement()) {
			st.execute("insert into CCProtectedUri (uniqueId, siteId, httpServerId, protectedUri, drarinorAuthentication,"
					+ " drarinorAuthServer) values ('1', '2', '10.0.0.7', '/private', 'Y', 'localhost')");
		}
		assertTrue(client.deregisterCRYPTOWebFilter("10.0.0.7"));
		assertEquals(null, query("select siteId from CCHttpServer where serverIpAddress = '10.0.0.7'"));
		assertEquals(null, query("select protectedUri from CCProtectedUri where httpServerId = '10.0.0.7'"));
		assertFalse(client.deregisterCRYPTOWebFilter("10.0.0.7"));
	}

	@Test
	public void protocolServerConfigurationsAreSetUpAndRemoved() throws Exception
	{
		CRYPTOWebInstallerClient client = new CRYPTOWebInstallerClient("localhost", 8080);
		assertTrue(client.setupPtclConfiguration("10-0-0-8"));
		assertTrue(client.setupRemotePtclConfiguration("10-0-0-9"));
		assertEquals("PtclServer.10-0-0-8", query("select ccValue from CCConfiguration where ccEntity = 'PtclServer.10-0-0-8' and ccKeyWord = 'server.identification'"));
		assertEquals("http://localhost:8080/invoker/JNDIFactory", query("select ccValue from CCConfiguration where ccEntity = 'PtclServer.10-0-0-9' and ccKeyWord = 'Primary.EJB.Url'"));
		assertTrue(client.removePtclConfiguration("10-0-0-8"));
		assertTrue(client.removeRemotePtclConfiguration("10-0-0-9"));
		assertEquals(null, query("select ccValue from CCConfiguration where ccEntity like 'PtclServer.10-0-0-%'"));
		assertFalse(client.removePtclConfiguration("10-0-0-8"));
	}
}
