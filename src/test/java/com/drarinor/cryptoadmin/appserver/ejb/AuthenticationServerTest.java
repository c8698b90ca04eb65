package com.drarinor.cryptoadmin.appserver.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Collection;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarinor.cryptoadmin.api.cap_ejb.AttributeList;
import com.drarinor.cryptoadmin.api.cap_ejb.VendorSpecific;
import com.drarinor.cryptoadmin.appserver.dbmgt.DatabaseMgt;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.LicenseInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyDefnInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServiceInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenUsageQueryInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerAttributeSet;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.token.CCAuthRejectException;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCException;

/**
 * The beans as deployed in the embedded container (EmbeddedServer), driven by a local client
 * over a database made for the run with DatabaseMgt (create, postinstall): cryptoadmin_ejb_<pid> in
 * the MariaDB of META-INF/appserver.properties (.ci/run grants it), whose initial operator is admin
 * (password cryptoadmin).
 */
public class AuthenticationServerTest
{
	private static ServerDatabase database;
	private static EmbeddedServer server;
	/** This machine's SMTP sink for the mail session: it takes every message and keeps its text. */
	private static final java.net.ServerSocket SMTP = smtpSink();
	private static final java.util.concurrent.BlockingQueue<String> MAILS = new java.util.concurrent.LinkedBlockingQueue<String>();
	/** The one token that can be had with no licence, alice's. */
	private static String tokenName;

	@BeforeClass
	public static void startServer() throws Exception
	{
		database = new ServerDatabase("", "create", "postinstall");
		System.setProperty("MailServer.mail.smtp.port", String.valueOf(SMTP.getLocalPort()));
		server = new EmbeddedServer();
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		tokenName = addUserWithToken(admin, "Users", "alice");
	}

	private static java.net.ServerSocket smtpSink()
	{
		try {
			final java.net.ServerSocket socket = new java.net.ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
			Thread sink = new Thread() {
				public void run() {
					while (true) {
						try (java.net.Socket client = socket.accept()) {
							java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(client.getInputStream(), "US-ASCII"));
							java.io.Writer out = new java.io.OutputStreamWriter(client.getOutputStream(), "US-ASCII");
							out.write("220 localhost\r\n");
							out.flush();
							StringBuilder mail = null;
							for (String line; (line = in.readLine()) != null; out.flush()) {
								if (mail != null && !line.equals(".")) mail.append(line).append('\n');
								else if (mail != null) { MAILS.add(mail.toString()); mail = null; out.write("250 OK\r\n"); }
								else if (line.startsWith("DATA")) { mail = new StringBuilder(); out.write("354 go on\r\n"); }
								else if (line.startsWith("QUIT")) { out.write("221 bye\r\n"); out.flush(); break; }
								else out.write("250 OK\r\n");
							}
						} catch (java.io.IOException e) {
							return;
						}
					}
				}
			};
			sink.setDaemon(true);
			sink.start();
			return socket;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		if (server != null) server.stop();
		System.clearProperty("MailServer.mail.smtp.port");
		database.drop();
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

	/** Adds user name to organisation org with one token, enabled; gives the token's name. */
	private static String addUserWithToken(AdminLocal admin, String org, String name) throws Exception
	{
		admin.addOrganization(org);
		UserInfo user = new UserInfo(UserInfo.setDefaultValues());
		user.setUserName(name);
		user.setFirstName(name);
		user.setLastName(name);
		Vector path = new Vector();
		path.add(org);
		admin.addUser(path, user);
		String userId = admin.retrieveUser(name).getUserId();
		String tokenName = admin.addToken((short) 1, userId, org, "").getTokenInfo().getTokenName();
		admin.enableToken(tokenName, org);
		return tokenName;
	}

	private static AttributeList request(String user, String org, int type, String response)
	{
		AttributeList request = new AttributeList();
		request.addAttribute(1, user);
		if (response != null) request.addAttribute(2, response);
		VendorSpecific ours = new VendorSpecific(1609);
		ours.addAttribute(245, type);
		ours.addAttribute(94, org);
		request.addAttribute(ours.getAttribute());
		return request;
	}

	private static int usages(int action) throws Exception
	{
		return count("CCTokenUsage WHERE tokenAction = " + action);
	}

	/** The number of rows of a table, with its WHERE clause if one is given. */
	private static int count(String table) throws Exception
	{
		try (Connection con = database.connect();
				Statement st = con.createStatement();
				java.sql.ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + table)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void userIsAddedWithAToken() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		assertEquals("/Users/alice", admin.retrieveUserEntry("alice").getDN());
		String userId = admin.retrieveUser("alice").getUserId();
		assertEquals(1, admin.getTokensByOwnerUserId(userId).size());
		assertEquals(userId, admin.getToken(tokenName, "Users").getTokenInfo().getOwnerName());
		assertEquals("Active", admin.getToken(tokenName, "Users").getTokenSrvX().getStateName());
	}

	@Test
	public void protocolServerGetsAChallengeButNoAuthenticationWithoutLicence() throws Exception
	{
		PtclAuthenticatorLocal ptcl = ((PtclAuthenticatorLocalHome) server.getContext().lookup("ejb/drarinor/PtclAuthenticatorLocal")).create();
		ptcl.initAuthenticatorBean("radius");
		int issued = usages(5);
		int failed = usages(2);
		assertTrue(ptcl.serviceAccessRequest(request("alice", "Users", 7, null)).getStringAttribute(18).length() > 0);
		try {
			ptcl.serviceAccessRequest(request("alice", "Users", 8, "12345678"));
			fail("a token authenticates with no licence installed");
		} catch (CCAuthRejectException expected) {
			assertEquals("Authentication Reject!", expected.getMessage());
		}
		assertEquals(issued + 1, usages(5));
		assertEquals(failed + 1, usages(2));
	}

	@Test
	public void staticPasswordOverrideIsKeptPerUser() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		admin.setUserNativeAuthentication("alice", true);
		assertTrue(admin.getUserNativeAuthentication("alice"));
	}

