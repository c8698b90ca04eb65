package com.drarinor.utilities;

/**
 * The <b>CCConfigExistsException</b> exception is provided to handle
 * errors when reading configurations properties.
 *
 */
public class CCConfigExistsException extends CCException
{

    /**
     * Constructor used by throwers of the exception.
     * @param msgId - associate a CCUniqueMsgId that identifies the throw point
     * @param msg - include a message describing the throw condition
     *
     */
    public CCConfigExistsException( CCUniqueMsgId  msgId,
                                    String         msg )
	{
		super( msgId, msg);
	}


	/**
	 * Constructor used by throwers of the exception, who need to wrap another
	 * exception.
	 * @param msgId - a CCUniqueMsgId identifying the throw point
	 * @param msg - a message describing the condition
	 * @param ex - the Exception to be annotated
	 *
	 */
	public CCConfigExistsException( CCUniqueMsgId msgId,
                                    String        msg,
                                    Exception     ex )
	{
		super( msgId, msg, ex );
	}

}
