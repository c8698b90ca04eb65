package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Unlike the container result, the properties here are always on the wire with no presence flag.
 */
public class GetEusPropertiesResult extends EusResult
{
  private EusProperties m_properties;


  /**
   * Construct from a message object
   *
   */

  public GetEusPropertiesResult( GetEusPropertiesMessage msg, Integer resultCode )
  throws CCDebugException
  {
    super ( msg, resultCode );
    // leave with, at least, empty properties
    m_properties = new NullEusProperties();
  }

  /**
   * Constructor from serialized data
   *
   */
  public GetEusPropertiesResult( EusResult source, DataInput data ) throws IOException
  {
    super( source );
    // this is known to be present, even if null properties have been
    // read in.
    m_properties = new EusProperties( data );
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

    m_properties.writeExternal( data );
  } // end of write

  /**
   * Gets the EUS properties found
   *
   * @return EusProperties
   */
  public EusProperties getEusProperties() { return m_properties; }

  /**
   * Sets the EUS properties to return
   *
   * @param properties eus properties to return
   */
  public void setEusProperties( EusProperties properties )
  {
    // Callers must pass a non-null value, for the same reason the constructor defaults it.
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
    if( !( other instanceof GetEusPropertiesResult ))
    {
      return false;
    }

    GetEusPropertiesResult that = (GetEusPropertiesResult) other;

    if( !super.equals( that ) ) { return false; }

    return m_properties.equals( that.m_properties );

  } // end equals

  /**
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    StringBuffer result = new StringBuffer( );
    result.append( "Get Eus Properties Result" ).append( ": " );
    result.append( super.toString() );
    result.append( System.getProperty("line.separator") );
    result.append( m_properties.toString() );
    return result.toString();
  }

}
