package com.drarinor.cryptoadmin.appserver.manager;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

/** RSAManager's own main: the heading of the RSA tokens that expire in the next 30 days. */
public class RSAManagerTest
{
	@Test
	public void mainNamesTheExpiryWindowFromTheFirstOfTheMonth() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			RSAManager.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		String from = new SimpleDateFormat("EEE, d MMM yyyy").format(first.getTime());
		assertTrue(buf.toString(), buf.toString().contains("*** RSA Tokens expires between " + from + " and "));
	}
}
