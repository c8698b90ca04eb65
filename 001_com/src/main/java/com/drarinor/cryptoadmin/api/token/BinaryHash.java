package com.drarinor.cryptoadmin.api.token;

/**
 *  This class represents a binary hash.
 *  The hash length is 8 bytes.
 *
 **/
public final class BinaryHash extends TokenBase implements Hash
{
  /**
   *  Constructor
   *  @param hash Hash as a standard byte array.
   *  @throws DomainException Throws an exception if hash length is incorrect.
   *
   **/
  public BinaryHash(byte[] hash) throws DomainException
  {
    // The hash must be exactly 8 bytes. A null array throws before this message.
    if (hash.length != LENGTH)
      throw new DomainException("Hash must be " + LENGTH + " characters");

    m_raw = hash.clone();
  }


  /**
   *  Constructor
   *  @param hashBase The instance of Hash whose underlying array will be used as the hash.
   *                  Its length is not checked.
   *
   **/
  public BinaryHash(Hash hashBase) throws DomainException
  {
    // No length check is made, so a Hash of any length, even an empty one, is accepted.
    m_raw = hashBase.toRaw();
  }


  /**
   *  Constructor
   *  @param hash Hash in string form.
   *  @throws DomainException Throws an exception if hash length is incorrect.
   *
   **/
  public BinaryHash(String hash) throws DomainException
  {
    // getBytes uses the platform charset, so an 8-character string with non-ASCII text can give
    // more than 8 bytes and be rejected.
    this(hash.getBytes());
  }



  /**
   *  Clear method overrides interface.
   *  Overwrites the instance's Hash array to destroy any data stored therein.
   *
   **/
  public void clear()
  {
    clear(m_raw);
  }

  /**
   *  Returns a byte-wise copy of the hash as a standard byte array.
   *
   **/
  public byte[] toRaw()
  {
    return m_raw.clone();
  }

  /**
   *  Returns the instance's hash array as a String.
   *
   **/
  public String toString()
  {
    // Decoding with the platform charset may not give back the same bytes for binary data.
    return new String(m_raw);
  }

  /**
   *  Standard equals overriding.
   *  Verifies that the caller has passed a byte array or Hash object.
   *  Then compares content of the hash array and the passed object.
   *
   **/
  public boolean equals(Object other)
  {
    if (other == null || (! (other instanceof byte[]) && ! (other instanceof Hash)))
      return false;

    // A Hash of any kind or a raw byte array is compared by content alone.
    byte[] otherBytes = (other instanceof Hash) ? ((Hash) other).toRaw() : (byte[]) other;
    return arrayEquals(m_raw, otherBytes);
  }

  /**
   *  Returns the length of the instance's hash array.
   *
  **/
  public int rawLength()
  {
    return m_raw.length;
  }


  // Hash data.
  private byte[] m_raw;

  // Length of the hash.
  private static final int LENGTH = 8;
}
