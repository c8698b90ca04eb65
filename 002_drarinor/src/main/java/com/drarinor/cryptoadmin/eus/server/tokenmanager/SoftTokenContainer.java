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

public class SoftTokenContainer extends Container {

   private EusSoftTokenContainerFile m_containerFile;

   public static final String sm_oldTokensPath = "tokens";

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


   /**
    * Constructor
    * @param device The corresponding device.
    * @throws EusServerException <code>EusServerException</code> thrown
    * if unable to load the soft token file.
    */
   public SoftTokenContainer(SoftTokenContainerDevice device) throws EusServerException, IOException {

      super(device);
      getContainerProperties().setTokenCapacity(-1); //tokens are not limited
      getContainerProperties().setType(1);
      getContainerProperties().setName(device.getName());
      // Status stays 0 until the file is loaded and the cache is filled, and becomes 1 only after
      // that.
      getContainerProperties().setStatus(0);
      // Opened with false here. initializeContainer passes true when it recreates the file.
      m_containerFile = new EusSoftTokenContainerFile(device.getContainerPath(), this, false);
      if(m_containerFile != null) {
         // Conversion of earlier tokens runs only on Windows when the registry library is present.
         // It runs synchronously, before the tokens directory import below.
         if (CCProgram.isWindows() && RegistryKey.jRegistryPresent()) {
            //
            // Convert import old tokens and containers
            //
            ConvertTokens convertTokens = new ConvertTokens(this);
            convertTokens.run();
         }
         File tokensDirectory = new File( EusClientConnectionProperties.getRootDirectory(), sm_oldTokensPath );
         // The match is case-insensitive, so TOKEN.CFG and a.Tok are both accepted.
         String[] tokenFileNames = tokensDirectory.list( new FilenameFilter() {
            public boolean accept( File dir, String name ) {
               boolean valid = false;
               name = name.toLowerCase();
               if (name.endsWith(".cfg") || name.endsWith(".tok"))
                  valid = true;
               return valid;
            }
         } );
         // File.list returns null when the directory does not exist or cannot be read, and in that
         // case the import is skipped.
         if( tokenFileNames != null ) {
            for( int i = 0; i < tokenFileNames.length; i++ ) {
               // Canonical paths are used so the configuration file is opened by its resolved
               // location.
               File tokenFile = new File( tokensDirectory.getCanonicalPath(), tokenFileNames[i] );
               //
               // Read the old token file and import it into the new container file
               //
               ConfigurationFile oldTokenFile = new ConfigurationFile( tokenFile.getCanonicalPath() );
               // Each file is imported without a PIN. The original files are left in place.
               this.storeToken( oldTokenFile );
            }
         }
         refreshTokenPropertiesCache();
         // This overwrites the running count built up by storeToken during the import with the
         // count the container file itself reports, so imported files that replace existing
         // entries do not inflate it.
         getContainerProperties().setTokenCount(m_containerFile.getTokenCount());
         getContainerProperties().setStatus(1);
         // Event type 1 is only fired when the loaded file holds at least one token.
         if (m_containerFile.getTokenCount() > 0)
            fireTokenEvent(new TokenEvent(this, 1));
      }
      else {
         CCProgram.getOperationalLog().debug(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CONTAINER), 
               "No soft token container available");
      }
   }

   /**
    * Return a list of all tokens in this container.
    * @return a list of all tokens in this container.
    */
   public synchronized String[] getContents() {

      // When no container file is open, an empty array is returned rather than null.
      if (m_containerFile != null)
         return m_containerFile.getTokenNames();
      else
         return new String[0];

   }

   public synchronized boolean supportsTokenClass(int tokenClass) {
      
      // Only token class 2 is held by this container.
      return  tokenClass == 2;

   }

   /**
    * Returns an empty array, so name lookups that fall back here yield no tokens.
    */
   String[] enumerateTokenNames() {
      //
      // Not used for Soft Container
      //
      return new String[] {};
   }

   TokenProperties retrieveTokenProperties(String tokenName) {
      //
      // Not used for Soft Container
      //
      return null;
   }

   synchronized void testContainerUsable() throws EusServerException {
     
      if (m_containerFile == null) {
         // Reports EUS_CORRUPT_CONTAINER when no container file is open, before the base class
         // checks run.
         EusServerException exception = 
            new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_UNUSABLE),
               "Container is not usable", EusResult.EUS_CORRUPT_CONTAINER);
         exception.log();
         throw exception;
      }
      super.testContainerUsable();
   }

   public final EusSoftTokenContainerFile getContainerFile() {
      return m_containerFile;
   }

   //
   // Overrides
   //

   /**
    * Gets the token display names, each with the token type appended.
    *
    * m_properties should exist, but enumerateTokenNames() will be
    * called if it doesn't.
    * @return String[] the token names that are loaded.
    */
   public String[] getTokenDisplayNames() {

      String[] tokenNames = null;
      String tokenDisplayName = null;
      String expiredOrDown = null;

      CCProgram.getOperationalLog().debug(new CCUniqueMsgId(
         sm_umiBase, CCMSG_ID_NO_CONTAINER), "Entering getTokenDisplayNames()." );

      // An empty or missing cache falls back to enumerateTokenNames, which returns an empty array
      // for this container.
      if (m_properties == null || m_properties.size() == 0)
         tokenNames = enumerateTokenNames();
      else {
         tokenNames = new String[m_properties.size()];
         int count = 0;
         Iterator currIter = m_properties.entrySet().iterator();
         while (currIter.hasNext()) {
            Map.Entry entry = (Map.Entry)currIter.next();
            Object obj2 = entry.getValue();
            if (obj2 instanceof EusTokenProperties) {
               // Get the current display name
               tokenDisplayName = ((EusTokenProperties)obj2).getTokenDisplayName();
               // Get the type
               expiredOrDown = EusUtil.getTokenType((EusTokenProperties)obj2);
               ((EusTokenProperties)obj2).getTokenName();
               // Add type to diplay token name
               tokenNames[count++] = tokenDisplayName + expiredOrDown;
            }
            else {
               // On the first entry that is not EusTokenProperties, it is removed through the
               // iterator, and the whole call returns an empty array instead of a partial list.
               currIter.remove();
               CCProgram.getOperationalAlarmLog().error(
                  new CCUniqueMsgId("015", "014", "013"), CCProgram.getThreadReport() +
                     "Invalid object in token properties collection." +
                     " Object has been removed" );
               return new String[0];
            }
         }
      }

      return tokenNames;
   }

   /**
    * Gets the token names.
    *
    * m_properties should exist, but enumerateTokenNames() will be
    * called if it doesn't.
    * @return String[] the token names that are loaded.
    */
   public String[] getTokenNames() {

      String[] tokenNames = null;
      String tokenName = null;

      CCProgram.getOperationalLog().debug(new CCUniqueMsgId( sm_umiBase, CCMSG_ID_NO_CONTAINER), "Entering getTokenNames()." );

      if (m_properties == null || m_properties.size() == 0)
         tokenNames = enumerateTokenNames();
      else {
         tokenNames = new String[m_properties.size()];
         int count = 0;
         Iterator currIter = m_properties.entrySet().iterator();
         while (currIter.hasNext()) {
            Map.Entry entry = (Map.Entry)currIter.next();
            Object obj2 = entry.getValue();
            if (obj2 instanceof EusTokenProperties) {
               // Get the actual token name
               tokenName = ((EusTokenProperties)obj2).getTokenName();
               tokenNames[count++] = tokenName;
            }
            else {
               currIter.remove();
               CCProgram.getOperationalAlarmLog().error(
                  new CCUniqueMsgId("015", "014", "013"), CCProgram.getThreadReport() +
                     "Invalid object in token properties collection." +
                     " Object has been removed" );
               return new String[0];
            }
         }
      }

      return tokenNames;
   }

   //
   // Implementations of abstracts
   //

   /**
    * Initializes the container for use, erasing all tokens.
    * @throws EusServerException EUS exception.
    */
   public synchronized void initializeContainer() throws EusServerException {

      // The event is fired before the properties are cleared, and only when tokens existed, so
      // listeners still see the old token count.
      if (getTokenCount () > 0 )
         fireTokenEvent(new TokenEvent(this, 2));

      // clear tokens from container
      clearTokenProperties();
      getContainerProperties().clear();

      //
      // Erase containter indexes and recreate them.
      //
      try {
         EusClientConnectionProperties props = new EusClientConnectionProperties();
         File rootDir = props.getRootDirectory();
         String directory = rootDir.getCanonicalPath();
         // The old Options file is deleted before the container file is recreated with true and
         // written. Any failure here, including one from the base class, is reported as
         // EUS_CORRUPT_CONTAINER.
         File containerFile1 = new File(directory, "Options");
         if (containerFile1.exists())
            containerFile1.delete();
         m_containerFile = new EusSoftTokenContainerFile(directory, this, true);
         m_containerFile.store(null, true);
         getContainerProperties().setStatus(1);
         super.initializeContainer();
      }
      catch (Exception e) {
         EusServerException ex = new EusServerException(
            new CCUniqueMsgId( sm_umiBase, CCMSG_ID_UNABLE_INITIALIZE),
            "Unable to initialize soft token container", EusResult.EUS_CORRUPT_CONTAINER, e);
         ex.log();
         throw ex;
      }
   }

   /**
    * Adds a token credential.
    * @param tokenName The name of the Token.
    * @param credentialType The credential type.
    * @param credential the token credential.
    * @param tokenPin the PIN of the Token.
    * @throws EusServerException <code>EusServerException</code> exception.
    */
   public synchronized void addCredential(String tokenName, int credentialType,
      byte[] credential, TokenPin tokenPin) throws EusServerException {
      EusToken token = null;

      testContainerUsable();
      try {
         token = requireToken(loadToken(tokenName, tokenPin, false));
         // The user name is read before removeToken, which deletes the entry from the container
         // file, so it can be passed back to storeToken.
         String user = m_containerFile.getUserName(tokenName);
         if (token.addCredential(credentialType, credential) == false) {
            EusServerException ex = new EusServerException(
               new CCUniqueMsgId( sm_umiBase, CCMSG_ID_BAD_CREDENTIAL),
               "Invalid credential", EusResult.EUS_INVALID_CREDENTIAL);
            ex.log();
            throw ex;
         }
         removeToken(token.getTokenName());
         storeToken(token, tokenPin, user, false);
      } catch (NeedPinChangeException e) { // return without storing
      } finally {
         tokenPin.clear();
         if(token != null)
         {
            // The credentials are cleared from the in-memory token once it has been stored or has
            // failed, so they do not stay in memory.
            token.getInfo().getCredentials().clear();
         }
      }
   }

   /**
    * Returns the token credential.
    * @param tokenName The name of the Token.
    * @param credentialType The credential type.
    * @param tokenPin the PIN of the Token.
    * @throws EusServerException <code>EusServerException</code> exception.
    * @return the token credential; null if none.
    */
   public synchronized byte[] getCredential(String tokenName,
      int credentialType, TokenPin tokenPin) throws EusServerException {
      EusToken token = null;

      testContainerUsable();
      try {
         token = requireToken(loadToken(tokenName, tokenPin, false));

         // The finally block still clears the PIN after this return.
         return token.getCredential(credentialType);
      } catch (NeedPinChangeException e) { // no credential returned
      } finally {
         tokenPin.clear();
      }
      return null;
   }

   /**
    * Removes the credential.
    * @param tokenName The name of the token to modify.
    * @param credentialType The credential type.
    * @param tokenPin the PIN of the Token.
    * @throws EusServerException EUS exception.
    */
   public synchronized void removeCredential(String tokenName, int credentialType,
      TokenPin tokenPin) throws EusServerException {
      EusToken token = null;

      testContainerUsable();
      try {
         token = requireToken(loadToken(tokenName, tokenPin, false));
         String user = m_containerFile.getUserName(tokenName);
         token.removeCredential(credentialType);
         removeToken(token.getTokenName());
         storeToken(token, tokenPin, user, false);
      } catch (NeedPinChangeException e) { // return without storing
      } finally {
         tokenPin.clear();
         if(token != null)
         {
            token.getInfo().getCredentials().clear();
         }
      }
   }

   /**
    * Updates the next PIN change time.
    * @param tokenName The name of the Token.
    * @param tokenPin the PIN of the Token.
    * @throws EusServerException <code>EusServerException</code> exception.
    */
   public synchronized void updateNextPinChange(String tokenName, TokenPin tokenPin)
      throws EusServerException {
      EusToken token = null;

      testContainerUsable();
      try {
         token = requireToken(loadToken(tokenName, tokenPin, false));
         String user = m_containerFile.getUserName(tokenName);
         // A change date of time 0 means none has been set yet. Flag 2 is only set once a date
         // exists.
         if (token.getInfo().getPINChangeDate().getDate().getTime() != 0)
            token.getInfo().setOperationalFlag(2);
         token.setNextPINChange();
         removeToken(token.getTokenName());
         storeToken(token, tokenPin, user, false);
      } catch (NeedPinChangeException e) { // return without storing
      } finally {
         tokenPin.clear();
      }
   }

   /**
    * Inserts a token in container.
    * @param token the token to add.
    * @param tokenPin The PIN to store the Token with.
    * @param userName The user's username.
    * @param overwrite If an existing element with the same
    * content shall be overwritten.
    * @throws EusServerException <code>EusServerException</code> exception.
    */
   public synchronized void storeToken (EusToken token, TokenPin tokenPin,
      String userName, boolean overwrite) throws EusServerException {

       testContainerUsable();
       try {
           // If the PIN change date has been reached and the PIN period is non-zero, the change
           // date is reset to now and the next change date is forced. A period of 0 leaves both
           // untouched.
           long pinChangeTime = token.getInfo().getPINChangeDate().getDate().getTime();
           long now = (new CCDate (new Date() )).getCurrentDate().getDate().getTime();
           if (now >= pinChangeTime && token.getInfo().getPINPeriod() != 0){
              token.getInfo().setPINChangeDate(new CCDate(new Date()));
              token.getInfo().forceNextPINChangeDate();
           }
           cacheTokenProperties ( token.getInfo());
           if (m_containerFile != null) {
              m_containerFile.setToken(token, tokenPin, userName, overwrite);
               // Callers that replace a token call removeToken first, which decrements the count,
               // so a replace leaves the count unchanged overall.
               getContainerProperties().setTokenCount(getContainerProperties().getTokenCount() + 1);
           }
       }catch (EusServerException e) {
           throw e;
       }
       catch (Exception e) {
           EusServerException exception = new EusServerException(
               new CCUniqueMsgId(sm_umiBase, "100"), e.getMessage(),
               EusResult.EUS_CORRUPT_CONTAINER, e);
           exception.log();
           throw exception;
       }
       finally {
         // The PIN is cleared on every path, including failure, so a caller's TokenPin cannot be
         // reused after this call.
         tokenPin.clear();
      }
   }

  /**
   * Inserts a token in container.
   * @param token the token to add.
   * @param tokenPin The PIN to store the Token with.
   * @param userName The user's username.
   * @param tokenFile The file where the token was read from.
   * @param overwrite If an existing element with the same
   * content shall be overwritten.
   * @throws EusServerException <code>EusServerException</code> exception.
   */
   public synchronized void storeToken (EusToken token, TokenPin tokenPin,
      String userName, String tokenFile, boolean overwrite) throws EusServerException {

       testContainerUsable();
       try {
           long pinChangeTime = token.getInfo().getPINChangeDate().getDate().getTime();
           // Unlike the other overload, the change date is only set when it is unset (0 or less),
           // and the next PIN change date is always forced.
           if(token.getInfo().getPINPeriod() != 0 && pinChangeTime <= 0)
           {
              token.getInfo().setPINChangeDate(new CCDate(new Date()));
           }
           token.getInfo().forceNextPINChangeDate();
           cacheTokenProperties ( token.getInfo());
           if (m_containerFile != null) {
               m_containerFile.setToken(token, tokenPin, userName, overwrite);
               getContainerProperties().setTokenCount(getContainerProperties().getTokenCount() + 1);
           }
       }catch (EusServerException e) {
           throw e;
       }
       catch (Exception e) {
           EusServerException exception = new EusServerException(
               new CCUniqueMsgId(sm_umiBase, "100"), e.getMessage(),
               EusResult.EUS_CORRUPT_CONTAINER, e);
           exception.log();
           throw exception;
       }
       finally {
         tokenPin.clear();
      }
   }

       /**
        * Imports a token read from a configuration file. No PIN is involved, and nothing here
        * adjusts the PIN dates.
        */
       public synchronized void storeToken (ConfigurationFile tokenFile) throws EusServerException {

       testContainerUsable();
       try {

           cacheTokenProperties ( tokenFile.getProperties());
           if (m_containerFile != null) {
               m_containerFile.setToken(tokenFile);
               getContainerProperties().setTokenCount(getContainerProperties().getTokenCount() + 1);
           }
       }catch (EusServerException e) {
           throw e;
       }
       catch (Exception e) {
           EusServerException exception = new EusServerException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SYSTEM_ERROR), e.getMessage(),
               EusResult.EUS_CORRUPT_CONTAINER, e);
           exception.log();
           throw exception;
       }
   }


    /**
      Load a token found in container.
      @param tokenPin The token's PIN.
      @param lock If the token will be locked.
      @param tokenName The name of the token to load.
      @return EusToken The token found in container if any, null otherwise.
      @exception EusServerException EUS exception.
    */
   public final synchronized EusToken loadToken(String tokenName,
      TokenPin tokenPin, boolean lock)
      throws EusServerException, NeedPinChangeException {
      EusToken token = null;

       testContainerUsable();
       try {
         // Linear search over the names in the file. Returns null when no name matches, and the
         // last match wins if a name appears twice.
         String[] tokenList = getContents();
         for (int i = 0; i < tokenList.length; ++i) {
            if (tokenName.equals(tokenList[i])) {
               token = m_containerFile.getToken(tokenName, tokenPin, lock);
               cacheTokenProperties(m_containerFile.getProperties(tokenName));
            }
         }
         return token;
       }
       catch (NeedPinChangeException e) {
         throw e;
       }
       catch (EusServerException e) {
          // On a wrong PIN, the cached properties are reloaded from the file, so the cache matches
          // the file's state after the failed attempt.
          if (e.getErrorCode() == EusResult.EUS_INVALID_TOKEN_PIN)
             cacheTokenProperties(m_containerFile.getProperties(tokenName));
          throw e;
       }
       catch (Exception e) {
           EusServerException ex =
         new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_LOAD), e.getMessage(),
            EusResult.EUS_CORRUPT_TOKEN, e);
         ex.log();
         throw ex;
       }
   }
       
   synchronized void resetToken(String tokenName, TokenPin tokenPin)
      throws EusServerException {

     try {
         m_containerFile.resetToken(tokenName, tokenPin);
     } finally {
       tokenPin.clear();
      }
   }

   /**
    * Remove a single token from the container.
    * @param tokenName the token name.
    * @throws EusServerException <code>EusServerException</code> exception.
    */
   synchronized void removeToken(String tokenName) throws EusServerException {
      testContainerUsable();
      m_containerFile.removeToken(tokenName);
      // The count is decremented only after the file entry is gone. Failures from the base class
      // then map only ContainerRemovedException to an internal error; device removal and
      // full-connect requests are ignored because the file is already updated.
      getContainerProperties().setTokenCount(getContainerProperties().getTokenCount() - 1);
      try {
         super.removeToken(tokenName);
      } catch (ContainerRemovedException e) {
         EusServerException exception = new EusServerException(
            new CCUniqueMsgId( sm_umiBase, CCMSG_ID_CONTAINER_REMOVED2),
            "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
         exception.log();
         throw exception;
      } catch (ContainerDeviceRemovedException e) {
      } catch (NeedFullConnectException e) {
      }
   }

      /**
     * Remove all tokens from the container.
    * @throws EusServerException <code>EusServerException</code> exception.
    */
    public synchronized void removeAllTokens()
        throws EusServerException {
        testContainerUsable();
       m_containerFile.removeAllTokens();
        try {
         super.removeAllTokens();
        } catch (ContainerRemovedException e) {
            EusServerException exception = new EusServerException(
               new CCUniqueMsgId( sm_umiBase, CCMSG_ID_CONTAINER_REMOVED),
               "Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
         exception.log();
            throw exception;
      } catch (ContainerDeviceRemovedException e) {
        } catch (NeedFullConnectException e) {
        }
   }

   void cleanup(int cleanupType) throws EusServerException { 
   }

   public boolean isEnabled() {
      // The container counts as enabled whenever a container file is open.
      return m_containerFile != null;
   }

    public synchronized boolean isTokenBlocked(String tokenName) throws EusServerException {
       if (m_containerFile != null)
          return m_containerFile.isTokenBlocked(tokenName);
       return false;
    }

    /**
    * Returns if a token is in the container by checking the
    * properties of the tokens.
    * @param tokenName the name of the token (without type information).
    * @return <code>true</code> if the token is present,
    * <code>false</code> otherwise.
    */
   public boolean isTokenInContainer(String tokenName)
   {
      Object obj = null;

      // Not synchronized. It reads only the properties cache, and it removes any entry of the
      // wrong type before reporting it absent.
      obj = m_properties.get(tokenName);
      if (obj != null){
         if (obj instanceof EusTokenProperties)
            return true;
         else {
            m_properties.remove(tokenName);
            CCProgram.getOperationalAlarmLog().error(
               new CCUniqueMsgId("015", "014", "012"), CCProgram.getThreadReport() +
               "Invalid object \""+tokenName+"\" in token properties collection." +
               " Object has been removed.");
            return false;
         }
      } else
         return false;
   }

   public synchronized Response getNextResponse(String tokenName, CCChallenge challenge, TokenPin tokenPin)
               throws EusServerException, NeedPinChangeException{
      EusToken token;

      testContainerUsable();
      // The token is loaded with lock set to true, because producing a response advances its
      // state.
      token = requireToken(loadToken(tokenName, tokenPin, true));
      String user = m_containerFile.getUserName(tokenName);
      // A challenge is only applied when one is supplied and present. Otherwise the token's own
      // next challenge is used.
      if (challenge != null && challenge.isPresent()) {
         try {
            token.setNextChallenge(challenge);
         } catch (CCInvalidChallengeException e) {
            EusServerException ex = new EusServerException(
               new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_CHALLENGE1),
               null, EusResult.EUS_BAD_CHALLENGE, e);
            ex.log();
            throw ex;
         }
      }
      Response response = new Response(token.getNextResponse());
      //
      // Store the token again only if a response was produced
      //
      if (response.isPresent()) {
         removeToken(token.getTokenName());
         storeToken(token, tokenPin, user, false);
      }

      return(response);
   }

   public synchronized void changeTokenPin(String tokenName,
      TokenPin oldTokenPin, TokenPin newTokenPin) throws EusServerException {
      EusToken token = null;

      testContainerUsable();
      try {
         token = requireToken(loadToken(tokenName, oldTokenPin, false));
         if (newTokenPin.validatePin(token.getInfo()) == false) {
            EusServerException oldException = new EusServerException(
               new CCUniqueMsgId( sm_umiBase, CCMSG_ID_BAD_PIN_FORMAT),
               "Invalid format for new PIN",
               EusResult.EUS_INVALID_CHANGED_PIN);
            oldException.log();
            throw oldException;
         }
         String user = m_containerFile.getUserName(tokenName);

         // The old PIN is cleared as soon as it has been checked. The finally block clears it
         // again for the failure paths.
         oldTokenPin.clear();

         TokenInfo info = token.getInfo();
         // Clears bit 2, the flag that updateNextPinChange sets. For example, flags 6 become 4.
         info.setOperationalFlags(info.getOperationalFlags() &
            ~2);
         info.forceNextPINChangeDate();
         // Removing and then storing keeps the token count unchanged. storeToken also clears
         // newTokenPin.
         removeToken(tokenName);
         storeToken(token, newTokenPin, user, false);
      } catch (NeedPinChangeException e) { // return without storing
      } finally {
         oldTokenPin.clear();
         newTokenPin.clear();
      }
   }

   public synchronized void validateTokenPin(String tokenName,
      TokenPin tokenPin, boolean consume)
      throws EusServerException, NeedPinChangeException {

      testContainerUsable();
      try{
         m_containerFile.validateTokenPin(tokenName, tokenPin, consume);
      }
      finally{
         // Runs even when validation throws, so the cache always reflects the file after the
         // attempt.
         cacheTokenProperties(m_containerFile.getProperties(tokenName));
         tokenPin.clear();
      }
   }

   public synchronized CCSignature getSignature( String tokenName, CCHash hash, TokenPin tokenPin )
      throws EusServerException, NeedPinChangeException {
      EusToken token;

      testContainerUsable();
      // Loaded with lock set to true. The PIN is cleared in the finally block whether or not
      // signing succeeds.
      token = requireToken(loadToken(tokenName, tokenPin, true));
      try {
          return new Signature( token.getSignature( hash ));
      } catch (CCInvalidChallengeException e) {
         EusServerException ex = new EusServerException(
            new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_CHALLENGE2),
            null, EusResult.EUS_BAD_CHALLENGE, e);
         ex.log();
         throw ex;
      } finally {
         tokenPin.clear();
      }
   }

   private static EusToken requireToken(EusToken token) throws EusServerException {
      if (token == null) {
         EusServerException ex = new EusServerException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_LOAD),
            "Token not found in container", EusResult.EUS_TOKEN_NOT_FOUND);
         ex.log();
         throw ex;
      }
      return token;
   }

   protected synchronized void refreshTokenPropertiesCache() throws EusServerException{
      String[] tokenList;

      testContainerUsable();
      tokenList = getContents();

      // Every token named in the file is cached again. Stale cache entries for names no longer in
      // the file are not removed here.
      for (int i = 0; i < tokenList.length; ++i) {
         if (m_containerFile != null)
            cacheTokenProperties(m_containerFile.getProperties(tokenList[i]));
      }
   }

}
