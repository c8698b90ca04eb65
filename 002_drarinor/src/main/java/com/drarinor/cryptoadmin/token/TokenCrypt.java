package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCDebug;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCLogger;
import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;

/**
 * Abstract token engine. Subclasses supply crypt. This class keeps the 8-byte challenge base and
 * backScan, and searches forward up to getMaxFwd and backward up to backScan for a matching
 * response. It also formats challenges and responses.
 */
public abstract class TokenCrypt implements Serializable
{
  private static final CCUmiBase sm_umiBase
                                         = new CCUmiBase("006", "004");
  private static final String CCMSG_ID_INVALID_KEY_TYPE_1 = "001";
  private static final String CCMSG_ID_INVALID_KEY_TYPE_2 = "002";
  private static final String CCMSG_ID_INVALID_KEY_UPDATE = "003";
  private static final String CCMSG_ID_BAD_CHALLENGE = "004";
  private static final String CCMSG_ID_INVALID_BASELENGTH_1 = "005";
  private static final String CCMSG_ID_NEXT_PASS_CODE = "006";

  /****
   *      DECLARED ATTRIBUTES
   ****/
  private TokenInfo m_tokenInfo;
  private TokenGlobal m_tokenGlobal;
  private CCLogger m_logger;
  private TokenConfig m_tcFixedConfig;
  private byte[] m_byResponse = null;
  private boolean m_bSuccess;
  private int m_nLocalOffset;
  private int m_nBackScan;

  /****
   *      PROTECTED CONSTANTS
   ****/
  protected static final int TRC_NO_MATCH = -1;
  /**
   * On TRC_QL_MATCH callers store the matched challenge as the base. On TRC_CR_MATCH they reseed
   * it with makeCRChallenge first.
   */
  protected static final int TRC_QL_MATCH = 0;
  protected static final int TRC_CR_MATCH = 1;

  public static boolean isValidKeyType(
      short stTestTokenType, int nTestKeyType)
  {
    TokenConfig tcTestConfig;

    // An unknown token type, or a config that throws, yields false rather than an exception.
    tcTestConfig = TokenConfig.getConfig(stTestTokenType);

    if (tcTestConfig != null)
    {
      try
      {
        return tcTestConfig.isKeyTypePermitted(nTestKeyType);
      }
      catch( CCTokenConfigException e )
      {
        return false;
      }
    }

    return false;
  }

  public static byte[] stringToByte(String sValid)
  {
    // Packs two characters per byte, high nibble first, each as (char - 1) & 0x0F. An odd last
    // character fills the high nibble and leaves the low nibble zero. This reverses byteToString:
    // "bp" gives 0x1F. A null string throws, and an empty string gives an empty array.
    byte byValid[] = new byte[(sValid.length() + 1)/2];
    int nStart = 0;
    int nI;
    int nEnd = sValid.length()/2;

    for (nI = 0; nI < nEnd; nI++)
    {
      byValid[nI] = (byte) (((sValid.charAt(nStart++) - 1) & 0x000f) << 4);

      byValid[nI] |= (byte) ((sValid.charAt(nStart++) - 1) & 0x000f);
    }

    if ((byValid.length) > nEnd)
    {
      byValid[byValid.length - 1] = (byte)
                              (((sValid.charAt(nStart) - 1) & 0x000f) << 4);
    }

    return byValid;
  }

  public static String byteToString(byte[] abyBytes)
  {
    // Each nibble becomes 'a' + value, high nibble first. The output therefore uses only 'a' to
    // 'p' and is twice the input length. Example: 0x1F gives "bp", and stringToByte restores the
    // byte.
    StringBuffer sb = new StringBuffer(abyBytes.length * 2);

    for (int nI = 0; nI < abyBytes.length; nI++)
    {
      sb.append((char) ('a' + ((abyBytes[nI] & 0x00f0) >> 4)));
      sb.append((char) ('a' + (abyBytes[nI] & 0x000f)));
    }

    return sb.toString();
  }

  public byte[] getclrResp()
  {
    // Returns the internal array itself. It holds the response bytes recorded by the last matching
    // check or the last processResponse call with a prefix.
    return m_byResponse;
  }

  public void setclrResp(byte[] aby)
  {
    m_byResponse = aby;
  }

