/*
 * Static string helpers: substring replacement that returns a new string, and random lowercase
 * base-36 strings drawn from SecureRandom.
 */
package com.drarinor.utilities;

import java.security.SecureRandom;
import java.util.Random;

public class CCStringUtility
{
  // --------------------------------------------------------------
  // replaceSubstring()
  // --------------------------------------------------------------
  // replaces all occurences of strSubstring in strText with
  // strReplace.
  // --------------------------------------------------------------
  public static String replaceSubstring(String strSubstring,
    String strReplace, String strText)
  {
    if(strSubstring.equals(strReplace) == true)
    {
      return strText;
    }
    int nPos = strText.indexOf(strSubstring);
    // Replacing "a" with "aa" in "aba" gives "aaba", then the search resumes at index 2, finds
    // index 3 and gives "aabaa", then resumes at 5 and stops.
    while( nPos >= 0 )
    {
      strText =
        strText.substring(0,nPos) + strReplace +
        strText.substring(nPos + strSubstring.length(),strText.length());
      // continue searching after the inserted replacement
      nPos = strText.indexOf(strSubstring, nPos + strReplace.length());
    }
    return strText;
  }

  public static String getRandom(int nLength)
  {
    Random oRandom = new SecureRandom();
    int nVal = 0;
    String str = "";

    for (int i = 0; i < nLength; i++)
    {
      // Values 0-9 add a digit; values 10-35 map to 'a' through 'z', so 10 gives 'a' and 35 gives
      // 'z'. A length of zero or less gives an empty string.
      nVal = oRandom.nextInt(36);
      if(nVal < 10)
      {
        str += nVal;
      }
      else
      {
        str += (char)((nVal-10)+'a');
      }
    }

    return str;
  }

  /**
   * Same as getRandom(12).
   */
  public static String genRandom()
  {
    Random oRandom = new SecureRandom();
    int nVal = 0;
    String str = "";

    for (int i = 0; i < 12; i++)
    {
      nVal = oRandom.nextInt(36);
      if(nVal < 10)
      {
        str += nVal;
      }
      else
      {
        str += (char)((nVal-10)+'a');
      }
    }

    return str;
  }

}
