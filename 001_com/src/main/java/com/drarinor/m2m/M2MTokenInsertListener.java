package com.drarinor.m2m;

/**
 * Callback for token insert events; set through EventBase.registerTokenInsertCallback, null to
 * stop.
 */
public interface M2MTokenInsertListener extends M2MEventListener
{
	// To be implemented by user
	public void processTokenInsert( long serialNumber, int componentFlags );
}
