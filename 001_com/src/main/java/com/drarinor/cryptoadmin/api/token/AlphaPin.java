package com.drarinor.cryptoadmin.api.token;

/**
 *  This class represents an alphanumeric PIN.
 *  The PIN is restricted to a length of 3 minimum, 8 maximum,
 *  and its internal numeric value should be at least 0x20 and no higher than 0x7E.
 *
 **/
public final class AlphaPin extends TokenBase implements Pin
{
  /**
   *  Constructor
   *  @param pin PIN, as a standard byte array.
   *  @throws DomainException Throws an exception if PIN length or contents are out of limits.
   *                          The byte array is also destroyed for security reasons when finished.
   **/
  public AlphaPin(byte[] pin) throws DomainException
  {
    // Validation runs first, so a rejected PIN throws before any copy is taken and before the
    // argument is cleared.
    validatePin(pin);
    // A private copy is kept so that the caller's array can be zeroed on the next line without
    // losing the PIN.
    m_pinBytes = pin.clone();
    clear(pin);
  }


  /**
   *  Constructor
   *  @param chars PIN in the form of a character array.
   *  @throws DomainException Throws an exception if the PIN length or contents are out of limits.
   *                          The character array is also destroyed for security reasons when finished.
   **/
  public AlphaPin(char[] chars) throws DomainException
  {
    int iLength = chars.length;
    byte[] bytes = new byte[iLength];

    int iIdx0 = 0, iIdx1 = 0;

    while (iIdx0 < iLength) {
      // Only the low byte of each char is kept. For example, 0x0141 becomes 0x41.
      bytes[iIdx1++] = (byte) (chars[iIdx0++] & 0x00FF);
    }
    // The caller's chars are zeroed before validation, so they are wiped even when the PIN is then
    // rejected.
    clear(chars);

    validatePin(bytes);
    m_pinBytes = bytes;
  }

  /**
   *  Constructor
   *  @param pin The instance of Pin whose underlying array will be used as the PIN.
   *  @throws DomainException An exception is thrown if the PIN length or contents are out of limits.
   *
   **/
  public AlphaPin(Pin pin) throws DomainException
  {
    // The source Pin is not cleared here, and the array returned by toRaw is stored as it is.
    byte[] b = pin.toRaw();
    validatePin(b);
    m_pinBytes = b;
  }

  /**
   *  Clear method overrides interface.
   *  Overwrites the instance's internal PIN array to destroy any data stored therein.
   *
   **/
  public void clear()
  {
    clear(m_pinBytes);
  }

  /**
   *  Returns a byte-wise copy of the PIN as a standard byte array.
   *
   **/
  public byte[] toRaw()
  {
    return m_pinBytes.clone();
  }

  /**
   *  Returns the length of the instance's PIN array.
   *
   **/
  public int rawLength()
  {
    return m_pinBytes.length;
  }

  /**
   *  Standard equals overriding.
   *  Verifies that the caller has passed a byte array or Pin object.
   *  Then compares content of the PIN array and the passed object.
   *
   **/
  public boolean equals(Object other)
  {
    // Equality is by content alone, so any Pin type or a raw byte array holding the same bytes
    // compares equal.
    if (other == null || (! (other instanceof byte[]) && ! (other instanceof Pin)))
      return false;

    byte[] otherBytes = (other instanceof Pin) ? ((Pin) other).toRaw() : (byte[]) other;
    return arrayEquals(m_pinBytes, otherBytes);
  }

  /**
  *  Validates format and length of a PIN passed as a byte array.
  *
  **/
  private void validatePin(byte[] pin) throws DomainException
  {
    int iLength = pin.length;

    // Check min and max
    if (iLength < MIN_LENGTH)
      throw new DomainException("PIN must be at least " + MIN_LENGTH + " characters");
    else if (iLength > MAX_LENGTH)
      throw new DomainException("PIN must be no more than " + MAX_LENGTH + " characters");

    // Check contents
    short iIdx = 0;
    while (iIdx < iLength) {
      // Java bytes are signed, so 0x80 to 0xFF read as negative and fail the lower bound.
      if (pin[iIdx] < 0x20 || pin[iIdx] > 0x7E)
        throw new DomainException("PIN may only contain the ASCII chars 0x20 - 0x7E");

      iIdx++;
    }
  }

  // PIN data.
  private byte[] m_pinBytes;

  // Limits for alphanumeric PINs.
  private static final short MIN_LENGTH = 3;
  private static final short MAX_LENGTH = 8;
}
