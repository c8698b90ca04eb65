package com.drarinor.m2m;

/**
 * Callback for device insert events; set through EventBase.registerDeviceInsertCallback, null to
 * stop.
 */
public interface M2MDeviceInsertListener extends M2MEventListener
{
	// To be implemented by user
	public void processDeviceInsert( String deviceName, int componentFlags );
}
