package com.drarinor.utilities;

/*** This exception is thrown if an object is not valid. */
public class CCInvalidObjectException extends CCNotAvailableException { /*** @param umi A valid CCUniqueMsgId object. */ public CCInvalidObjectException( CCUniqueMsgId umi, String strMessage ) { super( umi, strMessage ); } public CCInvalidObjectException( CCUniqueMsgId umi, String strMessage, Exception ex ) { super( umi, strMessage, ex ); } }
