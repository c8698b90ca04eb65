package com.drarinor.cryptoadmin.token;

import java.io.Externalizable;
import java.io.Serializable;

public class RSASignature extends RSAResponse implements CCSignature, Externalizable, Serializable 
{
  public RSASignature()
  {
    super();
  }

  /**
   * Constructs a signature from the bytes specified.
   */
  public RSASignature(byte[] raw)
  {
    super(raw);
  }

  /**
   * Creates a signature with the length specified.
   */
  public RSASignature(int length)
  {
    super(length);
  }

  /**
  * Converts a response into an RSASignature.
  */
  public RSASignature(final CCResponse other)
  {
    super(other);
  }
  
  /**
  * Converts a hexadecimal string into an RSASignature.
  */
  public RSASignature(String other)
  {
    super(other);
  }
}
