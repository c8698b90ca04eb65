package com.drarinor.utilities;

/*** This exception is thrown if a data integrity requirement is not met. */
public class CCInvalidDataException extends CCOperationException { public CCInvalidDataException( CCUniqueMsgId umi, String strMessage ) { super( umi, strMessage ); } /*** @param umi A valid CCUniqueMsgId object. */ public CCInvalidDataException( CCUniqueMsgId umi, String strMessage, Exception ex ) { super( umi, strMessage, ex ); } }
