package com.drarinor.cryptoadmin.appserver.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPStorageApiTest.directory;
import static com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPStorageApiTest.entry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.naming.directory.DirContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarinor.cryptoadmin.api.cap_ejb.AttributeList;
import com.drarinor.cryptoadmin.api.cap_ejb.VendorSpecific;
import com.drarinor.cryptoadmin.token.CCAuthRejectException;

/**
 * The protocol server (PtclAuthenticatorBean.serviceAccessRequest) with its users in the LDAP
 * directory: the container started with META-INF/ldap.env-entries.properties over a database of
 * its own (cryptoadmin_ejb_<pid>_lp) whose LDAPConnection settings name the slapd of this machine;
 * the directory users are the test's own, under ou=Lp<pid>. No licence is installed.
 */
public class LdapPtclServerTest
{
	private static final String PID = String.valueOf(ProcessHandle.current().pid());
	private static ServerDatabase database;
	private static final String OU = "ou=Lp" + PID + ",dc=Default";
	/** erin may log on with her directory password, grace may not; frank has a token. */
	private static final String ERIN = "erin" + PID, GRACE = "grace" + PID, FRANK = "frank" + PID;
	private static final String[] USERS = {ERIN, GRACE, FRANK};
	private static EmbeddedServer server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		database = new ServerDatabase("_lp", "create", "postinstall");
		database.useLdap();
		DirContext ctx = directory();
		ctx.createSubcontext(OU, entry("organizationalUnit"));
		for (String user : USERS)
			ctx.createSubcontext("uid=" + user + "," + OU,
				entry("inetOrgPerson", "uid", user, "cn", user, "sn", "Lab", "userPassword", "pw-" + user));
		ctx.close();
		server = new EmbeddedServer();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		if (server != null) server.stop();
		DirContext ctx = directory();
		for (String user : USERS) {
			try {
				ctx.destroySubcontext("uid=" + user + "," + OU);
			} catch (javax.naming.NameNotFoundException gone) {
			}
		}
		ctx.destroySubcontext(OU);
		ctx.close();
		database.drop();
	}

	private static AdminLocal admin() throws Exception
	{
		AdminLocal admin = ((AdminLocalHome) server.getContext().lookup("ejb/drarinor/AdminLocal")).create("admin");
		admin.authenticateOperator("cryptoadmin".toCharArray());
		return admin;
	}

	/** The user's request of the type in organization Users, with the password or response given. */
	private static AttributeList request(String user, int type, String response) throws Exception
	{
		AttributeList request = new AttributeList();
		request.addAttribute(1, user);
		if (response != null) request.addAttribute(2, response);
		VendorSpecific ours = new VendorSpecific(1609);
		ours.addAttribute(245, type);
		ours.addAttribute(94, "Users");
		request.addAttribute(ours.getAttribute());
		return request;
	}

	private static AttributeList serve(AttributeList request) throws Exception
	{
		PtclAuthenticatorLocal ptcl = ((PtclAuthenticatorLocalHome) server.getContext().lookup("ejb/drarinor/PtclAuthenticatorLocal")).create();
		ptcl.initAuthenticatorBean("radius");
		return ptcl.serviceAccessRequest(request);
	}

	private static void refused(AttributeList request, String message) throws Exception
	{
		try {
			serve(request);
			fail("served: " + message);
		} catch (CCAuthRejectException expected) {
			assertEquals(message, expected.getMessage());
		}
	}

	private static int usages(String serial, int action) throws Exception
	{
		try (Connection con = database.connect();
				Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM CCTokenUsage WHERE ccSerialNumber = '" + serial
					+ "' AND tokenAction = " + action)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** A directory user with no token, allowed static passwords, logs on with the directory's userPassword. */
	@Test
	public void directoryUserLogsOnWithItsDirectoryPassword() throws Exception
	{
		admin().setUserNativeAuthentication(ERIN, true);
		assertNotNull(serve(request(ERIN, 8, "pw-" + ERIN)));
		assertEquals(1, usages("STATIC-PW", 1));
	}

	/** A wrong password, or a user not allowed static passwords, is refused. */
	@Test
	public void directoryPasswordIsRefusedWhenWrongOrNotAllowed() throws Exception
	{
		admin().setUserNativeAuthentication(ERIN, true);
		refused(request(ERIN, 8, "pw-" + GRACE), "Authentication Reject!");
		refused(request(GRACE, 8, "pw-" + GRACE), "Authentication Reject!");
		refused(request("nobody" + PID, 8, "pw"), "User's token(s) cannot be retrieved.");
	}

	/** A directory user's token gets its challenge; its response is refused while no licence is installed. */
	@Test
	public void tokenOfADirectoryUserGetsAChallengeButNoLicensedLogon() throws Exception
	{
		AdminLocal admin = admin();
		admin.addOrganization("Users");
		String tokenName = admin.addToken((short) 1, FRANK, "Users", "").getTokenInfo().getTokenName();
		admin.enableToken(tokenName, "Users");
		String serial = String.valueOf(admin.getToken(tokenName, "Users").getTokenInfo().getSerialNo());
		assertTrue(serve(request(FRANK, 7, null)).getStringAttribute(18).length() > 0);
		assertEquals(1, usages(serial, 5));
		refused(request(FRANK, 8, "12345678"), "Authentication Reject!");
		assertEquals(1, usages(serial, 2));
		refused(request(GRACE, 7, null), "User doesn't have token assigned.");
	}
}
