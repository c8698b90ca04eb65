package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This class sends a request to the EUS to attempt to
 * change the PIN of the given token.
 * The result message includes a status code
 * describing the outcome of the operation.
 *
 **/

public class ChangeTokenPinMessage extends EusMessage
{
  private final String  m_sTokenName;
  private final byte[] m_byOldPin;
  private final byte[] m_byNewPin;


  /** Creates a new instance of ChangeTokenPinMessage
   *
   * @param   message_index a unique number to identify the message in the stream
   * @param   sTokenName
   * @param   byOldPin
   * @param   byNewPin
   **/
  public ChangeTokenPinMessage(int message_index, String sTokenName, byte[] byOldPin, byte[] byNewPin)
  {
    // Message constant 11 is passed to the header.
    super(EusMessage.CHANGE_TOKEN_PIN, message_index);
    m_sTokenName = sTokenName;
    m_byOldPin = byOldPin;
    // The PIN arrays are stored without copying, so the clear methods also zero the caller's
    // arrays.
    m_byNewPin = byNewPin;
  }

  /**
   * Populate the instance from the network.
   *
   * @param   message_header  the EusMessage header that was just read
   * @param   source  DataInput to read from.
   **/
  public ChangeTokenPinMessage(EusMessage message_header, DataInput source) throws IOException
  {
    super(message_header); // rebuild the header.

    m_sTokenName = source.readUTF();
    // Each PIN length is a signed short. A negative value fails the allocation, and 32767 is the
    // largest.
    short ln = source.readShort();
    m_byOldPin = new byte[ln];
    source.readFully(m_byOldPin, 0, ln);

    ln = source.readShort();
    m_byNewPin = new byte[ln];
    source.readFully(m_byNewPin, 0, ln);
  }


  /**
   * Get the token name
   *
   * @return The name of the token to attempt to change the PIN of.
   **/
  public String getTokenName()
  {
    return m_sTokenName;
  }


  /**
   * Get the old PIN.
   *
   * @return The token's previous PIN.
   **/
  public byte[] getOldPin()
  {
    return m_byOldPin;
  }


  /**
   * Get the new PIN.
   *
   * @return The new PIN value to assign.
   **/
  public byte[] getNewPin()
  {
    return m_byNewPin;
  }


  /**
   * Clear out the old PIN for security.
   *
   **/
  public void clearOldPin()
  {
    // A null PIN is skipped here, but write needs both arrays to be non-null.
    if (m_byOldPin != null)
    {
      for (int i = 0; i < m_byOldPin.length; ++i)
      {
        m_byOldPin[i] = 0;
      }
    }
  }


  /**
   * Clear out the new PIN for security.
   *
   **/
  public void clearNewPin()
  {
    if (m_byNewPin != null)
    {
      for (int i = 0; i < m_byNewPin.length; ++i)
      {
        m_byNewPin[i] = 0;
      }
    }
  }


  /**
   * Stringify for writing to the logs
   *
   * @return String identifying the contents of this message
   **/
  public String toString()
  {
    StringBuffer rc = new StringBuffer();

    rc.append("Change Token Pin Message: ");
    rc.append(super.toString());
    rc.append(" Token Name: ");
    // Both PINs are left out of the log text.
    rc.append(m_sTokenName);

    return rc.toString();
  }


  /**
   * Push data to the network.
   *
   * @param   destination   DataOutputStream to write to.
   **/
  public void write(DataOutput destination) throws IOException
  {
    super.write(destination); // write the header

    destination.writeUTF(m_sTokenName);
    // The order must match the reading constructor: name, old length, old PIN, new length, new
    // PIN.
    destination.writeShort((short)m_byOldPin.length);
    destination.write(m_byOldPin);

    destination.writeShort((short)m_byNewPin.length);
    destination.write(m_byNewPin);
  }
}
