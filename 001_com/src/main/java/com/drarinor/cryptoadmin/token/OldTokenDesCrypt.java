package com.drarinor.cryptoadmin.token;

interface OldTokenDesCrypt
{
  public abstract void ecb_encrypt( byte[] clear, int clearOffset, byte[] cipher, int cipherOffset, boolean encrypt );

  public abstract void cbc_encrypt( byte[] cleartext, int clearOffset, int length, byte[] ciphertext, int cipherOffset, 
	         byte[] ivec, boolean encrypt );

  public abstract void ofb64_encrypt( byte[] clear, int clearOffset, int length, byte[] out, int outOffset, 
	           byte[] ivec, int[] num); // ivec is 64 bits long, num is in bytes

  public abstract void cfb64_encrypt( byte[] clear, int clearOffset, int length, byte[] out, int outOffset, 
	           byte[] ivec, int[] num, boolean encrypt ); // ivec is 64 bits long, num is in bytes
}
