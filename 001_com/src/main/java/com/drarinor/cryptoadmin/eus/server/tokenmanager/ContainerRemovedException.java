package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

/**
 * This exception is thrown when the container is removed.
 * @see ContainerDevice
 */
public class ContainerRemovedException extends CCException
{
	public ContainerRemovedException (final CCUniqueMsgId umi, final String msg)
	{
		super (umi, msg);
	}

	/**
	 * Keeps the cause. getToken catches this type, closes the container and tries the next device.
	 */
	public ContainerRemovedException (final CCUniqueMsgId umi, final String msg, final Throwable e)
	{
		super (umi, msg, e);
	}
}