  /**
   * Token constructor.
   *
   * @param       tiInfo      token data object
   *
   * @throws      CCInvalidSerialNumberException if internal validation fails
   * @throws      CCTokenCipherException      if internal validation fails
   * @throws      CCTokenOptionException      if internal validation fails
   * @throws      CCTokenAccessException      if internal validation fails
   * @throws      CCTokenConfigException      if internal validation fails
   */
  TokenCrypt(TokenInfo                tiInfo,
             TokenGlobal              tgGlobal,
             CCLogger                 lgLogger)
      throws CCInvalidSerialNumberException,
             CCTokenCipherException,
             CCTokenOptionException,
             CCTokenAccessException,
             CCTokenConfigException
  {
    m_tokenInfo = (TokenInfo) tiInfo.clone();
    m_tokenGlobal = tgGlobal;
    m_logger = lgLogger;

    // The config must be set first, because the key type error below reads getConfig().
    setConfig(TokenConfig.getTokenConfig(tiInfo.getSerialNo()));

    // In MK2 mode the auxiliary parameter always starts as 8 zero bytes, whatever tiInfo held.
    if ((tiInfo.getOptions().isMk2AlgorithmMode()) == true)
    {
      resetAuxParameter();
    }

    // The key is stored before its type is checked. On an invalid type the constructor throws, so
    // the object is never returned.
    setKey(tiInfo.getKeyType(), tiInfo.getKey());

    if (!isValidKeyType(getInfo().getTokenType(), tiInfo.getKeyType()))
    {
      throw new CCTokenCipherException
        (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_KEY_TYPE_1),
           "Attempting to create token '"
          + getInfo().getTokenName() + "/" + getInfo().getOrgName()
          + "' of type " + getConfig().getTokenName() + " with key type "
          + getInfo().getKeyType() + ".");
    }
  }

  /*------------------------------------------------------------
   * BEGIN BASIC TokenCrypt Interface
   *------------------------------------------------------------*/

  /****
   *   Accessors
   ****/

  public TokenInfo getInfo()
  {
    return m_tokenInfo;
  }

  public TokenGlobal getGlobal()
  {
    return m_tokenGlobal;
  }

  public CCLogger getLogger()
  {
    return m_logger;
  }

  int getKeyType()
  {
    return getInfo().getKeyType();
  }

  byte[] getKey()
  {
    return getInfo().getKey();
  }

  TokenOptions getOptions()
  {
    return getInfo().getOptions();
  }

  TokenConfig getConfig()
  {
    return m_tcFixedConfig;
  }

  protected int getBackScan()
  {
    return m_nBackScan;
  }

  protected boolean getStepAlways()
  {
    return getGlobal().getStepAlways();
  }

  /****
   *   Mutators
   ****/

  public void setInfo(TokenInfo tiInfo)
  {
    m_tokenInfo = (TokenInfo) tiInfo.clone();
  }

  public void setGlobal(TokenGlobal tgGlobal)
  {
    m_tokenGlobal = tgGlobal;
  }

  protected void setConfig(TokenConfig tcFixedConfig)
  {
    m_tcFixedConfig = tcFixedConfig;
  }

  protected void setStepAlways(boolean bStepAlways)
  {
    // The flag lives in TokenGlobal, so it applies to every token sharing that object.
    getGlobal().setStepAlways(bStepAlways);
  }

  protected void setChallengeBase(byte abyNewBase[])
  {
    // The base must be exactly 8 bytes. Anything else, including null, zeroes the base and logs
    // the length (0 for null) instead of throwing.
    if (abyNewBase != null && abyNewBase.length == 8)
    {
      getInfo().setChallenge(abyNewBase);
    }
    else
    {
      resetChallengeBase();
      getLogger().getOperationalLogger().error
        ( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_BASELENGTH_1),
          "Invalid challenge base length: "
          + (abyNewBase == null ? 0 : abyNewBase.length) + ".");
    }
  }

  protected void incChallengeBase()
  {
    byte abyChallenge[] = increment(getInfo().getChallenge());

    getInfo().setChallenge(abyChallenge);
    // The array just stored is zeroed afterwards, so the stored base survives only if setChallenge
    // keeps its own copy.
    TokenInfo.clear(abyChallenge);
  }

  /**
   * Increments a cyclic counter one step. The counter is represented as raw bytes.
   * End correction (0x00,0xff,... + 1 => 0x01,0x00,...) is included.
   *
   * @param       abyCount    the counter
   */
  protected byte[] increment(byte[] abyCount)
  {
    // This is a big-endian counter: the last byte changes first, and a carry moves left while a
    // byte wraps to 0. Example: {0x00, 0xFF} becomes {0x01, 0x00}, and all 0xFF wraps to all zero.
    // The array is changed in place and the same array is returned.
    for (int nI = abyCount.length - 1; nI >= 0 && ++abyCount[nI] == 0; nI--)
    {
      // NOP!
    }
    return abyCount;
  }

  /**
   * Increments a cyclic counter n steps. The counter is represented as raw bytes.
   *
   * @param       abyCount    the counter
   * @param       nSteps      the number of steps to move forward
   */
  protected byte[] increment(byte[] abyCount, int nSteps)
  {
    // Zero or negative nSteps leaves the counter unchanged. Cost grows linearly with nSteps.
    for (int nI = 0; nI < nSteps; nI ++)
    {
      abyCount = increment(abyCount);
    }
    return abyCount;
  }

  /**
   * Decrement a cyclic counter one step. The counter is represented as raw bytes.
   * End correction (0xff,0x00,... - 1 => 0x00,0xff,...) is included.
   *
   * @param       abyCount    the counter
   */
  protected byte[] decrement(byte[] abyCount)
  {
    // A borrow moves left while a byte wraps to 0xFF (-1 as a signed byte). Example: {0x01, 0x00}
    // becomes {0x00, 0xFF}, and all zero wraps to all 0xFF. The array is changed in place.
    for (int nI = abyCount.length - 1; nI >= 0 && --abyCount[nI] == -1; nI--)
    {
      // NOP!
    }
    return abyCount;
  }

  protected void initializeChallenge()
  {
    resetChallengeBase();
  }

  /**
   * Sets the challenge base for the first code generated (post-initialization)
   * based on the host algorithm mode: legacy or current.
   *
   */
  public void postInitializeChallenge()
  {
    // Both paths advance the base exactly once. In MK2 mode for hardware tokens the base becomes
    // the encrypted base plus one. Otherwise getNextResponse discards its response and increments
    // the base. After resetToken on the non-MK2 path, the base is 00 00 00 00 00 00 00 01.
    if(getInfo().getOptions().isMk2AlgorithmMode()
      && TokenConfig.getConfig(getInfo().getTokenType()).isHardware())
    {
      getInfo().setChallenge(increment(crypt(getInfo().getChallenge(), true)));
    }
    else
    {
      getNextResponse();
    }
  }

  void resetChallengeBase()
  {
    getInfo().setChallenge(new byte[8]);
  }

  public void resetToken()
  {
    // Firstly zero the challenge base and then post initialize.
    resetChallengeBase();
    postInitializeChallenge();
  }

  /**
   * Sets the Auxiliary Parameter to token to zero.
   *
   */
  protected void resetAuxParameter()
  {
    getInfo().setAuxParameter(new byte[8]);
  }


  protected void setBackScan(int nBackScan)
  {
    // Clamps the value to -1..getMaxBkwd(). Example with a maximum of 10: 15 becomes 10, and -3
    // becomes -1. The lower bound is applied last, so a maximum below -1 still yields -1.
    int nMaxBack = getGlobal().getMaxBkwd();

    // Bound to maximum limit...
    if (nBackScan > nMaxBack)
    {
      nBackScan = nMaxBack;
    }

    // Bound to minimum value...
    if (nBackScan < -1)
    {
      nBackScan = -1;
    }

    m_nBackScan = nBackScan;
  }

  protected void incBackScan(int nIncrement)
  {
    setBackScan(getBackScan() + nIncrement);
  }

  protected void decBackScan(int nDecrement)
  {
    setBackScan(getBackScan() - nDecrement);
  }

  /*------------------------------------------------------------
   * END BASIC TokenCrypt Interface
   *------------------------------------------------------------*/

  /****
   *   Public Mutators
   ****/

  /**
   * Sets the optional information for a token.
   *
   * @param       tiInfo      source of information
   *
   * @throws      CCInvalidSerialNumberException if internal validation fails
   * @throws      CCTokenCipherException      if internal validation fails
   * @throws      CCTokenOptionException      if internal validation fails
   * @throws      CCTokenAccessException      if internal validation fails
   * @throws      CCTokenConfigException      if internal validation fails
   */
  public void updateInfo(TokenInfo tiInfo)
    throws CCInvalidSerialNumberException,
           CCTokenCipherException,
           CCTokenOptionException,
           CCTokenAccessException,
           CCTokenConfigException
  {
    // The key and key type must be given together, and one alone throws before any field changes.
    // The key type is checked against the current token type, before any token type in this update
    // is applied. If setSerialNo throws later, the fields applied before it stay applied.
    CCDebug.assertTrue(m_tokenInfo != null);

    // We check the key first.
    if (    (tiInfo.getKeyType() != TokenInfo.notPresentKeyType())
        ||  (tiInfo.getKey() != TokenInfo.notPresentKey()))
    {
      if (    (tiInfo.getKeyType() != TokenInfo.notPresentKeyType())
          &&  (tiInfo.getKey() != TokenInfo.notPresentKey()))
      {
        // Both key type and key are present.
        if (!isValidKeyType(getInfo().getTokenType(), tiInfo.getKeyType()))
        {
          throw new CCTokenCipherException
            ( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_KEY_TYPE_2),
              "Attempting to set key type " + tiInfo.getKeyType()
              + " in token '" + getInfo().getTokenName()
              + "/" + getInfo().getOrgName() + "'.");
        }

        setKey(tiInfo.getKeyType(), tiInfo.getKey());

      }
      else
      {
        /* Only one (not both) of key type and key specified.  The key type
         * and key belong together; one without the other means nothing
         * coherent.  Thus we refuse.
         */
        throw new CCTokenCipherException
              (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_KEY_UPDATE),
              "Only one of key and key type provided for update.");
      }
    }

    // Each field is copied only when it differs from TokenInfo's not-present marker, compared with
    // !=. setSerialNo runs before the token type field, so an explicit token type overrides the
    // one derived from the serial number.
    if (tiInfo.getTokenName() != TokenInfo.notPresentTokenName())
    {
      getInfo().setTokenName(tiInfo.getTokenName());
    }

    if (tiInfo.getOrgName() != TokenInfo.notPresentOrgName())
    {
      getInfo().setOrgName(tiInfo.getOrgName());
    }

    if (tiInfo.getOwnerName() != TokenInfo.notPresentOwnerName())
    {
      getInfo().setOwnerName(tiInfo.getOwnerName());
    }

    if (tiInfo.getDisplayId() != TokenInfo.notPresentDisplayId())
    {
      getInfo().setDisplayId(tiInfo.getDisplayId());
    }

    if (tiInfo.getSerialNo() != TokenInfo.notPresentSerialNo())
    {
      setSerialNo(tiInfo.getSerialNo());
    }

    if (tiInfo.getOptions() != TokenInfo.notPresentOptions())
    {
      getInfo().setOptions(tiInfo.getOptions());
    }

    if (tiInfo.getTokenType() != TokenInfo.notPresentTokenType())
    {
      getInfo().setTokenType(tiInfo.getTokenType());
    }

    if (tiInfo.getChallenge() != TokenInfo.notPresentChallenge())
    {
      getInfo().setChallenge(tiInfo.getChallenge());
    }

    if (tiInfo.getAuxParameter() != TokenInfo.notPresentAuxParameter())
    {
      getInfo().setAuxParameter(tiInfo.getAuxParameter());
    }

    if (tiInfo.getPropertiesFlags() != TokenInfo.notPresentPropertiesFlags())
    {
      getInfo().setPropertiesFlags(tiInfo.getPropertiesFlags());
    }

    if (tiInfo.getUsageFlags() != TokenInfo.notPresentUsageFlags())
    {
      getInfo().setUsageFlags(tiInfo.getUsageFlags());
    }
  }

  /**
   * Sets the token's serial no.
   * <p>Note: This may change token type which may change the token's configuration.
   *
   * @param       lSerialNo       should be legal
   */
  protected void setSerialNo(long lSerialNo)
    throws CCInvalidSerialNumberException
  {
    short stType = TokenConfig.getTokenType(lSerialNo);

    // The serial number is applied only when the current type is 255 or already matches the type
    // derived from it. Otherwise the call does nothing.
    if ((getInfo().getTokenType() == TokenConst.CC_TOKEN_UNKNOWN)
        || getInfo().getTokenType() == stType)
    {
      getInfo().setSerialNo(lSerialNo);

      // Need to update token type from serial no as well.
      getInfo().setTokenType(stType);

      // A failed config lookup is only logged. By then the serial number and type have already
      // changed, while the old config stays.
      try
      {
        setConfig(TokenConfig.getTokenConfig(lSerialNo));
      }
      catch(Exception e)
      {
        CCException.logException(e);
      }
    }
  }

  /**
   * Updates the access key info.
   * @param       nKeyType    new key type
   * @param       abyKey      new key
   * @throws      CCTokenCipherException      if not a valid key
   * @throws      CCTokenOptionException      if not allowed
   * @throws      CCTokenAccessException      if access change is not permitted
   * @throws      CCTokenConfigException      if config and key do not match
   */
  protected void setKey(int nKeyType, byte[] abyKey)
      throws CCTokenCipherException,
             CCTokenOptionException,
             CCTokenAccessException,
             CCTokenConfigException
  {
    getInfo().setKeyType(nKeyType);
    getInfo().setKey(abyKey);
  }

  /**
   * Updates the access key info, logging instead of throwing on failure.
   * @param       stKeyType   new key type
   * @param       abyKey      new key
   * @return      true        if set, false otherwise
   */
  protected boolean quietSetKey(short stKeyType, byte[] abyKey)
  {
    try
    {
      setKey(stKeyType, abyKey);
      return true;
    }
    catch(Exception e)
    {
      // On failure the key is replaced by null with the same type. Any error from that is also
      // only logged, and the result is false either way.
      CCException.logException(e);

      // Clear the key
      try
      {
        setKey(stKeyType, null);
      }
      catch(Exception x)
      {
        CCException.logException(x);
      }

      return false;
    }
  }

  /*------------------------------------------------------------
   * BEGIN PUBLIC TokenCrypt Interface
   *------------------------------------------------------------*/

  /****
   *   Pure Abstract
   ****/

  protected abstract byte[] crypt(byte[] aby, boolean bEncrypt);

  /****
   *   Challenge Calls
   ****/

  /**
   * Generates next challenge.
   * +++ Generates challenge corresponding to the challenge base.
   * +++ DOES NOT modify the challenge base.
   *
   * @return      next challenge
   */
  protected CCChallenge getNextChallenge()
  {
    return getChallenge(getInfo().getChallenge());
  }

  /**
   * Generates the challenge corresponding to the specified base.
   *
   * @param   abyChallengeBase  The challenge base used for generating the challenge.
   *
   * @return  The challenge generated using according to the algorithm specified
   *          to generate challenge.
   */
  protected CCChallenge getChallenge(byte[] abyChallengeBase)
  {
    return formatChallenge(crypt(abyChallengeBase, true));
  }

  /**
   * Generates next server challenge.
   * +++ Generates challenge corresponding to the challenge base.
   * +++ Increments the BackScan value by 1.
   *
   * @return      next challenge
   */
  protected CCChallenge getServerChallenge()
  {
    /* The server challenge routine is not actually different. It is
     * defined (named) here as a convenience. In both cases, it is only
     * the SCAN VALUE that changes (and thus the REF values).
     */
    incBackScan(1);

    // Each server challenge widens the backward window by one, up to getMaxBkwd, while the base
    // stays where it is.
    return getNextChallenge();
  }

  /****
   *   Challenge Operations
   ****/

  /**
   * Sets the next challenge.  The challenges provided is converted to the
   * challenge base.  The REF (backScan) value is re-initialized.
   *
   * @param       aby         raw challenge bytes
   */
  protected void setNextChallenge(byte[] aby)
  {
    // The base becomes the encrypted challenge plus one, and backScan restarts at 0. If crypt
    // returns other than 8 bytes, setChallengeBase zeroes the base instead.
    byte abyCryptoCypher[] = crypt (aby, true);

    setChallengeBase(increment(abyCryptoCypher));

    setBackScan(0);
  }

  /**
   * Sets the next challenge.  The challenges provided is converted to the
   * challenge base.
   *
   * @param       chlgNext    next challenge
   */
  protected void setNextChallenge(CCChallenge chlgNext)
      throws CCInvalidChallengeException
  {
    validateChallenge(chlgNext);
    setNextChallenge(chlgNext.toRaw());
  }

  protected void validateChallenge(CCChallenge chlgNext)
      throws CCInvalidChallengeException
  {
    // The raw length must be at least 8 and at most the key length for the current key type.
    // Example: with a 16-byte key, 8 to 16 bytes pass.
    boolean bValid = (chlgNext.rawLength() >= 8);

    if (chlgNext.rawLength() > TokenConst.getKeyLength(getKeyType()))
    {
      bValid = false;
    }

    if (!bValid)
    {
      throw new CCInvalidChallengeException
      (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_CHALLENGE),
      "Invalid challenge string '" + chlgNext.toString() + "'.");
    }
  }

  /**
   * Formats challenge bytes as an 8-digit decimal challenge (mod 10).
   *
   * @param       aby         challenge bytes
   */
  protected CCChallenge formatChallenge(byte[] aby)
  {
    StringBuffer sbTemp = new StringBuffer(8);

    // Reads only the first 8 bytes, so aby must hold at least 8. Each unsigned byte modulo 10
    // gives one digit; for example, 0xFF (255) gives '5'.
    for (int nI = 0; nI < 8; ++nI)
    {
      sbTemp.append((char)('0' + (aby[nI] & 0x00ff) % 10));
    }

    return new Challenge(sbTemp.toString());
  }

  /*------------------------------------------------------------
   * BEGIN PUBLIC TokenCrypt Interface
   *------------------------------------------------------------*/

  /****
   *   Response Calls
   ****/

  /**
   * Generates next response.
   * +++ encrypts the current challenge and moves to next challenge.
   * +++ ASSUMES that the challengeBase and backScan are set to desired
   * (starting) values.
   *
   * @return      next response
   */
  protected CCResponse getNextResponse() {
    // The response comes from the base before it moves. The caller gets the response for the
    // current base, and the base is left one step ahead.
    CCResponse rspNext = calculateResponse(getInfo().getChallenge());
    incChallengeBase();
    return rspNext;
  }

  /****
   *   Response Calls
   ****/

  protected CCResponse getCRResponse(CCChallenge chlgNext)
  {
    return calculateResponse(getChallenge(chlgNext.toRaw()));
  }

  protected CCResponse getQLResync(CCChallenge chlgNext)
  {
    return calculateResponse(makeCRChallenge(chlgNext));
  }

  protected CCResponse getQLResponse(CCChallenge chlgNext)
  {
    return calculateResponse(chlgNext);
  }

  /**
   * Calculate response returning an appropriately formatted response.
   *
   * @param       chlgNext    next response
   */
  protected CCResponse calculateResponse(CCChallenge chlgNext)
  {
    return calculateResponse(chlgNext.toRaw());
  }

  /**
   * Internal calculate response returning an appropriately formatted response.
   *
   * @param       aby         raw response value
   */
  protected CCResponse calculateResponse(byte[] aby)
  {
    return formatResponse(crypt(aby, true));
  }


  protected boolean checkResponse(CCResponse rspMine,
                                  EncryptionDescriptor desc)
       throws CCNotAvailableException, CCAuthOutOfBoundsException, CCAuthNextPassCodeException
  {
    // Return only when the expected input response is an empty string.
    if(rspMine.rawLength() == 0)
    {
       // An empty response is accepted only for pin type 14. It returns before any search, so
       // neither the base nor backScan changes.
       return ((getInfo().getOptions().getPinType() == 14) ? true :
                                                             false);
    }

    // Begin the search operation(s) at the current value of the BASE challenge.
    initializeSearch();

    // KT2 tokens: up-case the specified response so that hexadecimal
    // responses are compared in upper case.
    boolean bHexCheckNequired = (getInfo().getTokenType() == TokenConst.CC_TOKEN_KT_2)
                                ? true
                                : false;

    // Token type 32 responses are upper-cased because formatHexadecimal emits 'A' to 'F' in upper
    // case. Only this overload does this.
    if (bHexCheckNequired)
    {
      String sHexRspMine = rspMine.toString().toUpperCase();
      rspMine = new Response(sHexRspMine);
    }

    byte[] abyChallengeO = getInfo().getChallenge();
    CCChallenge chlgO = new Challenge(abyChallengeO);
    CCChallenge chlgB = new Challenge(getInfo().getChallenge());
    int nMatch = checkResponse(rspMine, chlgO, chlgB, desc);

    // Was able to match with the base challenge?
    int nLocalOffset = 0;

    // Determine if we need to use CR or QL match
    boolean bCR = TokenConfig.getConfig(getInfo().getTokenType()).isSoftware();

    // This should bring us to the next challenge!!!
    if(nMatch == TRC_NO_MATCH)
    {
      // Each pass tests one step further ahead, for up to getMaxFwd passes. A match in pass nI
      // lies nI + 1 steps past the base. The challenge advances only in quick-log mode or for
      // software tokens.
      for(int nI = 0; nI < getGlobal().getMaxFwd(); ++nI)
      {
        if(getOptions().isQuickLogMode() || bCR)
        {
          increment(abyChallengeO);
        }

        chlgO = new Challenge(abyChallengeO);

        nMatch = checkResponse(rspMine, chlgO, chlgB, desc);

        if(nMatch != TRC_NO_MATCH)
        {
          nLocalOffset = nI + 1;
          break;
        }
      }
    }

    // Termination (FAILED to match) rules:
    // (I)   A modifiable maximum search limit has been exceeded.
    if (nMatch == TRC_NO_MATCH)
    {
      TokenInfo.clear(abyChallengeO);

      // abyChallengeO was cleared above; fetch the base challenge again.
      abyChallengeO = getInfo().getChallenge();
      chlgO = new Challenge(abyChallengeO);

      // The backward scan starts from a fresh copy of the base and covers at most getBackScan()
      // steps. A backScan of -1 or 0 skips it.
      for(int nI = 0; nI < getBackScan(); nI++)
      {
        decrement(abyChallengeO);

        chlgO = new Challenge(abyChallengeO);

        nMatch = checkResponse(rspMine, chlgO, chlgB, desc);

        if (nMatch != TRC_NO_MATCH)
        {
          nLocalOffset = - nI - 1;
          break;
        }
      }
    }
    else
    {
      // The base challenge copy is no longer needed once a match was found,
      // so clear it from memory.
      TokenInfo.clear(chlgB.toRaw());
    }

    // Update the challenge, backScan if a match was found.

    // Determine if reference position has not crossed the BASE challenge.
    if (nMatch == TRC_NO_MATCH)
    {
      terminateSearch();

      // Careful of the STEP ALWAYS operation on failure!
      if (getStepAlways())
      {
        // With step-always set, a failed check still moves the base one step. backScan is left
        // unchanged.
        incChallengeBase();
      }

      // A false return constitutes a failure.  Use a more specific exception
      // at higher levels.
      return false;
    }
    else
    {
      // Ahead or equal search.
      if (nLocalOffset >= 0)
      {
        if (nMatch == TRC_CR_MATCH)
        {
          // Resynchronise the base from the CR challenge.
          getInfo().setChallenge(makeCRChallenge(chlgO).toRaw());
        }
        else
        {
          getInfo().setChallenge(chlgO);
        }

        // The base ends one step past the matched challenge, so the next response expected is the
        // one after it. backScan 0 turns off backward search until getServerChallenge widens it.
        incChallengeBase ();
        setBackScan(0);
        // Replaces whatever the inner checks stored in m_byResponse with the descriptor's clear
        // response.
        this.m_byResponse = desc.getclrResp();
       }
      else
      {
        // A backward match nI steps behind the base leaves backScan = nI. Later backward scans
        // then stop short of the matched position, so it cannot match again. Example: backScan 5
        // and a match 3 steps back (nI = 2) give backScan 2. The base itself does not move.
        setBackScan(- nLocalOffset - 1);
      }
    }

    // This is also a termination condition.
    terminateSearch(getInfo().getChallenge());

    // Successful check!!!
    return true;
  }

  protected boolean checkResponse(CCResponse rspMine,
                                  EncryptionDescriptor desc, int assignedConnections)
       throws CCNotAvailableException, CCAuthOutOfBoundsException, CCAuthNextPassCodeException
  {
    // Return only when the expected input response is an empty string.
    if(rspMine.rawLength() == 0)
    {
       return ((getInfo().getOptions().getPinType() == 14) ? true :
                                                             false);
    }

    // Begin the search operation(s) at the current value of the BASE challenge.
    initializeSearch();

    byte[] abyChallengeO = getInfo().getChallenge();
    CCChallenge chlgB = new Challenge(getInfo().getChallenge());

    // Determine if we need to use CR or QL match
    boolean bCR = TokenConfig.getConfig(getInfo().getTokenType()).isSoftware();

    // Skip ahead by the given number of challenges before searching.
    for (int nK = 0; nK < assignedConnections; nK ++)
    {
        // Skips assignedConnections steps ahead before the first check, only in quick-log mode or
        // for software tokens. Forward offsets are then counted from the skipped position, not
        // from the base.
        if(getOptions().isQuickLogMode() || bCR)
        {
          increment(abyChallengeO);
        }
    }

    CCChallenge chlgO = new Challenge(abyChallengeO);
    int nMatch = checkResponse(rspMine, chlgO, chlgB, desc);

    // Was able to match with the base challenge?
    int nLocalOffset = 0;

    if(nMatch == TRC_NO_MATCH)
    {
      for(int nI = 0; nI < getGlobal().getMaxFwd(); ++nI)
      {
        if(getOptions().isQuickLogMode() || bCR)
        {
          increment(abyChallengeO);
        }

        chlgO = new Challenge(abyChallengeO);

        nMatch = checkResponse(rspMine, chlgO, chlgB, desc);

        if(nMatch != TRC_NO_MATCH)
        {
          nLocalOffset = nI + 1;
          break;
        }
      }
    }

    // Termination (FAILED to match) rules:
    // (I)   A modifiable maximum search limit has been exceeded.
    if (nMatch == TRC_NO_MATCH)
    {
      TokenInfo.clear(abyChallengeO);

      // abyChallengeO was cleared above; fetch the base challenge again.
      abyChallengeO = getInfo().getChallenge();
      chlgO = new Challenge(abyChallengeO);

      for(int nI = 0; nI < getBackScan(); nI++)
      {
        decrement(abyChallengeO);

        chlgO = new Challenge(abyChallengeO);

        nMatch = checkResponse(rspMine, chlgO, chlgB, desc);

        if (nMatch != TRC_NO_MATCH)
        {
          nLocalOffset = - nI - 1;
          break;
        }
      }
    }
    else
    {
      // The base challenge copy is no longer needed once a match was found,
      // so clear it from memory.
      TokenInfo.clear(chlgB.toRaw());
    }

    // Update the challenge, backScan if a match was found.

    // Determine if reference position has not crossed the BASE challenge.
    if (nMatch == TRC_NO_MATCH)
    {
      terminateSearch();

      // Careful of the STEP ALWAYS operation on failure!
      if (getStepAlways())
      {
        incChallengeBase();
      }

      // A false return constitutes a failure.  Use a more specific exception
      // at higher levels.
      return false;
    }
    else
    {
      // Ahead or equal search.
      if (nLocalOffset >= 0)
      {
        if (nMatch == TRC_CR_MATCH)
        {
          // Resynchronise the base from the CR challenge.
          getInfo().setChallenge(makeCRChallenge(chlgO).toRaw());
        }
        else
        {
          getInfo().setChallenge(chlgO);
        }

        incChallengeBase ();
        setBackScan(0);
        this.m_byResponse = desc.getclrResp();
       }
      else
      {
        setBackScan(- nLocalOffset - 1);
      }
    }

    // This is also a termination condition.
    terminateSearch(getInfo().getChallenge());

    // Successful check!!!
    return true;
  }

  protected boolean checkResponse(CCResponse rspMine,
                                  EncryptionDescriptor desc, byte byPrefix[])
       throws CCNotAvailableException, CCAuthOutOfBoundsException, CCAuthNextPassCodeException
  {
    // Return only when the expected input response is an empty string.
    if(rspMine.rawLength() == 0)
    {
       return ((getInfo().getOptions().getPinType() == 14) ? true :
                                                             false);
    }

    // Begin the search operation(s) at the current value of the BASE challenge.
    initializeSearch();

    byte[] abyChallengeO = getInfo().getChallenge();
    CCChallenge chlgO = new Challenge(abyChallengeO);
    CCChallenge chlgB = new Challenge(getInfo().getChallenge());
    CCChallenge chlgMatch = new Challenge(chlgO);
    byte[] abyChallengeB = getInfo().getChallenge();
    CCChallenge chlgBase = formatChallenge(crypt(chlgO.toRaw(), true));

    int nMatch = checkResponse(rspMine, chlgO, chlgB, desc, byPrefix);

    // Was able to match with the base challenge?
    int nLocalOffset = 0;

    // Determine if we need to use CR or QL match
    boolean bCR = TokenConfig.getConfig(getInfo().getTokenType()).isSoftware();

    // This should bring us to the next challenge!!!
    if(nMatch == TRC_NO_MATCH)
    {
      for(int nI = 0; nI < getGlobal().getMaxFwd(); ++nI)
      {
        if(getOptions().isQuickLogMode() || bCR)
        {
          increment(abyChallengeO);
        }

        chlgO = new Challenge(abyChallengeO);

        nMatch = checkResponse(rspMine, chlgO, chlgB, desc, byPrefix);

        if(nMatch != TRC_NO_MATCH)
        {
          nLocalOffset = nI + 1;
          break;
        }
      }
    }

    // Termination (FAILED to match) rules:
    // (I)   A modifiable maximum search limit has been exceeded.
    if (nMatch == TRC_NO_MATCH)
    {
      TokenInfo.clear(abyChallengeO);

      // abyChallengeO was cleared above; fetch the base challenge again.
      abyChallengeO = getInfo().getChallenge();
      chlgO = new Challenge(abyChallengeO);

      for(int nI = 0; nI < getBackScan(); nI++)
      {
        decrement(abyChallengeO);

        chlgO = new Challenge(abyChallengeO);

        nMatch = checkResponse(rspMine, chlgO, chlgB, desc, byPrefix);

        if (nMatch != TRC_NO_MATCH)
        {
          nLocalOffset = - nI - 1;
          break;
        }
      }
    }
    else
    {
      // The base challenge copy is no longer needed once a match was found,
      // so clear it from memory.
      TokenInfo.clear(chlgB.toRaw());
    }

    // Update the challenge, backScan if a match was found.

    // Determine if reference position has not crossed the BASE challenge.
    if (nMatch == TRC_NO_MATCH)
    {
      terminateSearch();

      // Careful of the STEP ALWAYS operation on failure!
      if (getStepAlways())
      {
        incChallengeBase();
      }

      // A false return constitutes a failure.  Use a more specific exception
      // at higher levels.
      return false;
    }
    else
    {
      // Ahead or equal search.
      if (nLocalOffset >= 0)
      {
        if (nMatch == TRC_CR_MATCH)
        {
          // Resynchronise the base from the CR challenge.
          getInfo().setChallenge(makeCRChallenge(chlgO).toRaw());
        }
        else
        {
          // A QL match also stores the matched challenge as the aux parameter. The setBackScan(-1)
          // here is followed by setBackScan(0) below.
          getInfo().setChallenge(chlgO);
          getInfo().setAuxParameter(chlgO.toRaw());
          setBackScan( - 1);
        }

        incChallengeBase ();

        setBackScan(0);

        this.m_byResponse = desc.getclrResp();
      }
      else
      {
        setBackScan(- nLocalOffset - 1);
      }
    }

    // This is also a termination condition.
    terminateSearch(getInfo().getChallenge());

    // Successful check!!!
    return true;
  }

