package com.drarinor.utilities;

import java.security.SecureRandom;

import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.generators.DESKeyGenerator;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

/** **************************************************************** * <p> * A base class used to define the interface and logic for the symmetric * encryption service as well as the high level asymmetric * encryption service needed to decrypt the symmetric key. * </p> ***************************************************************** */
public abstract class CCCryptographicServices {
	
	/** A key used over the life of this cypher */
	protected byte []	m_keyArray;
	
	/** Perform secure hash of encrypted message */
	protected boolean	m_doDigest = false;
	
	/** Key used in hmac */
	protected byte []	m_key = new byte[DIGEST_KEY_LENGTH];

	/** <tt>HMac</tt> class used to to quickly calculate HMAC digest of message */
	protected HMac	m_Digest;

	/** The length of a 256bit AES key */
	static public final int DEFAULT_AES_LENGTH = 32;

	/** The length of a secure hash from the SHA1 algorithm */
	static public final int SHA1_HASH_LENGTH = 20;

	/** Message ID for when the algorithm is not an acceptable value */
	static protected final String CCMSG_ID_BAD_ALG	= "001";
	
	/** Message ID for when the mode is not an acceptable value */
	static protected final String CCMSG_ID_BAD_MODE	= "002";
	
	/** Message ID for when the padding is not an acceptable value */
	static protected final String CCMSG_ID_BAD_PADDING	= "003";

	/** Message ID for when the encryption fails */
	static protected final String CCMSG_ID_BAD_ENCRYPT	= "004";	

	/** Message ID for when the decryption fails */
	static protected final String CCMSG_ID_BAD_DECRYPT	= "005";
	
	/** Exception structure for when an algorithm causes a problem */
	static protected final CCUniqueMsgId	sm_badAlgorithm = 
								new CCUniqueMsgId(
								 "001", "013", CCMSG_ID_BAD_ALG);
	
	/** Exception structure for when the mode selected is not valid. */
	static protected final CCUniqueMsgId	sm_badMode = 
								new CCUniqueMsgId(
								 "001", "013", CCMSG_ID_BAD_MODE);
	
	/** Exception structure for when the padding selecetd is not valid. */
	static protected final CCUniqueMsgId	sm_badPadding = 
								new CCUniqueMsgId(
								 "001", "013", CCMSG_ID_BAD_PADDING);
	
	/** Exception structure when the encryption fails */
	static protected final CCUniqueMsgId	sm_badEncrypt = 
								new CCUniqueMsgId(
								 "001", "013", CCMSG_ID_BAD_ENCRYPT);	

	/** Exception structure when the decryption fails */
	static protected final CCUniqueMsgId	sm_badDecrypt = 
								new CCUniqueMsgId(
								 "001", "013", CCMSG_ID_BAD_DECRYPT);
	// ---------------------------------------------------- DIGEST_KEY_LENGTH 

	/** Length of the key used while performing digest operations */
	static protected int DIGEST_KEY_LENGTH	= SHA1_HASH_LENGTH;

	
	// ------------------------------------------ getBlockSize 

	/**
	 * <p>
	 * Returns the size of the blocks needed to encrypt and decrypt information
	 * by this cypher.
	 * </p>
	 * @return Block size of cypher. 
	 */
	abstract public int getBlockSize();
	// -------------------------------------------------- initializeCipher 

	/**
	 * <p>
	 * This is the internal implementation-specific method of initialzing 
	 * the cypher-objects and field-members. This method is used by the object
	 * to prepare for either the encryption or decryption of message, but it 
	 * does assume that the m_keyArray has been initialized and is not going 
	 * to be changed by the client-object, during the time-span of the cypher.
	 * Implemented by subclasses.
	 * </p>
	 *  
	 * @param isForEncryption Determines whether the cypher used for encryption
	 * or decryption.  
	 */

	abstract protected void initializeCipher(boolean isForEncryption);

	// ------------------------------------------------------- encryptByteArray 
	

