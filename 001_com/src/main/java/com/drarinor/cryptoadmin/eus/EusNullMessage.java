package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;

/**
 * A message carrying no data
 */
public class EusNullMessage extends EusMessage{

    /**
     * Construct object internally, for the null message.
     */
    public EusNullMessage(int clientId){
	// Carries no payload beyond the header, under message id 0.
	super(EusMessage.NULL_MESSAGE, clientId);
    }


    /**
     * Construct object externally, for the null message.
     * @param e a filled-in basic message
     * @param input a data input stream (not read)
     */
    public EusNullMessage (EusMessage e, DataInput input){
	// The input is not read because this message has no body. write is inherited, so nothing
	// follows the header.
	super (e);
    }



  /**
   * Return string value of this object
   */ 
  public String toString(){
    StringBuffer output = new StringBuffer();    
    output.append("NULL Message: ");
    output.append(super.toString()); 

    return output.toString();
  }
  

}