	@Test
	public void webServiceFacadeListsTheTokenOptions() throws Exception
	{
		AdminLocal facade = ((AdminLocalHome) server.getContext().lookup("ejb/drarinor/AdminLocal")).create();
		assertTrue(java.util.Arrays.asList(facade.wsGetTokenData()).contains("Challenge-response"));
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
	public void protocolRequestOfUnknownUserIsRefused() throws Exception
	{
		PtclAuthenticatorLocal ptcl = ((PtclAuthenticatorLocalHome) server.getContext().lookup("ejb/drarinor/PtclAuthenticatorLocal")).create();
		ptcl.initAuthenticatorBean("radius");
		AttributeList request = request("nobody", "Users", 7, null);
		try {
			ptcl.serviceAccessRequest(request);
			fail("an unknown user is served");
		} catch (CCAuthRejectException expected) {
			assertEquals("User's token(s) cannot be retrieved.", expected.getMessage());
		}
	}

	@Test
	public void directoryIsBrowsedAndSearchedAndGroupsKept() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		CCEntry root = admin.getRootEntry();
		GroupInfo group = new GroupInfo(InfoBase.setDefaultValues());
		group.setRelativeName("Lab");
		admin.addGroup(new Vector(), group);
		int list = admin.openChildEntryList(root.getCCDN(), 2);
		Vector names = new Vector();
		for (Object entry : admin.getNextChildEntryList(list, 100)) names.add(((CCEntry) entry).getDN());
		assertTrue(names.contains("/Lab"));
		UserInfo wanted = new UserInfo(InfoBase.setNotPresentValues());
		wanted.setUserName("alice");
		int found = admin.openSearchEntryList(2, null, ServerAttributeSet.getAttributes(wanted), null, false);
		Vector hits = admin.getNextChildEntryList(found, 10);
		assertEquals("/Users/alice", ((CCEntry) hits.get(0)).getDN());
		admin.deleteEntry("/Lab", true);
		assertEquals(names.size() - 1, admin.getChildEntryListSize(admin.openChildEntryList(root.getCCDN(), 2)));
	}

