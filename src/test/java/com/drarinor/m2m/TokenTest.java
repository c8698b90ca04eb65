package com.drarinor.m2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerToken;
import com.drarinor.cryptoadmin.token.EncryptionDescriptor;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenGlobal;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenKernel;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCLogProperties;
import com.drarinor.utilities.CCProgram;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The M2M token API over the jm2m stand-in: a token file made for the run is loaded with its PIN,
 * and its responses are checked by the authentication server's ServerToken.
 */
public class TokenTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TokenInfo info;
	private File tokenFile;

	@BeforeClass
	public static void startLogging() throws Exception
	{
		CCLogProperties logProperties = new CCLogProperties();
		logProperties.put("log4j.rootCategory", "FATAL, C");
		CCProgram.makeCCProgram(logProperties, "TokenTest", "test");
	}

	@Before
	public void makeToken() throws Exception
	{
		makeToken(false);
	}

	/** A 3DES token file, challenge/response or quick-log, opened by the PIN 1234. */
	private void makeToken(boolean quickLog) throws Exception
	{
		System.setProperty("jm2m.store", folder.newFolder().getPath());
		TokenConfig config = TokenConfig.getConfigST3();
		long serial = Long.parseLong((config.getSerialStart() + "12345678").substring(0, 9));
		byte[] key = new byte[24];
		new java.util.Random(serial).nextBytes(key);
		TokenOptions options = config.getTokenDefaults();
		options.setQuickLogMode(quickLog);
		info = new TokenInfo(String.valueOf(serial), "org", "alice", "Desk", serial, options,
			TokenInfo.encryptData(String.valueOf(serial), "org", key));
		tokenFile = new File(folder.getRoot(), serial + ".token");
		Files.write(tokenFile.toPath(), info.generateStream(new TokenPin("1234".getBytes())));
	}

	/** The token's response to the server's next challenge, as the server checks it. */
	private int check(Token token, String pin) throws Exception
	{
		ServerToken server = new ServerToken(info, new TokenSrvX(TokenSrvX.setDefaultValues()),
			new TokenGlobal(5, 5, 10, 20, 5, false, false));
		String response = token.getResponse(server.getNextChallenge().toString(), pin);
		return server.checkResponse(new Response(response), EncryptionDescriptor.getDefault());
	}

	@Test
	public void aLoadedTokenIsListedAndAnswersWithItsPin() throws Exception
	{
		Token token = Token.loadToken(tokenFile.getPath(), null, "1234", "Desk", "alice");
		assertEquals(1, Token.findAllTokens().length);
		assertEquals(info.getSerialNo(), Token.findAllTokens()[0].getSerial());
		assertEquals("Desk", token.toTokenx().getDisplayName());
		assertEquals("alice", token.toTokenx().getOwner());
		assertEquals("ST", token.getDevice());
		assertEquals(TokenKernel.RESP_OK, check(token, "1234"));
	}

	@Test
	public void aQuickLogTokenAnswersWithoutAChallenge() throws Exception
	{
		makeToken(true);
		Token token = Token.loadToken(tokenFile.getPath(), null, "1234", "Desk", "alice");
		ServerToken server = new ServerToken(info, new TokenSrvX(TokenSrvX.setDefaultValues()),
			new TokenGlobal(5, 5, 10, 20, 5, false, false));
		assertEquals(TokenKernel.RESP_OK, server.checkResponse(new Response(token.getResponse("", "1234")),
			EncryptionDescriptor.getDefault()));
	}

	@Test
	public void aWrongPinIsRefusedAndCounted() throws Exception
	{
		Token token = Token.loadToken(tokenFile.getPath(), null, "1234", "Desk", "alice");
		try
		{
			token.getResponse(null, "9999");
			fail("a wrong PIN answered");
		}
		catch (M2MException e)
		{
			assertEquals(1023, e.getErrorCode());
		}
		assertEquals(1, token.getValue(143, null)[0]);
		try
		{
			Token.loadToken(tokenFile.getPath(), null, "9999", null, null);
			fail("a token file opened with a wrong PIN");
		}
		catch (M2MException e)
		{
			assertEquals(1023, e.getErrorCode());
		}
	}

	@Test
	public void aChangedPinReplacesTheOldOne() throws Exception
	{
		Token token = Token.loadToken(tokenFile.getPath(), null, "1234", "Desk", "alice");
		token.changePin("1234", "5678");
		try
		{
			token.getResponse(null, "1234");
			fail("the old PIN still answers");
		}
		catch (M2MException e)
		{
			assertEquals(1023, e.getErrorCode());
		}
		assertEquals(TokenKernel.RESP_OK, check(token, "5678"));
	}

	@Test
	public void removingATokenTellsTheListener() throws Exception
	{
		final long[] removed = new long[1];
		EventBase.registerTokenRemoveCallback(new M2MTokenRemoveListener()
		{
			public void processTokenRemove(long serialNumber, int searchFlags)
			{
				synchronized (removed)
				{
					removed[0] = serialNumber;
					removed.notify();
				}
			}
		}, 0);
		Token token = Token.loadToken(tokenFile.getPath(), null, "1234", "Desk", "alice");
		synchronized (removed)
		{
			token.removeToken("abc");
			removed.wait(5000);
		}
		assertEquals(0, Token.findAllTokens().length);
		assertEquals(info.getSerialNo(), removed[0]);
		EventBase.registerTokenRemoveCallback(null, 0);
	}

	@Test
	public void anInitialisedDeviceIsEmptyAndARemovedOneTakesNoTokens() throws Exception
	{
		Token.loadToken(tokenFile.getPath(), null, "1234", "Desk", "alice");
		assertTrue(Device.isDeviceSetup("ST"));
		Device.deviceSetup("ST");
		assertEquals(0, Token.findAllTokens().length);
		Device.deviceDestroy("ST");
		assertTrue(!Device.isDeviceSetup("ST"));
		try
		{
			Token.loadToken(tokenFile.getPath(), null, "1234", "Desk", "alice");
			fail("loaded onto a removed device");
		}
		catch (M2MException e)
		{
			assertEquals(1036, e.getErrorCode());
		}
	}
}
