package com.drarinor.cryptoadmin.eus;

import com.drarinor.cryptoadmin.token.CCChallenge;
import com.drarinor.cryptoadmin.token.Challenge;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * GetNextResponseMessage
 * 
 * This class defines a message which requests a <tt>GetNextResponseResult</tt>.
 * This can be set in a challenged or unchallenged state. When in an unchallenged
 * state, the response to this message returns a result which contains a challenge
 * which the requester must complete in order to request a successful
 * response.
 */

public class GetNextResponseMessage extends EusMessage
{
  private final String 	m_tokenName;
  private final Challenge m_challenge;
  private final byte[]	m_pin;
  
  /**
   * Constructs a GetNextResponseMessage in an unchallenged state
   * @param nSequence The sequence number for this message.
   * @param tokenName The name of the token.
   * @param pin The token PIN.
   */
  public GetNextResponseMessage( int nSequence, String tokenName, byte[] pin )
  {
    // Id 6 must match the GetNextResponseResult case in EusResult.factory.
    super( EusMessage.GET_NEXT_RESPONSE, nSequence );
    m_tokenName = tokenName;
    // An empty Challenge marks the unchallenged state, in which the server answers with a
    // challenge instead of a response.
    m_challenge = new Challenge();
    // The caller's array is kept as is, so clearPin also zeroes it for the caller.
    m_pin = pin;
  }

  /**
   * Constructs a GetNextResponseMessage in a challenged state
   * @param nSequence The sequence number for this message.
   * @param tokenName The name of the token.
   * @param challenge The challenge value
   * @param pin The token PIN.
   */
  public GetNextResponseMessage( int nSequence, String tokenName, CCChallenge challenge, byte[] pin )
  {
    super( EusMessage.GET_NEXT_RESPONSE, nSequence );
    m_tokenName = tokenName;
    // The CCChallenge is wrapped in a new Challenge.
    m_challenge = new Challenge( challenge );
    m_pin = pin;
  }
  
  /**
   * Constructs a GetNextResponseMessage by reading from a DataInput stream
   * @param source the previously constructed EusMessage to with which to initialize
   * @param data the data input stream
   * @throws IOException
   */
  public GetNextResponseMessage ( EusMessage source, DataInput data ) throws IOException
  {
    super( source );
    m_tokenName = data.readUTF();
    // challenge is a byte array and may have zero length
    short length = data.readShort();
    // A zero length maps back to the unchallenged form, an empty Challenge.
    if ( length == 0 )
    {
      m_challenge = new Challenge();
    }
    else
    {
      byte[] chal = new byte[ length ];
      data.readFully( chal, 0, length );
      m_challenge = new Challenge( chal );
    }
    
    // The PIN length is a signed short like the challenge length, so each array must stay within
    // 32767 bytes to round-trip.
    length = data.readShort();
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
  /**
   * @return the challenge
   */
  public Challenge getChallenge()
  {
    return m_challenge;
  }
  /**
   * Sets this request to the un-challenged state by clearing the challenge. Responsibility for this
   * rests with the application
   */
  public void clearChallenge()
  {
    // This clears the shared Challenge in place, so the object returned by getChallenge changes
    // too.
    m_challenge.clear();
  }

  public byte[] getPin() { return m_pin; }
  /**
   * null out the pin to prevent retrieval. Application must do this. 
   */
  public void clearPin()
  {
    for( int i = 0; i < m_pin.length; i++ )
      m_pin[i] = 0;
  }
  
  /**
   * Gets string form of the GetNextResponseMessage.
   *
   * @return String name of class
   */
  public String toString()
  {
    StringBuffer result = new StringBuffer( );
    result.append( "Get Next Response Message: " );
    result.append( super.toString() );
    result.append( " Token Name: " ).append( m_tokenName );
    result.append( System.getProperty("line.separator") );
    // The PIN and challenge are left out of the string form.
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
    
    // The challenge goes before the PIN, each with a short length prefix, in the order the stream
    // constructor reads them.
    byte[] chal = m_challenge.toRaw();
    data.writeShort( chal.length );
    data.write( chal );
    data.writeShort( m_pin.length );
    data.write( m_pin );
  } // end of write
}
