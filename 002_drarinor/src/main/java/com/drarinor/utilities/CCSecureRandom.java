/*
 * Secure random source whose nextInt(int) scales a 31-bit draw into [0, nRange): a draw of 2^30
 * with range 10 gives 5.
 */
package com.drarinor.utilities;

import java.security.SecureRandom;

public class CCSecureRandom extends SecureRandom
{
  private static double MAX_VALUE = 2147483648.0;

  public CCSecureRandom()
  {
    super();
  }
  public CCSecureRandom(byte[] nSeed)
  {
    super(nSeed);
  }

  /**
  * Returns a value >= zero and < nRange
  */
  public int nextInt(int nRange)
  {
    return new Double(
      (next(31) / MAX_VALUE)*nRange).intValue();
  }
}