/**************************************************************************************
 * Compliance: MK-I
 *
 *************************************************************************************/
protected boolean MK1checkResponse(CCResponse rspMine,
                                                          EncryptionDescriptor desc,
                                                          byte byPrefix[])
     throws CCNotAvailableException, CCAuthOutOfBoundsException, CCAuthNextPassCodeException
{
  // Return only when the expected input response is an empty string.
  if(rspMine.rawLength() == 0)
  {
     return ((getInfo().getOptions().getPinType() == 14) ? true :
                                                           false);
  }

  // Begin the search operation(s) at the current value of the BASE challenge.
  initializeSearch();

  byte[] abyChallengeO = getInfo().getChallenge();
  CCChallenge chlgO = new Challenge(abyChallengeO);
  CCChallenge chlgB = new Challenge(getInfo().getChallenge());
  CCChallenge chlgMatch = new Challenge(chlgO);
  byte[] abyChallengeB = getInfo().getChallenge();
  CCChallenge chlgBase = formatChallenge(crypt(chlgO.toRaw(), true));

  int nMatch = checkResponse(rspMine, chlgO, chlgB, desc, byPrefix);

  // Was able to match with the base challenge?
  int nLocalOffset = 0;

  // Determine if we need to use CR or QL match
  boolean bCR = TokenConfig.getConfig(getInfo().getTokenType()).isSoftware();

  // Each next challenge is derived by encrypting the previous one.
  if(nMatch == TRC_NO_MATCH)
  {
    // Each forward candidate is the previous one encrypted and formatted as 8 decimal digits, not
    // a counter step. The backward scan below still steps with decrement.
    for(int nI = 0; nI < getGlobal().getMaxFwd(); ++nI)
    {
      chlgO = new Challenge(chlgBase);

      nMatch = checkResponse(rspMine, chlgO, chlgB, desc, byPrefix);

      if(nMatch != TRC_NO_MATCH)
      {
        nLocalOffset = nI + 1;
        break;
      }
      else
      {
        chlgBase = formatChallenge(crypt(chlgO.toRaw(), true));
      }
    }
  }

  // Termination (FAILED to match) rules:
  // (I)   A modifiable maximum search limit has been exceeded.
  if (nMatch == TRC_NO_MATCH)
  {
    TokenInfo.clear(abyChallengeO);

    // abyChallengeO was cleared above; fetch the base challenge again.
    abyChallengeO = getInfo().getChallenge();
    chlgO = new Challenge(abyChallengeO);

    for(int nI = 0; nI < getBackScan(); nI++)
    {
      decrement(abyChallengeO);

      chlgO = new Challenge(abyChallengeO);

      nMatch = checkResponse(rspMine, chlgO, chlgB, desc, byPrefix);

      if (nMatch != TRC_NO_MATCH)
      {
        nLocalOffset = - nI - 1;
        break;
      }
    }
  }
  else
  {
    // The base challenge copy is no longer needed once a match was found,
    // so clear it from memory.
    TokenInfo.clear(chlgB.toRaw());
  }

  // Update the challenge, backScan if a match was found.

  // Determine if reference position has not crossed the BASE challenge.
  if (nMatch == TRC_NO_MATCH)
  {
    terminateSearch();

    // Careful of the STEP ALWAYS operation on failure!
    if (getStepAlways())
    {
      incChallengeBase();
    }

    // A false return constitutes a failure.  Use a more specific exception
    // at higher levels.
    return false;
  }
  else
  {
    // Ahead or equal search.
    if (nLocalOffset >= 0)
    {
      if (nMatch == TRC_CR_MATCH)
      {
        // Resynchronise the base from the CR challenge.
        getInfo().setChallenge(makeCRChallenge(chlgO).toRaw());
      }
      else
      {
        // On a QL match the base and the aux parameter take chlgBase. Unlike the other variants,
        // the base is not incremented afterwards, and backScan ends at -1.
        getInfo().setChallenge(chlgBase);
        getInfo().setAuxParameter(chlgBase.toRaw());
        setBackScan( - 1);
      }

      this.m_byResponse = desc.getclrResp();
    }
    else
    {
      setBackScan(- nLocalOffset - 1);
    }
  }

  // This is also a termination condition.
  terminateSearch(getInfo().getChallenge());

  // Successful check!!!
  return true;
}


