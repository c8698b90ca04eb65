package com.drarinor.utilities;

/**
 * The <b>CCCryptographicException</b> exception is thrown when an 
 * inappropriate cryptographic method
 * is invoked.
 * 
 *
 */
public class CCCryptographicException extends CCException
{

    /**
     * Constructor used by throwers of the exception.
     * @param msgId - associate a CCUniqueMsgId that identifies the throw point
     * @param msg - include a message describing the throw condition
     */
    public CCCryptographicException( CCUniqueMsgId  msgId,
                                     String         msg )
	{
		super( msgId, msg);
	}


	/**
	 * Constructor used by throwers of the exception, who need to wrap another
	 * exception.
     * @param msgId - a CCUniqueMsgId identifying the throw point
     * @param msg - a message describing the condition
     * @param ex - the Throwable to be annotated
     */
	public CCCryptographicException( CCUniqueMsgId msgId,
	                                 String        msg,
	                                 Throwable     ex )
	{
		super( msgId, msg, ex );
	}

}
