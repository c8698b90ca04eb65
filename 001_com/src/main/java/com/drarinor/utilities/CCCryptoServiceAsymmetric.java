package com.drarinor.utilities;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.RSAKeyParameters;

/**
 * This class provides for asymmetric (ie. public key) algorithms,
 * optionally combined with an HMAC and padding.
 *
 */
public class CCCryptoServiceAsymmetric extends CCCryptographicServices
{
	RSAKeyParameters m_pubKey;
	RSAKeyParameters m_privKey;
	AsymmetricBlockCipher m_CipherEngine;
	boolean m_doPadding;
	boolean m_usePrivate;
	private static CCUniqueMsgId NULL_KEY_ERROR = new CCUniqueMsgId("001", "014", "001");
	private static boolean INPUT = true;
	private static boolean OUTPUT = false;

	/**
	 * @param transformation defines crypto parameters and algorithms to use with this Object
	 * @param pubKey the public key, may be null
	 * @param privKey the private key; when present it is used for processing
	 * @throws CCCryptographicException
	 */
	public CCCryptoServiceAsymmetric(String transformation, RSAKeyParameters pubKey, RSAKeyParameters privKey)
	throws CCCryptographicException
	{
        m_pubKey = pubKey;
		m_privKey = privKey;
	
		init(transformation);
		m_usePrivate = privKey != null;
	}
	
	/**
	 * Used by the service to configure the engines needed to meet the required transform.
	 * @param transform - a String describing cryptopgraphic attributes
	 * @throws CCCryptographicException if something goes wrong
	 */
	private void init(String transform)
	throws CCCryptographicException
	{
		String modeString = null, paddingString = null;
		
		m_doPadding = false;
		m_doDigest = false;
		m_keyArray = null;
		
		//parse the transform
		int first = transform.indexOf('/');
		String algorithmString;
		if (first >= 0)
		{
			algorithmString = transform.substring(0, first);
			int second = transform.indexOf('/', first+1);
			if (second >= 0)
			{
				modeString = transform.substring(first+1, second);
				paddingString = transform.substring(second+1);
			}
			else
				modeString = transform.substring(first+1); 
			
		}
		else
			algorithmString = transform;
		algorithmString = algorithmString.toUpperCase();

		if (modeString != null)
			modeString = modeString.toUpperCase();
		if (paddingString != null)
			paddingString = paddingString.toUpperCase();
		
		//Confirm and set the highest priority algorithm
		if (algorithmString.equals("RSA"))
			m_CipherEngine = new RSAEngine();
		else
		    throw 
			new CCCryptographicException(sm_badAlgorithm,
				"Unrecognized cryptographic algorithm");

		//Confirm and configure the primary mode
		if (modeString != null && !modeString.equals("ECB") && !modeString.equals("NONE"))
		{
			if (modeString.equals("SHA-1"))
			{
				m_Digest = new HMac(new SHA1Digest());
				m_doDigest = true;
				if (m_pubKey != null)
				    System.arraycopy(m_pubKey.getModulus().toByteArray(), 0, m_key, 0, DIGEST_KEY_LENGTH);
				else
					System.arraycopy(m_privKey.getModulus().toByteArray(), 0, m_key, 0, DIGEST_KEY_LENGTH);
			}

			else throw new CCCryptographicException(sm_badMode,
				"Unrecognized mode");
		}

		//Confirm and configure the nested modes
		if(paddingString != null && !paddingString.equals("NONE"))
		{
			if (paddingString.equals("PKCS#1"))
			{
				m_CipherEngine = new PKCS1Encoding(m_CipherEngine);
				m_doPadding = true;
			}
			else
			{
				throw new CCCryptographicException(sm_badPadding,
					"Unrecognized padding request");
			}
		}
	}
	
	/**
	 * Returns the size of the input block expected by this service.
	 * @return an int, the size of the input block in bytes
	 * @see #getBlockSize(boolean)
	 */
	public int getBlockSize()
	{
		return getBlockSize(INPUT);
	}

