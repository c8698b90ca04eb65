package com.drarinor.cryptoadmin.api.token;

/**
 *  An empty Pin implementation, for use where no valid PIN is available.
 *  It holds no data.
 *
 **/
public class BadPin implements Pin
{
  /**
   *  Constructor
   *
   **/
  public BadPin()
  {
  }

  /**
   *  Does nothing in this implementation
   *
   **/
  public void clear()
  {
  }

  /**
   *  Always returns 0.
   *
   **/
  public int rawLength()
  {
    // A length of 0 is below the AlphaPin minimum of 3, so an AlphaPin cannot be built from this.
    return 0;
  }

  /**
   *  Always returns a zero length byte array.
   *
   **/
  public byte[] toRaw()
  {
    return new byte[0];
  }
}
