package com.drarinor.cryptoadmin.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A token file is stored under its PIN and loads back only with that PIN. */
public class TokenFileTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TokenInfo makeInfo(TokenOptions options) throws Exception
	{
		return new TokenInfo("alice", "org", "alice", "alice", 661234567L, options,
			TokenInfo.encryptData("alice", "org", "0123456789abcdef".getBytes()));
	}

	@Test
	public void aStoredTokenLoadsBackWithItsPinOnly() throws Exception
	{
		String dir = folder.getRoot().getPath();
		new TokenFile(dir, null, makeInfo(TokenConfig.getConfigSTA128().getTokenDefaults())).storeToken(new TokenPin("4711".getBytes()));
		TokenFile file = new TokenFile(dir, "alice.token");
		file.loadToken(new TokenPin("4711".getBytes()));
		assertEquals(661234567L, ((EusToken) file.getContents()).getSerialNumber());
		assertEquals("alice", file.getContents().getTokenName());
		try {
			file.loadToken(new TokenPin("4712".getBytes()));
			fail("a wrong PIN loaded the token");
		} catch (CCTokenStreamingException | CCTokenPinValidationException e) {
			// refused
		}
	}

	@Test
	public void aTokenInTheV2CompatibleLayoutLoadsBack() throws Exception
	{
		// Operational flag 0x40 selects the V2 layout, which carries no lengths: an 8-byte key.
		TokenInfo info = new TokenInfo("alice", "org", "alice", "alice", 712345678L, TokenConfig.getConfigST1().getTokenDefaults(),
			TokenInfo.encryptData("alice", "org", "01234567".getBytes()));
		info.setOperationalFlag(0x40);
		String dir = folder.getRoot().getPath();
		new TokenFile(dir, null, info).storeToken(new TokenPin("4711".getBytes()));
		TokenFile file = new TokenFile(dir, "alice.token");
		file.loadToken(new TokenPin("4711".getBytes()));
		assertEquals(712345678L, ((EusToken) file.getContents()).getSerialNumber());
	}

	@Test
	public void aPinBreakingTheTokensFormatRulesIsRefused() throws Exception
	{
		TokenOptions options = TokenConfig.getConfigSTA128().getTokenDefaults();
		options.setTrivialPINMode(false);
		String[] badPins = { "471", "4567", "4777", "47a1", "471199999" };
		for (int i = 0; i < badPins.length; i++) {
			try {
				new TokenFile(folder.getRoot().getPath(), null, makeInfo(options)).storeToken(new TokenPin(badPins[i].getBytes()));
				fail(badPins[i] + " was accepted");
			} catch (CCBadPinFormatException e) {
				assertEquals(false, new File(folder.getRoot(), "alice.token").exists());
			}
		}
		options.setStrongAlphaPINMode();
		new TokenFile(folder.getRoot().getPath(), null, makeInfo(options)).storeToken(new TokenPin("Ab3x".getBytes()));
		try {
			new TokenFile(folder.getRoot().getPath(), null, makeInfo(options)).storeToken(new TokenPin("abcx".getBytes()));
			fail("a strong PIN without a digit and an upper case letter was accepted");
		} catch (CCBadPinFormatException e) {
			// refused
		}
	}
}
