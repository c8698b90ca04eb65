/*
 * Reads typed attributes of a Token: strings from tags 130 to 133 minus their trailing terminator,
 * raw options from tag 135, and flags derived from those options.
 */
package com.drarinor.m2m;

public class Tokenx extends Token
{
	public Tokenx( Token t )
	{
		super( t.handle );
	}
	
	// String values carry a trailing terminator byte, which is dropped
	public String getOwner() throws M2MException
	{
		byte[] b = getValue( 132, null );
		// A 6-byte value yields 5 characters; an empty value gives a negative length and throws
		// NegativeArraySizeException.
		byte[] c = new byte[b.length-1];
		System.arraycopy( b, 0, c, 0, c.length );
		return new String(c);
	}

	public String getOrgname() throws M2MException
	{
		byte[] b = getValue( 131, null );
		byte[] c = new byte[b.length-1];
		System.arraycopy( b, 0, c, 0, c.length );
		return new String(c);
	}

	public String getTokenName() throws M2MException
	{
		byte[] b = getValue( 130, null );
		byte[] c = new byte[b.length-1];
		System.arraycopy( b, 0, c, 0, c.length );
		return new String(c);
	}

	public String getDisplayName() throws M2MException
	{
		byte[] b = getValue( 133, null );
		byte[] c = new byte[b.length-1];
		System.arraycopy( b, 0, c, 0, c.length );
		return new String(c);
	}

	public byte[] getTokenOptions() throws M2MException
	{
		return getValue( 135, null );
	}

	public boolean isQuickLog() throws M2MException
	{
		// Tests the high bit of the second options byte; an options array shorter than two bytes
		// throws.
		return (getTokenOptions()[1] & 0x80) != 0;
	}

	public boolean isChallengeResponse() throws M2MException
	{
		return !isQuickLog();
	}
}
