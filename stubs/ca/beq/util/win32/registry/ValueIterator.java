// Stand-in for the Windows registry library's walk over a key's values (ca.beq jRegistryKey, a
// Windows-only native library that no registry serves for this machine).
package ca.beq.util.win32.registry;

import java.util.Iterator;
import java.util.List;

public class ValueIterator implements Iterator
{
    private final Iterator<RegistryValue> values;

    ValueIterator(List<RegistryValue> values)
    {
        this.values = values.iterator();
    }

    public boolean hasNext()
    {
        return values.hasNext();
    }

    public Object next()
    {
        return values.next();
    }
}
