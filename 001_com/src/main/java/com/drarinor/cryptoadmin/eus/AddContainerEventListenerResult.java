package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This is a result carrying a reason code and the name of the container device it concerns.
 */
public class AddContainerEventListenerResult extends EusResult
{
  /**
   * The reason codes run from 1 to 4. The default 0 is not among them and prints as an unknown
   * event.
   */
  public static final int CONTAINER_ADDED     = 1;
  public static final int CONTAINER_READY     = 2;
  public static final int CONTAINER_REMOVED   = 3;
  public static final int CONTAINER_CHANGED   = 4;

  private int m_reason = 0;       // Why this result was generated
  private String m_containerDeviceName;

  /** Creates a new instance of AddContainerEventListenerResult */
  public AddContainerEventListenerResult(EusMessage original, Integer result) throws CCDebugException
  {
    super(original, result);
  }

  /**
   * Populate the instance from the network.
   * @param result the original header
   * @param rc data from the network
   * @throws CCDebugException
   * @throws IOException
   */
  public AddContainerEventListenerResult(EusResult result, DataInput rc) throws CCDebugException,IOException
  {
    super(result);

    // The read order must match write: the reason as an int, then the name as UTF.
    m_reason = rc.readInt();
    m_containerDeviceName = rc.readUTF();
  }

  /**
   * WRITE THIS MESSAGE TO THE NETWORK.
   *
   * @param target  An interface onto the network - our OutputStream
   */
  public void write(DataOutput target) throws IOException
  {
    super.write(target);
    target.writeInt(m_reason);
    // A device name must be set before writing, since the first constructor leaves it null. UTF
    // data is limited to 65535 encoded bytes.
    target.writeUTF(m_containerDeviceName);
  }

  // REASON for this result

  public final int getReason()        { return m_reason; }
  public final void setReason(int reason) { m_reason = reason; }

  public String getContainerDeviceName()
  {
    return m_containerDeviceName;
  }

  public void setContainerDeviceName(String containerDeviceName)
  {
    m_containerDeviceName = containerDeviceName;
  }

  public String toString()
  {
    StringBuffer rc = new StringBuffer();
    rc.append("Add Container Event Listener Result: ");
    rc.append(super.toString());

    // An unset name prints as "null".
    rc.append("\n for " + m_containerDeviceName);

    switch(m_reason)
    {
    case CONTAINER_ADDED:
      rc.append(" - Event: Container added");
      break;

    case CONTAINER_READY:
      rc.append(" - Event: Container ready");
      break;

    case CONTAINER_REMOVED:
      rc.append(" - Event: Container removed");
      break;

    case CONTAINER_CHANGED:
      rc.append(" - Event: Container changed");
      break;

    default:
      // This covers any code outside 1 to 4, including the default 0.
      rc.append(" - Event: Unknown event " + m_reason); // bad result.
      break;
    }

    return rc.toString();
  }

} // AddContainerEventListenerResult
