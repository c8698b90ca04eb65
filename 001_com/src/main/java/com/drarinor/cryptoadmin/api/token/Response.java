package com.drarinor.cryptoadmin.api.token;

/**
 *  The interface to which implementations
 *  serve the role of calculated responses used
 *  to authenticate a user based on the Challenge presented.
 *
 **/
public interface Response
{
  /**
   *  Returns a byte-wise copy of the underlying
   *  response array.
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
   *  Zeros the response data for security reasons.
   *
   **/
  public abstract void clear();

  /**
   *  Tells whether the response object contains the same value as other.
   *
   **/
  public abstract boolean equals(Object other);
}
