package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCCryptoServiceSymmetric;
import com.drarinor.utilities.CCCryptographicException;
import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD4Digest;

/**
 * A utility for generating MSChap response values.
 */
public class MSChap
{

 private static final byte[] 		sm_strStdText = "KGS!@#$%".getBytes();
 private static final int       MAX_UNICODE = 65536;
 
 private static final ThreadLocal<byte[]> authenticatedClrResp = new ThreadLocal<byte[]>();
 
 private static final CCUmiBase sm_umiBase									      = new CCUmiBase("006", "018");
 private static final String CCMSG_ID_NOT_AVAILABLE_1                          = "001";
 private static final String CCMSG_ID_NOT_AVAILABLE_2                          = "002";
    
 private MSChap()
 {
 }

 public static byte[] getclrResp() 
 {
  return authenticatedClrResp.get();
 }
 
 public static void setclrResp(byte [] clrResp) 
 {
   authenticatedClrResp.set(clrResp);
 }

 /**
  * Validates an MSChap response.
  * @param password      the ASCII password.
  * @param challenge     the 8-byte MD5 challenge value.
  * @param response      the 50-byte MSChap response.
  * @return              true if the password is verified and false otherwise.
  */
 public static boolean verify( byte[] password, byte[] challenge, byte[] response ) throws CCNotAvailableException
 {
  byte nt = response[1];
  password = (password != null) ? password : new byte[0];

  // check NT response
  if ( nt != 0 ) {
   byte[] entry1 = challengeResponse( challenge, ntHash(password) );
   if ( compare(entry1, 0, response, 26, entry1.length) )
     return true;
  }

  // get LM response
  byte[] mine = challengeResponse( challenge, lmHash(password) );

  // check LM response
  return compare(mine, 0, response, 2, mine.length);

 }
 
 public static boolean verify( byte[] AuthPwd, byte[] userInu, byte [] ClrPwd,
		                             byte[] authenticatorChallenge  ) throws CCNotAvailableException
 {
   byte[] MSChapv1Format;
   int i = 0;
      
   AuthPwd = (AuthPwd != null) ? AuthPwd : new byte[0];

   // the peer challenge sits at offset 2 of the response
   byte[] peerChallenge = new byte[16];
   System.arraycopy(ClrPwd, 2, peerChallenge, 0, 16);
   
   MSChapv1Format =  generateNTResponse(userInu, peerChallenge, authenticatorChallenge, AuthPwd);
   // check NT response
   if ( compare(MSChapv1Format, 0, ClrPwd, 26, MSChapv1Format.length) ) {
      MSChap.setclrResp(AuthPwd);
      return true;
    }

   // if it doesn't work out, strip the dash and try again.
   if ((i = new String(AuthPwd).indexOf('-')) != -1) {   // strip out the dash
       
     // use a copy with the dash removed
     int length = AuthPwd.length - 1;
     byte authenticatedClrRespStrippedOfDash[] = new byte[length];
     	    
     System.arraycopy(AuthPwd, 0, authenticatedClrRespStrippedOfDash, 0, i);
     System.arraycopy(AuthPwd, i + 1, authenticatedClrRespStrippedOfDash, i, 
				                           AuthPwd.length - (i + 1));
     MSChapv1Format = generateNTResponse(userInu, peerChallenge, authenticatorChallenge, 
		                                authenticatedClrRespStrippedOfDash);

     if (compare(MSChapv1Format, 0,ClrPwd,26,MSChapv1Format.length)) {
		    MSChap.setclrResp(authenticatedClrRespStrippedOfDash);
        return true;
     }
    }

   return false;
 }
 
 // Variant taking the NT hash of the password directly rather than computing it
 public static boolean verify( byte[] AuthPwd, byte[] userInu, byte [] ClrPwd,
		                             byte[] authenticatorChallenge, boolean keepTheDamnHash ) throws CCNotAvailableException
 {
   byte[] MSChapv1Format;
   int i = 0;
      
   AuthPwd = (AuthPwd != null) ? AuthPwd : new byte[0];

   // the peer challenge sits at offset 2 of the response
   byte[] peerChallenge = new byte[16];
   System.arraycopy(ClrPwd, 2, peerChallenge, 0, 16);
   
   MSChapv1Format =  generateNTResponse(userInu, peerChallenge, authenticatorChallenge, AuthPwd, keepTheDamnHash);

   // check NT response
   if ( compare(MSChapv1Format, 0, ClrPwd, 26, MSChapv1Format.length) ) {
      MSChap.setclrResp(AuthPwd);
      return true;
    }

   return false;
 }
 
 
 public static byte[] generate( byte id, byte[] password, byte[] challenge, boolean nt ) throws CCNotAvailableException
 {

  // construct input
  byte[] input = new byte[50];
  input[0] = id;
  input[1] = (byte)((nt) ? 1 : 0);

  // generate NT response
  byte[] ntHash = challengeResponse( challenge, ntHash(password) );
  System.arraycopy( ntHash, 0, input, 26, ntHash.length );

  // generate LM response
  byte[] lmHash = challengeResponse( challenge, lmHash(password) );
  System.arraycopy( lmHash, 0, input, 2, lmHash.length );

  // return the result
  return input;

 }

