package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCCryptoServiceSymmetric;
import com.drarinor.utilities.CCCryptographicException;
import com.drarinor.utilities.CCCryptographicServices;
import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//============================================================================
// Class EncryptionDescriptor
//============================================================================

/**
 * EncryptionDescriptor is used to describe which algorithms are used for
 * encryption and authentication. It also describes how data is transformed
 * using the described algorithms.
 *
 */
public class EncryptionDescriptor
{

  private int m_nAuthAlgorithm;
  private int m_nEncryptionType;
  private byte[] m_byEncryptionKey;
  private int m_nHashType;
  private byte[] m_byHashKey;
  private boolean m_bHashFirst;
  private byte[] m_byAdditional1;
  private byte[] m_byAdditional2;
  private byte[] m_byAdditional3;

  private static final EncryptionDescriptor sm_edDefault = new EncryptionDescriptor(EncryptionDescriptor.AE_PAP, EncryptionDescriptor.ET_NONE, null, EncryptionDescriptor.HT_NONE, null, false);

  // The following are sizes of hash values produced by the associated hashing
  // algorithms.
  private static final int MD4_HASH_SIZE = 16;
  private static final int MD5_HASH_SIZE = 16;
  private static final int SHA1_HASH_SIZE = 20;

  // Here are some constants used to represent authentication algorithms.
  public static final int AE_PAP       =  0;
  public static final int AE_CIPHER    =  1;
  public static final int AE_CHAP      =  2;
  public static final int AE_MSCHAP    =  3;
  public static final int AE_MSCHAP2   =  4;
  public static final int AE_EAPMD5    =  5;
  public static final int AE_EAPTLS    =  6;
  public static final int AE_KRB5      =  7;
  public static final int AE_UNKNOWN   = -1;

  // Here are some constants used to represent encryption types.
  public static final int ET_NONE      =  0;
  public static final int ET_DES       =  1;
  public static final int ET_DES3      =  2;
  public static final int ET_AES       =  3;

  // Here are some constants used to represent hashing types.
  public static final int HT_NONE      = 0;
  public static final int HT_MD4       = 1;
  public static final int HT_MD5       = 2;
  public static final int HT_SHA1      = 3;

  // UMI base.
  private static final CCUmiBase sm_umiBase = new CCUmiBase("006", "016");

  // Here are the message IDs used with this class.
  private static final String CCMSG_ID_ENCRYPTION_TYPE_1 = "001";
  private static final String CCMSG_ID_ENCRYPTION_TYPE_2 = "002";
  private static final String CCMSG_ID_ENCRYPTION_TYPE_3 = "003";
  private static final String CCMSG_ID_ENCRYPTION_TYPE_4 = "004";
  private static final String CCMSG_ID_ENCRYPTION_TYPE_5 = "005";
  private static final String CCMSG_ID_ALGORITHM_UNAVAILABLE_1 = "006";
  private static final String CCMSG_ID_ALGORITHM_UNAVAILABLE_2 = "007";
  private static final String CCMSG_ID_ALGORITHM_UNAVAILABLE_3 = "008";
  private static final String CCMSG_ID_ALGORITHM_UNAVAILABLE_4 = "009";
  private static final String CCMSG_ID_PADDING_ERROR_1 = "010";
  private static final String CCMSG_ID_PADDING_ERROR_2 = "011";
  private static final String CCMSG_ID_ILLEGAL_BLOCK_SIZE = "012";
  private static final String CCMSG_ID_INVALID_KEY = "013";
  private static final String CCMSG_ID_PARAMETER_UNAVAILABLE_1 = "014";
  private static final String CCMSG_ID_PARAMETER_UNAVAILABLE_2 = "015";
  private static final String CCMSG_ID_PARAMETER_UNAVAILABLE_3 = "016";
  private static final String CCMSG_ID_PARAMETER_UNAVAILABLE_4 = "017";

  /**
   * Returns a copy of the default descriptor.
   */
  public static final EncryptionDescriptor getDefault()
  {
    return new EncryptionDescriptor(sm_edDefault);
  }

  /**
   * Creates an empty EncryptionDescriptor.
   */
  public EncryptionDescriptor()
  {
  }

