package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class EusConnectMessage extends EusMessage{

  private final int m_clientListenerPort;
  private final String m_clientUsername;
  

  /**
   * Construct an object internally, for the connect message.
   * @param clientListenerPort port the client is listening on for callback messages
   * @param clientUsername username of the client
   */
  public EusConnectMessage(int clientListenerPort,String clientUsername) {

    // The client id is sent as 0 on connect. The id for later messages comes back as the new
    // client id in EusConnectResult.
    super(EusMessage.EUS_CONNECT_MESSAGE, 0);

    m_clientListenerPort = clientListenerPort;
    m_clientUsername = clientUsername;
  }

  /**
   * Construct object externally, for the connect message.
   * @param e a filled-in basic message
   * @param input a data input stream to fill in remaining data
   */
  public EusConnectMessage(EusMessage e, DataInput input) throws IOException{

    super(e);

    // The base header has already been read by the time this runs. Field order must match write:
    // the port as a 4-byte int, then the username as UTF.
    m_clientListenerPort = input.readInt();
    m_clientUsername = input.readUTF();
  }

  /**
   * Get the port the client is listening on for callback messages
   * @return the client's listener port
   */
  public int getClientListenerPort(){
    return m_clientListenerPort;
  }

  /**
   * Get the username of the client connecting
   * @return the client's username
   */
  public String getClientUsername(){
    return m_clientUsername;
  }

  public String toString(){
    StringBuffer output = new StringBuffer();
    output.append("EUS Connect Message: ");
    output.append(super.toString());
    output.append(" clientPort=");
    output.append(m_clientListenerPort);
    output.append(" clientUsername='");
    output.append(m_clientUsername);
    output.append("'");
    return output.toString();
  }


  /**
   * Write the object to the provided stream.  This method is meant to be
   * overridden by subclasses that have additional data to write.
   *
   * @param output  The data output stream to use.
   * @exception java.io.IOException  If error writing stream.
   */
  public void write(DataOutput output) throws IOException{
    // The base header goes first so the reader can decode it and choose this subclass before
    // reading the port and username.
    super.write(output);
    output.writeInt(m_clientListenerPort);
    output.writeUTF(m_clientUsername);
  }
}
