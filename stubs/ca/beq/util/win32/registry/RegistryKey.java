// Stand-in for the Windows registry library's key (ca.beq jRegistryKey, a Windows-only native
// library that no registry serves for this machine). The registry lives in a folder: the system
// property registry.root (default <java.io.tmpdir>/registry), one sub-folder a key under
// HKEY_LOCAL_MACHINE/ or HKEY_CURRENT_USER/, and the key's values in its file "values" as
// name=TYPE:data lines (REG_BINARY data in hex).
package ca.beq.util.win32.registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

public class RegistryKey
{
    private final RootKey root;
    private final String path;
    private final File dir;

    public RegistryKey(RootKey root, String path)
    {
        this.root = root;
        this.path = path;
        File d = new File(System.getProperty("registry.root",
                new File(System.getProperty("java.io.tmpdir"), "registry").getPath()), root.name());
        for (String part : path.split("\\\\"))
            if (part.length() > 0)
                d = new File(d, part);
        this.dir = d;
    }

    /** The stand-in is always there. */
    public static boolean jRegistryPresent()
    {
        return true;
    }

    public boolean exists()
    {
        return dir.isDirectory();
    }

    public void create()
    {
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new RegistryException("cannot create " + this);
    }

    public void delete()
    {
        delete(dir);
    }

    private static void delete(File f)
    {
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                delete(c);
        f.delete();
    }

    private File valuesFile()
    {
        return new File(dir, "values");
    }

    private Properties load()
    {
        if (!exists())
            throw new RegistryException("no key " + this);
        Properties p = new Properties();
        if (valuesFile().isFile())
        {
            try (InputStream in = new FileInputStream(valuesFile()))
            {
                p.load(in);
            }
            catch (IOException e)
            {
                throw new RegistryException(e.toString());
            }
        }
        return p;
    }

    private void store(Properties p)
    {
        try (OutputStream out = new FileOutputStream(valuesFile()))
        {
            p.store(out, null);
        }
        catch (IOException e)
        {
            throw new RegistryException(e.toString());
        }
    }

    public void setValue(RegistryValue value)
    {
        Properties p = load();
        Object data = value.getData();
        String text;
        switch (value.getType())
        {
            case REG_DWORD:
                text = Integer.toString((Integer) data);
                break;
            case REG_BINARY:
                if (!(data instanceof byte[]))
                    throw new RegistryException("REG_BINARY data must be bytes: " + value.getName());
                StringBuilder hex = new StringBuilder();
                for (byte b : (byte[]) data)
                    hex.append(String.format("%02x", b & 0xff));
                text = hex.toString();
                break;
            default:
                text = (String) data;
        }
        p.setProperty(value.getName(), value.getType().name() + ":" + text);
        store(p);
    }

    /** Value names are matched regardless of case, as on Windows. */
    public RegistryValue getValue(String name)
    {
        Properties p = load();
        String stored = null;
        for (String n : p.stringPropertyNames())
            if (n.equalsIgnoreCase(name))
                stored = p.getProperty(n);
        if (stored == null)
            throw new RegistryException("no value " + name + " in " + this);
        return decode(name, stored);
    }

    private static RegistryValue decode(String name, String stored)
    {
        int cut = stored.indexOf(':');
        ValueType type = ValueType.valueOf(stored.substring(0, cut));
        String text = stored.substring(cut + 1);
        Object data = text;
        if (type == ValueType.REG_DWORD)
            data = Integer.valueOf(text);
        else if (type == ValueType.REG_BINARY)
        {
            byte[] bytes = new byte[text.length() / 2];
            for (int i = 0; i < bytes.length; i++)
                bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            data = bytes;
        }
        return new RegistryValue(name, type, data);
    }

    /** Value names are matched regardless of case, as in getValue. */
    public void deleteValue(String name)
    {
        Properties p = load();
        if (!p.keySet().removeIf(n -> ((String) n).equalsIgnoreCase(name)))
            throw new RegistryException("no value " + name + " in " + this);
        store(p);
    }

    public ValueIterator values()
    {
        Properties p = load();
        List<RegistryValue> list = new ArrayList<RegistryValue>();
        for (String name : new TreeSet<String>(p.stringPropertyNames()))
            list.add(decode(name, p.getProperty(name)));
        return new ValueIterator(list);
    }

    public String toString()
    {
        return root.name() + "\\" + path;
    }
}
