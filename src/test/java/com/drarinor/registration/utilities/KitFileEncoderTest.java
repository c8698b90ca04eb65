package com.drarinor.registration.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.drarinor.registration.api.CustomerInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

/** A kit encrypted for one customer decrypts for the same details only; the OUID is not part of the key. */
public class KitFileEncoderTest
{
	private static CustomerInfo customer(String ouid, String lastName)
	{
		return new CustomerInfo(ouid, "jane.doe@mail.example", "Jane", lastName, "Example Corp", "1 Sample Street", "Springfield", "ON", "Canada", "555-010-0000");
	}

	private static byte[] decrypt(CustomerInfo c, byte[] data) throws Exception
	{
		return ((ByteArrayOutputStream) KitFileEncoder.decrypt(c, new ByteArrayInputStream(data))).toByteArray();
	}

	@Test
	public void kitDecryptsForItsCustomerOnly() throws Exception
	{
		byte[] kit = "PK a product kit of forty bytes, or so..".getBytes("US-ASCII");
		byte[] enc = ((ByteArrayOutputStream) KitFileEncoder.encrypt(customer("123-12312", "Doe"), new ByteArrayInputStream(kit))).toByteArray();
		assertEquals(48, enc.length);
		assertFalse(Arrays.equals(kit, Arrays.copyOf(enc, kit.length)));

		byte[] dec = decrypt(customer("999-00000", "Doe"), enc);
		assertArrayEquals(kit, Arrays.copyOf(dec, kit.length));
		assertArrayEquals(new byte[8], Arrays.copyOfRange(dec, kit.length, dec.length));

		assertFalse(Arrays.equals(kit, Arrays.copyOf(decrypt(customer("123-12312", "Doe1"), enc), kit.length)));
	}
}
