package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCBytes;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Arrays;

public class RSAChallenge implements CCChallenge, Externalizable, Serializable 
{
  byte[] m_raw;

  static final byte[] sm_emptyMarker = new byte[8];

  /**
   * Constructs a default RSAChallenge object, presuming it is going to be filled
   * later.
   *
   * <p>The constructed value isn't very useful because the challenge is empty.</p> 
   */
  public RSAChallenge()
  {
    m_raw = new byte[sm_emptyMarker.length];
  }

  /**
   * Creates a challenge from a copy of the bytes specified.
   */
  public RSAChallenge(byte[] raw)
  {
    // raw is not required to be of a particular length.
	try
	{
		m_raw = raw.clone();
	}
	catch (Throwable __dummyCatchVar0)
	{
		throw rethrow(__dummyCatchVar0);
	}
  }

  /**
   * Creates an RSAChallenge of the specified length.
   *
   * <p>The constructed value isn't very useful because the bytes have not been
   * initialized.</p>
   */
  RSAChallenge(int length)
  {
    m_raw = new byte[length];
  }

  /**
   * Creates a challenge from the raw bytes of the one specified.
   *
   * @param unencrypted the challenge to copy.
   */
  public RSAChallenge(CCChallenge unencrypted)
  {
    this(unencrypted.toRaw());
  }

  /**
   * Converts the specified hexadecimal string into an RSAChallenge
   * object.
   *
   * <p>The resulting RSAChallenge value is not necessarily meaningful as a
   * string.</p>
   *
   * @param hexChallenge the challenge in hexadecimal string form (e.g. "98D7B2B4801169CA").
   * @see #toString
   */
  public RSAChallenge(String hexChallenge)
  {
    this(TokenCrypt.stringToByte(hexChallenge));
  }

  /**
   * @exclude
   *
   * Creates a copy of this challenge.
   *
   * @return the copy of this RSAChallenge.
   */
  public CCChallenge copy()
  {
    return new RSAChallenge(this);
  }

  /**
   * @exclude
   *
   * Copies the bytes passed into this challenge.
   */
  public void copy(byte[] buffer, int offset, int length)
  {
    System.arraycopy(buffer, offset, m_raw, 0, length);
  }

  /**
   * @exclude
   *
   * Copies the bytes specified into this challenge.
   */
  public void copy(CCBytes buffer, int offset, int length)
  {
    System.arraycopy(buffer.getBytes(), offset, m_raw, 0, length);
  }

  /**
   * @exclude
   *
   * Returns true if this challenge has been initialized.
   * This is allows the system to use the same object to store  
   * challenges that will be provided by
   * the security administrator.
    */
  public boolean isPresent()
  {
    return !(CCArrays.equals(m_raw, sm_emptyMarker));
  }

  /**
   * Returns this challenge unchanged.
   */
  public CCChallenge crypt(String index)
  {
	  return this;
  }

  /**
   * Resets the value of the challenge.
   */
  public void clear()
  {
    TokenInfo.clear(m_raw);
  }

  /**
   * @exclude
   *
   * Returns the value in a byte form (array).
   *
   * @return the value of the challenge in the form of an array of bytes.
   */
  public byte[] toRaw()
  {
    return m_raw;
  }

  /**
   * Returns the value in a string form with bytes expressed as hexadecimal pairs
   * (e.g. "0CA3DF868A5631EB").
   *
   * @return the challenge as a string.
   */
  public String toString()
  {
    return TokenCrypt.byteToString(m_raw);
  }

  /**
   * Returns true if the object test is of the same type and contents as this RSAChallenge object.
   *
   * @param object the object to test.
   * @return true if the object test is of the same type as this RSAChallenge object.
   */
  public boolean equals(Object object)
  {
    boolean result = false;
    if ((object != null) 
      && ((object instanceof byte[]) 
      || (object instanceof CCChallenge)))
    {
      byte[] test = null;
      if (object instanceof CCChallenge)
      {
        test = ((CCChallenge)object).toRaw();
      }
      else
      {
        test = (byte[])object;
      }
      result = CCArrays.equals(toRaw(), test);
    }
    return result;
  }

  /**
   * Returns a hash code based on the contents of this challenge.
   */
  public int hashCode()
  {
    return Arrays.hashCode(m_raw);
  }

  /**
   * @exclude
   */
  public int rawLength()
  {
    return m_raw.length;
  }

  /**
   * @exclude
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if (m_raw == null || m_raw.length == 0)
    {
      out.writeInt(0);
    }
    else
    {
      out.writeInt(m_raw.length);
      out.write(m_raw);
    }
  }

  /**
   * @exclude
   */
  public void readExternal(ObjectInput in) throws IOException
  {
    int length = in.readInt();
    m_raw = new byte[length];
    if (length != 0)
    {
      in.readFully(m_raw, 0, length);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    throw (T) x;
  }
}