	/**
	 * Returns the size of the blocks handled by this instance.
	 * @param doInput - a boolean
	 * @return an int containing the input or output block sizes depending
	 * on the value of the boolean
	 * @see #getBlockSize()
	 */
	public int getBlockSize(boolean doInput)
	{
        if (doInput)
            return m_CipherEngine.getInputBlockSize();
        else
            return m_CipherEngine.getOutputBlockSize();
	}
	
	/**
	 * Encrypts bytes in the source buffer and 
	 * puts the results in the returned CCBytes array.  The length, padding, and 
	 * chaining are all processed in the cipher.  
	 * 
	 * @param source - a CCBytes array to be encrypted
	 * @param msgOffset - an integer index into source indicating the first element of interest
	 * @param msgLength - an integer specifying the number of elements starting 
	 *&nbsp;&nbsp;&nbsp; at the offset to encrypt
	 * @return encrypted CCBytes array
	 * @throws CCCryptographicException
	 */
	public CCBytes encryptByteArray(CCBytes source, int msgOffset, int msgLength)
	throws CCCryptographicException
	{
		if (!m_doDigest)
			return processRSA(true, source, msgOffset, msgLength);
		
		else
		{
			byte[] digest;
			source = new CCBytes(source.getBytes(), msgOffset, msgLength);
			digest = processHMAC(source.getBytes(), 0, msgLength);
			source.append(digest, digest.length);
			return processRSA(true, source, 0, msgLength + digest.length);
		}
 	}

	/**
	 * Decrypts bytes in the source buffer, then verifies any HMAC.  
	 * The length, padding, and chaining are all processed in the cipher.  
	 * Decrypted bytes are placed in a new CCBytes array 
	 * which is returned from the method.  
	 * @param source - a CCBytes array to be decrypted
	 * @param msgOffset - an integer index into source indicating the first element of interest
	 * @param msgLength - an integer specifying the number of elements starting 
	 *&nbsp;&nbsp;&nbsp; at the offset to decrypt
	 * @return a decrypted CCBytes array
	 * @throws CCCryptographicException
	 */
	public CCBytes decryptByteArray(CCBytes source, int msgOffset, int msgLength)
	throws CCCryptographicException
	{
		CCBytes message = processRSA(false, source, msgOffset, msgLength);
		if (!m_doDigest)
			return message;
		return verifyHMac(message, msgOffset, msgLength);
	}
	
	protected void initializeCipher(boolean usePrivate)
	{
		m_usePrivate = usePrivate;
	}
	
	/**
	 * Initializes the RSA engine with the private key if one is in use,
	 * otherwise with the public key.
	 * @param forEncryption - true to encrypt, false to decrypt
	 */
	private void initializeRSA(boolean forEncryption)
	{
		if (m_usePrivate)
			m_CipherEngine.init(forEncryption, m_privKey);
		else
			m_CipherEngine.init(forEncryption, m_pubKey);
	}

	/**
	 * Runs the RSA engine block by block over the given part of the source.
	 * @param forEncryption - true to encrypt, false to decrypt
	 * @param source - the data to process
	 * @param msgOffset - index of the first byte to process
	 * @param msgLength - number of bytes to process
	 * @return a CCBytes array holding the processed bytes
	 * @throws CCCryptographicException
	 */
	private CCBytes processRSA(boolean forEncryption, CCBytes source, int msgOffset, int msgLength)
	throws CCCryptographicException
	{
		try
		{
			int processed = 0;
			initializeRSA(forEncryption);
            byte[] result = new byte[((int)java.lang.Math.ceil(msgLength * 1.0 / getBlockSize(INPUT)))* getBlockSize(OUTPUT)];
            int step = getBlockSize(INPUT);
            for (int i = 0; i != msgLength; i+= step)
            {
            	if (msgLength - i < step) step = msgLength - i;
                byte[] encBlock = m_CipherEngine.processBlock(source.getBytes(), msgOffset + i, step);
				System.arraycopy(encBlock,0,result,processed,encBlock.length);
				processed += encBlock.length;
            }
            
			CCBytes encrypted = new CCBytes(processed);
			encrypted.copy(result, 0, 0, processed);
			return encrypted;
		}
		catch (CryptoException cex)
		{
			throw new 
				CCCryptographicException(sm_badEncrypt, 
					"Error during encryption", cex);
		}
	}
	
}
