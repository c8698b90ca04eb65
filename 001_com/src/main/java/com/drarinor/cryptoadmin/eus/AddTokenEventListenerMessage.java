package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
* Sent from the client to the EUS, this message indicates that
* the client registers for token event notification.
*
* @see AddTokenEventListenerResult
*/
public class AddTokenEventListenerMessage  extends EusMessage
{


  /**
   * Creates a new instance of AddTokenEventListenerMessage.
   *
   * @param messageIndex a unique number to identify the message in the stream
   */
  public AddTokenEventListenerMessage( int messageIndex)
  {
    // Message constant 20 is passed to the header.
    super( EusMessage.ADD_TOKEN_EVENT_LISTENER, messageIndex);
  }

  /**
   * Populate the instance from the network.
   *
   * @param   header  The base class EusMessage
   * @param   source  DataInput object to read the extended members from.
   **/
  public AddTokenEventListenerMessage( EusMessage header, DataInput source)
    throws IOException
  {
    // There is no body, so source is not read, which keeps reading in step with write.
    super( header ); // build the header

    // Nothing to do
  }

  /**
   * Stringify for writing to the logs
   *
   * @return  String identifying the contents of this message
   **/
  public String toString()
  {
    StringBuffer rc = new StringBuffer();
    rc.append("Add Token Event Listener Message: ");
    rc.append(super.toString());

    return rc.toString();
  }

  /**
   * Push data to the network.
   *
   * @param target the stream we are writing to
   **/
  public void write(DataOutput target) throws IOException
  {
    // Only the header is sent. Any change here must be mirrored in the reading constructor.
    super.write(target); // write the header
  }
} // AddTokenEventListenerMessage
