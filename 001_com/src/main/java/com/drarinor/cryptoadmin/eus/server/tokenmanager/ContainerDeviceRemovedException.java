package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

/**
 * This exception is thrown when a container device has been removed.
 * @see ContainerDevice
 */
public class ContainerDeviceRemovedException extends CCException
{
	/**
	 * Carries a unique message id. getToken catches this type and tries the next device.
	 */
	public ContainerDeviceRemovedException (final CCUniqueMsgId umi, final String msg)
	{
		super (umi, msg);
	}


}
