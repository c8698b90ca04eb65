package com.drarinor.utilities;

/** ***************************************************************** * <p>
 *<tt>CCDigestException</tt> signals an error in a digest operation.
 *
</p>

 ******************************************************************* */

public class CCDigestException
	extends CCException
{
	// ---------------------------------------------------- Constructor
	
	/**
	 * <p>
	 * Creates the exception with an 
	 * error message.
	 * 
	 * </p>
	 *
	 * @param umi CCUniqueMsgId which identifies the exception.
	 * @param str Error message which is placed within the exception.
	 *
	 * @see CCException#CCException(CCUniqueMsgId, String)
	 */

	public CCDigestException(CCUniqueMsgId umi, String str) { 
		// Both the message id and the text are passed on to CCException as given.
		super (umi, str); 
	}
}
