package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The connect reply, carrying the client id the server assigned and the keep-alive time to live.
 */
public class EusConnectResult extends EusResult{

  private int m_newClientId;
  private long m_timeToLive;

  /**
   * Construct the result object from parameters passed.
   * @param msg
   * @param result
   * @exception CCDebugException if an invalid result received
   */
  public EusConnectResult(EusConnectMessage msg, Long result) throws CCDebugException{
    super(msg, result);
  }

  /**
   * Construct the result object from parameters passed.
   * @param msg
   * @param error
   * @exception CCDebugException if an invalid result received
   */
  public EusConnectResult(EusConnectMessage msg, Integer error) throws CCDebugException{
    super(msg, error);
  }

  /**
   * Construct the result object from parameters passed.
   * @param msg
   * @exception CCDebugException if an invalid result received
   */
  public EusConnectResult(EusConnectMessage msg) throws CCDebugException{
    super(msg);
  }

  /**
   * Construct the result object from parameters passed
   * @param msg  the partially filled result
   * @param input  The data input stream to use for additional data
   * @exception CCDebugException  If an invalid result received.
   * @exception java.io.IOException  If error occurred during stream read.
   */
  public EusConnectResult(EusResult msg, DataInput input) throws CCDebugException, IOException{
    super(msg);
    //get new client Id
    m_newClientId = input.readInt();
    // The TTL travels as a 4-byte int and is widened back to long here.
    m_timeToLive = input.readInt();
  }
  
  /**
   * Get the new client ID assigned to this client
   * @return new client ID assigned to this client
   */
  public int getNewClientId(){
  	return m_newClientId;
  }

  /**
   * Set the new client ID assigned to this client
   * @param newClientId new client ID assigned to this client
   */
  public void setNewClientId(int newClientId){
  	m_newClientId = newClientId;
  }
  
  /**
   * Return Time To Live, in milliseconds, for this client's keep-alive messages
   * @return ttl in milliseconds
   */
  public long getTimeToLive(){
  	return m_timeToLive;
  }

  /**
   * Set Time To Live, in milliseconds, for this client's keep-alive messages
   * @param timeToLive
   */
  public void setTimeToLive(long timeToLive){
  	m_timeToLive = timeToLive;
  }
  
  /**
   * Write the result object to the given stream.
   * 
   * @param output  The data output stream to use.
   * @exception java.io.IOException  If error writing stream.
   */
  public void write(DataOutput output) throws IOException{
    // The order, new client id then TTL, must match the stream constructor.
    super.write(output);
    //write new client Id
    output.writeInt(m_newClientId);
    // The cast keeps only the low 32 bits, so a TTL must fit in an int to survive the round trip.
    // The client maximum of 3600000 fits.
    output.writeInt((int)m_timeToLive);
  }

  /**
   * Return string value of this object.
   */ 
  public String toString(){
    StringBuffer output = new StringBuffer();    
    output.append("DrariNor Software Tools Connect Result: ");
    output.append(super.toString()); 
    output.append(" newClientId=");
    output.append(m_newClientId);
    output.append(" ttl=");
    output.append(m_timeToLive);
    
    return output.toString();
  }
}
