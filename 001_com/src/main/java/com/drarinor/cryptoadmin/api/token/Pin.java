package com.drarinor.cryptoadmin.api.token;

/**
 *  The interface that serves as the root for the various PIN types.
 *
 **/
public interface Pin
{
  /**
   *  Returns a clone of the PIN's raw data.
   *
   **/
  public abstract byte[] toRaw();

  /**
   *  Returns the length of the PIN data in raw form.
   *
   **/
  public abstract int rawLength();

  /**
   *  Zeros the PIN data for security reasons.
   *
   **/
  public abstract void clear();

  /**
   *  Tells whether the PIN object contains the same value as other.
   *  Care is taken to ensure that variations on the specific type
   *  of PIN passed, or the passing of a raw byte array,
   *  does not result in a false inequality determination.
   *
   **/
  public abstract boolean equals(Object other);
}
