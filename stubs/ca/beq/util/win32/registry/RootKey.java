// Stand-in for the Windows registry library's hive names (ca.beq jRegistryKey, a Windows-only
// native library that no registry serves for this machine).
package ca.beq.util.win32.registry;

public enum RootKey
{
    HKEY_LOCAL_MACHINE, HKEY_CURRENT_USER
}
