/*
 * Keeps configuration settings in the Windows registry under one root path that is fixed when the
 * shared instance is first built. Each key such as "Net.Port" is split at its first dot into a
 * subkey below that root and a value name. Writes go to the machine or the user hive, and reads
 * try the user hive before the machine hive. Booleans and bytes are stored as integers, and the
 * typed getters convert them back, returning the caller's default when a value is missing or has
 * another type.
 */
package com.drarinor.config;

import ca.beq.util.win32.registry.RegistryException;
import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;
import ca.beq.util.win32.registry.ValueType;

public class WindowsConfigManager implements ConfigManager {
    // The root path
    private String m_rootpath;

    private static WindowsConfigManager manager = null;

    /**
     * The first call fixes the root path; later calls return the same instance and ignore their
     * argument.
     */
    public static WindowsConfigManager getInstance (String rootpath) {
        if (manager == null) {
            manager = new WindowsConfigManager (rootpath);
        }

        return manager;
    }

    public void setSystemValue (String key, Object value) {
        setValue (RootKey.HKEY_LOCAL_MACHINE, key, value);
    }

    public void setUserValue (String key, Object value) {
        setValue (RootKey.HKEY_CURRENT_USER, key, value);
    }

    public String getConfigValue (String key, String def) {
        RegistryValue value = getValue(key);

        if (value == null) {
            return def;
        }

        try {
            return (String)value.getData();
        } catch (ClassCastException ex) {
            return def;
        }
    }

    public Integer getConfigValue (String key, Integer def) {
        RegistryValue value = getValue(key);

        if (value == null) {
            return def;
        }

        try {
            return (Integer)value.getData();
        } catch (ClassCastException ex) {
            return def;
        }
    }

    /**
     * Gives TRUE only when the data equals Integer 1, which is how convertToWindowsTypes writes
     * true; other data such as 0, 2 or a string gives FALSE rather than def.
     */
    public Boolean getConfigValue (String key, Boolean def) {

        RegistryValue value = getValue(key);

        if (value == null) {
            return def;
        }

        try {
            if (value.getData().equals(new Integer(1)))
                return Boolean.TRUE;
            else
                return Boolean.FALSE;
        } catch (ClassCastException ex) {
            return def;
        }
    }

    public Byte getConfigValue ( String key, Byte def) {

        RegistryValue value = getValue(key);

        if (value == null) {
            return def;
        }

        try {
            // The narrowing cast keeps only the low eight bits, so a stored 300 comes back as 44
            // and 255 as -1.
            byte b = ((Integer)value.getData()).byteValue();
            return new Byte (b);

        } catch (ClassCastException ex) {
            return def;
        }
    }

    public boolean synchronize() {
        // this is handled automatically by the Windows Registry

        return true;
    }

    private WindowsConfigManager(String rootpath) {
        m_rootpath = rootpath;

        if (m_rootpath.startsWith ("\\")) {
            m_rootpath = m_rootpath.substring (1, m_rootpath.length());
        }

        if (!m_rootpath.endsWith ("\\")) {
            m_rootpath = m_rootpath + "\\";
        }
    }

    private ValueType getValueType(Object value) {
        ValueType type = ValueType.REG_BINARY;

        if (value instanceof String) {
            type = ValueType.REG_SZ;
        } else if (value instanceof Integer) {
            type = ValueType.REG_DWORD;
        }

        return type;
    }

    private Object convertToWindowsTypes (Object value) {
        if (value instanceof Boolean) {
            if (value.equals(Boolean.TRUE)) {
                value = new Integer (1);
            } else {
                value = new Integer (0);
            }
        }

        if (value instanceof Byte) {
            value = new Integer (((Byte)value).intValue());
        }

        return value;
    }

    private void setValue (RootKey root, String key, Object value) {
        // The key must contain a dot, or indexOf gives -1 and substring(0, -1) throws; e.g.
        // "Net.Port" writes value "Port" in subkey root + "Net", while "a.b.c" writes value "b.c"
        // in subkey "a".
        String path = m_rootpath + key.substring(0, key.indexOf('.'));
        RegistryKey regKey = new RegistryKey(root, path);

        if (!regKey.exists()) {
            regKey.create();
        }

        String valueName = key.substring(key.indexOf('.') + 1, key.length());

        // This must come before getValueType, which would type an unconverted Boolean or Byte as
        // REG_BINARY instead of REG_DWORD.
        value = convertToWindowsTypes(value);

        RegistryValue regVal =
                new RegistryValue(valueName, getValueType(value), value);

        regKey.setValue(regVal);
    }

    private RegistryValue getValue (String key) {
        int index = key.indexOf(".");

        if (index == -1) {
            return null;
        }

        String path = m_rootpath + key.substring(0, index);
        String valueName = key.substring(index + 1, key.length());

        try {
            // User values shadow machine values of the same name. The machine hive is read only
            // when this read throws RegistryException, and null comes back if both reads throw or
            // the key has no dot.
            RegistryKey regKey = new RegistryKey(RootKey.HKEY_CURRENT_USER, path);
            return regKey.getValue(valueName);
        }
        catch (RegistryException ex) {
            try {
                RegistryKey regKey = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, path);
                return regKey.getValue(valueName);
            }
            catch (RegistryException e) {
                return null;
            }
        }
    }
}
