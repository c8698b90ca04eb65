package com.drarinor.utilities;

/*** This exception is thrown if an operation is not valid. */
public class CCInvalidOperationException extends CCOperationException { /*** @param umi A valid CCUniqueMsgId object. */ public CCInvalidOperationException( CCUniqueMsgId umi, String strMessage ) { super( umi,strMessage ); } public CCInvalidOperationException( CCUniqueMsgId umi, String strMessage, Exception ex ) { super( umi, strMessage, ex ); } }
