package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCDate;

import java.io.Serializable;

/**
 * Token data (serial number, key, start and expiry) read by SecurIdKey from a
 * token file.
 */
public class SIDToken implements Serializable
{
	private int m_nSerialNo;
	private byte[] m_byKey;
	private CCDate m_cdtStart;
	private CCDate m_cdtExpiry;
	public SIDToken() {}

	public SIDToken(int nSerialNo, byte[] byKey, CCDate Expiry, CCDate Start)
	{
		m_nSerialNo = nSerialNo;
		m_byKey = byKey;
		m_cdtExpiry = Expiry;
		m_cdtStart = Start;
	}

	public int getSerialNo()
	{
		return m_nSerialNo;
	}

	public byte[] getKey()
	{
		return m_byKey;
	}

	public CCDate getStart()
	{
		return m_cdtStart;
	}

	public CCDate getExpiry()
	{
		return m_cdtExpiry;
	}

	public void setSerialNo(int nSerialNo)
	{
		m_nSerialNo = nSerialNo;
	}

	public void setKey(byte[] byKey)
	{
		m_byKey = byKey;
	}

	public void setStart(CCDate cdtStart)
	{
		m_cdtStart = cdtStart;
	}

	public void setExpiry(CCDate cdtExpiry)
	{
		m_cdtExpiry = cdtExpiry;
	}
}
