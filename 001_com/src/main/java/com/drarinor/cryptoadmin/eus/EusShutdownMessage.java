package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;

/**
 * EusShutdownMessage
 * 
 * Sent to the EUS to shut it down
 * 
 *
 *
 */

public class EusShutdownMessage extends EusMessage
{
  /**
   * Id 1 is the id the result factory maps to EusShutdownResult.
   */
  public EusShutdownMessage(int n ) 
  {
    super( EusMessage.SHUTDOWN, n );
  }

  public EusShutdownMessage (EusMessage msg, DataInput data )
  {
    // A shutdown carries no payload, so nothing is read from data.
    super( msg );
  }
		
  


/**
 * Get string form of this object
 *
 * @return String name of class
 */

public String toString()
{
  StringBuffer result = new StringBuffer( );
   result.append( "Shutdown Message: " );
  result.append( super.toString() );
  return result.toString();

} // end of toString

} // end of class
