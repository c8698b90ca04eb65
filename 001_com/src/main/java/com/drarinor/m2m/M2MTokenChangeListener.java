package com.drarinor.m2m;

/**
 * Callback for token change events; set through EventBase.registerTokenChangeCallback, null to
 * stop.
 */
public interface M2MTokenChangeListener extends M2MEventListener
{
	// To be implemented by user
	public void processTokenChange( long serialNumber, int componentFlags );
}