/**************************************************************************************
 * Compliance: MK-II
 *
 *************************************************************************************/

  protected boolean MK2checkResponse(CCResponse rspMine,
                                                          EncryptionDescriptor desc,
                                                          byte byPrefix[])
       throws CCNotAvailableException, CCAuthOutOfBoundsException, CCAuthNextPassCodeException
  {
    // Return only when the expected input response is an empty string.
    if(rspMine.rawLength() == 0)
    {
       return ((getInfo().getOptions().getPinType() == 14) ? true :
                                                             false);
    }

    // Begin the search operation(s) at the current value of the BASE challenge.
    initializeSearch();

    byte[] abyChallengeO = getInfo().getChallenge();
    CCChallenge chlgO = new Challenge(abyChallengeO);
    CCChallenge chlgB = new Challenge(getInfo().getChallenge());
    CCChallenge chlgMatch = new Challenge(chlgO);
    byte[] abyChallengeB = getInfo().getChallenge();
    CCChallenge chlgBase = formatChallenge(crypt(chlgO.toRaw(), true));

    int nMatch = checkResponse(rspMine, chlgO, chlgB, desc, byPrefix);

    // Was able to match with the base challenge?
    int nLocalOffset = 0;

    // Determine if we need to use CR or QL match
    boolean bCR = TokenConfig.getConfig(getInfo().getTokenType()).isSoftware();

    // This should bring us to the next challenge!!!
    if(nMatch == TRC_NO_MATCH)
    {
      for(int nI = 0; nI < getGlobal().getMaxFwd(); ++nI)
      {
        if(getOptions().isQuickLogMode() || bCR)
        {
          increment(abyChallengeO);
        }

        chlgO = new Challenge(abyChallengeO);

        nMatch = checkResponse(rspMine, chlgO, chlgB, desc, byPrefix);

        if(nMatch != TRC_NO_MATCH)
        {
          nLocalOffset = nI + 1;
          break;
        }
      }
    }

    // Termination (FAILED to match) rules:
    // (I)   A modifiable maximum search limit has been exceeded.
    if (nMatch == TRC_NO_MATCH)
    {
      TokenInfo.clear(abyChallengeO);

      // abyChallengeO was cleared above; fetch the base challenge again.
      abyChallengeO = getInfo().getChallenge();
      chlgO = new Challenge(abyChallengeO);

      for(int nI = 0; nI < getBackScan(); nI++)
      {
        decrement(abyChallengeO);

        chlgO = new Challenge(abyChallengeO);

        nMatch = checkResponse(rspMine, chlgO, chlgB, desc, byPrefix);

        if (nMatch != TRC_NO_MATCH)
        {
          nLocalOffset = - nI - 1;
          break;
        }
      }
    }
    else
    {
      // The base challenge copy is no longer needed once a match was found,
      // so clear it from memory.
      TokenInfo.clear(chlgB.toRaw());
    }

    // Update the challenge, backScan if a match was found.

    // Determine if reference position has not crossed the BASE challenge.
    if (nMatch == TRC_NO_MATCH)
    {
      terminateSearch();

      // Careful of the STEP ALWAYS operation on failure!
      if (getStepAlways())
      {
        incChallengeBase();
      }

      // A false return constitutes a failure.  Use a more specific exception
      // at higher levels.
      return false;
    }
    else
    {
      // Ahead or equal search.
      if (nLocalOffset >= 0)
      {
        if (nMatch == TRC_CR_MATCH)
        {
          // Resynchronise the base from the CR challenge.
          getInfo().setChallenge(makeCRChallenge(chlgO).toRaw());
        }
        else
        {
          getInfo().setChallenge(chlgO);
        }

        incChallengeBase ();

        setBackScan(0);

        this.m_byResponse = desc.getclrResp();
      }
      else
      {
        setBackScan(- nLocalOffset - 1);
      }
    }

    // This is also a termination condition.
    terminateSearch(getInfo().getChallenge());

    // Successful check!!!
    return true;
  }

