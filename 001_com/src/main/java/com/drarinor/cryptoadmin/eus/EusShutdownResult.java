package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

/**
 * Result for <tt>EusShutdownMessage</tt>
 * @see EusShutdownMessage
 *
 */

public class EusShutdownResult extends EusResult
{  

  /**
   * Construct from a message object
   *
   */

    public EusShutdownResult( EusShutdownMessage msg, Long timeout ) 
    throws CCDebugException
    {
      super ( msg, timeout );
    }


  /**
   * Construct from a message object
   *
   */

  public EusShutdownResult( EusShutdownMessage msg, Integer resultCode ) 
  throws CCDebugException
  {
    super ( msg, resultCode );
  }

  /**
   * Constructor from an EusMessage
   * This will convert to an EusShutdownMessage
   *
   * @param source the data message
    */

  public EusShutdownResult( EusShutdownMessage source ) throws CCDebugException
  {
    super( source );
  }						 

  /**
   * Constructor from EusResult
   *
   * @param source the data message
    */

  public EusShutdownResult( EusResult result ) throws CCDebugException
  {
    // The cast selects the EusResult(EusMessage) constructor instead of the protected copy
    // constructor. That path resets the code to EUS_RESULT_NOT_KNOWN, so the next line copies the
    // code back.
    super( (EusMessage) result );
    setResult( result.getResult() );
  }						 

/**
 * Get string form of this object
 *
 * @return String name of class
 */

public String toString()
{
  StringBuffer result = new StringBuffer( );
  result.append( "Shutdown Result: " );
  result.append( super.toString() );
  return result.toString();
} // end of toString

} // end of class
