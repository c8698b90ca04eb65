package com.drarinor.m2m;

import com.drarinor.m2m.internal.NativeException;
import com.drarinor.m2m.internal.OS;

/**
 * Wraps a native token handle; equality compares handles only, and each call passes the handle to
 * OS.
 */
public class Token
{
	protected int handle;
	protected Token( int handle )
	{
		this.handle = handle;
	}

	public String toString()
	{
		// Each call queries the native layer for the serial.
		return new StringBuffer("Token <").append(this.getSerial()).append('>').toString();
	}

	/**
	 * The Tokenx shares this handle, so both address the same token.
	 */
	public Tokenx toTokenx()
	{
		return new Tokenx(this);
	}

	/**
	 * Finds all available M2M tokens.
	 *
	 * @return        An array of all available M2M tokens
	 * @exception     M2MException
	 */
	public static Token[] findAllTokens() throws M2MException
	{
		try
		{
			// An empty result yields an empty array; native errors surface as M2MException.
			int[] h = OS.findAllTokens();
		
			Token[] a = new Token[h.length];
			for( int i=0; i < h.length; i++ )
				a[i] = new Token(h[i]);
		
			return a;
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}
	
	/**
	 * Looks for tokens that match a particular (attribute-based) query.
	 *
	 * @return        An array of potentiel M2M tokens that match the query
	 * @exception     M2MException
	 */
	public static Token[] findTokens( int searchFlags, byte[] searchKey, String queryString ) throws M2MException
	{
		try
		{
			// Queries by search key; the overload below queries through a service wallet instead.
			int[] h = OS.findTokens( searchFlags, searchKey, queryString );
		
			Token[] a = new Token[h.length];
			for( int i=0; i < h.length; i++ )
				a[i] = new Token(h[i]);
		
			return a;
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}
	
	/**
	 * Looks for tokens that match a particular (attribute-based) query using a service wallet.
	 *
	 * @return        An array of potentiel M2M tokens that match the query
	 * @exception     M2MException
	 */
	public static Token[] findTokens( int searchFlags, String serviceWallet, String queryString ) throws M2MException
	{
		try
		{
			int[] h = OS.findTokens( searchFlags, serviceWallet, queryString );
		
			Token[] a = new Token[h.length];
			for( int i=0; i < h.length; i++ )
				a[i] = new Token(h[i]);
		
			return a;
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}
	
	/**
	 * Looks up a token by its serial number.
	 *
	 * @return        A handle to an M2M token as specified by the serial number of the token
	 * @exception     M2MException
	 */
	public static Token token( long serialNum ) throws M2MException
	{
		try
		{
			// The serial is resolved to a fresh handle; two lookups of one serial compare equal
			// only if OS returns the same handle.
			return new Token( OS.serialToken( serialNum ) );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}
	
	public boolean equals( Object obj )
	{
		// Also true for a Tokenx sharing the handle, since Tokenx is a Token.
		if( !(obj instanceof Token) )
			return false;
		else
		{
			Token t = (Token)obj;
			return t.handle == handle;
		}
	}

	public int hashCode()
	{
		return handle;
	}
	
	/**
	 * Inserts a token, identified by its serial number.
	 *
	 * @exception     M2MException
	 */
	public static void insert( long serialNum ) throws M2MException
	{
		try
		{
			OS.insertToken( serialNum );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}
	
	public static Token insertToken( long serialNum ) throws M2MException
	{
		// Insert must succeed first; if it throws, no lookup is made.
		insert(serialNum);
		return token(serialNum);
	}
	
	/**
	 * Adds a token, represented by its token name, to the service wallet.
	 *
	 * @exception     M2MException 
	 */
	public static void load( String tokenName, String oid, String pin ) throws M2MException
	{
		try
		{
			OS.load( tokenName, oid, pin );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}
	
	/**
	 * Adds a token to the service wallet.
	 *
	 * @return	      A handle to the token added to service wallet
	 * @exception     M2MException 
	 */
	public static Token loadToken( String tokenName, String oid, String pin ) throws M2MException
	{
		try
		{
			// Unlike load, this returns a handle to the loaded token.
			return new Token( OS.loadToken( tokenName, oid, pin ) );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}
	
	/**
	 * Adds the CA certificate and associated CRL and then adds a token to the service wallet.
	 *
	 * @return	      A handle to the token added to the service wallet
	 * @exception     M2MException
	 */
	public static Token loadToken( String tokenName, String oid, String pin, String ca, String crl ) throws M2MException
	{
		try
		{
			// Passes the CA certificate and CRL along with the token in one native call.
			return new Token( OS.loadTokenExtra( tokenName, oid, pin, ca, crl ) );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}
	
	/**
	 * Changes a token's PIN.
	 *
	 * @exception   M2MException
	 */
	public void changePin( String oldPin, String newPin ) throws M2MException
	{
		try
		{
			OS.changePin( handle, oldPin, newPin );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}
	
	/**
	 * Attempts to attach a device for use by the API in the mach2.dev file.
	 *
	 * @exception   M2MException
	 */
	public void deviceSetup( String deviceName ) throws M2MException
	{
		try
		{
			// Uses no token state; this is the same native call as Device.deviceSetup.
			OS.deviceSetup( deviceName );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}

	/**
	 * Finds all Challenge/Response TokenCredentials that are stored on the token.
	 *
	 * @return        An array of CTC IDs available on the token
	 * @exception   M2MException
	 */
	public int[] findCTCIDs() throws M2MException
	{
		try
		{
			return OS.findCTCIDs( handle );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}

	/**
	 * Generates a new challenge for the token.
	 *
	 * @return 	      A challenge for the token
	 * @exception   M2MException
	 */
	public String getNextChallenge( String CTCName ) throws M2MException
	{
		try
		{
			return OS.getNextChallenge( handle, CTCName );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}

	/**
	 * Returns the name of the device to which the token is attached
	 *
	 * @return	      Device name
	 */
	public String getDevice()
	{
		// Declares no M2MException; whatever the native call returns is passed through.
		return OS.getDevice( handle );
	}

	/**
	 * Retrieves the token field associated with a specified identifier.
	 *
	 * @return	      The token field for the specified identifier
	 * @exception   M2MException
	 */
	public byte[] getField( int id ) throws M2MException
	{
		try
		{
			return OS.getField( handle, id );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}

	/**
	 * Retrieves a value stored on the token.
	 *
	 * @return	       The stored value associated with the specified identifier
	 * @exception    M2MException 
	 */
	public byte[] getValue( int tagNum, String user ) throws M2MException
	{
		try
		{
			// Tokenx passes a null user here.
			return OS.getValue( handle, tagNum, user );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}
	
	/**
	 * Fetches a serial number from a token. 
	 *
	 * @return	       The serial number of a token
	 */
	public long getSerial()
	{
		// Like getDevice, declares no M2MException.
		return OS.getSerial( handle );
	}

	/**
	 * Gets the response of the specified TokenCredential to a challenge.
	 *
	 * @return		 Response from a token to a provided challenge
	 * @exception   M2MException
	 */
	public String getResponse( String challenge, String CTCName ) throws M2MException
	{
		try
		{
			return OS.getResponse( handle, challenge, CTCName );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}

	/**
	 * Gets a signature over a challenge from the specified CTC.
	 *
	 * @return	      A digital signature based on a challenge and the associated CTC
	 * @exception   M2MException
	 */
	public String getSignature( String challenge, String CTCName ) throws M2MException
	{
		try
		{
			return OS.getSignature( handle, challenge, CTCName );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}

	/**
	 * Releases the token.
	 *
	 * @exception   M2MException 
	 */
	public void releaseToken() throws M2MException
	{
		try
		{
			// This object keeps its handle after the release.
			OS.releaseToken( handle );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}

	/**
	 * Removes a component from the token.
	 *
	 * @exception   M2MException 
	 */
	public void removeComponent( int component ) throws M2MException
	{
		try
		{
			OS.removeComponent( handle, component );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}

	/**
	 * Removes a token from the service wallet.
	 *
	 * @exception   M2MException 
	 */
	public void removeToken( String tokenName ) throws M2MException
	{
		try
		{
			OS.removeToken( handle, tokenName );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}

	/**
	 * Sets a token field to a particular value.
	 *
	 * @exception   M2MException 
	 */
	public void setField( int id, byte[] field ) throws M2MException
	{
		try
		{
			OS.setField( handle, id, field );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}

	/**
	 * Stores a value on the token.
	 *
	 * @exception   M2MException
	 */
	public void setValue( int tagNum, byte[] bytes, String user ) throws M2MException
	{
		try
		{
			// OS.setValue takes user before tagNum, the reverse of this method's parameters.
			OS.setValue( handle, user, tagNum, bytes );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}

	/**
	 * Stores a string value on the token.
	 *
	 * @exception   M2MException
	 */
	public void setValueString( int tagNum, String string, String user ) throws M2MException
	{
		try
		{
			// Same reordering of user and tagNum as in setValue.
			OS.setValueString( handle, user, tagNum, string );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}

	/**
	 * Unlocks a token with a PIN.
	 *
	 * @return	      The result of the unlock operation
	 * @exception   M2MException
	 */
	public String unlock( String pin ) throws M2MException
	{
		try
		{
			return OS.unlock( handle, pin );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}
	
	/**
	 * Checks if the PIN presented matches the token's PIN.
	 *
	 * @return        True if PIN matches target PIN, otherwise false
	 */
	public boolean validatePin( String pin )
	{
		// Native 0 means a match; any other code, error codes included, gives false rather than an
		// exception.
		return OS.validatePin( handle, pin ) == 0;
	}

}
