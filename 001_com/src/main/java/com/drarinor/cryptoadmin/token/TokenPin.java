package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCBytes;
import com.drarinor.utilities.CCCryptoServiceSymmetric;
import com.drarinor.utilities.CCCryptographicException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The PIN of a token. It checks a PIN against the format rules of a token's options and keys the
 * encryption of token streams and of the PIN validation phrase: AES-128 in CBC mode with PKCS
 * padding, under the first 16 bytes of the SHA-1 digest of the PIN.
 */
public class TokenPin
{
    private static final CCUmiBase sm_umiBase = new CCUmiBase("006", "016");
    private static final String CCMSG_ID_BAD_FORMAT = "001";
    private static final String CCMSG_ID_ENCRYPT = "002";
    private static final String CCMSG_ID_DECRYPT = "003";

    /** The longest PIN a hardware token takes; a munged PIN of this length is a DES key. */
    private static final int HW_MAX_PIN_LENGTH = 8;
    /** The longest PIN of any token. */
    private static final int MAX_PIN_LENGTH = 8;

    private byte[] m_byPin;

    /**
     * @exception CCBadPinFormatException the PIN is missing or too long
     */
    public TokenPin(byte[] byPin) throws CCBadPinFormatException
    {
        setPin(byPin, false);
    }

    public static int getHwMaxPinLength() { return HW_MAX_PIN_LENGTH; }

    public static int getMaxPinLength() { return MAX_PIN_LENGTH; }

    public byte[] getPin() { return m_byPin; }

    /**
     * Sets the PIN.
     *
     * @param byPin the PIN bytes
     * @param bTrim true to take the PIN only up to its first zero byte, as PINs kept in fixed-size
     *        zero-padded arrays are
     * @exception CCBadPinFormatException the PIN is missing or too long
     */
    public void setPin(byte[] byPin, boolean bTrim) throws CCBadPinFormatException
    {
        int nLength = byPin == null ? 0 : byPin.length;
        for (int i = 0; bTrim && i < nLength; i++)
            if (byPin[i] == 0) nLength = i;
        if (byPin == null || nLength > MAX_PIN_LENGTH)
            throw new CCBadPinFormatException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_FORMAT),
                "A PIN must have at most " + MAX_PIN_LENGTH + " characters.");
        byte[] byNew = new byte[nLength];
        System.arraycopy(byPin, 0, byNew, 0, nLength);
        m_byPin = byNew;
    }

    /** Overwrites the PIN in memory. */
    public void clear()
    {
        java.util.Arrays.fill(m_byPin, (byte) 0);
    }

    public String toString()
    {
        char[] chars = new char[m_byPin.length];
        for (int i = 0; i < chars.length; i++) chars[i] = (char) (m_byPin[i] & 0xFF);
        return new String(chars);
    }

    /**
     * Checks the PIN against the format rules of the token's options: the minimum and maximum
     * length, no three successive characters the same or in a run when trivial PINs are not
     * allowed, digits only for a numeric PIN, and a digit, a lower and an upper case letter for a
     * strong alphanumeric PIN.
     */
    public boolean validatePin(TokenInfo info)
    {
        TokenOptions options = info.getOptions();
        String sPin = toString();
        if (sPin.length() < options.getMinPIN() || sPin.length() > MAX_PIN_LENGTH) return false;
        for (int i = 2; !options.isTrivialPINMode() && i < sPin.length(); i++) {
            int nStep = sPin.charAt(i) - sPin.charAt(i - 1);
            if (nStep == sPin.charAt(i - 1) - sPin.charAt(i - 2) && Math.abs(nStep) <= 1) return false;
        }
        if (options.isNumericPINMode()) return sPin.matches("[0-9]*");
        return !options.isStrongAlphaPINMode() || sPin.matches("(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).*");
    }

    /**
     * Returns the PIN fitted to the given length by repeating it, as a key is made from a PIN.
     *
     * @param bTrim true to take the PIN only up to its first zero byte
     */
    public byte[] mungePin(int nLength, boolean bTrim)
    {
        int nPinLength = m_byPin.length;
        for (int i = 0; bTrim && i < nPinLength; i++)
            if (m_byPin[i] == 0) nPinLength = i;
        byte[] byResult = new byte[nLength];
        for (int i = 0; nPinLength > 0 && i < nLength; i++) byResult[i] = m_byPin[i % nPinLength];
        return byResult;
    }

    /**
     * Encrypts the first nLength bytes of byData under the PIN.
     */
    public byte[] encrypt(byte[] byData, int nLength) throws CCTokenStreamingException
    {
        try {
            return getCipher().encryptByteArray(new CCBytes(byData), 0, nLength).getBytes();
        } catch (CCCryptographicException e) {
            throw new CCTokenStreamingException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPT),
                "Unable to encrypt with the PIN", e.getNextException());
        }
    }

    /**
     * Decrypts data encrypted under the PIN. A wrong PIN mostly fails on the padding; the
     * streaming exception then carries the cipher's InvalidCipherTextException.
     */
    public byte[] decrypt(byte[] byData) throws CCTokenStreamingException
    {
        try {
            return getCipher().decryptByteArray(new CCBytes(byData), 0, byData.length).getBytes();
        } catch (CCCryptographicException e) {
            throw new CCTokenStreamingException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DECRYPT),
                "Unable to decrypt with the PIN", e.getNextException());
        }
    }

    private CCCryptoServiceSymmetric getCipher() throws CCCryptographicException
    {
        try {
            byte[] byKey = new byte[16];
            System.arraycopy(MessageDigest.getInstance("SHA-1").digest(m_byPin), 0, byKey, 0, byKey.length);
            return new CCCryptoServiceSymmetric("RIJNDAEL/CBC", byKey);
        } catch (NoSuchAlgorithmException e) {
            throw new CCCryptographicException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPT), "No SHA-1", e);
        }
    }
}
