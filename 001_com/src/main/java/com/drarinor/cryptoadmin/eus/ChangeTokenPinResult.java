package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

/**
 * A return message from the EUS to the client when the EUS receives a
 * ChangeTokenPinMessage. This is used to communicate the outcome
 * of the PIN change to the caller.
 **/
public class ChangeTokenPinResult extends EusResult
{
  /**
   * Minimum constructor, accepts only a message and a result code.
   *
   * @param message a message frame
   * @param result a result code
   * @throws CCDebugException
   */
  public ChangeTokenPinResult( ChangeTokenPinMessage message, Long result) throws CCDebugException
  {
    // This takes the result code as a Long, while the next constructor takes an Integer.
    super( message, result);
  }

  /**
   * A more generic constructor, since it allows the programmer to separate the message and result types.
   *
   * @param message
   * @param result
   * @throws CCDebugException
   */
  public ChangeTokenPinResult( ChangeTokenPinMessage message, Integer result) throws CCDebugException
  {
    super( message, result);
  }

  /**
   * Generates a result based on the content of a previously constructed message.
   *
   * @param message
   * @throws CCDebugException
   */
  public ChangeTokenPinResult( ChangeTokenPinMessage message) throws CCDebugException
  {
    // No result code is supplied, so it is whatever the base class sets from the message.
    super( message);
  }

  /** Builds this result from a generic result, treating it as a message frame
   *  and copying its result code.
   *
   * @param result
   * @throws CCDebugException
   */
  public ChangeTokenPinResult( EusResult result) throws CCDebugException
  {
    // The cast selects the EusMessage constructor, so the base is built as from a message frame.
    // The result code is then copied explicitly.
    super( (EusMessage) result);

    setResult( result.getResult());
  }

  public void setResult(Integer result)
  {
    // This only delegates, keeping the base behaviour.
    super.setResult(result);
  }

  /**
   * Stringfy the message.
   *
   * @return a human readable description of this message
   */
  public String toString()
  {
    StringBuffer rc = new StringBuffer();
    rc.append( "Change Token Pin Result: ");
    // Only the header and result text are shown. The token name and PINs do not appear.
    rc.append( super.toString());

    return rc.toString();
  }
}
