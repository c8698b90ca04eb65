/*
 * Signature is a Response under the signature interfaces; each constructor hands its value to the
 * matching Response constructor and adds no state or behaviour.
 */
package com.drarinor.cryptoadmin.token;

import java.io.Externalizable;
import java.io.Serializable;

public class Signature
  extends Response
  implements CCSignature, Externalizable, Serializable, com.drarinor.cryptoadmin.api.token.Signature
{
  public Signature() {}
  
  public Signature(int value)
  {
    super(value);
  }
  
  public Signature(String value)
  {
    super(value);
  }
  
  public Signature(byte[] value)
  {
    super(value);
  }
  
  public Signature(CCResponse response)
  {
    super(response);
  }
}