	/**
	 * <p>
	 * Implementation specific encryption of private data into private data. The
	 * caller is responsible for setting up the cypher before this method 
	 * is called. 
	 * </p>
	 *
	 * @param bytes Private bytes to be encrypted.
	 * @param startAt Byte in the array of data to start taking the 
	 * encryption bytes.
	 * @param length Length of data to encrypt from the byte on.
	 * @return Cyphertext byte-array.
	 * @exception CCCryptographicException The cryptography failed.
	 * @see #encryptByteArray(CCBytes)
	 */

	abstract public CCBytes encryptByteArray(CCBytes bytes, int startAt, 
											 int length) 
													throws CCCryptographicException;

	// ------------------------------------------------------ encryptByteArray 
	
	/**
	 * <p>
	 * Initializes the cypher with the given flag and encrypts a byte-array of
	 * cleartext bytes into cyphertext. Symmetric services return
	 * <tt>null</tt> without doing anything.
	 * The input byte-array should be filled with zeroes by the caller
	 * after this call returns if it must be secure.
	 * The returned byte-array should be filled with zeroes immediately after use
	 * of the information in the bytes. 
	 * </p>
	 *
	 * @param isEncrypt Flag passed to the cypher initialization to determine
	 * if the object encrypts or decrypts.
	 * @param cleartextBytes A byte-array containing the entire cleartext.
	 * @return A new encrypted byte-array, or <tt>null</tt> for symmetric
	 * services.
	 * @exception CCCryptographicException The cryptography failed.
	 * @see #encryptByteArray(byte[]) 
	 */

	public byte [] encryptByteArray(boolean isEncrypt, byte [] cleartextBytes)
														throws CCCryptographicException 
	{
		// Symmetric services stop here without initializing or encrypting anything, so callers of
		// this overload must handle a null result.
		if ( this instanceof CCCryptoServiceSymmetric )
			return null;
		
		// The cypher is initialized before any bytes are fed in, because the four-argument
		// encryptByteArray expects it to be set up already. The flag is passed on as given, so
		// false prepares the cypher for decryption.
		initializeCipher(isEncrypt);
		// The whole array is processed, from offset 0 to its length.
		return encryptByteArray(new CCBytes (cleartextBytes), 0, cleartextBytes.length).
			getBytes();
	}
	
	// ---------------------------------------------------- encryptByteArray 

	/**
	 * <p>
	 * Single-step encryption of a byte-array of cleartext bytes  into cyphertext.
	 * The input byte-array should be filled with zeroes by the caller
	 * after this call returns if it must be secure.
	 * The returned byte-array should be filled with zeroes immediately after use
	 * of the information in the bytes. 
	 * </p>
	 *
	 * @param cleartextBytes A byte-array containing the entire cleartext.
	 * @return A new encrypted byte-array.
	 * @exception CCCryptographicException The cryptography failed.
	 */

	public byte []	encryptByteArray(byte [] cleartextBytes) 
													throws CCCryptographicException 
	{
		// No initialization happens here; the caller must have set up the cypher, as the
		// four-argument method requires.
		return encryptByteArray(
						new CCBytes (cleartextBytes), 
						0, 
						cleartextBytes.length).getBytes();
	}
	
	// ---------------------------------------------------- encryptByteArray 

	/**
	 * <p>
	 * Single-step encryption of the whole of the given cleartext bytes into
	 * cyphertext.
	 * </p>
	 *
	 * @param cleartextBytes The entire cleartext.
	 * @return The encrypted bytes.
	 * @exception CCCryptographicException The cryptography failed.
	 * @see #encryptByteArray(byte[]) 
	 */

	public CCBytes	encryptByteArray(CCBytes cleartextBytes) 
												throws CCCryptographicException 
	{
		// The length comes from the CCBytes itself, so all of its bytes are encrypted.
		return encryptByteArray(cleartextBytes, 0, cleartextBytes.getLength());
	}
	
	// ------------------------------------------------------- encryptByteArray 

