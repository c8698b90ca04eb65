// Stand-in for the Windows registry library's value types (ca.beq jRegistryKey, a Windows-only
// native library that no registry serves for this machine).
package ca.beq.util.win32.registry;

public enum ValueType
{
    REG_SZ, REG_DWORD, REG_BINARY
}
