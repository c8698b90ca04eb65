package com.drarinor.cryptoadmin.api.token;

/**
 *  This class represents an exception that occurs
 *  during type range or value checking of parameters
 *  used in the methods implemented here.
 *
 **/
public class DomainException extends Exception
{
  /**
   *  Constructor
   *  @param msg Detail message describing the failed check.
   **/
  public DomainException(String msg)
  {
    // Only the message text is carried, with no cause or error code.
    super(msg);
  }
}
