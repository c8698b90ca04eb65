package com.drarinor.cryptoadmin.api.cap_ejb;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The attributes of a request or a reply of the protocol server, in their order. Vendor specific
 * attributes (tag 26) hold a vendor id and sub-attributes; getVendorSpecificAttributeList
 * gathers the sub-attributes of one vendor into a list of their own.
 */
public class AttributeList implements Serializable
{
	static final long serialVersionUID = 1L;

	private Vector m_vAttributes = new Vector();

	public void addAttribute(Attribute attribute)
	{
		m_vAttributes.add(attribute);
	}

	public void addAttribute(int tag, byte[] value)
	{
		addAttribute(new Attribute(tag, value));
	}

	public void addAttribute(int tag, String value)
	{
		try {
			addAttribute(tag, value.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			addAttribute(tag, value.getBytes());
		}
	}

	public void addAttribute(int tag, int value)
	{
		addAttribute(tag, new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
	}

	public void addAttribute(int tag, InetAddress value)
	{
		addAttribute(tag, value.getAddress());
	}

	/** A time, as seconds since 1970. */
	public void addAttribute(int tag, Date value)
	{
		addAttribute(tag, (int) (value.getTime() / 1000));
	}

	public void clearAttributes()
	{
		m_vAttributes.clear();
	}

	/** Removes every attribute with the tag. */
	public void delete(int tag)
	{
		for (int i = m_vAttributes.size() - 1; i >= 0; i--) {
			if (((Attribute) m_vAttributes.get(i)).getTag() == tag) m_vAttributes.remove(i);
		}
	}

	public Enumeration elements()
	{
		return m_vAttributes.elements();
	}

	public Attribute[] getAttributes()
	{
		return (Attribute[]) m_vAttributes.toArray(new Attribute[m_vAttributes.size()]);
	}

	/** The first attribute with the tag, or null. */
	private Attribute find(int tag)
	{
		for (int i = 0; i < m_vAttributes.size(); i++) {
			Attribute attr = (Attribute) m_vAttributes.get(i);
			if (attr.getTag() == tag) return attr;
		}
		return null;
	}

	public byte[] getBinaryAttribute(int tag)
	{
		Attribute attr = find(tag);
		return attr == null ? null : attr.getBytes();
	}

	public String getStringAttribute(int tag)
	{
		Attribute attr = find(tag);
		return attr == null ? null : attr.getString();
	}

	/** The address of the attribute, or null when it is absent or no address. */
	public InetAddress getIPAttribute(int tag)
	{
		byte[] value = getBinaryAttribute(tag);
		if (value == null) return null;
		try {
			return InetAddress.getByAddress(value);
		} catch (UnknownHostException e) {
			return null;
		}
	}

	/**
	 * @throws ArrayIndexOutOfBoundsException when no attribute has the tag.
	 */
	public int getInt(int tag)
	{
		Attribute attr = find(tag);
		if (attr == null) throw new ArrayIndexOutOfBoundsException("Attribute " + tag + " not present.");
		return attr.getInt();
	}

	public int[] getAllIntAttributes(int tag)
	{
		Vector v = all(tag);
		int[] result = new int[v.size()];
		for (int i = 0; i < result.length; i++) result[i] = ((Attribute) v.get(i)).getInt();
		return result;
	}

	public byte[][] getAllStringAttributesBytes(int tag)
	{
		Vector v = all(tag);
		byte[][] result = new byte[v.size()][];
		for (int i = 0; i < result.length; i++) result[i] = ((Attribute) v.get(i)).getBytes();
		return result;
	}

	private Vector all(int tag)
	{
		Vector v = new Vector();
		for (int i = 0; i < m_vAttributes.size(); i++) {
			Attribute attr = (Attribute) m_vAttributes.get(i);
			if (attr.getTag() == tag) v.add(attr);
		}
		return v;
	}

	/** The sub-attributes of every vendor specific attribute of the vendor, empty when none. */
	public AttributeList getVendorSpecificAttributeList(int vendor)
	{
		AttributeList list = new AttributeList();
		Vector v = all(26);
		for (int i = 0; i < v.size(); i++) {
			VendorSpecific.parse(((Attribute) v.get(i)).getBytes(), vendor, list);
		}
		return list;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_vAttributes.size(); i++) {
			Attribute attr = (Attribute) m_vAttributes.get(i);
			sb.append(attr.getName()).append('=').append(attr.getString()).append('\n');
		}
		return sb.toString();
	}
}
