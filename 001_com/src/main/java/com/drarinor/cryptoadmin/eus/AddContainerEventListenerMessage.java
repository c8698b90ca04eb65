package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This class sends a request to the EUS to start monitoring a container
 * device.
 *
 * @see AddContainerEventListenerResult
 **/

public class AddContainerEventListenerMessage extends EusMessage
{
  /**
   * Creates a new instance of AddContainerEventListenerMessage
   * @param message_index a unique number to identify the message in the stream
   **/
  public AddContainerEventListenerMessage(int message_index)
  {
    // Each message class here passes its own constant first: 20, 21, 25 or 11.
    super(EusMessage.ADD_CONTAINER_EVENT_LISTENER, message_index);
  }

  /**
   * Populate the instance from the network.
   *
   * @param source  DataInput to read from.
   **/
  public AddContainerEventListenerMessage(EusMessage message_header, DataInput source) throws IOException
  {
    // The message has no body beyond the header, so source is not read, which matches write.
    super(message_header); // build the header
  }

  /**
   * Stringify for writing to the logs
   *
   * @return  String identifying the contents of this message
   **/
  public String toString()
  {
    StringBuffer rc = new StringBuffer();
    rc.append("Add Container Event Listener Message: ");
    rc.append(super.toString());

    return rc.toString();
  }

  /**
   * Push data to the network.
   *
   * @param destination   DataOutputStream to write to.
   **/
  public void write(DataOutput destination) throws IOException
  {
    // Only the header is sent, which matches the reading constructor.
    super.write(destination); // write the header
  }
}
