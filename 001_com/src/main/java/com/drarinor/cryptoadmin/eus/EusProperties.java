package com.drarinor.cryptoadmin.eus;

import com.drarinor.cryptoadmin.api.eus.EusServerProperties;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This class allows the user to create an EUS properties object, which
 * contains the eus properties.  Access is based on Get and Set methods.
 *
 */
public class EusProperties implements EusServerProperties{

  /**
   * Wire order is these three booleans and then the reader count. readExternal and writeExternal
   * must both keep this order.
   */
  private boolean m_isJpcscPresent;
  private boolean m_isPcscInstalled;
  private boolean m_isPcscEnabled;
  private int m_smartCardReaderCount;

  /**
   * Default constructor.
   */
  public EusProperties(){
  }


  /**
   * Read the properties object from the given data input stream.
   *
   * @param input  The data input stream to use.
   * @exception IOException  If error reading stream.
   */
  public EusProperties(DataInput input) throws IOException{
	    // Shares the reader with readExternal, so building from a stream and refilling an existing
	    // object use one layout.
	    readExternal(input);
  }


  /**
   * Checks whether the JPC/SC token library is present.
   * @return  <code>true</code> if the JPC/SC token library is
   * present.
   */
  public boolean isJpcscPresent(){
    return m_isJpcscPresent;    
  }

  /**
   * Checks whether PC/SC is installed.
   * @return  <code>true</code> if PC/SC is installed.
   */
  public boolean isPcscInstalled(){
    return m_isPcscInstalled;    
  }

  /**
   * Checks whether PC/SC is enabled.
   * @return  <code>true</code> if PC/SC is enabled.
   */
  public boolean isPcscEnabled(){
    return m_isPcscEnabled;    
  }

  /**
   * Returns the number of smart card readers connected to the system.
   * @return  the number of smart card readers connected to the system.
   */
  public synchronized int getNumberOfSmartCardReaders(){
    // Synchronized with setSmartCardReaderCount, so a count set by one thread is seen by a thread
    // reading here.
    return m_smartCardReaderCount;    
  }

    /**
     * Sets whether the JPC/SC token library is present.
     * @param isJpcscPresent
     */
  public void setJpcscPresent(boolean isJpcscPresent){
    m_isJpcscPresent = isJpcscPresent;    
  }

  /**
   * Sets whether PC/SC is installed.
   * @param isPcscInstalled
   */
  public void setPcscInstalled(boolean isPcscInstalled){
    m_isPcscInstalled = isPcscInstalled;    
  }

  /**
   * Sets whether PC/SC is enabled.
   * @param isPcscEnabled
   */
  public void setPcscEnabled(boolean isPcscEnabled){
    m_isPcscEnabled = isPcscEnabled;    
  }

  /**
   * Sets the number of smart card readers connected to the system.
   * @param smartCardReaderCount
   */
  public synchronized void setSmartCardReaderCount(int smartCardReaderCount){
    m_smartCardReaderCount = smartCardReaderCount;    
  }

    /**
     * Read the properties object from the given data input stream.
     *
     * @param input  The data input stream to use.
     * @exception IOException  If error reading stream.
     */
  public void readExternal(DataInput input) throws IOException{
    // Each boolean is one byte and the count is four, 7 bytes in all, read in the order
    // writeExternal writes them.
    m_isJpcscPresent = input.readBoolean();
    m_isPcscInstalled = input.readBoolean();
    m_isPcscEnabled = input.readBoolean();
    m_smartCardReaderCount = input.readInt();     
  }


  /** 
   * Write the properties object to the given data output stream.
   * @param output  The data output stream to use.
   * @exception IOException if error writing stream
   */
  public void writeExternal(DataOutput output) throws IOException{
      output.writeBoolean(m_isJpcscPresent);
      output.writeBoolean(m_isPcscInstalled);
      output.writeBoolean(m_isPcscEnabled);
      output.writeInt(m_smartCardReaderCount);
  }

  
  /**
   * This method compares two EusProperties objects.
   * @param obj the other object to compare to this.
   * @return  <code>true</code> if the objects are equal.
   */
  public boolean equals(Object obj){

    if (this == obj){
      return (true);
    }

    if (!(obj instanceof EusProperties)){
      return (false);
    }

    EusProperties prop = (EusProperties) obj;  
    return (m_isJpcscPresent == prop.m_isJpcscPresent &&
	    m_isPcscInstalled == prop.m_isPcscInstalled &&
	    m_isPcscEnabled == prop.m_isPcscEnabled &&
	    m_smartCardReaderCount == prop.m_smartCardReaderCount);

  }


  /** 
   * Return string value of this object.
   */ 
  public String toString(){
      StringBuffer buf = new StringBuffer();  

      buf.append("DrariNor Software Tools properties:");
      // Uses the platform line separator so each property prints on its own line.
      buf.append(System.getProperty("line.separator"));
      buf.append("\tJPCSC present: - " + m_isJpcscPresent);
      buf.append(System.getProperty("line.separator"));
      buf.append("\tPC/SC installed: - " + m_isPcscInstalled);
      buf.append(System.getProperty("line.separator"));
      buf.append("\tPC/SC enabled: - " + m_isPcscEnabled);
      buf.append(System.getProperty("line.separator"));
      buf.append("\tSmart card reader count: - " + m_smartCardReaderCount);

      return buf.toString();

  }
}