/**************************************************************************************
 * Compliance: SECURID-III
 *
 *************************************************************************************/

  protected boolean SECURIDcheckResponse(CCResponse rspMine,
                                                          EncryptionDescriptor desc,
                                                          byte byPrefix[])
       throws CCNotAvailableException, CCAuthOutOfBoundsException, CCAuthNextPassCodeException
  {
    // Return only when the expected input response is an empty string.
    if(rspMine.rawLength() == 0)
    {
       return ((getInfo().getOptions().getPinType() == 14) ? true :
                                                             false);
    }

    // Begin the search operation(s) at the current value of the BASE challenge.
    initializeSearch();

    byte[] abyChallengeO = getInfo().getChallenge();
    CCChallenge chlgO = new Challenge(abyChallengeO);
    CCChallenge chlgB = new Challenge(getInfo().getChallenge());
    CCChallenge chlgMatch = new Challenge(chlgO);
    byte[] abyChallengeB = getInfo().getChallenge();
    CCChallenge chlgBase = formatChallenge(crypt(chlgO.toRaw(), true));

    int nMatch = checkResponse(rspMine, chlgO, chlgB, desc, byPrefix);

    // Was able to match with the base challenge?
    int nLocalOffset = 0;

    // Determine if we need to use CR or QL match
    boolean bCR = TokenConfig.getConfig(getInfo().getTokenType()).isSoftware();

    // This should bring us to the next challenge!!!
    if(nMatch == TRC_NO_MATCH)
    {
      for(int nI = 0; nI < getGlobal().getMaxFwd(); ++nI)
      {
        if(getOptions().isQuickLogMode() || bCR)
        {
          increment(abyChallengeO);
        }

        chlgO = new Challenge(abyChallengeO);

        nMatch = checkResponse(rspMine, chlgO, chlgB, desc, byPrefix);

        if(nMatch != TRC_NO_MATCH)
        {
          nLocalOffset = nI + 1;
          break;
        }
      }
    }

    // Termination (FAILED to match) rules:
    // (I)   A modifiable maximum search limit has been exceeded.
    if (nMatch == TRC_NO_MATCH)
    {
      TokenInfo.clear(abyChallengeO);

      // abyChallengeO was cleared above; fetch the base challenge again.
      abyChallengeO = getInfo().getChallenge();
      chlgO = new Challenge(abyChallengeO);

      for(int nI = 0; nI < getBackScan(); nI++)
      {
        decrement(abyChallengeO);

        chlgO = new Challenge(abyChallengeO);

        nMatch = checkResponse(rspMine, chlgO, chlgB, desc, byPrefix);

        if (nMatch != TRC_NO_MATCH)
        {
          nLocalOffset = - nI - 1;
          break;
        }
      }
    }
    else
    {
      // The base challenge copy is no longer needed once a match was found,
      // so clear it from memory.
      TokenInfo.clear(chlgB.toRaw());
    }

    // Update the challenge, backScan if a match was found.

    // Determine if reference position has not crossed the BASE challenge.
    if (nMatch == TRC_NO_MATCH)
    {
      terminateSearch();

      // Careful of the STEP ALWAYS operation on failure!
      if (getStepAlways())
      {
        incChallengeBase();
      }

      // A false return constitutes a failure.  Use a more specific exception
      // at higher levels.
      return false;
    }
    else
    {
      // Ahead or equal search.
      if (nLocalOffset >= 0)
      {
        if (nMatch == TRC_CR_MATCH)
        {
          // Resynchronise the base from the CR challenge.
          getInfo().setChallenge(makeCRChallenge(chlgO).toRaw());
        }
        else
        {
          getInfo().setChallenge(chlgO);
        }

        incChallengeBase ();

        setBackScan(0);

        this.m_byResponse = desc.getclrResp();
      }
      else
      {
        setBackScan(- nLocalOffset - 1);
      }
    }

    // This is also a termination condition.
    terminateSearch(getInfo().getChallenge());

    // Successful check!!!
    return true;
  }


