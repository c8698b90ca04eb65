/*
 * Bridges native event notifications to Java listeners. Each of the five event kinds has one
 * static listener slot. A register call stores the listener and then either registers with the
 * native layer using the given search flags or, for a null listener, deregisters. The matching
 * process method forwards an event to whatever listener is currently stored. Because the slots are
 * static, a later registration replaces the earlier listener for that kind across the whole
 * process.
 */
package com.drarinor.m2m;

//-------------------------------------------------------------
// Base class for the event-based API's.
//-------------------------------------------------------------

public abstract class EventBase
{
	/**
	 * Loading the jm2m library in the static initializer binds the native methods before any of
	 * them can be called.
	 */
	static
	{
		System.loadLibrary("jm2m");
	}

	/**
	 * Each slot holds at most one listener; it is null until registered and again after a null
	 * registration.
	 */
	private static M2MTokenChangeListener tcl;
	private static M2MTokenInsertListener til;
	private static M2MTokenRemoveListener trl;
	private static M2MDeviceInsertListener dil;
	private static M2MDeviceRemoveListener drl;

	public static void registerTokenChangeCallback( M2MTokenChangeListener tcl, int searchFlags )
	{
		// The listener is stored before the native call so a notification arriving right after
		// registration finds it in place.
		EventBase.tcl = tcl;
	
		if( tcl == null )
			deregisterTokenChangeCallback0();
		else
			registerTokenChangeCallback0( searchFlags );
	}

	public static void registerTokenInsertCallback( M2MTokenInsertListener til, int searchFlags )
	{
		EventBase.til = til;
	
		if( til == null )
			deregisterTokenInsertCallback0();
		else
			registerTokenInsertCallback0( searchFlags );
	}

	public static void registerTokenRemoveCallback( M2MTokenRemoveListener trl, int searchFlags )
	{
		EventBase.trl = trl;
	
		if( trl == null )
			deregisterTokenRemoveCallback0();
		else
			registerTokenRemoveCallback0( searchFlags );
	}

	public static void registerDeviceInsertCallback( M2MDeviceInsertListener dil, int searchFlags )
	{
		EventBase.dil = dil;
	
		if( dil == null )
			deregisterDeviceInsertCallback0();
		else
			registerDeviceInsertCallback0( searchFlags );
	}

	public static void registerDeviceRemoveCallback( M2MDeviceRemoveListener drl, int searchFlags )
	{
		EventBase.drl = drl;
	
		if( drl == null )
			deregisterDeviceRemoveCallback0();
		else
			registerDeviceRemoveCallback0( searchFlags );
	}

	public static void processTokenChange( long serialNumber, int componentsFlags )
	{
		// Each process method dereferences its slot without a check, so an event for a kind with
		// no listener throws NullPointerException.
		tcl.processTokenChange( serialNumber, componentsFlags );
	}

	public static void processTokenInsert( long serialNumber, int searchFlags )
	{
		til.processTokenInsert( serialNumber, searchFlags );
	}

	public static void processTokenRemove( long serialNumber, int searchFlags )
	{
		trl.processTokenRemove( serialNumber, searchFlags );
	}

	public static void processDeviceInsert( String deviceName, int searchFlags )
	{
		dil.processDeviceInsert( deviceName, searchFlags );
	}

	public static void processDeviceRemove( String deviceName, int searchFlags )
	{
		drl.processDeviceRemove( deviceName, searchFlags );
	}

	public static native void registerTokenChangeCallback0( int searchFlags );
	public static native void registerTokenInsertCallback0( int searchFlags );
	public static native void registerTokenRemoveCallback0( int searchFlags );
	public static native void registerDeviceInsertCallback0( int searchFlags );
	public static native void registerDeviceRemoveCallback0( int searchFlags );

	public static native void deregisterTokenChangeCallback0();
	public static native void deregisterTokenInsertCallback0();
	public static native void deregisterTokenRemoveCallback0();
	public static native void deregisterDeviceInsertCallback0();
	public static native void deregisterDeviceRemoveCallback0();
}
