package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This class is sent to the peer application when it wishes to explicitly
 * add a credential to a specific token. It specifies the Token name, the
 * key used to identify the credential. The result message describes the
 * outcome.
 *
 * @see AddCredentialResult
 **/

public class AddCredentialMessage extends EusMessage
{
  private final String  m_tokenName;
  private final int     m_key;
  private final byte[]  m_value;
  private final byte[]  m_pin;

  /**
   * Creates a new instance of AddCredentialMessage
   *
   * @param message_index a unique number to identify the message in the stream
   */
  public AddCredentialMessage(int message_index, String tokenName, int key, byte[] value, byte[] pin)
  {
    // Message constant 25 is passed to the header.
    super( EusMessage.ADD_CREDENTIAL, message_index);

    m_tokenName = tokenName;
    m_key       = key;
    // The arrays are stored without copying, so clearPin and clearValue also zero the caller's
    // arrays, and the getters hand out these same arrays.
    m_value     = value;
    m_pin       = pin;
  }

  /**
   * Populate the instance from the network.
   *
   * @param header  the frame used for this message
   * @param source  DataInput to read from.
   */
  public AddCredentialMessage( EusMessage header, DataInput source) throws IOException
  {
    super( header ); // build the header

    // Read the name of the token
    m_tokenName = source.readUTF();

    // Read the key to use
    m_key = source.readInt();

    // Read the value
    short ln = source.readShort();
    m_value = new byte[ln];
    // readFully blocks until the whole array is filled, or throws EOFException if the stream ends
    // first.
    source.readFully( m_value );

    // Read the pin
    ln = source.readShort();
    m_pin = new byte[ ln];
    source.readFully( m_pin, 0, ln );
  }

  /**
   * Get the name of the target token.
   *
   * @return  String describing the token name
   */
  public String getTokenName()
  {
    return m_tokenName;
  }

  /**
   * Retrieve the token-assigned key
   * @return the integer instance identifier
   */
  public int getKey()
  {
    return m_key;
  }

  /**
   * Get the value that should be placed in the credential item
   *
   * @return the associated credential value (not a copy)
   */
  public byte[] getValue()
  {
    return (m_value);
  }
  /**
   * Get the PIN used for this operation
   * @return the associated token PIN (not a copy)
   */
  public byte[] getPin()
  {
    return (m_pin);
  }

  /**
   * CLEAR OUT THIS MESSAGE FOR SECURITY REASONS
   *
   * This member clears out the PIN data for security reasons
   */
  public void clearPin()
  {
    // This zeroes in place. If the message is written afterwards, the PIN goes out as zeros of the
    // same length.
    for (int i = 0; i < m_pin.length; ++i)
    {
      m_pin[i] = 0;
    }
  }

  public void clearValue()
  {
    for (int i = 0; i < m_value.length; ++i)
    {
      m_value[i] = 0;
    }
  }

  /**
   * Stringify for writing to the logs
   * @return  String identifying the contents of this message
   */
  public String toString()
  {
    StringBuffer rc = new StringBuffer();
    rc.append("Add Credential Message: ");
    rc.append(super.toString());
    rc.append(" Token Name: " + m_tokenName);
    // The value and PIN are left out so that they do not reach the logs.
    rc.append(" Key: " + m_key);

    return rc.toString();
  }

  /**
   * Push data to the network.
   * @param target   DataOutputStream to write to.
   **/
  public void write(DataOutput target) throws IOException
  {
    super.write(target); // write the header

   // The field order must match the reading constructor: name, key, value length, value, PIN
   // length, PIN.
   target.writeUTF(m_tokenName);
   target.writeInt(m_key);
   // The reader takes this length as a signed short, so a value must be at most 32767 bytes.
   target.writeShort((short) m_value.length);
   target.write(m_value);
   // writeShort keeps only the low 16 bits, the same as the cast used for the value length.
   target.writeShort(m_pin.length);
   target.write(m_pin);
  }
}