/**************************************************************************************
 * Compliance: AES
 *
 *************************************************************************************/

  protected boolean AEScheckResponse(CCResponse rspMine,
                                                          EncryptionDescriptor desc,
                                                          byte byPrefix[])
       throws CCNotAvailableException, CCAuthOutOfBoundsException, CCAuthNextPassCodeException
  {
    // Return only when the expected input response is an empty string.
    if(rspMine.rawLength() == 0)
    {
       return ((getInfo().getOptions().getPinType() == 14) ? true :
                                                             false);
    }

    // Begin the search operation(s) at the current value of the BASE challenge.
    initializeSearch();

    byte[] abyChallengeO = getInfo().getChallenge();
    CCChallenge chlgO = new Challenge(abyChallengeO);
    CCChallenge chlgB = new Challenge(getInfo().getChallenge());
    CCChallenge chlgMatch = new Challenge(chlgO);
    byte[] abyChallengeB = getInfo().getChallenge();
    CCChallenge chlgBase = formatChallenge(crypt(chlgO.toRaw(), true));

    int nMatch = checkResponse(rspMine, chlgO, chlgB, desc, byPrefix);

    // Was able to match with the base challenge?
    int nLocalOffset = 0;

    // Determine if we need to use CR or QL match
    boolean bCR = TokenConfig.getConfig(getInfo().getTokenType()).isSoftware();

    // This should bring us to the next challenge!!!
    if(nMatch == TRC_NO_MATCH)
    {
      for(int nI = 0; nI < getGlobal().getMaxFwd(); ++nI)
      {
        if(getOptions().isQuickLogMode() || bCR)
        {
          increment(abyChallengeO);
        }

        chlgO = new Challenge(abyChallengeO);

        nMatch = checkResponse(rspMine, chlgO, chlgB, desc, byPrefix);

        if(nMatch != TRC_NO_MATCH)
        {
          nLocalOffset = nI + 1;
          break;
        }
      }
    }

    // Termination (FAILED to match) rules:
    // (I)   A modifiable maximum search limit has been exceeded.
    if (nMatch == TRC_NO_MATCH)
    {
      TokenInfo.clear(abyChallengeO);

      // abyChallengeO was cleared above; fetch the base challenge again.
      abyChallengeO = getInfo().getChallenge();
      chlgO = new Challenge(abyChallengeO);

      for(int nI = 0; nI < getBackScan(); nI++)
      {
        decrement(abyChallengeO);

        chlgO = new Challenge(abyChallengeO);

        nMatch = checkResponse(rspMine, chlgO, chlgB, desc, byPrefix);

        if (nMatch != TRC_NO_MATCH)
        {
          nLocalOffset = - nI - 1;
          break;
        }
      }
    }
    else
    {
      // The base challenge copy is no longer needed once a match was found,
      // so clear it from memory.
      TokenInfo.clear(chlgB.toRaw());
    }

    // Update the challenge, backScan if a match was found.

    // Determine if reference position has not crossed the BASE challenge.
    if (nMatch == TRC_NO_MATCH)
    {
      terminateSearch();

      // Careful of the STEP ALWAYS operation on failure!
      if (getStepAlways())
      {
        incChallengeBase();
      }

      // A false return constitutes a failure.  Use a more specific exception
      // at higher levels.
      return false;
    }
    else
    {
      // Ahead or equal search.
      if (nLocalOffset >= 0)
      {
        if (nMatch == TRC_CR_MATCH)
        {
          // Resynchronise the base from the CR challenge.
          getInfo().setChallenge(makeCRChallenge(chlgO).toRaw());
        }
        else
        {
          // As in the prefix overload of checkResponse, a QL match also stores the matched
          // challenge as the aux parameter, and backScan still ends at 0.
          getInfo().setChallenge(chlgO);
          getInfo().setAuxParameter(chlgO.toRaw());
          setBackScan( - 1);
        }

        incChallengeBase ();

        setBackScan(0);

        this.m_byResponse = desc.getclrResp();
      }
      else
      {
        setBackScan(- nLocalOffset - 1);
      }
    }

    // This is also a termination condition.
    terminateSearch(getInfo().getChallenge());

    // Successful check!!!
    return true;
  }



  /**
   * Internal check response.  This function is used internally.  You will have
   * to set the challengeBase and backScan manually to ensure coherent behavior.
   *
   * @param       rspMine     response to compare (will be formatted)
   * @param       chlgO       original challenge
   * @param       chlgB       challenge used to generate resp.
   *
   * @return      TRC_NO_MATCH, TRC_QL_MATCH or TRC_CR_MATCH
   */
  protected int checkResponse(CCResponse rspMine,
                              CCChallenge chlgO,
                              CCChallenge chlgB,
                              EncryptionDescriptor desc) throws
      CCNotAvailableException {
    byte[] abyResponse = null;
    boolean bKT2TokenIsInHexadecimal = false;

    // Determine if we need to use CR or QL match
    boolean bCR = TokenConfig.getConfig(getInfo().getTokenType()).isSoftware();

    // KT2 tokens in hexadecimal mode whose response contains a '6' are also
    // matched with 'B' read as '6'.
    if((getInfo().getTokenType() == TokenConst.CC_TOKEN_KT_2)
        && (getInfo().getOptions().getRespModeOption() == 8)
        && rspMine.toString().indexOf(54) > -1)
    {
      bKT2TokenIsInHexadecimal = true;
    }
    else
    {
      bKT2TokenIsInHexadecimal = false;
    }

    // Try challenge response
    if (getOptions().isQuickLogMode() || bCR)
    {
      // In quick-log mode or for software tokens, the first candidate is the resynchronising
      // response built by makeCRChallenge. Otherwise it is the response to the encrypted
      // challenge. A match here reports TRC_CR_MATCH either way.
      abyResponse = getQLResync(chlgO).toRaw();
    }
    else
    {
      abyResponse = getCRResponse(chlgO).toRaw();
    }

    // For authentication algorithm 5, processResponse gets the base challenge chlgB, not the
    // candidate chlgO, and then encrypts and decimal-formats it. All other algorithms use the
    // candidate challenge.
    byte[] abyChallenge = desc.getAuthAlgorithm() == 5
                        ? chlgB.toRaw()
                        : chlgO.toRaw();
    byte[] processed = processResponse(abyResponse, abyChallenge, desc);

    // Check the candidate response
    if (CCArrays.equals(processed, rspMine.toRaw()))
    {
      return TRC_CR_MATCH;
    }

    if (bKT2TokenIsInHexadecimal && checkKT2HexToken(processed, rspMine))
    {
      return TRC_CR_MATCH;
    }

    // Check the candidate response for phone-number display special handling
    if (processed[0] == rspMine.toRaw()[0]
        && processed[3] == (byte) ('-'))
    {
      // Accommodate extra dash in middle of response (if exists) and try
      // again.
      int nDesiredLen = abyResponse.length - 1;
      byte[] abyTempResponse = new byte[nDesiredLen];

      System.arraycopy(abyResponse, 0, abyTempResponse, 0, 3);
      System.arraycopy(abyResponse, 4, abyTempResponse, 3,
                       abyResponse.length - 4);

      processed = processResponse(abyTempResponse, abyChallenge, desc);

      // Now check the raw candidate response again
      if (CCArrays.equals(processed, rspMine.toRaw()))
      {
        return TRC_CR_MATCH;
      }

     if( bKT2TokenIsInHexadecimal )
     {
       // Now check the raw candidate response again
       if (checkKT2HexToken(processed, rspMine))
       {
         return TRC_CR_MATCH;
       }
     }
   }

    // The plain quick-log candidate is tried only in quick-log mode, after the resync candidate. A
    // match returns TRC_QL_MATCH, and callers then store the matched challenge directly instead of
    // reseeding.
    if (getOptions().isQuickLogMode())
    {
      // Try quick log response
      abyResponse = getQLResponse(chlgO).toRaw();
      processed = processResponse(abyResponse, abyChallenge, desc);

      // Check the candidate response
      if (CCArrays.equals(processed, rspMine.toRaw()))
      {
        return TRC_QL_MATCH;
      }

     if( bKT2TokenIsInHexadecimal &&
         checkKT2HexToken(processed, rspMine) )
     {
       return TRC_QL_MATCH;
     }

      // Check the candidate response for phone-number display special handling
      if (processed[0] == rspMine.toRaw()[0]
          && processed[3] == (byte) ('-'))
      {
        // Accommodate extra dash in middle of response (if exists) and try
        // again.
        int nDesiredLen = abyResponse.length - 1;
        byte[] abyTempResponse = new byte[nDesiredLen];

        System.arraycopy(abyResponse, 0, abyTempResponse, 0, 3);
        System.arraycopy(abyResponse, 4, abyTempResponse, 3, abyResponse.length - 4);

        processed = processResponse(abyTempResponse, abyChallenge, desc);

        // Now check the raw candidate response again
        if (CCArrays.equals(processed, rspMine.toRaw()))
        {
          return TRC_QL_MATCH;
        }

       if( bKT2TokenIsInHexadecimal )
       {
         // Now check the raw candidate response again
         if (checkKT2HexToken(processed, rspMine))
         {
           return TRC_QL_MATCH;
         }
       }
      }
    }

    return TRC_NO_MATCH;
  }

