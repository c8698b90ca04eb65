package com.drarinor.utilities;

import java.security.SecureRandom;

public class CCAESKeyGenerator
{
    private SecureRandom m_sRandom = new SecureRandom();
    private int m_keyLength;

    /**
     * @param keyLength the length of the desired key in bytes.
     */
    public CCAESKeyGenerator(int keyLength)
        {
        m_keyLength = keyLength;
        }

    /**
     * Each call returns a new array of the configured length, filled from the shared SecureRandom.
     */
    public byte[] generateKey()
        {
        byte[] bKey = new byte[m_keyLength];
        m_sRandom.nextBytes(bKey);
        return bKey;
        }
}