	/**
	 * <p>
	 * Single-step encryption of the given array and offset containing bytes
	 * of data.  The returned object will not be the same as the 
	 * parameter.
	 * </p>
	 *
	 * @param cleartextBytes A byte-array containing the cleartext.
	 * @param offset The offset where the encryption begins within cleartextBytes.
	 * @param length The number of bytes within cleartextBytes to encrypt.
	 * @return A new encrypted byte-array.
	 * @exception CCCryptographicException The cryptography failed.
	 * @see #encryptByteArray(byte[]) 
	 */

	public byte [] encryptByteArray(byte [] cleartextBytes, 
									int offset, int length) 
																throws CCCryptographicException 
	{
		// The whole array is wrapped, and offset and length select the range inside it that is
		// encrypted.
		return encryptByteArray(
						new CCBytes(cleartextBytes), offset, length).getBytes();
	}
	
	// -------------------------------------------- encryptByteArrayToString 

	/**
	 * <p>
	 * Single-step encryption of the given bytes. The result is returned
	 * as a hex-string rather than a byte array.
	 * </p>
	 *
	 * @param cleartextBytes The entire cleartext.
	 * @return The encrypted bytes as a hex string.
	 * @exception CCCryptographicException The cryptography failed.
	 * @see #encryptByteArray(byte[])
	 */

	public String	encryptByteArrayToString(CCBytes cleartextBytes)
																throws CCCryptographicException 
	{
		// The hex string is built from the cyphertext, not the cleartext.
		return encryptByteArray(cleartextBytes, 0, cleartextBytes.getLength()).
			toHexString();
	}

	// -------------------------------------------- encryptByteArrayToString 

	/**
	 * <p>
	 * Single-step encryption of part of the given bytes. The bytes beginning
	 * at offset and continuing for "length" bytes will be encrypted and the
	 * result returned as a hex string.
	 * </p>
	 *
	 * @param cleartextBytes The cleartext.
	 * @param offset The offset where the encryption begins.
	 * @param length The number of bytes to encrypt.
	 * @return The encrypted bytes as a hex string.
	 * @exception CCCryptographicException The cryptography failed.
	 * @see #encryptByteArray(byte[])
	 */

	public String	encryptByteArrayToString(CCBytes cleartextBytes, 
											 int offset, int length)
														throws CCCryptographicException 
	{
		return encryptByteArray(cleartextBytes, offset, length).
			toHexString();
	}
	
	// ------------------------------------------------------ encryptStringToByteArray 

	/**
	 * <p>
	 * Single-step encryption of text input. The bytes of the string in the
	 * platform's default charset are sent to the implementation specific
	 * encryption method.
	 * </p>
	 *
	 * @param text String of data input.
	 * @return The encrypted bytes.
	 * @exception CCCryptographicException The cryptography failed.
	 * @see #encryptByteArray(byte[]) 
	 * @see #decryptStringToByteArray(String)
	 */

	public CCBytes encryptStringToByteArray(String text) throws CCCryptographicException 
	{
		// getBytes() uses the platform's default charset, so the same text can give different
		// bytes on hosts with different defaults. The decrypting side must use the same charset to
		// get the text back.
		return encryptByteArray(new CCBytes(text.getBytes()));
	}
	
	// -------------------------------------------- encryptStringToString 

	/**
	 * <p>
	 * Encryption of the given String as bytes. The encrypted bytes are
	 * represented with hex digits and concatenated into a String.
	 * </p>
	 *
	 * @param text The text to encrypt.
	 * @return The encrypted bytes formatted as a hex-string.
	 * @exception CCCryptographicException The cryptography failed.
	 * @see #encryptByteArray(byte[])
	 */

	public String	encryptStringToString(String text) 
												throws CCCryptographicException 
	{
		// The same default-charset rule applies. The result is hex text, which is not the form
		// decryptStringToByteArray reads.
		return encryptByteArray(
						new CCBytes(text.getBytes())).toHexString();
	}
	
