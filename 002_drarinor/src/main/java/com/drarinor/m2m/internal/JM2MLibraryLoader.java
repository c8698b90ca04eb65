/*
 * Loads the native jm2m library at class initialization, but only on Mac OS X.
 */
package com.drarinor.m2m.internal;

public abstract class JM2MLibraryLoader
{
    static
    {
        String v_sOSName = System.getProperty("os.name");
        if ( v_sOSName.equals ( "Mac OS X") )
        {
            System.loadLibrary ( "jm2m" );
        }
    }
}
