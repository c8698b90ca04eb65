/*
 * Drives a smart-card token applet through APDU commands on behalf of its token container. Callers
 * first store inputs such as the PIN, new PIN, hash, token name, challenge, key and credential
 * value through the setters, then call runTransaction with a service code. runTransaction starts a
 * card transaction, selects the applet, dispatches to one service method and, on every exit, ends
 * the transaction and drops those inputs. Service methods find a token's card index in
 * m_tokenSummary, which getTokenSummary rebuilds from the card, and cache parsed TokenInfo objects
 * in m_tokens so card responses can be formatted. Card status words are mapped to EusResult codes
 * by translateStatusCode and raised as EusServerException.
 */
package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.cryptoadmin.token.CCChallenge;
import com.drarinor.cryptoadmin.token.CCHash;
import com.drarinor.cryptoadmin.token.CCResponse;
import com.drarinor.cryptoadmin.token.CCSignature;
import com.drarinor.cryptoadmin.token.CCTokenException;
import com.drarinor.cryptoadmin.token.Challenge;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.jpcsc.PCSCException;
import com.drarinor.utilities.CCBytes;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Enumeration;
import java.util.TreeMap;
import java.util.Vector;

public class Applet extends CardApplication
{

    // Applet data
    TokenPin m_pin;
    /**
     * PIN to install in changeTokenPin; like the other per-call inputs it is set to null after
     * every runTransaction call.
     */
    TokenPin m_newPin;
    CCHash m_hash;         // Hash, for use in signature generation
    /**
     * Rebuilt by getTokenSummary after stores and deletes; each entry carries the card-side index
     * that most commands send as their first data byte.
     */
    Vector m_tokenSummary; // Summary of tokens/indexes      
    EusToken m_userToken;  // User's token to store, etc.  
    String m_tokenName; // A name associated with the token
    String m_tokenDisplayName; // UTF-8 version of token name
    /**
     * Filled by loadToken, loadProperties and storeToken, and read by getResp, which needs the
     * entry for m_tokenName to format a card response. It is created only when the constructor's
     * summary read returns true.
     */
    TreeMap m_tokens; // Loaded TokenInfo objects, keyed on token name

    // Fields for adding/getting/removing credentials
    int m_key;
    /**
     * Sent after the PIN by addCredential, which puts its length in a single byte, so a 300-byte
     * value is announced as 300 & 0xFF = 44.
     */
    byte[] m_credentialValue;

    int m_tokenIndex;

    /**
     * Used by getNextResponse only when it is exactly 8 raw bytes long.
     */
    CCChallenge m_challenge;

    //
    // SecureChannel information
    //
    boolean m_secureFields;
    SecureChannel m_secCh;

    /**
     * Filled by getAppletVersion from the first two response bytes, taken as signed byte values.
     */
    int m_majorVersion;
    int m_minorVersion;

    // Fields rewritten when the next PIN change date is updated
    private static final byte[] sm_updateNextPinChangeFields = {12, 17};

    /**
     * Combined with each three-digit id below into a CCUniqueMsgId that labels log entries and
     * exceptions.
     */
    private static final CCUmiBase sm_umiBase
	    = new CCUmiBase("015", "023");
    private static final String CCMSG_ID_BAD_TOKEN_COUNT = "001";
    private static final String CCMSG_ID_BAD_REL_SELECT = "002";
    private static final String CCMSG_ID_BAD_TOKEN_SELECT = "003";
    private static final String CCMSG_ID_BAD_CARD_INIT = "004";
    private static final String CCMSG_ID_BAD_TOKEN_DELETE = "005";
    private static final String CCMSG_ID_UNKNOWN_METHOD = "006";
    private static final String CCMSG_ID_TRANSACTION_ERROR = "007";
    private static final String CCMSG_ID_BAD_TOKEN_STORE_SELECT = "008";
    private static final String CCMSG_ID_CARD_FULL = "009";
    private static final String CCMSG_ID_UNABLE_GET_CUSTOM_DATA = "010";
    private static final String CCMSG_ID_UNABLE_SELECT_VP = "011";
    private static final String CCMSG_ID_BAD_PIN_VALIDATE = "012";
    private static final String CCMSG_ID_TOKEN_NOT_FOUND = "013";
    private static final String CCMSG_ID_TOKEN_NOT_FOUND2 = "014";
    private static final String CCMSG_ID_BAD_GET_RESPONSE = "015";
    private static final String CCMSG_ID_SOFT_ERROR3 = "016";
    private static final String CCMSG_ID_BAD_TOKEN = "017";
    private static final String CCMSG_ID_UNABLE_SELECT_TOKEN2 = "018";
    private static final String CCMSG_ID_UNABLE_RESET_TOKEN = "019";
    private static final String CCMSG_ID_BAD_PIN_CHANGE = "020";
    private static final String CCMSG_ID_FAIL_GET_RETRY = "021";
    private static final String CCMSG_ID_FAIL_PIN_VALID2 = "022";
    private static final String CCMSG_ID_UNABLE_SELECT_VRC = "023";
    private static final String CCMSG_ID_UNABLE_USE_APPLET = "024";
    private static final String CCMSG_ID_APPLET = "025";
    private static final String CCMSG_ID_APPLET2 = "026";
    private static final String CCMSG_ID_LOAD_INITIAL_PROPERTIES = "027";
    private static final String CCMSG_ID_LOAD_INITIAL_PROPERTIES2 = "028";
    private static final String CCMSG_ID_DISCOVER_APPLET_CONTENTS = "029";
    private static final String CCMSG_ID_DISCOVER_APPLET_CONTENTS2 = "030";
    private static final String CCMSG_ID_BAD_PIN_VALIDATE3 = "031";
    private static final String CCMSG_ID_CARD_REMOVED = "032";
    private static final String CCMSG_ID_BAD_PIN_FORMAT = "033";
    private static final String CCMSG_NO_TOKEN_SLOT = "034";
    private static final String CCMSG_NO_TOKEN_SLOT2 = "035";
    private static final String CCMSG_ID_UNABLE_ADD_CREDENTIAL = "036";
    private static final String CCMSG_ID_UNABLE_GET_APPLET_VERSION = "037";
    private static final String CCMSG_ID_TOKEN_NOT_FOUND3 = "038";
    private static final String CCMSG_ID_UNABLE_FIND_TOKEN = "039";
    private static final String CCMSG_ID_INVALID_TOKEN_INDEX = "040";
    private static final String CCMSG_ID_UNABLE_GET_CREDENTIAL = "041";
    private static final String CCMSG_ID_UNABLE_REMOVE_CREDENTIAL = "042";