 /**
  * Generate a response string in an lm response blob.
  * @param id                      the ID of the authenticator.
  * @param password                user's password in clear text.
  * @param username                username in clear text.
  * @param peerChallenge           random bytes used for NTResponse generation (if null then a new randomly generated value will be used).
  * @param authenticatorChallenge  random bytes used for NTResponse generation.
  * @return                        a 50-byte MSChap response.
  */
 public static byte[] generate( byte id, byte[] password, byte[] username, byte[] peerChallenge, byte[] authenticatorChallenge ) throws CCNotAvailableException
 {

  // construct the input
  byte[] input = new byte[50];
  input[0] = id;

  // generate pseudo-random challenge if none specified
  if ( peerChallenge == null )
  {
   peerChallenge = new byte[16];
   SecureRandom rand = new SecureRandom();
   rand.nextBytes( peerChallenge );
  }

  // create the NT response
  System.arraycopy( peerChallenge, 0, input, 2, 16);
  byte[] ntHash = generateNTResponse( username, peerChallenge, authenticatorChallenge, password);
  System.arraycopy( ntHash, 0, input, 26, ntHash.length );

  // return the input
  return input;
 }

 /**
  * Creates a 24-byte LM or NT response.
  * @param challenge  a challenge of any length of bytes.
  * @param password   a 16-byte NT or LM hash of the password.
  */
 private static byte[] challengeResponse( byte[] challenge, byte[] password ) throws CCNotAvailableException
 {

  byte[] work = new byte[21];

  // make sure password is 21 bytes
  System.arraycopy( password, 0, work, 0, password.length ) ;

  // truncate challenge to 8 bytes
  if( challenge.length > 8 ) {
     byte[] pseudo = new byte[8];
     System.arraycopy( challenge, 0, pseudo, 0, 8 );
     challenge = pseudo;
  }

  // create response value
  byte[] response = new byte[24];
  byte[] sub = new byte[7];
  for( int i = 0; i < 3; i++ ) {
     System.arraycopy( work, i * 7, sub, 0, 7 );
     byte[] subResp = desEncrypt( challenge, sub );
     System.arraycopy( subResp, 0, response, i * 8, 8 );
  }

  // return the response
  return response;

 }

 /**
  * Creates a 24-byte NT response.
  * @param username                username in clear text.
  * @param peerChallenge           the peer challenge.
  * @param authenticatorChallenge  the authenticator challenge.
  * @param password                the password, hashed here with the NT hash.
  */
 private static byte[] generateNTResponse( byte[] username, byte[] peerChallenge, byte[] authenticatorChallenge, byte[] password ) throws CCNotAvailableException
 {
  // SHA-1 challenge hash; challengeResponse keeps only its first 8 bytes
  byte[] shaResult = challengeHash(peerChallenge, username, authenticatorChallenge);

  return challengeResponse( shaResult, ntHash(password) );
 }
 
 /**
  * Creates a 24-byte NT response from an already computed NT hash.
  * @param username                username in clear text.
  * @param peerChallenge           the peer challenge.
  * @param authenticatorChallenge  the authenticator challenge.
  * @param password                the 16-byte NT hash of the password.
  */
 private static byte[] generateNTResponse( byte[] username, byte[] peerChallenge, byte[] authenticatorChallenge, byte[] password, boolean keepTheDamnHash ) throws CCNotAvailableException
 {
  // SHA-1 challenge hash; challengeResponse keeps only its first 8 bytes
  byte[] shaResult = challengeHash(peerChallenge, username, authenticatorChallenge);
  return challengeResponse( shaResult, password );
 }
 

 /**
  * Creates a 16-byte LM hash from the specified ASCII password.
  * @param  password   the ASCII password.
  * @return            the 16-byte LM hash.
  */
 private static byte[] lmHash( byte[] password ) throws CCNotAvailableException
 {
 
   byte[] stdpwd;
   byte[] key = new byte[7];
   byte[] hashLow = new byte[16];

   // convert to upper case
   String pwdStr = new String (password).toUpperCase();
   
   try {
     // make sure to use UTF-8 conversion so client and server match
     stdpwd = pwdStr.getBytes("UTF8");
    }
    //shouldn't happen
    catch ( UnsupportedEncodingException uee ) {
      stdpwd = pwdStr.getBytes();
   }

   password = new byte[14] ;
   System.arraycopy(stdpwd, 0, password, 0, ( stdpwd.length >= 14) ? 14:stdpwd.length);

   System.arraycopy(password, 0, key, 0, 7);
   System.arraycopy(desHash(key), 0, hashLow, 0, 8);

   if (stdpwd.length > 7)
    System.arraycopy(password, 7, key, 0, 7);
   else
    Arrays.fill(key, (byte)0);
   System.arraycopy(desHash(key), 0, hashLow, 8, 8); 

   return hashLow;
 }

