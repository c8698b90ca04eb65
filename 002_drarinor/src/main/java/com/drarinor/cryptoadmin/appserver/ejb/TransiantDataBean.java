package com.drarinor.cryptoadmin.appserver.ejb;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

import javax.ejb.FinderException;

/**
 * A record kept between two requests of one exchange (an MS-CHAPv2 PIN change keeps the password
 * hash of its token here), a row of CCTransiant keyed by its unique id.
 */
public class TransiantDataBean extends EntityBeanMgt
{
	private static final String[] COLUMNS = {"serialId", "hash", "transactionid"};

	private String m_strSerialId;
	private String m_strHash;
	private int m_nIdentifier;

	protected String getTable() { return "CCTransiant"; }
	protected String[] getColumns() { return COLUMNS; }

	protected void load(ResultSet rs) throws SQLException
	{
		m_strSerialId = rs.getString(1);
		m_strHash = rs.getString(2);
		m_nIdentifier = rs.getInt(3);
	}

	protected Object[] values()
	{
		return new Object[] {m_strSerialId, m_strHash, Integer.valueOf(m_nIdentifier)};
	}

	public String ejbCreate(String strUniqueId, String strSerialId, String strHash, int nIdentifier)
	{
		m_strSerialId = strSerialId;
		m_strHash = strHash;
		m_nIdentifier = nIdentifier;
		insert(strUniqueId);
		return strUniqueId;
	}

	public void ejbPostCreate(String strUniqueId, String strSerialId, String strHash, int nIdentifier) { }

	public String ejbFindByPrimaryKey(String strUniqueId) throws FinderException
	{
		return findKey("uniqueId", strUniqueId);
	}

	public Collection ejbFindAll() throws FinderException
	{
		return findKeys(null, null);
	}

	public String getUniqueId() { return getKey(); }
	public void setUniqueId(String strUniqueId) { }
	public String getSerialId() { return m_strSerialId; }
	public void setSerialId(String strSerialId) { m_strSerialId = strSerialId; }
	public String getHash() { return m_strHash; }
	public void setHash(String strHash) { m_strHash = strHash; }
	public int getIdentifier() { return m_nIdentifier; }
	public void setIdentifier(int nValue) { m_nIdentifier = nValue; }
}
