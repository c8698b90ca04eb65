package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

/**
 * Conveys the successful completion, or failure, of
 * an operation to set (or create) a Credential.
 *
 **/
public class AddCredentialResult extends EusResult
{
  /**
   * Minimum constructor, accepts only a message and a result code.
   *
   * @param message a message frame
   * @param result a result code
   * @throws CCDebugException
   */
  public AddCredentialResult(AddCredentialMessage message, Long result) throws CCDebugException
  {
    // This takes the result as a Long, while the next constructor takes an Integer.
    super(message, result);
  }

  /**
   * A more generic constructor, since it allows the programmer to separate the message and result types.
   *
   * @param message
   * @param result
   * @throws CCDebugException
   */
  public AddCredentialResult(EusMessage message, Integer result) throws CCDebugException
  {
    super(message, result);
  }

  /** Builds this result from a generic result, copying its result code.
   *
   * @param result
   * @throws CCDebugException
   */
  public AddCredentialResult(EusResult result) throws CCDebugException
  {
    // The base is built from result, and then its result code is copied separately.
    super(result);

    setResult(result.getResult());
  }

  /**
   * Stringfy the message.
   *
   * @return a human readable description of this message
   */
  public String toString()
  {
    // Only the header text is shown. This result adds no fields of its own.
    StringBuffer rc = new StringBuffer();
    rc.append("Add Credential Result: ");
    rc.append(super.toString());

    return rc.toString();
  }
}