 /**
  * Creates a 16-byte NT hash from the specified ASCII password.
  * @param  password   the ASCII password.
  * @return            the 16-byte NT hash.
  */
 private static byte[] ntHash( byte[] password ) throws CCNotAvailableException
 {

  //convert to unicode
  byte[] unicode = toUnicode(password, 256) ;

  // make MD4Digest
  Digest digest = new MD4Digest();
  byte[] result = new byte[ digest.getDigestSize() ];

  // do hash
  digest.update( unicode, 0, unicode.length );
  digest.doFinal( result, 0 );

  return result;
 }
 
 /**
 * SHA-1 hash of the peer challenge, the authenticator challenge and the username.
 * @param peerChallenge           the peer challenge.
 * @param username                username in clear text.
 * @param authenticatorChallenge  the authenticator challenge.
 * @return                        the SHA-1 hash
*/
 private static byte[] challengeHash( byte[] peerChallenge, byte[] username, byte [] authenticatorChallenge ) throws CCNotAvailableException
 {
 
   try {

     MessageDigest sha = MessageDigest.getInstance("SHA-1");

     sha.update(peerChallenge);
     sha.update(authenticatorChallenge);

     byte[] result = sha.digest(username);

     return result;

   }
   catch ( NoSuchAlgorithmException nsae)
   {
      throw new CCNotAvailableException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_AVAILABLE_1), "MSCHAP2 challenge hash failed.", nsae);
   }

 }

 /**
  * Creates an 8-byte LM or NT hash using a 7-byte DES key.
  * @param key  7 byte DES key.
  */
 private static byte[] desHash( byte[] key ) throws CCNotAvailableException
 {
  // encrypt the constant using a 7 byte des key
  return desEncrypt( sm_strStdText, key );
 }

 /**
  * Creates an 8-byte LM hash using non-parity adjusted des key
  * @param key        7 byte DES key.
  * @param EncrytData datat to encrypt
  */
 private static byte[] desEncrypt( byte[] EncrytData, byte[] key ) throws CCNotAvailableException {

  // "adjust parity of DES key"
  byte[] realKey = parityKey( key );

  try
  {
    // encrypt to return result
    CCCryptoServiceSymmetric cryptoService = new CCCryptoServiceSymmetric("DES/ECB/None", realKey);
  
    return cryptoService.encryptByteArray(EncrytData);
  }
  catch (CCCryptographicException cce)
  {
      throw new CCNotAvailableException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_AVAILABLE_2),
		                              "MSCHAP encryption failed.", cce);
  }

 }

 /**
  * Expands a 7-byte DES key to 8 bytes.
  * @param key  7 byte DES key.
  * @return    8 byte padded key
  */
 private static byte[] parityKey( byte[] key ) {

  byte[] result = new byte[8];

  // spread 7 bits into each byte and set the low bit
  int pos = 0;
  int k;
  int serial = 0;

  for ( int i = 0; i < 8; i++ ) {
   int key1;
   int key2;
   int combo;
   k = (pos + 1) % 7;
   key1 = (key[pos] << 8) & 0xFF00;
   key2 = key[k] & 0xFF;
   combo = (key1 | key2) >>> (8 - serial % 8);
   combo |= 1;
   result[i] = (byte)combo;
   serial += 7;
   pos = serial / 8;
  }

  // return key
  return result;

 }


 /**
  * Converts an ASCII byte string to a Unicode byte string.
  * @param ascii          the ascii byte string.
  * @param maxUnicodeLen  maximum length of the Unicode byte string.
  * @return               the unicode byte string.
  */
 private static byte[] toUnicode( byte[] ascii, int maxUnicodeLen  ) throws CCNotAvailableException {
 //prepare to convert
 byte[] unicode = new byte[( ascii.length > maxUnicodeLen / 2) ? maxUnicodeLen : 2 * ascii.length];

 //convert the MSCHAP unicode, pad with zero byte
 for (int pos = 0; pos < unicode.length; pos++)
     unicode[pos++] = ascii[pos / 2];

   return unicode;
 }

 /**
  * Compares two arrays of bytes from a given offset for a given length.
  * @param bytes1  first byte array.
  * @param offset1 offset in the first byte array.
  * @param bytes2  second byte array.
  * @param offset2 offset in the second byte array.
  * @param length  length to compare from offsettings.
  * @return        true if the same and false otherwise.
  */
 public static boolean compare( byte[] bytes1, int offset1, byte[] bytes2, int offset2, int length )
 {

  int end = offset1 + length;

  // check lengths
  if( length < 0 || offset1 < 0 || offset2 < 0 || end > bytes1.length || offset2 + length > bytes2.length ) return false;

  // run through elements
  while( offset1 < end ) {
   if( bytes1[offset1++] != bytes2[offset2++] ) return false;
  }

  // return success
  return true;
 }
 
}
