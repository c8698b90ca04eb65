package com.drarinor.m2m;

/**
 * Callback for token remove events; set through EventBase.registerTokenRemoveCallback, null to
 * stop.
 */
public interface M2MTokenRemoveListener extends M2MEventListener
{
	// To be implemented by user
	public void processTokenRemove( long serialNumber, int componentFlags );
}
