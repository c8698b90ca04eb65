package com.drarinor.config;

import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.xml.StringPair;
import com.drarinor.xml.XMLWriter;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Implementation of a Configuration Manager for Unix.
 * 
 */
public class UnixConfigManager implements ConfigManager
{
    private String m_systemPrefsFile;

    private String m_userPrefsFile;

    private HashMap m_userPrefs;

    private HashMap m_dirtyUserPrefs = new HashMap();

    private HashMap m_systemPrefs;

    private HashMap m_dirtySystemPrefs = new HashMap();

    protected static UnixConfigManager sm_cfg = null;

    private static final CCUniqueMsgId MSGID_LOAD_PREFS = new CCUniqueMsgId("451", "101", "001");

    private static final CCUniqueMsgId MSGID_SAVE_PREFS = new CCUniqueMsgId("451", "101", "002");

    /**
     * Single instance of the Configuration Manager.
     * 
     * @param userPrefsFile
     *            the path to the user preference file
     * @param systemPrefsFile
     *            the path to the system preference file
     * 
     */
    public static synchronized UnixConfigManager getInstance(String userPrefsFile, String systemPrefsFile)
    {
        // The paths apply only on the first call. Later calls return the existing instance
        // whatever arguments they pass.
        if (sm_cfg == null)
        {
            sm_cfg = new UnixConfigManager(userPrefsFile, systemPrefsFile);
        }

        return sm_cfg;
    }

    /**
     * Constructor that will construct the configuration manager instance, with the given user
     * preference file and the system preference file.
     * 
     * @param userPrefsFile
     *            the path to the user preference file.
     * @param systemPrefsFile
     *            the path to the system preference file.
     */
    protected UnixConfigManager(String userPrefsFile, String systemPrefsFile)
    {
        m_userPrefsFile = userPrefsFile;
        m_systemPrefsFile = systemPrefsFile;

        // A missing or unparsable file is logged and replaced by an empty map, so construction
        // never fails on bad preferences.
        try
        {
            m_userPrefs = loadPreferences(m_userPrefsFile);
        } catch (ConfigException e)
        {
            CCProgram.getOperationalLog().warn(MSGID_LOAD_PREFS,
                    "Unable to read User Preferences" + e.getMessage());
            m_userPrefs = new HashMap();
        }

        try
        {
            m_systemPrefs = loadPreferences(m_systemPrefsFile);
        } catch (ConfigException e)
        {
            CCProgram.getOperationalLog().warn(MSGID_LOAD_PREFS,
                    "Unable to read System Preferences" + e.getMessage());
            m_systemPrefs = new HashMap();
        }

        // Any direct construction replaces the shared instance returned by getInstance.
        sm_cfg = this;
    }

    /**
     * Set the value of a System based key.
     * 
     * @param key
     *            Object to store
     * @param value
     *            Value for key
     */
    public void setSystemValue(String key, Object value)
    {
        // Also recorded as dirty so synchronize writes it. A null value stays in memory until
        // synchronize, where it removes the key from the file.
        m_systemPrefs.put(key, value);
        m_dirtySystemPrefs.put(key, value);
    }

    /**
     * 
     * Set the value of a User based key.
     * 
     * @param key
     *            Object to store
     * @param value
     *            Value for key
     */
    public void setUserValue(String key, Object value)
    {
        m_userPrefs.put(key, value);
        m_dirtyUserPrefs.put(key, value);
    }

    /**
     * Get the String representation for a given key.
     * 
     * @param key
     *            the key as a string.
     * @param def
     *            the value to return if the key is not found.
     * @return a string representation of the key.
     */
    public String getConfigValue(String key, String def)
    {
        // User preferences take precedence over system ones, and a key present in either wins over
        // def. Non-String values are converted with toString, so Integer 5 returns "5".
        if (m_userPrefs.containsKey(key))
        {
            Object obj = m_userPrefs.get(key);
            String ret = null;

            try
            {
                ret = (String) obj;
            } catch (ClassCastException e)
            {
                ret = obj.toString();
            }

            return ret;
        }

        if (m_systemPrefs.containsKey(key))
        {
            Object obj = m_systemPrefs.get(key);
            String ret = null;

            try
            {
                ret = (String) obj;
            } catch (ClassCastException e)
            {
                ret = obj.toString();
            }

            return ret;
        }

        return def;
    }

