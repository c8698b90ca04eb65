package com.drarinor.cryptoadmin.api.token;

/**
 *  This serves as the base class for token data types.
 *  It simply provides support for byte array-wide
 *  equality comparison and clearing state for
 *  security reasons.
 *
 **/
abstract class TokenBase
{
  /**
   *  Clears the passed array by zeroing each element.
   *  This is a security measure to ensure no
   *  sensitive data persists in memory.
   *
   **/
  protected void clear(char[] chars)
  {
    int iSize = chars.length;
    int iIdx = 0;

    // This zeroes in place, so every holder of the same array sees the zeros. An empty array is
    // left as it is.
    while (iIdx < iSize) {
      chars[iIdx++] = '\0';
    }
  }

  /**
   *  Clears the passed array by zeroing each element.
   *  This is a security measure to ensure no
   *  sensitive data persists in memory.
   *
   **/
  protected void clear(byte[] bytes)
  {
    int iSize = bytes.length;
    int iIdx = 0;

    // This zeroes in place. An empty array is left as it is.
    while (iIdx < iSize) {
      bytes[iIdx++] = (byte) 0;
    }
  }

  /**
   *  Tests whether two byte arrays contain the same data.
   *
   **/
  protected boolean arrayEquals(byte[] This, byte[] that)
  {
    // The same reference, including both null, counts as equal.
    if (This == that)
      return true;
    if ((This == null) || (that == null))
      return false;

    int iSize = This.length;
    // Arrays of different lengths are unequal, so no element is compared.
    if (that.length != iSize)
      return false;

    int iIdx = 0;
    while (iIdx < iSize) {
      if (This[iIdx] != that[iIdx])
        return false;

      iIdx++;
    }
    return true;
  }
}
