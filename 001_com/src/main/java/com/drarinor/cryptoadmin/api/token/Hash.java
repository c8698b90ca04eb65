package com.drarinor.cryptoadmin.api.token;

/**
 *  The interface for hash values held as raw byte arrays.
 *
 **/
public interface Hash
{
  /**
   *  Clears the array by zeroing each element.
   *  This is a security measure to ensure no
   *  sensitive data persists in memory.
   *
   **/
  public abstract void clear();

  /**
   *  Returns a byte-wise copy of the underlying
   *  hash array.
   *
   **/
  public abstract byte[] toRaw();

  /**
   *  Returns the underlying array in string form.
   *  Use with caution. This has been provided for
   *  convenience; it is safer to refer to the object
   *  as a byte array where possible.
   *
   **/
  public abstract String toString();

  /**
   *  Tests whether two hashes contain the same data.
   *  Accepts either a Hash instance or a byte array
   *  as the argument to compare.
   *
   * @param other An object which can be tested as a Hash of some sort, or a byte array.
   **/
  public abstract boolean equals(Object other);


  /**
  *	Returns number of raw bytes
  **/
  public abstract int rawLength();

}
