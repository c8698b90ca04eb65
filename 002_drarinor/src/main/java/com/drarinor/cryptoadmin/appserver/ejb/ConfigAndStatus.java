package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.StatusInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StatusStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Helper class that provides configuration and status services.
 */
public class ConfigAndStatus implements Serializable 
{

    private ConfigurationStorageApi m_configApi;

    private StatusStorageApi m_statusApi;

    private CCBeanCommon m_beanCommon;

    /**
     * Each log call below pairs this base with one of the message ids that follow to form its
     * CCUniqueMsgId.
     */
    private final static CCUmiBase sm_umiBase = new CCUmiBase("004", "009");

    private final static String       CCMSG_ID_UNEXPECTED_1   =               "001";

    private final static String       CCMSG_ID_UNEXPECTED_2   =               "002";

    private final static String       CCMSG_ID_UNEXPECTED_3   =               "003";

    private final static String       CCMSG_ID_UNEXPECTED_4   =               "004";

    private final static String       CCMSG_ID_UNEXPECTED_5   =               "005";

    private final static String       CCMSG_ID_UNEXPECTED_6   =               "006";

    private final static String       CCMSG_ID_UNEXPECTED_7   =               "007";

    // entity that lists every configuration entity
    private final static String       CCDEFAULT_ENTITIES_VALUE =              "Config Classes";

    // placeholder value stored for class list entries
    private final static String       CCDEFAULT_CONFIG_VALUE  =               "<no value>";

    // status class that lists every status class
    private final static String       CCDEFAULT_STATUS_VALUE  =               "Status Classes";

    /**
     * Opens a configuration API and a status API through the factory. A CCStorageException from
     * either lookup propagates, and no object is built.
     */
    public ConfigAndStatus(CCBeanCommon beanCommon)
    throws CCStorageException
    {
        this.setConfigApi((ConfigurationStorageApi)StorageFactory.getStorageApi(2, beanCommon));
        try
        {
            this.setStatusApi((StatusStorageApi)StorageFactory.getStorageApi(12, beanCommon));
        }
        catch(CCStorageException e)
        {
            getConfigApi().closeConnection();
            throw e;
        }
        this.setBeanCommon(beanCommon);
    }

    /**
     * This constructor never sets the bean-common reference, so getBeanCommon returns null for
     * objects built this way.
     */
    public ConfigAndStatus(java.lang.String databaseName)
    throws CCStorageException
    {
        this.setConfigApi((ConfigurationStorageApi)StorageFactory.getStorageApi(2, databaseName));
        this.setStatusApi((StatusStorageApi)StorageFactory.getStorageApi(12, databaseName));
    }

    protected ConfigurationStorageApi getConfigApi() 
    {
        return m_configApi;
    }

    protected StatusStorageApi getStatusApi() 
    {
        return m_statusApi;
    }

    protected CCBeanCommon getBeanCommon() {
        return m_beanCommon;
    }

    protected void setConfigApi(com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi newConfigApi) 
    {
        m_configApi = newConfigApi;
    }

    protected void setStatusApi(com.drarinor.cryptoadmin.appserver.storageapi.StatusStorageApi newStatusApi) 
    {
        m_statusApi = newStatusApi;
    }

    protected void setBeanCommon(com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon newBeanCommon) 
    {
        m_beanCommon = newBeanCommon;
    }

    /**
     * Return the most recent modification date for configuration entries corresponding to the entity.  
     * If no configuration entries exist at any level along the path for this entity, a null CCDate is returned.
     *
     * @param entity java.lang.String
     * @return CCDate
     * @throws CCStorageException
     */
    public CCDate getConfigurationLastModifiedDate(String entity) throws CCStorageException
    {
        // Starting from the null date means the null date is returned unless some level reports a
        // later modification.
        CCDate lastModifiedDate = CCDate.getNullDate();
        
        // The entity itself is checked before its ancestors. For example, "a.b.c" checks "a.b.c",
        // then "a.b", then "a", and stops when getNextLevel returns null.
        do
        {
            // get the modification date of the entries at this level
            CCDate tempDate = getConfigApi().getLastModifiedDate(entity);
            // keep it if it is newer than the current last modified date
            if(tempDate.isLaterThan(lastModifiedDate))
            {
                lastModifiedDate = tempDate;
            }
        }
        while((entity = getNextLevel(entity)) != null);

        return lastModifiedDate;
    }
    
