package com.drarinor.cryptoadmin.appserver.ejb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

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
	private static ServerDatabase database;
	private static EmbeddedServer server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		database = new ServerDatabase("_bs", "create", "postinstall");
		server = new EmbeddedServer();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		if (server != null) server.stop();
		database.drop();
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
