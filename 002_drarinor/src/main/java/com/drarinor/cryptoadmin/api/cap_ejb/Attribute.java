package com.drarinor.cryptoadmin.api.cap_ejb;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * One RADIUS-style attribute: its tag (the attribute number) and its value as octets. Text is
 * held in UTF-8, integers and times as four bytes, high byte first, addresses as their bytes.
 */
public class Attribute implements Serializable
{
	static final long serialVersionUID = 1L;

	private int m_nTag;
	private byte[] m_abyValue;

	public Attribute(int tag, byte[] value)
	{
		m_nTag = tag;
		m_abyValue = value;
	}

	public int getTag()
	{
		return m_nTag;
	}

	public byte[] getBytes()
	{
		return m_abyValue;
	}

	public String getString()
	{
		try {
			return new String(m_abyValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(m_abyValue);
		}
	}

	public int getInt()
	{
		int nValue = 0;
		for (int i = 0; i < m_abyValue.length; i++) {
			nValue = (nValue << 8) | (m_abyValue[i] & 0xFF);
		}
		return nValue;
	}

	/** The name of the tag among the attributes of vendor 0. */
	public String getName()
	{
		return VendorSpecific.getAttributeName(0, m_nTag);
	}

	public String toString()
	{
		return getString();
	}

	/** Name and value, the name taken from the attributes of the given vendor. */
	public String toString(int vendor)
	{
		return VendorSpecific.getAttributeName(vendor, m_nTag) + "=" + getString();
	}
}
