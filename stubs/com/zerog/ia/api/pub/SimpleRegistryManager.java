// Stand-in for the installer host's Windows registry access (InstallAnywhere API, served by no
// registry). Keys are written as "HKEY_LOCAL_MACHINE\\SOFTWARE\\..."; it hands on to the
// registry stand-in ca.beq.util.win32.registry, so both see the same keys.
package com.zerog.ia.api.pub;

import ca.beq.util.win32.registry.RegistryException;
import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RootKey;

public class SimpleRegistryManager
{
    private static RegistryKey key(String key)
    {
        int cut = key.indexOf('\\');
        return new RegistryKey(RootKey.valueOf(cut < 0 ? key : key.substring(0, cut)),
                cut < 0 ? "" : key.substring(cut + 1));
    }

    /** The value's data, or null when the key or the value is missing. */
    public Object getRegistryKeyValue(String key, String valueName)
    {
        try
        {
            return key(key).getValue(valueName).getData();
        }
        catch (RegistryException e)
        {
            return null;
        }
    }

    public boolean deleteRegistryKeyValue(String key, String valueName)
    {
        try
        {
            key(key).deleteValue(valueName);
            return true;
        }
        catch (RegistryException e)
        {
            return false;
        }
    }

    public boolean deleteRegistryKey(String key)
    {
        RegistryKey k = key(key);
        if (!k.exists())
            return false;
        k.delete();
        return true;
    }
}
