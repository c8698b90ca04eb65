package com.drarinor.cryptoadmin.appserver.ejb;

import java.util.Properties;

import javax.ejb.CreateException;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCDate;

/**
 * The ConfigAndStatus bean, deployed as ConfigAndStatusLocal and as PtclConfigAndStatusLocal (the
 * two views have the same methods): a session over the ConfigAndStatus helper, which reaches the
 * configuration and status stores through this bean's CAServer settings.
 */
public class ConfigAndStatusBean extends SessionBeanMgt
{
	private ConfigAndStatus m_cns;

	public void ejbCreate() throws CreateException
	{
		try {
			setCAServerLocal(((CAServerHome) getHome("CAServerLocal", CAServerHome.class)).create());
			m_cns = new ConfigAndStatus(this);
		} catch (CCStorageException e) {
			throw new CreateException(e.getMessage());
		}
	}

	public void ejbRemove()
	{
		if (m_cns != null) m_cns.close();
	}

	public CCDate getConfigurationLastModifiedDate(String entity) throws CCStorageException
	{
		return m_cns.getConfigurationLastModifiedDate(entity);
	}

	public Properties retrieveConfigurationProperties(String entity) throws CCStorageException
	{
		return m_cns.retrieveConfigurationProperties(entity);
	}

	public Properties retrieveEntityProperties(String entity) throws CCStorageException
	{
		return m_cns.retrieveEntityProperties(entity);
	}

	public Properties retrieveVisibleEntityProperties(String entity) throws CCStorageException
	{
		return m_cns.retrieveVisibleEntityProperties(entity);
	}

	public Properties retrieveConfigurationProperties(String entity, String keyword) throws CCStorageException
	{
		return m_cns.retrieveConfigurationProperties(entity, keyword);
	}

	public String retrieveConfigurationValue(String entity, String keyword) throws CCStorageException
	{
		return m_cns.retrieveConfigurationValue(entity, keyword);
	}

	public String retrieveSpecialConfigurationValue(String entity, String keyword) throws CCStorageException
	{
		return m_cns.retrieveSpecialConfigurationValue(entity, keyword);
	}

	public void setConfigurationValue(String entity, String keyword, String value) throws CCStorageException
	{
		m_cns.setConfigurationValue(entity, keyword, value);
	}

	public void setConfigurationProperties(String entity, Properties toSet) throws CCStorageException
	{
		m_cns.setConfigurationProperties(entity, toSet);
	}

	public void deleteConfigurationValue(String entity, String keyword) throws CCStorageException
	{
		m_cns.deleteConfigurationValue(entity, keyword);
	}

	public void deleteConfigurationValues(String entity) throws CCStorageException
	{
		m_cns.deleteConfigurationValues(entity);
	}

	public CCDate getStatusLastModifiedDate(String statusClass) throws CCStorageException
	{
		return m_cns.getStatusLastModifiedDate(statusClass);
	}

	public Properties retrieveStatusProperties(String statusClass) throws CCStorageException
	{
		return m_cns.retrieveStatusProperties(statusClass);
	}

	public String retrieveStatusValue(String statusClass, String keyword) throws CCStorageException
	{
		return m_cns.retrieveStatusValue(statusClass, keyword);
	}

	public boolean setStatusProperties(String statusClass, Properties toSet)
	{
		return m_cns.setStatusProperties(statusClass, toSet);
	}

	public boolean setStatusValue(String statusClass, String keyword, String value)
	{
		return m_cns.setStatusValue(statusClass, keyword, value);
	}

	public void clearStatus(String statusClass) throws CCStorageException
	{
		m_cns.clearStatus(statusClass);
	}

	public void clearStatus(String statusClass, String keyword) throws CCStorageException
	{
		m_cns.clearStatus(statusClass, keyword);
	}
}
