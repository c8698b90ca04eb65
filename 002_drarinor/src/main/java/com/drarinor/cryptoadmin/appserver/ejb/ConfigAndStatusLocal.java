/*
 * Declares the local EJB view of the configuration and status operations; each method has the same
 * name and parameter types as a public method of the ConfigAndStatus helper, but the configuration
 * setters and deletes return void here where the helper returns boolean, and the two status
 * setters report failure as false instead of throwing.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCDate;

import java.util.Properties;

import javax.ejb.EJBLocalObject;

/**
 * <p>This is the local interface to the ConfigAndStatus bean.
 */

public interface ConfigAndStatusLocal extends EJBLocalObject {

    CCDate getConfigurationLastModifiedDate(String entity)
        throws CCStorageException;

    /**
     * In the helper, this one-argument form merges every keyword from the root down to the entity,
     * while the two-argument form fetches a single keyword; entity paths are dot-separated, so
     * "a.b.c" is read as "a", then "a.b", then "a.b.c", with nearer levels overriding.
     */
    java.util.Properties retrieveConfigurationProperties(String entity)
        throws CCStorageException;

    Properties retrieveEntityProperties(String entity)
        throws CCStorageException;
    
    Properties retrieveVisibleEntityProperties(String entity)
        throws CCStorageException;

    java.util.Properties retrieveConfigurationProperties(String entity, String keyword)
        throws CCStorageException;

    String retrieveConfigurationValue(String entity, String keyword)
        throws CCStorageException;

    String retrieveSpecialConfigurationValue(String entity, String keyword)
        throws CCStorageException;

    void setConfigurationValue(String entity, String keyword, String value)
        throws CCStorageException;

    void setConfigurationProperties(String entity, Properties toSet)
        throws CCStorageException;

    void deleteConfigurationValue(String entity, String keyword)
        throws CCStorageException;

    void deleteConfigurationValues(String entity)
        throws CCStorageException;

    CCDate getStatusLastModifiedDate(String statusClass)
        throws CCStorageException;

    java.util.Properties retrieveStatusProperties(String statusClass)
        throws CCStorageException;

    String retrieveStatusValue(String statusClass, String keyword)
        throws CCStorageException;
 
    boolean setStatusProperties(String statusClass, Properties toSet);

    boolean setStatusValue(String statusClass, String keyword, String value);

    void clearStatus(String statusClass)
        throws CCStorageException;

    void clearStatus(String statusClass, String keyword)
        throws CCStorageException;

}