    /**
     * Get the Integer representation for a given key.
     * 
     * @param key
     *            the key as a string.
     * @param def
     *            the value to return if the key is not found.
     * @return an Integer representation of the key.
     */

    public Integer getConfigValue(String key, Integer def)
    {
        // Same precedence as the String form. See getIntFromObject for how other types convert.
        if (m_userPrefs.containsKey(key))
        {
            return getIntFromObject(m_userPrefs.get(key));
        }

        if (m_systemPrefs.containsKey(key))
        {
            return getIntFromObject(m_systemPrefs.get(key));
        }

        return def;
    }

    /**
     * Get the Boolean representation for a given key.
     * 
     * @param key
     *            the key as a string.
     * @param def
     *            the value to return if the key is not found.
     * @return a Boolean representation of the key.
     */

    public Boolean getConfigValue(String key, Boolean def)
    {
        if (m_userPrefs.containsKey(key))
        {
            return m_userPrefs.get(key) == null ? def : getBoolFromObject(m_userPrefs.get(key));
        }

        if (m_systemPrefs.containsKey(key))
        {
            return m_systemPrefs.get(key) == null ? def : getBoolFromObject(m_systemPrefs.get(key));
        }

        return def;
    }

    /**
     * Get the Byte representation for a given key.
     * 
     * @param key
     *            the key as a string.
     * @param def
     *            the value to return if the key is not found.
     * @return a Byte representation of the key.
     */

    public Byte getConfigValue(String key, Byte def)
    {
        // Non-Byte values are parsed from their text form, so Integer 7 gives 7, while "300" or
        // "abc" throws NumberFormatException to the caller.
        if (m_userPrefs.containsKey(key))
        {
            Object obj = m_userPrefs.get(key);
            Byte ret = null;

            try
            {
                ret = (Byte) obj;
            } catch (ClassCastException e)
            {
                ret = Byte.valueOf(obj.toString());
            }

            return ret;
        }

        if (m_systemPrefs.containsKey(key))
        {
            Object obj = m_systemPrefs.get(key);
            Byte ret = null;

            try
            {
                ret = (Byte) obj;
            } catch (ClassCastException e)
            {
                ret = Byte.valueOf(obj.toString());
            }

            return ret;
        }

        return def;
    }

    /**
     * Convenience method to set a string attribute to the user map.
     * 
     * @param key
     *            The key associated with the string
     * @param value
     *            The string value
     */
    public void setUserStringValue(String key, String value)
    {
        // Not recorded as dirty, so synchronize does not write it. The next user sync rebuilds
        // m_userPrefs from the file, and this value is replaced.
        m_userPrefs.put(key, value);
    }

    /**
     * Convenience method to set a int attribute to the user map.
     * 
     * @param key
     *            The key associated with the int.
     * @param value
     *            The int value.
     */
    public void setUserIntValue(String key, int value)
    {
        m_userPrefs.put(key, new Integer(value));
    }

    /**
     * Synchronize the configuration to stable storage.
     * 
     * @return Did save succeed
     */
    public boolean synchronize()
    {
        // Both stores are always attempted, even when the user save fails. The result is true only
        // if both succeed.
        boolean ret = true;
        boolean systemSaved = true;

        try
        {
            syncUserPrefs();
        } catch (ConfigException e)
        {
            CCProgram.getOperationalLog().error(MSGID_SAVE_PREFS, e.getMessage());
            ret = false;
        }

        try
        {
            syncSystemPrefs();
        } catch (ConfigException e)
        {
            CCProgram.getOperationalLog().error(MSGID_SAVE_PREFS, e.getMessage());
            systemSaved = false;
        }

        return ret && systemSaved;
    }

