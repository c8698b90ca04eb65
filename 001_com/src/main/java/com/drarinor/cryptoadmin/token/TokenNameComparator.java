/*
 * Compares token names as Strings without regard to case, through one shared instance from
 * getComparator, since the private constructor allows no other.
 */
package com.drarinor.cryptoadmin.token;

import java.util.Comparator;

/*
 * TokenNameComparator.java
 *
 */

public class TokenNameComparator implements Comparator {

  private static final TokenNameComparator s_c
                                = new TokenNameComparator ();
  /** Simple constructor. */
  private TokenNameComparator () {
  }

  public int compare (Object obj0, Object obj1) {
    if (obj0 instanceof String
        && obj1 instanceof String)
    {
      return ((String) obj0).compareToIgnoreCase ((String) obj1);
    }
    // If either argument is not a String, obj0 is reported as smaller.
    return -1;
  }

  public static TokenNameComparator getComparator () {
    return s_c;
  }
}
