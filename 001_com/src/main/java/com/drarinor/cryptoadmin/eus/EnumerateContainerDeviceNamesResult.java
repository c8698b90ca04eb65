package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Class to represent a eus enumerate container device names result
 *
 */
public class EnumerateContainerDeviceNamesResult extends EusResult{

  /**
   * Stays null until addDeviceNames or readExternal sets it, and write, equals and toString all
   * read its length, so one of those must run first.
   */
  private String[] m_deviceNames;

  /**
   * Construct the result object from parameters passed.
   * 
   * @param msg  The originating message.
   * @param op  The result value.
   * @exception CCDebugException  If an invalid result received.
   */
  public EnumerateContainerDeviceNamesResult(EnumerateContainerDeviceNamesMessage msg, Long op) throws CCDebugException{
    super(msg, op);    
  }

  /**
   * Construct the result object from parameters passed.
   * 
   * @param msg  The originating message.
   * @param error  The error value.
   * @exception CCDebugException  If an invalid result received.
   */
  public EnumerateContainerDeviceNamesResult(EnumerateContainerDeviceNamesMessage msg, Integer error) throws CCDebugException{
    super(msg, error);   
  }

  /**
   * Construct the result object from the given message.
   * 
   * @param msg  The originating message.
   * @exception CCDebugException  If an invalid result received.
   */
  public EnumerateContainerDeviceNamesResult(EnumerateContainerDeviceNamesMessage msg) throws CCDebugException{
    super(msg);
  }

  /**
   * Construct the result object from a partially filled result.
   * 
   * @param result  The partially filled result.
   * @exception CCDebugException  If an invalid result received.
   */
  public EnumerateContainerDeviceNamesResult(EusResult result) throws CCDebugException{
    // The cast picks the superclass constructor that takes an EusMessage, and setResult then
    // copies the result value.
    super((EusMessage) result);
    setResult(result.getResult());
  }

  /**
   * After the base fields the layout is a 4-byte count followed by each name through writeUTF, in
   * array order. readExternal must read this same layout.
   */
  public void write(DataOutput output) throws IOException{
    super.write(output);
    output.writeInt(m_deviceNames.length);
    for (int i = 0 ; i < m_deviceNames.length ; i++){
      output.writeUTF(m_deviceNames[i]);
    }
  }

  /**
   * Read the result object from the given data input stream.  The object
   * should already know who created it; so read what remains.
   *
   * @param input  The data input stream to use.
   */
  public void readExternal(DataInput input) throws IOException{

    // A negative count is rejected. A count of zero gives an empty array, not null.
    int numDeviceNames = input.readInt();
    if (numDeviceNames < 0){
      throw new IOException("Invalid device name count: " + numDeviceNames);
    }
    List deviceNames = new ArrayList();
    String deviceName;
    for (int i = 0 ; i < numDeviceNames ; i++){
      deviceName = input.readUTF();
      deviceNames.add(deviceName);
    }
    m_deviceNames = (String[]) deviceNames.toArray(new String[deviceNames.size()]);
  }


  /**
   * The names are copied into a new array, so later changes to the caller's array do not show
   * here. A null argument throws NullPointerException.
   */
  public void addDeviceNames(String[] deviceNames){
    m_deviceNames = new String[deviceNames.length];
    for (int i = 0 ; i < deviceNames.length ; i++){
      m_deviceNames[i] = deviceNames[i];
    }
  }


  /**
   * Returns the internal array itself, not a copy.
   */
  public String[] getDeviceNames(){
    return m_deviceNames;
  }

  public boolean equals(Object other){
    if (this == other){
      return true;
    }

    if (! (other instanceof EnumerateContainerDeviceNamesResult)){
      return false;
    }

    EnumerateContainerDeviceNamesResult otherResult = (EnumerateContainerDeviceNamesResult) other;

    if (!(super.equals(otherResult))){
      return false;
    }


    // Names are compared position by position, so the same names in a different order are not
    // equal.
    int otherDeviceNamesLength = otherResult.m_deviceNames.length ;

    if (m_deviceNames.length != otherDeviceNamesLength){
      return false;
    }

    for (int i = 0 ; i < m_deviceNames.length ; i++){
      if (! (m_deviceNames[i].equals(otherResult.m_deviceNames[i]))){
        return false;
      }
    }

    return true;
  }

  
  /** 
   * Return string value of this object
   */ 
  public String toString(){
    StringBuffer buf = new StringBuffer();    
    buf.append("Enumerate Container Device Names Result: ");
    buf.append(super.toString());

    buf.append(". Devices:");
    for (int i = 0 ; i < m_deviceNames.length ; i++){
      buf.append(" " + m_deviceNames[i]);
    }
    return buf.toString();
  }
}
