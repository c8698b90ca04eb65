package com.drarinor.cryptoadmin.eus.utilities;

import com.drarinor.utilities.CCCryptoServiceSymmetric;
import com.drarinor.utilities.CCCryptographicException;

/**
 * Encrypts and decrypts the EUS token service's own files, such as the soft token container, with
 * encryptByteArray(CCBytes) and decryptByteArray(CCBytes): AES-256 in CBC mode with PKCS padding
 * under a key made for this class.
 */
public class InternalSecurity extends CCCryptoServiceSymmetric
{
    private static final byte[] sm_key = {
        (byte) 0x69, (byte) 0x6b, (byte) 0x64, (byte) 0x7a, (byte) 0x39, (byte) 0xd7, (byte) 0xfe, (byte) 0x5d,
        (byte) 0x80, (byte) 0x68, (byte) 0x25, (byte) 0x59, (byte) 0x0e, (byte) 0x87, (byte) 0x4c, (byte) 0x7d,
        (byte) 0xbe, (byte) 0xba, (byte) 0x75, (byte) 0x8f, (byte) 0x79, (byte) 0x80, (byte) 0x18, (byte) 0x5c,
        (byte) 0x2e, (byte) 0x06, (byte) 0xd8, (byte) 0x4d, (byte) 0xe4, (byte) 0x67, (byte) 0x08, (byte) 0x22 };

    public InternalSecurity() throws CCCryptographicException
    {
        super("RIJNDAEL/CBC", sm_key);
    }
}
