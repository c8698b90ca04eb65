package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Arrays;

public class RSAResponse implements CCResponse, Externalizable, Serializable 
{
  byte[] m_raw;

  static final byte[] sm_emptyMarker = new byte[8];

  /**
   * Creates an empty RSAResponse.
   *
   * <p>The constructed value isn't very useful because the byte array has not
   * been initialized.</p>
   *
   * @see CCResponse
   */
  public RSAResponse()
  {
    m_raw = sm_emptyMarker;
  }

  /**
   * Creates a copy of the array of bytes passed as the RSA Response.
   *
   * @param raw the bytes to use to initialize the RSA Response.
   */ 
  public RSAResponse(byte[] raw)
  {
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
   * Creates an RSAResponse of the length specified in bytes.
   *
   * @param length the length to use to initialize the RSA Response.
   */
  public RSAResponse(int length)
  {
    this(new byte[length]);
  }

  /** 
   * @exclude
   *
   * Converts the specified CCResponse to an RSAResponse.
   */
  public RSAResponse(CCResponse other)
  {
    this(other.toRaw());
  }

  /**
   * Converts the specified hexadecimal string into an RSA Response.
   *
   * <p>The resulting RSAResponse value is not necessarily meaningful as a
   * string value.</p>
   * 
   * @param value the string to use to initialize the RSA Response.
   */
  public RSAResponse(String value)
  {
    this(TokenCrypt.stringToByte(value));
  }

  /**
   * Resets the value of the RSAResponse.
   */
  public void clear()
  {
    TokenInfo.clear(m_raw);
  }

  /**
   * Returns the value of the response as an array of bytes.
   *
   * @return the value of the response as an array of bytes.
   */
  public byte[] toRaw()
  {
    return m_raw;
  }

  /**
   * Returns the value in a string form with bytes expressed as hexadecimal pairs
   * (e.g. "0CA3DF868A5631EB").
   *
   * @return the Response as a string.
   */
  public String toString()
  {
    return TokenCrypt.byteToString(m_raw);
  }

  /**
   * Returns true if this RSAResponse has been initialized.
   * This allows the system to use the same object to store  
   * responses that will be provided by the security administrator.
   *
   * @return true if this RSAResponse has been initialized.
    */
  public boolean isPresent()
  {
    return !(CCArrays.equals(m_raw, sm_emptyMarker));
  }

  /**
   * Returns true if the object test is of the same type and contents as this RSAResponse.
   *
   * @param object the object to test.
   * @return true if the object test is of the same type as this RSAResponse.
   */
  public boolean equals(Object object)
  {
    boolean result = false;
    if ((object != null) 
      && ((object instanceof byte[]) 
      || (object instanceof CCResponse)))
    {
      byte[] test;
      if (object instanceof CCResponse)
      {
        test = ((CCResponse)object).toRaw();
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
   * Returns a hash code based on the contents of this response.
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

  public void setRaw(byte[] newValue)
  {
    m_raw = newValue;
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
