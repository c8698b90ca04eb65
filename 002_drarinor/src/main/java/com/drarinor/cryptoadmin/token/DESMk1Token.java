package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCCryptographicException;
import com.drarinor.utilities.CCLogger;
import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;

/**
 * DES-based token using the Mk1 challenge/response scheme: each challenge is
 * encrypted to produce the response and the next challenge.
 */
class DESMk1Token extends DESToken implements Serializable
{
	private static final CCUmiBase sm_umiBase =
		new CCUmiBase("006","007");

	private final static String CCMSG_ID_ENCRYPTION_ERROR = "001";

	/**
	 * Create a DESMk1Token using the TokenInfo, TokenGlobal, and CCLogger provided
	 * @param info TokenInfo (all instance data relating to this token itself)
	 * @param global TokenGlobal (all global data, such as authentication settings, relating to the environment in which this token is placed)
	 * @param logger CCLogger for reporting error and debugging messages
	 * @throws CCTokenException if there is a problem initializing the Token
	 */
	DESMk1Token(TokenInfo info, TokenGlobal global, CCLogger logger) throws CCTokenException
	{
		super(info, global, logger);
	}

	/**
	 * Returns the back scan challenge base (stored as the token's auxiliary parameter).
	 * @return back scan challenge as a byte array
	 */
	byte[] getEarliestChallenge()
	{
		return getInfo().getAuxParameter();
	}

	/**
	 * Retrieves the current challenge value.
	 * @return the current challenge
	 */
	protected CCChallenge getNextChallenge()
	{
		return getChallenge(getInfo().getChallenge());
	}
	
	/**
     	 * Returns a CCChallenge constructed from the given raw bytes.
	 * @param challenge raw challenge bytes
	 * @return CCChallenge constructed from the provided bytes
	 */
	protected CCChallenge getChallenge(byte[] challenge)
	{
		return new Challenge(challenge);
	}

	/**
	 * Sets the provided CCChallenge as the next value to be used when calculating responses.  The
	 * following are equivalent:
	 * <br><br><code>token.setNextChallenge(myChallenge);</code>
	 * <br><code>token.setNextChallenge(myChallenge.toRaw());</code>
	 * @param challenge CCChallenge to set as the next value to use in response calculations
	 */
	protected void setNextChallenge(CCChallenge challenge)
	{
		setNextChallenge(challenge.toRaw());
	}

	/**
	 * Sets the value of the next challenge to use in response calculations and resets the back scan.
	 *
	 * @param challenge new challenge to use in response calculations
	 */
	protected void setNextChallenge(byte[] challenge)
	{
		setChallengeBase(challenge);
		setBackScan(0);
	}

	/**
	 * Calculates the response for the current challenge and advances the challenge
	 * by encrypting it.
	 * @return CCResponse for the current challenge
	 */
	protected CCResponse getNextResponse()
	{
		byte[] byInChallenge = getInfo().getChallenge();
		// get the decimal response
		CCResponse cResponseD = calculateResponse(byInChallenge);
		//alter the info's challenge by encrypting it (increment)
		getInfo().setChallenge(formatChallenge(crypt(byInChallenge, true)));
		return cResponseD;
	}

	/**
	 * Returns true if the given function is a valid response.  This calls an
	 * overloaded checkResponse, which does most of the legwork here.
	 *
	 * @param cResponse CCResponse to check for validity
	 * @return true if the response is a valid response
	 * @throws CCNotAvailableException If there is a problem getting a byte array out of the given response.
	 */
	public boolean checkResponse(CCResponse cResponse, EncryptionDescriptor encDesc) throws CCNotAvailableException
	{
		byte[] byPinnedJavaChallenge = getInfo().getChallenge();
		byte[] byPinnedCTChallenge = getInfo().getChallenge();
		CCChallenge cChallenge = new Challenge(byPinnedJavaChallenge);
		CCChallenge cStepResponseAsChallenge = null;
		CCChallenge cEarliestChallenge;
		byte[] byEarliestChallenge;

		// check up to the maximum fwd number
		for (int i = 0; i < getGlobal().getMaxFwd(); i++)
		{
			// store the challenge as a byte array
			byte[] byStepChallengeRaw = cChallenge.toRaw();

			// calculate the exact response in case it is a challenge without "dashes"
			byte[] byStepResponseRaw = crypt(byStepChallengeRaw, true);

			// prepare our response as though it were a challenge response (for
			// challenge responses with dashes.)
			cStepResponseAsChallenge = formatChallenge(byStepResponseRaw);
			if(checkResponse(
				cResponse,
				formatResponse(byStepResponseRaw),
				byStepChallengeRaw,
				byPinnedCTChallenge,
				encDesc))
			{
				// adjust the challenge to be forward from here
				getInfo().setChallenge(cStepResponseAsChallenge);

				// set the back scan challenge base to the same spot
				getInfo().setAuxParameter(cStepResponseAsChallenge.toRaw());

				// make sure the new challenge base can be back scanned from
				setBackScan(-1);
				return true;
			}
			// reset it by making the new one the step/current value
			cChallenge = cStepResponseAsChallenge;
		}

		// reset for back scan
		byEarliestChallenge = getEarliestChallenge();
		cEarliestChallenge = new Challenge(byEarliestChallenge);
		// go backwards back to max back scan number, resyncing if need be
		for (int i = 0; i < getBackScan(); i++)
		{
			// store the challenge as a byte array
			byte[] byStepChallengeRaw = cEarliestChallenge.toRaw();

			// calculate the exact response in case it is a challenge without "dashes"
			byte[] byStepResponseRaw = crypt(byStepChallengeRaw, true);

			// prepare our response as though it were a challenge response (for
			// challenge responses with dashes.)
			cStepResponseAsChallenge = formatChallenge(byStepResponseRaw);
			if(checkResponse(
				cResponse,
				formatResponse(byStepResponseRaw),
				cEarliestChallenge.toRaw(),
				byPinnedCTChallenge,
				encDesc))
			{
				// adjust the "earliest challenge" base to the one after this one
				getInfo().setAuxParameter(cStepResponseAsChallenge.toRaw());

				// set the back scan to one less than the spot at which it was successful.
				decBackScan(i+1);
				return true;
			}
			// reset it by making the new one the step/current value
			cEarliestChallenge = cStepResponseAsChallenge;
		}
		return false;
	}

