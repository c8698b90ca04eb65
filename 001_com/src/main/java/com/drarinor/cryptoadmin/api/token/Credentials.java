package com.drarinor.cryptoadmin.api.token;

/**
 *  Defines a set of operations that relate to a remote credential store.
 *
 **/
public interface Credentials
{
  /**
   *  The original provider.
   *
   **/
  public static final int DrariNorProvider = 00;

  /**
   *  The Windows logon provider.
   *
   **/
  public static final int DrariNorWindowsLogon = 1;

  /**
   *  Creates a new credential item with the given name and Provider-assigned
   *  key using the specified PIN.
   *
   *  @param tokenId a String identifying the token item to be accessed
   *  @param key     a specific credential item to add
   *  @param value   the new value for this credential as a byte array
   *  @param pin     authenticates the operation to the syncronised reference list, and must match the PIN used to create the item
   *
   **/
  public abstract void addCredential(String tokenId, int key, byte[] value, Pin pin) throws Exception;

  /**
   *  Obtains a specific credential item for the specified Token ID.
   *
   *  @param tokenId a String identifying the token item to be accessed
   *  @param key     a specific item from the reference list
   *  @param pin     authenticates the operation to the syncronised reference list, and must match the PIN used to create the item
   *
   **/
  public abstract byte[] getCredential(String tokenId, int key, Pin pin) throws Exception;

  /**
   *  Determines the number of distinct credentials for the specified tokenId.
   *
   *  @param tokenId a String identifying the token item to be accessed
   *
   **/
  public abstract int getCredentialCount(String tokenId) throws Exception;

  /**
   *  Removes a specific credential item.
   *
   *  @param tokenId a String identifying the token item to be accessed
   *  @param key     the reference of the credential item to be removed
   *  @param pin     authenticates the operation to the syncronised reference list, and must match the PIN used to create the item
   *
   **/
  public abstract void removeCredential(String tokenId, int key, Pin pin) throws Exception;
}
