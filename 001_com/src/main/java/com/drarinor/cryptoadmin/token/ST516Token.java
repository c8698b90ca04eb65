/*
 * Wraps an old token, built from a serial number given as a string or as bytes, together with its
 * PIN. Construction fails when the PIN does not validate against that token. The main work is
 * turning the token's raw option bytes into a TokenOptions. If the top bit of byte 7 is set, the
 * option bytes are passed across whole. Otherwise private helpers mask bit fields out of bytes 0
 * to 4 and map each field to an option code. Fields in bytes 3 and 4 are read only while the
 * continuation bit of the byte before is clear. The class also decodes the token's hex key into
 * bytes and delegates response calculation.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

/**
 * An ST516Token is a representation of an old ST516 token.
 *
 * Instance variables:
 *
 *   m_v516token: the old token
 *   m_pin:       the token's PIN
 *
 */
public final class ST516Token implements Basic516Token
{
    /**
     * Top bit of options[CONVERTED_OFFSET]; when it is set, the option bytes are taken as already
     * in stored form.
     */
    public static final byte OPTIONS_CONVERTED = (byte)0x80;
    public static final byte CONVERTED_OFFSET = (byte) 7;
    private static final CCUniqueMsgId CCMSG_BAD_PIN
                         = new CCUniqueMsgId("010", "099", "001");

    //
    // Masks for the token option bytes
    //
    private static final int OPTION_PHONE_DISPLAY_MASK       = 0x01;
    /**
     * Each mask selects a bit field within one option byte. The same value is reused across bytes:
     * 0x80 is QuickLog mode in byte 1 and the continuation bit in bytes 2 and 3. 0xC0 in byte 0
     * feeds both the PIN type and the PIN mode.
     */
    private static final int OPTION_DISPLAY_LENGTH_MASK      = 0x06;
    private static final int OPTION_DISPLAY_RADIX_MASK       = 0x18;
    private static final int OPTION_PIN_TYPE_MASK            = 0xC0;
    private static final int OPTION_MIN_PIN_LENGTH_MASK      = 0x07;
    private static final int OPTION_MAX_PIN_RETRIES_MASK     = 0x38;
    private static final int OPTION_DISPLAY_USER_ID_MASK     = 0x40;
    private static final int OPTION_QUICKLOG_MODE_MASK       = 0x80;
    private static final int OPTION_KEY_TYPE_MASK            = 0x03;
    private static final int OPTION_DISP_CHALLENGE_MASK      = 0x04;
    private static final int OPTION_CONTINUED_MASK           = 0x80;
    private static final int OPTION_ALLOW_OFF_MASK           = 0x04;
    private static final int OPTION_ALGORITHM_MASK           = 0x20;
    private static final int OPTION_TRIVIAL_PIN_MASK         = 0x40;
    private static final int OPTION_ALPHA_PIN_MODE_MASK      = 0x02;

    /**
     * Both fields are set once in a constructor, so the PIN checked there is the one later used by
     * getKey.
     */
    private final ForgetMeNot m_v516token;
    private final OldTokenPin     m_pin;

    /**
     * Instantiates a new 516 token with the specified serial number
     * and PIN.
     *
     * @exception CCException If the specified PIN is incorrect for the given token
     **/
    public ST516Token(String serNum, String pin)
        throws CCException
    {
        m_v516token = new ForgetMeNot(serNum);
        m_pin       = new OldTokenPin(pin);

        // A PIN that does not validate throws CCException with CCMSG_BAD_PIN, so no instance
        // exists with a wrong PIN.
        if (!m_pin.isValid(m_v516token))
            throw new CCException(CCMSG_BAD_PIN, "Incorrect PIN");
    }

    public ST516Token(byte[] ser, String pin)
        throws CCException
    {
        m_v516token = new ForgetMeNot(ser);
        m_pin = new OldTokenPin(pin);

        if (!m_pin.isValid(m_v516token))
            throw new CCException(CCMSG_BAD_PIN, "Incorrect PIN");
    }

    /**
     * Returns the token's name
     **/
    public final String getTokenName()
    {
        return m_v516token.GetUserName();
    }

    /**
     * Returns the token's serial number
     **/
    public final long getSerialNumber()
    {
        return m_v516token.getSerialNumber();
    }

    /**
     * Returns the token's next challenge
     **/
    public String getNextChallenge()
    {
        return m_v516token.GetNextChallenge();
    }

