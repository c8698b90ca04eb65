package com.drarinor.utilities;

/** ***************************************************************** * <p>
 * CCDebugException is the exception declared by the assertion helpers
 * of the CCDebug class.
 * </p>
 *
 ******************************************************************* */

public class CCDebugException
	extends Exception
{
}
