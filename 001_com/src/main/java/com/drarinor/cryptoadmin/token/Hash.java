package com.drarinor.cryptoadmin.token;

import java.io.Externalizable;
import java.io.Serializable;

/**
 * A hash value, built on Challenge.
 */
public class Hash extends Challenge implements CCHash, Externalizable, Serializable
{

 /**
  * Default constructor, does nothing.
  */
 public Hash()
 {
  super();
 }

 /**
  * Constructs from an array of bytes.
  * @param data   the byte data to construct from.
  */
 public Hash(byte[] data)
 {
  super(data);
 }

 /**
  * Constructs a Hash object by cloning an existing challenge.
  * @param hash	the challenge that we clone an instance of.
  */
 public Hash(CCChallenge hash)
 {
  super(hash);
 }

 /**
  * Generates a specified number of bytes.
  * @param bytes number of bytes to generate.
  */
 public Hash(int bytes)
 {
  super(bytes);
 }

 /**
  * Constructs from a String hash
  * @param string value of the hash
  */
 public Hash(String string)
 {
  super(string);
 }

}
