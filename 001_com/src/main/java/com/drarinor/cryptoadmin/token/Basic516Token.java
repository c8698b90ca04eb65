package com.drarinor.cryptoadmin.token;

/**
*
* Interface for communicating with a 5.1.6 token.  
*/
public interface Basic516Token
{
  /**
  * Get the name of the token.
  */
  public java.lang.String getTokenName();

  /**
  * Get the serial number of the token.
  */
  public long getSerialNumber();

  /**
  * Get the options of the token.
  */
  public TokenOptions getTokenOptions()
  throws CCTokenException;

  /**
  * Get the options of the token as they might be after a conversion.
  */
  public TokenOptions getConvertableTokenOptions()
  throws CCTokenException;

  /**
  * Retrieve the key of the token.
  */
  public byte[] getKey();

  /**
  * Get the next challenge that the token will produce.
  */
  public String getNextChallenge();

  /**
  * Retrieve a response from calculating a 5.1.6 token challenge.
  */
  public String getResponse(String challenge, String pin);
}
