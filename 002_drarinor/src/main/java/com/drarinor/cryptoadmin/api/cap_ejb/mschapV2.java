package com.drarinor.cryptoadmin.api.cap_ejb;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD4Digest;

/**
 * The server side of MS-CHAPv2 once a response is verified: the authenticator response
 * ("S=" and 40 hex digits) and the MPPE send and receive keys (as hex, the form of an octets
 * property). Each takes the password in clear; the forms with isAuthenticated take it as its NT
 * hash when isAuthenticated is false (the hash the token.MSChap check keeps for a static
 * password). response is the 50-byte MS-CHAPv2 response, or the 68-byte form with 16 more
 * bytes ahead of it.
 */
public class mschapV2
{
	private static final byte[] MAGIC1 = ascii("Magic server to client signing constant");
	private static final byte[] MAGIC2 = ascii("Pad to make it do more than one iteration");
	private static final byte[] MASTER_MAGIC = ascii("This is the MPPE Master Key");
	private static final byte[] KEY_MAGIC2 = ascii("On the client side, this is the send key; on the server side, it is the receive key.");
	private static final byte[] KEY_MAGIC3 = ascii("On the client side, this is the receive key; on the server side, it is the send key.");

	public String GenerateAuthenticatorResponse(byte[] password, byte[] ntResponse, byte[] peerChallenge,
			byte[] authenticatorChallenge, byte[] userName)
	{
		return GenerateAuthenticatorResponse(password, ntResponse, peerChallenge, authenticatorChallenge, userName, true);
	}

	public String GenerateAuthenticatorResponse(byte[] password, byte[] ntResponse, byte[] peerChallenge,
			byte[] authenticatorChallenge, byte[] userName, boolean isAuthenticated)
	{
		byte[] digest = sha1(new byte[][] {md4(passwordHash(password, isAuthenticated)), ntResponse, MAGIC1});
		byte[] challenge = new byte[8];
		System.arraycopy(sha1(new byte[][] {peerChallenge, authenticatorChallenge, userName}), 0, challenge, 0, 8);
		digest = sha1(new byte[][] {digest, challenge, MAGIC2});
		return "S=" + hex(digest);
	}

	public String GenerateMPPESendKey(byte[] password, byte[] response)
	{
		return GenerateMPPESendKey(password, response, true);
	}

	public String GenerateMPPESendKey(byte[] password, byte[] response, boolean isAuthenticated)
	{
		return hex(startKey(password, response, isAuthenticated, KEY_MAGIC3));
	}

	public String GenerateMPPERecvKey(byte[] password, byte[] response)
	{
		return GenerateMPPERecvKey(password, response, true);
	}

	public String GenerateMPPERecvKey(byte[] password, byte[] response, boolean isAuthenticated)
	{
		return hex(startKey(password, response, isAuthenticated, KEY_MAGIC2));
	}

	/** The 16-byte start key of the server's direction named by magic. */
	private static byte[] startKey(byte[] password, byte[] response, boolean isAuthenticated, byte[] magic)
	{
		byte[] ntResponse = new byte[24];
		System.arraycopy(response, response.length == 50 ? 26 : 42, ntResponse, 0, 24);
		byte[] masterKey = new byte[16];
		System.arraycopy(sha1(new byte[][] {md4(passwordHash(password, isAuthenticated)), ntResponse, MASTER_MAGIC}), 0, masterKey, 0, 16);
		byte[] pad1 = new byte[40];
		byte[] pad2 = new byte[40];
		java.util.Arrays.fill(pad2, (byte) 0xF2);
		byte[] key = new byte[16];
		System.arraycopy(sha1(new byte[][] {masterKey, pad1, magic, pad2}), 0, key, 0, 16);
		return key;
	}

	/** The NT hash: MD4 of the password in UTF-16LE. */
	private static byte[] passwordHash(byte[] password, boolean isAuthenticated)
	{
		if (!isAuthenticated) return password;
		byte[] unicode = new byte[password.length * 2];
		for (int i = 0; i < password.length; i++) unicode[i * 2] = password[i];
		return md4(unicode);
	}

	private static byte[] md4(byte[] data)
	{
		Digest digest = new MD4Digest();
		byte[] result = new byte[digest.getDigestSize()];
		digest.update(data, 0, data.length);
		digest.doFinal(result, 0);
		return result;
	}

	private static byte[] sha1(byte[][] parts)
	{
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			for (int i = 0; i < parts.length; i++) sha.update(parts[i]);
			return sha.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	private static String hex(byte[] data)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			sb.append(Character.toUpperCase(Character.forDigit((data[i] >> 4) & 0xF, 16)));
			sb.append(Character.toUpperCase(Character.forDigit(data[i] & 0xF, 16)));
		}
		return sb.toString();
	}

	private static byte[] ascii(String text)
	{
		return text.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
	}
}
