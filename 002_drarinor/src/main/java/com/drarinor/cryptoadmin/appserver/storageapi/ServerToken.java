package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCAuthBadPINException;
import com.drarinor.cryptoadmin.token.CCAuthRejectException;
import com.drarinor.cryptoadmin.token.CCChallenge;
import com.drarinor.cryptoadmin.token.CCHash;
import com.drarinor.cryptoadmin.token.CCInvalidChallengeException;
import com.drarinor.cryptoadmin.token.CCResponse;
import com.drarinor.cryptoadmin.token.CCSignature;
import com.drarinor.cryptoadmin.token.CCTokenException;
import com.drarinor.cryptoadmin.token.Challenge;
import com.drarinor.cryptoadmin.token.EncryptionDescriptor;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.cryptoadmin.token.TokenGlobal;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenKernel;
import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCLogger;
import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.security.SecureRandom;

/**
 * Server-side token built on TokenKernel. It keeps its own TokenSrvX, obtained through clone(),
 * and adds PIN handling, static password checks and a periodic challenge reseed.
 */
public class ServerToken extends TokenKernel {

	/** Default for maximum consecutive authentication failures */
	public static final int			DefaultMaxConsecutiveFailures	= 10;
	/** Default for maximum number of daily authentications */
	public static final int			DefaultMaxDailyAuthAttempts		= 500;
	/** Default for maximum number of daily signatures */
	public static final int			DefaultMaxDailySignatures		= 500;
	/** Default for maximum number of daily verifications */
	public static final int			DefaultMaxDailyVerifications	= 500;

	/** Server-specific portion of device context */
	private TokenSrvX				m_tokenSrvX;

	/**
	 * Every message id below is combined with this base to form a CCUniqueMsgId, so each log entry
	 * or rejection names its site.
	 */
	private static final CCUmiBase	sm_umiBase						= new CCUmiBase(
																			"005",
																			"099");
	private static final String		CCMSG_ID_AUTHORIZATION_REJECT_1 = "001";
	private static final String		CCMSG_ID_AUTHORIZATION_REJECT_2 = "002";
	private static final String		CCMSG_ID_AUTHORIZATION_REJECT_3 = "003";
	private static final String		CCMSG_ID_ENCRYPT_AVAILABILITY	= "004";
	private static final String		CCMSG_ID_STATIC_PSWD_EXPIRED	= "005";
	private static final String		CCMSG_ID_AUTHORIZATION_BAD_PIN	= "006";

	/**
	 * Uses the program-wide logger from CCProgram.getProgram(); the other constructors delegate
	 * the same way.
	 */
	public ServerToken(TokenDef def, TokenGlobal global)
		throws
			CCTokenException {

		this(def.getTokenInfo(), def.getTokenSrvX(), global, CCProgram
				.getProgram());
	}

	public ServerToken(TokenInfo info, TokenSrvX srvX, TokenGlobal global)
		throws
			CCTokenException {

		this(info, srvX, global, CCProgram.getProgram());
	}

	public ServerToken(TokenDef def, TokenGlobal global, CCLogger logger)
		throws
			CCTokenException {

		this(def.getTokenInfo(), def.getTokenSrvX(), global, logger);
	}

	public ServerToken(
			TokenInfo info,
			TokenSrvX srvX,
			TokenGlobal global,
			CCLogger logger)
		throws
			CCTokenException {

		// The caller's srvX object is not kept. The token holds the object returned by
		// srvX.clone().
		super(info, global.setServerToken(), logger);
		m_tokenSrvX = (TokenSrvX) srvX.clone();
		// This must run after m_tokenSrvX is assigned, because getSrvX() reads that field; if it
		// ran earlier the call would hit a null field.
		setBackScan(getSrvX().getBackScan());
	}

	public TokenSrvX getSrvX() {

		return m_tokenSrvX;
	}

	/**
	 * getSrvX() returns the live instance, so calls on it such as incAuthCount or setCurrentPIN
	 * change this token's state directly.
	 */
	public void setSrvX(TokenSrvX srvX) {

		m_tokenSrvX = (TokenSrvX) srvX.clone();
	}

	public void resetToken() {

		super.resetToken();
	}

	/**
	 * The auth-count check is skipped in Mk2 mode. Outside it, the next challenge may first be
	 * replaced with fresh random bytes.
	 */
	public CCChallenge getNextChallenge() {

		if (!getInfo().getOptions().isMk2AlgorithmMode()) {
			checkAuthCount();
		}
		return super.getServerChallenge();
	}

