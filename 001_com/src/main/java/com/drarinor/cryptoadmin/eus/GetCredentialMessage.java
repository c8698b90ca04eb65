package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * GetCredentialMessage
 * 
 * This class defines a message which requests a credential.
 */

public class GetCredentialMessage extends EusMessage
{
  private final String 	m_tokenName;
  private final int 		m_key;
  private final byte[]	m_pin;
  
  /**
   * Constructs a GetCredentialMessage
   * @param nSequence The sequence number for this message.
   * @param tokenName The name of the token.
   * @param key The credential key.
   * @param pin The token PIN.
   */
  public GetCredentialMessage( int nSequence, String tokenName, int key, byte[] pin )
  {
    // Id 26 identifies a credential request on the wire.
    super( EusMessage.GET_CREDENTIAL, nSequence );
    m_tokenName = tokenName;
    m_key = key;
    // The caller's array is kept as is, so clearPin also zeroes the caller's copy.
    m_pin = pin;
  }

  /**
   * Constructs a GetCredentialMessage by reading from a DataInput stream
   * @param source the previously constructed EusMessage to with which to initialize
   * @param data the data input stream
   * @throws IOException
   */
  public GetCredentialMessage ( EusMessage source, DataInput data ) throws IOException
  {
    super( source );
    m_tokenName = data.readUTF();
    m_key = data.readInt();
    
    // The length is a signed short, so a PIN longer than 32767 bytes cannot be read back.
    // writeShort keeps only the low 16 bits, and a negative length here makes the array allocation
    // fail.
    short length = data.readShort();
    m_pin = new byte[ length ];
    data.readFully( m_pin, 0, length );
  }

  
  /**
   * @return this token's name
   */
  public String getTokenName()
  {
    return m_tokenName;
  }
  public int getKey() { return m_key; }
  public byte[] getPin() { return m_pin; }
  /**
   * null out the pin to prevent retrieval. Application must do this. 
   */
  public void clearPin()
  {
    // This overwrites the bytes in place. getPin returns this same array, so earlier holders see
    // zeros too.
    for( int i = 0; i < m_pin.length; i++ )
      m_pin[i] = 0;
  }
  /**
   * Gets string form of the GetCredentialMessage.
   *
   * @return String name of class
   */
  public String toString()
  {
    StringBuffer result = new StringBuffer( );
    result.append( "Get Credential Message: " );
    result.append( super.toString() );
    result.append( " Token Name: " ).append( m_tokenName );
    result.append( " Key: ").append( m_key );
    // The PIN is left out of the string form.
    return result.toString();

  } // end of toString

  /**
   * write the data published by this class and all base classes to an output data stream
   * 
   * @param data The DataOutput stream
   * @exception IOException if anything goes wrong or the data stream is insufficiently populated
   */
  public void write( DataOutput data ) throws IOException
  {
    super.write( data );
    data.writeUTF( m_tokenName );
    data.writeInt( m_key );
    // The length prefix must precede the bytes, matching the two reads in the stream constructor.
    data.writeShort( m_pin.length );
    data.write( m_pin );
  } // end of write
}
