package com.drarinor.cryptoadmin.softtoken.eus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarinor.cryptoadmin.api.token.AlphaPin;
import com.drarinor.cryptoadmin.api.token.NumericChallenge;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenInfo;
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
 * made for the run and activated in the token store.
 */
public class EusAuthenticationControllerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String serial;
	private final EusManagementControllerTest.View view = new EusManagementControllerTest.View();

	@BeforeClass
	public static void startEusService() throws Exception
	{
		EusManagementControllerTest.startEusService();
	}

	@Before
	public void activateToken() throws Exception
	{
		System.setProperty("jm2m.store", folder.newFolder("m2m").getPath());
		TokenConfig config = TokenConfig.getConfigST1();
		long number = Long.parseLong((config.getSerialStart() + "12345678").substring(0, 9));
		serial = String.valueOf(number);
		byte[] key = new byte[8];
		new java.util.Random(number).nextBytes(key);
		TokenInfo info = new TokenInfo(serial, "org", "carol", "Phone", number, config.getTokenDefaults(),
			TokenInfo.encryptData(serial, "org", key));
		File file = new File(folder.getRoot(), serial + ".token");
		Files.write(file.toPath(), info.generateStream(new TokenPin("1234".getBytes())));
		Token.loadToken(file.getPath(), null, "1234", "Phone", "carol");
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
