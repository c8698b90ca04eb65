/*
 * Exception that FSM.execute throws when a transition lookup fails, carrying a message id, text
 * and optional cause.
 */
package com.drarinor.utilities;

public class CCFSMStateException extends CCException
{
  public CCFSMStateException(CCUniqueMsgId id,String strMessage)
  {
    super(id,strMessage);
  }
  public CCFSMStateException(CCUniqueMsgId id,
    String strMessage, Exception exLast)
  {
    super(id,strMessage,exLast);
  }
}
