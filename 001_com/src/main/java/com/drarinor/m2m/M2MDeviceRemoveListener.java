package com.drarinor.m2m;

/**
 * Callback for device remove events; set through EventBase.registerDeviceRemoveCallback, null to
 * stop.
 */
public interface M2MDeviceRemoveListener extends M2MEventListener
{
	// To be implemented by user
	public void processDeviceRemove( String deviceName, int componentFlags );
}
