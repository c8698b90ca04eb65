package com.drarinor.utilities;

import java.util.Locale;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * This class provides methods that can be called to encrypt and decrypt data items
 * using a variety of shared key (ie. symmetric) algorithms, optionally
 * combined with an HMAC, chaining and padding.
 *
 */
public class CCCryptoServiceSymmetric extends CCCryptographicServices
{
	BlockCipher m_sCipherEngine;
	BufferedBlockCipher m_sCipher;
	KeyParameter m_keyParms;
	ParametersWithIV m_iv;
	int m_blockSize;
	boolean m_doChaining;
	boolean m_doPadding;
	private static final byte[] sm_iv ={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

    /**
     * The constructor a service given the transformation to execute, a
     * key to use, and an initialization vector for tranformations that
     * need an initialization vector.
     * @param transformation a String defining the transformation
     * @param key a CCByte array containing the key to use
     * @param iv a byte array containing the IV to use
     */   
    
    public CCCryptoServiceSymmetric(String transformation, CCBytes key, byte[] iv)
        throws CCCryptographicException
    {
    	init(transformation, key, iv);
    }

	/**
	 * @param transformation defines crypto parameters and algorithms to use with this Object
	 * @param key literal key to be used with encryption operations
	 * @param iv a byte array containing the IV to use
	 * @throws CCCryptographicException
	 */
	public CCCryptoServiceSymmetric(String transformation, byte[] key, byte[] iv)
	throws CCCryptographicException
	{
		init(transformation, new CCBytes(key), iv);
	}

	/**
	 * @param transformation defines crypto parameters and algorithms to use with this Object
	 * @param keyArray literal key to be used with encryption operations
	 * @throws CCCryptographicException
	 */
	public CCCryptoServiceSymmetric(String transformation, byte[] keyArray)
	throws CCCryptographicException
	{
		init(transformation, new CCBytes(keyArray), sm_iv);
	}
	
	/**
	 * @throws CCCryptographicException
	 */
	public CCCryptoServiceSymmetric()
	throws CCCryptographicException
	{
	}
	
	public void init(String transformation, byte[] key)
	throws CCCryptographicException
    {
        init(transformation, new CCBytes(key), sm_iv);
    }
	
	/**
	 * Used by the service to configure the engines needed to meet the required transform.
	 * @param transform - a String describing cryptopgraphic attributes
	 * @throws CCCryptographicException if something goes wrong
	 */
	private void init(String transform, CCBytes key, byte[] iv)
	throws CCCryptographicException
	{
		String modeString = null, paddingString = null;
		
		m_doChaining = false;
		m_doDigest = false;
		m_doPadding = false;
		m_keyArray = null;
		
		//parse the transform
        Locale workingLocale = CCProgram.getNeutralLocale();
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
		algorithmString = algorithmString.toUpperCase(workingLocale);

		if (modeString != null)
			modeString = modeString.toUpperCase(workingLocale);
		if (paddingString != null)
			paddingString = paddingString.toUpperCase(workingLocale);
		
		//Confirm and set the highest priority algorithm
		if (algorithmString.equals("RIJNDAEL"))
			m_sCipherEngine = new AESEngine();
		else if (algorithmString.equals("DESEDE") || algorithmString.equals("DES3"))
			m_sCipherEngine = new DESedeEngine();
		else if (algorithmString.equals("DES"))
			m_sCipherEngine = new DESEngine();
		else throw 
		new CCCryptographicException(CCCryptographicServices.sm_badAlgorithm,
			"Unrecognized cryptographic algorithm");

		//Confirm and configure the primary mode
		if (modeString != null && !modeString.equals("ECB") && !modeString.equals("NONE"))
		{
			if (modeString.equals("SHA-1"))
			{
				m_Digest = new HMac(new SHA1Digest());
				m_doDigest = true;
				paddingString = "PKCS5PADDING";
			}
			else if(modeString.equals("CBC"))
			{
				m_sCipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(m_sCipherEngine));
				m_doChaining = true;
				m_doPadding = true;
			}
			else throw new CCCryptographicException(CCCryptographicServices.sm_badMode,
				"Unrecognized mode");
		}

		//Confirm and configure any nested modes
		if(paddingString != null && !paddingString.equals("NONE"))
		{
			if (paddingString.equals("PKCS5PADDING"))
			{
				m_doPadding = true;
				if (m_doChaining == false)
				    m_sCipher = new PaddedBufferedBlockCipher(m_sCipherEngine);
			}
			else
			{
				throw new CCCryptographicException(CCCryptographicServices.sm_badPadding,
					"Unrecognized padding request");
			}
		}
		
		if (m_doChaining)
		{
			KeyParameter kp = new KeyParameter(key.getBytes());
			m_keyArray = kp.getKey();
			m_iv = new ParametersWithIV(kp, iv == sm_iv ? new byte[m_sCipherEngine.getBlockSize()] : iv);
		}
		else
	    {
	    	m_keyParms = new KeyParameter(key.getBytes());
            m_keyArray = m_keyParms.getKey();
	    }
		m_blockSize = (m_doPadding) ? m_sCipher.getBlockSize() : m_sCipherEngine.getBlockSize();
	}

