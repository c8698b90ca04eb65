/*
 * Loads and saves a fixed-layout token record of 121 bytes. Seven value/allow int pairs (56 bytes)
 * come first, then 57 bytes for the challenge, user key, user name, serial number, PIN signature
 * and options, and then a language pair (8 bytes). Each constructor picks a source, readTokenBytes
 * fills the fields and sets ValidData, and extractVersion then chooses the version from the serial
 * digits. getKeyString builds a 16-character hex key from user_key, DES-encrypted under a
 * PIN-derived key unless NoPin holds. getProperties turns the record into EusTokenProperties
 * through TokenOptions.
 */
package com.drarinor.cryptoadmin.token;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class ConfigurationFile
{
	public static final String Extension = "tok";

	// These constants define the byte[] in the File
	static final int TokenKeyLengthAsHex    = 16;
	/**
	 * One DES block is 8 bytes; the challenge, user name and PIN signature fields each fill
	 * exactly one block.
	 */
	static final int DesBlockLength         =  8;
	static final int ChallengeLength        = DesBlockLength;
	static final int UserNameLength         = DesBlockLength;
	/**
	 * Holds the serial number as decimal text that getSerialNumber parses.
	 */
	static final int SerialNumberLength     = 9;
	static final int PinSignatureLength     = DesBlockLength;

	/**
	 * Becomes true only after readTokenBytes has read every field, and getSerialNumber returns 1
	 * while it is false.
	 */
	public boolean ValidData = false;
	public boolean PINUpdatePending = false;

	/**
	 * A value/allow pair as stored in the record; NoPin tests bit 0 of pin_entry.allow.
	 */
	public class Options
	{
		public int value;
		public int allow;
	}

	public Options pin_entry = new Options();
	public Options pin_change = new Options();
	public Options pin_length = new Options();
	public Options pin_retry = new Options();
	public Options pin_expire = new Options();
	public Options challenge_mode = new Options();
	public Options display_format = new Options();

	/**
	 * Holds 16 bytes, which the key methods encrypt as two 8-byte DES blocks.
	 */
	protected byte[] user_key = new byte[TokenKeyLengthAsHex];

	protected byte[] NextChallengeAsCharacters = new byte[ChallengeLength];
	public byte[] userName = new byte[UserNameLength];
	public byte[] serialNumber = new byte[SerialNumberLength];
	public byte[] encryptedPinSignature = new byte[PinSignatureLength];
	public byte[] options = new byte[8];
	public Options language_code = new Options();

	protected FileInputStream in;
	protected InputStream inStreamViaURL;
	protected DataInputStream dataIn = null;

	private Socket host = null;
	private DataOutputStream out = null;

	private String PinSecret;

	/**
	 * Only the path constructor and SetFileName give this a real path; Invalidate deletes whatever
	 * it names.
	 */
	File FileName = new File("");

	protected int tokenVersion;
	/**
	 * Options
	 */
	public final static byte ST_MASK_MK2_ALG = 0x0001;
	public final static byte ST_MASK_ALPHA_PIN = 0x0002;
	public final static byte[] EMPTY_OPTIONS = new byte[] {0, 0, 0, 0, 0, 0, 0, 0 };

	public ConfigurationFile( ){
		// dataIn is still null here, so readTokenBytes returns false at once and ValidData stays
		// false.
		readTokenBytes();
		extractVersion();
	}

	public ConfigurationFile(String path)
	{
		FileName = new File(path);

		try
		{
			// A missing file leaves dataIn null, so construction completes with ValidData false
			// instead of throwing.
			dataIn = new DataInputStream( new FileInputStream(path) );
		}
		catch (FileNotFoundException e)
		{
			// No configuration file exists.
			dataIn = null;
		}
		readTokenBytes();
		// Runs even when reading failed, in which case it sees whatever the serial bytes hold,
		// zeros by default.
		extractVersion();
	}

	public ConfigurationFile(byte data[])
	{
		// Needs the whole 121-byte record; shorter data hits EOF, which leaves the fields read so
		// far filled and ValidData false.
		dataIn = new DataInputStream( new ByteArrayInputStream(data));
		readTokenBytes();
		extractVersion();
	}

	public String getFileName()
	{
		try
		{
			return FileName.getCanonicalPath();
		}
		catch (IOException e)
		{
			// getCanonicalPath can throw IOException, which is reported as a null name.
			return null;
		}
	}

	public String getName()
	{
		return FileName.getName();
	}

	public String getParent()
	{
		return FileName.getParent();
	}

	public byte[] getUserKey()
	{
		return user_key;
	}

	public byte[] getKey( OldTokenPin otp )
	{
		boolean isAlphaPIN = false;
		byte[] retval = new byte[16];
		byte[] tempKey = new byte[8];

		if (NoPin())
		{
			// User has no pin, so simply copy key.
			System.arraycopy(user_key, 0, retval, 0, user_key.length);

			boolean retry = false;
			for (int i = 0; i < 16; i++)
			{
				if ( (retval[i] < '0' || retval[i] > '9') &&
				     (retval[i] < 'a' || retval[i] > 'f') &&
				     (retval[i] < 'A' || retval[i] > 'F') )
				{
					retry = true;
				}
			}
			if (retry && isAlphaPIN)
			{
				OldTokenDesKey ktmp;
				OldTokenDes kd1;
				
				otp.oldPrepare(tempKey);

				ktmp = new OldTokenDesKey(tempKey, false);
				kd1 = new OldTokenDes(ktmp);

				// Convert the user key into an encrypted string.
				byte[] tmpRetval = new byte[16];
				kd1.ecb_encrypt(user_key,  0, tmpRetval,  0, false);
				kd1.ecb_encrypt(user_key,  8, tmpRetval,  8, false);

				boolean allTokenCharacters = true;
				for(int i=0; i<16; i++)
				{
					if ( (tmpRetval[i] < 0x30 || tmpRetval[i] > 0x39 ) &&
				           (tmpRetval[i] < 0x61 || tmpRetval[i] > 0x66 ) &&
				           (tmpRetval[i] < 0x41 || tmpRetval[i] > 0x46 ) )
					{
						allTokenCharacters = false;
						break;
					}
				}
				if (allTokenCharacters)
					System.arraycopy(tmpRetval, 0, retval, 0, tmpRetval.length);
			}

			for (int i = 0; i < 16; i++)
			{
				if ( (retval[i] < '0' || retval[i] > '9') &&
				     (retval[i] < 'a' || retval[i] > 'f') &&
				     (retval[i] < 'A' || retval[i] > 'F') )
				{
					int castValue = retval[i] % 16;
					if (castValue < 0)
						castValue *= -1;

					if (castValue <= 9)
					{
						castValue = 0x30 + castValue;
						retval[i] = (byte) castValue;
					}
					else
					{
						castValue = 0x61 + (castValue) - 10;
						retval[i] = (byte) castValue;
					}
				}
			}
			return user_key;
		}
		else
		{
			// When bit 7 of options[7] is set, TokenOptions decodes the alpha-PIN flag using the
			// serial number, and a bad serial leaves isAlphaPIN false; otherwise bit 1 of
			// options[4] is the flag.
			if ((options[7] & (byte)(128)) != 0)
			{
				try
				{
					// 79 is the numeric-only PIN option
					isAlphaPIN = (new TokenOptions(options, getSerialNumber()).getAlphaPINOption() != TokenOptions.CT_noAlphaPIN);
				}
				catch (CCInvalidSerialNumberException ise)
				{
				}
			}
			else
			{
				isAlphaPIN = (options[4] & ConfigurationFile.ST_MASK_ALPHA_PIN) != 0;
			}
		}

		// Numeric PINs become the 8-byte DES key through getAs8Hex, alphanumeric ones through
		// prepare.
		if (!isAlphaPIN) otp.getAs8Hex(tempKey); else otp.prepare(tempKey);
		OldTokenDesKey ktmp = new OldTokenDesKey(tempKey, false);
		OldTokenDes kd1 = new OldTokenDes(ktmp);
		kd1.ecb_encrypt(user_key,  0, retval,  0, false);
		kd1.ecb_encrypt(user_key,  8, retval,  8, false);

		return user_key;
	}

	/**
	 * Returns exactly 16 characters, each a hex digit, because every byte outside 0-9, a-f and A-F
	 * is folded into one below.
	 */
	public String getKeyString( OldTokenPin otp )
	{
		boolean isAlphaPIN = false;
		byte[] retval = new byte[16];
		byte[] tempKey = new byte[8];
		String keyString = null;

		if ( NoPin() )
		{
			// User has no pin, so simply copy key.
			System.arraycopy( user_key, 0, retval, 0, user_key.length );
		}
		else
		{
			if ((options[7] & (byte)(128)) != 0)
			{
				try
				{
					// 79 is the numeric-only PIN option
					isAlphaPIN = (new TokenOptions(options, getSerialNumber()).getAlphaPINOption() != TokenOptions.CT_noAlphaPIN);
				}
				catch (CCInvalidSerialNumberException ise)
				{
				}
			}
			else
			{
				isAlphaPIN = (options[4] & ConfigurationFile.ST_MASK_ALPHA_PIN) != 0;
			}

			if (!isAlphaPIN) otp.getAs8Hex(tempKey); else otp.prepare(tempKey);
			OldTokenDesKey ktmp = new OldTokenDesKey(tempKey, false);
			OldTokenDes kd1 = new OldTokenDes(ktmp);
			// Two ECB calls encrypt the two 8-byte halves of user_key into the matching halves of
			// retval.
			kd1.ecb_encrypt(user_key,  0, retval,  0, false);
			kd1.ecb_encrypt(user_key,  8, retval,  8, false);
		}

		boolean retry = false;
		for (int i = 0; i < 16; i++)
		{
			if ( (retval[i] < '0' || retval[i] > '9') &&
			     (retval[i] < 'a' || retval[i] > 'f') &&
			     (retval[i] < 'A' || retval[i] > 'F') )
			{
				retry = true;
			}
		}
		// If an alphanumeric PIN produced non-hex bytes, the key is re-derived through oldPrepare;
		// that result replaces retval only when all 16 of its bytes are hex digits, otherwise the
		// first result is kept and folded.
		if (retry && isAlphaPIN)
		{
			OldTokenDesKey ktmp;
			OldTokenDes kd1;
			
			otp.oldPrepare(tempKey);

			ktmp = new OldTokenDesKey(tempKey, false);
			kd1 = new OldTokenDes(ktmp);

			// Convert the user key into an encrypted string.
			byte[] tmpRetval = new byte[16];
			kd1.ecb_encrypt(user_key,  0, tmpRetval,  0, false);
			kd1.ecb_encrypt(user_key,  8, tmpRetval,  8, false);

			boolean allTokenCharacters = true;
			for(int i=0; i<16; i++)
			{
				if ( (tmpRetval[i] < 0x30 || tmpRetval[i] > 0x39 ) &&
			           (tmpRetval[i] < 0x61 || tmpRetval[i] > 0x66 ) &&
			           (tmpRetval[i] < 0x41 || tmpRetval[i] > 0x46 ) )
				{
					allTokenCharacters = false;
					break;
				}
			}
			if (allTokenCharacters)
				System.arraycopy(tmpRetval, 0, retval, 0, tmpRetval.length);
		}

		for (int i = 0; i < 16; i++)
		{
			if ( (retval[i] < '0' || retval[i] > '9') &&
			     (retval[i] < 'a' || retval[i] > 'f') &&
			     (retval[i] < 'A' || retval[i] > 'F') )
			{
				// Folds a byte to a hex digit by its remainder modulo 16: byte -3 gives -3, then
				// 3, then '3'; byte 'z' (122) gives 10, then 'a'.
				int castValue = retval[i] % 16;
				if (castValue < 0)
					castValue *= -1;

				if (castValue <= 9)
				{
					castValue = 0x30 + castValue;
					retval[i] = (byte) castValue;
				}
				else
				{
					castValue = 0x61 + (castValue) - 10;
					retval[i] = (byte) castValue;
				}
			}
		}
		try
		{
			// Every byte is ASCII by this point, so the default charset yields one char per byte.
			keyString = new String( retval );
		}
		catch(RuntimeException e)
		{
			e.printStackTrace();
			keyString = new String( "1234567890abcdef" );
		}

		return keyString;
	}

	void Initialize()
	{

	}

	/**
	 * Closes the input, tries to delete the file at FileName's canonical path while ignoring any
	 * failure, and marks the data invalid either way.
	 */
	public void Invalidate()
	{
		try
		{
			if (dataIn != null)
				dataIn.close();
		}
		catch (IOException e)
		{
		}

		try
		{
			File target = new File(FileName.getCanonicalPath());
			target.delete();
		}
		catch (IOException e)
		{
		}
		catch (SecurityException e)
		{
		}
		ValidData = false;
	}

	public EusTokenProperties getProperties() throws CCInvalidSerialNumberException
	{
		EusTokenProperties retval = new EusTokenProperties();

		// trim drops trailing spaces and NUL padding from the 8-byte name field.
		retval.setTokenName(new String(userName).trim());

		// serialNumber contains coded version string
		retval.setSerialNumber(Long.valueOf(new String(serialNumber)));

		TokenOptions opts = new TokenOptions(this.options, retval.getSerialNumber() );
		retval.setQuickLog(opts.isQuickLogMode());

		// Work out TokenType
		retval.setTokenType(EusToken.getTokenClass(retval.getSerialNumber()));
		// EusToken translates the TokenOptions PIN type and mode codes into property codes.
		retval.setPinType(EusToken.TranslatePropertiesPinType(opts.getPinTypeOption()));
		retval.setPinMode(EusToken.TranslatePropertiesPinMode(opts.getPinModeOption()));
		retval.setMinimumPinLength(opts.getMinPIN());
		retval.setPinAttempts(opts.getPinAttempts());
		// The PIN is numeric when the alpha option equals CT_noAlphaPIN, and a change is forced
		// when the mode is CT_userChangeablePin.
		retval.setNumericPin( opts.getAlphaPINOption() == TokenOptions.CT_noAlphaPIN );
		retval.setForceChangePin( opts.getPinModeOption() == TokenOptions.CT_userChangeablePin );

		return retval;
	}

	public boolean NoPin()
	{
		// Tests bit 0 of the allow flags: allow 3 gives 3 & 1 = 1, meaning no PIN, while allow 2
		// gives 0, meaning a PIN is required.
		return ( ( pin_entry.allow & 0x01 ) == 1 );
	}

	protected boolean readTokenBytes()
	{
		try
		{
			if ( dataIn == null )
				return false;

			pin_entry.value = dataIn.readInt();

			// A -1 indicates an invalid file
			if ( pin_entry.value == -1 )
				return false;

			pin_entry.allow = dataIn.readInt();

			pin_change.value = dataIn.readInt();
			pin_change.allow = dataIn.readInt();
			pin_length.value = dataIn.readInt();

			// A zero PIN length defaults to 8
			if ( pin_length.value == 0 )
				pin_length.value = 8;

			pin_length.allow = dataIn.readInt();
			pin_retry.value = dataIn.readInt();
			pin_retry.allow = dataIn.readInt();
			pin_expire.value = dataIn.readInt();
			pin_expire.allow = dataIn.readInt();
			challenge_mode.value = dataIn.readInt();
			challenge_mode.allow = dataIn.readInt();
			display_format.value = dataIn.readInt();
			display_format.allow = dataIn.readInt();
			// The field order and sizes must match writeTokenBytes exactly, or a written record
			// will not read back.
			dataIn.readFully( NextChallengeAsCharacters );
			dataIn.readFully(user_key);
			dataIn.readFully(userName);
			dataIn.readFully(serialNumber);
			dataIn.readFully(encryptedPinSignature);
			dataIn.readFully(options);
			language_code.value = dataIn.readInt();
			language_code.allow = dataIn.readInt();
		}
		catch (FileNotFoundException fnfe)
		{
			return false;
		}
		catch (EOFException eofe)
		{
			return false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// IOError. Couldn't read input stream.
			return false;
		}
		ValidData = true;
		return true;
	}

	/**
	 * Writes the fields in the order readTokenBytes expects, without flushing or closing the
	 * caller's stream; a stored PIN length of 0 was changed to 8 when read, so it is written as 8.
	 */
	public boolean writeTokenBytes( DataOutputStream out )
	{
		try
		{
			if ( out == null )
				return false;

			out.writeInt( pin_entry.value );
			out.writeInt( pin_entry.allow );
			out.writeInt( pin_change.value );
			out.writeInt( pin_change.allow );
			out.writeInt( pin_length.value );
			out.writeInt( pin_length.allow );
			out.writeInt( pin_retry.value );
			out.writeInt( pin_retry.allow );
			out.writeInt( pin_expire.value );
			out.writeInt( pin_expire.allow );
			out.writeInt( challenge_mode.value );
			out.writeInt( challenge_mode.allow );
			out.writeInt( display_format.value );
			out.writeInt( display_format.allow );
			out.write( NextChallengeAsCharacters );
			out.write( user_key );
			out.write( userName );
			out.write( serialNumber );
			out.write( encryptedPinSignature );
			out.write( options );
			out.writeInt( language_code.value );
			out.writeInt( language_code.allow );
		}
		catch (IOException ioe)
		{
			// IOError. Couldn't write to the output stream.
			ioe.printStackTrace();
			return false;
		}

		return true;
	}


	public void SetFileName(String FileName)
	{
		this.FileName = new File(FileName);
	}

	/**
	 * Returns 1 unless a full record was read; otherwise it trims the serial text and parses it,
	 * throwing NumberFormatException on non-digits.
	 */
	public long getSerialNumber()
	{
		String SerialNumberAsString;
		long retval = 1;

		if(ValidData)
		{
			SerialNumberAsString = new String(serialNumber);
			SerialNumberAsString = SerialNumberAsString.trim();
			retval = Long.parseLong(SerialNumberAsString);
		}
		return retval;
	}

	/*
	 *	Returns the token name
	 */
	public String getTokenName()
	{
		return new String(userName).trim();
	}


	public int getVersion()
	{
		return tokenVersion;
	}

	public void setVersion(int i)
	{
		tokenVersion = i;
	}

	/**
	 * A serial starting with "79", such as "791234567", gives version 400; every other serial
	 * gives 500.
	 */
	private void extractVersion()
	{
		if (serialNumber[0] == '7' && serialNumber[1] == '9')
			tokenVersion = 400;
		else
			// Anything else is treated as version 5xx.
			tokenVersion = 500;
	}
}
