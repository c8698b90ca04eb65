package com.drarinor.cryptoadmin.appserver.ejb;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;

import javax.ejb.FinderException;

import com.drarinor.cryptoadmin.appserver.mgtapi.TokenUsageInfo;
import com.drarinor.utilities.CCUUIDHexGenerator;

/**
 * One token usage record, a row of CCTokenUsage: what a protocol client did with a token, when,
 * from where and for whom.
 */
public class TokenUsageBean extends EntityBeanMgt
{
	private static final String[] COLUMNS = {"usageTimeStamp", "protocol", "sourceIp", "ccUserName",
		"ccSerialNumber", "tokenAction"};

	private TokenUsageInfo m_info = new TokenUsageInfo();

	protected String getTable() { return "CCTokenUsage"; }
	protected String[] getColumns() { return COLUMNS; }

	protected void load(ResultSet rs) throws SQLException
	{
		m_info = new TokenUsageInfo(rs.getTimestamp(1), rs.getInt(2), rs.getString(3), rs.getString(4),
			rs.getString(5), rs.getInt(6));
		m_info.setId(getKey());
	}

	protected Object[] values()
	{
		return new Object[] {new Timestamp(m_info.getTimeStamp().getTime()), Integer.valueOf(m_info.getProtocol()),
			m_info.getSourceIP(), m_info.getUserName(), m_info.getTokenSerialNo(), Integer.valueOf(m_info.getAction())};
	}

	public String ejbCreate(TokenUsageInfo tokenUsageInfo)
	{
		String strId = new CCUUIDHexGenerator().generate();
		m_info = tokenUsageInfo;
		m_info.setId(strId);
		insert(strId);
		return strId;
	}

	public void ejbPostCreate(TokenUsageInfo tokenUsageInfo) { }

	public String ejbFindByPrimaryKey(String strSerialId) throws FinderException
	{
		return findKey("uniqueId", strSerialId);
	}

	public Collection ejbFindAll() throws FinderException
	{
		return findKeys(null, null);
	}
}