	/**
     * Resets the cipher in use and then the parent state.
	 * 
	 */
	public void reset()
	{
		if (m_doPadding)
		{
			m_sCipher.reset();
		}
		else
			m_sCipherEngine.reset();
		super.reset();
	}

	
	/**
	 * Provide a common interface because the two ciphers for symmetrics have different 
	 * reinitialization parameters.
	 * @param forEncryption - true to encrypt, false to decrypt
	 */
    protected void initializeCipher(boolean forEncryption)
	{
        if (m_doPadding)
        {
            if (m_doChaining)
			    m_sCipher.init(forEncryption, m_iv);
            else
            	m_sCipher.init(forEncryption, m_keyParms);
        }
        else
            m_sCipherEngine.init(forEncryption, m_keyParms);
	}

    /**
     * Returns the size of the input block expected by this service.
     * @return an int, the size of the input block in bytes
     */
	public int getBlockSize()
	{
		return m_blockSize;
	}

	/**
	 * Encrypts bytes in the source buffer.   Runs any HMAC that is needed.
	 * Runs a cipher.  The length, padding, and chaining are all processed in the cipher.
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
		try
		{
			int processed = 0;
            initializeCipher(true);
			if (m_doDigest)
			{
				byte[] digest;
				source = new CCBytes(source.getBytes(), msgOffset, msgLength);
				digest = processHMAC(source.getBytes(), 0, msgLength);
				source.append(digest, digest.length);
				msgOffset = 0;
			    msgLength += digest.length;
			}

			CCBytes encrypted; 
			if (m_doPadding)
			{
				encrypted = new CCBytes(m_sCipher.getOutputSize(msgLength));
				processed = m_sCipher.processBytes(source.getBytes(), msgOffset, msgLength, encrypted.getBytes(), 0);
				m_sCipher.doFinal(encrypted.getBytes(), processed);
			}
			else
			{
				encrypted = new CCBytes(msgLength);
				for (int i = 0; i < encrypted.getLength(); i += m_blockSize)
				processed += m_sCipherEngine.processBlock(source.getBytes(), msgOffset+i, encrypted.getBytes(), i);
			}
			return encrypted;
		}
		catch (CryptoException cex)
		{
			throw new 
				CCCryptographicException(CCCryptographicServices.sm_badEncrypt, 
					"Error during encryption", cex);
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
        CCBytes message;
        
        try
        {
        	initializeCipher(false);
        	
            int processed = 0;
            if (m_doPadding)
            {
            	byte[] result = new byte[m_sCipher.getOutputSize(msgLength)];
				processed = m_sCipher.processBytes(source.getBytes(), msgOffset, msgLength, result, 0);
				processed += m_sCipher.doFinal(result, processed);
				if (result.length != processed)
				{
		            message = new CCBytes(processed);
					System.arraycopy(result,0,message.getBytes(),0, processed);                
				}
				else message = new CCBytes(result);
            }

            else
			{
				byte[] result = new byte[msgLength];
				for (int i = 0; i < result.length; i += m_blockSize)
				    m_sCipherEngine.processBlock(source.getBytes(), msgOffset+i, result, i);
				
				message = new CCBytes(result);
			}

        }
		catch (CryptoException cryptoException)
		{
			throw new CCCryptographicException(sm_badDecrypt,
					"Error during decryption" + cryptoException.getLocalizedMessage(), 
					cryptoException);
		}
        
        if (m_doDigest)
        {
            return verifyHMac(message, msgOffset, msgLength);
        }
        else
            return message;
	}

}
