package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCLogger;
import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;

/*
 * TokenKernel.java
 *
 * Base class for token cryptographic components.
 *
 */

public class TokenKernel implements Serializable {

////////////////////////////////////////////////////////////////////////////////////////////////////////
// attributes
  /** The token's Crypto interface. */
  private TokenCrypt         m_tokenCrypt;

  /** Result from auth method. */
  public static final int RESP_OK = 0;

  /** Result from auth method. */
  public static final int RESP_BAD = 1;

  /** Result from auth method. */
  public static final int RESP_NEW = 2;

  /** Error message arguments. */
  private static String[] sm_strErrorOption = {"phone", "response length", "display mode",
    "multiple password", "PIN mode", "min. PIN", "PIN attempts", "display user Id.",
    "QuickLog", "key type", "display challenge", "language", "timeout", "challenge after test",
    "allow turn off", "DP conversion", "display Ready", "distress PIN",
    "trivial PIN", "algorithm", "alphanumeric PIN"};

  /** Maximum allowed user name length. */
  public static final int CC_TOKEN_MAX_NAME_LENGTH = 64;

  /** Maximum allowed organization name length. */
  public static final int CC_TOKEN_MAX_ORG_NAME_LENGTH = 64;

  /** Maximum allowed response length (bytes). */
  public static final int CC_TOKEN_MAX_RESPONSE_LENGTH = 8;

  /** Maximum allowed CrytoCard key length (bytes). */
  public static final int CC_TOKEN_MAX_KEY_LENGTH = 24;

  /** Error message base UMI code. */
  private static final CCUmiBase sm_umiBase = new CCUmiBase("006", "000");

  /** Error message code. */
  private static final String CCMSG_ID_INTEGRITY_FAILURE_1 = "001";

  /** Error message code. */
  private static final String CCMSG_ID_INTEGRITY_FAILURE_2 = "002";

  /** Error message code. */
  private static final String CCMSG_ID_INTEGRITY_FAILURE_3 = "003";

  /** Error message code. */
  private static final String CCMSG_ID_OPTION_ERROR_1 = "004";

  /** Error message code. */
  private static final String CCMSG_ID_OPTION_ERROR_2 = "005";

  /** Error message code. */
  private static final String CCMSG_ID_INVALID_KEY_TYPE_1 = "006";

  /** Error message code. */
  private static final String CCMSG_ID_INVALID_KEY_TYPE_2 = "007";

  /** Error message code. */
  private static final String CCMSG_ID_NULL_PARAMETER = "008";

  /** Error message code. */
  private static final String CCMSG_ID_SERIAL_NUMBER_ERROR = "009";

  /** Error message code. */
  private static final String CCMSG_ID_INVALID_TOKEN_TYPE = "010";

  /** Error message code. */
  private static final String CCMSG_ENCRYPTION_ERROR_1 = "011";

  /** Error message code. */
  private static final String CCMSG_ENCRYPTION_ERROR_2 = "012";

  /** Error message code. */
  private static final String CCMSG_ENCRYPTION_ERROR_3 = "013";

  /** Error message code. */
  private static final String CCMSG_NEXT_PASSCODE_REQUIRED = "014";

  /** Error message code. */
  private static final int CCMSG_ID_INVALID_CONFIGURATION = 100;

  /** User forced flag. */
  private boolean            m_bForced;

  /** Option corrected flag. */
  private boolean            m_bCorrected;

  /**
   * TokenKernel constructor.
   *
   * @param info   The specific tokeninfo object
   * @param global The specific TokenGlobal object
   * @param logger The CCLogger object
   * @see TokenGlobal
   */
  public TokenKernel (TokenInfo info, TokenGlobal global,CCLogger logger)
                                                    throws CCTokenException {
    // makeCrypt either sets m_tokenCrypt or throws, so every delegating accessor below has a
    // crypto object to call on a constructed kernel.
    makeCrypt (info, global, logger);
  }