	@Test
	public void operatorsAndPermissionsAreKept() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		Vector perms = admin.getPermissionsNames();
		PermissionsInfo copy = new PermissionsInfo(admin.getPermissionsInfo((String) perms.get(0)));
		copy.setPermissionsName("Helpdesk");
		admin.addPermissionsInfo(copy);
		String name = "Helpdesk" + ((String) perms.get(0)).substring(((String) perms.get(0)).indexOf(':'));
		assertTrue(admin.getPermissionsNames().contains(name));
		admin.deletePermissionsInfo(name);
		assertEquals(perms, admin.getPermissionsNames());
		int before = admin.getOperators().size();
		admin.addOperator("/Users/alice");
		assertEquals(before + 1, admin.getOperators().size());
		admin.deleteOperator("/Users/alice");
		assertEquals(before, admin.getOperators().size());
	}

	@Test
	public void templatesAreKept() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		Vector templates = admin.getTokenTemplateList();
		TokenTemplateInfo template = new TokenTemplateInfo(InfoBase.setDefaultValues());
		template.setTemplateName("Short");
		admin.updateTokenTemplate("Short", template);
		assertEquals("Short", admin.getTokenTemplate("Short").getTemplateName());
		assertEquals(templates.size() + 1, admin.getTokenTemplateList().size());
		admin.deleteTokenTemplate("Short");
		assertEquals(templates.size(), admin.getTokenTemplateList().size());
	}

	/** The job's steps on alice's token, which is given back assigned, active and with no template. */
	@Test
	public void tokenTakesATemplateAndServerPinIsExportedImportedAndMailed() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		TokenTemplateInfo template = new TokenTemplateInfo(InfoBase.setDefaultValues());
		template.setTemplateName("ServerPin");
		template.getOptions().setPinTypeOption(16);
		admin.updateTokenTemplate("ServerPin", template);
		long serial = Long.parseLong(tokenName);
		try {
			admin.resetServerSidePin(serial, "4321");
			fail("a token of another PIN type takes a server PIN");
		} catch (CCServerException expected) {
		}
		assertEquals("ServerPin", admin.applyTemplate(tokenName, "Users", "ServerPin").getTokenSrvX().getTemplateName());
		admin.resetServerSidePin(serial, "4321");
		assertEquals("4321", new String(admin.getToken(tokenName, "Users").getTokenSrvX().getCurrentPIN()));
		// an unassigned export goes back in after the token is deleted, and is assigned again
		byte[][] exported = admin.exportUnassignedToken(tokenName, "Users");
		String userId = admin.retrieveUser("alice").getUserId();
		admin.deassignToken(tokenName, "Users");
		admin.deleteToken("{" + tokenName + "}", "Users");
		assertEquals(0, admin.getTokensByOwnerUserId(userId).size());
		admin.importToken(exported, "Users");
		admin.assignToken("{" + tokenName + "}", "Users", userId);
		assertEquals(userId, admin.getToken(tokenName, "Users").getTokenInfo().getOwnerUserId());
		setEMail(admin, "");
		try {
			admin.emailToken(tokenName, "Users", 1);
			fail("a token is mailed to a user with no address");
		} catch (CCServerException expected) {
		}
		setEMail(admin, "alice@localhost");
		database.execute("DELETE FROM CCMail");
		admin.emailToken(tokenName, "Users", 1);
		assertEquals(1, count("CCMail"));
		admin.applyTemplate(tokenName, "Users", "");
		admin.enableToken(tokenName, "Users");
	}

	@Test
	public void propertiesAndServicesAreKeptPerUser() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		Vector contexts = admin.getPropertyDefnContexts();
		int context = ((PropertyDefnInfo) contexts.get(1)).getContext();
		assertTrue(admin.getPropertyDefnProperties(context).size() > 0);
		String dn = admin.retrieveUserEntry("alice").getDN();
		PropertyInfo property = new PropertyInfo(dn, context, 18, 0, 0, 0, "Welcome");
		admin.addPropertyRecord(property);
		Vector records = admin.getPropertyRecords(dn);
		assertEquals("Welcome", ((PropertyInfo) records.get(0)).getPropValue());
		admin.deletePropertyRecord((PropertyInfo) records.get(0));
		assertEquals(0, admin.getPropertyRecords(dn).size());
		String userId = admin.retrieveUser("alice").getUserId();
		admin.updateServiceRecord(new ServiceInfo(userId, 1, 1, 0));
		assertEquals(1, admin.getServiceRecords(userId).size());
		admin.deleteServiceRecord(new ServiceInfo(userId, 1, 1, 0));
		assertEquals(0, admin.getServiceRecords(userId).size());
	}

	@Test
	public void unlicensedServerRefusesAnOutOfDateLicence() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		int licences = admin.getLicenses().size();
		// an unlicensed server: mode N, and its small capacity split into used and outstanding
		assertEquals(0, licences);
		assertEquals('N', admin.fetchServerLicenseMode());
		assertFalse(admin.isEnterpriseSystem());
		assertEquals(admin.totalTokenCapacity(), admin.totalConsumedTokenCapacity() + admin.totalOutStandingTokenCapacity());
		LicenseInfo expired = new LicenseInfo();
		expired.setLicenseNo(4711);
		expired.setLicenseFormat(5);
		expired.setStartDate(new CCDate(new java.util.Date(0)));
		expired.setExpiryDate(new CCDate(new java.util.Date(86400000L)));
		try {
			admin.installLicense(expired);
			fail("an expired licence is installed");
		} catch (CCServerException expected) {
			assertEquals("You cannot install a license that has expired or has not started.",
				((CCException) ((CCException) expected.getNextException()).getNextException()).getMessage());
		}
		assertEquals(licences, admin.getLicenses().size());
	}

	/** New PIN, signature, offline download and SMS requests for what alice's token does not offer. */
	@Test
	public void protocolServerRefusesRequestsTheTokenDoesNotServe() throws Exception
	{
		PtclAuthenticatorLocal ptcl = ((PtclAuthenticatorLocalHome) server.getContext().lookup("ejb/drarinor/PtclAuthenticatorLocal")).create();
		ptcl.initAuthenticatorBean("radius");
		int[] types = {229, 251, 253, 256};
		String[] refusals = {"Server PIN not supported by token.", "Hash not present.", "Token is not downloadable.",
			"User's token(s) cannot be retrieved."};
		int newPinFailed = usages(10);
		int signatureFailed = usages(8);
		for (int i = 0; i < types.length; i++) {
			try {
				ptcl.serviceAccessRequest(request("alice", "Users", types[i], "12345678"));
				fail("request " + types[i] + " is served");
			} catch (CCAuthRejectException expected) {
				assertEquals(refusals[i], expected.getMessage());
			}
		}
		assertEquals(newPinFailed + 1, usages(10));
		assertEquals(signatureFailed + 1, usages(8));
	}

	@Test
	public void controlDirectivesGoOutOnTheControlTopic() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		javax.jms.TopicConnection connection = ((javax.jms.TopicConnectionFactory) server.getContext().lookup("openejb:Resource/ConnectionFactory")).createTopicConnection();
		try {
			javax.jms.TopicSession session = connection.createTopicSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
			javax.jms.Topic control = (javax.jms.Topic) server.getContext().lookup("openejb:Resource/ControlTopic");
			javax.jms.TopicSubscriber subscriber = session.createSubscriber(control);
			connection.start();
			Properties directive = new Properties();
			directive.setProperty("loglevel", "debug");
			admin.sendControlDirective("Ptcl1", directive);
			javax.jms.ObjectMessage message = (javax.jms.ObjectMessage) subscriber.receive(10000);
			assertEquals("Ptcl1", message.getStringProperty("channel"));
			// read as a server's control channel reads it, trusting the classes of the directive
			((org.apache.activemq.command.ActiveMQObjectMessage) message).setTrustedPackages(java.util.Arrays.asList("java.util"));
			assertEquals(directive, message.getObject());
			javax.jms.Topic reports = session.createTemporaryTopic();
			admin.createReportingChannel(reports, "");
			message = (javax.jms.ObjectMessage) subscriber.receive(10000);
			assertEquals("*", message.getStringProperty("channel"));
			assertEquals(reports, message.getJMSReplyTo());
		} finally {
			connection.close();
		}
	}

	@Test
	public void cryptoDeployGetsADepartmentPerOrganization() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		assertEquals(0, admin.getCRYPTODeployDepartments().size());
		admin.initializeCRYPTODeploy();
		assertEquals(admin.getOrganizations().size(), admin.getCRYPTODeployDepartments().size());
		assertEquals(1, count("CCSignupPage"));
		assertTrue(admin.getCRYPTODeploy() != null);
	}

	@Test
	public void tokenUsageIsReportedAndDeletedPerUser() throws Exception
	{
		PtclAuthenticatorLocal ptcl = ((PtclAuthenticatorLocalHome) server.getContext().lookup("ejb/drarinor/PtclAuthenticatorLocal")).create();
		ptcl.initAuthenticatorBean("radius");
		ptcl.serviceAccessRequest(request("alice", "Users", 7, null));
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		TokenUsageQueryInfo query = new TokenUsageQueryInfo();
		Vector users = new Vector();
		users.add("alice");
		query.setUserName(users);
		Vector serials = new Vector();
		serials.add(tokenName.substring(0, 2) + "%");
		query.setSerialNumber(serials);
		int used = admin.queryTokenUsage(query).size();
		assertTrue(used > 0);
		assertEquals(used, admin.deleteTokenUsage(query));
		assertEquals(0, admin.queryTokenUsage(query).size());
		// the sample query that the class's own main prints runs against the table
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		java.io.PrintStream out = System.out;
		System.setOut(new java.io.PrintStream(printed, true));
		try {
			TokenUsageQueryInfo.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		try (Connection con = database.connect();
				Statement st = con.createStatement()) {
			assertFalse(st.executeQuery(printed.toString().trim()).next());
		}
	}

	/** Server PINs of alice's token, which is given back with no template and active. */
	@Test
	public void protocolServerHandsOutANewServerPinAndTakesTheUsersOwn() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		TokenTemplateInfo template = new TokenTemplateInfo(InfoBase.setDefaultValues());
		template.setTemplateName("NewServerPin");
		template.getOptions().setPinTypeOption(16);
		template.getOptions().setPinModeOption(19);
		admin.updateTokenTemplate("NewServerPin", template);
		admin.applyTemplate(tokenName, "Users", "NewServerPin");
		admin.resetServerSidePin(Long.parseLong(tokenName), "4321", false);
		PtclAuthenticatorLocal ptcl = ((PtclAuthenticatorLocalHome) server.getContext().lookup("ejb/drarinor/PtclAuthenticatorLocal")).create();
		ptcl.initAuthenticatorBean("radius");
		try {
			try {
				ptcl.serviceAccessRequest(pinRequest(229, "1111"));
				fail("a new PIN is handed out for a wrong one");
			} catch (CCAuthRejectException expected) {
				assertEquals("Current PIN is incorrect.", expected.getMessage());
			}
			String next = ptcl.serviceAccessRequest(pinRequest(229, "4321")).getVendorSpecificAttributeList(1609).getStringAttribute(226);
			assertEquals(next, new String(admin.getToken(tokenName, "Users").getTokenSrvX().getNextPIN()));
			assertEquals(next.length(), ptcl.serviceAccessRequest(pinRequest(230, null)).getVendorSpecificAttributeList(1609).getInt(222));
			// a PIN the user sets, on the next use
			template.setTemplateName("UserServerPin");
			template.getOptions().setPinModeOption(18);
			admin.updateTokenTemplate("UserServerPin", template);
			admin.applyTemplate(tokenName, "Users", "UserServerPin");
			admin.resetServerSidePin(Long.parseLong(tokenName), "4321", true);
			AttributeList change = pinRequest(227, "4321", "8765", null);
			change.addAttribute(2, "12345678");
			ptcl.serviceAccessRequest(change);
			assertEquals("8765", new String(admin.getToken(tokenName, "Users").getTokenSrvX().getCurrentPIN()));
			// through MS-CHAPv2 the new PIN comes encrypted under the hash the logon kept for the owner
			admin.resetServerSidePin(Long.parseLong(tokenName), "8765", true);
			byte[] key = new byte[16];
			for (int i = 0; i < key.length; i++) key[i] = (byte) (i + 1);
			try (Connection con = database.connect();
					java.sql.PreparedStatement st = con.prepareStatement("INSERT INTO CCTransiant VALUES (?, ?, ?, 0)")) {
				st.setString(1, admin.getToken(tokenName, "Users").getTokenInfo().getOwnerName());
				st.setString(2, tokenName);
				st.setString(3, PtclAuthenticatorBean.toHexString(key));
				st.executeUpdate();
			}
			byte[] block = new byte[516];
			byte[] pin = "2468".getBytes("UTF-16LE");
			System.arraycopy(pin, 0, block, 512 - pin.length, pin.length);
			block[512] = (byte) pin.length;
			org.bouncycastle.crypto.engines.RC4Engine rc4 = new org.bouncycastle.crypto.engines.RC4Engine();
			rc4.init(true, new org.bouncycastle.crypto.params.KeyParameter(key));
			VendorSpecific ms = new VendorSpecific(311);
			ms.addAttribute(11, new byte[16]);
			ms.addAttribute(25, new byte[50]);
			for (int i = 0; i < 3; i++) {
				byte[] chunk = new byte[176];
				chunk[3] = (byte) (i + 1);
				rc4.processBytes(block, i * 172, 172, chunk, 4);
				ms.addAttribute(6, chunk);
			}
			AttributeList msChange = pinRequest(227, "8765", null, "MSCHAP2");
			msChange.addAttribute(ms.getAttribute());
			ptcl.serviceAccessRequest(msChange);
			assertEquals("2468", new String(admin.getToken(tokenName, "Users").getTokenSrvX().getCurrentPIN()));
			assertEquals(0, count("CCTransiant"));
		} finally {
			admin.applyTemplate(tokenName, "Users", "");
			admin.enableToken(tokenName, "Users");
		}
	}

	private static void setEMail(AdminLocal admin, String address) throws Exception
	{
		UserInfo alice = admin.retrieveUser("alice");
		alice.setEMail(address);
		Vector path = new Vector();
		path.add("Users");
		path.add("alice");
		admin.updateUser(path, alice);
	}

	private static AttributeList pinRequest(int type, String pin)
	{
		return pinRequest(type, pin, null, null);
	}

	private static AttributeList pinRequest(int type, String pin, String newPin, String authType)
	{
		AttributeList request = request("alice", "Users", type, null);
		VendorSpecific ours = new VendorSpecific(1609);
		ours.addAttribute(245, type);
		ours.addAttribute(94, "Users");
		if (pin != null) ours.addAttribute(225, pin);
		if (newPin != null) ours.addAttribute(226, newPin);
		if (authType != null) ours.addAttribute(243, authType);
		AttributeList only = new AttributeList();
		only.addAttribute(1, "alice");
		only.addAttribute(ours.getAttribute());
		return only;
	}

	/** An SMS request names the user by cell number; alice's token is given back as it was. */
	@Test
	public void protocolServerSendsAnSmsOtpToTheUsersCell() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		UserInfo alice = admin.retrieveUser("alice");
		alice.setCellNo("5550100");
		Vector path = new Vector();
		path.add("Users");
		path.add("alice");
		admin.updateUser(path, alice);
		TokenTemplateInfo template = new TokenTemplateInfo(InfoBase.setDefaultValues());
		template.setTemplateName("SmsOtp");
		template.setOperationalFlags(16);
		admin.updateTokenTemplate("SmsOtp", template);
		admin.applyTemplate(tokenName, "Users", "SmsOtp");
		admin.enableToken(tokenName, "Users");
		Properties sms = new Properties();
		sms.setProperty("postmessages", "y");
		admin.putConfigAndStatus("Config Classes", "SMS", sms);
		javax.jms.QueueConnection connection = ((javax.jms.QueueConnectionFactory) server.getContext().lookup("openejb:Resource/ConnectionFactory")).createQueueConnection();
		try {
			PtclAuthenticatorLocal ptcl = ((PtclAuthenticatorLocalHome) server.getContext().lookup("ejb/drarinor/PtclAuthenticatorLocal")).create();
			ptcl.initAuthenticatorBean("radius");
			javax.jms.QueueSession session = connection.createQueueSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
			javax.jms.QueueReceiver receiver = session.createReceiver((javax.jms.Queue) server.getContext().lookup("openejb:Resource/SMSQueue"));
			connection.start();
			assertEquals("OTP Sent.", ptcl.serviceAccessRequest(request("5550100", "Users", 256, null)).getStringAttribute(18));
			String text = ((javax.jms.TextMessage) receiver.receive(10000)).getText();
			assertTrue(text, text.matches("\\[Users\\]\\[5550100\\][0-9]{8}"));
		} finally {
			connection.close();
			sms.setProperty("postmessages", "n");
			admin.putConfigAndStatus("Config Classes", "SMS", sms);
			admin.applyTemplate(tokenName, "Users", "");
			admin.enableToken(tokenName, "Users");
		}
	}

	/** The next response for an offline logon, and the token itself once mailed; given back active. */
	@Test
	public void protocolServerServesTheTokenForOfflineUse() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		PtclAuthenticatorLocal ptcl = ((PtclAuthenticatorLocalHome) server.getContext().lookup("ejb/drarinor/PtclAuthenticatorLocal")).create();
		ptcl.initAuthenticatorBean("radius");
		try {
			assertTrue(ptcl.serviceAccessRequest(pinRequest(252, null, null, "KRB5")).getStringAttribute(18).matches("[0-9]{8}"));
			setEMail(admin, "alice@localhost");
			admin.emailToken(tokenName, "Users", 1);
			String initial = new String(admin.getToken(tokenName, "Users").getTokenSrvX().getInitialPIN());
			try {
				ptcl.serviceAccessRequest(pinRequest(6, initial + "9"));
				fail("the token is handed out for a wrong PIN");
			} catch (CCAuthRejectException expected) {
				assertEquals("Token PIN is incorrect.", expected.getMessage());
			}
			AttributeList issued = ptcl.serviceAccessRequest(pinRequest(6, initial));
			assertEquals("Token Issued.", issued.getStringAttribute(18));
			assertTrue(issued.getVendorSpecificAttributeList(1609).getBinaryAttribute(244).length > 0);
		} finally {
			admin.applyTemplate(tokenName, "Users", "");
			admin.enableToken(tokenName, "Users");
		}
	}

	/** The next OTP goes out by mail when the token asks for it; alice's token is given back as it was. */
	@Test
	public void smsOtpIsMailedToTheOwner() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		setEMail(admin, "alice@localhost");
		TokenTemplateInfo template = new TokenTemplateInfo(InfoBase.setDefaultValues());
		template.setTemplateName("MailOtp");
		template.setOperationalFlags(32);
		admin.updateTokenTemplate("MailOtp", template);
		admin.applyTemplate(tokenName, "Users", "MailOtp");
		try {
			MAILS.clear();
			admin.issueSMSOTP(tokenName, "Users");
			String mail = MAILS.poll(10, java.util.concurrent.TimeUnit.SECONDS);
			assertTrue(mail, mail.startsWith("To: alice@localhost\n"));
			assertTrue(mail, mail.matches("(?s).*\nflash\n[0-9]{8}\n.*"));
		} finally {
			admin.applyTemplate(tokenName, "Users", "");
			admin.enableToken(tokenName, "Users");
		}
	}

	/** The LDAP server of the settings, slapd on this machine, as the console's LDAP setup probes it. */
	@Test
	public void ldapServerIsProbed() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		assertEquals(1389, admin.getLDAPServerPort());
		assertEquals(java.util.Arrays.asList("dc=Default"), java.util.Arrays.asList(admin.getBaseDNs()));
		assertTrue(admin.isValidLDAPConnection("ldap://localhost:1389/dc=Default", "cn=Manager,dc=Default", "secret"));
		assertFalse(admin.isValidLDAPConnection("ldap://localhost:1389/dc=Default", "cn=Manager,dc=Default", "wrong"));
	}

	/** A hash signed by the user's copy of the token; alice's token is given back with no template and active. */
	@Test
	public void signatureOfTheTokenIsVerified() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		TokenTemplateInfo template = new TokenTemplateInfo(InfoBase.setDefaultValues());
		template.setTemplateName("Signing");
		template.setUsageFlags(3);
		template.getOptions().setPinTypeOption(16);
		admin.updateTokenTemplate("Signing", template);
		admin.applyTemplate(tokenName, "Users", "Signing");
		admin.resetServerSidePin(Long.parseLong(tokenName), "4321");
		admin.enableToken(tokenName, "Users");
		try {
			byte[][] exported = admin.exportToken(tokenName, "Users");
			com.drarinor.cryptoadmin.token.UserToken user = new com.drarinor.cryptoadmin.token.UserToken(
				com.drarinor.cryptoadmin.token.TokenInfo.reconstructToken(exported[0], new com.drarinor.cryptoadmin.token.TokenPin("4321".getBytes())));
			String hash = "0123456789ABCDEF";
			String signature = user.getSignature(new com.drarinor.cryptoadmin.token.Hash(hash)).toString();
			// signed a minute after the token's time frame began
			String signedAt = new CCDate(new java.util.Date(System.currentTimeMillis() + 60000)).getDateString();
			assertFalse(admin.verifySignature(tokenName, "Users", hash, signature.equals("00000000") ? "11111111" : "00000000", signedAt));
			assertTrue(admin.verifySignature(tokenName, "Users", hash, signature, signedAt));
			// a second verification the same day adds to the day's count
			int today = admin.getToken(tokenName, "Users").getTokenSrvX().getTodaysVerifications();
			assertTrue(admin.verifySignature(tokenName, "Users", hash, signature, signedAt));
			assertEquals(today + 1, admin.getToken(tokenName, "Users").getTokenSrvX().getTodaysVerifications());
			// past the day's limit of verifications the token is refused and locked
			Properties limits = admin.getConfigAndStatus("Config Classes", "Token");
			String limit = limits.getProperty("MaxDailyVerifications");
			limits.setProperty("MaxDailyVerifications", "0");
			admin.putConfigAndStatus("Config Classes", "Token", limits);
			try {
				assertFalse(admin.verifySignature(tokenName, "Users", hash, signature, signedAt));
				assertEquals("Locked", admin.getToken(tokenName, "Users").getTokenSrvX().getStateName());
				admin.enableToken(tokenName, "Users");
				// but the count of an earlier day does not hold today
				TokenStorageApi tokens = (TokenStorageApi) StorageFactory.getStorageApi(13, "target/" + database.name + "-jdbc.properties");
				TokenDef stored = tokens.retrieveToken(tokenName, "Users");
				stored.getTokenInfo().setNotPresent();
				stored.getTokenSrvX().setNotPresent();
				stored.getTokenSrvX().setLastVerificationDate(new CCDate(new java.util.Date(System.currentTimeMillis() - 86400000L)));
				tokens.updateToken(tokenName, "Users", stored.getTokenInfo(), stored.getTokenSrvX());
				assertTrue(admin.verifySignature(tokenName, "Users", hash, signature, signedAt));
			} finally {
				limits.setProperty("MaxDailyVerifications", limit);
				admin.putConfigAndStatus("Config Classes", "Token", limits);
			}
			// and through the protocol server, which logs the verification
			PtclAuthenticatorLocal ptcl = ((PtclAuthenticatorLocalHome) server.getContext().lookup("ejb/drarinor/PtclAuthenticatorLocal")).create();
			ptcl.initAuthenticatorBean("radius");
			AttributeList signed = new AttributeList();
			signed.addAttribute(1, "alice");
			VendorSpecific ours = new VendorSpecific(1609);
			ours.addAttribute(245, 251);
			ours.addAttribute(94, "Users");
			ours.addAttribute(240, hash);
			ours.addAttribute(241, signature);
			ours.addAttribute(228, signedAt);
			signed.addAttribute(ours.getAttribute());
			int verified = usages(7);
			ptcl.serviceAccessRequest(signed);
			assertEquals(verified + 1, usages(7));
		} finally {
			admin.applyTemplate(tokenName, "Users", "");
			admin.enableToken(tokenName, "Users");
		}
	}

	/** Users from an RSA directory: a new one is made in the container, an existing one is reported; then SecurID tokens. */
	@Test
	public void rsaUsersAndSecurIdTokensAreImported() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		java.util.List users = new java.util.ArrayList();
		users.add(new com.drarinor.cryptoadmin.appserver.mgtapi.ImportableUser2("Bob", "Builder", "bob", "bob@localhost", new Vector()));
		users.add(new com.drarinor.cryptoadmin.appserver.mgtapi.ImportableUser2("Alice", "Alice", "alice", "", new Vector()));
		Collection refused = admin.importRSAUsers(admin.getEntry("/Users").getCCDN(), users);
		assertEquals(1, refused.size());
		assertTrue(refused.toString().contains("User Name: alice already exists."));
		assertEquals("/Users/bob", admin.retrieveUserEntry("bob").getDN());
		admin.deleteEntry("/Users/bob", true);
		Vector sid = new Vector();
		sid.add(new com.drarinor.cryptoadmin.token.SIDToken(12345678, new byte[16], new CCDate(new java.util.Date(System.currentTimeMillis() + 86400000L * 365)), new CCDate()));
		assertEquals(0, admin.importSIDTokens(sid).size());
		assertEquals(12345678, admin.getToken("{012345678}", "Users").getTokenInfo().getSerialNo());
		assertTrue(admin.importSIDTokens(sid).toString().contains("was not added, it is already present."));
	}

	/** A client that reports its token lost has it disabled; alice's token is enabled again. */
	@Test
	public void protocolServerDisablesTheTokenOnRequest() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		PtclAuthenticatorLocal ptcl = ((PtclAuthenticatorLocalHome) server.getContext().lookup("ejb/drarinor/PtclAuthenticatorLocal")).create();
		ptcl.initAuthenticatorBean("radius");
		int disabled = usages(13);
		try {
			ptcl.serviceAccessRequest(request("alice", "Users", 228, null));
			assertTrue(admin.getToken(tokenName, "Users").getTokenSrvX().isDisabled());
			assertEquals(disabled + 1, usages(13));
		} finally {
			admin.enableToken(tokenName, "Users");
		}
	}

	/** An operator who logs on with a token gets its challenge, but no logon while no licence is installed. */
	@Test
	public void operatorTokenLogonIsRefusedWithoutLicence() throws Exception
	{
		AdminLocal admin = admin();
		admin.authenticateOperator("cryptoadmin".toCharArray());
		admin.addOperator("bob");
		try {
			OperatorInfo bob = null;
			for (Object operator : admin.getOperators()) {
				if (((OperatorInfo) operator).getOperatorName().equals("bob")) bob = (OperatorInfo) operator;
			}
			bob.setLogonMode((byte) 1);
			bob.setTokenName(tokenName);
			bob.setOrgName("Users");
			admin.updateOperator("bob", bob);
			AdminLocal operator = ((AdminLocalHome) server.getContext().lookup("ejb/drarinor/AdminLocal")).create("bob");
			Object[] challenge = operator.getChallenge();
			assertEquals(tokenName, challenge[1]);
			assertTrue(challenge[0].toString().matches("[0-9]{8}"));
			try {
				operator.authenticateOperator("12345678".toCharArray());
				fail("an operator logs on with a token and no licence");
			} catch (CCAuthRejectException expected) {
				assertEquals("License expired.", expected.getMessage());
			}
		} finally {
			admin.deleteOperator("bob");
		}
	}
}
