package com.drarinor.cryptoadmin.api.cap_ejb;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The sub-attributes of one vendor (1609 for this product, 311 for Microsoft), packed by
 * getAttribute into one vendor specific attribute (tag 26): the vendor id in four bytes, then
 * each sub-attribute as its tag, its length (value plus two) and its value.
 */
public class VendorSpecific extends AttributeList
{
	static final long serialVersionUID = 1L;

	/** The class whose int constants name each vendor's attributes. */
	private static final Map sm_vendors = new HashMap();

	static {
		// The attribute names of vendor 0 register themselves when their class is loaded.
		new A();
	}

	private int m_nVendor;

	public VendorSpecific(int vendor)
	{
		m_nVendor = vendor;
	}

	public int getVendor()
	{
		return m_nVendor;
	}

	public static synchronized void addVendor(String className, int vendor)
	{
		sm_vendors.put(Integer.valueOf(vendor), className);
	}

	/**
	 * The name of the vendor's constant that has the tag's value, else the number. Where several
	 * share the value the last declared wins: the attribute numbers come after the other groups.
	 */
	static synchronized String getAttributeName(int vendor, int tag)
	{
		String className = (String) sm_vendors.get(Integer.valueOf(vendor));
		if (className != null) {
			try {
				Field[] fields = Class.forName(className).getFields();
				for (int i = fields.length - 1; i >= 0; i--) {
					if (Modifier.isStatic(fields[i].getModifiers()) && fields[i].getType() == int.class
							&& fields[i].getInt(null) == tag) return fields[i].getName();
				}
			} catch (Exception e) {
			}
		}
		return Integer.toString(tag);
	}

	/** This list packed as one attribute with tag 26. */
	public Attribute getAttribute()
	{
		Attribute[] attrs = getAttributes();
		int nLength = 4;
		for (int i = 0; i < attrs.length; i++) nLength += 2 + attrs[i].getBytes().length;
		byte[] value = new byte[nLength];
		value[0] = (byte) (m_nVendor >> 24);
		value[1] = (byte) (m_nVendor >> 16);
		value[2] = (byte) (m_nVendor >> 8);
		value[3] = (byte) m_nVendor;
		int nOffset = 4;
		for (int i = 0; i < attrs.length; i++) {
			byte[] sub = attrs[i].getBytes();
			value[nOffset] = (byte) attrs[i].getTag();
			value[nOffset + 1] = (byte) (sub.length + 2);
			System.arraycopy(sub, 0, value, nOffset + 2, sub.length);
			nOffset += sub.length + 2;
		}
		return new Attribute(26, value);
	}

	/** Adds to list the sub-attributes of value when it is an attribute of the vendor. */
	static void parse(byte[] value, int vendor, AttributeList list)
	{
		if (value.length < 4) return;
		int nVendor = ((value[0] & 0xFF) << 24) | ((value[1] & 0xFF) << 16) | ((value[2] & 0xFF) << 8) | (value[3] & 0xFF);
		if (nVendor != vendor) return;
		int nOffset = 4;
		while (nOffset + 2 <= value.length) {
			int nLength = value[nOffset + 1] & 0xFF;
			if (nLength < 2 || nOffset + nLength > value.length) return;
			byte[] sub = new byte[nLength - 2];
			System.arraycopy(value, nOffset + 2, sub, 0, sub.length);
			list.addAttribute(value[nOffset] & 0xFF, sub);
			nOffset += nLength;
		}
	}
}
