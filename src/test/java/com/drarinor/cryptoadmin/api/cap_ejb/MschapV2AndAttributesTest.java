package com.drarinor.cryptoadmin.api.cap_ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;

import org.junit.Test;

import com.drarinor.cryptoadmin.token.MSChap;

/** MS-CHAPv2 server answers against RFC 2759 and RFC 3079, and vendor attributes packed and read back. */
public class MschapV2AndAttributesTest
{
	private static byte[] hex(String s)
	{
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	@Test
	public void authenticatorResponseAndKeysFollowTheRfcs() throws Exception
	{
		byte[] authChallenge = hex("5B5D7C7D7B3F2F3E3C2C602132262628");
		byte[] peerChallenge = hex("21402324255E262A28295F2B3A337C7E");
		byte[] response = MSChap.generate((byte) 1, "clientPass".getBytes(), "User".getBytes(), peerChallenge, authChallenge);
		byte[] ntResponse = hex("82309ECD8D708B5EA08FAA3981CD83544233114A3D85D6DF");
		mschapV2 ms = new mschapV2();
		assertEquals("S=407A5589115FD0D6209F510FE9C04566932CDA56",
			ms.GenerateAuthenticatorResponse("clientPass".getBytes(), ntResponse, peerChallenge, authChallenge, "User".getBytes()));
		// the server's send key of RFC 3079, 3.5.3; its receive key is the other one
		assertEquals("8B7CDC149B993A1BA118CB153F56DCCB", ms.GenerateMPPESendKey("clientPass".getBytes(), response));
		assertEquals("D5F0E9521E3EA9589645E86051C82226", ms.GenerateMPPERecvKey("clientPass".getBytes(), response));
		// a static password comes as its NT hash
		byte[] ntHash = hex("44EBBA8D5312B8D611474411F56989AE");
		assertEquals(ms.GenerateMPPESendKey("clientPass".getBytes(), response), ms.GenerateMPPESendKey(ntHash, response, false));
	}

	@Test
	public void vendorAttributesArePackedAndGatheredPerVendor() throws Exception
	{
		AttributeList request = new AttributeList();
		request.addAttribute(1, "alice");
		request.addAttribute(4, InetAddress.getByName("127.0.0.1"));
		VendorSpecific ours = new VendorSpecific(1609);
		ours.addAttribute(245, 8);
		ours.addAttribute(232, 4);
		ours.addAttribute(232, 16);
		request.addAttribute(ours.getAttribute());
		VendorSpecific microsoft = new VendorSpecific(311);
		microsoft.addAttribute(11, new byte[] {1, 2, 3});
		request.addAttribute(microsoft.getAttribute());

		AttributeList vss = request.getVendorSpecificAttributeList(1609);
		assertEquals(8, vss.getInt(245));
		assertArrayEquals(new int[] {4, 16}, vss.getAllIntAttributes(232));
		assertNull(vss.getBinaryAttribute(11));
		assertArrayEquals(new byte[] {1, 2, 3}, request.getVendorSpecificAttributeList(311).getBinaryAttribute(11));
		assertEquals("alice", request.getStringAttribute(1));
		assertEquals("127.0.0.1", request.getIPAttribute(4).getHostAddress());
		try {
			vss.getInt(95);
			throw new AssertionError("an absent attribute has no number");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}
}
