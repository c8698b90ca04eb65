package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * GetEusPropertiesMessage
 * 
 * This class defines a message which requests the EUS properties.
 */

public class GetEusPropertiesMessage extends EusMessage
{

  /**
   * Constructs a GetEusPropertiesMessage
   * @param nSequence The sequence number for this message.
   */

  public GetEusPropertiesMessage( int nSequence )
  {
    // Id 24 must match the GetEusPropertiesResult case in EusResult.factory.
    super( EusMessage.GET_EUS_PROPERTIES, nSequence );
  }


  /**
   * Constructs a GetEusPropertiesMessage by reading from a DataInput stream
   * @param source the previously constructed EusMessage to with which to initialize
   * @param data the data input stream
   * @throws IOException
   */
  public GetEusPropertiesMessage ( EusMessage source, DataInput data ) throws IOException
  {
    // This request has no payload beyond the base message fields, so nothing is read.
    super( source );
  }

  /**
   * Gets string form of the GetEusPropertiesMessage.
   *
   * @return String name of class
   */
  public String toString()
  {
    StringBuffer result = new StringBuffer( );
    result.append( "Get Eus Properties Message: " );
    result.append( super.toString() );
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
    // Nothing is added after the base fields, so the stream constructor reads nothing either.
    super.write( data );
  } // end of write

}
