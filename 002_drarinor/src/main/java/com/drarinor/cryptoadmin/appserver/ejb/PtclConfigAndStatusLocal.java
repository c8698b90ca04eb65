/*
 * Local business interface for per-entity configuration and status, each keyed by an entity id
 * string. Configuration can be read in whole, per property, as a single value or as a special
 * value; it can also be written and deleted. Status can be read, written and cleared. Both kinds
 * report a last-modified date as a CCDate. Most calls signal storage failures with
 * CCStorageException.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCDate;

import java.util.Properties;

import javax.ejb.EJBLocalObject;

public interface PtclConfigAndStatusLocal extends EJBLocalObject
{
    CCDate getConfigurationLastModifiedDate(String entityId) throws CCStorageException;
    Properties retrieveConfigurationProperties(String entityId) throws CCStorageException;
    Properties retrieveEntityProperties(String entityId) throws CCStorageException;
    Properties retrieveVisibleEntityProperties(String entityId) throws CCStorageException;
    Properties retrieveConfigurationProperties(String entityId, String propertyName) throws CCStorageException;
    String retrieveConfigurationValue(String entityId, String propertyName) throws CCStorageException;
    String retrieveSpecialConfigurationValue(String entityId, String propertyName) throws CCStorageException;
    void setConfigurationValue(String entityId, String propertyName, String propertyValue) throws CCStorageException;
    void setConfigurationProperties(String entityId, Properties propertyTable) throws CCStorageException;
    void deleteConfigurationValue(String entityId, String propertyName) throws CCStorageException;
    void deleteConfigurationValues(String entityId) throws CCStorageException;
    CCDate getStatusLastModifiedDate(String entityId) throws CCStorageException;
    Properties retrieveStatusProperties(String entityId) throws CCStorageException;
    String retrieveStatusValue(String entityId, String propertyName) throws CCStorageException;
    /**
     * Unlike the configuration setters, the two status setters declare no CCStorageException, so
     * the boolean result is the only outcome a caller receives.
     */
    boolean setStatusProperties(String entityId, Properties propertyTable);
    boolean setStatusValue(String entityId, String propertyName, String propertyValue);
    void clearStatus(String ccUId) throws CCStorageException;
    void clearStatus(String entityId, String propertyName) throws CCStorageException;
}
