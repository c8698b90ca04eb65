package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

/**
 * An exception that indicates the inability to perform an operation.
 */
public class OldTokenConversionException extends CCException
{

 /**
  * @param umi	the unique message ID of the exception.
  * @param msg	the message of the exception.
  */
 public OldTokenConversionException( CCUniqueMsgId umi, String msg )
 {
  super( umi, msg );
 }

 /**
  * @param umi	the unique message ID of the exception.
  * @param msg	the message of the exception.
  * @param e   the nested exception that caused this exception.
  */
 public OldTokenConversionException( CCUniqueMsgId umi, String msg, Throwable e  )
 {
  super( umi, msg, e );
 }

}
