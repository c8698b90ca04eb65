/*
 * Implements a DES token whose challenge is stored in TokenInfo as eight decimal digit characters.
 * Each step encrypts the current challenge, derives the response from the ciphertext, and takes
 * the next challenge from the ciphertext's low nibbles. checkResponse first scans forward from the
 * stored challenge for up to getMaxFwd steps, then scans forward from the earliest challenge held
 * in the aux parameter for getBackScan steps. A match updates the stored challenge or the aux
 * parameter and adjusts the back-scan count.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCCryptographicException;
import com.drarinor.utilities.CCLogger;
import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;

class DESMk1Token
extends DESToken
implements Serializable
{
	private static final CCUmiBase sm_umiBase = new CCUmiBase( "006", "007" );
	private static final String CCMSG_ID_ENCRYPTION_ERROR = "001";
	
	DESMk1Token( TokenInfo tokenInfo, TokenGlobal global, CCLogger logger )
	throws CCTokenException
	{
		super( tokenInfo, global, logger );
	}


	/**
	 * The backward scan starts from this aux value, not from the current challenge.
	 */
	byte[] getEarliestChallenge()
	{
		return getInfo().getAuxParameter();
	}


	protected CCChallenge getNextChallenge()
	{
		return getChallenge( getInfo().getChallenge() );
	}

	
	protected CCChallenge getChallenge( byte[] array )
	{
		return new Challenge( array );
	}


	protected void setNextChallenge( CCChallenge challenge )
	{
		setNextChallenge( challenge.toRaw() );
	}


	/**
	 * Replacing the challenge base zeroes the back-scan count.
	 */
	protected void setNextChallenge( byte[] array )
	{
		setChallengeBase( array );
		setBackScan( 0 );
	}

	
	protected CCResponse getNextResponse()
	{
		// The response is computed from the stored challenge before the challenge advances one
		// step, so each call uses up one challenge.
		byte[] current = getInfo().getChallenge();
		CCResponse result = calculateResponse( current );
		getInfo().setChallenge(
			formatChallenge( crypt( current, true ) ) );
		return result;	
	}
	
	public boolean checkResponse( CCResponse response, EncryptionDescriptor encDesc ) throws CCNotAvailableException
	{
		byte[] rawChallenge = getInfo().getChallenge();
		// Stays fixed at the stored challenge for the whole scan, and is passed to processResponse
		// when the auth algorithm is 5.
		byte[] rawForwardChallenge = getInfo().getChallenge();
		com.drarinor.cryptoadmin.api.token.Challenge forwardChallenge = new Challenge(rawChallenge);
		
		// A match on the first pass (i = 0) leaves the stored challenge at
		// formatChallenge(crypt(current)), the same result as one getNextResponse call.
		for( int i=0; i<getGlobal().getMaxFwd(); i++ )
		{
			byte[] encrypted = crypt( forwardChallenge.toRaw(), true );
			CCChallenge nextForwardChallenge = formatChallenge( encrypted );
			
			// Try to verify a response with the updated challenge
			if( checkResponse( response, formatResponse( encrypted ), forwardChallenge.toRaw(), rawForwardChallenge, encDesc ) )
			{
				// update the challenge with the new challenge rolling by one
				getInfo().setChallenge( nextForwardChallenge );

				// The earliest challenge must also be updated, otherwise
				// backscan verification would start from the wrong baseline
				getInfo().setAuxParameter( nextForwardChallenge.toRaw() );

				// For DES tokens backward scan always starts with earliest challenge
				setBackScan( -1 );
				return true;
			}
			forwardChallenge = nextForwardChallenge;
		}
		
		// Now try backtrack response verification
		byte[] rawEarliestChallenge = getEarliestChallenge();
		com.drarinor.cryptoadmin.api.token.Challenge backChallenge = new Challenge(rawEarliestChallenge);
		
		// Each pass encrypts the previous back challenge, stepping forward from the earliest
		// challenge for at most getBackScan passes.
		for( int i=0; i<getBackScan(); i++)
		{
			byte[] encrypted = crypt( backChallenge.toRaw(), true );
			com.drarinor.cryptoadmin.api.token.Challenge nextBackChallenge = formatChallenge( encrypted );
			
			// Try to verify a response with the back challenge
			if( checkResponse( response,
				formatResponse( encrypted ), backChallenge.toRaw(), rawForwardChallenge, encDesc ) )
			{
				// Moves the earliest challenge past the matched one so that step cannot be reused.
				getInfo().setAuxParameter( nextBackChallenge.toRaw() );
				
				// i+1 is how many steps were taken back
				decBackScan( i + 1 );
				return true;
			}
			backChallenge = nextBackChallenge;
		}
		
		return false;
	}
	
	
	protected boolean checkResponse( CCResponse inResponse, CCResponse outResponse, byte[] backChallenge, byte[] forwardChallenge, EncryptionDescriptor encDesc )
	throws CCNotAvailableException
	{
		byte[] result = null;
		byte[] rawResponse = outResponse.toRaw();
		
		// Algorithm 5 always uses the fixed stored challenge; other algorithms use the challenge
		// currently being tried.
		if (encDesc.getAuthAlgorithm() == 5)
		{
			result = processResponse( rawResponse, forwardChallenge, encDesc );
		} else {
			result = processResponse( rawResponse, backChallenge, encDesc );
		}
		
		if( CCArrays.equals( result, inResponse.toRaw() ) )
		{
			return true;
		}
		else if( rawResponse[3] == (byte)'-' )
		{
			// as a special case, we convert the response to look like a normal computation
			byte[] temp = new byte[ rawResponse.length - 1 ];
			System.arraycopy( rawResponse, 0, temp, 0			, 3 );
			System.arraycopy( rawResponse, 4, temp, 3, rawResponse.length - 4 );
			byte[] oresponse = processResponse( temp,
				encDesc.getAuthAlgorithm() == 5 ? forwardChallenge : backChallenge, encDesc );
			if( CCArrays.equals( oresponse, inResponse.toRaw() ) )
			{
				return true;
			}
		}
		
		return false;
	}


	protected CCChallenge formatChallenge( byte[] challenge )
	{
		StringBuffer buffer = new StringBuffer( 8 );
		for( int ii=0; ii<8; ii++ )
		{
			// Uses the low nibble of each of the first 8 bytes modulo 10: 0x3C gives 12, so '2',
			// and 0xA7 gives '7'. The input needs at least 8 bytes.
			buffer.append( (char)( '0' + ( ( challenge[ii] & 0x0F ) % 10 ) ) );
		}

		return new Challenge( buffer.toString() );
	}
	
	
	/**
	 * Uses the same digit mapping as formatChallenge but returns the buffer instead of a
	 * Challenge.
	 */
	protected StringBuffer formatDecimal( byte[] challenge )
	{
		StringBuffer buffer = new StringBuffer( 8 );
		for( int ii=0; ii<8; ii++ )
		{
			buffer.append( (char)( '0' + ( ( challenge[ii] & 0x0F ) % 10 ) ) );
		}

		return buffer;
	}

	
	public CCSignature getSignature( CCHash hashBytes ) throws CCInvalidChallengeException
	{
        // The hash must pass challenge validation before it is encrypted and formatted as a
        // response.
        validateChallenge( hashBytes );
        byte[] data = hashBytes.toRaw();
		byte[] encryptedData = crypt( data, true );
		return new Signature( formatResponse( encryptedData ).toRaw() );
	}
	

	// Utility method sensitive to encryption objects set of DESMK2
	protected byte[] crypt( byte[] data, boolean encrypt )
	{
		// All-zero input is encrypted with the third encryption object when exactly three exist;
		// if that throws, the error is logged and the superclass crypt is used.
		if ( encrypt && TokenInfo.isZero( data ) && ( getEncObjects().length == 3 ) )
		{
			try
			{
				return getEncObjects()[2].encryptByteArray( data );
			}
			catch ( CCCryptographicException cce )
			{
				getLogger().getOperationalAlarmLogger().error(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_ENCRYPTION_ERROR ),
					new StringBuffer().append( encrypt ? "Encryption" : "Decryption" ).append( " failed; " ).append( cce.getMessage() ).toString() );
			}
		}

		return super.crypt( data, encrypt );
	}	
}
