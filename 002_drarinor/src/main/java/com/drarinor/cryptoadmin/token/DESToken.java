package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCCryptoServiceSymmetric;
import com.drarinor.utilities.CCCryptographicException;
import com.drarinor.utilities.CCLogger;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.security.SecureRandom;

/**
 * Base class for tokens whose key is a single-key or three-key DES key.
 */
public abstract class DESToken extends TokenCrypt implements Serializable
{
	private CCCryptoServiceSymmetric[] m_cEncObjects;

	private static final String sm_strAlgorithm = "DES";

	private static final CCUmiBase sm_umiBase =
		new CCUmiBase("006","002");

	private final static String CCMSG_ID_INVALID_KEYTYPE_1 = "001";
	private final static String CCMSG_ID_INVALID_KEYTYPE_2 = "002";
	private final static String CCMSG_ID_KEY_ERROR = "003";
	private final static String CCMSG_ID_INVALID_KEYLENGTH = "004";
	private final static String CCMSG_ID_INVALID_ALGORITHM = "005";
	private final static String CCMSG_ID_ENCRYPTION_ERROR = "006";

	/**
	 * Constructor
	 * @param info
	 * @param global
	 * @param logger
	 * @throws CCTokenException
	 */
	DESToken(TokenInfo info, TokenGlobal global, CCLogger logger) throws CCTokenException
	{
		super(info, global, logger);
	}

	/**
	 * @return Array of CryptoService objects
	 */
	protected CCCryptoServiceSymmetric[] getEncObjects()
	{
		return m_cEncObjects;
	}

	/**
	 * Sets the token's DES key.  The key type must be one of:
	 * <Br><code>40 = three-key DES (24 bytes); 41 = single-key DES (8 bytes)</code>
	 * <br>If no key (or the default key) is given, a new one is generated.
	 *
	 * @param keyType Symbolic value indicating the type of key to use
	 * @param byKey key bytes
	 * @throws CCTokenCipherException If the key type is invalid or there is a problem instantiating a DES CryptoService
	 * @throws CCTokenAccessException If getInfo() access is denied
	 * @throws CCTokenConfigException If the current product environment is not configured to support the encryption scheme
	 * @throws CCTokenOptionException If this token has disabled this functionality
	 */
	protected void setKey(int keyType, byte[] byKey)
		throws CCTokenCipherException, CCTokenOptionException, CCTokenAccessException, CCTokenConfigException
	{

		// If the key passed in is not valid...
		if(byKey == null || byKey.length == 0 || CCArrays.equals(byKey, TokenInfo.defaultKey()))
		{
			// ...generate a new one.
			byKey = createKey(keyType);
		}

		if (keyType!=41 && keyType!=40)
			throw new CCTokenCipherException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_KEYTYPE_1),
				"Invalid key type: "+keyType+".");

		// this method throws CCTokenAccessException:
		super.setKey(keyType, byKey);

		byKey = TokenInfo.encryptData(getInfo(), byKey);

		switch(keyType)
		{
		case 40:
			m_cEncObjects = new CCCryptoServiceSymmetric[3];
			for(int i=0; i<m_cEncObjects.length; i++)
			{
				m_cEncObjects[i] = createDES(getSubsetBytes(byKey, i*8, 8));
			}

			// clear the transformed key
			TokenInfo.clear(byKey);
			break;
		case 41:
			m_cEncObjects = new CCCryptoServiceSymmetric[1];
			m_cEncObjects[0] = createDES(byKey);

			// clear the transformed key
			TokenInfo.clear(byKey);
			break;
		default:
			throw new CCTokenCipherException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_KEYTYPE_2),
				"Invalid key type '"+keyType+"'.");
		}
	}

	/**
	 * In Mk2 algorithm mode, for token types other than 256, 0, 1, 258 and 2, sets the
	 * challenge to a randomly-generated 8-byte array; otherwise resets the challenge base.
	 */
	protected void initializeChallenge()
	{
		short nTokenType = getInfo().getTokenType();

		if(getInfo().getOptions().isMk2AlgorithmMode() &&
		    (nTokenType != 256 &&
		    nTokenType != 0 &&
		    nTokenType != 1 &&
		    nTokenType != 258 &&
		    nTokenType != 2))
		{
			// store random bytes as the challenge
			byte[] byChall = new byte[8];
			new SecureRandom().nextBytes(byChall);
			getInfo().setChallenge(byChall);
		}
		else
		{
			resetChallengeBase();
		}
	}

	/**
	 * Creates a three-key (type 40) or single-key (otherwise) DES key and passes it
	 * through TokenInfo.encryptData.
	 * @param nMsgType symbolic constant based on desired key type
	 * @return transformed key
	 */
	private byte[] createKey(int nMsgType) throws CCTokenCipherException
	{
		byte[] byKey = new byte[(nMsgType==40?24:8)];

		for(int i = 0; i < (byKey.length)/8; i++ )
		{
			System.arraycopy(CCCryptoServiceSymmetric.generateDESKey(), 0, byKey, i*8, 8);
		}

		byKey = TokenInfo.encryptData(getInfo(), byKey);
		return byKey;
	}

	/**
	 * Returns a CCCryptoServiceSymmetric for single DES in ECB mode.
	 * @param byKey key to pass to DES's constructor
	 * @return instantiated CCCryptoServiceSymmetric object
	 * @throws CCTokenCipherException if there was a problem
	 */
	private CCCryptoServiceSymmetric createDES(byte[] byKey) throws CCTokenCipherException
	{
		try
		{
			return new CCCryptoServiceSymmetric(sm_strAlgorithm+"/ECB/None", byKey);
		}
		catch(CCCryptographicException cce)
		{
			throw new CCTokenCipherException(cce.getUniqueId(), cce.getLocalizedMessage(), cce);
		}
	}

	/**
	 * @param byData Data to encrypt or decrypt
	 * @param fEncrypt If true, function should return encrypted value, otherwise, it should return decrypted value
	 * @return Encrypted or decrypted value
	 */
	protected byte[] crypt(byte[] byData, boolean fEncrypt)
	{
		try
		{
			if (fEncrypt)
			{
				for(int i=0; i<m_cEncObjects.length; i++)
				{
					byData = m_cEncObjects[i].encryptByteArray(byData);
				}
			}
			else
			{
				for(int i=m_cEncObjects.length-1; i>=0; i--)
				{
					byData = m_cEncObjects[i].decryptByteArray(byData);
				}
			}
		}
		catch(CCCryptographicException cce)
		{
			getLogger().getOperationalAlarmLogger().error(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_ERROR),
				(fEncrypt?"Encryption":"Decryption") + " failed; "
				+ cce.getMessage());
			return null;
		}
		return byData;
	}

	/**
	 * Method specifically for cutting out the proper areas of a provided array when
	 * splitting a 24-byte key into 8-byte keys
	 *
	 * @param byData Array from which to derive the subset
	 * @param nStart Index of the first byte to include in the byte array
	 * @param nLength Length of the return value
	 * @return Byte array of length nLength, containing the data from byData starting at byData's nStart index
	 */
	private byte[] getSubsetBytes(byte[] byData, int nStart, int nLength)
	{
		byte[] byRetVal = new byte[nLength];
		for(int i=nStart,j=0; i<nStart+nLength; i++,j++)
		{
			byRetVal[j] = byData[i];
		}
		return byRetVal;
	}
}
