package com.drarinor.config;

/**
 * Interface for retrieving configuration information.
 * 
 */
public interface ConfigManager
{
    /**
     * Set the value of a System based key.
     * 
     * @param key Object to store
     * @param value Value for key
     */
    public void setSystemValue(String key, Object value);

    /**
     * 
     * Set the value of a User based key.
     * 
     * @param key Object to store
     * @param value Value for key
     */
    public void setUserValue(String key, Object value);

    /**
     * Get the String representation for a given key.
     * 
     * @param key the key as a string.
     * @param def the value to return if the key is not found.
     * @return a string representation of the key.
     */
    public String getConfigValue(String key, String def);

    /**
     * Get the Integer representation for a given key.
     * 
     * @param key the key as a string.
     * @param def the value to return if the key is not found.
     * @return an Integer representation of the key.
     */

    public Integer getConfigValue(String key, Integer def);

    /**
     * Get the Boolean representation for a given key.
     * 
     * @param key the key as a string.
     * @param def the value to return if the key is not found.
     * @return a Boolean representation of the key.
     */

    public Boolean getConfigValue(String key, Boolean def);

    /**
     * Get the Byte representation for a given key.
     * 
     * @param key the key as a string.
     * @param def the value to return if the key is not found.
     * @return a Byte representation of the key.
     */

    public Byte getConfigValue(String key, Byte def);

    /**
     * Synchronize the configuration to stable storage.
     * 
     * @return Did save succeed
     */
    public boolean synchronize();
}
