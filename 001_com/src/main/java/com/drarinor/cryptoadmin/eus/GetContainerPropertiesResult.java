package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This result carries optional container properties after the result code, preceded by a presence
 * flag.
 */
public class GetContainerPropertiesResult extends EusResult
{
  private ContainerProperties m_properties;
  

  /**
   * Construct from a message object
   *
   */

  public GetContainerPropertiesResult( GetContainerPropertiesMessage msg, Integer resultCode ) 
  throws CCDebugException
  {
    super ( msg, resultCode );
  }

  /**
   * Constructor from serialized data
   *
   */
  public GetContainerPropertiesResult( EusResult source, DataInput data ) throws IOException
  {
    super( source );
    // A false flag means no container: nothing more is read, and the properties stay null.
    if( data.readBoolean() )
      m_properties = new ContainerProperties( data );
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

    // The flag must come first so the stream constructor knows whether properties follow.
    if( m_properties != null )
    {
      data.writeBoolean( true ); // means properties exist
      m_properties.writeExternal( data );
    }
    else
    {
      data.writeBoolean( false ); // means properties did not exist
    }
  } // end of write

  public ContainerProperties getContainerProperties() { return m_properties; }
  public void setContainerProperties( ContainerProperties properties )
  {
    m_properties = properties;
  }

  /**
   * Inherited from java.lang.Object
   * @param other
   * @return boolean: true if the arguments represent the same object
   */
  public boolean equals( Object other )
  {
    if( this == other ) return true;
    if( !( other instanceof GetContainerPropertiesResult ))
    {
      return false;
    }
    
    GetContainerPropertiesResult that = (GetContainerPropertiesResult) other;
    
    if( !super.equals( that ) ) { return false; }
    
    // no container present on either side
    if( m_properties == null ) return that.m_properties == null;
    // Both sides must hold properties here, and they must be equal; a null on the other side
    // leaves this call to ContainerProperties.equals.
    return m_properties.equals( that.m_properties );
    
  } // end equals

  /**
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    StringBuffer result = new StringBuffer( );
    result.append( "Get Container Properties Result" ).append( ": " );
    result.append( super.toString() );
    result.append( System.getProperty("line.separator") );
    if( m_properties != null )
      result.append( m_properties.toString() );
    else
      result.append( "No container present" );
    return result.toString();
  }
}
