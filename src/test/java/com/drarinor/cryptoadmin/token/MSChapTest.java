package com.drarinor.cryptoadmin.token;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarinor.utilities.CCNotAvailableException;

import java.util.Arrays;

import org.junit.Test;

/** MS-CHAP v1 and v2 responses, version 2 against the published RFC 2759 example. */
public class MSChapTest
{
	private static byte[] hex(String s)
	{
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	@Test
	public void version1ResponseIsGeneratedAndVerified() throws Exception
	{
		byte[] challenge = hex("102DB5DF085D3041");
		byte[] response = MSChap.generate((byte) 1, "clientPass".getBytes(), challenge, true);
		assertTrue(MSChap.verify("clientPass".getBytes(), challenge, response));
		assertFalse(MSChap.verify("otherPass".getBytes(), challenge, response));
	}

	@Test
	public void version2ResponseIsGeneratedAndVerified() throws Exception
	{
		byte[] authChallenge = hex("5B5D7C7D7B3F2F3E3C2C602132262628");
		byte[] peerChallenge = hex("21402324255E262A28295F2B3A337C7E");
		byte[] response = MSChap.generate((byte) 1, "clientPass".getBytes(), "User".getBytes(), peerChallenge, authChallenge);
		assertArrayEquals(hex("82309ECD8D708B5EA08FAA3981CD83544233114A3D85D6DF"), Arrays.copyOfRange(response, 26, 50));
		assertTrue(MSChap.verify("clientPass".getBytes(), "User".getBytes(), response, authChallenge));
		assertFalse(MSChap.verify("otherPass".getBytes(), "User".getBytes(), response, authChallenge));
	}

	@Test
	public void version2ResponseOfTheProtocolServerIsVerified() throws Exception
	{
		// As PtclAuthenticatorBean fills it: the MS-CHAP challenge, the 50-byte response, the user name.
		byte[] authChallenge = hex("5B5D7C7D7B3F2F3E3C2C602132262628");
		byte[] response = MSChap.generate((byte) 1, "clientPass".getBytes(), "User".getBytes(),
			hex("21402324255E262A28295F2B3A337C7E"), authChallenge);
		EncryptionDescriptor ed = new EncryptionDescriptor();
		ed.setAdditional1(authChallenge);
		ed.setAdditional2(response);
		ed.setAdditional3("User".getBytes());
		assertArrayEquals(response, ed.mschap2("clientPass".getBytes()));
		assertArrayEquals("otherPass".getBytes(), ed.mschap2("otherPass".getBytes()));
	}

	@Test
	public void passwordOfAVerifiedResponseStaysWithItsThread() throws Exception
	{
		byte[] authChallenge = hex("5B5D7C7D7B3F2F3E3C2C602132262628");
		byte[] peerChallenge = hex("21402324255E262A28295F2B3A337C7E");
		assertTrue(MSChap.verify("clientPass".getBytes(), "User".getBytes(),
			MSChap.generate((byte) 1, "clientPass".getBytes(), "User".getBytes(), peerChallenge, authChallenge), authChallenge));
		boolean[] otherVerified = new boolean[1];
		Thread other = new Thread(() -> {
			try {
				otherVerified[0] = MSChap.verify("otherPass".getBytes(), "Other".getBytes(),
					MSChap.generate((byte) 1, "otherPass".getBytes(), "Other".getBytes(), peerChallenge, authChallenge), authChallenge);
			} catch (CCNotAvailableException e) {
				throw new IllegalStateException(e);
			}
		});
		other.start();
		other.join();
		assertTrue(otherVerified[0]);
		assertArrayEquals("clientPass".getBytes(), MSChap.getclrResp());
	}
}
