/*
 * Reads one field out of a blob of consecutive length-prefixed fields, each a two-byte big-endian
 * length followed by that many bytes. Each method walks the prefixes from offset zero, skipping
 * the fields before the one it wants, and turns that field's bytes into a signed BigInteger, or
 * returns null when its length is zero.
 */
package com.drarinor.utilities;

import java.math.BigInteger;

public class CCUnpack {
   
   public static BigInteger unpackFirst( byte[] p_arrsbValue) {
      
      int iOffSet = 0;
      // The high byte is multiplied as a signed byte while the low byte is masked to 0..255; for
      // example, the prefix 0x01 0x04 gives 1*256+4 = 260.
      int iLength = p_arrsbValue[iOffSet++]*256 + (p_arrsbValue[iOffSet++]&0xFF);
      CCDebug.assertTrue( iOffSet + iLength <= p_arrsbValue.length);
      byte[] arrbValue = new byte [iLength];
      
      if ( iLength > 0)
         System.arraycopy( p_arrsbValue,  iOffSet,
                           arrbValue, 0, iLength);
      else
         return null;

      // BigInteger reads the bytes as big-endian two's complement, so 0x01 0x00 gives 256 and a
      // single 0xFF gives -1.
      return new BigInteger(arrbValue);     
   }
  
   public static BigInteger unpackSecond( byte[] p_arrsbValue) {
      int iOffSet = 0;
      int iLength = p_arrsbValue[iOffSet++]*256 + (p_arrsbValue[iOffSet++]&0xFF);
      // The check is strict because the next field's length prefix must still follow.
      CCDebug.assertTrue( iOffSet + iLength < p_arrsbValue.length);
      iOffSet+= iLength;
      iLength = p_arrsbValue[iOffSet++]*256 + (p_arrsbValue[iOffSet++]&0xFF);
      CCDebug.assertTrue( iOffSet + iLength <= p_arrsbValue.length); 
      
      
      byte[] arrbValue = new byte [iLength];
      
      if ( iLength > 0)
         System.arraycopy( p_arrsbValue,  iOffSet,
                           arrbValue, 0, iLength);
      else 
         return null;
      
     return new BigInteger(arrbValue); 
   }
  
   public static BigInteger unpackThird( byte[] p_arrsbValue) {
      int iOffSet = 0;
      int iLength = p_arrsbValue[iOffSet++]*256 + (p_arrsbValue[iOffSet++]&0xFF);
      CCDebug.assertTrue( iOffSet + iLength < p_arrsbValue.length);
      iOffSet += iLength;
      iLength = p_arrsbValue[iOffSet++]*256 + (p_arrsbValue[iOffSet++]&0xFF);
      CCDebug.assertTrue( iOffSet + iLength < p_arrsbValue.length); 
      iOffSet += iLength;
      iLength = p_arrsbValue[iOffSet++]*256 + (p_arrsbValue[iOffSet++]&0xFF);
      CCDebug.assertTrue( iOffSet + iLength <= p_arrsbValue.length); 
      
      
      byte[] arrbValue = new byte [iLength];
      
      if ( iLength > 0)
         System.arraycopy( p_arrsbValue,  iOffSet,
                           arrbValue, 0, iLength);
      else 
         return null;

     return new BigInteger(arrbValue); 
   }
}