	/**
	 * Compares the given response against the processed expected response, also accepting
	 * the expected response with a dash at position 3 removed.
	 */
	protected boolean checkResponse(
	    CCResponse cResponse,
	    CCResponse cResponseAsResponse,
	    byte[] byJavaChallenge,
	    byte[] byCTChallenge,
	    EncryptionDescriptor encDesc
	    ) throws CCNotAvailableException
	{
		byte[] byFinalValue=null;

		byte[] byResponseRaw = cResponseAsResponse.toRaw();

		// If the auth algorithm is Mode 5, then use the CTChallenge.
		if(encDesc.getAuthAlgorithm() == 5)
			byFinalValue = processResponse(byResponseRaw, byCTChallenge, encDesc);
		else
     			byFinalValue = processResponse(byResponseRaw, byJavaChallenge, encDesc);

		if(CCArrays.equals(byFinalValue,cResponse.toRaw()))
			return true;
		else if (byResponseRaw[3] == '-')		// special case
		{
			byte[] byResponseDigits = new byte[byResponseRaw.length-1];

			// copy both non-dash ends into the array
			System.arraycopy(byResponseRaw,0,byResponseDigits,0,3);
			System.arraycopy(byResponseRaw,4,byResponseDigits,3,byResponseRaw.length-4);
			byFinalValue = processResponse(byResponseDigits,
				encDesc.getAuthAlgorithm() == 5 ? byCTChallenge : byJavaChallenge, encDesc);
			if(CCArrays.equals(byFinalValue,cResponse.toRaw()))
				return true;
		}
		return false;
	}

	/**
	 * Builds an 8-digit decimal CCChallenge from the low nibbles of the first 8 bytes.
	 *
	 * @return a CCChallenge of 8 decimal digits
	 */
	protected CCChallenge formatChallenge(byte[] byChallenge)
	{
		StringBuffer sbChallenge = new StringBuffer(8);
		for (int i = 0; i < 8; i++)
			sbChallenge.append((char)('0'+((byChallenge[i])&0xf)%10));
		return new Challenge(sbChallenge.toString());
	}

	/**
	 * Formats the first 8 bytes of the given array into an 8-digit decimal string,
	 * one digit per byte, returned as a StringBuffer.
	 */
	protected StringBuffer formatDecimal(byte[] byChallenge)
	{
		StringBuffer sbDecimal = new StringBuffer(8);
		for (int i = 0; i < 8; i++)
			sbDecimal.append((char)('0'+((byChallenge[i])&0xf)%10));
		return sbDecimal;
	}

	/**
	 * Validates the given hash and returns a signature made from the formatted
	 * response of the encrypted hash.
	 *
	 * @param hash CCHash to sign
	 * @return CCSignature of the resulting response
	 */
	public CCSignature getSignature(CCHash hash) throws CCInvalidChallengeException
	{
		validateChallenge(hash);
		return new Signature(formatResponse(crypt(hash.toRaw(), true)).toRaw());
	}

	/**
	 * When encrypting an all-zero block with a three-key set, only the third key
	 * is used; otherwise the superclass handles encryption and decryption.
	 */
	protected byte[] crypt(byte[] byData, boolean fEncrypt)
	{
		if(fEncrypt && TokenInfo.isZero(byData) && getEncObjects().length == 3)
		{
			try
			{
				return getEncObjects()[2].encryptByteArray(byData);
			}
			catch(CCCryptographicException cce)
			{
				getLogger().getOperationalAlarmLogger().error(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_ERROR),
					(fEncrypt?"Encryption":"Decryption") + " failed; "
					+ cce.getMessage());
			}
		}
		return super.crypt(byData, fEncrypt);
	}
}
