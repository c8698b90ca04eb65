// Stand-in for the Windows registry library's failure (ca.beq jRegistryKey, a Windows-only native
// library that no registry serves for this machine).
package ca.beq.util.win32.registry;

public class RegistryException extends RuntimeException
{
    public RegistryException(String message)
    {
        super(message);
    }
}
