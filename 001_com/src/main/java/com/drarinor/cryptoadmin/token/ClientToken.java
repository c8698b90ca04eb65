/*
 * Declares the client-side token operations: reading, setting and advancing the challenge,
 * producing responses and signatures, reporting the token's identity and PIN rules, and generating
 * a PIN-protected byte stream.
 */
package com.drarinor.cryptoadmin.token;

public interface ClientToken 
{
	public CCChallenge getNextChallenge();
	
	public CCResponse getNextResponse();
	
	public void setNextChallenge( CCChallenge challenge ) throws CCInvalidChallengeException;
	
	public CCSignature getSignature( CCHash hash ) throws CCInvalidChallengeException;
	
	public String getTokenDisplayName();
	
	public String getTokenName();
	
	public String getTokenFileName();
	
	public String getOrgName();
	
	public short getTokenType();
	
	public long getSerialNumber();
	
	public boolean isQuicklog();
	
	public int getTokenPinType();

	public int getMinimumTokenPinLength();
	
	public int getPinAttempts();
	
	public boolean isNumericPin();

	public byte[] generateStream( TokenPin pin ) throws CCTokenStreamingException, CCBadPinFormatException;

	public TokenInfo getInfo();
}
