// Stand-in for the Windows registry library's named value (ca.beq jRegistryKey, a Windows-only
// native library that no registry serves for this machine). REG_SZ data is a String, REG_DWORD an
// Integer, REG_BINARY a byte[].
package ca.beq.util.win32.registry;

public class RegistryValue
{
    private final String name;
    private final ValueType type;
    private final Object data;

    public RegistryValue(String name, ValueType type, Object data)
    {
        this.name = name;
        this.type = type;
        this.data = data;
    }

    public String getName()
    {
        return name;
    }

    public ValueType getType()
    {
        return type;
    }

    public Object getData()
    {
        return data;
    }
}
