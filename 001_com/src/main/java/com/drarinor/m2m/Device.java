package com.drarinor.m2m;

import com.drarinor.m2m.internal.NativeException;
import com.drarinor.m2m.internal.OS;

/**
 * Static entry points over OS; every NativeException is rethrown as M2MException, so callers
 * handle one checked type.
 */
public class Device
{
	/**
	 * Looks for all devices in the mach2.dev file.
	 *
	 * @return      An array of all devices in the mach2.dev file
	 * @exception   M2MException
	 */
	public static String[] findDevices() throws M2MException
	{
		try
		{
			// Flags of 0 ask for every listed device, per the doc above.
			return OS.findDevices(0);
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}
	
	/**
	 * Looks for devices in the mach2.dev file according to the search flags.
	 *
	 * @return      An array of devices in the mach2.dev file that meet the characteristics indicated by searchFlags
	 * @exception   M2MException
	 */
	public static String[] findDevices(long searchFlags) throws M2MException
	{
		try
		{
			return OS.findDevices( searchFlags );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}
	
	/**
	 * Deletes a device listing from the mach2.dev file.
	 *
	 * @exception   M2MException
	 */
	public static void deviceDestroy( String deviceName ) throws M2MException
	{
		try
		{
			OS.deviceDestroy( deviceName );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}
	
	/**
	 * Attempts to attach a device for use by the API in the mach2.dev file.
	 *
	 * @exception   M2MException
	 */
	public static void deviceSetup( String deviceName ) throws M2MException
	{
		try
		{
			// Token.deviceSetup makes this same native call.
			OS.deviceSetup( deviceName );
		}
		catch( NativeException e )
		{
			throw e.toM2MException();
		}
	}
	
	/**
	 * Checks the status of a device in the mach2.dev file.
	 *
	 * @return      Current status of the specified device in the mach2.dev file, i.e. if it is "setup"
	 * @exception   M2MException
	 */
	public static boolean isDeviceSetup( String deviceName ) throws M2MException
	{
		// Only the low 16 bits count, so a native -1 becomes 65535 and is thrown as that code.
		int i = OS.isDeviceSetup( deviceName ) & 0xffff;
		
		// 1 = set up, 0 = not set up, anything else is an error code
		switch (i)
		{
		case 1: return true;
		case 0: return false;
		default:
			throw new M2MException(i);
		}
	}
}