  /**
   * Constructor helper, instantiates token-specific crypto object.
   *
   * @param info   The specific tokeninfo object
   * @param global The specific TokenGlobal object
   * @param logger The CCLogger object
   * @see TokenGlobal
   */
  protected void makeCrypt (TokenInfo info, TokenGlobal global,CCLogger logger)
                                                            throws CCTokenException {
    // Only info is mandatory; a null global is replaced by a fresh TokenGlobal, and logger is
    // passed on as given.
    if (info == null) {
      throw new CCTokenException (
              new CCUniqueMsgId (sm_umiBase, CCMSG_ID_NULL_PARAMETER),
              "Null values passed to constructor.");
    }
    // check global
    if (global == null) global = new TokenGlobal ();

    // check serial number
    long lSerialNo = info.getSerialNo ();
    // A type that disagrees with the one derived from the serial number, and any
    // CCInvalidSerialNumberException from that lookup itself, both land in the catch below rather
    // than aborting construction.
    try {
      if (info.getTokenType ()
          != TokenConfig.getTokenType (lSerialNo)) {
        throw new CCInvalidSerialNumberException (
                      new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_TOKEN_TYPE),
                      "Invalid token type ("
                       + info.getTokenType ()
                       + ") for serial number " + lSerialNo + ".");
      }

    }
    catch (CCInvalidSerialNumberException e) {
      // The failure is logged and swallowed: the caller's TokenInfo is changed in place to type
      // 255 and the kernel is flagged as forced.
      CCException.logException (
          new CCUniqueMsgId (sm_umiBase, CCMSG_ID_SERIAL_NUMBER_ERROR),
          "Invalid serial number " + lSerialNo + " in  token '"
            + info.getTokenName ()
            + '/' + info.getOrgName () + "'.", e);
      // 255 marks an unknown token type
      info.setTokenType ((short) 255);
      setForced (true);
    }

