package com.drarinor.cryptoadmin.appserver.ejb;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

import javax.ejb.FinderException;

import com.drarinor.cryptoadmin.appserver.mgtapi.UserPropertiesInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.NoPKChangeException;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUUIDHexGenerator;

/**
 * The properties of one user (whether the user may authenticate with the static password), a row
 * of CCUserProperties found by the user's id (ccUId).
 */
public class UserPropertiesBean extends EntityBeanMgt
{
	private static final String[] COLUMNS = {"ccUId", "nativeAuthentication", "ccControl", "ccCreatedBy",
		"ccCreatedDate", "ccModifiedBy", "ccModifiedDate"};

	private String m_strCcUId;
	private String m_strNativeAuthentication;
	private String m_strCcControl;
	private String m_strCcCreatedBy;
	private String m_strCcCreatedDate;
	private String m_strCcModifiedBy;
	private String m_strCcModifiedDate;

	protected String getTable() { return "CCUserProperties"; }
	protected String[] getColumns() { return COLUMNS; }

	protected void load(ResultSet rs) throws SQLException
	{
		m_strCcUId = rs.getString(1);
		m_strNativeAuthentication = rs.getString(2);
		m_strCcControl = rs.getString(3);
		m_strCcCreatedBy = rs.getString(4);
		m_strCcCreatedDate = rs.getString(5);
		m_strCcModifiedBy = rs.getString(6);
		m_strCcModifiedDate = rs.getString(7);
	}

	/** The columns but nativeAuthentication are NOT NULL: a field not given is written empty. */
	protected Object[] values()
	{
		Object[] values = {m_strCcUId, m_strNativeAuthentication, m_strCcControl, m_strCcCreatedBy,
			m_strCcCreatedDate, m_strCcModifiedBy, m_strCcModifiedDate};
		for (int i = 2; i < values.length; i++) if (values[i] == null) values[i] = "";
		return values;
	}

	/** A record for the user strUniqueId (its key is the user id too). */
	public String ejbCreate(String strUniqueId, boolean bNativeAuthentication, String strCcControl)
	{
		m_strCcUId = strUniqueId;
		setNativeAuthentication(bNativeAuthentication);
		m_strCcControl = strCcControl;
		m_strCcCreatedDate = m_strCcModifiedDate = CCDate.getCurrentDate().getDateString();
		insert(strUniqueId);
		return strUniqueId;
	}

	public void ejbPostCreate(String strUniqueId, boolean bNativeAuthentication, String strCcControl) { }

	public String ejbCreate(UserPropertiesInfo userPropertiesInfo)
	{
		String strKey = userPropertiesInfo.getUniqueId();
		if (strKey == null || strKey.length() == 0) strKey = new CCUUIDHexGenerator().generate();
		setInfo(userPropertiesInfo);
		m_strCcCreatedBy = userPropertiesInfo.getCreatedBy();
		m_strCcCreatedDate = CCDate.getCurrentDate().getDateString();
		insert(strKey);
		return strKey;
	}

	public void ejbPostCreate(UserPropertiesInfo userPropertiesInfo) { }

	public String ejbFindByPrimaryKey(String strUniqueId) throws FinderException
	{
		return findKey("uniqueId", strUniqueId);
	}

	public String ejbFindByUserId(String strUniqueId) throws FinderException
	{
		return findKey("ccUId", strUniqueId);
	}

	public Collection ejbFindAll() throws FinderException
	{
		return findKeys(null, null);
	}

	private void setInfo(UserPropertiesInfo info)
	{
		m_strCcUId = info.getUserId();
		m_strNativeAuthentication = info.getNativeAuthentication();
		m_strCcModifiedBy = info.getModifiedBy();
		m_strCcModifiedDate = CCDate.getCurrentDate().getDateString();
	}

	public UserPropertiesInfo getUserPropertiesInfo()
	{
		UserPropertiesInfo info = new UserPropertiesInfo(getKey(), m_strCcUId, "Y".equals(m_strNativeAuthentication),
			m_strCcCreatedBy, new CCDate(m_strCcCreatedDate), m_strCcModifiedBy, new CCDate(m_strCcModifiedDate));
		return info;
	}

	public void setUserPropertiesInfo(UserPropertiesInfo userPropertiesInfo) throws NoPKChangeException
	{
		if (!getKey().equals(userPropertiesInfo.getUniqueId()))
			throw new NoPKChangeException("The unique id of user properties " + getKey() + " cannot change.");
		setInfo(userPropertiesInfo);
	}

	public String getUniqueId() { return getKey(); }
	public void setUniqueId(String strUniqueId) { }
	public String getCcUId() { return m_strCcUId; }
	public void setCcUId(String strCcUId) { m_strCcUId = strCcUId; }
	public String getNativeAuthentication() { return m_strNativeAuthentication; }
	public void setNativeAuthentication(String strNativeAuthentication) { m_strNativeAuthentication = strNativeAuthentication; }
	public void setNativeAuthentication(boolean bNativeAuthentication) { m_strNativeAuthentication = bNativeAuthentication ? "Y" : "N"; }
	public String getCcControl() { return m_strCcControl; }
	public void setCcControl(String strCcControl) { m_strCcControl = strCcControl; }
	public String getCcCreatedBy() { return m_strCcCreatedBy; }
	public void setCcCreatedBy(String strCcCreatedBy) { m_strCcCreatedBy = strCcCreatedBy; }
	public String getCcCreatedDate() { return m_strCcCreatedDate; }
	public void setCcCreatedDate(String strCcCreatedDate) { m_strCcCreatedDate = strCcCreatedDate; }
	public String getCcModifiedBy() { return m_strCcModifiedBy; }
	public void setCcModifiedBy(String strCcModifiedBy) { m_strCcModifiedBy = strCcModifiedBy; }
	public String getCcModifiedDate() { return m_strCcModifiedDate; }
}