    /**
     * Return the current tree of configuration information, starting with the given
     * entity and ending in the root in a Properties object.
     * 
     * @param entity java.lang.String
     * @return java.util.Properties
     * @throws CCStorageException
     */
    public Properties retrieveConfigurationProperties (String entity) throws CCStorageException
    {
        // The parents are loaded first by recursion, so this level's records are put last and
        // replace any inherited value with the same keyword. The recursion depth equals the number
        // of dot-separated levels.
        Properties properties;
        String wentity;
        Vector ccResults;
        ConfigurationInfo ccInfo;

        // is there anywhere else to go up the tree?
        if((wentity = getNextLevel(entity)) == null)
        {
            properties = new Properties();
        }
        else
        {
            // search the next level up
            properties = retrieveConfigurationProperties(wentity);
        }

        // retrieve the properties for this entity
        ccResults = getConfigApi().retrieveConfigurationRecords(entity);

        // place the results together
        for (int i = 0; i < ccResults.size(); i++)
        {
            // grab a configuration record
            ccInfo = (ConfigurationInfo)ccResults.elementAt(i);

            // Properties is a Hashtable, so a record with a null keyword or value makes put throw
            // NullPointerException. A later duplicate keyword replaces the earlier one.
            properties.put(ccInfo.getKeyWord(), ccInfo.getValue());
        }

        return properties;
    }

    /**
     * Retrieve the configuration properties for the given entity.  Unlike the general retrieveConfigurationProperties, 
     * this call returns only the properties assigned to the entity, and does not walk up the tree to its parent
     * 
     * @param entity java.lang.String
     * @return java.util.Properties
     * @throws CCStorageException
     */
    public Properties retrieveEntityProperties(String entity) throws CCStorageException
    {
        Properties p = new Properties();
        ConfigurationInfo ccInfo;
        Vector results;

        // retrieve the entity values
        results = getConfigApi().retrieveConfigurationRecords(entity);

        // place the results together
        for (int i = 0; i < results.size(); i++)
        {
            // grab a configuration record
            ccInfo = (ConfigurationInfo)results.elementAt(i);

            // Only this entity's own records are used. A null keyword or value makes put throw
            // NullPointerException.
            p.put(ccInfo.getKeyWord(), ccInfo.getValue());
        }

        return p;
    }

    /**
     * Retrieve the visible configuration properties for the given entity, leaving out the class list keyword.
     * Like retrieveEntityProperties, this call returns only the properties assigned to the entity, and does not
     * walk up the tree to its parent
     * 
     * @param entity java.lang.String
     * @return java.util.Properties
     * @throws CCStorageException
     */
    public Properties retrieveVisibleEntityProperties(String entity) throws CCStorageException
    {
        Properties p = new Properties();
        ConfigurationInfo ccInfo;
        Vector results;

        // retrieve the entity values
        results = getConfigApi().retrieveConfigurationRecords(entity);

        // place the results together
        for (int i = 0; i < results.size(); i++)
        {
            // grab a configuration record
            ccInfo = (ConfigurationInfo)results.elementAt(i);

            // Hidden records and the class-list keyword are both left out of the result.
            if(ccInfo.isVisible() && !ccInfo.getKeyWord().equals(CCDEFAULT_ENTITIES_VALUE))
            {
                p.put(ccInfo.getKeyWord(), ccInfo.getValue());
            }
        }

        return p;
    }

