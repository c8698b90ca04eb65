package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * GetContainerPropertiesMessage
 * 
 * This class defines a message which requests the properties for a single container.
 */

public class GetContainerPropertiesMessage extends EusMessage
{
  private final String m_containerDeviceName;
  
  /**
   * Constructs a GetContainerPropertiesMessage
   * @param nSequence The sequence number for this message.
   * @param containerDeviceName The container device name.
   */
  public GetContainerPropertiesMessage( int nSequence, String containerDeviceName )
  {
    // Id 22 must match the GetContainerPropertiesResult case in EusResult.factory.
    super( EusMessage.GET_CONTAINER_PROPERTIES, nSequence );
    m_containerDeviceName = containerDeviceName;
  }

  /**
   * Constructs a GetContainerPropertiesMessage by reading from a DataInput stream
   * @param source the previously constructed EusMessage to with which to initialize
   * @param data the data input stream
   * @throws IOException
   */
  public GetContainerPropertiesMessage ( EusMessage source, DataInput data ) throws IOException
  {
    super( source );
    // Read after the base fields, in the same order write() emits them.
    m_containerDeviceName = data.readUTF();
  }

  
  /**
   * @return the container device name
   */
  public String getContainerDeviceName()
  {
    return m_containerDeviceName;
  }
  /**
   * Gets string form of the GetContainerPropertiesMessage.
   *
   * @return String name of class
   */
  public String toString()
  {
    StringBuffer result = new StringBuffer( );
    result.append( "Get Container Properties Message: " );
    result.append( super.toString() );
    result.append( " for container in device " ).append( m_containerDeviceName );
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
      // writeUTF is limited to 65535 encoded bytes, so a longer device name fails here with an
      // IOException.
      data.writeUTF( m_containerDeviceName );
} // end of write

}
