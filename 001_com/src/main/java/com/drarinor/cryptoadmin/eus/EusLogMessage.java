package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This message contains a log message from the client
 */
public class EusLogMessage extends EusMessage{

  private final String m_message;

  /**
   * Construct object internally, for the log message
   */
  public EusLogMessage(int clientId, String message){
    // Sent with message id LOG_MESSAGE (100) under the caller's client id.
    super(EusMessage.LOG_MESSAGE, clientId);
    m_message = message;
  }

  /**
   * Construct object externally, for the log message
   * @param e a filled-in basic message
   * @param input a data input stream to fill in remaining data
   * @exception java.io.IOException - if error occurred during stream read
   */
  public EusLogMessage(EusMessage e, DataInput input) throws IOException{
    super(e);
    // Mirrors writeUTF in write. writeUTF accepts at most 65535 encoded bytes, so longer messages
    // cannot be sent.
    m_message = input.readUTF();
  }

  /**
   * Returns the contents of the log message
   * @return the message to log
   */
  public final String getMessage(){
    return m_message;
  }

  /**
   * Return string value of this object
   */ 
  public String toString(){
    StringBuffer output = new StringBuffer();
    output.append("Log Message: ");
    output.append(super.toString());
    // The message text is appended directly after the base description, with no separator.
    output.append(m_message);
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
    super.write(output);
    output.writeUTF(m_message);
  }
}
