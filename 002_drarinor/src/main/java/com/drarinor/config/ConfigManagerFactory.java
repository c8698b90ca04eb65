/*
 * Chooses a ConfigManager implementation by asking CCProgram which operating system is running.
 * Mac, and Linux or Solaris, both get the file-based UnixConfigManager, each with its own pair of
 * user and system file paths. Windows gets WindowsConfigManager with a key string, and any other
 * platform gets a ConfigException.
 */
package com.drarinor.config;

import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

/**
 * Creates an instance of a ConfigManager, based on the current platform.
 * 
 */
public class ConfigManagerFactory
{
    private static final String SYSTEM_FILE_OSX = "/Library/Preferences/com.DrariNor.plist";
    /**
     * user.home is read once, when the class is loaded.
     */
    private static final String USER_FILE_OSX = System.getProperty("user.home") + "/Library/Preferences/com.DrariNor.plist";
    private static final String SYSTEM_FILE_UNIX = "/etc/DrariNor.xml";
    private static final String USER_FILE_UNIX = System.getProperty("user.home") + "/.drarinor/DrariNor.xml";
    private static final String DRARINOR_KEY = "Software\\CRYPTOCard";
    private static final CCUniqueMsgId MSGID_PLAT_NOT_SUPPORTED = new CCUniqueMsgId("451", "104", "001");

    private ConfigManagerFactory()
    {
    }

    /**
     * Get an instance of config manager, with the proper platform type.
     * @return ConfigManager implementation for current platform
     * @throws ConfigException 
     */
    public static ConfigManager getConfigManager() throws ConfigException
    {
        // UnixConfigManager.getInstance creates its instance only on the first call, so paths
        // passed on later calls are ignored.
        if (CCProgram.isMac())
        {
            return UnixConfigManager.getInstance(USER_FILE_OSX, SYSTEM_FILE_OSX);                
        } else if (CCProgram.isLinux() || CCProgram.isSolaris())
        {
            return UnixConfigManager.getInstance(USER_FILE_UNIX, SYSTEM_FILE_UNIX);            
        } else if (CCProgram.isWindows() || CCProgram.isWin9x())
        {
            return WindowsConfigManager.getInstance(DRARINOR_KEY);            
        }
        
        throw new ConfigException(MSGID_PLAT_NOT_SUPPORTED, "This platform is not yet supported.");
    }
}