/**
  * Check if the calculated response matches the entered response for KT2 token
  * which are in hexadecimal
  *
  * @param      rspMine: The entered response (or) response entered by the user
  *             processed: The calculated response
  * @return     true If entered response and the calculated response matches
  *             false Otherwise.
  */

  private boolean checkKT2HexToken(byte[] processed, CCResponse rspMine)
  {
    boolean isMatch = false;
    String processedString = new String(processed);
    String orgProcessedString = processedString;
    // Remove the first dash before comparing.
	  if(processedString.indexOf("-") > -1)
	  {
       processedString = processedString.substring(0, processedString.indexOf("-"))
             + processedString.substring(processedString.indexOf("-") + 1);
	  }
	  // getBytes uses the platform default charset, and the result must equal the entered raw
	  // bytes exactly. Only the first dash is removed, but every 'B' is read as '6'. Example:
	  // "1B3-5B78" compares as "1635678".
	  if(CCArrays.equals(processedString.replace('B','6').getBytes(), rspMine.toRaw()))
    {
      isMatch = true;
    }
    return isMatch;
  }

  /**
   * Internal check response.  This function is used internally.  You will have
   * to set the challengeBase and backScan manually to ensure coherent behavior.
   *
   * @param       rspMine     response to compare (will be formatted)
   * @param       chlgO       original challenge
   * @param       chlgB       challenge used to generate resp.
   *
   * @return      TRC_NO_MATCH, TRC_QL_MATCH or TRC_CR_MATCH
   */
  protected int checkResponse(CCResponse rspMine,
                              CCChallenge chlgO,
                              CCChallenge chlgB,
                              EncryptionDescriptor desc, byte byPrefix[]) throws
      CCNotAvailableException {
    byte[] abyResponse = null;
    byte abyTempResponse[] = null;
    byte abyCandidateResponse[] = byPrefix;
    boolean bKT2TokenIsInHexadecimal = false;

    // Determine if we need to use CR or QL match
    boolean bCR = TokenConfig.getConfig(getInfo().getTokenType()).isSoftware();

   // KT2 tokens in hexadecimal mode whose response contains a '6' are also
   // matched with 'B' read as '6'.
   if((getInfo().getTokenType() == TokenConst.CC_TOKEN_KT_2)
      && (getInfo().getOptions().getRespModeOption() == 8)
      && rspMine.toString().indexOf(54) > -1)
   {
      bKT2TokenIsInHexadecimal = true;
    }
    else
   {
      bKT2TokenIsInHexadecimal = false;
    }

    // Try challenge response
    if (getOptions().isQuickLogMode() || bCR)
    {
      abyResponse = getQLResync(chlgO).toRaw();
    }
    else
    {
      abyResponse = getCRResponse(chlgO).toRaw();
    }

    // The prefix is put in front of every candidate before processing. byPrefix must be non-null,
    // and an empty prefix makes this the same as the plain candidate. From here on the parameter
    // holds the joined bytes.
    byPrefix = new byte[abyCandidateResponse.length + abyResponse.length];

    System.arraycopy(abyCandidateResponse,0,byPrefix,0,abyCandidateResponse.length);
    System.arraycopy(abyResponse,0,byPrefix,abyCandidateResponse.length,abyResponse.length);

    byte[] abyChallenge = desc.getAuthAlgorithm() == 5
                        ? chlgB.toRaw()
                        : chlgO.toRaw();
    byte[] processed = processResponse(byPrefix, abyChallenge, desc);

    // Check the candidate response
    if (CCArrays.equals(processed, rspMine.toRaw()))
    {
      // On a match, m_byResponse keeps the unprocessed joined bytes. For the 'B'-as-'6' matches it
      // keeps the processed bytes instead.
      m_byResponse = byPrefix;
      return TRC_CR_MATCH;
    }

   if( bKT2TokenIsInHexadecimal &&
       checkKT2HexToken(processed, rspMine) )
   {
       m_byResponse = processed;
       return TRC_CR_MATCH;
   }

    // Check the candidate response for phone-number display special handling
    if (processed[0] == rspMine.toRaw()[0]
        && processed[3] == (byte) ('-'))
    {
      // Accommodate extra dash in middle of response (if exists) and try
      // again.
      int nDesiredLen = byPrefix.length - 1;
      abyTempResponse = new byte[nDesiredLen];

      System.arraycopy(byPrefix, 0, abyTempResponse, 0, 3);
      System.arraycopy(byPrefix, 4, abyTempResponse, 3,
                       byPrefix.length - 4);

      processed = processResponse(abyTempResponse, abyChallenge, desc);

      // Now check the raw candidate response again
      if (CCArrays.equals(processed, rspMine.toRaw()))
      {
        m_byResponse = abyTempResponse;
        return TRC_CR_MATCH;
      }

     if( bKT2TokenIsInHexadecimal &&
         checkKT2HexToken(processed, rspMine) )
     {
         m_byResponse = processed;
         return TRC_CR_MATCH;
     }
   }

    if (getOptions().isQuickLogMode())
    {
      // Try quick log response, prefixed with the original prefix bytes.
      abyResponse = getQLResponse(chlgO).toRaw();

      abyTempResponse = new byte[abyCandidateResponse.length + abyResponse.length];

      System.arraycopy(abyCandidateResponse,0,abyTempResponse,0,abyCandidateResponse.length);
      System.arraycopy(abyResponse,0,abyTempResponse,abyCandidateResponse.length,abyResponse.length);

      processed = processResponse(abyTempResponse, abyChallenge, desc);

      // Check the candidate response
      if (CCArrays.equals(processed, rspMine.toRaw()))
      {
        m_byResponse = abyTempResponse;
        return TRC_QL_MATCH;
      }

     if( bKT2TokenIsInHexadecimal &&
         checkKT2HexToken(processed, rspMine) )
     {
         m_byResponse = processed;
         return TRC_QL_MATCH;
     }

      // Check the candidate response for phone-number display special handling
      if (processed[0] == rspMine.toRaw()[0]
          && processed[3] == (byte) ('-'))
      {
        // Accommodate extra dash in middle of response (if exists) and try
        // again.
        int nDesiredLen = abyTempResponse.length - 1;
        byte[] abyConcatResponse = abyTempResponse;
        abyTempResponse = new byte[nDesiredLen];

        System.arraycopy(abyConcatResponse, 0, abyTempResponse, 0, 3);
        System.arraycopy(abyConcatResponse, 4, abyTempResponse, 3, abyConcatResponse.length - 4);

        processed = processResponse(abyTempResponse, abyChallenge, desc);

        // Now check the raw candidate response again
        if (CCArrays.equals(processed, rspMine.toRaw()))
        {
          m_byResponse = abyTempResponse;
          return TRC_QL_MATCH;
        }

       if( bKT2TokenIsInHexadecimal &&
           checkKT2HexToken(processed, rspMine) )
       {
           m_byResponse = processed;
           return TRC_QL_MATCH;
       }
      }
    }

    return TRC_NO_MATCH;
  }

  protected byte[] processResponse(byte[] abyCandidateResponse, byte[] abyChallenge, EncryptionDescriptor desc)
      throws CCNotAvailableException
  {
    byte[] processed;
    // Any nonzero auth algorithm leaves all the work to desc.process. For algorithm 0, hashing is
    // optional, and encryption happens here only when the descriptor is hash-first with a nonzero
    // encryption type. Otherwise the hashed or raw candidate is returned.
    if (desc.getAuthAlgorithm() != 0)
    {
      if (desc.getAuthAlgorithm() == 5)
      {
        // Algorithm 5 works on the challenge derived from the given one.
        abyChallenge = getChallenge(abyChallenge).toRaw();
      }
      processed     = desc.process(abyCandidateResponse, abyChallenge);
    }
    else
    {
      if (desc.getHashType() != 0)
      {
        abyCandidateResponse = desc.hash(abyCandidateResponse);
      }

      processed = abyCandidateResponse;

      if ((desc.isHashFirst()) && (desc.getEncryptionType() != 0))
      {
        processed = desc.encrypt(abyCandidateResponse);
      }
    }
    return processed;
  }

  protected byte[] processResponse(byte[] abyCandidateResponse, byte[] abyChallenge, EncryptionDescriptor desc, byte[] byPrefix)
      throws CCNotAvailableException
  {
    byte abyPriorResponse[] = byPrefix;
    byte byConcatResponse[] = new byte[abyPriorResponse.length + abyCandidateResponse.length];
    byte[] processed = null;

    System.arraycopy(abyPriorResponse,0,byConcatResponse,0,abyPriorResponse.length);
    System.arraycopy(abyCandidateResponse,0,byConcatResponse,abyPriorResponse.length,abyCandidateResponse.length);

    if (desc.getAuthAlgorithm() != 0)
    {
      if (desc.getAuthAlgorithm() == 5)
      {
        // Algorithm 5 works on the challenge derived from the given one.
        abyChallenge = getChallenge(abyChallenge).toRaw();
      }
      // Every call overwrites m_byResponse: here with the joined bytes, below with the processed
      // result.
      this.m_byResponse = byConcatResponse;
      return desc.process(byConcatResponse, abyChallenge);
    }
    else
    {
      if (desc.getHashType() != 0)
      {
        byConcatResponse = desc.hash(byConcatResponse);
      }

      processed = byConcatResponse;

      if ((desc.isHashFirst()) && (desc.getEncryptionType() != 0))
      {
        processed = desc.encrypt(byConcatResponse);
      }
    }

    this.m_byResponse = processed;
    return processed;
  }