	// ------------------------------------------------ decryptByteArray 

	/**
	 * <p>
	 * Initializes the cypher with the given flag and decrypts a byte-array.
	 * Symmetric services return <tt>null</tt> without doing anything.
	 * </p>
	 * @param isEncrypt Boolean determining whether to encrypt(true) or 
	 * decrypt(false)
	 * @param cyphertext Raw bits used to perform cryptographic computations.
	 * @return Actual plaintext message, or <tt>null</tt> for symmetric
	 * services.
	 * @exception CCCryptographicException A cryptographic or security failure.
	 */
	
	public byte []	decryptByteArray(boolean isEncrypt, byte [] cyphertext)
														throws CCCryptographicException 
	{
		// Symmetric services return null here, as in the encrypt overload, without touching the
		// cypher.
		if ( this instanceof CCCryptoServiceSymmetric )
			return null;
		// The cypher must be initialized before decryptByteArray is called. Passing true prepares
		// it for encryption instead.
		initializeCipher(isEncrypt);
		return decryptByteArray(new CCBytes(cyphertext), 0, cyphertext.length).
			getBytes();
	}

    // ------------------------ decryptByteArray
    
    /**
     * Decrypts the whole of the given byte-array.
     */
    public byte []	decryptByteArray(byte [] input)
        throws CCCryptographicException 
    {
        // The cypher is not initialized here; the caller must have set it up.
        return decryptByteArray(new CCBytes(input), 0, input.length).
            getBytes();
    }

    // ------------------------ decryptByteArray
    
    /**
     * Decrypts the whole of the given bytes.
     */
    public CCBytes	decryptByteArray(CCBytes input)
        throws CCCryptographicException 
    {
        // The whole CCBytes is decrypted, from offset 0 to its length.
        return decryptByteArray(input, 0, input.getLength());
    }

	// ------------------------------------------------ decryptStringToByteArray 
	
	/**
	 * <p>
	 * Decrypt the bytes of the given string, taken in the platform's
	 * default charset.
	 * </p>
	 *
	 * @param cyphertext String of encrypted data.
	 * @return CCBytes containing the decrypted data
	 * @exception CCCryptographicException
	 */

	public CCBytes	decryptStringToByteArray(String cyphertext) 
												throws CCCryptographicException
	{
		// The characters of the string are decrypted as default-charset bytes. No hex decoding is
		// done, so a hex string from encryptStringToString is not turned back into its bytes here.
		return decryptByteArray(new CCBytes(cyphertext.getBytes()));
	}
	
	// ------------------------------------------------ decryptByteArray 
	
	/**
	 * <p>
	 * Decrypt the given array of bytes starting at the given offset and 
	 * continuing for the given length of bytes. The text in the given bytes
	 * should already have been formatted by the encrypting object, and this
	 * object knows how to unformat it.
	 * </p>
	 *
	 * @param cyphertext Byte-array containing the bytes used in cryptographic
	 * computation
	 * @param startIndex Offset to start reading bytes from
	 * @param numBytes Number of bytes to read from offset to read
	 * @return CCBytes containing the decrypted data.
	 * @exception CCCryptographicException
	 */

	abstract public CCBytes decryptByteArray(CCBytes cyphertext, int startIndex,
											 int numBytes) 
												throws CCCryptographicException;

	// ----------------------------------------- generateDESKey
	
    /**
     * <p>
     * Convenience method to generate a 64 bit DES key.
     * </p>
     *
     * @return the generated key
     */

	static public byte[] generateDESKey() {
        // Strength is given in bits, so 64 gives an 8-byte key. A new SecureRandom is created on
        // every call.
        KeyGenerationParameters p;
        p = new KeyGenerationParameters(new SecureRandom(), 64);
        DESKeyGenerator des = new DESKeyGenerator();
        des.init(p);
        return des.generateKey();
    }

    // ----------------------------------------- generateAESKey
	
    /**
     * <p>
     * Convenience method to generate an AES key.
     * </p>
     *
     * @param length AES key length in bytes
     *
     * @return the generated key
     */