  /**
   * Creates an EncryptionDescriptor.
   *
   * @param nAuth Authentication algorithm to use; one of the following:
   * <ul>
   *   <li>EncryptionDescriptor.AE_PAP</li>
   *   <li>EncryptionDescriptor.AE_CIPHER</li>
   *   <li>EncryptionDescriptor.AE_CHAP</li>
   *   <li>EncryptionDescriptor.AE_MSCHAP</li>
   *   <li>EncryptionDescriptor.AE_MSCHAP2</li>
   *   <li>EncryptionDescriptor.AE_EAPMD5</li>
   *   <li>EncryptionDescriptor.AE_EAPTLS</li>
   *   <li>EncryptionDescriptor.AE_KRB5</li>
   * </ul>
   *
   * @param nEncrypt Encryption type to use; one of the following:
   * <ul>
   *   <li>EncryptionDescriptor.ET_NONE</li>
   *   <li>EncryptionDescriptor.ET_DES</li>
   *   <li>EncryptionDescriptor.ET_DES3</li>
   *   <li>EncryptionDescriptor.ET_AES</li>
   * </ul>
   *
   * @param byEncryptKey Encryption key to use.
   *
   * @param nHash Hash algorithm to use; one of the following:
   * <ul>
   *   <li>EncryptionDescriptor.HT_NONE</li>
   *   <li>EncryptionDescriptor.HT_MD4</li>
   *   <li>EncryptionDescriptor.HT_MD5</li>
   *   <li>EncryptionDescriptor.HT_SHA1</li>
   * </ul>
   *
   * @param byHashKey Hash key to use.
   *
   * @param bHashFirst Whether hashing comes first.
   *
   */
  public EncryptionDescriptor(
    int nAuth,
    int nEncrypt,
    byte[] byEncryptKey,
    int nHash,
    byte[] byHashKey,
    boolean bHashFirst)
  {
    m_nAuthAlgorithm = nAuth;
    m_nEncryptionType = nEncrypt;
    m_byEncryptionKey = byEncryptKey;
    m_nHashType = nHash;
    m_byHashKey = byHashKey;
    m_bHashFirst = bHashFirst;
  }

  public EncryptionDescriptor(
    EncryptionDescriptor ecOther)
  {
    m_nAuthAlgorithm    = ecOther.m_nAuthAlgorithm;
    m_nEncryptionType   = ecOther.m_nEncryptionType;
    m_byEncryptionKey   = ecOther.m_byEncryptionKey;
    m_nHashType         = ecOther.m_nHashType;
    m_byHashKey         = ecOther.m_byHashKey;
    m_bHashFirst        = ecOther.m_bHashFirst;
    m_byAdditional1     = ecOther.m_byAdditional1;
    m_byAdditional2     = ecOther.m_byAdditional2;
    m_byAdditional3     = ecOther.m_byAdditional3;
  }

  public int getAuthAlgorithm()
  {
    return m_nAuthAlgorithm;
  }

  public int getEncryptionType()
  {
    return m_nEncryptionType;
  }

  public byte[] getEncryptionKey()
  {
    return m_byEncryptionKey;
  }

  public int getHashType()
  {
    return m_nHashType;
  }

  public byte[] getHashKey()
  {
    return m_byHashKey;
  }

  public boolean isHashFirst()
  {
    return m_bHashFirst;
  }

  public byte[] getAdditional1()
  {
    return m_byAdditional1;
  }

  public byte[] getAdditional2()
  {
    return m_byAdditional2;
  }

  public byte[] getAdditional3()
  {
    return m_byAdditional3;
  }

  public void setAuthAlgorithm(int nAlgorithm)
  {
    m_nAuthAlgorithm = nAlgorithm;
  }

  public void setEncryptionType(int nType)
  {
    m_nEncryptionType = nType;
  }

  public void setEncryptionKey(byte[] byEncryptionKey)
  {
    m_byEncryptionKey = byEncryptionKey;
  }

  public void setHashType(int nType)
  {
    m_nHashType = nType;
  }

  public void setHashKey(byte[] byHashKey)
  {
    m_byHashKey = byHashKey;
  }

  public void setHashFirst(boolean bHashFirst)
  {
    m_bHashFirst = bHashFirst;
  }

  public void setAdditional1(byte[] byData)
  {
    m_byAdditional1 = byData;
  }

  public void setAdditional2(byte[] byData)
  {
    m_byAdditional2 = byData;
  }

  public void setAdditional3(byte[] byData)
  {
    m_byAdditional3 = byData;
  }

  public byte[] getclrResp()
  {
      return MSChap.getclrResp();
  }

  public void setclrResp(byte[] byData)
  {
      MSChap.setclrResp(byData);
  }

