package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * 
 * Base class for EUS request messages
 * 
 */
public class EusMessage{
	
	/**
	 * These ids go on the wire as ints and tell the reader which subclass to build, so a value
	 * must never be reused for another message. Ids 9 and 29 are not defined here.
	 */
	public static final int NULL_MESSAGE = 0;
  public static final int SHUTDOWN = 1;
  public static final int LOAD_TOKEN = 2;
  public static final int ENUMERATE_CONTAINER_DEVICE_NAMES = 3;
  public static final int ENUMERATE_ALL_TOKEN_NAMES = 4;
  public static final int DELETE_ALL_TOKENS = 5;
  public static final int GET_NEXT_RESPONSE = 6;
  public static final int GET_TOKEN_PROPERTIES = 7;
  public static final int ENUMERATE_TOKEN_NAMES = 8;
  public static final int DELETE_TOKEN = 10;
  public static final int CHANGE_TOKEN_PIN = 11;
  public static final int GET_NEXT_CHALLENGE = 12;
  public static final int GET_SIGNATURE = 13;
  public static final int VALIDATE_TOKEN_PIN = 14;
  public static final int EUS_CONNECT_MESSAGE = 15;
  public static final int EUS_DISCONNECT_MESSAGE = 16;
  public static final int GET_SERVICE_TOKEN_MESSAGE = 17;
  public static final int SET_SERVICE_TOKEN_MESSAGE = 18;
  public static final int ENUMERATE_SERVICE_TOKENS_MESSAGE = 19;
  public static final int ADD_TOKEN_EVENT_LISTENER = 20;
  public static final int ADD_CONTAINER_EVENT_LISTENER = 21;
  public static final int GET_CONTAINER_PROPERTIES = 22;
  public static final int INITIALIZE_CONTAINER = 23;
  public static final int GET_EUS_PROPERTIES = 24;
  public static final int ADD_CREDENTIAL = 25;
  public static final int GET_CREDENTIAL = 26;
  public static final int REMOVE_CREDENTIAL = 27;
  public static final int GET_CREDENTIAL_COUNT = 28;
  public static final int ENUMERATE_TOKEN_DISPLAY_NAMES = 30;
  public static final int ENUMERATE_TOKEN_USER_NAMES = 31;
  public static final int REMOVE_APPLET = 32;

  public static final int LOG_MESSAGE = 100;

  public static final int INVALID_MESSAGE_ID = -1;
  public static final int INVALID_CLIENT_ID = -1;

  //request messages are unique to the session,
  //requests from a client do not need to be unique to all clients
  //in which case the clientId is needed to uniquely identify a request
  private static int s_requestCode = 0;

  private Integer m_requestId;
  private int m_messageId;
  private int m_clientId;

  /**
   * Construct object internally
   * @see NULL_MESSAGE, etc
   */
  public EusMessage(int messageId, int clientId){
  	// Each locally built message takes the next id from a static counter. Starting from 0, the
  	// first id issued is 1.
  	m_requestId = newRequestId();
    m_messageId = messageId;
    m_clientId = clientId;
  }

  /**
   * Construct object from another message.
   * To be called from a subclass
   * @param msg the message to copy
   */
  protected EusMessage(EusMessage msg){
  	// Keeps the source's request id, so a subclass built from a decoded header answers to the
  	// sender's request.
  	m_requestId = msg.getRequest();
    m_messageId = msg.getMessageId();
    m_clientId = msg.getClientId();
  }

  /**
   * Construct object from external stream.
   * To be called from subclass to create the correct message type
   * @param input a data input stream
   * @throws IOException - if error occurred during stream read
   */
  public EusMessage(DataInput input) throws IOException{
    
    // The header is request id, message id and client id, each a 4-byte int, in the order write
    // uses.
    m_requestId = new Integer(input.readInt());
    m_messageId = input.readInt();
    m_clientId = input.readInt();
  }

  /**
   * Get the message identifier.
   *
   * @return The integer identifying the message.
   */
  public final int getMessageId(){
    return m_messageId;
  }

  /**
   * Get the request identifier.
   *
   * @return The integer uniquely identifying the request.
   */
  public final Integer getRequest(){
    return m_requestId;
  }
  
	/**
   * Get the client identifier.
   *
   * @return The request's client identifer
   */
  public final int getClientId(){
  	return m_clientId;
  }
  
  /**
   * Write the message to the provided stream.  This method is meant to be
   * overridden by subclasses that have additional data to write.
   *
   * @param output  The data output stream to use.
   * @exception IOException  If error writing stream.
   */
  public void write(DataOutput output) throws IOException{
    output.writeInt(m_requestId.intValue());
    output.writeInt(m_messageId);
    output.writeInt(m_clientId);
  }

  /**
   * Overrides Object.equals to compare each value in the message
   * @param obj a second object to compare this to
   * @return true if both objects contain the same values
   */
  public boolean equals(Object obj){
    if (this == obj){
      return (true);
    }

    if (obj instanceof EusMessage){
      // Compares only the three header fields. Subclasses compare their own fields after calling
      // this.
      return (m_messageId == ((EusMessage) obj).m_messageId) && (m_requestId.intValue() == ((EusMessage) obj).m_requestId.intValue()) && (m_clientId == ((EusMessage) obj).m_clientId);
    }else{
      return (false);
    }
  }

  /**
   * Return string value of this object
   */ 
  public String toString(){
    return new String("Request = " + m_requestId.toString() + ", Message Id = " + Integer.toString(m_messageId) + ", Client Id = " + Integer.toString(m_clientId));
  }

  /**
   * Returns the next serial request ID to be used for messages
   * @return the new ID
   */
  private static synchronized Integer newRequestId(){
		//wrap back to 0 once Integer.MAX_VALUE is reached
    if (s_requestCode == Integer.MAX_VALUE){
      // The sequence runs ..., 2147483646, 2147483647, 0, 1, so 0 is issued only after a wrap. The
      // method is synchronized so concurrent constructors never share an id.
      s_requestCode = 0;
    }else{
    	s_requestCode++;
    }
    return new Integer(s_requestCode);
  }
}