    /**
     * Returns the token's options as a TokenOptions object
     *
     * @exception CCTokenException if the token's options do not represent
     * 		  a valid set of options
     **/
    public final TokenOptions getTokenOptions()
	throws CCTokenException
    {
        // Converted tokens carry their options in stored form
	TokenOptions os;
        // Masking, then comparing with the flag, tests just the converted bit of byte 7, whatever
        // the other bits hold.
        if ((m_v516token.options[CONVERTED_OFFSET] & OPTIONS_CONVERTED) == OPTIONS_CONVERTED)
        {
            // Converted tokens supply the whole options array; no individual field is decoded.
            os = new TokenOptions(m_v516token.options, getSerialNumber());
        }
        else
        {
            //
            // Get the options with which the token was shipped.
	    //
            os = new TokenOptions(getSerialNumber());

            // Each option below is decoded from its own bit field by the matching helper.
            os.setPhoneDisplay(getPhoneDisplay());
            os.setResponseLengthOption(getResponseLength());
            os.setRespModeOption(getResponseDisplayRadix());

	    os.setMultiPswdOption(getPasswordPerCycle());
	    os.setPinTypeOption(getPinType());
	    os.setPinModeOption(getPinMode());

            os.setMinPINOption(getMinPinLength());
            os.setPinAttemptsOption(getMaxPinRetries());
            os.setUserIdDisplayOption(getDisplayUserId());

            os.setQuickLogOption(getQuicklogMode());
	    os.setKeyTypeOption(getKeyTypeOption());
	    os.setDispChallengeOption(getDispChallengeOption());

            // A clear continuation bit in byte 2 means byte 3 holds valid fields; a clear bit in
            // byte 3 likewise enables byte 4.
            if (hasMoreOptions(m_v516token.options[2]))
            {
                os.setAllowOffOption(getAllowOffOption());
                os.setAlgorithmOption(getAlgorithmOption());
                os.setTrivialPINOption(getTrivialPinOption());

                if (hasMoreOptions(m_v516token.options[3]))
                {
                    os.setAlphaPINOption(getAlphaPinOption());
                }
            }
	}
        return os;
    }

    /**
     * Returns the token's options as a TokenOptions object
     *
     * @exception CCTokenException if the token's options do not represent
     * 		  a valid set of options
     **/
    public final TokenOptions getConvertableTokenOptions()
	throws CCTokenException
    {
	// Converted tokens carry their options in stored form
	TokenOptions os;
        // Works like getTokenOptions except for two settings in the unconverted branch.
        if ((m_v516token.options[CONVERTED_OFFSET] & OPTIONS_CONVERTED) == OPTIONS_CONVERTED)
        {
            os = new TokenOptions(m_v516token.options, getSerialNumber());
        }
        else
        {
            os = new TokenOptions(getSerialNumber());

            //
            // Get the options with which the token was shipped.
            //

            os.setPhoneDisplay(getPhoneDisplay());
            os.setResponseLengthOption(getResponseLength());
            os.setRespModeOption(getResponseDisplayRadix());

            os.setMultiPswdOption(getPasswordPerCycle());
            os.setPinTypeOption(getPinType());
            os.setPinModeOption(getPinMode());
            os.setMinPINOption(getMinPinLength());
            os.setPinAttemptsOption(getMaxPinRetries());
            // The user-id display is fixed at the code getDisplayUserId returns when its bit is
            // set, ignoring the token's bit.
            os.setUserIdDisplayOption(36);
            os.setQuickLogOption(getQuicklogMode());
            os.setKeyTypeOption(getKeyTypeOption());

	    // The challenge display is likewise fixed at the code getDispChallengeOption returns when
	    // its bit is set.
	    os.setDispChallengeOption(50);
            if (hasMoreOptions(m_v516token.options[2]))
            {
                os.setAllowOffOption(getAllowOffOption());
                os.setAlgorithmOption(getAlgorithmOption());
                os.setTrivialPINOption(getTrivialPinOption());

                if (hasMoreOptions(m_v516token.options[3]))
                {
                    os.setAlphaPINOption(getAlphaPinOption());
                }
            }
        }

        return os;
    }

    /**
     * Returns the key of the token as a new binary array.  The caller should
     * clear the array as soon as possible after using it.
     **/
    public final byte[] getKey()
    {
        // The key comes as a hex string, two characters per byte, read with the PIN checked at
        // construction.
        String hexKey = m_v516token.getKeyString(m_pin);

        int keyBytes = hexKey.length()/2;
        byte[] binKey = new byte[ keyBytes ];
        // parseInt returns 0..255 and the cast wraps values above 127; "0aFF" becomes 0x0A then
        // (byte)0xFF, which is -1. An odd trailing character is dropped by the halving above.
        for( int keyCtr = 0; keyCtr < keyBytes; keyCtr++ )
            binKey[keyCtr] =
		(byte)Integer.parseInt(hexKey.substring(2*keyCtr,2*keyCtr+2),16);

        return binKey;
    }

    /**
     * Returns the current response of this token for the given challenge.
     *
     * @param chal the challenge to respond to.
     *
     * @param pin The PIN of the token
     *
     **/
    public String getResponse(String chal, String pin)
    {
        // The PIN passed here is used rather than the one stored at construction.
        return m_v516token.calculateResponse(chal, new OldTokenPin(pin));
    }


    //
    // Helper methods
    //

    private final boolean getPhoneDisplay()
    {
        return (0 != (m_v516token.options[0] & OPTION_PHONE_DISPLAY_MASK));
    }


