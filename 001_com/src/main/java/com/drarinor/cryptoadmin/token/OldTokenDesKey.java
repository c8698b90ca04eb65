package com.drarinor.cryptoadmin.token;

import org.bouncycastle.crypto.params.DESParameters;

/**
 * An 8-byte DES key of an older DrariNor token.
 *
 * @see OldTokenDes
 */
class OldTokenDesKey
{
	final byte[] keyBytes = new byte[DESParameters.DES_KEY_LENGTH];

	/**
	 * @param key the key bytes; the first eight are used
	 * @param setParity true to set the odd parity bit of each key byte
	 */
	OldTokenDesKey(byte[] key, boolean setParity)
	{
		System.arraycopy(key, 0, keyBytes, 0, keyBytes.length);
		if (setParity) DESParameters.setOddParity(keyBytes);
	}
}
