/*
 * Exception with a CCUniqueMsgId and message text, optionally wrapping the Throwable that caused
 * it.
 */
package com.drarinor.utilities;

public class CCLicenseException extends CCException
{
	public CCLicenseException(CCUniqueMsgId msgId, String msg)
	{
		super(msgId, msg);
	}

	public CCLicenseException(CCUniqueMsgId msgId, String msg, Throwable cause)
	{
		super(msgId, msg, cause);
	}
}