  public Object clone()
  {
    EncryptionDescriptor ecReturn = new EncryptionDescriptor(this);

    if (getEncryptionKey() != null)
    {
      ecReturn.setEncryptionKey(new byte[getEncryptionKey().length]);
      System.arraycopy(getEncryptionKey(), 0, ecReturn.getEncryptionKey(), 0, getEncryptionKey().length);
    }

    if (getHashKey() != null)
    {
      ecReturn.setHashKey(new byte[getHashKey().length]);
      System.arraycopy(getHashKey(), 0, ecReturn.getHashKey(), 0, getHashKey().length);
    }

    if (getAdditional1() != null)
    {
      ecReturn.setAdditional1(new byte[getAdditional1().length]);
      System.arraycopy(getAdditional1(), 0, ecReturn.getAdditional1(), 0, getAdditional1().length);
    }

    if (getAdditional2() != null)
    {
      ecReturn.setAdditional2(new byte[getAdditional2().length]);
      System.arraycopy(getAdditional2(), 0, ecReturn.getAdditional2(), 0, getAdditional2().length);
    }

    if (getAdditional3() != null)
    {
      ecReturn.setAdditional3(new byte[getAdditional3().length]);
      System.arraycopy(getAdditional3(), 0, ecReturn.getAdditional3(), 0, getAdditional3().length);
    }

    return ecReturn;
  }

  /**
   * Encrypts the raw form of the given CCResponse and returns it as a new
   * CCResponse.
   */
  public CCResponse encrypt(
    CCResponse cResponse
    ) throws CCNotAvailableException
  {
    return new Response(encrypt(cResponse.toRaw()));
  }

  /**
   * Decrypts the raw form of the given CCResponse and returns it as a new
   * CCResponse.
   */
  public CCResponse decrypt(
    CCResponse cResponse
    ) throws CCNotAvailableException
  {
    return new Response(decrypt(cResponse.toRaw()));
  }

