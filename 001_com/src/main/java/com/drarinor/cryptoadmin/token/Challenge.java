/*
 * Wraps a challenge as a raw byte array that is copied on construction but shared through toRaw.
 * Equality and hashing go by byte content. isPresent treats an empty array or eight zero bytes as
 * "no challenge". writeExternal and readExternal store the bytes behind an int length prefix.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCBytes;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

public class Challenge implements CCChallenge, Externalizable, Serializable
{
	/**
	 * toRaw returns this array itself, so callers that change its bytes change the challenge; the
	 * copy methods and clear also write into it in place.
	 */
	byte m_raw[];
	static final byte[] sm_emptyMarker = { 0, 0, 0, 0, 0, 0, 0, 0 };
	
	public Challenge()
	{
		// Gives an eight-byte zeroed challenge, which isPresent reports as not present.
		this( 8 );
	}

	public Challenge( byte[] inBytes )
	{
		m_raw = inBytes.clone();
	}

	public Challenge( int inLength )
	{
		this( new byte[inLength] );
	}

	public Challenge( com.drarinor.cryptoadmin.api.token.Challenge challenge )
	{
		m_raw = challenge.toRaw().clone();
	}

	public Challenge( String inString )
	{
		// getBytes uses the platform default charset, so the byte length can differ from the
		// string length for non-ASCII text.
		this( inString.getBytes() );
	}

	public CCChallenge copy()
	{
		return new Challenge( this );
	}
	
	public void copy( byte[] array, int startPos, int length )
	{
		// Overwrites from index 0 without resizing; a length beyond m_raw.length makes arraycopy
		// throw IndexOutOfBoundsException.
		System.arraycopy( array, startPos, m_raw, 0, length );
	}

	public void copy( CCBytes bytes, int startPos, int length )
	{
		System.arraycopy( bytes.getBytes(), startPos, m_raw, 0, length );
	}
	
	public boolean isPresent()
	{
		return ( m_raw.length != 0 ) && ( !CCArrays.equals( m_raw, sm_emptyMarker ) );
	}
	
	public void clear()
	{
		for ( int ii=0; ii<m_raw.length; ii++ )
		{
			m_raw[ii] = 0;
		}
	}

	public byte[] toRaw()
	{
		return m_raw;
	}
	
	public String toString()
	{
		char[] data = new char[m_raw.length];
		for ( int ii=0; ii<m_raw.length; ii++ )
		{
			data[ii] = (char)m_raw[ii];
		}
		return new String( data );
	}
	
	public boolean equals( Object other )
	{
		// Compares raw bytes against either another CCChallenge or a plain byte array; any other
		// type, or null, is unequal.
		if ( ( other == null ) || ( !( ( other instanceof byte[] ) || ( other instanceof CCChallenge ) ) ) )
		{
			return false;
		}
		return CCArrays.equals( toRaw() , ( other instanceof CCChallenge ) ? ((CCChallenge)other).toRaw() : (byte[])other );
	}

	public int hashCode()
	{
		return java.util.Arrays.hashCode( m_raw );
	}

	public int rawLength()
	{
		return m_raw.length;
	}

	public void writeExternal( ObjectOutput out ) throws IOException
	{
		// Null and empty both go out as length 0 and come back as an empty array.
		if ( ( null == m_raw ) || ( 0 == m_raw.length ) )
		{
			out.writeInt( 0 );
		}
		else
		{
			out.writeInt( m_raw.length );
			out.write( m_raw );
		}
	}

	public void readExternal( ObjectInput in ) throws IOException
	{
		int length = in.readInt();
		m_raw = new byte[length];
		// readFully throws EOFException if the stream ends before length bytes arrive.
		if ( length != 0 )
		{
			in.readFully( m_raw, 0, length );
		}
	}
}
