package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * When an AddTokenEventListenerMessage is received the EUS sends a result
 * back to the client.
 * @see EusMessage
 * @see EusResult
 * @see AddTokenEventListenerMessage
 **/
public class AddTokenEventListenerResult extends EusResult
{

  /**
   * The reason stays 0 until setReason is called or it is read from the network.
   */
  private int m_reason = 0;   // Why this result was generated

  /** Creates a new instance of AddTokenEventListenerResult */
  public AddTokenEventListenerResult(EusMessage original, Integer result) throws CCDebugException
  {
    super(original, result);
  }

  /**
   * Populate the instance from the network.
   *
   * @param   result
   * @param   rc
   **/
  public AddTokenEventListenerResult(EusResult result, DataInput rc) throws CCDebugException, IOException
  {
    super(result);

    // The reason int follows the header. The order must match write.
    m_reason = rc.readInt();
  }

  /**
   * WRITE THIS MESSAGE TO THE NETWORK.
   *
   * @param   target  An interface onto the network - our OutputStream
   **/
  public void write(DataOutput target) throws IOException
  {
    super.write(target);

    target.writeInt(m_reason);
  }

  // REASON for this result

  public final int getReason()        { return m_reason; }
  public final void setReason(int reason) { m_reason = reason; }

  public String toString()
  {
    StringBuffer rc = new StringBuffer();
    rc.append("Token Event Listener Result: ");
    // The reason code is not included in this text.
    rc.append(super.toString());

    return rc.toString();
  }
} // AddTokenEventListenerResult