    /**
     * Save any user preferences that need to be saved, to disk.
     * 
     * @throws ConfigException
     */
    private void syncUserPrefs() throws ConfigException
    {

        // Re-reads the file, so entries written elsewhere since loading are kept and only dirty
        // keys overlay them. If the file cannot be read, the merge starts from an empty map. The
        // dirty map is not cleared, so later syncs reapply the same keys.
        if (m_dirtyUserPrefs.size() == 0)
            return;

        ApplePlistReader reader = new ApplePlistReader();
        HashMap map = null;

        try
        {
            map = reader.parseFile(m_userPrefsFile);
        } catch (ConfigException e)
        {
            map = new HashMap();
        }

        Iterator it = m_dirtyUserPrefs.keySet().iterator();

        while (it.hasNext())
        {
            Object key = it.next();
            Object value = m_dirtyUserPrefs.get(key);

            if (value == null)
            {
                map.remove(key);
            } else
            {
                map.put(key, value);
            }
        }

        savePreferences(m_userPrefsFile, map);
        // After a successful save, the merged file contents become the in-memory view.
        m_userPrefs = map;

    }

    /**
     * Save any system preferences that need to be saved, to disk.
     * 
     * @throws ConfigException
     */
    private void syncSystemPrefs() throws ConfigException
    {

        // Same merge-and-save sequence as syncUserPrefs, applied to the system file.
        if (m_dirtySystemPrefs.size() == 0)
            return;

        ApplePlistReader reader = new ApplePlistReader();
        HashMap map = null;

        try
        {
            map = reader.parseFile(m_systemPrefsFile);
        } catch (ConfigException e)
        {
            map = new HashMap();
        }

        Iterator it = m_dirtySystemPrefs.keySet().iterator();

        while (it.hasNext())
        {
            Object key = it.next();
            Object value = m_dirtySystemPrefs.get(key);

            if (value == null)
            {
                map.remove(key);
            } else
            {
                map.put(key, value);
            }
        }

        savePreferences(m_systemPrefsFile, map);
        m_systemPrefs = map;

    }

