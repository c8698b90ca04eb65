package com.drarinor.utilities;

/*** This exception is thrown if an operation cannot be carried out. */
public class CCOperationException extends CCException { public CCOperationException( CCUniqueMsgId umi, String strMessage ) { super( umi, strMessage ); } public CCOperationException( CCUniqueMsgId umi, String strMessage, Exception ex ) { super( umi, strMessage, ex ); } }
