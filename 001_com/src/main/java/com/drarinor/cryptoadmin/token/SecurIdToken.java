/*
 * Computes and checks six-digit, time-based codes for a token holding an 8-byte key. crypt turns a
 * time (half-minute steps past sm_nBaseTime, plus a stored drift and the challenge offset) into an
 * 8-byte block through permute, do4Rounds, permute and toDecimal, caching blocks per time, and
 * formatResponse picks six digits from it. checkResponse walks challenges through an inner window,
 * then an outer window, testing each challenge and its bitwise inverse. terminateSearch records
 * the accepted time and drift in the 8-byte aux parameter kept on TokenInfo. initializeSearch must
 * run before a search, because it loads that state and fixes the search time.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCBits;
import com.drarinor.utilities.CCLogger;
import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;

class SecurIdToken extends TokenCrypt
  implements Serializable
{
  /**
   * Working block: filled from the time in crypt, transformed in place by hash and toDecimal, then
   * copied out.
   */
  private byte[] m_byHash = new byte[8];
  
  /**
   * Replaced by the encrypted key in crypt; do4Rounds folds the block into it each round, and
   * toDecimal reads the final value.
   */
  private byte[] m_byWorkKey = new byte[8];
  
  /**
   * One bit per byte: expand fills entries 0..63 from the block, permute writes into 64..127, and
   * reassemble packs those back.
   */
  private byte[] m_byBitData = new byte[128];
  
  /**
   * The 16 nibbles of the work key, each used by permute as a shift count from 0 to 15.
   */
  private byte[] m_byHexKey = new byte[16];
  
  // Layout: [0..1] last offset, [3] first-auth flag, [4..7] last authentication time
  private byte[] m_byAuxParameter;
  
  /**
   * Outcome of the last terminateSearch, returned by the public search methods.
   */
  private boolean m_bSuccess;
  
  /**
   * Loaded from aux byte 3; when set, the inner window becomes 100 and no out-of-bounds error is
   * raised.
   */
  private boolean m_bFirstAuth;
  
  /**
   * Fixed by initializeSearch so every candidate in one search uses the same time; 0 makes crypt
   * read the clock itself.
   */
  private int m_nSearchTime = 0;
  
  /**
   * Accumulated drift in half-minute steps, added to every computed time.
   */
  private int m_nLastOffset;
  
  /**
   * Last accepted time; terminateSearch(byte[]) rejects any time not greater than this.
   */
  private int m_nLastAuthTime;
  
  /**
   * Signed step at which the last match was found, negative when the inverted challenge matched.
   */
  private int m_nLocalOffset;
  
  /**
   * Keyed by the time rounded down to a multiple of 4; the stored arrays are handed out directly.
   */
  private Hashtable m_htPreviousResults = new Hashtable();
  
  private byte[] m_clrAuthResp;
  
  /**
   * These values match what the private checkResponse returns: no match, match on the challenge as
   * given, match on its inverse.
   */
  protected static final int TRC_NO_MATCH = -1;
  
  protected static final int TRC_POS_MATCH = 0;
  
  protected static final int TRC_NEG_MATCH = 1;
  
  /**
   * Date(0).getTime() is 0, so this evaluates to 8415360 * 2 = 16830720 half-minute units.
   */
  private static final int sm_nBaseTime = (int)(((new Date(0L)).getTime() / 60000L + 8415360L) * 2L);
  
  private static final CCUmiBase sm_umiBase = new CCUmiBase("006", "011");
  
  private static final String CCMSG_ID_INVALID_KEYLENGTH = "001";
  
  private static final String CCMSG_ID_INVALID_KEYTYPE = "002";
  
  private static final String CCMSG_ID_NO_KEY = "003";
  
  private static final String CCMSG_ID_NOT_SUPPORTED_1 = "004";
  
  private static final String CCMSG_ID_NOT_SUPPORTED_2 = "005";
  
  private static final String CCMSG_ID_OUT_OF_BOUNDS = "006";
  
  private static final String CCMSG_ID_NEXT_PASS_CODE = "007";
  
  SecurIdToken(TokenInfo info, TokenGlobal global, CCLogger logger)
    throws CCTokenException
  {
    super(info, global, logger);
    getInfo().setPropertiesFlag(2);
  }
  
  /**
   * Only CT_SecureId keys of exactly 8 bytes reach the base class; a null or empty key is rejected
   * first, then a wrong type or length.
   */
  protected void setKey(int keyType, byte[] key)
    throws CCTokenCipherException, CCTokenAccessException, CCTokenOptionException, CCTokenConfigException
  {
    if (key == null || key.length == 0) {
      throw new CCTokenCipherException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_KEY), "No key present.");
    }
    switch (keyType)
    {
    case TokenOptions.CT_SecureId: 
      if (key.length != 8) {
        throw new CCTokenCipherException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_KEYLENGTH), new StringBuffer().append("Invalid key length: ").append(key.length).append(".").toString());
      }
      break;
    default: 
      throw new CCTokenCipherException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_KEYTYPE), new StringBuffer().append("Invalid key type: ").append(keyType).append(".").toString());
    }
    super.setKey(keyType, key);
  }
  
  /**
   * Reads bytes 4..7 big-endian and ignores bytes 0..3; the all-zero challenge gives 0 and its
   * inverse gives -1.
   */
  private int getOffset(byte[] challenge)
  {
    return CCBits.toIntMSB(challenge, 4);
  }
  
  int getLastOffset()
  {
    // Read as a signed 16-bit value, so a drift stored by setLastOffset is cut to a short.
    return CCBits.toShortMSB(this.m_byAuxParameter, 0);
  }
  
  int getLastAuthTime()
  {
    return CCBits.toIntMSB(this.m_byAuxParameter, 4);
  }
  
  boolean isFirstAuth()
  {
    // A freshly zeroed aux buffer therefore counts as a first authentication.
    return this.m_byAuxParameter[3] == 0;
  }
  
  int getLocalOffset()
  {
    return this.m_nLocalOffset;
  }
  
  // Current time in half-minute steps relative to the token base time
  private int getSearchTime()
  {
    GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
    // Seconds are dropped by the division, so both halves of one minute give the same even count.
    return (int)(calendar.getTime().getTime() / 60000L * 2L - sm_nBaseTime);
  }
  
  /**
   * Field 11 is Calendar.HOUR_OF_DAY, so each hour of offset moves the result by 120 units.
   */
  private int getSearchTime(int hourOffset)
  {
    GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
    calendar.add(11, hourOffset);
    return (int)(calendar.getTime().getTime() / 60000L * 2L - sm_nBaseTime);
  }
  
  private void setLastOffset(int lastOffset)
  {
    this.m_nLastOffset = lastOffset;
    // Keeps the field and aux bytes 0..1 in step so the drift survives in TokenInfo.
    CCBits.toByteMSB((short)lastOffset, this.m_byAuxParameter, 0);
  }
  
  private void setLastAuthTime(int lastAuthTime)
  {
    this.m_nLastAuthTime = lastAuthTime;
    CCBits.toByteMSB(lastAuthTime, this.m_byAuxParameter, 4);
  }
  
  private void setFirstAuth(boolean firstAuth)
  {
    this.m_bFirstAuth = firstAuth;
    // After the first authentication byte 3 holds 1.
    this.m_byAuxParameter[3] = ((byte)(firstAuth ? 0 : 1));
  }
  
  private byte[] getClrResp()
  {
    return this.m_clrAuthResp;
  }
  
  protected byte[] crypt(byte[] challenge, boolean encrypt)
  {
    int time = this.m_nSearchTime;
    if (time == 0) {
      time = getSearchTime();
    }
    int offset = getOffset(challenge);
    // Example: search time 1000, drift 4, offset 3 gives 1010; bit 1 is set, so secondHalf is 1,
    // and masking gives 1008, the block that 1008..1011 share.
    time += this.m_nLastOffset + offset * 2;
    int secondHalf = (time & 0x2) != 0 ? 1 : 0;
    time &= -4;
    Integer timeKey = new Integer(time);
    byte[] result = (byte[])this.m_htPreviousResults.get(timeKey);
    if (result == null)
    {
      result = new byte[8];
      // The low 24 bits of the time are laid out twice to fill the 8 bytes; higher bits are
      // dropped.
      this.m_byHash[0] = ((byte)(time >>> 16));
      this.m_byHash[1] = ((byte)(time >>> 8));
      this.m_byHash[2] = ((byte)time);
      this.m_byHash[3] = ((byte)time);
      this.m_byHash[4] = ((byte)(time >>> 16));
      this.m_byHash[5] = ((byte)(time >>> 8));
      this.m_byHash[6] = ((byte)time);
      this.m_byHash[7] = ((byte)time);
      // Re-derived for every new block because do4Rounds overwrites the work key.
      this.m_byWorkKey = TokenInfo.encryptData(getInfo(), getInfo().getKey());
      hash();
      toDecimal();
      System.arraycopy(this.m_byHash, 0, result, 0, 8);
      this.m_htPreviousResults.put(timeKey, result);
    }
    // formatResponse reads digits only from bytes 0..5, so byte 7 carries the half flag; since
    // this also writes into the cached array, it is set on every call.
    result[7] = ((byte)(secondHalf != 0 ? 1 : 0));
    return result;
  }
  
  /**
   * Scans from the all-zero challenge through the inner window, then rescans the outer window. An
   * outer hit is recorded and reported as a resync exception; an inner hit past a third of the
   * window is recorded but reported as out of bounds.
   */
  protected boolean checkResponse(CCResponse response, EncryptionDescriptor descriptor)
    throws CCNotAvailableException, CCAuthOutOfBoundsException, CCAuthNextPassCodeException
  {
    initializeSearch();
    byte[] challenge = new byte[8];
    int match = -1;
    int innerWindow = getGlobal().getSecurIDInnerWindow();
    boolean firstAuth = this.m_bFirstAuth;
    if (firstAuth) {
      innerWindow = 100;
    }
    int step = 0;
    while (step < innerWindow)
    {
      if ((match = checkResponse(response, challenge, descriptor)) != -1) {
        break;
      }
      increment(challenge);
      step++;
    }
    if (match == -1)
    {
      step = 1;
      // Resets the search state, and initializeSearch then reloads the stored state and takes a
      // new search time for the outer scan.
      terminateSearch();
      int outerStep = 0;
      int outerWindow = getGlobal().getSecurIDOuterWindow();
      initializeSearch();
      while (outerStep < outerWindow)
      {
        int outerMatch;
        if ((outerMatch = checkResponse(response, challenge, descriptor)) != -1)
        {
          if (outerMatch == 0)
          {
            terminateSearch(challenge);
            this.m_nLocalOffset = outerStep;
            this.m_bSuccess = true;
            throw new CCAuthNextPassCodeException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NEXT_PASS_CODE), "Token Re-sync required.");
          }
          if (outerMatch == 1)
          {
            terminateSearch(invert(challenge));
            this.m_nLocalOffset = (-outerStep);
            this.m_bSuccess = true;
            throw new CCAuthNextPassCodeException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NEXT_PASS_CODE), "Token Re-sync required.");
          }
          return false;
        }
        increment(challenge);
        outerStep++;
      }
      terminateSearch();
      return false;
    }
    if (match == 0)
    {
      terminateSearch(challenge);
      this.m_nLocalOffset = step;
    }
    else
    {
      // The inverted challenge is passed so that getOffset sees the negative offset that produced
      // the match.
      terminateSearch(invert(challenge));
      this.m_nLocalOffset = (-step);
    }
    // Example: with an inner window of 30, step 11 throws and step 10 returns normally; on first
    // authentication the limit is not applied.
    if ((match != -1) && (step > innerWindow / 3) && (!firstAuth)) {
      throw new CCAuthOutOfBoundsException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OUT_OF_BOUNDS), "Response out of bounds.");
    }
    // False here means terminateSearch judged the time a replay.
    return this.m_bSuccess;
  }
  
  /**
   * Builds the expected response through calculateResponse and processResponse, first for the
   * challenge and then for its inverse; reassigning the parameter leaves the caller's array
   * unchanged.
   */
  private int checkResponse(CCResponse response, byte[] challenge, EncryptionDescriptor descriptor)
    throws CCNotAvailableException
  {
    CCResponse expected = new Response(processResponse(calculateResponse(challenge).toRaw(), challenge, descriptor));
    if (CCArrays.equals(expected.toRaw(), response.toRaw())) {
      return 0;
    }
    challenge = invert(challenge);
    expected = new Response(processResponse(calculateResponse(challenge).toRaw(), challenge, descriptor));
    if (CCArrays.equals(expected.toRaw(), response.toRaw())) {
      return 1;
    }
    return -1;
  }
  
  /**
   * Same two-way test as above, with extra passed on to processResponse.
   */
  private int checkResponse(CCResponse response, byte[] challenge, EncryptionDescriptor descriptor, byte[] extra)
    throws CCNotAvailableException
  {
    CCResponse expected = new Response(processResponse(calculateResponse(challenge).toRaw(), challenge, descriptor, extra));
    if (CCArrays.equals(expected.toRaw(), response.toRaw())) {
      return 0;
    }
    challenge = invert(challenge);
    expected = new Response(processResponse(calculateResponse(challenge).toRaw(), challenge, descriptor, extra));
    if (CCArrays.equals(expected.toRaw(), response.toRaw())) {
      return 1;
    }
    return -1;
  }
  
  /**
   * Same inner and outer search as checkResponse, but every comparison also passes extra to
   * processResponse.
   */
  protected boolean SECURIDcheckResponse(CCResponse response, EncryptionDescriptor descriptor, byte[] extra)
    throws CCNotAvailableException, CCAuthOutOfBoundsException, CCAuthNextPassCodeException
  {
    initializeSearch();
    byte[] challenge = new byte[8];
    int match = -1;
    int innerWindow = getGlobal().getSecurIDInnerWindow();
    boolean firstAuth = this.m_bFirstAuth;
    if (firstAuth) {
      innerWindow = 100;
    }
    int step = 0;
    while (step < innerWindow)
    {
      if ((match = checkResponse(response, challenge, descriptor, extra)) != -1) {
        break;
      }
      increment(challenge);
      step++;
    }
    if (match == -1)
    {
      step = 1;
      terminateSearch();
      int outerStep = 0;
      int outerWindow = getGlobal().getSecurIDOuterWindow();
      initializeSearch();
      while (outerStep < outerWindow)
      {
        int outerMatch;
        if ((outerMatch = checkResponse(response, challenge, descriptor, extra)) != -1)
        {
          if (outerMatch == 0)
          {
            terminateSearch(challenge);
            this.m_nLocalOffset = outerStep;
            this.m_bSuccess = true;
            throw new CCAuthNextPassCodeException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NEXT_PASS_CODE), "Token Re-sync required.");
          }
          if (outerMatch == 1)
          {
            terminateSearch(invert(challenge));
            this.m_nLocalOffset = (-outerStep);
            this.m_bSuccess = true;
            throw new CCAuthNextPassCodeException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NEXT_PASS_CODE), "Token Re-sync required.");
          }
          return false;
        }
        increment(challenge);
        outerStep++;
      }
      terminateSearch();
      return false;
    }
    if (match == 0)
    {
      terminateSearch(challenge);
      this.m_nLocalOffset = step;
    }
    else
    {
      terminateSearch(invert(challenge));
      this.m_nLocalOffset = (-step);
    }
    if ((match != -1) && (step > innerWindow / 3) && (!firstAuth)) {
      throw new CCAuthOutOfBoundsException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OUT_OF_BOUNDS), "Response out of bounds.");
    }
    return this.m_bSuccess;
  }
  
  /**
   * Returns a new array of complemented bytes; an offset n therefore reads back as -n-1.
   */
  private byte[] invert(byte[] data)
  {
    byte[] inverted = new byte[data.length];
    for (int i = data.length - 1; i >= 0; i--) {
      inverted[i] = ((byte)(data[i] ^ 0xFFFFFFFF));
    }
    return inverted;
  }
  
  protected void initializeSearch()
  {
    // A missing aux parameter, or one not 8 bytes long, is replaced by a zeroed one, which reads
    // as first authentication with no drift and no last time.
    this.m_byAuxParameter = getInfo().getAuxParameter();
    if ((this.m_byAuxParameter == null) || (this.m_byAuxParameter.length != 8))
    {
      this.m_byAuxParameter = new byte[8];
      getInfo().setAuxParameter(this.m_byAuxParameter);
    }
    this.m_nLastOffset = getLastOffset();
    this.m_nLastAuthTime = getLastAuthTime();
    this.m_bFirstAuth = isFirstAuth();
    resetChallengeBase();
    this.m_nSearchTime = getSearchTime();
    this.m_bSuccess = false;
  }
  
  /**
   * Same as initializeSearch, but the search time is taken hourOffset hours from now.
   */
  protected void initializeSearch(int hourOffset)
  {
    this.m_byAuxParameter = getInfo().getAuxParameter();
    if ((this.m_byAuxParameter == null) || (this.m_byAuxParameter.length != 8))
    {
      this.m_byAuxParameter = new byte[8];
      getInfo().setAuxParameter(this.m_byAuxParameter);
    }
    this.m_nLastOffset = getLastOffset();
    this.m_nLastAuthTime = getLastAuthTime();
    this.m_bFirstAuth = isFirstAuth();
    resetChallengeBase();
    this.m_nSearchTime = getSearchTime(hourOffset);
    this.m_bSuccess = false;
  }
  
  // A time not later than the last accepted one is treated as a replay
  protected void terminateSearch(byte[] challenge)
  {
    int offset = getOffset(challenge);
    // Same time formula as crypt before rounding; example: search time 1000, drift 4, offset -2
    // gives 1000, which is rejected if the last accepted time is 1000 or more.
    int authTime = this.m_nSearchTime + this.m_nLastOffset + offset * 2;
    if (authTime <= this.m_nLastAuthTime)
    {
      this.m_bSuccess = false;
    }
    else
    {
      this.m_bSuccess = true;
      setLastAuthTime(authTime);
      // The drift only changes when the match was away from offset 0; example: drift 4 and offset
      // 3 store 10.
      if (offset != 0) {
        setLastOffset(this.m_nLastOffset + offset * 2);
      }
    }
    // The first-auth flag is cleared even when the time was rejected.
    setFirstAuth(false);
    getInfo().setAuxParameter(this.m_byAuxParameter);
    terminateSearch();
  }
  
  /**
   * Records the matched time and drift without the replay check, always reporting success.
   */
  protected void terminateSearch(byte[] challenge, int unused)
  {
    int offset = getOffset(challenge);
    int authTime = this.m_nSearchTime + this.m_nLastOffset + offset * 2;
    this.m_bSuccess = true;
    setLastAuthTime(authTime);
    if (offset != 0) {
      setLastOffset(this.m_nLastOffset + offset * 2);
    }
    setFirstAuth(false);
    getInfo().setAuxParameter(this.m_byAuxParameter);
    terminateSearch();
  }
  
  protected void terminateSearch()
  {
    TokenInfo.clear(this.m_byAuxParameter);
    // With the search time back at 0, later crypt calls read the clock again.
    this.m_nSearchTime = 0;
  }
  
  protected CCChallenge getNextChallenge()
  {
    // Every challenge handed out is this fixed string, and the two base hooks below do nothing.
    return new Challenge("00000000");
  }
  
  protected void setChallengeBase(byte[] challengeBase) {}
  
  protected void incChallengeBase() {}
  
  protected CCResponse getResetResponse(CCChallenge challenge)
  {
    return calculateResponse(challenge);
  }
  
  protected CCResponse calculateResponse(CCChallenge challenge)
  {
    return calculateResponse(challenge.toRaw());
  }
  
  protected CCResponse calculateResponse(byte[] challenge)
  {
    return formatResponse(crypt(challenge, true));
  }
  
  // Byte 7 selects which half of the BCD hash forms the six-digit code
  protected CCResponse formatResponse(byte[] hash)
  {
    // Byte 7 at 0 takes bytes 0..2, otherwise bytes 3..5; each byte gives two digits, high nibble
    // first, so 0x27 yields "27". Digits assume toDecimal left every nibble at 9 or below.
    int pos = hash[7] == 0 ? 0 : 3;
    StringBuffer buffer = new StringBuffer(6);
    for (int j = 0; j < 3; j++)
    {
      buffer.append((char)(48 + ((hash[pos] & 0xFF) >>> 4)));
      buffer.append((char)(48 + (hash[(pos++)] & 0xF)));
    }
    return new Response(buffer.toString());
  }
  
  String getSignature(String challenge)
    throws CCInvalidChallengeException
  {
    // Signatures are not supported; this and validateSignature always throw.
    throw new CCInvalidChallengeException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_SUPPORTED_1), "Not supported");
  }
  
  protected boolean validateSignature(String challenge, String signature)
    throws CCInvalidChallengeException
  {
    throw new CCInvalidChallengeException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_SUPPORTED_2), "Not supported");
  }
  
  /**
   * Works on the block and work key that crypt has just set up.
   */
  private void hash()
  {
    permute();
    do4Rounds();
    permute();
  }
  
  /**
   * Runs two passes (half 32, then 0), using key nibbles 0..7, then 8..15. Each nibble moves a
   * cursor that many steps around the 64-bit ring, copying bits as it goes, and then ORs 4 bits
   * into the output area (96.. on the first pass, 64.. on the second), filling 32 output bits per
   * pass.
   */
  private void permute()
  {
    expand();
    expandKey();
    int keyIndex = 0;
    int pos = 0;
    int half = 32;
    while (half >= 0)
    {
      int outBase = 64 + half;
      int nibble = 0;
      int outOffset = 28;
      while (nibble < 8)
      {
        for (int count = this.m_byHexKey[(keyIndex + nibble)]; count > 0; count--)
        {
          this.m_byBitData[(half + outOffset + pos + 4 & 0x3F)] = this.m_byBitData[pos];
          pos = pos + 1 & 0x3F;
        }
        for (int bit = 0; bit < 4; bit++) {
          this.m_byBitData[(outBase + outOffset + bit)] = ((byte)(this.m_byBitData[outBase + outOffset + bit] | this.m_byBitData[(half + outOffset + pos + bit & 0x3F)]));
        }
        nibble++;
        outOffset -= 4;
      }
      keyIndex += 8;
      
      half -= 32;
    }
    reassemble();
  }
  
  private void expand()
  {
    // Bits are taken most significant first; entries 64..127 are zeroed so permute's OR starts
    // from clear bits.
    int pos = 0;
    for (int j = 0; j < 8; j++) {
      for (int bit = 7; bit >= 0; bit--) {
        this.m_byBitData[(pos++)] = ((byte)(this.m_byHash[j] >>> bit & 0x1));
      }
    }
    while (pos < 128) {
      this.m_byBitData[(pos++)] = 0;
    }
  }
  
  private void expandKey()
  {
    for (int i = 0; i < 8; i++)
    {
      // High nibble first, so key byte 0xA3 gives 10 then 3.
      this.m_byHexKey[(i * 2)] = ((byte)(this.m_byWorkKey[i] >>> 4 & 0xF));
      this.m_byHexKey[(i * 2 + 1)] = ((byte)(this.m_byWorkKey[i] & 0xF));
    }
  }
  
  private void reassemble()
  {
    // Packs entries 64..127 back into the block, most significant bit first.
    int pos = 64;
    for (int j = 0; j < 8; j++)
    {
      this.m_byHash[j] = ((byte)(this.m_byBitData[pos] << 7 | this.m_byBitData[(pos + 1)] << 6 | this.m_byBitData[(pos + 2)] << 5 | this.m_byBitData[(pos + 3)] << 4 | this.m_byBitData[(pos + 4)] << 3 | this.m_byBitData[(pos + 5)] << 2 | this.m_byBitData[(pos + 6)] << 1 | this.m_byBitData[(pos + 7)]));
      
      pos += 8;
    }
  }
  
  /**
   * Each round walks all 64 key bits, most significant first per byte. The key bit XORed with the
   * top bit of hash byte 0 picks either an exchange of bytes 0 and 4 (with 100 minus byte 0) or a
   * rotate-and-decrement of byte 0 mixed with byte 4. After each step the whole block is read as a
   * long, rotated by one bit, byte-swapped and written back.
   */
  private void do4Rounds()
  {
    for (int round = 0; round < 4; round++)
    {
      for (int j = 0; j < 8; j++) {
        for (int k = 0; k < 8; k++) {
          if (((this.m_byWorkKey[j] >>> (0x7 ^ k) ^ this.m_byHash[0] >>> 7) & 0x1) != 0)
          {
            byte b = this.m_byHash[4];
            this.m_byHash[4] = ((byte)(100 - this.m_byHash[0]));
            this.m_byHash[0] = b;
          }
          else
          {
            byte b = CCBits.ror8(this.m_byHash[0], 1);
            b = (byte)(b - 1);
            b = CCBits.ror8(b, 1);
            b = (byte)(b - 1);
            b = (byte)(b ^ this.m_byHash[4]);
            this.m_byHash[0] = b;
          }
          long value = CCBits.toLongMSB(this.m_byHash);
          value = CCBits.rol64(value, 1);
          value = CCBits.bswap64(value);
          CCBits.toByteLSB(value, this.m_byHash);
        }
      }
      // Folding the block into the key means later rounds and toDecimal see a key changed by the
      // data.
      long key = CCBits.toLongLSB(this.m_byWorkKey);
      long hash = CCBits.toLongLSB(this.m_byHash);
      long mixed = key ^ hash;
      CCBits.toByteLSB(mixed, this.m_byWorkKey);
    }
  }
  
  // Maps hex nibbles above 9 into decimal digits
  private void toDecimal()
  {
    // The shift starts at 0..4 from key byte 7 and is chained through each nibble and on into the
    // next byte.
    int shift = (this.m_byWorkKey[7] & 0xF) % 5;
    for (int j = 0; j < 8; j++)
    {
      int high = (this.m_byHash[j] & 0xFF) >>> 4;
      int low = this.m_byHash[j] & 0xF;
      int highShift = (shift + ((this.m_byWorkKey[j] & 0xFF) >>> 4)) % 5;
      if (high > 9)
      {
        // Subtracts 2 to 10 from a nibble of 10..15, so the result is 0..13 and the modulo leaves
        // 0..9; example: 12 with highShift 1 gives 8, and 15 with highShift 0 gives 13, then 3.
        high = high - (highShift + 1) * 2;
        high %= 10;
        this.m_byHash[j] = ((byte)(high << 4 | low));
      }
      shift = (highShift + (this.m_byWorkKey[j] & 0xF)) % 5;
      if (low > 9)
      {
        low = low - (shift + 1) * 2;
        low %= 10;
        this.m_byHash[j] = ((byte)(high << 4 | low));
      }
    }
  }
}
