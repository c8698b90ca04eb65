/*
 * Presents a file-backed store of software tokens as a Container. The constructor opens the
 * container file, converts registry tokens on Windows, imports legacy .cfg/.tok files, fills the
 * properties cache and announces any tokens with an event. An operation that changes a token
 * checks that the container is usable, loads the token with the caller's PIN, changes it, then
 * removes it and stores it again, which keeps the file, the cached properties and the token count
 * in step. Most public methods are synchronized on the instance, and most methods taking a
 * TokenPin clear it in a finally block. Failures become EusServerException objects built from
 * sm_umiBase plus a message id, which are logged and then thrown.
 */
package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import ca.beq.util.win32.registry.RegistryKey;

import com.drarinor.cryptoadmin.api.eus.EusUtil;
import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.cryptoadmin.token.CCChallenge;
import com.drarinor.cryptoadmin.token.CCHash;
import com.drarinor.cryptoadmin.token.CCInvalidChallengeException;
import com.drarinor.cryptoadmin.token.CCSignature;
import com.drarinor.cryptoadmin.token.ConfigurationFile;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.cryptoadmin.token.Signature;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Its only state is m_containerFile; the per-token properties cache m_properties and the event
 * firing are inherited.
 */
public class SoftTokenContainer
  extends Container
{
  /**
   * Set by the constructor and replaced by initializeContainer; testContainerUsable reports a null
   * value as EUS_CORRUPT_CONTAINER, and the read-only queries answer empty or false instead.
   */
  private EusSoftTokenContainerFile m_containerFile;
  /**
   * Same directory name the constructor spells as a literal when scanning for legacy token files
   * under the client root directory.
   */
  public static final String sm_oldTokensPath = "tokens";
  /**
   * Base combined with each CCMSG_ID_ constant below to form the unique message ids on log entries
   * and exceptions.
   */
  private static final CCUmiBase sm_umiBase = new CCUmiBase("012", "013");
  private static final String CCMSG_ID_TOKEN_LOAD = "001";
  private static final String CCMSG_ID_INVALID_CHALLENGE1 = "002";
  private static final String CCMSG_ID_INVALID_CHALLENGE2 = "003";
  private static final String CCMSG_ID_RESET_TOKEN_NOT_IMPLEMENTED = "004";
  private static final String CCMSG_ID_UNABLE_INITIALIZE = "005";
  private static final String CCMSG_ID_CONTAINER_UNUSABLE = "006";
  private static final String CCMSG_ID_CONTAINER_REMOVED = "007";
  private static final String CCMSG_ID_CONTAINER_REMOVED2 = "008";
  private static final String CCMSG_ID_BAD_CREDENTIAL = "009";
  private static final String CCMSG_ID_BAD_PIN_FORMAT = "010";
  private static final String CCMSG_ID_NO_CONTAINER = "011";
  private static final String CCMSG_ID_INVALID_PROPERTIES2 = "012";
  private static final String CCMSG_ID_INVALID_PROPERTIES1 = "013";
  private static final String CCMSG_ID_SYSTEM_ERROR = "100";

  public SoftTokenContainer(SoftTokenContainerDevice device)
    throws EusServerException, IOException
  {
    super(device);


    // Status stays 0 while loading and is set to 1 only after the file is open and all imports are
    // done, so an exception part-way through leaves it at 0.
    getContainerProperties().setTokenCapacity(-1);
    getContainerProperties().setType(1);
    getContainerProperties().setName(device.getName());
    getContainerProperties().setStatus(0);

    // The third argument is false here; initializeContainer passes true and uses the client root
    // directory instead of the device path.
    this.m_containerFile = new EusSoftTokenContainerFile(device.getContainerPath(), this, false);

    if (this.m_containerFile != null)
    {

      // ConvertTokens.run() is called directly, so the conversion finishes on this thread before
      // the legacy directory is scanned.
      if ((CCProgram.isWindows()) && (RegistryKey.jRegistryPresent()))
      {

        ConvertTokens convertTokens = new ConvertTokens(this);
        convertTokens.run();
      }

      // Import legacy token files (.cfg / .tok) from the old tokens directory
      File tokensDir = new File(EusClientConnectionProperties.getRootDirectory(), "tokens");
      // The suffix match is case-insensitive: "USER.CFG" and "a.tok" pass, "user.cfg.bak" does
      // not.
      String[] tokenFileNames = tokensDir.list(new FilenameFilter()
      {
        public boolean accept(File dir, String name)
        {
          String lowerName = name.toLowerCase();
          return (lowerName.endsWith(".cfg")) || (lowerName.endsWith(".tok"));
        }
      });
      File tokenFile;
      // File.list returns null when the directory does not exist or cannot be read, and in that
      // case the import is skipped.
      if (tokenFileNames != null)
        for (int i = 0; i < tokenFileNames.length; i++)
        {
          // getCanonicalPath can throw IOException, which leaves the constructor and stops
          // construction.
          tokenFile = new File(tokensDir.getCanonicalPath(), tokenFileNames[i]);
          storeToken(new ConfigurationFile(tokenFile.getCanonicalPath()));
        }
      // Re-reads the properties of every name the file holds, so the cache also covers tokens that
      // were already in the file and not just the imported ones.
      refreshTokenPropertiesCache();

      getContainerProperties().setTokenCount(this.m_containerFile.getTokenCount());
      getContainerProperties().setStatus(1);


      // The added event fires only when at least one token ended up in the file.
      if (this.m_containerFile.getTokenCount() > 0)
        fireTokenEvent(new TokenEvent(this, TokenEvent.TOKEN_ADDED_REASON));
    }
    else
    {
      CCProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CONTAINER), "No soft token container available");
    }
  }

  public synchronized String[] getContents()
  {
    if (this.m_containerFile != null)
      return this.m_containerFile.getTokenNames();
    return new String[0];
  }

  public synchronized boolean supportsTokenClass(int tokenClass)
  {
    return tokenClass == 2;
  }

  /**
   * Returns an empty list, so getTokenNames and getTokenDisplayNames report no tokens whenever the
   * cache is empty.
   */
  String[] enumerateTokenNames() {
    return new String[0];
  }

  TokenProperties retrieveTokenProperties(String tokenName) { return null; }

  /**
   * Called first by nearly every operation here. A missing container file is logged and thrown
   * before the inherited usability check runs.
   */
  synchronized void testContainerUsable()
    throws EusServerException
  {
    if (this.m_containerFile == null)
    {
      EusServerException exception = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_UNUSABLE), "Container is not usable", EusResult.EUS_CORRUPT_CONTAINER);


      exception.log();
      throw exception;
    }

    super.testContainerUsable();
  }

  public final EusSoftTokenContainerFile getContainerFile()
  {
    return this.m_containerFile;
  }

  /**
   * Built from the properties cache, not from the file. The result order follows the cache's
   * iteration order.
   */
  public String[] getTokenDisplayNames()
  {
    CCProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "011"), "Entering getTokenDisplayNames().");


    if ((this.m_properties == null) || (this.m_properties.size() == 0))
      return enumerateTokenNames();
    String[] displayNames = new String[this.m_properties.size()];
    int i = 0;
    Iterator iterator = this.m_properties.entrySet().iterator();
    while (iterator.hasNext())
    {
      Object value = ((Map.Entry)iterator.next()).getValue();
      if (!(value instanceof EusTokenProperties))
      {
        // Removing through the iterator drops the bad entry while the walk is in progress.
        iterator.remove();
        CCProgram.getOperationalAlarmLog().error(new CCUniqueMsgId("015", "014", "013"), new StringBuffer().append(CCProgram.getThreadReport()).append("Invalid object in token properties collection. Object has been removed").toString());


        // Any bad entry discards the whole result, including names already collected, and the
        // caller gets an empty array.
        return new String[0];
      }


      String tokenDisplayName = ((EusTokenProperties)value).getTokenDisplayName();

      String tokenType = EusUtil.getTokenType((EusTokenProperties)value);
      ((EusTokenProperties)value).getTokenName();

      // The display name and the token type string are joined with no separator.
      displayNames[(i++)] = new StringBuffer().append(tokenDisplayName).append(tokenType).toString();
    }
    return displayNames;
  }

  /**
   * Same walk and same bad-entry handling as getTokenDisplayNames, but it yields the raw token
   * names.
   */
  public String[] getTokenNames() {
    CCProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "011"), "Entering getTokenNames().");


    if ((this.m_properties == null) || (this.m_properties.size() == 0))
      return enumerateTokenNames();
    String[] tokenNames = new String[this.m_properties.size()];
    int i = 0;
    Iterator iterator = this.m_properties.entrySet().iterator();
    while (iterator.hasNext())
    {
      Object value = ((Map.Entry)iterator.next()).getValue();
      if (!(value instanceof EusTokenProperties))
      {
        iterator.remove();
        CCProgram.getOperationalAlarmLog().error(new CCUniqueMsgId("015", "014", "013"), new StringBuffer().append(CCProgram.getThreadReport()).append("Invalid object in token properties collection. Object has been removed").toString());


        return new String[0];
      }


      tokenNames[(i++)] = ((EusTokenProperties)value).getTokenName();
    }
    return tokenNames;
  }

  /**
   * The removal event, the cache clear and the property clear all happen before the try, so if
   * rebuilding fails the container is left empty. Any exception in the try, including one from the
   * inherited initializeContainer, is wrapped as EUS_CORRUPT_CONTAINER with the original as its
   * cause.
   */
  public synchronized void initializeContainer()
    throws EusServerException
  {
    if (getTokenCount() > 0) {
      fireTokenEvent(new TokenEvent(this, TokenEvent.TOKEN_REMOVED_REASON));
    }
    clearTokenProperties();
    getContainerProperties().clear();
    try
    {
      new EusClientConnectionProperties();
      String rootPath = EusClientConnectionProperties.getRootDirectory().getCanonicalPath();
      File optionsFile = new File(rootPath, "Options");
      if (optionsFile.exists()) {
        optionsFile.delete();
      }
      // Creates a fresh container file in the client root with the true flag; store(null, true)
      // then writes it out before status becomes 1.
      this.m_containerFile = new EusSoftTokenContainerFile(rootPath, this, true);

      this.m_containerFile.store(null, true);
      getContainerProperties().setStatus(1);


      super.initializeContainer();
    }
    catch (Exception e)
    {
      EusServerException exception = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNABLE_INITIALIZE), "Unable to initialize soft token container", EusResult.EUS_CORRUPT_CONTAINER, e);


      exception.log();
      throw exception;
    }
  }

  /**
   * NeedPinChangeException from loadToken is caught, and the method then returns with the token
   * unchanged.
   */
  public synchronized void addCredential(String tokenName, int credentialType, byte[] credential, TokenPin pin)
    throws EusServerException
  {
    testContainerUsable();
    EusToken token = null;
    try
    {
      token = requireToken(loadToken(tokenName, pin, false));

      // The user name is read while the token is still in the file, before removeToken, and is
      // handed back to storeToken so the rewritten entry keeps it.
      String userName = this.m_containerFile.getUserName(tokenName);

      if (!token.addCredential(credentialType, credential))
      {
        EusServerException exception = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_CREDENTIAL), "Invalid credential", EusResult.EUS_INVALID_CREDENTIAL);


        exception.log();
        throw exception;
      }
      // removeToken lowers the count by one and storeToken raises it by one, so a rewrite leaves
      // it unchanged (for example 3 → 2 → 3).
      removeToken(token.getTokenName());
      storeToken(token, pin, userName, false);
    }
    catch (NeedPinChangeException e) {
    }
    finally {
      // Runs on success and on failure alike, so neither the PIN nor the token's in-memory
      // credential list outlives the call.
      pin.clear();
      if (token != null)
        token.getInfo().getCredentials().clear();
    }
  }

  /**
   * Returns the credential bytes of the requested type. A missing token raises
   * EUS_TOKEN_NOT_FOUND, and a NeedPinChangeException leads to a null result.
   */
  public synchronized byte[] getCredential(String tokenName, int credentialType, TokenPin pin)
    throws EusServerException
  {
    testContainerUsable();
    try {
      return requireToken(loadToken(tokenName, pin, false)).getCredential(credentialType);
    }
    catch (NeedPinChangeException e)
    {
    }
    finally
    {
      pin.clear();
    }
    return null;
  }

  public synchronized void removeCredential(String tokenName, int credentialType, TokenPin pin)
    throws EusServerException
  {
    testContainerUsable();
    EusToken token = null;
    try
    {
      token = requireToken(loadToken(tokenName, pin, false));
      String userName = this.m_containerFile.getUserName(tokenName);
      token.removeCredential(credentialType);
      removeToken(token.getTokenName());
      storeToken(token, pin, userName, false);
    }
    catch (NeedPinChangeException e) {
    }
    finally {
      pin.clear();
      if (token != null) {
        token.getInfo().getCredentials().clear();
      }
    }
  }

  /**
   * A stored PIN change date of 0 ms skips setting operational flag 2. The next PIN change is
   * advanced in either case and the token is written back.
   */
  public synchronized void updateNextPinChange(String tokenName, TokenPin pin)
    throws EusServerException
  {
    testContainerUsable();
    try
    {
      EusToken token = requireToken(loadToken(tokenName, pin, false));
      String userName = this.m_containerFile.getUserName(tokenName);

      if (token.getInfo().getPINChangeDate().getDate().getTime() != 0L) {
        token.getInfo().setOperationalFlag(2);
      }
      token.setNextPINChange();

      removeToken(token.getTokenName());
      storeToken(token, pin, userName, false);
    }
    catch (NeedPinChangeException e)
    {
    } finally {
      pin.clear();
    }
  }

  /**
   * When the current time has reached the PIN change time and the PIN period is non-zero, the
   * change date is reset to now and the next date is forced. For example, change time 1000 and now
   * 2000 with period 30 triggers the reset; period 0 never does. Exceptions other than
   * EusServerException are wrapped as EUS_CORRUPT_CONTAINER with the cause's message, and the PIN
   * is always cleared.
   */
  public synchronized void storeToken(EusToken token, TokenPin pin, String userName, boolean updateNextPinChange)
    throws EusServerException
  {
    testContainerUsable();
    try
    {
      long pinChangeTime = token.getInfo().getPINChangeDate().getDate().getTime();
      CCDate currentDate = CCDate.getCurrentDate();
      if ((currentDate.getDate().getTime() >= pinChangeTime) &&
        (token.getInfo().getPINPeriod() != 0))
      {
        token.getInfo().setPINChangeDate(new CCDate(new Date()));

        token.getInfo().forceNextPINChangeDate();
      }

      cacheTokenProperties(token.getInfo());
      if (this.m_containerFile != null)
      {
        this.m_containerFile.setToken(token, pin, userName, updateNextPinChange);

        // The count goes up by one on every store; callers that rewrite an existing token call
        // removeToken first so the two changes cancel.
        getContainerProperties().setTokenCount(getContainerProperties().getTokenCount() + 1);
      }
    }
    catch (EusServerException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      EusServerException exception = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SYSTEM_ERROR), e.getMessage(), EusResult.EUS_CORRUPT_CONTAINER, e);


      exception.log();
      throw exception;
    }
    finally {
      pin.clear();
    }
  }

  /**
   * Differs from the four-argument overload in two ways. The change date is set to now only when
   * the period is non-zero and no positive change time is stored, and forceNextPINChangeDate runs
   * unconditionally. For example, period 0 with time 0 leaves the date alone but still forces the
   * next date.
   */
  public synchronized void storeToken(EusToken token, TokenPin pin, String userName, String s1, boolean updateNextPinChange)
    throws EusServerException
  {
    testContainerUsable();
    try
    {
      long pinChangeTime = token.getInfo().getPINChangeDate().getDate().getTime();
      if ((token.getInfo().getPINPeriod() != 0) && (pinChangeTime <= 0L)) {
        token.getInfo().setPINChangeDate(new CCDate(new Date()));
      }
      token.getInfo().forceNextPINChangeDate();
      cacheTokenProperties(token.getInfo());
      if (this.m_containerFile != null)
      {
        this.m_containerFile.setToken(token, pin, userName, updateNextPinChange);

        getContainerProperties().setTokenCount(getContainerProperties().getTokenCount() + 1);
      }
    }
    catch (EusServerException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      EusServerException exception = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SYSTEM_ERROR), e.getMessage(), EusResult.EUS_CORRUPT_CONTAINER, e);


      exception.log();
      throw exception;
    }
    finally {
      pin.clear();
    }
  }

  /**
   * Used for legacy imports. Properties come straight from the configuration file, and since no
   * PIN is involved nothing is cleared.
   */
  public synchronized void storeToken(ConfigurationFile configurationFile)
    throws EusServerException
  {
    testContainerUsable();
    try
    {
      cacheTokenProperties(configurationFile.getProperties());
      if (this.m_containerFile != null)
      {
        this.m_containerFile.setToken(configurationFile);
        getContainerProperties().setTokenCount(getContainerProperties().getTokenCount() + 1);
      }
    }
    catch (EusServerException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      EusServerException exception = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SYSTEM_ERROR), e.getMessage(), EusResult.EUS_CORRUPT_CONTAINER, e);


      exception.log();
      throw exception;
    }
  }

  /**
   * Matches the name exactly and case-sensitively against the file's contents and returns null
   * when nothing matches; callers pass the result through requireToken. It does not clear the PIN,
   * which is left to its callers.
   */
  public final synchronized EusToken loadToken(String tokenName, TokenPin pin, boolean force) throws EusServerException, NeedPinChangeException {
    EusToken token = null;
    testContainerUsable();
    try
    {
      String[] contents = getContents();
      for (int i = 0; i < contents.length; i++)
      {
        if (tokenName.equals(contents[i]))
        {
          token = this.m_containerFile.getToken(tokenName, pin, force);

          cacheTokenProperties(this.m_containerFile.getProperties(tokenName));
        }
      }
    }
    catch (NeedPinChangeException e)
    {
      // Rethrown unwrapped so callers can tell a required PIN change apart from a failure.
      throw e;
    }
    catch (EusServerException e)
    {
      // On a wrong PIN the cache is refreshed before rethrowing, so it picks up whatever the file
      // now records for the token after the failed attempt.
      if (e.getErrorCode() == EusResult.EUS_INVALID_TOKEN_PIN)
      {
        cacheTokenProperties(this.m_containerFile.getProperties(tokenName));
      }

      throw e;
    }
    catch (Exception e)
    {
      // Unexpected exceptions become EUS_CORRUPT_TOKEN under the token-load message id, with the
      // original as the cause.
      EusServerException exception = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_LOAD), e.getMessage(), EusResult.EUS_CORRUPT_TOKEN, e);


      exception.log();
      throw exception;
    }

    return token;
  }

  /**
   * Delegates straight to the container file and clears the PIN whether or not the reset succeeds.
   */
  synchronized void resetToken(String tokenName, TokenPin pin) throws EusServerException {
    try {
      this.m_containerFile.resetToken(tokenName, pin);
    }
    finally {
      pin.clear();
    }
  }

  /**
   * The file entry is removed and the count lowered before the inherited removal runs. A
   * ContainerRemovedException from that step becomes a logged EUS_INTERNAL_ERROR, while
   * device-removed and full-connect exceptions are ignored and the file removal stands.
   */
  synchronized void removeToken(String tokenName)
    throws EusServerException
  {
    testContainerUsable();
    this.m_containerFile.removeToken(tokenName);
    getContainerProperties().setTokenCount(getContainerProperties().getTokenCount() - 1);
    try
    {
      super.removeToken(tokenName);
    }
    catch (ContainerRemovedException e) {
      EusServerException exception = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_REMOVED2), "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);


      exception.log();
      throw exception;
    }
    catch (ContainerDeviceRemovedException e)
    {
    }
    catch (NeedFullConnectException e)
    {
    }
  }

  /**
   * Empties the file first, then runs the inherited removal with the same exception handling as
   * removeToken.
   */
  public synchronized void removeAllTokens()
    throws EusServerException
  {
    testContainerUsable();
    this.m_containerFile.removeAllTokens();
    try
    {
      super.removeAllTokens();
    }
    catch (ContainerRemovedException e) {
      EusServerException exception = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_REMOVED), "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);


      exception.log();
      throw exception;
    }
    catch (ContainerDeviceRemovedException e)
    {
    }
    catch (NeedFullConnectException e)
    {
    }
  }

  void cleanup(int i) throws EusServerException
  {
  }

  /**
   * True once a container file object exists, whether or not it holds tokens.
   */
  public boolean isEnabled() {
    return this.m_containerFile != null;
  }

  /**
   * Answers false rather than throwing when there is no container file.
   */
  public synchronized boolean isTokenBlocked(String tokenName)
    throws EusServerException
  {
    if (this.m_containerFile != null)
      return this.m_containerFile.isTokenBlocked(tokenName);
    return false;
  }

  /**
   * Checks only the cache, not the file. An entry of the wrong type is removed, logged to the
   * alarm log and reported as absent.
   */
  public boolean isTokenInContainer(String tokenName) {
    Object value = this.m_properties.get(tokenName);
    if (value != null) {
      if ((value instanceof EusTokenProperties))
      {
        return true;
      }

      this.m_properties.remove(tokenName);
      CCProgram.getOperationalAlarmLog().error(new CCUniqueMsgId("015", "014", "012"), new StringBuffer().append(CCProgram.getThreadReport()).append("Invalid object \"").append(tokenName).append("\" in token properties collection. Object has been removed.").toString());


      return false;
    }

    return false;
  }

  /**
   * Loads with force set to true. A challenge is applied only when it is non-null and present, and
   * an invalid one becomes EUS_BAD_CHALLENGE.
   */
  public synchronized Response getNextResponse(String tokenName, CCChallenge challenge, TokenPin pin)
    throws EusServerException, NeedPinChangeException
  {
    testContainerUsable();
    EusToken token = requireToken(loadToken(tokenName, pin, true));
    String userName = this.m_containerFile.getUserName(tokenName);
    if ((challenge != null) && (challenge.isPresent())) {
      try {
        token.setNextChallenge(challenge);
      }
      catch (CCInvalidChallengeException e) {
        EusServerException exception = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_CHALLENGE1), null, EusResult.EUS_BAD_CHALLENGE, e);


        exception.log();
        throw exception;
      }
    }
    Response response = new Response(token.getNextResponse());
    // The token is rewritten only when a response is produced; an absent response leaves the
    // stored token as it was.
    if (response.isPresent())
    {
      removeToken(token.getTokenName());
      storeToken(token, pin, userName, false);
    }

    return response;
  }

  /**
   * Loads with the old PIN, checks the new PIN against the token's own rules, then rewrites the
   * token under the new PIN. A NeedPinChangeException is caught and the method returns with no
   * change.
   */
  public synchronized void changeTokenPin(String tokenName, TokenPin oldPin, TokenPin newPin)
    throws EusServerException
  {
    testContainerUsable();
    try
    {
      EusToken token = requireToken(loadToken(tokenName, oldPin, false));
      if (!newPin.validatePin(token.getInfo()))
      {
        EusServerException exception = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_PIN_FORMAT), "Invalid format for new PIN", EusResult.EUS_INVALID_CHANGED_PIN);


        exception.log();
        throw exception;
      }
      String userName = this.m_containerFile.getUserName(tokenName);

      // The old PIN is cleared as soon as loading no longer needs it, ahead of the finally block.
      oldPin.clear();
      TokenInfo info = token.getInfo();
      // Masking with 0xFFFFFFFD clears only the bit with value 2, the same value
      // updateNextPinChange sets; for example flags 7 become 5.
      info.setOperationalFlags(info.getOperationalFlags() & 0xFFFFFFFD);

      info.forceNextPINChangeDate();
      removeToken(tokenName);
      storeToken(token, newPin, userName, false);
    }
    catch (NeedPinChangeException e) {
    }
    finally {
      oldPin.clear();
      newPin.clear();
    }
  }

  /**
   * Lets NeedPinChangeException through to the caller. The finally block refreshes the cache from
   * the file whether validation passed or failed, then clears the PIN.
   */
  public synchronized void validateTokenPin(String tokenName, TokenPin pin, boolean force)
    throws EusServerException, NeedPinChangeException
  {
    testContainerUsable();
    try
    {
      this.m_containerFile.validateTokenPin(tokenName, pin, force);
    }
    finally
    {
      cacheTokenProperties(this.m_containerFile.getProperties(tokenName));

      pin.clear();
    }
  }

  /**
   * Loads with force set to true and wraps a rejected hash as EUS_BAD_CHALLENGE under a message id
   * separate from getNextResponse.
   */
  public synchronized CCSignature getSignature(String tokenName, CCHash hash, TokenPin pin)
    throws EusServerException, NeedPinChangeException
  {
    testContainerUsable();
    EusToken token = requireToken(loadToken(tokenName, pin, true));
    try
    {
      return new Signature(token.getSignature(hash));
    }
    catch (CCInvalidChallengeException e) {
      EusServerException exception = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_CHALLENGE2), null, EusResult.EUS_BAD_CHALLENGE, e);


      exception.log();
      throw exception;
    }
    finally {
      pin.clear();
    }

  }

  /**
   * Turns loadToken's null result into a logged EUS_TOKEN_NOT_FOUND, so the callers after it can
   * rely on a non-null token.
   */
  private static EusToken requireToken(EusToken token)
    throws EusServerException
  {
    if (token == null)
    {
      EusServerException exception = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_LOAD), "Token not found in container", EusResult.EUS_TOKEN_NOT_FOUND);
      exception.log();
      throw exception;
    }
    return token;
  }

  /**
   * Caches the properties of every name the container file lists; the constructor calls it after
   * the legacy import.
   */
  protected synchronized void refreshTokenPropertiesCache()
    throws EusServerException
  {
    testContainerUsable();
    String[] contents = getContents();
    for (int i = 0; i < contents.length; i++)
      if (this.m_containerFile != null)
        cacheTokenProperties(this.m_containerFile.getProperties(contents[i]));
  }
}