    /**
     * Return the values of one keyword from the given entity up to the root, the
     * value nearest to the entity winning.
     * 
     * @param entity path to extract information from
     * @param keyword information keyword
     * @return java.util.Properties
     * @throws CCStorageException if there is a failure retrieving the information
     */
    public Properties retrieveConfigurationProperties(String entity, String keyword) throws CCStorageException
    {
        Properties properties;
        String wentity;
        ConfigurationInfo ccInfo;

        // is there anywhere else to go up the tree?
        if((wentity = getNextLevel(entity)) == null)
        {
            properties = new Properties();
        }
        else
        {
            // search the next level up
            properties = retrieveConfigurationProperties(wentity, keyword);
        }

        // the value at this level overrides the parent's
        try
        {
            ccInfo = getConfigApi().retrieveConfigurationRecord(entity, keyword);
        }
        catch(CCNotInDatabaseException e)
        {
            // no value at this level, keep the parent's
            return properties;
        }

        // This put runs after the parent's value is already in place, so the value nearest the
        // entity wins. Only a missing record is skipped, so any other failure ends the whole walk.
        properties.put(ccInfo.getKeyWord(), ccInfo.getValue());

        return properties;
    }

    /**
     * Return the current configuration data for a particular keyword.
     * 
     * @param entity path to extract information from
     * @param keyword information keyword
     * @return java.lang.String
     * @throws CCStorageException if there is a failure retrieving the information
     */
    public String retrieveConfigurationValue(String entity, String keyword) throws CCStorageException
    {
        // For keyword k on "a.b", this tries "a.b" then "a" and returns the first value found.
        String wentity = entity;

        // search up the tree for a keyword
        while (true)
        {
            try
            {
                return getConfigApi().retrieveConfigurationRecord(wentity, keyword).getValue();
            }
            catch(CCStorageException e)
            {
                // A missing record is the normal signal to try the parent. Any other storage error
                // is logged but does not stop the walk.
                if(!(e instanceof CCNotInDatabaseException))
                {
                    // if it is not the expected exception then log the error
                    CCBeanProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNEXPECTED_1), "Unexpected error retrieving '" + wentity + "/" + keyword + ".", e);
                }
            }

