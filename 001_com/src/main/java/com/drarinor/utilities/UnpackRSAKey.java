/*
 * Builds Bouncy Castle RSA key parameters from a CCUnpack blob: field one is the modulus for both
 * keys, field two the private exponent, and field three the public exponent.
 */
package com.drarinor.utilities;

import org.bouncycastle.crypto.params.RSAKeyParameters;

public class UnpackRSAKey {
   
   public static RSAKeyParameters unpackPrivateKey( byte[] p_arrsbValue) {
      return new RSAKeyParameters( true, 
                                   CCUnpack.unpackFirst( p_arrsbValue), 
                                   CCUnpack.unpackSecond( p_arrsbValue)); 
   }
   
   public static RSAKeyParameters unpackPublicKey( byte[] p_arrsbValue) {
      return new RSAKeyParameters( false, 
                                   CCUnpack.unpackFirst( p_arrsbValue), 
                                   CCUnpack.unpackThird( p_arrsbValue)); 
   }
}
