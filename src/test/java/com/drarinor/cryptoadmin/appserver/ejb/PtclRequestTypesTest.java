package com.drarinor.cryptoadmin.appserver.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarinor.cryptoadmin.api.cap_ejb.AttributeList;
import com.drarinor.cryptoadmin.api.cap_ejb.VendorSpecific;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.token.CCAuthRejectException;

/**
 * The protocol server's WT requests (261 challenge for the token of a serial number, 262 its
 * response) and PIN-style requests (269 authenticate, 270 set the PIN of a server-PIN token the user
 * may change), through the PtclAuthenticator bean as deployed in EmbeddedServer over a database made
 * for the run, cryptoadmin_ejb_<pid>_ptcl; no licence is installed.
 */
public class PtclRequestTypesTest
{
	private static ServerDatabase database;
	private static EmbeddedServer server;
	private static AdminLocal admin;
	/** alice's one token, named by its serial number. */
	private static String tokenName;

	@BeforeClass
	public static void startServer() throws Exception
	{
		database = new ServerDatabase("_ptcl", "create", "postinstall");
		server = new EmbeddedServer();
		admin = ((AdminLocalHome) server.getContext().lookup("ejb/drarinor/AdminLocal")).create("admin");
		admin.authenticateOperator("cryptoadmin".toCharArray());
		admin.addOrganization("Users");
		UserInfo user = new UserInfo(UserInfo.setDefaultValues());
		user.setUserName("alice");
		user.setFirstName("alice");
		user.setLastName("alice");
		Vector path = new Vector();
		path.add("Users");
		admin.addUser(path, user);
		// a serial number of its own: the default one that the other form gives is never taken for a token in use
		tokenName = "230000001";
		admin.addToken(tokenName, Long.parseLong(tokenName), admin.retrieveUser("alice").getUserId(), "Users", "");
		admin.enableToken(tokenName, "Users");
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		if (server != null) server.stop();
		database.drop();
	}

	private static PtclAuthenticatorLocal ptcl() throws Exception
	{
		PtclAuthenticatorLocal ptcl = ((PtclAuthenticatorLocalHome) server.getContext().lookup("ejb/drarinor/PtclAuthenticatorLocal")).create();
		ptcl.initAuthenticatorBean("radius");
		return ptcl;
	}

	/** A request of alice's of the type, naming the serial number (115), with the PINs (225, 226) and response given. */
	private static AttributeList request(int type, String serial, String pin, String newPin, String response)
	{
		AttributeList request = new AttributeList();
		request.addAttribute(1, "alice");
		if (response != null) request.addAttribute(2, response);
		VendorSpecific ours = new VendorSpecific(1609);
		ours.addAttribute(245, type);
		ours.addAttribute(94, "Users");
		if (serial != null) ours.addAttribute(115, serial);
		if (pin != null) ours.addAttribute(225, pin);
		if (newPin != null) ours.addAttribute(226, newPin);
		request.addAttribute(ours.getAttribute());
		return request;
	}

	private static void refused(AttributeList request, String message) throws Exception
	{
		try {
			ptcl().serviceAccessRequest(request);
			fail("served: " + message);
		} catch (CCAuthRejectException expected) {
			assertEquals(message, expected.getMessage());
		}
	}

	/** The token of the serial number gets a challenge (next step 262); a wrong response a new one. */
	@Test
	public void wtTokenOfTheSerialGetsAChallengeAndAnotherAfterAFailedResponse() throws Exception
	{
		String serial = String.valueOf(admin.getToken(tokenName, "Users").getTokenInfo().getSerialNo());
		AttributeList challenge = ptcl().serviceAccessRequest(request(261, serial, null, null, null));
		assertEquals("262", challenge.getStringAttribute(18));
		assertEquals(tokenName, challenge.getStringAttribute(115));
		assertEquals(8, challenge.getStringAttribute(2).length());
		// no licence, so any response fails and the token is challenged again
		AttributeList again = ptcl().serviceAccessRequest(request(262, serial, null, null, "12345678"));
		assertEquals("262", again.getStringAttribute(18));
		assertEquals("Resync Fail.", again.getStringAttribute(116));
		assertEquals(8, again.getStringAttribute(2).length());
		refused(request(261, "123456789", null, null, null), "User's token(s) cannot be retrieved.");
		refused(request(261, null, null, null, null), "User's token(s) cannot be retrieved.");
	}

	/** With a server PIN the user may change, 269 asks again on a failed logon and 270 sets the PIN; given back with no template. */
	@Test
	public void pinStyleTokenSetsItsPin() throws Exception
	{
		String serial = String.valueOf(admin.getToken(tokenName, "Users").getTokenInfo().getSerialNo());
		refused(request(269, null, null, null, "12345678"), "User doesn't have token assigned.");
		TokenTemplateInfo template = new TokenTemplateInfo(InfoBase.setDefaultValues());
		template.setTemplateName("UserServerPin");
		template.getOptions().setPinTypeOption(16);
		template.getOptions().setPinModeOption(18);
		admin.updateTokenTemplate("UserServerPin", template);
		admin.applyTemplate(tokenName, "Users", "UserServerPin");
		admin.resetServerSidePin(Long.parseLong(tokenName), "4321", false);
		try {
			assertEquals("269", ptcl().serviceAccessRequest(request(269, null, null, null, "12345678")).getStringAttribute(18));
			refused(request(270, "123456789", "4321", "8765", "12345678"), "User's token(s) cannot be retrieved.");
			refused(request(270, serial, "1111", "8765", "12345678"), "Old PIN is incorrect.");
			assertEquals("271", ptcl().serviceAccessRequest(request(270, serial, "4321", "8765", "12345678")).getStringAttribute(18));
			assertEquals("8765", new String(admin.getToken(tokenName, "Users").getTokenSrvX().getCurrentPIN()));
		} finally {
			admin.applyTemplate(tokenName, "Users", "");
			admin.enableToken(tokenName, "Users");
		}
	}
}