            // is there anywhere else to go up the tree?
            if((wentity = getNextLevel(wentity)) == null)
            {
                // Returns null only after the root level has been tried without a match.
                return null;
            }
        }
    }

    /**
     * Return the current configuration data for a particular keyword at a particular entity.
     * 
     * @param entity path to extract information from
     * @param keyword information keyword
     * @return java.lang.String
     * @throws CCStorageException if there is a failure retrieving the information
     */
    public String retrieveSpecialConfigurationValue(String entity, String keyword) throws CCStorageException
    {
        // Reads one level only, with no walk up the tree. Any storage exception propagates to the
        // caller.
        return getConfigApi().retrieveSpecialConfigurationRecord(entity, keyword).getValue();
    }

    /**
     * Place a key/value pair under the specified configuration entity.  If the keyword already exists under the entity, update the information.
     * Otherwise, add a new information pair.
     * 
     * @param entity path to insert the data
     * @param keyword information keyword
     * @param value keyword information value
     * @return boolean
     * @throws CCStorageException if there is a failure updating the information
     */
    public boolean setConfigurationValue(String entity, String keyword, String value) throws CCStorageException
    {
        // register the entity in the class list
        try
        {
            // Registering the entity in the class list is best effort. Its failures are swallowed
            // so that they never block the real write.
            internalSetConfigurationValue(CCDEFAULT_ENTITIES_VALUE, entity, CCDEFAULT_CONFIG_VALUE);
        }
        catch(CCStorageException e){}

        // Failures here propagate. This method returns true only when no exception was thrown.
        internalSetConfigurationValue(entity, keyword, value);

        return true;
    }

    private void internalSetConfigurationValue(String entity, String keyword, String value) throws CCStorageException
    {
        try
        {
            // Tries an update first. A CCNotInDatabaseException means the keyword is new, and the
            // create path below handles it.
            getConfigApi().updateConfigurationRecord(entity, keyword, value);
        }
        catch(CCStorageException e)
        {
            if(!(e instanceof CCNotInDatabaseException))
            {
                // Errors for the class list entity are not logged, because its callers ignore
                // them. The exception is still rethrown.
                if(!entity.equals(CCDEFAULT_ENTITIES_VALUE))
                {
                    // if it is not the expected exception then log the error
                    CCBeanProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNEXPECTED_2), "Unexpected error setting '" + entity + "/" + keyword + ".", e);
                }

                throw e;
            }

            // Reached only when the keyword was not yet stored under this entity.
            try
            {
                ConfigurationInfo configInfo = new ConfigurationInfo(entity, keyword, value);

                // if it does not exist then create it as a new one
                getConfigApi().create(configInfo);
            }
            catch(CCStorageException ex)
            {
                // log the error
                CCBeanProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNEXPECTED_3), "Unexpected error creating '" + entity + "/" + keyword + ".", ex);

                throw ex;
            }

            //   test for top level entity
            if(!entity.equals(CCDEFAULT_ENTITIES_VALUE))
            {
                // Registration is checked only after a create. The update path relies on an
                // earlier create having registered the entity. The class list entity never
                // registers itself.
                try
                {
                    // test for the existence of config entry
                    getConfigApi().retrieveConfigurationRecord(CCDEFAULT_ENTITIES_VALUE, entity);
                }
                catch (CCStorageException ex)
                {
                    // Any storage exception from the lookup is treated as "not registered" and
                    // leads to creating the entry.
                    try
                    {
                        ConfigurationInfo configInfo = new ConfigurationInfo(CCDEFAULT_ENTITIES_VALUE, entity, CCDEFAULT_CONFIG_VALUE);

                        // create as a new entry
                        getConfigApi().create(configInfo);
                    }
                    catch(CCStorageException exc)
                    {
                        // log the error
                        CCBeanProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNEXPECTED_4), "Unexpected error creating '" + entity + "/" + keyword + ".", exc);

                        throw exc;
                    }
                }
            }
        }
    }

    /**
     * Place the key/value pairs contained in toSet as information for the specified configuration entity.  If the keyword already exists under the entity, update the information.
     * Otherwise, add a new information pair.
     * 
     * @param entity path to insert the data
     *
     * @param toSet java.util.Properties
     * @return boolean
     * @throws CCStorageException if there is a failure updating the information
     */
    public boolean setConfigurationProperties(String entity, Properties toSet) throws CCStorageException
    {
        // Skipped for the class list entity so that it does not list itself.
        if(!entity.equals(CCDEFAULT_ENTITIES_VALUE))
        {
            try
            {
                internalSetConfigurationValue(CCDEFAULT_ENTITIES_VALUE, entity, CCDEFAULT_CONFIG_VALUE);
            }
            catch(CCStorageException e){}                    
        }

        // propertyNames also returns keys from toSet's default list, and getProperty reads those
        // defaults too.
        for (Enumeration e = toSet.propertyNames(); e.hasMoreElements();)
        {
            String keyword = (String)e.nextElement();
            String value = toSet.getProperty(keyword);
            try
            {
                internalSetConfigurationValue(entity, keyword, value);
            }
            catch(CCStorageException ex)
            {
                // ignore the error for the class list entity only
                if(entity.equals(CCDEFAULT_ENTITIES_VALUE))
                {
                    // For the class list entity, a failed keyword is skipped. For any other
                    // entity, the first failure stops the loop, and keywords written before it
                    // stay stored.
                    continue;
                }
                else
                {
                    throw ex;
                }
            }
        }

        return true;
    }

    /**
     * Remove the specified key/data pair from the indicated configuration entity.
     * 
     * @param entity configuration entity to search
     * @param keyword key/information pair to be deleted
     * @return boolean
     * @throws CCStorageException if there is a failure deleting the information
     */
    public boolean deleteConfigurationValue(String entity, String keyword) throws CCStorageException
    {
        try
        {
            // Failures are logged and rethrown, never converted to false.
            getConfigApi().deleteConfigurationRecord(entity, keyword);

            return true;
        }
        catch(CCStorageException e)
        {
            // log the error
            CCBeanProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNEXPECTED_4), "Unexpected error deleting '" + entity + "/" + keyword + ".", e);

            throw e;
        }
    }

    /**
     * Remove the specified configuration information for the indicated configuration entity.
     * 
     * @param entity configuration entity to search
     * @return boolean
     * @throws CCStorageException if there is a failure deleting the information
     */
    public boolean deleteConfigurationValues(String entity) throws CCStorageException
    {
        try
        {
            // Records are deleted before the class-list entry. If the first delete fails, the
            // entity stays listed.
            getConfigApi().deleteConfigurationRecords(entity);

            // delete the entity's entry in the class list
            getConfigApi().deleteConfigurationRecord(CCDEFAULT_ENTITIES_VALUE, entity);

            return true;
        }
        catch(CCStorageException e)
        {
            // log the error
            CCBeanProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNEXPECTED_4), "Unexpected error deleting '" + entity + ".", e);

            throw e;
        }
    }

    /**
     * Return the most recent modification date for status entries corresponding to the status keyword.  
     *
     * @param statusClass java.lang.String
     * @return CCDate
     * @throws CCStorageException
     */
    public CCDate getStatusLastModifiedDate(String statusClass) throws CCStorageException
    {
        return getStatusApi().getLastModifiedDate(statusClass);
    }

    /**
     * Get all status and their associated values for the specified status class. 
     * 
     * @param statusClass java.lang.String
     * @return java.util.Properties
     * @exception CCStorageException
     */

    public Properties retrieveStatusProperties(String statusClass) throws CCStorageException
    {
        Properties p = new Properties();
        StatusInfo statusInfo;

        // retrieve the status
        Vector results = getStatusApi().retrieveStatusRecords(statusClass);

        // place the results together
        for (int i = 0; i < results.size(); i++)
        {
            // grab a status record
            statusInfo = (StatusInfo)results.elementAt(i);

            p.put(statusInfo.getKeyWord(), statusInfo.getValue());
        }

        return p;
    }

    /**
     * Get a particular status value. 
     * 
     * @param statusClass java.lang.String
     * @param keyWord java.lang.String
     * @return java.lang.String
     * @throws CCStorageException
     */
    public String retrieveStatusValue(String statusClass, String keyWord) throws CCStorageException
    {
        // Status classes are read at one level only and are never walked up by dots.
        return getStatusApi().retrieveStatusRecord(statusClass, keyWord).getValue();
    }
    /**
     * Set multiple pieces of status information. Stops at the first failure.
     * 
     * @param statusClass java.lang.String
     * @param toSet java.util.Properties
     * @return boolean
     */
    public boolean setStatusProperties(String statusClass, Properties toSet)
    {
        Enumeration e = toSet.keys();
        // The status class is registered in the status class list first, and that result seeds the
        // combined result.
        boolean retValue = internalSetStatusValue(CCDEFAULT_STATUS_VALUE, statusClass, CCDEFAULT_CONFIG_VALUE);

        while (e.hasMoreElements())
        {
            String keyWord = (String)e.nextElement();
            // The && short-circuits, so after the first false no further keywords are written.
            // toSet.keys() skips default-list keys, and a non-String key makes the cast throw
            // ClassCastException.
            retValue = retValue && internalSetStatusValue(statusClass, keyWord, toSet.getProperty(keyWord));
        }

        return retValue;
    }

    /**
     * Set an individual piece of status information. 
     * 
     * @param statusClass java.lang.String
     * @param keyWord java.lang.String
     * @param value java.lang.String
     * @return boolean
     */
    public boolean setStatusValue(String statusClass, String keyWord, String value)
    {
        // The value is written only if registering the status class succeeded.
        return internalSetStatusValue(CCDEFAULT_STATUS_VALUE, statusClass, CCDEFAULT_CONFIG_VALUE)
            && internalSetStatusValue(statusClass, keyWord, value);
    }

    private boolean internalSetStatusValue(String statusClass, String keyWord, String value)
    {
        try
        {
            // Tries an update first, then creates on CCNotInDatabaseException, the same as the
            // configuration path.
            getStatusApi().updateStatusRecord(statusClass, keyWord, value);
        }
        catch(CCStorageException e)
        {
            if(!(e instanceof CCNotInDatabaseException))
            {
                // log the error
                CCBeanProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNEXPECTED_5), "Unexpected error setting '" + statusClass + "/" + keyWord + ".", e);

                // Status writes report failure as false rather than throwing, so callers see only
                // the boolean.
                return false;
            }

            try
            {
                StatusInfo statusInfo = new StatusInfo(statusClass, keyWord, value);

                // if it does not exist then create it as a new one
                getStatusApi().create(statusInfo);
            }
            catch(CCStorageException ex)
            {
                // log the error
                CCBeanProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNEXPECTED_6), "Unexpected error creating '" + statusClass + "/" + keyWord + ".", ex);

                return false;
            }

            // After a create, the status class is added to the status class list if it is absent.
            // Any lookup failure counts as absent.
            try
            {
                // test for the existence of classification
                getStatusApi().retrieveStatusRecord(CCDEFAULT_STATUS_VALUE, statusClass);
            }
            catch (CCStorageException ex)
            {
                try
                {
                    StatusInfo statusInfo = new StatusInfo(CCDEFAULT_STATUS_VALUE, statusClass, CCDEFAULT_CONFIG_VALUE);

                    // create as a new entry
                    getStatusApi().create(statusInfo);
                }
                catch(CCStorageException exc)
                {
                    // log the error
                    CCBeanProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNEXPECTED_7), "Unexpected error creating '" + statusClass + "/" + keyWord + ".", exc);

                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Delete all status information for a particular classification
     *
     * @param statusClass java.lang.String
     * @throws CCStorageException
     */
    public void clearStatus(String statusClass) throws CCStorageException
    {
        getStatusApi().deleteStatusRecords(statusClass);
    }

    /**
     * Remove an individual piece of status information. 
     * 
     * @param statusClass java.lang.String
     * @param keyWord java.lang.String
     * @throws CCStorageException
     */
    public void clearStatus(String statusClass, String keyWord) throws CCStorageException
    {
        getStatusApi().deleteStatusRecord(statusClass, keyWord);
    }
    /**
     * Close the connections that this class maintains. 
     * 
     */
    public void close()
    {
        // Each API that was set is closed on its own, so a null one is skipped.
        if (getConfigApi() != null)
        {
            getConfigApi().closeConnection();
        }

        if (getStatusApi() != null)
        {
            getStatusApi().closeConnection();
        }
    }

    /**
     * Return the the next level.
     * 
     * @param entity path to strip one level from
     * @return java.lang.String
     */
    private String getNextLevel(String entity)
    {
        // Strips the last dot-separated segment. For example, "a.b.c" gives "a.b", and "a" gives
        // null because a name without a dot is the root.
        String wentity = null;
        int parseIndx;

        // is there anywhere else to go up the tree?
        if((parseIndx = entity.lastIndexOf('.')) < 0)
        {
            // then you're at the top

            wentity = null;
        }
        else
        {
            // look one level up

            wentity = entity.substring(0, parseIndx);
        }

        return wentity;
    }
}
