package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This result carries a credential key and a byte value after the result code.
 */
public class GetCredentialResult extends EusResult
{
  private int				m_key; 
  private byte[]		m_value = new byte[0];

  /**
   * Construct from a message object
   *
   */

  public GetCredentialResult( GetCredentialMessage msg, Integer resultCode ) 
  throws CCDebugException
  {
    super ( msg, resultCode );
  }

  /**
   * Constructor from serialized data
   * A derived class reads additional data from the stream. 
   * 
   */

  public GetCredentialResult( EusResult source, DataInput data ) throws IOException
  {
    super( source );
    m_key = data.readInt();
    
    short length = data.readShort();
    // The length is a signed short prefix. A zero length gives an empty value, and readFully then
    // reads nothing.
    m_value = new byte[ length ];
    data.readFully( m_value );
  }						 

  /**
   * write the data published by this class and all base classes to an output data stream
   * 
   * @param data The DataOutput stream
   * @exception IOException if anything goes wrong or the data stream is insufficiently populated
   */
  public void write( DataOutput data ) throws IOException
  {
    super.write( data );

      data.writeInt( m_key );
      data.writeShort( m_value.length );
      // A failed get sends an empty value, because the stream constructor always expects a
      // length and bytes.
      data.write( m_value );
  } // end of write

  public int getKey() { return m_key; }
  public byte[] getValue() { return m_value; }
  public void setKey( int key )
  {
  	m_key = key;
  }
  public void setValue( byte[] value )
  {
  	m_value = value;
  }

  public boolean equals( Object other )
  {
    if( this == other ) return true;
    if( !( other instanceof GetCredentialResult ))
    {
      return false;
    }
    
    GetCredentialResult that = (GetCredentialResult) other;
    
    if( !super.equals( that ) ) { return false; }
    if( this.m_key != that.m_key ) return false;
    // Values are compared byte by byte, so equal content in distinct arrays counts as equal.
    if( this.m_value.length != that.m_value.length ) return false;
    for( int i = 0; i < this.m_value.length; i++ )
    {
      if( this.m_value[ i ] != that.m_value[ i ] ) return false;
    }
    
    return true;
    
  } // end equals

  /**
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    StringBuffer result = new StringBuffer( );
    result.append( "Get Credential Result" ).append( ": " );
    result.append( super.toString() );
    // The credential value is left out of the string form.
    result.append( "Key: ").append( m_key );
    return result.toString();
  }

}