   /**
    * After super returns, the object is marked valid, the applet AID is set and the token summary
    * is read in one transaction. Any exception from that part is logged and swallowed rather than
    * thrown, and it or a false result leaves m_validObject false and m_tokens unset, so callers
    * must check validity before use.
    */
   public Applet(SmartCardContainerAccess conn, EusClientConnectionProperties ecp,
	   SecureChannel sch)
	   throws EusServerException, ContainerRemovedException,
	   NeedFullConnectException, NeedPinChangeException
   {

      super(conn,ecp);
            
      m_validObject = true;
      m_secCh = sch;
     
      CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_APPLET),
				    CCProgram.getThreadReport() +
				    "Starting constructor in Applet");
      
      try {
	  setAid(OpenPlatformCardManager.sm_DrariNorAppletAid);

	  // Read the token summary
	  Boolean result = (Boolean)this.runTransaction(3, (byte) 3);
	  // A false result can only come from runTransaction failing to start the transaction or
	  // select the applet, because getTokenSummary itself returns TRUE or throws.
	  if(result.booleanValue()) {
	      m_tokens = new TreeMap();	     
	  } else
	      m_validObject = false;
      }
      catch (Exception e) {	  
	  m_validObject = false;
	  CCException.logException(e);
      } finally {	  
          CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_APPLET2),   
			             CCProgram.getThreadReport() +
                                     "Finishing constructor in Applet with " + 
				     (m_validObject ? "valid" : "invalid") + " object");
      }
   }


   boolean isApplet() {
       return true;
   }


   /**
    * One entry parsed from the card's token summary. m_tokenIndex is the card's own index for the
    * token and need not match the entry's position in the vector. m_tokenUsable is set true while
    * parsing and cleared when loadInitialProperties cannot load that token's properties.
    */
   class TokenSummary {
      String m_tokenName = "";
      String m_tokenDisplayName = "";
      String m_tokenUserName = "";
      int m_tokenIndex;
      boolean m_tokenUsable = false;
   }

   /**
    * Looks the name up in the last summary read, ignoring case, whereas getTokenIndex matches
    * names exactly. Returns false when no summary has been read yet.
    */
   boolean isTokenInContainer(String tokenName)
   {            
       
       if(m_tokenSummary != null)
	   for(int i = 0; i < m_tokenSummary.size(); i++) {
	       TokenSummary ts = null;
	       ts = (TokenSummary) m_tokenSummary.get(i);
	       if(ts != null && tokenName.compareToIgnoreCase(ts.m_tokenName) == 0)
		   return true;
	   } 
       return false;
   }

	/**
	 * Load properties for all tokens.
	 *
	 * @throws EusServerException
	 * @throws ContainerRemovedException
	 * @throws ContainerDeviceRemovedException
	 * @throws NeedFullConnectException
	 * @throws NeedPinChangeException
	 */
   synchronized void loadInitialProperties()
	throws EusServerException, ContainerRemovedException, 
	ContainerDeviceRemovedException, NeedFullConnectException, 
	NeedPinChangeException {

      CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LOAD_INITIAL_PROPERTIES), 
		 		    CCProgram.getThreadReport() + 
		 		        "Starting loadInitialProperties in Applet"); 

      // Read the applet version
      this.runTransaction(23, (byte) 3);

      // Walks the summary read in the constructor; entries already marked unusable are skipped.
      // loadProperties is called directly, not through runTransaction, so it runs inside no
      // transaction of its own and m_tokenName is overwritten for each token.
      try {

        Enumeration enuTokens = m_tokenSummary.elements();
        TokenSummary ts;
        while (enuTokens.hasMoreElements()) {
            ts = (TokenSummary)enuTokens.nextElement();
            if (ts.m_tokenUsable) {
                try {
		m_tokenName = ts.m_tokenName;    
		m_tokenDisplayName = ts.m_tokenDisplayName;    
		// The loader receives the current m_pin, which the version transaction just run reset to
		// null, unless setPin was called in between.
		loadProperties();
                }
                catch (EusServerException e) {
                // Only EusServerException marks the token unusable and lets the loop move on; any
                // other exception ends the whole load.
                ts.m_tokenUsable = false;
              }
           }
      }
    } finally {
       CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LOAD_INITIAL_PROPERTIES2), 
 			             CCProgram.getThreadReport() + 
 		                     "Finishing loadInitialProperties in Applet"); 
    }
 }


	/**
	 * Set the application status on the card manager.
	 *
	 * @param newState  the new state
	 */
	void setAppStatus(int newState) {        
		getContainer().getCardManager().setAppStatus(newState);
	}

	/**
	 * The setters store inputs for the next runTransaction call. Its finally block nulls every one
	 * of them except the token index and the key, so they must be set again before each call.
	 */
	void setPin(TokenPin pin) {
		m_pin = pin;
	}

	void setNewPin(TokenPin newPin) {
		m_newPin = newPin;
	}

	void setHash(CCHash hash) {
		m_hash = hash;
	}

	void setToken(EusToken token) {
		m_userToken = token;
	}

	void setTokenName(String name) {
		m_tokenName = name;
	}

	void setTokenDisplayName(String name) {
		m_tokenDisplayName = name;
	}

	void setTokenIndex(int tokenIndex) {
		m_tokenIndex = tokenIndex;
	}       

	void setChallenge(CCChallenge challenge) {
		m_challenge = challenge;
	}

	void setKey(int key) {
		m_key = key;
	}

	void setCredentialValue(byte[] credentialValue) {
		m_credentialValue = credentialValue;
	}


	/**
	 * Return a list of the names of the tokens on the applet.
	 *
	 * @return list of token names on the applet
	 */
	String[] enumerateTokenNames() {
		if (m_tokenSummary == null)
			return new String[0];
        
		// Names are returned in the order the card listed the tokens; an empty array means no
		// summary has been read.
		String[] names = new String[m_tokenSummary.size()];
		for (int i = 0; i < m_tokenSummary.size(); i++)
			names[i] = ((TokenSummary)m_tokenSummary.get(i)).m_tokenName;

		return names;
	}

	/**
	 * Same walk as enumerateTokenNames, returning each entry's display name in card order.
	 */
	String[] enumerateTokenDisplayNames() {
		if (m_tokenSummary == null)
			return new String[0];
        
		int nTokens = m_tokenSummary.size();
		String[] names = new String[nTokens];
		for (int i = 0; i < nTokens; i++)
			names[i] = ((TokenSummary)m_tokenSummary.get(i)).m_tokenDisplayName;

		return names;
	}

	/**
	 * Same walk as enumerateTokenNames, returning each entry's m_tokenUserName field.
	 */
	String[] enumerateTokenUserNames() {
		if (m_tokenSummary == null)
			return new String[0];
        
		int nTokens = m_tokenSummary.size();
		String[] names = new String[nTokens];
		for (int i = 0; i < nTokens; i++)
			names[i] = ((TokenSummary)m_tokenSummary.get(i)).m_tokenUserName;

		return names;
	}


	/**
	 * Run a transaction service.  Transaction services include selecting
	 * the applet properly, storing a token on the card, etc.
	 *
	 * @param transaction transaction service code
	 * @param appStatus application status for the transaction
	 * @return the service's result, or false if the transaction couldn't start
	 */
	public Object runTransaction(int transaction, byte appStatus)

		throws EusServerException, PCSCException, 
		NeedFullConnectException, NeedPinChangeException {
		// Stays FALSE when the transaction cannot start or the applet cannot be selected;
		// otherwise it holds what the chosen service returned.
		Object result = Boolean.FALSE;

		try { 

			// Start the transaction on the container
			Boolean boolResult = new Boolean(startTransaction(appStatus));
			// Returned early, yet the finally block below still calls endTransaction and clears
			// the inputs.
			if (!boolResult.booleanValue())
				return boolResult;

			// Select the applet
			if (!select(m_container.getTokenAppletSelected()))
				return Boolean.FALSE;

			// Dispatch the transaction service
			switch (transaction) {
			// Each code maps to one service method. Code 11 validates with the forced PIN-change
			// check turned on, while services that validate internally, such as changeTokenPin and
			// resetToken, pass false.
			case 3: result = getTokenSummary();
				break;
			case 16: result = generateSignature();
				break;
			case 9: result = getCustomData();
				break;
			case 6: result = removeAllTokens();
				break;
			case 13: result = getNextResponse();
				break;
			case 12: result = removeToken();
				break;
			case 14: result = resetToken();
				break;
			case 11: result = validatePin(true);
				break;
			case 15: result = changeTokenPin();
				break;
			case 5: result = storeToken();
				break;
			case 7: result = loadToken();
				break;
			case 23: result = getAppletVersion();
				break;
			case 20: result = addCredential();
				break;
			case 21: result = getCredential();
				break;
			case 22: result = removeCredential();
				break;
			case 17: result = getValidationRetryCount();
				break;
			case 24: result = updateNextPinChange();
				break;
			case 10: result = loadProperties();
				break;
			// An unlisted code is logged to the operational log and thrown as EUS_INTERNAL_ERROR
			// after the finally block has run.
			default:
				CCProgram.getOperationalLog().error(new
								    CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_METHOD),
								    CCProgram.getThreadReport() +
								    "Unknown transaction service requested - code: " + Integer.toString(transaction));
				EusServerException e = new
				    EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_METHOD),
						       null, EusResult.EUS_INTERNAL_ERROR);
				e.log();
				throw e;                
			}
		}

        finally {	
            // Runs on every exit, including early returns and exceptions, so endTransaction is
            // always called and the PIN objects, hash, challenge, credential value and token names
            // are dropped; m_tokenIndex and m_key keep their values.
            endTransaction();

            m_userToken = null;
            m_tokenName = null;
            m_tokenDisplayName = null;
            m_challenge = null;
            m_credentialValue=null;
            m_hash = null;
            m_newPin = null;
            m_pin = null;
            m_secureFields = false;
        }


		return result;
	}

        /**
         * Transaction service - changes the user's token's PIN.
         *
         * @return true if token PIN changed, false otherwise
         */
        Boolean changeTokenPin() throws EusServerException, PCSCException,
                                                          NeedPinChangeException
        {
            // Must validate the old PIN first
            validatePin(false);

            //
            // Verify new PIN's format.
            //
            TokenInfo ti = (TokenInfo) loadToken();

            // The old PIN was validated above with false so that a token flagged for a forced
            // change is not refused here. The new PIN's format is then checked against the
            // TokenInfo read by loadToken, and a bad format fails with EUS_INVALID_CHANGED_PIN
            // before anything is written to the card.
            if (m_newPin.validatePin(ti) == false) {
                EusServerException e =
                    new EusServerException(
                                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_PIN_FORMAT),
                                "Invalid format for new PIN",
                                EusResult.EUS_INVALID_CHANGED_PIN);
                e.log();
                throw e;
            }

            // Slap in the token index

            CCBytes pinBytes = new CCBytes();
            try {
                // Data is the token's card index byte followed by every byte mungePin returns for
                // the new PIN.
                pinBytes.setBytes(m_newPin.mungePin(8, true));
                byte[] data = new byte[pinBytes.getBytes().length + 1];

                data[0] = getTokenIndex(m_tokenName);
                System.arraycopy(pinBytes.getBytes(), 0, data, 1,
                                 pinBytes.getLength());

                Apdu apdu = new Apdu((byte) 0x84, (byte) 0x40,
                                     (byte) 0, (byte) 0, data, 0x00);

                // A failed send or any status other than 0x9000 is logged and thrown, with the
                // status translated into an EusResult code.
                if (apdu.send(getSecureChannel(), getContainer().getCard()) == false ||
                    (short) 0x9000 != apdu.getStatus()) {
                    apdu.logApduError(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_PIN_CHANGE),
                                        "Problem changing token PIN");
                    throw new EusServerException(
                                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_PIN_CHANGE),
                                        "Problem changing token PIN",
                                        translateStatusCode(apdu.getStatus()));
                }

                // Re-validate with the new PIN so the card confirms the change. The force-change
                // flag is cleared, and the next PIN change date is rewritten, only if it passes.
                m_pin = m_newPin;
                // m_pin now refers to the new PIN object, so this validatePin call clears the new
                // PIN on its way out.
                Boolean result = validatePin(false);

                if (result.booleanValue()) {
                    ((EusTokenProperties) m_container.getTokenProperties(m_tokenName)).setForceChangePin(false);
                    updateNextPinChange();
                }

                return result;
            }
            finally {
                // The munged copy is cleared on every exit, whether the change succeeded or threw.
                if (pinBytes != null) {
                    pinBytes.clear();
                }
            }
        }

        /**
         * Transaction service - deletes a token off the card.
         *
         * @return true if successful
         */
        Boolean deleteToken()
                       throws EusServerException, PCSCException
        {
            // Sends only the token's card index. On success the summary is read again, because the
            // card's token list changed and later index lookups must see that.
            byte[] data = new byte[1];

            data[0] = getTokenIndex(m_tokenName);

            Apdu apdu = new Apdu((byte) 0x84, (byte) 0x44,
                                 (byte) 0, (byte) 0, data, 0x00);

            // A failed send or non-0x9000 status is logged and thrown with the translated status.
            if (apdu.send(getSecureChannel(), getContainer().getCard()) == false ||
                (short) 0x9000 != apdu.getStatus()) {
                apdu.logApduError(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_TOKEN_DELETE),
                                    "Problem deleting token");
                throw new EusServerException(
                                    new CCUniqueMsgId(sm_umiBase,
                                                      CCMSG_ID_BAD_TOKEN_DELETE),
                                    "Problem deleting token",
                                    translateStatusCode(apdu.getStatus()));
            }
            getTokenSummary();

            return Boolean.TRUE;
        }

	/**
	 * Transaction service - generates a digital signature.
	 *
	 * @return CCSignature object
	 */
	CCSignature generateSignature()

		throws EusServerException, PCSCException,
		NeedPinChangeException {

		// The raw hash takes the place of the challenge in getResp, and the signature instruction
		// is chosen; m_hash must be set, or toRaw is called on null.
		return (CCSignature)getResp(true, m_hash.toRaw());
	}

	/**
	 * Transaction service - gets the custom data field from the card.
	 *
	 * @return custom data on success, null otherwise
	 */
	CCBytes getCustomData()

		throws PCSCException {

		Apdu apdu = new Apdu((byte) 0x84, (byte) 0x30,
			       (byte) 0, (byte) 0, null, 0x20);
		// A failed send returns null without logging; a non-0x9000 status is logged and also
		// returns null, so callers must handle null.
		if (apdu.send(getSecureChannel(), getContainer().getCard()) == false)
			return null;

		if (apdu.getStatus() != (short) 0x9000) {
			apdu.logApduError(new 
				CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNABLE_GET_CUSTOM_DATA),
				"Failed to get custom data");
			return null;
		}

		return new CCBytes(apdu.getResponseData());
	}
        
	/**
         * Transaction service - gets the validation retries fail count from the
         * card for a smart card's token.
         *
	 * @return number of failures in validating PIN
	 */
	Integer getValidationRetryCount()
		throws EusServerException, PCSCException {
		// The command data is just the token's card index.
		byte[] data = new byte[1];
		data[0] = getTokenIndex(m_tokenName);
		Apdu apdu = new Apdu((byte) 0x84, (byte) 0x72,
			       (byte) 0, (byte) 0, data, 0x01);
		if (apdu.send(getSecureChannel(), getContainer().getCard()) == false)
			return null;

		if (apdu.getStatus() != (short) 0x9000) {
			apdu.logApduError(new
					  CCUniqueMsgId(sm_umiBase, CCMSG_ID_FAIL_GET_RETRY),
					  "Failed to get validation retry count");
			// A non-success status is logged and reported as 0 rather than thrown, while a failed
			// send above returns null.
			return new Integer(0);
		}

		// The first response byte is sign-extended into the Integer, so a byte of 0xFF becomes -1.
		return new Integer(apdu.getResponseData()[0]);
	}

	/**
	 * Generate the next response for the current token, using the
	 * challenge if one is set.
	 *
	 * @return the token's response
	 */
	CCResponse getNextResponse()

		throws EusServerException, PCSCException,
		NeedPinChangeException {

		byte[] chal = null;
		// A challenge is sent only if it is exactly 8 raw bytes and differs from a newly built
		// Challenge; otherwise chal stays null and the command carries just the index and PIN.
		if (m_challenge != null && m_challenge.rawLength() == 8 &&
		    !m_challenge.equals(new Challenge()))
			chal = m_challenge.toRaw();
		return (CCResponse)getResp(false, chal);
	}
        
	/**
	 * Builds index | 8 PIN bytes | optional challenge, for example 1 + 8 + 8 = 17 bytes with an
	 * 8-byte challenge or 9 bytes without, and sends the signature or response instruction chosen
	 * by generateSig.
	 */
	private Object getResp(boolean generateSig, byte[] challenge) 
		throws EusServerException, PCSCException,
		NeedPinChangeException {
		// Slap in the token index and PIN
		byte[] data = new byte[1 + 8 +
			(challenge != null ? challenge.length : 0)];
		data[0] = getTokenIndex(m_tokenName);

		// Slap in the PIN
		CCBytes pinBytes = new CCBytes();
		pinBytes.setBytes(m_pin.mungePin(8, true));
		// Exactly 8 munged PIN bytes are copied, filling the slot sized above right after the
		// index byte.
		System.arraycopy(pinBytes.getBytes(), 0, data, 1, 8);
            
		//
		// Challenge-response tokens require a challenge.
		//
		if (challenge != null) {
			System.arraycopy(challenge, 0, data, 1 + 8,
				  challenge.length);
		}

		byte[] respData = new byte[8];
		Apdu apdu = new Apdu((byte) 0x84,
				     generateSig ? (byte) 0x52 : (byte) 0x32,
				     (byte) 0, (byte) 0, data, 8);

		if (apdu.send(getSecureChannel(), getContainer().getCard()) &&
		    (short) 0x9000 == apdu.getStatus()) {
                        // On success the response bytes are formatted by an EusToken built from
                        // the cached TokenInfo, so the token must already be in m_tokens; a
                        // missing entry raises EUS_CORRUPT_CONTAINER.
                        Object tokenInfo = m_tokens.get(m_tokenName);
                        if (tokenInfo != null && tokenInfo instanceof TokenInfo) {
                            TokenInfo ti = (TokenInfo)tokenInfo;
                            try {
				EusToken token = new EusToken(ti, null,
							      CCProgram.getProgram());                     
				
                           return token.formatResponse(apdu.getResponseData());

                            }
                            catch (CCTokenException e) {
                                // A TokenInfo that cannot be turned into a token object is
                                // reported as a corrupt container, with the token exception kept
                                // as the cause.
                                EusServerException ese =
                                    new EusServerException(
                                              new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_TOKEN),
                                              "Unable to create a token object",
                                              EusResult.EUS_CORRUPT_CONTAINER,
                                              e);
                                ese.log();

                                throw ese;
                            }
                        } else {
                            EusServerException e =
                                new EusServerException(
                                          new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SOFT_ERROR3),
                                          "Unable to get token properties for token: " + m_tokenName,
                                          EusResult.EUS_CORRUPT_CONTAINER);
                            e.log();

                            throw e;

                        }
		}
		else if (apdu.getStatus() == 0x6300) {
			// Wrong PIN
			try {
                            Integer retries = getValidationRetryCount();
                            EusTokenProperties etp = (EusTokenProperties)
                                getContainer().getTokenProperties(m_tokenName);
                            etp.setPinValidationFailCount(retries);

			    EusServerException e = new EusServerException(
								      new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_PIN_VALIDATE3),
								      "Problem validating token PIN",
								      translateStatusCode(apdu.getStatus()));
			    e.log();

			    throw e;
			}
			catch (EusServerException e) {
			    // Both paths end in an exception whose result code is translated from the original
			    // 0x6300, which maps to EUS_INVALID_TOKEN_PIN.
			    EusServerException ese =
				new EusServerException(
						       new CCUniqueMsgId(sm_umiBase, CCMSG_ID_FAIL_PIN_VALID2),
						       "Problem validating token PIN",
						       translateStatusCode(apdu.getStatus()));
			    ese.log();

			    throw ese;
			}
		}
		else {
			// Any other status, or a failed send, is logged at info level and thrown with the
			// translated status.
			apdu.logApduInfo(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_GET_RESPONSE),
				   "Problem getting next response");
			throw new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_GET_RESPONSE),
					      "Problem getting next response",
					      translateStatusCode(apdu.getStatus()));
		}
	}

	/**
	 * Get a summary of the tokens on the card: the index, name and
	 * display name of each token.
	 * Should be called after storing/deleting tokens.
	 *
	 * @return true if successful
	 */
	Boolean getTokenSummary()

		throws EusServerException, PCSCException {

		TokenSummary ts;

		// The old vector is emptied before the request, so a failed read leaves an empty summary
		// rather than a stale one.
		if (m_tokenSummary != null)
			m_tokenSummary.clear();

		Apdu apdu = new Apdu((byte) 0x84, (byte) 0x4C,
			       (byte) 0, (byte) 0, null, 0xFF);
		if (apdu.send(getSecureChannel(), getContainer().getCard()) == false ||
		    (short) 0x9000 != apdu.getStatus()) {
			apdu.logApduError(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_TOKEN_COUNT),
				    "Problem getting token summary");
			throw new EusServerException(
				   new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_TOKEN_COUNT),
				   "Problem getting token summary from " +
				   " smart card", translateStatusCode(apdu.getStatus()));
		}

		// Byte 0 is the token count. It only sizes the vector, and parsing goes on until the
		// response data runs out.
		int ptr = 0;
		byte[] data = apdu.getResponseData();
		int numTokens = data[ptr++];
		m_tokenSummary = new Vector(numTokens);
		String str;
		int len;
		// Each entry: index, 2-byte name length, name, 2-byte display name length, display name
		while(ptr < data.length) {
			ts = new TokenSummary();

			ts.m_tokenIndex = data[ptr++];
			// Lengths are big-endian. Masking with 0xFF stops sign extension, so bytes 0x01 0x82
			// give 256 + 130 = 386 rather than a negative value.
			len = (data[ptr++] & 0x00FF) << 8;
			len |= (data[ptr++] & 0x00FF);
			// The name bytes are decoded with the platform default charset.
			str = new String(data, ptr, len);
			ptr += len;
			ts.m_tokenName = str;

			len = (data[ptr++] & 0x00FF) << 8;
			len |= (data[ptr++] & 0x00FF);
			str = new String(data, ptr, len);
			ptr += len;
			ts.m_tokenDisplayName = str;

			ts.m_tokenUsable = true;

			m_tokenSummary.add(ts);            
		}

		return Boolean.TRUE;
	}

	/**
	 * Load a token.
	 *
	 * @return the loaded TokenInfo object
	 */
	Object loadToken()
		throws EusServerException, PCSCException {

		// Reads the whole named token through the property loader with the current PIN, parses it
		// and caches the TokenInfo under the name it reports, replacing any earlier entry for that
		// name.
		Cyberflex32KPropertyLoader ldr =
			new Cyberflex32KPropertyLoader(this, m_pin,
						       getContainer().getCard());

		ldr.loadToken(m_tokenName);
		TokenInfo info = ldr.parseProperties();
		m_tokens.put(info.getTokenName(), info);

		return info;
	}

	/**
	 * Load a token's properties.
	 *
	 * @return the loaded TokenInfo object
	 */
	Object loadProperties()
		throws EusServerException, PCSCException {

		// Same flow as loadToken, except that the loader reads only the token's properties.
		Cyberflex32KPropertyLoader ldr =
			new Cyberflex32KPropertyLoader(this, m_pin,
						       getContainer().getCard());

		ldr.loadProperties(m_tokenName);
		TokenInfo info = ldr.parseProperties();
		m_tokens.put(info.getTokenName(), info);

		return info;
	}

        /**
         * Transaction service - resets the user's token.
         *
         * @return true if token reset
         */
        Boolean resetToken() throws EusServerException, PCSCException,
                                                        NeedPinChangeException
        {
            Boolean retVal = Boolean.TRUE;

            // Must validate the PIN first
            validatePin(false);

            // Reached only when validatePin(false) has returned, so the reset command is sent only
            // after the card accepted the PIN; the forced-change check is skipped.
            byte[] data = new byte[1];

            data[0] = getTokenIndex(m_tokenName);
            Apdu apdu = new Apdu((byte) 0x84, (byte) 0x4E,
                                 (byte) 0, (byte) 0, data, 0x00);

            // A failed send or non-0x9000 status is logged at info level and thrown with the
            // translated status.
            if (apdu.send(getSecureChannel(), getContainer().getCard()) == false ||
                (short) 0x9000 != apdu.getStatus()) {
                apdu.logApduInfo(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNABLE_RESET_TOKEN),
                                  "Problem resetting token token");
                throw new EusServerException(
                                  new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNABLE_RESET_TOKEN),
                                  "Problem resetting token",
                                  translateStatusCode(apdu.getStatus()));
            }

            return retVal;
        }

	/**
	 * Transaction service - removes all tokens off the card.
	 *
	 * @return true if successful, false otherwise
	 */
	Boolean removeAllTokens()

		throws EusServerException, PCSCException {

		Boolean retVal = Boolean.TRUE;
		// Iterates a clone because each deleteToken call re-reads the summary, which empties and
		// replaces m_tokenSummary while this loop is still running.
		Enumeration enu = ((Vector)m_tokenSummary.clone()).elements();
		while (enu.hasMoreElements()) {
			m_tokenName = ((TokenSummary)enu.nextElement()).m_tokenName;
			if (!deleteToken())
				retVal = Boolean.FALSE;
			// The whole TokenInfo cache is dropped after each deletion.
			m_tokens.clear();
		}

		return retVal;
	}

	/**
	 * Transaction service - removes a user's token off the card.
	 *
	 * @return true if successful
	 */
	Boolean removeToken()
		throws EusServerException, PCSCException {
		// The cache entry is removed first, so it is gone even if the card delete then throws.
		m_tokens.remove(m_tokenName);
		return deleteToken();
	}

	/**
	 * Transaction service - stores a user's token on the card.
	 *
	 * @return null
	 */
	Object storeToken()
		throws EusServerException, PCSCException {
		int index = 0;

		//
		// Forcibly update the PIN change date.
		//
		m_userToken.getInfo().forceNextPINChangeDate();

		//
		// Generate the token on the card.
		//
		Cyberflex32KLoader ldr =
			new Cyberflex32KLoader(getContainer().getCard());
		// Passes -1 as the index with no properties or field list, unlike updateNextPinChange,
		// which passes an existing token's card index and a subset of fields.
		ldr.generateApduList(m_userToken, null, m_pin, null, -1);
		ldr.loadFields(this, -1);

		// The stored token's info is cached at once, so getResp can format its responses without a
		// separate load.
		m_tokens.put(m_userToken.getTokenName(), m_userToken.getInfo());       

		// The summary is read again so that the new token and its card index are visible to
		// getTokenIndex.
		getTokenSummary();

		return null;
	}

	/**
	 * Have the applet start keeping track of a credential.
	 *
	 * @return the first byte of the card's response
	 */
	Integer addCredential() throws EusServerException, PCSCException, 
		NeedPinChangeException {

		// Take care of the PIN
		CCBytes pinBytes = new CCBytes();
		// The PIN is munged to the 8-byte form that is copied into the command below.
		pinBytes.setBytes(m_pin.mungePin(8, true));

		// Put together Data: tokenIndex | keyValue | credentialLength | PIN | credentialValue
		byte[] data = new byte[m_credentialValue.length + 3 + 8];

		data[0] = getTokenIndex(m_tokenName);
		data[1] = (byte) m_key;
		// Value lengths above 255 wrap here, for example 300 is sent as 44; m_key is likewise cut
		// to its low byte.
		data[2] = (byte) m_credentialValue.length;

		System.arraycopy(pinBytes.getBytes(), 0, data, 3, 8);
		System.arraycopy(m_credentialValue, 0, data, 3 + 8,
			  m_credentialValue.length);

		// Add the credential in
		Apdu apdu = new Apdu((byte) 0x84, (byte) 0x56,
			       (byte) 0, (byte) 0, data, 0x01);
		if (apdu.send(getSecureChannel(), getContainer().getCard()) == false ||
		    (short) 0x9000 != apdu.getStatus()) {
			apdu.logApduInfo(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNABLE_ADD_CREDENTIAL),
				   "Problem adding credential to token");
			throw new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNABLE_ADD_CREDENTIAL),
					      "Problem adding credential to token",
					      translateStatusCode(apdu.getStatus()));
		}

		// Returns the first response byte sign-extended; its meaning is decided by the card.
		return new Integer(apdu.getResponseData()[0]);
	}

	/**
	 * Get a credential's value that was added with addCredential.
	 * The token name and key must be set to pick the credential.
	 *
	 * @return credential value
	 */
	CCBytes getCredential()        
		throws EusServerException, PCSCException, 
		NeedPinChangeException {

		CCBytes pinBytes;
		CCBytes result = new CCBytes();
		pinBytes = new CCBytes();
		pinBytes.setBytes(m_pin.mungePin(8, true));

		// Put together Data: tokenIndex | keyValue | PIN
		byte[] data = new byte[1 + 1 + 8];

		// Data is index | key | 8 PIN bytes, 10 bytes in all; on success the whole response
		// becomes the credential value.
		data[0] = getTokenIndex(m_tokenName);
		data[1] = (byte) m_key;
		System.arraycopy(pinBytes.getBytes(), 0, data, 2, 8);        

		Apdu apdu = new Apdu((byte) 0x84, (byte) 0x58,
			       (byte) 0, (byte) 0, data, 0x20);
		if (apdu.send(getSecureChannel(), getContainer().getCard()) == false ||
		    (short) 0x9000 != apdu.getStatus()) {
			apdu.logApduInfo(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNABLE_GET_CREDENTIAL),
				   "Problem getting credential from token");
			throw new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNABLE_GET_CREDENTIAL),
					      "Problem getting credential from token",
					      translateStatusCode(apdu.getStatus()));
		}
		result.setBytes(apdu.getResponseData());

		return result;
	}

	/**
	 * Remove a credential from the list the applet is keeping track of.
	 *
	 * @return the first byte of the card's response
	 */
	Integer removeCredential()
		throws EusServerException, PCSCException {
		// Sends only the token index and the key, with no PIN.
		byte[] data = new byte[2];

		data[0] = getTokenIndex(m_tokenName);
		data[1] = (byte) m_key;

		Apdu apdu = new Apdu((byte) 0x84, (byte) 0x5A,
			       (byte) 0, (byte) 0, data, 0x01);
		if (apdu.send(getSecureChannel(), getContainer().getCard()) == false ||
		    (short) 0x9000 != apdu.getStatus()) {
			apdu.logApduInfo(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNABLE_REMOVE_CREDENTIAL),
				   "Problem removing credential from token");
			throw new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNABLE_REMOVE_CREDENTIAL),
					      "Problem removing credential from token",
					      translateStatusCode(apdu.getStatus()));
		}

		return new Integer(apdu.getResponseData()[0]);
	}

	/**
	 * Set a new next PIN change date for the token and write it
	 * to the card.
	 *
	 * @return true if successful
	 */
	Object updateNextPinChange() throws EusServerException, PCSCException {
		Boolean retVal = Boolean.TRUE;

		// The new date is set on the container's properties object first. Then only the fields
		// listed in sm_updateNextPinChangeFields are rebuilt and written at the token's card
		// index.
		EusTokenProperties etp =
		    (EusTokenProperties)m_container.getTokenProperties(m_tokenName);
		etp.setNewPinChangeDate();
		Cyberflex32KLoader loader =
			new Cyberflex32KLoader(getContainer().getCard());
		byte index = getTokenIndex(m_tokenName);
		loader.generateApduList(m_userToken, etp, m_pin,
					sm_updateNextPinChangeFields, index);

		loader.loadFields(this, index);

		//
		// Forcibly fire a token event -- the date for next PIN change
		// may have changed.
		//
		getContainer().fireTokenEvent(new TokenEvent(this, 3));

		// The result is always TRUE; failures surface as exceptions from the loader or the index
		// lookup.
		return retVal;
	}

	/**
	 * Transaction service - validates a user's PIN so that token
	 * services are available.  m_pin should contain the PIN to validate.
	 *
	 * @return true if PIN validated
	 */
	Boolean validatePin(boolean checkPinChange)
		throws EusServerException, PCSCException,
		NeedPinChangeException {
            
		CCBytes pinBytes = new CCBytes();
		try {
			// Slap in the token index
			pinBytes.setBytes(m_pin.mungePin(8, true));
			// Data is the index byte followed by all munged PIN bytes, so the array is one byte
			// longer than the munged PIN.
			byte[] data = new byte[pinBytes.getLength() + 1];
        
			data[0] = getTokenIndex(m_tokenName);
			System.arraycopy(pinBytes.getBytes(), 0, data, 1,
					 pinBytes.getLength());

			Apdu apdu = new Apdu((byte) 0x84, (byte) 0x42,
				       (byte) 0, (byte) 0, data, 0x00);
			// A failed send or any non-0x9000 status counts as a failed validation. The retry
			// count is read with a further command and stored as the token's fail count, and then
			// an exception is thrown.
			if (apdu.send(getSecureChannel(), getContainer().getCard()) == false ||
			    apdu.getStatus() != (short) 0x9000) {

				apdu.logApduInfo(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_PIN_VALIDATE), 
					   "Problem validating token PIN");

				try {
				    Integer retries = getValidationRetryCount();
				    EusTokenProperties etp = (EusTokenProperties)
					    getContainer().getTokenProperties(m_tokenName);
				    etp.setPinValidationFailCount(retries);

				    EusServerException e = new EusServerException(
								      new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_PIN_VALIDATE3),
								      "Problem validating token PIN",
								      translateStatusCode(apdu.getStatus()));
				    e.log();

					throw e;
				}
				catch (EusServerException e) {
                                            EusServerException ese =
						new EusServerException(
						   new CCUniqueMsgId(sm_umiBase, CCMSG_ID_FAIL_PIN_VALID2),
						   "Problem validating token PIN",
						   translateStatusCode(apdu.getStatus()));
                                            ese.log();

						throw ese;
				}
			}

			//
			// Once the PIN is validated, the NEED_TO_CHANGE_PIN status
			// may need to be checked.
			//
			if (checkPinChange == true) {
                            // Only reached after the card accepted the PIN. With checkPinChange
                            // true, a token whose properties demand a change ends the call with
                            // NeedPinChangeException instead of TRUE.
                            boolean mustChangePin =
			    ((EusTokenProperties)m_container.getTokenProperties(m_tokenName)).changePin();
                                String s = mustChangePin ? "true" : "false";
                                apdu.logApduInfo(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_PIN_VALIDATE),
                                                 "Change PIN result is: " + s);
                            if (mustChangePin) {
                                throw new NeedPinChangeException();
                            }
        }

			return Boolean.TRUE;
		}
		finally {
			// m_pin and the munged copy are cleared on every exit, including failures, so a PIN
			// must be set again before the next validation; changeTokenPin assigns m_newPin to
			// m_pin before validating again.
			m_pin.clear();
			if (pinBytes != null) {
				pinBytes.clear();
			}
		}
	}

	/**
	 * Gets the applet's version.
	 *
	 * @return true if successful
	 */
	Boolean getAppletVersion()

		throws EusServerException, PCSCException {
		Boolean retVal = Boolean.TRUE;

		Apdu apdu = new Apdu((byte) 0x84,
			    (byte) 0x3E, (byte) 0, (byte) 0, null, 0x02);
		if (apdu.send(getSecureChannel(), getContainer().getCard()) == false ||
		    (short) 0x9000 != apdu.getStatus()) {
			apdu.logApduInfo(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNABLE_GET_APPLET_VERSION),
					 "Problem getting applet version");
			throw new EusServerException(
				    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNABLE_GET_APPLET_VERSION),
				    "Problem getting applet version",
				    translateStatusCode(apdu.getStatus()));
		}

		// The first two response bytes are taken as the major and minor version.
		byte[] version = apdu.getResponseData();
		m_majorVersion = version[0];
		m_minorVersion = version[1];

		return retVal;
	}

	/**
	 * Translate a status code from an APDU response into an EUS status code
	 * that the user can understand.
	 *
	 * @param statusCode APDU status code
	 * @return EUS status code
	 */
	Integer translateStatusCode(short statusCode) {
		// Maps the card status words this class knows. 0x6307 and 0x6308 both mean token not
		// found, and any unlisted status, for example 0x6A82, falls back to EUS_CORRUPT_CONTAINER.
		switch(statusCode) {
		case 0x6300: return EusResult.EUS_INVALID_TOKEN_PIN;
		case 0x6301: return EusResult.EUS_PIN_VALIDATION_NEEDED;
		case 0x6304: return EusResult.EUS_TOKEN_LOCKED;
		case 0x6307: return EusResult.EUS_TOKEN_NOT_FOUND;
		case 0x6308: return EusResult.EUS_TOKEN_NOT_FOUND;
		case 0x630E: return EusResult.EUS_CORRUPT_TOKEN;
		case 0x6330: return EusResult.EUS_OBJECT_NOT_FOUND;
		}

		// Unknown error
		return EusResult.EUS_CORRUPT_CONTAINER;
	}

	/**
	 * Get the number of tokens on the container.
	 *
	 * @return number of tokens on container, 0 if unknown
	 */
	public int getNumTokens() {
		// Returns 0 until a summary has been read.
		if (m_tokenSummary != null)
			return m_tokenSummary.size();
		else
			return 0;
	}

	//
	// Get the index of the token specified by name.
	//
	byte getTokenIndex(String name) throws EusServerException {
	    
	    // With no summary read yet, this throws EUS_TOKEN_NOT_FOUND without logging it.
	    if(m_tokenSummary == null) 
		throw new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNABLE_FIND_TOKEN), "No token named " + name + " on card.", EusResult.EUS_TOKEN_NOT_FOUND);

	    Enumeration enu = m_tokenSummary.elements();
	    byte curIndex = 0;
	    while (enu.hasMoreElements()) {
		TokenSummary ts = (TokenSummary)enu.nextElement();
		// Names match exactly and case-sensitively. The value returned is the card's index for the
		// token, not its position in the vector.
		if (name.equals(ts.m_tokenName))
		    return (byte) ts.m_tokenIndex;
		curIndex++;
	    }
	    
	    // A name with no match is logged and thrown as EUS_TOKEN_NOT_FOUND, so any command built
	    // on this lookup fails before anything is sent to the card.
	    EusServerException e = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_TOKEN_INDEX), "No token named " + name + " on card.", EusResult.EUS_TOKEN_NOT_FOUND);
	    e.log();

	    throw e;

	}
}
