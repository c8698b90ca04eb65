package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

/**
 * Class to represent Null results
 */
public class EusNullResult extends EusResult{

  /**
   * Construct the result object from parameters passed.
   * @param msg
   * @param op result
   * @exception com.drarinor.utilities.CCDebugException - if an invalid result received.
   */
  public EusNullResult(EusNullMessage msg, Long op) throws CCDebugException{
    super(msg, op);   
  }

  /**
   * Construct the result object from parameters passed
   * @param msg
   * @param error result
   * @exception com.drarinor.utilities.CCDebugException - if an invalid result received.
   */
  public EusNullResult(EusMessage msg, Integer error) throws CCDebugException{
    // Accepts any EusMessage, unlike the Long constructor, so an error result can be built
    // whatever type the request was.
    super(msg,error);
  }

  /**
   * Construct the result object from a partially filled result
   * @param msg  the partially filled result
   * @exception CCDebugException  If an invalid result received.
   */
  public EusNullResult(EusResult msg) throws CCDebugException{
    // The cast picks the superclass constructor that takes an EusMessage, and setResult then
    // copies the result value.
    super((EusMessage) msg); 
    setResult(msg.getResult());
  } 

  /**
   * Return string value of this object.
   */ 
  public String toString(){
    StringBuffer output = new StringBuffer();    
    output.append("NULL Result: ");
    output.append(super.toString());     
    return output.toString();
  }

}
