package com.drarinor.cryptoadmin.softtoken.eus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarinor.cryptoadmin.api.token.AlphaPin;
import com.drarinor.cryptoadmin.api.token.BinaryHash;
import com.drarinor.cryptoadmin.api.token.NumericChallenge;
import com.drarinor.cryptoadmin.api.token.Response;
import com.drarinor.cryptoadmin.api.token.Signature;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerToken;
import com.drarinor.cryptoadmin.token.EncryptionDescriptor;
import com.drarinor.cryptoadmin.token.Hash;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenGlobal;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenKernel;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.m2m.Token;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Token Authenticator's jobs through its controller, as AuthBaseFrame calls it, on a token
 * made for the run and activated in the token store; the authentication server's ServerToken
 * checks what the token answers.
 */
public class EusAuthenticationControllerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String serial;
	private TokenInfo info;
	private final EusManagementControllerTest.View view = new EusManagementControllerTest.View();

	@BeforeClass
	public static void startEusService() throws Exception
	{
		EusManagementControllerTest.startEusService();
	}

	@Before
	public void activateToken() throws Exception
	{
		activateToken(false);
	}

	/** An AES-128 token, challenge/response or quick-log, opened by the PIN 1234. */
	static TokenInfo makeToken(File folder, boolean quickLog) throws Exception
	{
		TokenConfig config = TokenConfig.getConfigSTA128();
		long number = Long.parseLong((config.getSerialStart() + "12345678").substring(0, 9));
		String serial = String.valueOf(number);
		byte[] key = new byte[16];
		new java.util.Random(number).nextBytes(key);
		TokenOptions options = config.getTokenDefaults();
		options.setQuickLogMode(quickLog);
		TokenInfo info = new TokenInfo(serial, "org", "carol", "Phone", number, options,
			TokenInfo.encryptData(serial, "org", key));
		Files.write(new File(folder, serial + ".token").toPath(), info.generateStream(new TokenPin("1234".getBytes())));
		return info;
	}

	/** The server's copy of the token as it was made. */
	static ServerToken serverToken(TokenInfo info) throws Exception
	{
		return new ServerToken(info, new TokenSrvX(TokenSrvX.setDefaultValues()), new TokenGlobal(5, 5, 10, 20, 5, false, false));
	}

	private void activateToken(boolean quickLog) throws Exception
	{
		System.setProperty("jm2m.store", folder.newFolder().getPath());
		info = makeToken(folder.getRoot(), quickLog);
		serial = String.valueOf(info.getSerialNo());
		Token.loadToken(new File(folder.getRoot(), serial + ".token").getPath(), null, "1234", "Phone", "carol");
	}

	/** Generate Password on a challenge/response token, and Re-Sync: the answer to the server's challenge. */
	@Test
	public void theResponseToTheServersChallengeVerifies() throws Exception
	{
		EusAuthenticationController controller = new EusAuthenticationController(view);
		ServerToken server = serverToken(info);
		StringBuffer statusMsg = new StringBuffer();
		Response response = controller.getNextResponse(serial, new AlphaPin("1234".getBytes()),
			new NumericChallenge(server.getNextChallenge().toString()), statusMsg);
		assertEquals("", statusMsg.toString());
		assertEquals(TokenKernel.RESP_OK, server.checkResponse(new com.drarinor.cryptoadmin.token.Response(response.toString()),
			EncryptionDescriptor.getDefault()));
	}

	/** Generate Password twice on a quick-log token: the PIN alone gives each next password. */
	@Test
	public void quickLogPasswordsInARowVerifyWithThePinAlone() throws Exception
	{
		activateToken(true);
		EusAuthenticationController controller = new EusAuthenticationController(view);
		ServerToken server = serverToken(info);
		for (int i = 0; i < 2; i++)
		{
			StringBuffer statusMsg = new StringBuffer();
			Response response = controller.getNextResponse(serial, new AlphaPin("1234".getBytes()), statusMsg);
			assertEquals("", statusMsg.toString());
			assertEquals(TokenKernel.RESP_OK, server.checkResponse(
				new com.drarinor.cryptoadmin.token.Response(response.toString()), EncryptionDescriptor.getDefault()));
		}
	}

	/** Signature: the hash typed in the dialog is signed, and a wrong PIN signs nothing. */
	@Test
	public void aSignatureVerifiesOnTheServerAndAWrongPinIsRefused() throws Exception
	{
		EusAuthenticationController controller = new EusAuthenticationController(view);
		StringBuffer statusMsg = new StringBuffer();
		assertNull(controller.getSignature(serial, new AlphaPin("9999".getBytes()), new BinaryHash("87654321"), statusMsg));
		assertEquals("The pin validation has failed", statusMsg.toString());
		statusMsg.setLength(0);
		Signature signature = controller.getSignature(serial, new AlphaPin("1234".getBytes()), new BinaryHash("87654321"), statusMsg);
		assertEquals("", statusMsg.toString());
		ServerToken server = serverToken(info);
		assertTrue(server.validateSignature(new Hash("87654321"), new com.drarinor.cryptoadmin.token.Signature(signature.toString())));
		assertFalse(server.validateSignature(new Hash("87654320"), new com.drarinor.cryptoadmin.token.Signature(signature.toString())));
	}

	@Test
	public void theTokenIsListedAndAWrongPinIsRefusedWithItsMessage() throws Exception
	{
		EusAuthenticationController controller = new EusAuthenticationController(view);
		controller.refreshTokenList(view);
		assertEquals("[" + serial + "]", view.tokens.toString());
		StringBuffer statusMsg = new StringBuffer();
		assertNull(controller.getNextResponse(serial, new AlphaPin("9999".getBytes()), new NumericChallenge("12345678"), statusMsg));
		assertEquals("The pin validation has failed", statusMsg.toString());
	}

	@Test
	public void aChangedPinIsConfirmedAndTheOldOneRefused() throws Exception
	{
		EusAuthenticationController controller = new EusAuthenticationController(view);
		StringBuffer statusMsg = new StringBuffer();
		assertTrue(controller.changePin(serial, new AlphaPin("1234".getBytes()), new AlphaPin("5678".getBytes()), statusMsg));
		assertEquals("PIN change successful", statusMsg.toString());
		statusMsg.setLength(0);
		assertFalse(controller.changePin(serial, new AlphaPin("1234".getBytes()), new AlphaPin("4321".getBytes()), statusMsg));
		assertEquals("The pin validation has failed", statusMsg.toString());
	}
}