    /**
     * Save the preferences out to the specified file.
     * 
     * @param fileName
     *            the name of the file to write.
     * @param map
     *            the preferences to store.
     * @throws ConfigException
     */
    private void savePreferences(String fileName, HashMap map) throws ConfigException
    {
        XMLWriter writer = null;

        try
        {
            // Creates missing parent directories, e.g. ~/.drarinor for the Unix user file.
            File dir = new File(fileName).getParentFile();

            if (dir != null && !dir.exists())
            {
                dir.mkdirs();
            }

            writer = new XMLWriter(fileName, false);

            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            StringPair sp = new StringPair("version", "1.0");
            writer.startElement("plist", new StringPair[] { sp }, true);
            writer.startElement("dict", null, true);

            if (map.isEmpty())
            {
                CCProgram.getTraceLog().debug(MSGID_SAVE_PREFS,
                        "Saving: " + fileName + "  - map is empty");
                writer.endElement(true);
                writer.endElement(true);
                writer.close();
                return;
            }

            Set keySet = map.keySet();
            Iterator it = keySet.iterator();

            while (it.hasNext())
            {
                // Keys are cast to String. A non-String key throws ClassCastException, which is
                // reported as ConfigException.
                String key = (String) it.next();
                Object value = map.get(key);

                // Only String, Integer and Boolean values are written; other types are skipped.
                // This keeps the output to the element kinds ApplePlistReader reads back.
                if (value instanceof String)
                {
                    String v = (String) value;

                    if (CCProgram.getTraceLog().isDebugEnabled())
                    {
                        CCProgram.getTraceLog().debug(MSGID_SAVE_PREFS,
                                "Saving: " + key + " = " + v);
                    }

                    writer.putElement("key", null, XMLWriter.escape(key));
                    writer.putElement("string", null, XMLWriter.escape(v));
                } else if (value instanceof Integer)
                {
                    int v = ((Integer) value).intValue();

                    if (CCProgram.getTraceLog().isDebugEnabled())
                    {
                        CCProgram.getTraceLog().debug(MSGID_SAVE_PREFS,
                                "Saving: " + key + " = " + v);
                    }

                    writer.putElement("key", null, XMLWriter.escape(key));
                    writer.putElement("integer", null, v);
                } else if (value instanceof Boolean)
                {
                    boolean v = ((Boolean) value).booleanValue();

                    if (CCProgram.getTraceLog().isDebugEnabled())
                    {
                        CCProgram.getTraceLog().debug(MSGID_SAVE_PREFS,
                                "Saving: " + key + " = " + v);
                    }

                    writer.putElement("key", null, XMLWriter.escape(key));
                    // Written as raw text because plist booleans are empty elements, <true/> or
                    // <false/>.
                    writer.putIndent();

                    if (v)
                        writer.write("  <true/>\n");
                    else
                        writer.write("  <false/>\n");
                } else
                {
                    if (CCProgram.getTraceLog().isDebugEnabled())
                    {
                        CCProgram.getTraceLog().debug(
                                MSGID_SAVE_PREFS,
                                "Ignoring: " + key + " = " + value.toString() + " Value type = "
                                        + value.getClass().getName());
                    }
                }
            }

            writer.endElement(true);
            writer.endElement(true);
            writer.close();
        } catch (Exception e)
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                } catch (Exception ignored)
                {
                }
            }
            throw new ConfigException(MSGID_SAVE_PREFS, "Unable to save " + fileName, e);
        }
    }

    /**
     * Load Apple Preferences.
     * 
     * @param fileName
     *            filename to load
     * @return HashMap of preferences
     * @throws ConfigException
     */
    private HashMap loadPreferences(String fileName) throws ConfigException
    {
        ApplePlistReader reader = new ApplePlistReader();
        HashMap m = reader.parseFile(fileName);

        return m;
    }

    /**
     * Get the Integer from the given object.
     * 
     * @param in
     *            object to process.
     * @return the int if it can be casted from in.
     */
    private Integer getIntFromObject(Object in)
    {
        // return the object if it is an integer.
        if (in instanceof Integer)
            return (Integer) in;

        // if it is a boolean, return 0 for true or 1 for false.
        if (in instanceof Boolean)
        {
            // Boolean true maps to 0 and false to 1, the reverse of getBoolFromObject, so a value
            // converted both ways keeps its meaning.
            if (((Boolean) in).booleanValue())
                return new Integer(0);
            else
                return new Integer(1);
        }

        // if it is a string, return the integer version.
        if (in instanceof String)
        {
            try
            {
                return new Integer(in.toString());
            } catch (NumberFormatException e)
            {
            }
        }

        // return a default value.
        return new Integer(-1);
    }

    /**
     * Get the Boolean from the given object.
     * 
     * @param in
     *            object to process.
     * @return the Boolean if it can be casted from in.
     */
    private Boolean getBoolFromObject(Object in)
    {
        // return the object if it is a boolean.
        if (in instanceof Boolean)
            return (Boolean) in;

        // return the booleanified int object.
        if (in instanceof Integer)
        {
            // Only 0 counts as true, matching getIntFromObject.
            if (((Integer) in).intValue() == 0)
                return Boolean.TRUE;
            else
                return Boolean.FALSE;
        }

        // return the stringified boolean object.
        return Boolean.valueOf(in.toString());
    }

    public static void main(String[] args)
    {
        try
        {
            CCProgram.makeCCProgram("this", "this", "");
            UnixConfigManager hack = new UnixConfigManager("", "");
            // Writes the loaded user map to the same path with "-new" appended.
            hack.savePreferences(hack.m_userPrefsFile + "-new", hack.m_userPrefs);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
