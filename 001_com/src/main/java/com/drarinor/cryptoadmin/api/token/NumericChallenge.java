package com.drarinor.cryptoadmin.api.token;

/**
 *  This class represents an array of 8 bytes
 *  in the range 0x30 - 0x39 inclusive.
 *  This class must be instantiated with a byte
 *  array rather than generating one internally.
 *
 **/
public final class NumericChallenge extends TokenBase implements Challenge
{
  /**
   * Constructor
   *
   * @param   challenge Challenge as a standard byte array.
   * @throws  DomainException Throws an exception if challenge length or contents are out of limits.
   **/
  public NumericChallenge(byte[] challenge) throws DomainException
  {
    // Validation runs before the copy, and the caller's array is never cleared here, whether the
    // check passes or fails.
    validateChallenge(challenge);

    // The copy keeps later changes to the caller's array from altering this challenge.
    m_raw = challenge.clone();
  }


  /**
   *
   * @param   challengeBase The instance of Challenge whose underlying array will be used as the challenge.
   * @throws  DomainException An exception is thrown if the challenge length or contents are out of limits.
   **/
  public NumericChallenge(Challenge challengeBase) throws DomainException
  {
    // The source challenge is left untouched, and its toRaw array is stored directly.
    byte[] b = challengeBase.toRaw();

    validateChallenge(b);

    m_raw = b;
  }


  /**
   *  Constructor
   *  @param challenge Challenge in string form.
   *  @throws DomainException Throws an exception if challenge length or contents are out of limits.
   *
   **/
  public NumericChallenge(String challenge) throws DomainException
  {
    // The digits 0 to 9 encode as one byte each, so "12345678" gives the 8 bytes 0x31 to 0x38.
    this(challenge.getBytes());
  }


  /**
   *  Clear method overrides interface.
   *  Overwrites the instance's Challenge array to destroy any data stored therein.
   *
   **/
  public void clear()
  {
    this.clear(m_raw);
  }


  /**
   *  Returns a byte-wise copy of the Challenge as a standard byte array.
   *
   **/
  public byte[] toRaw()
  {
    return m_raw.clone();
  }


  /**
   *  Returns the instance's Challenge array as a String.
   *
   **/
  public String toString()
  {
    return new String(m_raw);
  }

  /**
   *  Standard equals overriding.
   *  Verifies that the caller has passed a byte array or Challenge object.
   *  Then compares content of the Challenge array and the passed object.
   *
   **/
  public boolean equals(Object other)
  {
    if (other == null || (! (other instanceof byte[]) && ! (other instanceof Challenge)))
      return false;

    // Any Challenge or a raw byte array is compared by content alone.
    byte[] otherBytes = (other instanceof Challenge) ? ((Challenge) other).toRaw() : (byte[]) other;
    return arrayEquals(m_raw, otherBytes);
  }


  public int rawLength()
  {
    return m_raw.length;
  }


  /**
  *  Ensures that the bytes used to construct a NumericChallenge are valid.
  **/
  private void validateChallenge(byte[] bytes) throws DomainException
  {
    int iLength = bytes.length;
    // The length must be exactly 8, so "1234567" or "123456789" is rejected before the contents
    // are checked.
    if (iLength != LENGTH) {
      throw new DomainException("Challenge must be " + LENGTH + " digits");
    }
    short iIdx = 0;
    while (iIdx < iLength) {
      // Only bytes 0x30 to 0x39 pass. Negative bytes (0x80 to 0xFF) fall below 0x30 and fail too.
      if (bytes[iIdx] < 0x30 || bytes[iIdx] > 0x39) {
        throw new DomainException("Challenge may only contain the digits 0-9");
      }

      iIdx++;
    }
  }


  /**
  *  Instance variables.
  **/
  private byte[] m_raw;


  /**
  *  Required length of a challenge.
  **/
  private static final int LENGTH = 8;
}
