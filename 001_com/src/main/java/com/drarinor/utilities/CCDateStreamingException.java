package com.drarinor.utilities;

/** ***************************************************************** * <p>
 * CCDateStreamingException signals an error while reading or writing
 * a <tt>CCDate</tt> on a stream.  See the attached message id and
 * exception information for details about the specific problem. 
 * </p>
 *
 ******************************************************************* */

public class CCDateStreamingException
	extends CCException
{
	// ---------------------------------------------------- Constructor
	
	/**
	 * <p>
	 * Creates an exception given a CCUniqueMsgId identifying the error and
	 * an error message.
	 * </p>
	 *
	 * @param cci CCUniqueMsgId which will identify the error to other services.
	 * @param strMsg Error message which appears in the log.
	 */

	public CCDateStreamingException(CCUniqueMsgId cci, String strMsg)	{ 
		// The message id and text are passed to CCException unchanged.
		super(cci, strMsg);	
	}

	// ---------------------------------------------------- Constructor
	
	/**
	 * <p>
	 * Same as above method only this one allows
	 * another exception to be kept as the cause of this exception.
	 * </p>
	 *
	 * @param cci CCUniqueMsgId which will identify the error to other services.
	 * @param strMsg Error message which appears in the log.
	 * @param throwable The cause of this exception.
	 */

	public CCDateStreamingException(CCUniqueMsgId cci, String strMsg, 
									 Throwable throwable)	{ 
		// The cause is kept with the exception so the underlying stream error is not lost.
		super(cci, strMsg, throwable);	
	}
}
