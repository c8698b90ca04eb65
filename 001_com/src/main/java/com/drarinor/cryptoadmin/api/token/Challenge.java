package com.drarinor.cryptoadmin.api.token;

/**
 *  This interface serves as the basic challenge structure
 *  that a particular token can challenge the user with
 *  as part of the authentication process.
 *
 **/
public interface Challenge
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
   *  challenge array.
   *
   **/
  public abstract byte[] toRaw();

  /**
   *  Returns the underlying array in string form.
   *
   **/
  public abstract String toString();

  /**
   *  Tests whether two challenges contain the same data.
   *  Accepts either a Challenge instance or a byte array
   *  as the argument to compare.
   *
   * @param other An object which can be tested as a Challenge of some sort, or a byte array.
   **/
  public abstract boolean equals(Object other);

  /**
   *  Returns the numeric length of the underlying challenge data in bytes.
   *
   **/
  public abstract int rawLength();
}
