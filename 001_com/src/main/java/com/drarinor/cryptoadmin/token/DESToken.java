/*
 * Holds a token's DES key material and runs data through one or three DES/ECB stages. setKey takes
 * a supplied key, or generates one when it is null, empty or equal to TokenInfo.defaultKey(). It
 * passes that key to the superclass, transforms it with the token info, and builds one cipher per
 * 8-byte key part in m_cEncObjects. crypt chains those ciphers forward to encrypt and backward to
 * decrypt, so setKey must run before crypt. initializeChallenge either resets the challenge base
 * or stores eight random bytes as the challenge.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCCryptoServiceSymmetric;
import com.drarinor.utilities.CCCryptographicException;
import com.drarinor.utilities.CCCryptographicServices;
import com.drarinor.utilities.CCLogger;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.security.SecureRandom;

//============================================================================
// Class DESToken
//============================================================================

/**
 * DESToken is a base class for token classes that use the DES algorithm for
 * encrypting data.
 *
 */
public abstract class DESToken extends TokenCrypt
  implements Serializable
{
  /**
   * Per-stage ciphers in application order: one entry for CT_DES, three for CT_DES3. Only setKey
   * assigns it, so it is null until then.
   */
  private CCCryptoServiceSymmetric[] m_cEncObjects;

  private static final String sm_strAlgorithm = "DES";

  /**
   * Each CCMSG_ID_* below is combined with this base in CCUniqueMsgId to form the logged or thrown
   * message id.
   */
  private static final CCUmiBase sm_umiBase = new CCUmiBase("006", "002");
  private static final String CCMSG_ID_INVALID_KEYTYPE_1 = "001";
  private static final String CCMSG_ID_INVALID_KEYTYPE_2 = "002";
  private static final String CCMSG_ID_KEY_ERROR = "003";
  private static final String CCMSG_ID_INVALID_KEYLENGTH = "004";
  private static final String CCMSG_ID_INVALID_ALGORITHM = "005";
  private static final String CCMSG_ID_ENCRYPTION_ERROR = "006";

  DESToken(TokenInfo info,
           TokenGlobal glob,
           CCLogger logger
          ) throws CCTokenException
  {
    super(info, glob, logger);
  }

  /**
   * Returns the internal array itself, so subclasses share the same cipher objects that crypt
   * uses.
   */
  protected CCCryptoServiceSymmetric[] getEncObjects()
  {
    return m_cEncObjects;
  }

  protected void setKey(int nKeyType, byte[] byEncKey
                       ) throws CCTokenCipherException,
                                 CCTokenOptionException,
                                 CCTokenAccessException,
                                 CCTokenConfigException
  {
    int i;
    byte[] byDESKey;

    // A key is generated before the key type is checked, so an invalid type still runs createKey
    // (one 8-byte part) before the exception below.
    if (byEncKey == null || byEncKey.length == 0 || CCArrays.equals(byEncKey, TokenInfo.defaultKey()))
    {
      byEncKey = createKey(nKeyType);
    }

    // Key type 40 is Triple DES, key type 41 is single DES.
    if ((nKeyType != 41) &&
        (nKeyType != 40)
       )
    {
      throw new CCTokenCipherException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_KEYTYPE_1), "Invalid key type: " + nKeyType + ".");
    }

    // The superclass receives the key before the token-info transform below; only the cipher
    // objects are built from the transformed bytes.
    super.setKey(nKeyType, byEncKey);

    // Transform the key with the token info before building the DES objects.
    byEncKey = TokenInfo.encryptData(getInfo(), byEncKey);

    switch (nKeyType)
    {
      case TokenOptions.CT_DES:
        m_cEncObjects = new CCCryptoServiceSymmetric[1];
        m_cEncObjects[0] = createDES(byEncKey);
        TokenInfo.clear(byEncKey);
        break;

      case TokenOptions.CT_DES3:
        m_cEncObjects = new CCCryptoServiceSymmetric[3];
        // For Triple DES, each encryption object gets its own 8-byte part
        // of the key.
        for (i = 0; i < 3; ++i)
        {
          // Part i covers bytes i*8 to i*8+7, for example bytes 8..15 for i = 1, so the
          // transformed key needs at least 24 bytes or getSubsetBytes indexes past its end.
          byDESKey = getSubsetBytes(byEncKey, i * 8, 8);
          m_cEncObjects[i] = createDES(byDESKey);
        }

        TokenInfo.clear(byEncKey);
        break;

      default:
        throw new CCTokenCipherException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_KEYTYPE_2), "Invalid key type '" + nKeyType + "'.");
    }
  }

  protected void initializeChallenge()
  {
    short sTokenType = getInfo().getTokenType();

    // Outside MK2 algorithm mode, and for these token types, only the
    // challenge base is reset.
    if (!getInfo().getOptions().isMk2AlgorithmMode() ||
        (sTokenType == 256 || sTokenType == 0 ||
         sTokenType == 1 || sTokenType == 258 ||
         sTokenType == 2)
       )
    {
      resetChallengeBase();
    }
    // Otherwise, initialize the 8-byte challenge field to be random.
    else
    {
      byte[] byChallenge = new byte[8];
      SecureRandom cRandom = new SecureRandom();
      cRandom.nextBytes(byChallenge);
      getInfo().setChallenge(byChallenge);
    }
  }

  /**
   * Builds 8 bytes per DES key (24 for CT_DES3, otherwise 8) from independently generated DES
   * keys, then returns them after the token-info transform.
   */
  private byte[] createKey(int nKeyType
                          ) throws CCTokenCipherException
  {
    byte[] byDESKey;
    byte[] byEncKey;
    int i;

    int nNumDESKeys = (nKeyType == TokenOptions.CT_DES3) ?
                      3 :
                      1;

    byEncKey = new byte[8 * nNumDESKeys];

    for (i = 0; i < nNumDESKeys; ++i)
    {
      byDESKey = CCCryptographicServices.generateDESKey();
      System.arraycopy(byDESKey, 0, byEncKey, (i * 8), 8);
    }

    return TokenInfo.encryptData(getInfo(), byEncKey);
  }

  /**
   * Uses "None" padding, so data handed to these ciphers through crypt must already be a whole
   * number of 8-byte blocks.
   */
  private CCCryptoServiceSymmetric createDES(byte[] byEncKey
                                            ) throws CCTokenCipherException
  {
    try
    {
      return new CCCryptoServiceSymmetric("DES/ECB/None", byEncKey);
    }
    catch (CCCryptographicException cEx)
    {
      throw new CCTokenCipherException(cEx.getUniqueId(), cEx.getLocalizedMessage(), cEx);
    }
  }

  /**
   * Encryption applies the stages 0,1,2 and decryption applies 2,1,0, so each call undoes the
   * other. Every stage encrypts, so triple mode is three successive encryptions rather than
   * encrypt-decrypt-encrypt.
   */
  protected byte[] crypt(
    byte[] byData,
    boolean bEncrypt)
  {
    try
    {
      if (bEncrypt)
      {
        for (int i = 0; i < m_cEncObjects.length; ++i)
        {
          byData = m_cEncObjects[i].encryptByteArray(byData);
        }
      }
      else
      {
        for (int i = m_cEncObjects.length - 1; i >= 0; --i)
        {
          byData = m_cEncObjects[i].decryptByteArray(byData);
        }
      }
    }
    catch (CCCryptographicException cEx)
    {
      getLogger().getOperationalAlarmLogger().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_ERROR), (bEncrypt ? "Encryption" : "Decryption") + " failed; " + cEx.getMessage());
      // Failures are logged rather than thrown, so callers must treat a null result as an error.
      return null;
    }

    return byData;
  }

  /**
   * Copies nLength bytes starting at nStart into a new array; for example, nStart 16 and nLength 8
   * gives bytes 16..23.
   */
  private byte[] getSubsetBytes(byte[] byBytes,
                                int nStart,
                                int nLength
                               )
  {
    byte[] byReturn = new byte[nLength];
    for (int i = nStart, n = 0; i < nStart + nLength; ++i, ++n)
    {
      byReturn[n] = byBytes[i];
    }
    return byReturn;
  }
}
