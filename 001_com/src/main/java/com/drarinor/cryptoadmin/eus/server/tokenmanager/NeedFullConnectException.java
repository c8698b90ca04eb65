package com.drarinor.cryptoadmin.eus.server.tokenmanager;

/**
 * This exception indicates that a full connection is needed.
 */
public class NeedFullConnectException extends Exception
{
	/**
	 * Checked exception that carries only an optional message.
	 */
	public NeedFullConnectException()
	{
		super();
	}

	public NeedFullConnectException(String p_message)
	{
		super(p_message);
	}
}