////////////////////////////////////////////////////////////////////////////
// protected makeCRChallenge()
//
// Parameters:
// ---------
// CCChallenge chlgForResync - challenge from quicklog response
// which is used to seed the CR sequence
//
// Return (CCChallenge):
// -------------------
// The challenge corresponding to the usage of the QL
// challenge as a seed to the CR challenge sequence.
//
// Semantics:
// ---------
// This challenge (CR based) is used for reseeding
// a quick log sequence.
//
//////////////////////////////////////////////////////////////////////////////
  protected CCChallenge makeCRChallenge(CCChallenge chlgForResync)
  {
    // Encrypts the QL challenge, formats it as 8 decimal digits, encrypts those digit bytes, then
    // adds one. The increment changes crypt's result in place.
    return new Challenge
        (increment(crypt(getChallenge(chlgForResync.toRaw()).toRaw(), true)));
  }

/////////////////////////////////////////////////////////////////////////////
//   NOP's
/////////////////////////////////////////////////////////////////////////////

  protected void initializeSearch()
  {
    /// No Op
  }

  protected void terminateSearch(byte[] abyResetPt)
  {
    /// No Op
  }

  protected void terminateSearch()
  {
    /// No Op
  }

  /**
   * Formats a response by the mode specified in the options.
   *
   * @param       abyResp     non-null response
   *
   * @return      response as formatted (pure DECIMAL or formatted)
   */
  protected CCResponse formatResponse(byte[] abyResp)
  {
    // Defaults to the hexadecimal extraction parameters.
    int nCount = 4;
    byte byIncrement = getConfig().getBase16Increment();
    // Hexadecimal and decimal modes keep all 8 bits here. formatHexadecimal then uses only the low
    // nibble, and formatDecimal takes the whole byte modulo 10.
    int nMask = 0xff;

    int nRespMode = getInfo().getOptions().getRespModeOption();

    switch (nRespMode)
    {
      case 8:
        break;

      case 10:
        byIncrement = getConfig().getBase32Increment();
        nCount = 5;
        nMask = 0x1f;
        break;

      case 11:
        byIncrement = getConfig().getBase64Increment();
        nCount = 6;
        nMask = 0x3f;
        break;

      default:
        // Leave the switch dangle.
        byIncrement = getConfig().getBase16Increment();
    }

    byte[] abyNative = new byte[8];
    int nBits = abyResp.length * 8;

    for (int nI = 0; nI < 8; nI++)
    {
      // Takes nCount bits ending at bit nPos, where bit 0 is the top bit of abyResp[0]. The byte
      // before is joined above, so a field may cross a byte boundary. Positions wrap modulo the
      // response bit length. Example with abyResp = {0xAB, 0xCD, ...} and nPos = 11: nIx = 1, the
      // window is 0xABCD, 0xABCD >>> 4 = 0xABC, and the mask gives 0xBC.
      int nPos = (byIncrement * nI + nCount - 1) % nBits;
      int nIx = nPos / 8;
      int nNative = abyResp[nIx] & 0xff;

      // Byte 0 has no byte before it, so bits above the start of the array read as zero and do not
      // wrap to the last byte. Example: nPos = 3 yields abyResp[0] >>> 4.
      if (nIx > 0)
      {
        nNative = nNative | ((abyResp[nIx - 1] & 0xff) << 8);
      }

      abyNative[nI] = (byte) ((nNative >>> (7 - nPos % 8)) & nMask);
    }

    StringBuffer sTemp = null;
    switch (nRespMode)
    {
      case 8:
        sTemp = formatHexadecimal(abyNative);
        break;

      case 10:
        sTemp = formatBase32(abyNative);
        break;

      case 11:
        sTemp = formatBase64(abyNative);
        break;

      default:
        // Leave the switch dangle.
        sTemp = formatDecimal(abyNative);
    }

    if (getInfo().getOptions().isPhoneDisplay())
    {
      // The dash overwrites the fourth character rather than being inserted, so one character is
      // lost. checkResponse and validateSignature expect the dash at index 3 when they retry
      // without it.
      sTemp.setCharAt(3, '-');
    }

    // The response is cut to the configured length. A length above 8 pads with NUL characters, and
    // a length of 3 or less drops the phone dash.
    sTemp.setLength(getInfo().getOptions().getResponseLength());

    return new Response(sTemp.toString());
  }

  protected StringBuffer formatBase64(byte[] abyNative)
  {
    // The alphabet must stay exactly 64 characters so every 6-bit index 0..63 has a character.
    final String sBase64Alphabet =
        "0123456789ABCDEFGHJKLMNPRSTUVWXYZabcdefghijkmnpqrstuvwxyz$%+=#@*";
    StringBuffer sTemp = new StringBuffer(8);

    for (int nI = 0; nI < 8; nI++)
    {
      sTemp.append(sBase64Alphabet.charAt(abyNative[nI]));
    }

    return sTemp;
  }

  protected StringBuffer formatBase32(byte[] abyNative)
  {
    // The alphabet must stay exactly 32 characters so every 5-bit index 0..31 has a character.
    final String sBase32Alphabet = "0123456789ABCDEFGHJKLMNPRSTUVWXY";
    StringBuffer sTemp = new StringBuffer(8);

    for (int nI = 0; nI < 8; nI++)
    {
      sTemp.append(sBase32Alphabet.charAt(abyNative[nI]));
    }

    return sTemp;
  }

  protected StringBuffer formatHexadecimal(byte[] abyNative)
  {
    StringBuffer sTemp = new StringBuffer(8);

    for (int nI = 0; nI < 8; nI++)
    {
      // Only the low nibble is used, and values 10 to 15 map to upper-case 'A' to 'F'.
      int nPos = abyNative[nI] & 0x0f;
      if (nPos < 10)
      {
        sTemp.append ((char) ('0' + nPos));
      } else {
        sTemp.append ((char) (nPos - 10 + 'A'));
      }
    }

    return sTemp;
  }

  protected StringBuffer formatDecimal(byte[] abyNative)
  {
    StringBuffer sTemp = new StringBuffer(8);

    for (int nI = 0; nI < 8; nI++)
    {
      sTemp.append((char) ('0' + (abyNative[nI] & 0x00ff) % 10));
    }

    return sTemp;
  }

  /*------------------------------------------------------------
   * END PUBLIC TokenCrypt Interface
   *------------------------------------------------------------*/

  /****
   *   Signature Calls
   ****/
  public CCSignature getSignature(CCHash hshMessage)
      throws CCInvalidChallengeException
  {
    return new Signature(calculateResponse(hshMessage.toRaw()).toRaw());
  }

  protected boolean validateSignature(CCChallenge chlgO,
                                      CCResponse rspSig)
      throws CCInvalidChallengeException
  {
    byte[] abySig = getSignature(new Hash(chlgO.toRaw())).toRaw();
    byte[] abySigExtra = rspSig.toRaw();

    if (CCArrays.equals(abySig, abySigExtra))
    {
      return true;
    }

    // rspSig must be non-empty. A signature whose fourth character is a dash is retried with the
    // dash removed, for example "123-5678" against "1235678".
    if (abySig[0] == abySigExtra[0]
        && abySig[3] == (byte) ('-'))
    {
      // Accommodate extra dash in middle of response (if exists) and try
      // again.
      int nDesiredLen = abySig.length - 1;
      byte[] abySigTemp = new byte[nDesiredLen];

      System.arraycopy(abySig, 0, abySigTemp, 0, 3);
      System.arraycopy(abySig, 4, abySigTemp, 3,
                       abySig.length - 4);
      return CCArrays.equals(abySigTemp, abySigExtra);
    }
    else
    {
      return false;
    }
  }

  private byte[] invert(byte[] aby)
  {
    byte[] abyNot = new byte[aby.length];

    for (int i = aby.length - 1; i >= 0; i--)
    {
      abyNot[i] = (byte) ~aby[i];
    }

    return abyNot;
  }

}
