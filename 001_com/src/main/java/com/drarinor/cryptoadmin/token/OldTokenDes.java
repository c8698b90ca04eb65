package com.drarinor.cryptoadmin.token;

import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Single DES in ECB mode, as the older DrariNor tokens use it to encrypt their keys, PIN
 * signatures and challenges.
 *
 * @see OldTokenDesCrypt
 */
class OldTokenDes
{
	private final OldTokenDesKey key;

	OldTokenDes(OldTokenDesKey key)
	{
		this.key = key;
	}

	/**
	 * Encrypts, or with encrypt false decrypts, the 8-byte block of the first array at clearOffset
	 * into the second array at cipherOffset, as OldTokenDesCrypt.ecb_encrypt is declared.
	 */
	public void ecb_encrypt(byte[] clear, int clearOffset, byte[] cipher, int cipherOffset, boolean encrypt)
	{
		DESEngine engine = new DESEngine();
		engine.init(encrypt, new KeyParameter(key.keyBytes));
		engine.processBlock(clear, clearOffset, cipher, cipherOffset);
	}
}
