package com.drarinor.cryptoadmin.token;

/**
 * PIN of an older DrariNor token.
 *
 * The PIN is checked by deriving a DES key from it and decrypting the
 * encrypted PIN signature held in a ForgetMeNot; the PIN is valid when the
 * result equals the known PIN signature.
 *
 * @see ForgetMeNot
 */
public class OldTokenPin
{
	/**
	 *  the minimum number of digits in a PIN.
	 */
	public static final int MinPinLength = 3;
	
	/**
	 *  the maximum length of a PIN.
	 */
	public static final int MaxPinLength = 8;
	
	static final int DesBlockLength = 8;
	
	String pinAsString;

	// mixed with the PIN bytes to form the DES key for alpha PINs
	private static final byte[] s_byPattern = { (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
	                             (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00 };
	static final String PinSignature = "cj*?%mgl";
	

	/**
	 * Constructs an empty PIN.
	 */
	public OldTokenPin()
	{
		this("");
	}

	/**
	 * Constructs a PIN initialized to the specified string value.
	 */
	public OldTokenPin(String initialValue)
	{
		set(initialValue);
	}

		
	public byte[] encryptSignature(byte[] fmnBytes)
	{
		byte[] destBytes;
		byte[] sourceBytes = PinSignature.getBytes();
		byte[] tempKey = new byte[DesBlockLength];
		
		if ((fmnBytes[4] & 0x02) == 0)
		{
			getAs8Hex(tempKey);
		}
		else
		{
			prepare(tempKey);
		}
		
		OldTokenDesKey key = new OldTokenDesKey(tempKey, false);
		
		OldTokenDes tokenDes = new OldTokenDes(key);
		destBytes = new byte[PinSignature.length()];
		tokenDes.ecb_encrypt(sourceBytes, 0, destBytes, 0, true);

		return (destBytes);
	}
	

	/**
	 * Returns true if this PIN is equal to the object test string.
	 * @param value the string value to test for equality with this PIN.
	 */
	public boolean equalTo(String value)
	{
		return (getValue().compareTo(value) == 0 ? true : false);
	}
	
	public void getAs8Hex(byte[] destBytes)
	{
		
		for (int i = 0; i < DesBlockLength; ++i)
		{
			destBytes[i] = 0;
		}
		String result = new String(getValue());
		for (int i = getValue().length() + 1; i <= DesBlockLength; ++i)
		{
			result = result + (char)('0' + i);
		}
		
		Integer value;
		
		try
		{
			value = new Integer(result);
		}
		catch (NumberFormatException nfe)
		{
			return;
		}
		
		result = Integer.toHexString(value.intValue() * 9);
		while (result.length() < DesBlockLength)
		{
			result = '0' + result;
		}
		
		byte[] hexBytes;
		try
		{
			hexBytes = toHexBytes(result);
		}
		catch (Exception e)
		{
			return;
		}
		
		for (int i = 0; i < DesBlockLength/2; ++i)
		{
			destBytes[i] = hexBytes[i];
		}
		
		String extension = "$~>l";
		for (int i = DesBlockLength/2; i < DesBlockLength; ++i)
		{
			destBytes[i] = (byte)extension.charAt(i - (DesBlockLength/2));
		}
	}
	
	public void prepare(byte[] destBytes)  // pre-mangle a PIN string
	{
		
		byte[] sourceBytes = getValue().getBytes();
		System.arraycopy(s_byPattern, 0, destBytes, 0, DesBlockLength);

		int si = 0, di = 2;
		
		while (si < sourceBytes.length)
		{
			destBytes[di] = sourceBytes[si++];
			di = (di + 5) % 8;
		}
		byte first = destBytes[0];
		for (int i = 0; i < DesBlockLength - 1; ++i)
			destBytes[i] ^= destBytes[i+1] << 1;

		destBytes[DesBlockLength - 1] ^= first << 1;
	}
	
	public void oldPrepare(byte[] destBytes)  // pre-mangle a PIN string
	{
		
		byte[] sourceBytes = getValue().getBytes();
		
		int pinLength = sourceBytes.length;
		if (pinLength > DesBlockLength) pinLength = DesBlockLength;
		
		int i;
		for (i = 0; i < pinLength; ++i)
		{
			destBytes[i] = sourceBytes[i];
		}
		for (; i < DesBlockLength; ++i)
		{
			destBytes[i] = destBytes[i-pinLength];
		}
	}


	/**
	 * Returns the PIN value.
	 */
	public String getValue()
	{
		return pinAsString;
	}


	/**
	 * Returns true if the encoded PIN matches what is expected.
	 *
	 * If the PIN only matches the older alpha PIN format, the change PIN
	 * indicator of the ForgetMeNot is set and the PIN is accepted.
	 */
	public boolean isValid(ForgetMeNot fmn)
	{
		byte[] encodedSignature = fmn.encryptedPinSignature;
		int expectedPinLength = fmn.getExpectedPinLength();
		byte[] optionBytes =  fmn.options;
		
		if (expectedPinLength > 0 && expectedPinLength != getValue().length())
		{
			return false;
		}


		// determine if the pin supports alpha pin codes
		boolean alphaPin = false;
		// high bit of option byte 7 selects decoding through TokenOptions
		if ((optionBytes[7] & ~0x7f) != 0)
		{
			try
			{
				TokenOptions tokenOption = new TokenOptions(
					optionBytes, fmn.getSerialNumber());
				if (tokenOption.getAlphaPINOption() != 'O')
				{
					alphaPin = true;
				}

			}
			catch (CCInvalidSerialNumberException e)
			{
				return false;
			}

		}
		else
		{
			if ((optionBytes[4] & 0x02) != 0)
			{
				alphaPin = true;
			}			
		}

		byte[] tempKey = new byte[DesBlockLength];
		if (!alphaPin)
		{
			getAs8Hex(tempKey);
		}
		else
		{
			prepare(tempKey);
		}
		
		OldTokenDesKey key = new OldTokenDesKey(tempKey, false);
		
		OldTokenDes tokenDes = new OldTokenDes(key);
		byte[] plainBytes = new byte[PinSignature.length()];

		tokenDes.ecb_encrypt(encodedSignature, 0, plainBytes, 0, false);
		
		String plainText = new String();

		try 
		{			
			plainText = new String(plainBytes);
		}
		catch (RuntimeException e)
		{
			// Forget Me Not encoding is not portable across
			// encoding rules. If the current default encoding
			// is not compatible, then we have a token that
			// is incompatible with the client, old, or new
			// machine anyway. Problem is the machine not the
			// token. Don't lockout.
		}
		
		if (plainText.compareTo(PinSignature) == 0)
		{
			return true;
		}

		// the current default fails, try any old alpha encryption
		if ((optionBytes[4] & 0x02) != 0)
		{
			oldPrepare(tempKey);
			key =  new OldTokenDesKey(tempKey, false);
			tokenDes = new OldTokenDes(key);
			tokenDes.ecb_encrypt(encodedSignature, 0, plainBytes, 0, false);
			try
			{
				plainText = new String(plainBytes);
			}
			catch (RuntimeException e)
			{
				// Forget Me Not encoding is not portable across
				// encoding rules. If the current default encoding
				// is not compatible, then we have a token that
				// is incompatible with the client, old, or new
				// machine.  Problem is the machine not the
				// token. Don't lockout.
				return false;
			}
			if (plainText.compareTo(PinSignature) == 0)
			{
				fmn.setChangePinIndicator(true);
				return true;
			}							
		}
		return false;
	}

	/**
	 * Sets the PIN to a specific value.
	 *
	 * @param value the value to which the PIN should be set.
	 */
	public void set(String value)
	{
		pinAsString = value;
	}
	
	
	private static byte[] toHexBytes(String hexString) throws Exception
	{
		byte[] byResult;

		int stringLength = hexString.length();
		int stringOffset = 0;

		byResult = new byte[(stringLength + 1) / 2];

		int position = 0;
		if (stringLength % 2 == 1)
		{
			byResult[0]
				= (byte) ForgetMeNot.asciiToHex(hexString.charAt(0));
			position = 1;
			stringOffset = 1;
			stringLength -= 1;
		}
		while (stringLength > 0)
		{
			byResult[position++]
			= (byte)((ForgetMeNot.asciiToHex(hexString.charAt(stringOffset++)) << 4) |
				(ForgetMeNot.asciiToHex(hexString.charAt(stringOffset++))));
			stringLength -= 2;
		}
		return byResult;
	}

}
