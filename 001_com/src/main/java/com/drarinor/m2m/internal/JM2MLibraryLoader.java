/*
 * Loads the native jm2m library once, when any subclass is first initialized.
 */
package com.drarinor.m2m.internal;

public abstract class JM2MLibraryLoader
{
    static
    {
        System.loadLibrary("jm2m");
    }
}