    // construct crypto object
    int iKeyType = info.getKeyType ();
    // After a serial-number failure this looks up the config for type 255, so construction then
    // succeeds only if such a config exists and permits the key type.
    TokenConfig tokenConfig
        = TokenConfig.getConfig (info.getTokenType ());
    if (tokenConfig == null
        || !tokenConfig.isKeyTypePermitted (iKeyType)) {
      // This runs before the switch, so a key type the config rejects fails with
      // INVALID_KEY_TYPE_1 and never reaches class selection.
      throw new CCTokenCipherException (
              new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_KEY_TYPE_1),
              "Invalid key type: " + iKeyType + " for token type "
               + info.getTokenType () + ".");
    }
    // These key type groups must stay in step with the switch in checkResponse(CCResponse,
    // EncryptionDescriptor, byte[]). The default branch is reached only for a key type the config
    // permits but no token class here handles.
    switch (iKeyType) {

      case TokenOptions.CT_DES3 :
      case TokenOptions.CT_DES :
      {
        // For 40 and 41 the class depends on the Mk2 algorithm mode at construction time;
        // m_tokenCrypt is assigned only here, so changing that option later does not replace this
        // object.
        if (info.getOptions ().isMk2AlgorithmMode ())
          m_tokenCrypt = new DESMk2Token (info, global,logger);
        else
          m_tokenCrypt = new DESMk1Token (info, global,logger);
        break;
      }
      case TokenOptions.CT_AES128:
      case TokenOptions.CT_AES192:
      case TokenOptions.CT_AES256:
        m_tokenCrypt = new AESToken (info, global,logger);
        break;
      case TokenOptions.CT_RSA512:
      case TokenOptions.CT_RSA1024:
      case TokenOptions.CT_RSA2048:
        m_tokenCrypt = new RSAToken (info, global,logger);
        break;
      case TokenOptions.CT_SecureId:
        m_tokenCrypt = new SecurIdToken (info,global,logger);
        break;
      default :
        throw new CCTokenCipherException (
                new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_KEY_TYPE_2),
                "Invalid key type: " + info.getKeyType () + '.');
    }
  }

  /**
   * Returns the token's Crypto interface.
   *
   * @return The TokenCrypt object
   * @see #resetToken()
   */
  protected TokenCrypt getTokenCrypt() {
    // Shared by every delegating method; subclasses reach the token-specific crypto object only
    // through this accessor.
    return m_tokenCrypt;
  }

  /**
   * Returns the token's TokenInfo.
   *
   * @return The TokenInfo object
   */
  public TokenInfo getInfo() {
    return getTokenCrypt().getInfo();
  }

  /**
   * @return The TokenGlobal object
   */
  public TokenGlobal getGlobal() {
    return getTokenCrypt().getGlobal();
  }

  /**
   * @return The CCLogger object
   */
  public CCLogger getLogger() {
    return getTokenCrypt().getLogger();
  }

  /**
   * @return The token type
   */
  public short getTokenType() {
    return getInfo().getTokenType();
  }

  /**
   * @return The serial number for this token
   */
  public long getSerialNo() {
    return getInfo().getSerialNo();
  }

  /**
   * @return Whether configuration was forced
   */
  public boolean isForced() {
    return m_bForced;
  }

  /**
   * @return Whether configuration was corrected
   */
  public boolean isCorrected() {
    return m_bCorrected;
  }

  /**
   * @return TOKEN_KEY_TYPE
   */
  protected int getKeyType() {
    return getTokenCrypt().getKeyType ();
  }

  /**
   * @return The AES/DES/Securid master key
   */
  protected byte[] getKey() {
    return getTokenCrypt().getKey();
  }

  /**
   * @return The TokenOptions object
   */
  public TokenOptions getOptions() {
    return getTokenCrypt().getOptions();
  }

  /**
   * @return The TokenConfig object
   */
  public TokenConfig getConfig() {
    return getTokenCrypt().getConfig();
  }

  /**
   * @return The Token back scan setting
   */
  public short getBackScan() {
    // Narrowed to short; a back-scan value outside the short range does not survive the cast.
    return (short) getTokenCrypt().getBackScan();
  }

  /**
   * Sets the TokenInfo for this token kernel type.
   * @param info    The TokenInfo object
   */
  public void setInfo (TokenInfo info) {
    getTokenCrypt().setInfo (info);
  }

  /**
   * Sets the TokenGlobal for this token kernel type.
   * @param global    The TokenGlobal object
   */
  public void setGlobal (TokenGlobal global) {
    getTokenCrypt().setGlobal (global);
  }

  /**
   * Sets the forced flag for this object.
   * @param bForced    Token is forced flag
   */
  public void setForced (boolean bForced) {
    m_bForced = bForced;
  }

  /**
   * Sets the corrected flag for this object.
   * @param bCorrected    Token settings are corrected flag
   */
  public void setCorrected (boolean bCorrected) {
    m_bCorrected = bCorrected;
  }

  /**
   * Sets the back scan limit for this object.
   * @param scan    Back scan limit
   */
  public void setBackScan (short scan) {
    getTokenCrypt().setBackScan (scan);
  }

  /**
   * Creates a proper Drarinor type challenge from raw (drarinor)
   * data, length dependent on specific token type required.
   * @param rawChallenge   Raw challenge data
   * @return CCChallenge object
   */
  protected CCChallenge formatChallenge (final byte[] rawChallenge) {
    return getTokenCrypt().formatChallenge (rawChallenge);
  }

  /**
   * Creates a proper Drarinor type response from raw (drarinor)
   * data, length dependent on specific token type required.
   * @param rawResponse   Raw response data
   * @return CCResponse object
   */
  protected CCResponse formatResponse (final byte[] rawResponse) {
    return getTokenCrypt().formatResponse (rawResponse);
  }

  /**
   * Update token with new configuration.
   *
   * @param tokenInfo   The new token configuration
   * @exception CCInvalidSerialNumberException
   * @exception CCTokenCipherException
   * @exception CCTokenAccessException
   * @exception CCTokenOptionException
   * @exception CCTokenConfigException
   */
  public void updateInfo (TokenInfo tokenInfo)
                                throws CCInvalidSerialNumberException,
                                       CCTokenCipherException,
                                       CCTokenAccessException,
                                       CCTokenOptionException,
                                       CCTokenConfigException  {
    getTokenCrypt().updateInfo (tokenInfo);
  }

  /**
   * Attempts to force config of token at specified serial number.
   *
   * @param serialNo   The new serial number.
   * @return The token config for this serial number, or --if not found--
   *   use default if error.
   */
  public static TokenConfig getForcedConfig(long serialNo) {
    // Any exception from the lookup, not only an invalid serial number, is replaced by the
    // getConfigRB1() result.
    try {
      return TokenConfig.getTokenConfig (serialNo);
    }
    catch (Exception e) {
      return TokenConfig.getConfigRB1 ();
    }
  }

  /**
   * Automatically determine token type from serial number.
   *
   * @param serialNo    The token serial number.
   * @return tokenType
   * @exception CCInvalidSerialNumberException
   * @see TokenConfig
   */
  public static short getTokenType (long serialNo)
                      throws CCInvalidSerialNumberException {
   // assure serial number integrity
    return TokenConfig.getTokenConfig (serialNo).getTokenType ();
  }

 /**
   * Checks that the token options are permitted by the token configuration.
   *
   * @exception CCTokenOptionException
   * @see    #fixIntegrity()
   */
  public void checkIntegrity() throws CCTokenOptionException {

    // An unknown token type (255) skips every check and passes silently, whereas fixIntegrity
    // rejects the same token with an exception.
    if (getTokenType() == TokenConst.CC_TOKEN_UNKNOWN) return;
    // The check order below must match sm_strErrorOption entry for entry, because iOption indexes
    // that array; a new option has to be added at the same position in both places.
    int iOption = 0; // option index reference
    try {
      // Each "++iOption == 0" term is always false, since iOption only counts up from 0; it only
      // advances the index between checks. The || chain stops at the first disallowed option,
      // leaving iOption at that option's position. Example: if only the PIN mode check fails,
      // iOption is 4, the message reads "Invalid PIN mode setting." and the message id is built
      // from 104.
      if ((getConfig().isPhoneDisplayAvailable()
          && !getConfig().isPhoneDisplayPermitted (
                getOptions().getPhoneDisplayOption()))
          || ++iOption == 0
          || (getConfig().isResponseLengthAvailable()
              && !getConfig().isResponseLengthPermitted (
                getOptions().getResponseLengthOption()))
          || ++iOption == 0
          || (getConfig().isRespModeAvailable()
              && !getConfig().isRespModePermitted (
                getOptions().getRespModeOption()))
          || ++iOption == 0
          || (getConfig().isMultiPswdAvailable()
              && !getConfig().isMultiPswdPermitted (
                getOptions().getMultiPswdOption()))
          || ++iOption == 0

          || (getConfig().isPinModeAvailable()
              && !getConfig().isPinModePermitted (
                getOptions().getPinModeOption()))
          || ++iOption == 0
          || (getConfig().isMinPINAvailable()
              && !getConfig().isMinPINPermitted (
                getOptions().getMinPINOption()))
          || ++iOption == 0
          || (getConfig().isPinAttemptsAvailable()
              && !getConfig().isPinAttemptsPermitted (
                getOptions().getPinAttemptsOption()))
          || ++iOption == 0

          || (getConfig().isUserIdDisplayAvailable()
              && !getConfig().isUserIdDisplayPermitted (
                getOptions().getUserIdDisplayOption()))
          || ++iOption == 0
          || (getConfig().isQuickLogAvailable()
              && !getConfig().isQuickLogPermitted (
                getOptions().getQuickLogOption()))
          || ++iOption == 0
          || (getConfig().isKeyTypeAvailable()
              && !getConfig().isKeyTypePermitted (
                getOptions().getKeyTypeOption()))
          || ++iOption == 0
          || (getConfig().isDispChallengeAvailable()
              && !getConfig().isDispChallengePermitted (
                getOptions().getDispChallengeOption()))
          || ++iOption == 0

          || (getConfig().isLanguageAvailable()
              && !getConfig().isLanguagePermitted (
                getOptions().getLanguageOption()))
          || ++iOption == 0
          || (getConfig().isTimeoutAvailable()
              && !getConfig().isTimeoutPermitted (
                getOptions().getTimeoutOption()))
          || ++iOption == 0
          || (getConfig().isChalgAfterTestAvailable()
              && !getConfig().isChalgAfterTestPermitted (
                getOptions().getChalgAfterTestOption()))
          || ++iOption == 0
          || (getConfig().isAllowOffAvailable()
              && !getConfig().isAllowOffPermitted (
                getOptions().getAllowOffOption()))
          || ++iOption == 0

          || (getConfig().isDpConversionAvailable()
              && !getConfig().isDpConversionPermitted (
                getOptions().getDpConversionOption()))
          || ++iOption == 0
          || (getConfig().isDisplayReadyAvailable()
              && !getConfig().isDisplayReadyPermitted (
                getOptions().getDisplayReadyOption()))
          || ++iOption == 0

          || (getConfig().isDistressPINAvailable()
              && !getConfig().isDistressPINPermitted (
                getOptions().getDistressPINOption()))
          || ++iOption == 0
          || (getConfig().isTrivialPINAvailable()
              && !getConfig().isTrivialPINPermitted (
                getOptions().getTrivialPINOption()))
          || ++iOption == 0

          || (getConfig().isAlgorithmAvailable()
              && !getConfig().isAlgorithmPermitted (
                getOptions().getAlgorithmOption()))
          || ++iOption == 0
          || (getConfig().isAlphaPINAvailable()
              && !getConfig().isAlphaPINPermitted (
                getOptions().getAlphaPINOption())))
      {
        throw new CCTokenOptionException (
                  getUmiInvalidConfiguration (iOption),
                  "Invalid " + sm_strErrorOption[iOption]
                  + " setting.");
      }
    }
    catch (CCTokenConfigException e) {
      // iOption here is the option whose availability or permission lookup threw, not one that
      // failed its permission test.
      throw new CCTokenOptionException (
              new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INTEGRITY_FAILURE_1),
              "Integrity check failure at option " + iOption + ".");
    }
  }

  /**
   * Returns CCUniqueMsgId for specified option
   *
   * @param iOption option to be validated
   * @return CCUniqueMsgId Unique error message identifier.
   */
  private CCUniqueMsgId getUmiInvalidConfiguration (int iOption) {
    // Option indexes 0 to 20 become message codes "100" to "120"; for example the alphanumeric PIN
    // option, index 20, gives "120".
    return new CCUniqueMsgId (sm_umiBase,
                              Integer.toString (CCMSG_ID_INVALID_CONFIGURATION
                                              + iOption));
  }

  /**
   * Forces token configuration to valid values (sets to configuration
   * defaults).
   *
   * @exception CCTokenOptionException
   * @see    #checkIntegrity()
   */
  public void fixIntegrity() throws CCTokenOptionException {
    // Unlike checkIntegrity, this resets every disallowed option rather than stopping at the first
    // one. bChanged is declared outside the try so the catch blocks can still record options reset
    // before a lookup threw.
    boolean bChanged = false;
    try {
      if (getTokenType() == TokenConst.CC_TOKEN_UNKNOWN) {
        // This exception is not caught by the handlers below, so it leaves m_bCorrected untouched
        // and no option is changed.
        throw new CCTokenOptionException (
                  new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPTION_ERROR_1),
                  "Error -- token type unknown");
      }
      bChanged = false;
      if (getConfig().isPhoneDisplayAvailable()
        && !getConfig().isPhoneDisplayPermitted (
              getOptions().getPhoneDisplayOption()))
      {
        // Each reset takes the configured default as it is; the new value is not tested against
        // the permitted set again.
        getOptions().setPhoneDisplayOption (
          getConfig().getDefaultPhoneDisplayOption());
          bChanged = true;
      }
      if (getConfig().isResponseLengthAvailable()
        && !getConfig().isResponseLengthPermitted (
              getOptions().getResponseLengthOption()))
      {
        getOptions().setResponseLengthOption (
          getConfig().getDefaultResponseLengthOption());
          bChanged = true;
      }
      if (getConfig().isRespModeAvailable()
        && !getConfig().isRespModePermitted (
              getOptions().getRespModeOption()))
      {
        getOptions().setRespModeOption (getConfig().getDefaultRespModeOption());
        bChanged = true;
      }
      if (getConfig().isMultiPswdAvailable()
        && !getConfig().isMultiPswdPermitted (
              getOptions().getMultiPswdOption()))
      {
        getOptions().setMultiPswdOption (
          getConfig().getDefaultMultiPswdOption());
        bChanged = true;
      }
      if (getConfig().isPinModeAvailable()
        && !getConfig().isPinModePermitted (
                getOptions().getPinModeOption()))
      {
        getOptions().setPinModeOption (
            getConfig().getDefaultPinModeOption());
        bChanged = true;
      }
      if (getConfig().isMinPINAvailable()
        && !getConfig().isMinPINPermitted (
                getOptions().getMinPINOption()))
      {
        getOptions().setMinPINOption (getConfig().getDefaultMinPINOption());
        bChanged = true;
      }
      if (getConfig().isPinAttemptsAvailable()
        && !getConfig().isPinAttemptsPermitted (
                getOptions().getPinAttemptsOption()))
      {
        getOptions().setPinAttemptsOption (
            getConfig().getDefaultPinAttemptsOption());
        bChanged = true;
      }
      if (getConfig().isUserIdDisplayAvailable()
        && !getConfig().isUserIdDisplayPermitted (
                getOptions().getUserIdDisplayOption()))
      {
        getOptions().setUserIdDisplayOption (
            getConfig().getDefaultUserIdDisplayOption());
        bChanged = true;
      }
      if (getConfig().isQuickLogAvailable()
        && !getConfig().isQuickLogPermitted (
                getOptions().getQuickLogOption()))
      {
        getOptions().setQuickLogOption (
            getConfig().getDefaultQuickLogOption());
        bChanged = true;
      }
      if (getConfig().isKeyTypeAvailable()
        && !getConfig().isKeyTypePermitted (
                getOptions().getKeyTypeOption()))
      {
        getOptions().setKeyTypeOption (
            getConfig().getDefaultKeyTypeOption());
        bChanged = true;
      }
      if (getConfig().isDispChallengeAvailable()
        && !getConfig().isDispChallengePermitted (
                getOptions().getDispChallengeOption()))
      {
        getOptions().setDispChallengeOption (
            getConfig().getDefaultDispChallengeOption());
        bChanged = true;
      }
      if (getConfig().isLanguageAvailable()
        && !getConfig().isLanguagePermitted (
                getOptions().getLanguageOption()))
      {
        getOptions().setLanguageOption (
            getConfig().getDefaultLanguageOption());
        bChanged = true;
      }
      if (getConfig().isTimeoutAvailable()
        && !getConfig().isTimeoutPermitted (
                getOptions().getTimeoutOption()))
      {
        getOptions().setTimeoutOption (
            getConfig().getDefaultTimeoutOption());
        bChanged = true;
      }
      if (getConfig().isChalgAfterTestAvailable()
        && !getConfig().isChalgAfterTestPermitted (
                getOptions().getChalgAfterTestOption()))
      {
        getOptions().setChalgAfterTestOption (
            getConfig().getDefaultChalgAfterTestOption());
        bChanged = true;
      }
      if (getConfig().isAllowOffAvailable()
        && !getConfig().isAllowOffPermitted (
                getOptions().getAllowOffOption()))
      {
        getOptions().setAllowOffOption (
            getConfig().getDefaultAllowOffOption());
        bChanged = true;
      }
      if (getConfig().isDpConversionAvailable()
        && !getConfig().isDpConversionPermitted (
                getOptions().getDpConversionOption()))
      {
        getOptions().setDpConversionOption (
            getConfig().getDefaultDpConversionOption());
        bChanged = true;
      }
      if (getConfig().isDisplayReadyAvailable()
        && !getConfig().isDisplayReadyPermitted (
                getOptions().getDisplayReadyOption()))
      {
        getOptions().setDisplayReadyOption (
            getConfig().getDefaultDisplayReadyOption());
        bChanged = true;
      }
      if (getConfig().isDistressPINAvailable()
        && !getConfig().isDistressPINPermitted (
                getOptions().getDistressPINOption()))
      {
        getOptions().setDistressPINOption (
            getConfig().getDefaultDistressPINOption());
        bChanged = true;
      }
      if (getConfig().isTrivialPINAvailable()
        && !getConfig().isTrivialPINPermitted (
                getOptions().getTrivialPINOption()))
      {
        getOptions().setTrivialPINOption (
            getConfig().getDefaultTrivialPINOption());
        bChanged = true;
      }
      if (getConfig().isAlgorithmAvailable()
        && !getConfig().isAlgorithmPermitted (
                getOptions().getAlgorithmOption()))
      {
        getOptions().setAlgorithmOption (
            getConfig().getDefaultAlgorithmOption());
        bChanged = true;
      }
      if (getConfig().isAlphaPINAvailable()
        && !getConfig().isAlphaPINPermitted (
                getOptions().getAlphaPINOption()))
      {
        getOptions().setAlphaPINOption (
            getConfig().getDefaultAlphaPINOption());
        bChanged = true;
      }
      // The corrected flag is only ever OR-ed here, so once set it stays set until
      // setCorrected(false) is called.
      m_bCorrected |= bChanged;
      if (bChanged) {
        // The options have already been rewritten when this is thrown, so an exception here still
        // leaves the token holding default values.
        throw new CCTokenOptionException (
                new CCUniqueMsgId (sm_umiBase, CCMSG_ID_OPTION_ERROR_2),
                "Error -- invalid option(s) forced to default value(s)");
      }
    }
    catch (CCTokenConfigException e) {
      // Options reset before the lookup threw stay reset and are counted as corrected.
      m_bCorrected |= bChanged;
      throw new CCTokenOptionException (
              new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INTEGRITY_FAILURE_2),
                "Integrity check failure -- configuration.");
    }
    catch (CCTokenAccessException e) {
      m_bCorrected |= bChanged;
      throw new CCTokenOptionException (
          new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INTEGRITY_FAILURE_3),
              "Integrity check failure -- access denied.");
    }
  }

  /**
   * @return The last challenge instance used
   */
  protected CCChallenge getNextChallenge() {
    return getTokenCrypt().getNextChallenge();
  }

  /**
   * Get server challenge.
   *
   * @return The last challenge instance used
   */
  protected CCChallenge getServerChallenge () {
    return getTokenCrypt().getServerChallenge();
  }

  /**
   * Get server challenge, drawing it the given number of times.
   *
   * @param ivWidth number of challenges to draw (0 draws one); the last one is returned.
   * @return The last challenge instance used
   */
  protected CCChallenge getServerChallenge(int ivWidth) {
    // Example: ivWidth 3 calls getServerChallenge three times and returns the third result; 0
    // makes one call, and a negative width makes no call and returns null.
    CCChallenge challenge = null;
    if(ivWidth != 0) {
      for(int ii=0;ii<ivWidth;++ii)
        challenge = getTokenCrypt().getServerChallenge();
    }
    else
      challenge = getTokenCrypt().getServerChallenge();
    return challenge;
  }

  /**
   * Sets the "next challenge" for specific token type.
   *
   * @param challenge   New challenge to set
   * @exception CCInvalidChallengeException
   */
  protected void setNextChallenge (CCChallenge challenge) throws CCInvalidChallengeException {
    getTokenCrypt().setNextChallenge (challenge);
  }

  /**
   * Sets the "next challenge" for specific token type.
   *
   * @param challenge   New challenge to set
   */
  protected void setNextChallenge (byte [] challenge) {
    getTokenCrypt().setNextChallenge (challenge);
  }

  /**
   * Initiate challenge/response test.
   *
   */
  public void initializeChallenge() {
    getTokenCrypt().initializeChallenge();
  }

  /**
   * Post challenge/response test.
   *
   */
  public void postInitializeChallenge() {
    getTokenCrypt().postInitializeChallenge();
  }

  /**
   * Reset challenge/response test.
   *
   */
  protected void resetChallenge() {
    getTokenCrypt().resetChallengeBase ();
  }

  /**
   * Resets the token.
   *
   */
  public void resetToken() {
    getTokenCrypt().resetToken();
  }

  /**
   * Generate token response based on current challenge.
   *
   * @return  Response
   */
  protected CCResponse getNextResponse() {
    // The raw crypto result is wrapped in a new Response on every call.
    return new Response (getTokenCrypt().getNextResponse ());
  }

  /**
   * Generate token response based on current challenge and
   * compare to expected.
   *
   * @param response   The response from client.
   * @return true if (original) response was valid
   * @exception CCAuthOutOfBoundsException
   */
  protected boolean checkResponse (final CCResponse response)
                                        throws CCAuthOutOfBoundsException {
    // Unavailable encryption and a required re-sync are both logged and reported as false, so
    // callers cannot tell them from a wrong response; CCAuthOutOfBoundsException still propagates.
    boolean bResult = false; // response is wrong until proven correct
    try {
      bResult = getTokenCrypt().checkResponse (response,
                                               EncryptionDescriptor.getDefault ());
    }
    catch (CCNotAvailableException e) {
      CCException.logException (
        new CCUniqueMsgId (sm_umiBase, CCMSG_ENCRYPTION_ERROR_1),
        "Encryption services not available for token '"
          + getInfo().getTokenName()
          + '/' + getInfo().getOrgName() + "'.", e);
    }
    catch (CCAuthNextPassCodeException e) {
      CCException.logException (
        new CCUniqueMsgId (sm_umiBase, CCMSG_NEXT_PASSCODE_REQUIRED),
        "Token re-sync required for token '"
          + getInfo().getTokenName()
          + '/' + getInfo().getOrgName() + "'.", e);
      bResult = false;
    }
    return bResult;
  }

  /**
   * Generate token response based on current challenge and
   * compare to expected.
   *
   * @param response   The response from client.
   * @param descriptor Description of encryption
   * @return constant value (RESP_OK, RESP_BAD)
   * @exception CCAuthRejectException
   */
  protected int checkResponse (final CCResponse response,
                               final EncryptionDescriptor descriptor)
                                              throws CCAuthRejectException {
    // Only RESP_OK or RESP_BAD come back from here; unavailable encryption is logged and yields
    // RESP_BAD.
    int iResult = RESP_BAD; // response is bad until proven good
    try {
      boolean bResp = getTokenCrypt().checkResponse (response, descriptor);
      iResult = bResp ? RESP_OK : RESP_BAD;
    }
    catch (CCNotAvailableException e) {
      CCException.logException (
        new CCUniqueMsgId (sm_umiBase, CCMSG_ENCRYPTION_ERROR_2),
        "Encryption services not available for token '"
                     + getInfo().getTokenName()
                     + '/' + getInfo().getOrgName() + "'.", e);
    }
    return iResult;
  }

  /**
   * Checks response using the given search index.
   *
   * @param response   The response
   * @param descriptor Description of encryption
   * @param index      Search index
   * @return Integer indicating result
   * @exception CCAuthRejectException
   */
  protected int checkResponse (final CCResponse response,
                               final EncryptionDescriptor descriptor,
                               final int index) throws CCAuthRejectException {
    // Same outcome rules as the two-argument form; index is passed through unchanged to the crypto
    // object.
    int iResult = RESP_BAD; // response is bad until proven good
    try {
      boolean bResp = getTokenCrypt().checkResponse(response, descriptor, index);
      iResult = bResp ? RESP_OK : RESP_BAD;
    }
    catch (CCNotAvailableException e) {
      CCException.logException (
        new CCUniqueMsgId (sm_umiBase, CCMSG_ENCRYPTION_ERROR_2),
        "Encryption services not available for token '"
                     + getInfo().getTokenName()
                     + '/' + getInfo().getOrgName() + "'.", e);
    }
    return iResult;
  }

  /**
   * Compares client's response to result of token response
   * calculation, selected by the token's key type.
   *
   * @param response   The response to be checked
   * @param encryptionDescriptor Encryption algorithm
   * @param requestDigest Message digest
   * @return Integer indicating result
   * @exception CCAuthRejectException
   */
  protected int checkResponse (final CCResponse response,
                              final EncryptionDescriptor encryptionDescriptor,
                              final byte[] requestDigest) 
                                  throws CCAuthRejectException {
    int iResult = RESP_BAD; // response is bad until proven good
    try {
      // Dispatch uses the crypto object's key type, but for 40 and 41 the Mk2 choice reads the
      // current options at call time, not the mode used when the object was built.
      switch (getKeyType()) {
        case TokenOptions.CT_DES3:
        case TokenOptions.CT_DES:
        {
          boolean bResp = false;
          if (getOptions().isMk2AlgorithmMode ()) {
            bResp = getTokenCrypt().MK2checkResponse (response,
                                                       encryptionDescriptor,
                                                       requestDigest);
          }
          else {
            bResp = getTokenCrypt().MK1checkResponse (response,
                                                       encryptionDescriptor,
                                                       requestDigest);
          }
          iResult = bResp ? RESP_OK : RESP_BAD;
          break;
        }
        case TokenOptions.CT_AES128:
        case TokenOptions.CT_AES192:
        case TokenOptions.CT_AES256:
        {
          boolean bResp = false;
          bResp = getTokenCrypt().AEScheckResponse (response,
                                                     encryptionDescriptor,
                                                     requestDigest);
          iResult = bResp ? RESP_OK : RESP_BAD;
          break;
        }
        // Key types 45 to 47 share the MK2checkResponse path used by the DES Mk2 mode.
        case TokenOptions.CT_RSA512:
        case TokenOptions.CT_RSA1024:
        case TokenOptions.CT_RSA2048:
        {
          boolean bResp = false;
          bResp = getTokenCrypt().MK2checkResponse (response,
                                                     encryptionDescriptor,
                                                     requestDigest);
          iResult = bResp ? RESP_OK : RESP_BAD;
          break;
        }
        case TokenOptions.CT_SecureId:
        {
          boolean bResp = false;
          bResp = getTokenCrypt().SECURIDcheckResponse (response,
                                                       encryptionDescriptor,
                                                       requestDigest);
          iResult = bResp ? RESP_OK : RESP_BAD;
          // clear response is fetched and discarded here
          getTokenCrypt().getclrResp();
          break;
        }
        // This is caught just below, so an unhandled key type is logged and reported as RESP_BAD
        // rather than thrown to the caller.
        default:
          throw new CCNotAvailableException (
                  new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_KEY_TYPE_2),
                  "Invalid key type: " + getKeyType() + '.');
      }
    }
    catch (CCNotAvailableException e) {
      CCException.logException (
        new CCUniqueMsgId (sm_umiBase, CCMSG_ENCRYPTION_ERROR_2),
        "Encryption services not available for token '"
                     + getInfo().getTokenName()
                     + '/' + getInfo().getOrgName() + "'.", e);
    }
    return iResult;
  }

  /**
   * Decrypt the user's response.
   *
   * @param response  The response to be decrypted
   * @param challenge The challenge
   * @param descriptor Description of the algorithm
   * @return The decrypted response
   */
  protected byte[] processResponse(CCResponse response,
                                   CCChallenge challenge,
                                   EncryptionDescriptor descriptor) {
    // When encryption is unavailable an empty array comes back, never null; a null response or
    // challenge fails at toRaw() with a NullPointerException.
    byte [] bDecrypted = new byte[0];
    try {
      bDecrypted = getTokenCrypt().processResponse (response.toRaw(),
                                                    challenge.toRaw(),
                                                    descriptor);
    }
    catch (CCNotAvailableException e) {
      CCException.logException (
        new CCUniqueMsgId (sm_umiBase, CCMSG_ENCRYPTION_ERROR_3),
        "Encryption services not available for token '"
                     + getInfo().getTokenName()
                     + '/' + getInfo().getOrgName() + "'.", e);
    }
    return bDecrypted;
  }

  /**
   * Generate signature for specified hash.
   *
   * @param hash   The hash value
   * @return CCSignature object
   * @exception CCInvalidChallengeException
   */
  protected CCSignature getSignature (final CCHash hash) throws CCInvalidChallengeException {
    return getTokenCrypt().getSignature (hash);
  }

  /**
   * Validates the specified challenge.
   *
   * @param challenge   The challenge value
   * @exception CCInvalidChallengeException
   */
  protected void validateChallenge (final CCChallenge challenge)
                                            throws CCInvalidChallengeException {
    getTokenCrypt().validateChallenge (challenge);
  }

  /**
   * Method to return clear response that was decrypted by checkResponse().
   *
   * @return The response
   */
  public byte[] getClrResp() {
    return getTokenCrypt().getclrResp();
  }

  /**
   * Validate a (signed) hash challenge with a DrariNor response to that
   * challenge.
   *
   * @param challenge The CC challenge
   * @param response  The CC response
   * @return true if signature is valid, else false
   * @exception CCInvalidChallengeException
   */
  protected boolean validateSignature( CCChallenge challenge, CCResponse response )
                                     throws CCInvalidChallengeException {
   return getTokenCrypt().validateSignature (challenge, response);
  }

}
