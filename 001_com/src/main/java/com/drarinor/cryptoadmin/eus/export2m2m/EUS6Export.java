package com.drarinor.cryptoadmin.eus.export2m2m;

import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.SoftTokenContainerFile;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.SoftTokenImageMigration;
import com.drarinor.cryptoadmin.eus.utilities.InternalSecurity;
import com.drarinor.m2m.Token;
import com.drarinor.utilities.CCBytes;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 *	Controller to manage import of EUS6 container. Tokens found in the EUS Container will be inserted
 *	into the M2M.
 */
public class EUS6Export {
	
	private static BufferedWriter MIGRATION_LOG;
	/**
	 * Template for the per-token option bytes. writeToken copies it and adjusts only bytes 3, 6
	 * and 7 of the copy.
	 */
	private static byte[] defaultTokenOptions = new byte[]{0x00, 0x00, (byte)0x03, (byte)0x13, (byte)0x11, (byte)0x01, (byte)0x9B, (byte)0x51};
	/**
	 * Passed unchanged as the user options of every migrated token.
	 */
	private static byte[] defaultUserOptions = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x06, 0x00};
	
	private static final int RESPONSE_LENGTH_8 = 8;
	private static final int RESPONSE_LENGTH_7 = 7;
	private static final int RESPONSE_LENGTH_6 = 6;
	private static final int RESPONSE_LENGTH_5 = 5;
	
	/**
	 * The length code is shifted left by 1 into the 0x0E bits of option byte 7, so it must stay
	 * within 0..3. Note that lengths 5..8 map to codes 3..0 in reverse order.
	 */
	private static final int M2M_RESPONSE_LENGTH_8 = 0;
	private static final int M2M_RESPONSE_LENGTH_7 = 1;
	private static final int M2M_RESPONSE_LENGTH_6 = 2;
	private static final int M2M_RESPONSE_LENGTH_5 = 3;
	
	private static final int RESPONSE_FORMAT_HEX = 8;
	private static final int RESPONSE_FORMAT_DEC = 9;
	private static final int RESPONSE_FORMAT_BASE32 = 10;
	private static final int RESPONSE_FORMAT_BASE64 = 11;
	
	/**
	 * The format code is shifted left by 4 into the 0x30 bits of option byte 7, so it must stay
	 * within 0..3. Display types 8..11 map to 0..3.
	 */
	private static final int M2M_FORMAT_HEX = 0;
	private static final int M2M_FORMAT_DEC = 1;
	private static final int M2M_FORMAT_BASE32 = 2;
	private static final int M2M_FORMAT_BASE64 = 3;
	
	/**
	 *	Go is called to conduct the import. An eus container is expected to appear in the path
	 *	.../directory/eus/Options. The eus container will be opened and decrypted, and its tokens
	 *	are migrated; each token is written through the writeToken method.
	 */
	public static void go(String inPath, BufferedWriter outLog) {
		// Kept in a static field so that writeToken can log. It stays null unless go has run, and
		// in that case writeToken skips all logging.
		MIGRATION_LOG = outLog;
		try {
			loadEusContainer(inPath);
			
		} catch (Exception e) {
			
			e.printStackTrace(new PrintWriter(outLog));
		}
	}
	
	/**
	 *	Opens and loads the specified CCEusContainer file. The directory is expected to contain:
	 *	/{directory}/eus/Options.
	 */
	static void loadEusContainer(String directory) throws Exception {
		// The name is built as directory + separator + "eus", then "Options" as the child. A
		// directory ending in a separator gives a doubled separator, which File normalizes.
		File source = new File( directory + System.getProperty("file.separator") + "eus", "Options");
		loadEusContainer(source);
	}
	
	/**
	 *	Opens and loads the specified CCEusContainer file.
	 */
	static void loadEusContainer(File eusContainerFile) throws Exception {
		
		// 1. open the options file
		FileInputStream iFile = new FileInputStream(eusContainerFile);
		
		byte[] fileBuffer = new byte[(int)eusContainerFile.length()];
		
		try {
			iFile.read(fileBuffer);
		} finally {
			iFile.close();
		}
		
		CCBytes buffer = new CCBytes(fileBuffer);
		
		// 2. decrypt the options file
		InternalSecurity internalSecurity = new InternalSecurity();
		CCBytes decrypted = internalSecurity.decryptByteArray(buffer);
		
		// 3. export the tokens in this options file
		SoftTokenContainerFile containerFile = SoftTokenContainerFile.readExternal(
				new DataInputStream(new ByteArrayInputStream(decrypted.getBytes())), null);
		
		// 4. migrate the token images
		SoftTokenImageMigration.migrate(containerFile.m_Tokens);
	}
	
	/**
	 *	Used to migrate a token to the M2M. Token behaviour will be configured to suit CCSoftToken6 configuration.
	 */
	public static void writeToken(TokenProperties tokenProperties, byte[] tokenImageData) throws Exception {
		
		// Each message is flushed at once, so the log shows how far a token got if a later step
		// throws.
		if (MIGRATION_LOG != null) {
			MIGRATION_LOG.write("Migrating token ");
			MIGRATION_LOG.write(tokenProperties.getTokenName());
			MIGRATION_LOG.write("...");
			MIGRATION_LOG.newLine();
			MIGRATION_LOG.flush();
		}
		
		// 1. CREATE A NEW TOKEN WITH THE INSERT TOKEN CALL
		
		// a. Insert token with serial number from SoftToken6
		Token newToken = Token.insertToken(tokenProperties.getSerialNumber());
		
		// The token already exists from here on. If a later setValue throws, the token is left
		// inserted with only some values set.
		if (MIGRATION_LOG != null) {
			MIGRATION_LOG.write("Token ");
			MIGRATION_LOG.write(tokenProperties.getTokenName());
			MIGRATION_LOG.write(" inserted OK, now setting its contents...");
			MIGRATION_LOG.newLine();
			MIGRATION_LOG.flush();
		}
		
		// 2. MODIFY THE NEW TOKEN'S VALUES UNTIL THE SoftToken6 CONFIGURATION IS EMULATED
		
		// a. set Token Name
		newToken.setValueString(130, tokenProperties.getTokenName(), null);

		// b. set Organization Name
		newToken.setValueString(131, tokenProperties.getOrgName(), null);

		// c. set Owner and Address
		String ownerNameAddress[] = tokenProperties.getTokenDisplayName().split("~");
		// split drops trailing empty strings, so "owner" or "owner~" both give one element. In
		// that case the address is set empty.
		newToken.setValueString(133, ownerNameAddress[0], null); // owner
		newToken.setValueString(132, ownerNameAddress.length > 1 ? ownerNameAddress[1] : "", null); // address
		
		// Work on a copy so that the static template stays unchanged for the next token.
		byte newTokenOptions[] = new byte[defaultTokenOptions.length];
		System.arraycopy(defaultTokenOptions, 0, newTokenOptions, 0, defaultTokenOptions.length);
		
		// d. update options value
		if (tokenProperties.isMk2Algorithm() == false) {
			// For example, the template value 0x13 becomes 0x12.
			newTokenOptions[3] = (byte) (0xFE & newTokenOptions[3]); // remove 0x01 if false
		}
		
		// remove quick logging operation
		if (tokenProperties.isQuickLog() == false) {
			// For example, the template value 0x9B becomes 0x1B.
			newTokenOptions[6] = (byte) (0x7F & newTokenOptions[6]); // remove 0x80 if false
		}

		// update response length
		int responseLengthM2m = M2M_RESPONSE_LENGTH_8;
		// Only 5..8 are matched. Any other value keeps code 0, the same as length 8.
		int responseLength = tokenProperties.getTokenResponseLength();

		// first clear bits (remove 0x0E)
		if ((newTokenOptions[7] & 0x02) == 0x02) { newTokenOptions[7] -= 0x02; }
		if ((newTokenOptions[7] & 0x04) == 0x04) { newTokenOptions[7] -= 0x04; }
		if ((newTokenOptions[7] & 0x08) == 0x08) { newTokenOptions[7] -= 0x08; }

		// update the response length now that the bits have been cleared
		switch (responseLength) {
			// Example: template byte 0x51 with length 6 gives code 2, 2 << 1 = 0x04, and byte 7
			// becomes 0x55.
			case RESPONSE_LENGTH_5: responseLengthM2m = M2M_RESPONSE_LENGTH_5; break;
			case RESPONSE_LENGTH_6: responseLengthM2m = M2M_RESPONSE_LENGTH_6; break;
			case RESPONSE_LENGTH_7: responseLengthM2m = M2M_RESPONSE_LENGTH_7; break;
			case RESPONSE_LENGTH_8: responseLengthM2m = M2M_RESPONSE_LENGTH_8; break;
		}

		// update option byte with the response length bits
		newTokenOptions[7] += responseLengthM2m << 1;

		// preserve response output format - hex, decimal, base32 or base64
		int responseOutput = tokenProperties.getTokenDisplayType(); // 8 to 11
		int responseOutputM2m = M2M_FORMAT_HEX; // an unmatched display type keeps this value

		// first clear bits (remove 0x30)
		if ((newTokenOptions[7] & 0x20) == 0x20) { newTokenOptions[7] -= 0x20; }
		if ((newTokenOptions[7] & 0x10) == 0x10) { newTokenOptions[7] -= 0x10; }

		// update the response output now that the bits have been cleared
		switch (responseOutput) {
			case RESPONSE_FORMAT_DEC: responseOutputM2m = M2M_FORMAT_DEC; break;
			case RESPONSE_FORMAT_BASE32: responseOutputM2m = M2M_FORMAT_BASE32; break;
			case RESPONSE_FORMAT_BASE64: responseOutputM2m = M2M_FORMAT_BASE64; break;
			case RESPONSE_FORMAT_HEX: responseOutputM2m = M2M_FORMAT_HEX; break;
		}

		// updated challenge response options
		newTokenOptions[7] += responseOutputM2m << 4;

		// e. set token options
		newToken.setValue(135, 
				newTokenOptions, null);
		
		// f. set User Options to the defaults
		newToken.setValue(136, 
				defaultUserOptions, null);
		
		// g. set Token State - default to 11
		newToken.setValue(138, new byte[]{ 0x0B, 0x01 }, null);
		
		// h. set PIN Attempts
		newToken.setValue(144, new byte[]{ (byte)tokenProperties.getPinAttempts() }, null);
		
		// i. set PIN Validation Fail Count
		newToken.setValue(143, new byte[]{ (byte)tokenProperties.getPinValidationFailCount() }, null);
		
		// j. set Default Last Login date
		newToken.setValue(145, new byte[]{ '0', '0', '0', '0', '0', '0', '0', '0' }, null);
		
		// k. set PIN to empty
		newToken.setValue(146, new byte[]{ 0x00 }, null);
		
		// l. set PIN Policy
		int numericInt = tokenProperties.isNumericPin() ? 0x02 : 0x00;
		// Both values are cast to a byte. A minimum length above 255 wraps, so 256 is stored as 0.
		// The numeric flag is 0x02 when set, otherwise 0x00.
		newToken.setValue(142,
				new byte[]{ (byte)tokenProperties.getMinimumPinLength(), (byte)numericInt }, null);
		
		// m. set seed to the token image
		newToken.setValue(150, tokenImageData, null);
		
		if (MIGRATION_LOG != null) {
			MIGRATION_LOG.write("Token ");
			MIGRATION_LOG.write(tokenProperties.getTokenName());
			MIGRATION_LOG.write(" migrated successfully.");
			MIGRATION_LOG.newLine();
			MIGRATION_LOG.flush();
		}
	}
	
	/**
	 *	used to test the class within a console/stdio client.
	 */
	public static void main(String[] args) {
		try {
			File out = new File("TokenImport.log");
			BufferedWriter outLog = new BufferedWriter(new FileWriter(out));
			// Console test run. The log goes to TokenImport.log in the working directory.
			try {
				go("/Applications/DrariNor EUS/", outLog);
			} finally {
				outLog.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