    private final int getResponseLength()
    {
        // Bits 1-2 of byte 0; for example 0x04 gives 5. The masked value can only match one of the
        // four cases, and default shares the 0x00 branch so that every path returns a value.
        switch (m_v516token.options[0] & OPTION_DISPLAY_LENGTH_MASK)
        {
            default:
            case 0x00:  return 3;
            case 0x02:  return 4;
            case 0x04:  return 5;
            case 0x06:  return 6;
        }
    }

    private final int getResponseDisplayRadix()
    {
        // Bits 3-4 of byte 0; for example 0x10 gives 10.
        switch (m_v516token.options[0] & OPTION_DISPLAY_RADIX_MASK)
        {
            default:
            case 0x00:  return 8;
            case 0x08:  return 9;
            case 0x10:  return 10;
            case 0x18:  return 11;
        }
    }

    private final int getPasswordPerCycle()
    {
        // The same value is returned for every token; no option bit is read.
        return 13;
    }

    private final int getPinType()
    {
        // The int mask removes sign extension, so (byte)0x85 gives 0x80 and returns 14. Every
        // other value returns 15.
        switch (m_v516token.options[0] & OPTION_PIN_TYPE_MASK)
        {
            case 0x00:
            default: return 15;
            case  0x40: return 15;
            case  0x80: return 14;
            case  0xC0: return 15;
        }
    }

    private final int getPinMode()
    {
        // Only 0x40 gives 18; all other values give 17.
        switch (m_v516token.options[0] & OPTION_PIN_TYPE_MASK)
        {
            case 0x00:
            default: return 17;
            case 0x40: return 18;
            case 0x80: return 17;
            case 0xC0: return 17;
        }
    }

    private final int getMinPinLength()
    {
        // Bits 0-2 of byte 1. A masked value of 0 falls to default, so 0, 1 and 2 all give 20.
        switch (m_v516token.options[1] & OPTION_MIN_PIN_LENGTH_MASK)
        {
            default:
            case 0x01: return 20;
            case 0x02: return 20;
            case 0x03: return 23;
            case 0x04: return 24;
            case 0x05: return 25;
            case 0x06: return 26;
            case 0x07: return 27;
        }
    }

    private final int getMaxPinRetries()
    {
        // Bits 3-5 of byte 1 map in order to 28 through 35; for example 0x18 gives 31.
        switch (m_v516token.options[1] & OPTION_MAX_PIN_RETRIES_MASK)
        {
            default:
            case 0x00: return 28;
            case 0x08: return 29;
            case 0x10: return 30;
            case 0x18: return 31;
            case 0x20: return 32;
            case 0x28: return 33;
            case 0x30: return 34;
            case 0x38: return 35;
        }
    }


    private final int getDisplayUserId()
    {
        // Bit 6 of byte 1: clear gives 37, set gives 36.
        return ((m_v516token.options[1] & OPTION_DISPLAY_USER_ID_MASK) == 0) ?
                          		37 :
                                        36;
    }

    private final int getQuicklogMode()
    {
        // Bit 7 of byte 1; the int mask makes the test work even though the byte is negative when
        // the bit is set.
        return ((m_v516token.options[1] & OPTION_QUICKLOG_MODE_MASK) == 0) ?
                                	38 :
                                        39;
    }


    private static final boolean hasMoreOptions(byte option)
    {
        // A clear bit 7 means the next option byte holds further fields.
        return ((option & OPTION_CONTINUED_MASK) == 0);
    }


    private final int getKeyTypeOption()
    {
        // Both bits of the field are tested together, so any non-zero value gives 41.
        return ((m_v516token.options[2] & OPTION_KEY_TYPE_MASK) == 0) ?
                        40 : 41;
    }

    private final int getDispChallengeOption()
    {
        // Bit 2 of byte 2: clear gives 49, set gives 50.
        return ((m_v516token.options[2] & OPTION_DISP_CHALLENGE_MASK) == 0) ?
			49 :
                        50;
    }


    private final int getAllowOffOption()
    {
        // Bit 2 of byte 3, read only when byte 2's continuation bit is clear.
        return ((m_v516token.options[3] & OPTION_ALLOW_OFF_MASK) == 0) ?
                        66 :
                        67;
    }

    private final int getAlgorithmOption()
    {
        // Bit 5 of byte 3: clear gives 77, set gives 78.
        return ((m_v516token.options[3] & OPTION_ALGORITHM_MASK) == 0) ?
                                77 : 78;
    }

    private final int getTrivialPinOption()
    {
        // Bit 6 of byte 3: clear gives 75, set gives 76.
        return ((m_v516token.options[3] & OPTION_TRIVIAL_PIN_MASK) == 0) ?
                        75 :
                        76;
    }

    private final int getAlphaPinOption()
    {
        // Bit 1 of byte 4, read only when both bytes 2 and 3 have their continuation bit clear.
        return ((m_v516token.options[4] & OPTION_ALPHA_PIN_MODE_MASK) == 0) ?
                                79 :
                                80;
    }
}
