package com.drarinor.m2m;

/**
 * The exception that is thrown for M2M processing errors.
 * When this exception is received, the specific error code can be obtained by calling the
 * <code>getErrorCode()</code> method.
 */
public class M2MException extends Exception
{
	/**
	 * Native return code, or the 16-bit masked status from Device.isDeviceSetup.
	 */
	private int rc;

	public M2MException( int errcode )
	{
		rc = errcode;
	}

	/**
	 * Returns the particular return code for this exception.
	 * @return the M2M return code for this exception
	 */
	public int getErrorCode() { return rc; }
}