    static public byte[] generateAESKey(int length) {
        // The length is in bytes, so DEFAULT_AES_LENGTH (32) asks for a 256-bit key.
        CCAESKeyGenerator aes = new CCAESKeyGenerator(length);
        return aes.generateKey();
    }

	// ---------------------------------------------------- clear 
	
	/**
	 * <p>
	 * Clear any keying material associated with the encryption.  The byte-array
	 * is set to all zeroes.
	 * </p>
	 */

	public void clear() {
		// Only m_keyArray is zeroed, in place; m_key is left as it is. A null key array is
		// skipped.
		if (m_keyArray != null)
			CCArrays.fill(m_keyArray, (byte) 0);
	}
	// ------------------------------------------------------ verifyHMac

	/**
	 * <p>
	 * Splits the given bytes into the message and the HMAC digest appended
	 * to it, computes the HMAC of the message and checks that it matches
	 * the appended digest.
	 * </p>
	 * @param ending Message bytes followed by the HMAC digest.
	 * @param startIndex Passed on to processHMAC.
	 * @param numBytes Passed on to processHMAC.
	 * @return The message bytes without the HMAC digest.
	 * @throws CCCryptographicException If the computed hmac does not match
	 * the given hmac, an exception is thrown.
	 * @see #processHMAC(byte[], int, int)
	 */

	protected CCBytes verifyHMac(CCBytes ending, int startIndex, int numBytes) 
												throws CCCryptographicException 
	{
		// The MAC occupies the last getMacSize() bytes of ending. With a 20-byte MAC, a 52-byte
		// input splits into a 32-byte message and a 20-byte digest. An input shorter than the MAC
		// size gives a negative array size and throws NegativeArraySizeException.
		byte []hmac = new byte [m_Digest.getMacSize()];
		byte []newArray	= new byte [ending.getLength() - m_Digest.getMacSize()];

		// The split always starts at index 0 of ending.getBytes(); startIndex and numBytes play no
		// part in it.
		System.arraycopy(ending.getBytes(), 0, newArray, 0, newArray.length);
		System.arraycopy(ending.getBytes(), newArray.length, hmac, 0, hmac.length);

		// The digest is computed over the message part only, never over the appended MAC.
		byte []digested = processHMAC(newArray, startIndex, numBytes);
		// A mismatch is reported as a decryption failure (sm_badDecrypt), not as a digest error.
		if (!CCArrays.equals(digested, hmac))
			throw new CCCryptographicException (sm_badDecrypt, 
														 "Message Digest does not match message.");

		// Only the message bytes are returned; the trailing MAC is dropped.
		return new CCBytes (newArray);
	}

	// ----------------------------------------- processHMAC

	/**
	 * <p>
	 * Processes the whole array with the hmac algorithm, keyed with m_key,
	 * to produce the digest of the message.
	 * </p>
	 *
	 * @param array Byte array to be digested
	 * @param startIndex Not used; the whole array is digested
	 * @param numBytes Not used; the whole array is digested
	 * @return Hash of message
	 */
	protected byte[] processHMAC(byte []array, int startIndex, int numBytes) {
		// The MAC is re-keyed from m_key on every call, so a change to m_key takes effect on the
		// next digest. m_Digest must already have been created, or this line throws.
		m_Digest.init(new KeyParameter(m_key));
		byte []hashed = new byte [m_Digest.getMacSize()];
		// The whole array is digested; startIndex and numBytes are ignored.
		m_Digest.update(array, 0, array.length);
		m_Digest.doFinal(hashed, 0);
		// Resetting after doFinal leaves m_Digest ready for the next message.
		m_Digest.reset();
		return hashed;
	}
	
	// ------------------------------------------------------ reset

	/**
	 * <p>
	 * Resets the digest if message digesting is enabled.
	 * </p> 
	 */

	public void reset() { if (m_doDigest) m_Digest.reset(); }
}