	public CCResponse getNextResponse() {

		return super.getNextResponse();
	}

	public int checkResponse(CCResponse response,
			EncryptionDescriptor ed)
		throws
			CCAuthRejectException {

		// The count goes up before any validation, so rejected and failed attempts also move
		// toward getAuthResetCount.
		getSrvX().incAuthCount();
		response = decryptResponse(response, ed);

		//First check to see if we have a PIN request first
		if (getInfo().getOptions().getPinTypeOption() == 16) {

			//Check for new PIN operation set
			if (getInfo().isOperationSet(128)) {

				// The raw response is the new PIN followed by a normal response. For example, with
				// responseLength 8 and 12 raw bytes, bytes 0-3 are the PIN and bytes 4-11 are the
				// response. A raw length equal to or below responseLength leaves no room for a PIN
				// and is rejected with REJECT_2.
				int responseSize = getInfo().getOptions().getResponseLength();

				byte[] incomingPin = response.toRaw();
				//Check to make sure we have enough space for a new PIN
				if (incomingPin.length <= responseSize) {

					throw new CCAuthRejectException(
							new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_AUTHORIZATION_REJECT_2),
							"Invalid authentication response.");
				}
				//Create a new PIN array the size of the large response - normal
				//response segment:
				byte[] newPinAsArray = new byte[incomingPin.length
						- responseSize];
				//Copy the front part of the incoming array (which would be the PIN)
				//to the new PIN array:
				System.arraycopy(incomingPin, 0, newPinAsArray, 0,
						newPinAsArray.length);

				TokenDef defFromInfoAndSrvX = new TokenDef(getInfo(), getSrvX());

				// The stored PIN is replaced only after it passes isValidPIN. An invalid PIN
				// throws REJECT_1 and leaves the current PIN untouched.
				if (!defFromInfoAndSrvX.isValidPIN(newPinAsArray)) {
					throw new CCAuthRejectException(
							new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_AUTHORIZATION_REJECT_1),
							"New PIN is invalid.");
				}
				//If we've made it this far, then we can set the PIN:
				getSrvX().setCurrentPIN(newPinAsArray);
				//Now create the response:
				byte[] rawResponse = new byte[responseSize];
				// The response becomes only the trailing responseSize bytes, so the kernel check
				// never sees the PIN.
				System.arraycopy(incomingPin, newPinAsArray.length,
						rawResponse, 0, rawResponse.length);

				response.setRaw(rawResponse);
			}
			else if (ed.getAuthAlgorithm() == 0) {
				// The full raw bytes are kept because separatePINfromPassword strips the PIN from
				// response in place. They are needed to split again at the next PIN's length.
				byte[] rawResponse = response.toRaw();
				byte[] passedInPWD = separatePINfromPassword(response);
				byte[] devicePin = getSrvX().getCurrentPIN();

				//First check against the current PIN:
				if (!CCArrays.equals(passedInPWD, devicePin)) {

					//if not, then check the next PIN:
					if (getSrvX().getNextPIN() != TokenSrvX
							.notPresentNextPIN()
							&& getSrvX().getNextPIN()[0] != 0) {

						//reset original response byte[]
						response.setRaw(rawResponse);
						//separate from the PIN:
						passedInPWD = separatePINfromPassword(response, getSrvX()
								.getNextPIN().length);

						//if the next PIN is correctly found, the PIN is found to be
						//correct
						if (CCArrays.equals(passedInPWD, getSrvX()
								.getNextPIN())) {

							//a zero result is reported as 2 when the next PIN was used
							int nhlocal = super.checkResponse(response, ed); //forward to super
							return nhlocal != 0 ? nhlocal
									: 2;
						}
					}

					//However, if neither is found to be correct, authentication has
					//failed
					throw new CCAuthBadPINException(
							new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_AUTHORIZATION_BAD_PIN),
							"Invalid authentication PIN.");
				}
			}
			else if (getInfo().getOptions().getPinTypeOption() == 16) {

				// The current PIN is handed to the kernel check together with the response.
				return super.checkResponse(response, ed, getSrvX()
						.getCurrentPIN());
			}

		}

		// This call is also reached after a new PIN was accepted, or after the current PIN
		// matched. In both cases the response no longer holds the PIN.
		return super.checkResponse(response, ed);
	}

	/**
	 * Check the response to a challenge, passing the additional value on to
	 * the kernel check.
	 * @param response Response byte array
	 * @param ed EncryptionDescriptor for response
	 * @param pin Value forwarded to the kernel check
	 * @return Status code of the check
	 */
	public int checkResponse(CCResponse response, EncryptionDescriptor ed,
			int pin) throws CCAuthRejectException {
		// The flow is the same as the two-argument overload. pin is used only in the final kernel
		// call; the next-PIN path still calls the two-argument kernel check.
		getSrvX().incAuthCount();
		response = decryptResponse(response, ed);

		//First check to see if we have a PIN request first
		if (getInfo().getOptions().getPinTypeOption() == 16) {

			//Check for new PIN operation set
			if (getInfo().isOperationSet(128)) {

				int responseSize = getInfo().getOptions().getResponseLength();

				byte[] incomingPin = response.toRaw();
				//Check to make sure we have enough space for a new PIN
				if (incomingPin.length <= responseSize) {

					throw new CCAuthRejectException(
							new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_AUTHORIZATION_REJECT_2),
							"Invalid authentication response.");
				}
				//Create a new PIN array the size of the large response - normal
				//response segment:
				byte[] newPinAsArray = new byte[incomingPin.length
						- responseSize];
				//Copy the front part of the incoming array (which would be the PIN)
				//to the new PIN array:
				System.arraycopy(incomingPin, 0, newPinAsArray, 0,
						newPinAsArray.length);

				TokenDef defFromInfoAndSrvX = new TokenDef(getInfo(), getSrvX());

				if (!defFromInfoAndSrvX.isValidPIN(newPinAsArray)) {
					throw new CCAuthRejectException(
							new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_AUTHORIZATION_REJECT_1),
							"New PIN is invalid.");
				}
				//If we've made it this far, then we can set the PIN:
				getSrvX().setCurrentPIN(newPinAsArray);
				//Now create the response:
				byte[] rawResponse = new byte[responseSize];
				System.arraycopy(incomingPin, newPinAsArray.length,
						rawResponse, 0, rawResponse.length);

				response.setRaw(rawResponse);
			}
			else if (ed.getAuthAlgorithm() == 0) {
				byte[] rawResponse = response.toRaw();
				byte[] passedInPWD = separatePINfromPassword(response);
				byte[] devicePin = getSrvX().getCurrentPIN();

				//First check against the current PIN:
				if (!CCArrays.equals(passedInPWD, devicePin)) {

					//if not, then check the next PIN:
					if (getSrvX().getNextPIN() != TokenSrvX
							.notPresentNextPIN()
							&& getSrvX().getNextPIN()[0] != 0) {

						//reset original response byte[]
						response.setRaw(rawResponse);
						//separate from the PIN:
						passedInPWD = separatePINfromPassword(response, getSrvX()
								.getNextPIN().length);

						//if the next PIN is correctly found, the PIN is found to be
						//correct
						if (CCArrays.equals(passedInPWD, getSrvX()
								.getNextPIN())) {

							//a zero result is reported as 2 when the next PIN was used
							int nhlocal = super.checkResponse(response, ed); //forward to super
							return nhlocal != 0 ? nhlocal
									: 2;
						}
					}

					//However, if neither is found to be correct, authentication has
					//failed
					throw new CCAuthBadPINException(
							new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_AUTHORIZATION_BAD_PIN),
							"Invalid authentication PIN.");
				}
			}
			else if (getInfo().getOptions().getPinTypeOption() == 16) {

				return super.checkResponse(response, ed, getSrvX()
						.getCurrentPIN());
			}

		}

		return super.checkResponse(response, ed, pin);
	}

	/**
	 * Checks "simple" static password responses
	 */
	public boolean checkStaticResponse(CCResponse response,
			EncryptionDescriptor ed) {

		//Check against expiry
		if (getSrvX().getSimplePswdExpiryDate().isEarlierThan(
				CCDate.getCurrentDate())) {

			// Expiry is tested before decryption. An expired password is logged and rejected
			// without changing the password list.
			getLogger().getOperationalLogger().error(
					(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_STATIC_PSWD_EXPIRED)),
					"Static password has expired for token "
							+ getInfo().getIdentifyingName());
			return false;
		}

		response = decryptResponse(response, ed);

        //If we're checking the PIN
		if (getGlobal().isPINwithStaticPswd()) {

			// The leading PIN bytes are stripped from response here, so only the password part is
			// compared below. A PIN mismatch returns without stepping the list.
			byte[] passedInPIN = separatePINfromPassword(response);
			byte[] devicePIN = getSrvX().getCurrentPIN();

			//If the PIN doesn't match, return false
			if (!CCArrays.equals(passedInPIN, devicePIN)) {
				return false;
			}
		}

		String pswd = null;
		int i = 0;

		// Stored passwords are tried from index 0 until getSimplePassword returns null. The
		// post-increment means --i below gives the matched index.
		while ((pswd = getSrvX().getSimplePassword(i++)) != null) {

			byte[] nhlocal = processResponse(new Response(pswd), new Challenge(),
					ed);

			// Each stored password is processed with an empty Challenge and the same ed, then
			// compared byte for byte with the response.
			if (CCArrays.equals(nhlocal, response.toRaw())) {
				// A matched password is removed, so it cannot be accepted again.
				getSrvX().removeSimplePassword(--i);
				return true;
			}
		}

		// When nothing matches and stepAlways is set, the entry at index 0 is dropped anyway.
		if (getGlobal().getStepAlways()) {

			getSrvX().removeSimplePassword(0);
		}
		return false;
	}

	/**
	 * Decryption runs only for a non-zero encryption type that is not hash-first. If decryption is
	 * unavailable, the failure is logged and the response is returned as it was passed in.
	 */
	private CCResponse decryptResponse(CCResponse response,
			EncryptionDescriptor ed) {

		if (ed.getEncryptionType() != 0
				&& !ed.isHashFirst()) {
			try {

				response = ed.decrypt(response);
			}
			catch (CCNotAvailableException exception) {

				getLogger().getTraceLogger().error(
						(new CCUniqueMsgId(sm_umiBase,
								CCMSG_ID_ENCRYPT_AVAILABILITY)),
						"Failed to decrypt / hash token "
								+ getInfo().getTokenName() + "/"
								+ getInfo().getOrgName(), exception);
			}
		}
		return response;
	}

	public CCSignature getSignature(CCHash hash)
		throws
			CCInvalidChallengeException {

		return super.getSignature(hash);
	}

	public boolean validateSignature(CCChallenge challenge, CCResponse response)
		throws
			CCInvalidChallengeException {

		return super.validateSignature(challenge, response);
	}

	/**
	 * A reset count of 0 or less turns this check off. For example, with a reset count of 100,
	 * once 100 responses have been checked an 8-byte random challenge is set and the count returns
	 * to 0.
	 */
	private void checkAuthCount() {

		if (getGlobal().getAuthResetCount() > 0
				&& getSrvX().getAuthCount() >= getGlobal()
						.getAuthResetCount()) {

			byte[] newChallenge = new byte[8];
			SecureRandom secureRandom = new SecureRandom();
			secureRandom.nextBytes(newChallenge);
			setNextChallenge(newChallenge);
			getSrvX().setAuthCount((short) 0);
		}
	}

	/**
	 * The split uses the current PIN's length.
	 */
	private byte[] separatePINfromPassword(CCResponse response) {

		return separatePINfromPassword(response, getSrvX().getCurrentPIN().length);
	}

	/**
	 * This splits off the leading nextPwdSize bytes and writes the remainder back into response.
	 * For example, 10 bytes with size 4 gives a 4-byte PIN and a 6-byte response. If the size is 0
	 * or longer than the response, all bytes become the PIN and the response is left empty.
	 */
	private byte[] separatePINfromPassword(CCResponse response, int nextPwdSize) {

		byte[] rawResponse = response.toRaw();
		int len = 0;

		if (nextPwdSize == 0 || rawResponse.length < nextPwdSize) {
			len = rawResponse.length;
		}
		else {

			len = nextPwdSize;
		}
		byte[] passedInPWD = new byte[len];
		byte[] newResponse = new byte[(rawResponse.length - len)];

		System.arraycopy(rawResponse, 0, passedInPWD, 0, passedInPWD.length);
		System.arraycopy(rawResponse, len, newResponse, 0, newResponse.length);
		response.setRaw(newResponse);
		return passedInPWD;
	}

    /**
     * A false result from the one-argument checkResponse becomes a CCAuthRejectException with
     * REJECT_3.
     */
    public void authenticate(CCResponse response) throws CCAuthRejectException {
        
        if (!this.checkResponse(response)) {
            
            throw new CCAuthRejectException(
                    new CCUniqueMsgId(sm_umiBase,
                            CCMSG_ID_AUTHORIZATION_REJECT_3),
                    "Invalid authentication response");
            
        }
        
    }
}
