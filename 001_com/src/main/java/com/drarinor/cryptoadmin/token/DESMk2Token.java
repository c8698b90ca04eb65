/*
 * Implements a DES token whose challenge base starts one encrypted step past the given value,
 * except for the two PIC0 token types, which use the value directly. resetChallengeBase rebuilds
 * the base from the encrypted token key.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCLogger;

import java.io.Serializable;

class DESMk2Token
extends DESToken
implements Serializable
{
	DESMk2Token( TokenInfo tokenInfo, TokenGlobal global, CCLogger logger )
	throws CCTokenException
	{
		super( tokenInfo, global, logger );
	}
	
	protected void setNextChallenge( byte[] array )
	{
		// The two PIC0 types use the given bytes as the base unchanged.
		if ((getInfo().getTokenType() == TokenConst.CC_TOKEN_RB_2_PIC0) ||
		    (getInfo().getTokenType() == TokenConst.CC_TOKEN_RB_3_PIC0))
		{
			setChallengeBase( array );
		}
		else
		{
			// the first value is passed invisibly, so the challenge base
			// starts one step past the encrypted value passed in
			byte temp[] = increment( crypt( array, true ) );
			setChallengeBase( temp );
		}
		setBackScan( 0 );
	}

	void resetChallengeBase()
	{
		// Takes the last 8 bytes of the encrypted key in reverse order: with 16 bytes, temp[0] is
		// data[15] and temp[7] is data[8]. At least 8 bytes are needed.
		byte data[] = TokenInfo.encryptData( getInfo(), getInfo().getKey() );
		int lastByte = data.length;
		byte temp[] = new byte[8];
		for( int ii=0; ii<temp.length; ii++ )
		{
			temp[ii] = data[--lastByte];
		}
		setChallengeBase( temp );
	}
}
