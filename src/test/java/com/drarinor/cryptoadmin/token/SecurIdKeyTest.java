package com.drarinor.cryptoadmin.token;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.drarinor.utilities.CCBits;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** SecurIdKey reads the tokens of a seed file: serial number, key, start and expiry. */
public class SecurIdKeyTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** One seed file line: the first 36 bytes masked and rotated as the file stores them. */
	private static String line(byte[] plain)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 9; i++)
			CCBits.toByteLSB(CCBits.rol32(CCBits.toIntLSB(plain, i * 4) ^ 0x88bf88bf, 16), plain, i * 4);
		for (int i = 0; i < plain.length; i++) sb.append(String.format("%02x", plain[i] & 0xff));
		return sb.append('\n').toString();
	}

	private static void assertRefused(SecurIdKey reader, File seeds, String content, String what) throws Exception
	{
		FileWriter writer = new FileWriter(seeds);
		writer.write(content);
		writer.close();
		reader.reopen();
		try {
			reader.getNextToken();
			fail(what + " was read");
		} catch (CCTokenException e) {
			// refused
		}
	}

	@Test
	public void aSeedFileIsReadIntoTokens() throws Exception
	{
		byte[] first = new byte[38], second = new byte[38];
		first[4] = 0x12; first[5] = 0x34; first[6] = 0x56; first[7] = 0x78;
		byte[] key = { 1, 2, 3, 4, 5, 6, 7, 8 };
		System.arraycopy(key, 0, second, 0, 8);
		second[11] = (byte) 0xA0; second[12] = 0x08; second[13] = 0x05; second[14] = 0x20;
		File seeds = folder.newFile("seeds.asc");
		FileWriter writer = new FileWriter(seeds);
		writer.write(line(first) + line(second) + "0000:\n\n");
		writer.close();

		SecurIdKey reader = new SecurIdKey(seeds.getPath());
		SIDToken token = reader.getNextToken();
		assertEquals(12345678, token.getSerialNo());
		assertArrayEquals(key, token.getKey());
		assertEquals("19860101024000", token.getStart().toString());
		assertEquals("19870101000000", token.getExpiry().toString());
		assertNull(reader.getNextToken());

		assertRefused(reader, seeds, line(first).replace('1', 'x') + line(second), "a line with a character that is no hex digit");
		assertRefused(reader, seeds, line(first).substring(0, 40) + "\n" + line(second), "a short line");
	}
}
