package com.drarinor.utilities;

import com.drarinor.cryptoadmin.eus.client.EusManagementFactory;

import java.util.Hashtable;

public class EusAccess {
	
	/**
	 * Method to check whether the provided friendly name is in use by some other
	 * resource within the system.
	 * 
	 * @param sFriendlyName
	 *            - The friendly name to check.
	 * @param nType
	 *            - The type of resource the friendly name will apply to.
	 *            
	 * @return A boolean indicating whether the provided friendly name is unique
	 *         or not.
	 */
	public static boolean isFriendlyNameUnique(String sFriendlyName,
			short nType) throws Exception {
		boolean bIsUnique = true;
		boolean bCheckUniqueness = false;
		Hashtable htDeviceList = null;

		// Types 6, 7 and 22 set the flag but build no device list, so for them the method always
		// returns true.
		switch (nType) {
		case 6:
		case 7:
			bCheckUniqueness = true;
			break;

		case 8:
		case 11:
		case 15:
		case 267:
		case 271:
		case 523:
		case 527:
			bCheckUniqueness = true;
		
			htDeviceList = new Hashtable();
			
			/* The soft token container device should be enumerated as well */
			htDeviceList.put(Integer.toString(0), "Soft Token Container Device");
			// Only the soft token container under key "0" is queried.
			break;
	
		case 22:
			bCheckUniqueness = true;
			break;

		}

		if( bCheckUniqueness && (htDeviceList != null) ) {
			// Enumerate the various aviailable HW devices, and check their
			// respective token names. If no device names match the provided
			// friendly name, then the friendly name is unique.

			for( int x = 0; x < htDeviceList.size(); x++ ) {
				
				String sDeviceName = null;
				String sDeviceList[] = null;
			
				
				// Keys must be consecutive decimal strings from "0", since the loop looks them up
				// by index up to the table size.
				sDeviceName = (String) htDeviceList.get(Integer.toString(x));
							
				sDeviceList = EusManagementFactory.getManagementClient()
				.enumerateTokenDisplayNames(sDeviceName);
				 
				//
				// Iterate through the device list and check the token names. If
				// any of them match, the friendly name isn't unique.
				//
				for (int y = 0; y < sDeviceList.length; y++) {
					// Compare the two token names.
					if (sDeviceList[y].equals(sFriendlyName))
					{
						// The match is exact and case-sensitive; the scan goes on after a match,
						// but the result stays false.
						bIsUnique = false;
						}
				}
			}
		}
		
		htDeviceList = null;

		return (bIsUnique);
	}

	
}