  /**
   * Encrypts the specified data according to the specifed encryption
   * parameters.
   *
   * @param byData Data to encrypt.
   *
   * @return The encrypted raw data.
   */
  public byte[] encrypt(
    byte[] byData
    ) throws CCNotAvailableException
  {
    switch(getEncryptionType())
    {
      case ET_NONE:
        return byData;

      case ET_DES:
        return encrypt(byData, "DES/ECB/PKCS5Padding", true);

      case ET_DES3:
        return encrypt(byData, "DESede/ECB/PKCS5Padding", true);

      case ET_AES:
        return encrypt(byData, "Rijndael/ECB/PKCS5Padding", true);  //AES

      default:
        CCProgram.getTraceLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_TYPE_2), "Invalid encryption type: " + getEncryptionType());
        return byData;
    }
  }

  /**
   * Decrypts the specified data according to the specifed encryption
   * parameters.
   *
   * @param byData Data to decrypt.
   *
   * @return The decrypted raw data.
   */
  public byte[] decrypt(
    byte[] byData
    ) throws CCNotAvailableException
  {
    switch(getEncryptionType())
    {
      case ET_NONE:
        return byData;

      case ET_DES:
        return encrypt(byData, "DES/ECB/PKCS5Padding", false);

      case ET_DES3:
        return encrypt(byData, "DESede/ECB/PKCS5Padding", false);

      case ET_AES:
        return encrypt(byData, "Rijndael/ECB/PKCS5Padding", false); //AES

      default:
        CCProgram.getTraceLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_TYPE_3), "Invalid encryption type: " + getEncryptionType());
        return byData;
    }
  }

  /**
   * Hashes the specified data according to the specifed hash parameters.
   *
   * @param byData Data to hash.
   *
   * @return The hashed raw data.
   */
  public byte[] hash(
    byte[] byData
    ) throws CCNotAvailableException
  {
    switch(getHashType())
    {
      case HT_NONE:
        return byData;

      case HT_MD4:
        return hash(byData, "MD4");

      case HT_MD5:
        return hash(byData, "MD5");

      case HT_SHA1:
        return hash(byData, "SHA1");

      default:
        CCProgram.getTraceLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_TYPE_4), "Invalid hash type: " + getHashType());
        return byData;
    }
  }

  /**
   * Returns the hash size based on the hashing type.
   *
   * @return The size for the hash.
   */
  public int getHashSize(
    )
  {
    switch(getHashType())
    {
      case HT_MD4:
        return MD4_HASH_SIZE;

      case HT_MD5:
        return MD5_HASH_SIZE;

      case HT_SHA1:
        return SHA1_HASH_SIZE;

      default:
        CCProgram.getTraceLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_TYPE_5), "Invalid hash type: " + getHashType());
        return 0;
    }
  }

  /**
   * Transforms the supplied "raw" challenge into its representation for
   * communicating with the authenticating entity.
   *
   * @param strChallenge The raw challenge.
   *
   * @return The challenge in the representation expected by the
   *         authentication algorithm.
   */
  public byte[] getChallenge(
    String strChallenge
    ) throws CCNotAvailableException
  {
    switch(getAuthAlgorithm())
    {
      case AE_PAP:
      case AE_CHAP:
      case AE_MSCHAP:
      case AE_MSCHAP2:
        return strChallenge.getBytes();

      case AE_EAPMD5:
        return createEAPMD5(strChallenge.getBytes());

      default:
        throw new CCNotAvailableException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_TYPE_1), "Invalid authentication algorithm: " + getAuthAlgorithm());

    }
  }

  /**
   * Verifies the response with the configured authentication algorithm.
   * On success the expected data (additional data 2) is returned; otherwise
   * the passed in response or null is returned.
   *
   * @param byResponse The response to verify.
   *
   * @param byChallenge The challenge the response belongs to.
   *
   * @return The expected data, the original response or null.
   */
  public byte[] process(
    byte[] byResponse,
    byte[] byChallenge
    ) throws CCNotAvailableException
  {
    switch(getAuthAlgorithm())
    {
      case AE_CHAP:
        return chap(byResponse);

      case AE_MSCHAP:
        return mschap(byResponse);

      case AE_MSCHAP2:
        return mschap2(byResponse);

      case AE_EAPMD5:
        return eapMD5(byResponse, byChallenge);

      default:
        throw new CCNotAvailableException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_TYPE_1), "Invalid authentication algorithm: " + getAuthAlgorithm());
    }
  }

  public byte[] process(
    byte[] byResponse,
    byte[] byChallenge,
    boolean bCheckServerResp
    ) throws CCNotAvailableException
  {
    switch(getAuthAlgorithm())
    {
      case AE_CHAP:
        return chap(byResponse);

      case AE_MSCHAP:
        return mschap(byResponse);

      case AE_MSCHAP2:
        return mschap2(byResponse, bCheckServerResp);

      case AE_EAPMD5:
        return eapMD5(byResponse, byChallenge);

      default:
        throw new CCNotAvailableException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_TYPE_1), "Invalid authentication algorithm: " + getAuthAlgorithm());
    }
  }

  /**
   * Encrypts or decrypts the specified data using the specified algorithm.
   *
   * @param byData The data to transform.
   *
   * @param strAlgorithm The algorithm.
   *
   * @param bEncrypt The direction, true = encrypt, false = decrypt.
   *
   * @return The transformed data.
   */
  protected byte[] encrypt(
    byte[] byData,
    String strAlgorithm,
    boolean bEncrypt) throws CCNotAvailableException
  {

      try
      {
          CCCryptographicServices cEncObject = new CCCryptoServiceSymmetric(strAlgorithm, getEncryptionKey());

          if (bEncrypt)
          {
              return cEncObject.encryptByteArray(byData);
          }
          else
          {
              return cEncObject.decryptByteArray(byData);
          }
      }
      catch(CCCryptographicException cEx)
      {
          throw new CCNotAvailableException(cEx.getUniqueId(), cEx.getLocalizedMessage(), cEx);
      }
  }

  /**
   * Hashes the specified data using the specified algorithm.
   *
   * @param byData The data to hash.
   *
   * @param strAlgorithm The algorithm.
   *
   * @return The hashed data.
   */
  protected byte[] hash(
    byte[] byData,
    String strAlgorithm
    ) throws CCNotAvailableException
  {
    try
    {
      MessageDigest cMsgDigest = MessageDigest.getInstance(strAlgorithm);
      return cMsgDigest.digest(byData);
    }
    catch(NoSuchAlgorithmException nsaEx)
    {
      throw new CCNotAvailableException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ALGORITHM_UNAVAILABLE_1), "Hashing algorithm '" + strAlgorithm + "' is not available.", nsaEx);
    }
  }

  protected byte[] chap(
    byte[] byResponse
    ) throws CCNotAvailableException
  {
    if(getAdditional1() == null || getAdditional2() == null)
    {
      throw new CCNotAvailableException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PARAMETER_UNAVAILABLE_1), "Missing CHAP parameter.");
    }

    byte[] byResult = createCHAP(getAdditional2()[0], byResponse, getAdditional1());

    if(CCArrays.equals(getAdditional2(), byResult))
    {
      return getAdditional2();
    }
    else
    {
      return byResponse;
    }
  }

  protected byte[] mschap(
    byte[] byResponse
    ) throws CCNotAvailableException
  {
    if(getAdditional1() == null || getAdditional2() == null)
    {
      throw new CCNotAvailableException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PARAMETER_UNAVAILABLE_2), "Missing MSCHAP parameter.");
    }

    boolean bResult = MSChap.verify(
    byResponse,
    getAdditional1(),
    getAdditional2());

    if(bResult)
    {
      return getAdditional2();
    }
    else
    {
      return null;
    }
  }

  protected byte[] mschap2(
    byte[] byResponse
    ) throws CCNotAvailableException
  {
    if(getAdditional1() == null || getAdditional2() == null || getAdditional3() == null)
    {
      throw new CCNotAvailableException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PARAMETER_UNAVAILABLE_3), "Missing MSCHAP2 parameter.");
    }

    boolean bResult = MSChap.verify(
      byResponse,
      getAdditional3(),
      getAdditional2(),
      getAdditional1());

    if(bResult)
    {
      return getAdditional2();
    }
    else
    {
      return byResponse;
    }
  }

  protected byte[] mschap2(
    byte[] byResponse,
    boolean bCheckServerResp
    ) throws CCNotAvailableException
  {
    if(getAdditional1() == null || getAdditional2() == null || getAdditional3() == null)
    {
      throw new CCNotAvailableException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PARAMETER_UNAVAILABLE_3), "Missing MSCHAP2 parameter.");
    }

    boolean bResult = MSChap.verify(
      byResponse,
      getAdditional3(),
      getAdditional2(),
      getAdditional1(),
      bCheckServerResp);

    if(bResult != false)
    {
      return getAdditional2();
    }
    else
    {
      return null;
    }
  }

  protected byte[] eapMD5(
    byte[] byResponse,
    byte[] byChallenge
    ) throws CCNotAvailableException
  {
    if(getAdditional1() == null || getAdditional2() == null)
    {
      throw new CCNotAvailableException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PARAMETER_UNAVAILABLE_4), "Missing EAPMD5 parameter.");
    }

    byte[] byDigest = getAdditional2();
    byte[] byRespMD5 = createEAPMD5(byChallenge);
    byte[] byInput = new byte[1 + byResponse.length + byRespMD5.length];

    byInput[0] = getAdditional1()[0];

    System.arraycopy(byResponse, 0, byInput, 1, byResponse.length);
    System.arraycopy(byRespMD5, 0, byInput, 1 + byResponse.length, byRespMD5.length);

    MessageDigest cMsgDigest;

    try
    {
      cMsgDigest = MessageDigest.getInstance("MD5");
    }
    catch(NoSuchAlgorithmException ex)
    {
      throw new CCNotAvailableException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ALGORITHM_UNAVAILABLE_2), "Hashing algorithm 'MD5' is not available.", ex);
    }

    if(!CCArrays.equals(cMsgDigest.digest(byInput), byDigest))
    {
      return byResponse;
    }

    return getAdditional2();
  }

  public static byte[] createCHAP(
    byte byID,
    byte[] byChallenge,
    byte[] byData
    ) throws CCNotAvailableException
  {
    MessageDigest cMsgDigest;
    try
    {
      cMsgDigest = MessageDigest.getInstance("MD5");
    }
    catch(NoSuchAlgorithmException ex)
    {
      throw new CCNotAvailableException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ALGORITHM_UNAVAILABLE_2), "Hashing algorithm 'MD5' is not available.", ex);
    }

    cMsgDigest.update(byID);
    cMsgDigest.update(byChallenge);
    byData = cMsgDigest.digest(byData);

    byte[] byResult = new byte[byData.length + 1];

    byResult[0] = byID;
    System.arraycopy(byData, 0, byResult, 1, byData.length);

    return byResult;
  }

  public static byte[] createEAPMD5(
    byte[] byData
    ) throws CCNotAvailableException
  {
    MessageDigest cMsgDigest;
    try
    {
      cMsgDigest = MessageDigest.getInstance("MD5");
    }
    catch(NoSuchAlgorithmException ex)
    {
      throw new CCNotAvailableException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ALGORITHM_UNAVAILABLE_3), "Hashing algorithm 'MD5' is not available.", ex);
    }

    return cMsgDigest.digest(byData);
  }

}
