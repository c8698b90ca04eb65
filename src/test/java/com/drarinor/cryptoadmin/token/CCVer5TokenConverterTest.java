package com.drarinor.cryptoadmin.token;

import static org.junit.Assert.assertEquals;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The converter's main turns a v5 soft token file (PIN 111; minimum PIN 3, six-character
 * responses, DES) into a v6 .token beside it.
 */
public class CCVer5TokenConverterTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Writes the v5 file <dir>/bob.tok described above; also loaded by the EUS service's test. */
	public static File writeV5File(File dir) throws Exception
	{
		ForgetMeNot v5 = new ForgetMeNot();
		v5.pin_entry.allow = 1;
		v5.user_key = "0123456789abcdef".getBytes();
		v5.userName = "bob     ".getBytes();
		v5.serialNumber = "711234567".getBytes();
		v5.NextChallengeAsCharacters = "00000000".getBytes();
		v5.options[0] = 0x04;
		v5.options[1] = 3;
		v5.options[2] = 1;
		OldTokenPin pin = new OldTokenPin("111");
		v5.user_key = v5.encryptKey(pin, pin);
		v5.pin_entry.allow = 0;
		v5.encryptedPinSignature = pin.encryptSignature(v5.options);
		File v5File = new File(dir, "bob.tok");
		DataOutputStream out = new DataOutputStream(new FileOutputStream(v5File));
		v5.writeTokenBytes(out);
		out.close();
		return v5File;
	}

	@Test
	public void mainWritesTheV6TokenBesideTheV5File() throws Exception
	{
		File v5File = writeV5File(folder.getRoot());

		CCVer5TokenConverter.main(new String[] { v5File.getPath() });

		TokenFile v6 = new TokenFile(folder.getRoot().getPath(), "bob.token");
		v6.loadToken(new TokenPin("111".getBytes()));
		EusToken token = (EusToken) v6.getContents();
		assertEquals(711234567L, token.getSerialNumber());
		assertEquals("bob", token.getTokenDisplayName());
		assertEquals(TokenOptions.CT_DES, token.getInfo().getKeyType());
		assertEquals(TokenOptions.CT_minPIN3, token.getInfo().getOptions().getMinPINOption());
		assertEquals(6, token.getInfo().getOptions().getResponseLength());
	}

	@Test
	public void aV5FileWithoutExtensionKeepsItsNameForTheV6Token() throws Exception
	{
		File v5File = new File(folder.getRoot(), "bob");
		writeV5File(folder.getRoot()).renameTo(v5File);

		CCVer5TokenConverter.main(new String[] { v5File.getPath() });

		TokenFile v6 = new TokenFile(folder.getRoot().getPath(), "bob.token");
		v6.loadToken(new TokenPin("111".getBytes()));
		assertEquals(711234567L, ((EusToken) v6.getContents()).getSerialNumber());
	}
}
